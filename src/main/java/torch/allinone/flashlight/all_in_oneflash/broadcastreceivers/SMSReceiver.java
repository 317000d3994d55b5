/*
 * Each broadcast checks the two switches and parses the three numeric settings before any work
 * starts. The flashing itself runs on a new thread per message, using CallReceiver's helpers to
 * open and set the camera. No reference to the thread is kept, so nothing interrupts it and each
 * runs to its own end. A message that arrives while another flash holds the camera gets null from
 * openCamera and flashes nothing.
 */
package torch.allinone.flashlight.all_in_oneflash.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;

import torch.allinone.flashlight.all_in_oneflash.flash.Alert;

/**
 * <h1>SMSReceiver class</h1>
 * <p>Flashes the torch for an incoming SMS, by the SMS mode of the settings: 0 blinks
 * mode_zero_sms_one times, 1 keeps the torch on for mode_two_sms seconds</p>
 */

public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Alert.ReadFromSharedPreferencesBoolean(context, "flash_alert", true)
                || !Alert.ReadFromSharedPreferencesBoolean(context, "incomming_sms_key", true)) {
            return;
        }

        final String mode = Alert.ReadFromSharedPreferencesString(context, "incomming_sms_key_mode", "0");
        // Integer.valueOf throws NumberFormatException on a non-numeric setting, ending onReceive
        // before any thread starts.
        final int blinks = Integer.valueOf(Alert.ReadFromSharedPreferencesString(context, "mode_zero_sms_one", "3"));
        final int blinkLength = Integer.valueOf(Alert.ReadFromSharedPreferencesString(context, "mode_zero_sms_two", "500"));
        final int seconds = Integer.valueOf(Alert.ReadFromSharedPreferencesString(context, "mode_two_sms", "3"));

        // The sleeps run off the broadcast thread, so onReceive returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                flash(mode, blinks, blinkLength, seconds);
            }
        }).start();
    }

    private static void flash(String mode, int blinks, int blinkLength, int seconds) {
        Camera camera = CallReceiver.openCamera();
        if (camera == null) {
            return;
        }

        try {
            if (mode.equals("0")) {
                // With the defaults, 3 blinks of 500 ms give 500 ms on, 500 ms off, three times: 3
                // s in all.
                for (int i = 0; i < blinks; i++) {
                    CallReceiver.setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
                    Thread.sleep(blinkLength);
                    CallReceiver.setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
                    Thread.sleep(blinkLength);
                }
            }
            else {
                // Any mode other than "0" lands here; the default of 3 seconds gives a 3000 ms
                // sleep, and the L keeps the product in long.
                CallReceiver.setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
                Thread.sleep(seconds * 1000L);
                CallReceiver.setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
            }
        }
        catch (InterruptedException e) {
            // An interrupt cuts the flashing short; the camera is still stopped and released
            // below.
            e.printStackTrace();
        }

        // Releasing lets the next alert or a torch screen open the camera again.
        camera.stopPreview();
        camera.release();
    }
}
