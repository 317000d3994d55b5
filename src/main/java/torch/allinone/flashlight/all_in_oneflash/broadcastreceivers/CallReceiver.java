package torch.allinone.flashlight.all_in_oneflash.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.telephony.TelephonyManager;

import torch.allinone.flashlight.all_in_oneflash.flash.Alert;

/**
 * <h1>CallReceiver class</h1>
 * <p>Flashes the torch while the phone rings, by the call mode of the settings: 0 blinks,
 * 1 keeps the torch on, 2 keeps it on for mode_two_call seconds at most</p>
 */

public class CallReceiver extends BroadcastReceiver {

    /**
     * The thread flashing for the ringing call, null while the phone is not ringing.
     */
    private Thread flashThread;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {

            // A call can report RINGING more than once; the first one starts the flashing.
            if (flashThread != null || !Alert.ReadFromSharedPreferencesBoolean(context, "flash_alert", true)
                    || !Alert.ReadFromSharedPreferencesBoolean(context, "incomming_call_key", true)) {
                return;
            }

            final String mode = Alert.ReadFromSharedPreferencesString(context, "incomming_call_key_mode", "0");
            final int blinkLength = Integer.valueOf(Alert.ReadFromSharedPreferencesString(context, "mode_zero_call", "500"));
            final int seconds = Integer.valueOf(Alert.ReadFromSharedPreferencesString(context, "mode_two_call", "3"));

            flashThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    flash(mode, blinkLength, seconds);
                }
            });
            flashThread.start();
        }
        else if (flashThread != null) {
            // IDLE or OFFHOOK: the ringing has stopped, and the interrupt ends the flashing.
            flashThread.interrupt();
            flashThread = null;
        }
    }

    private static void flash(String mode, int blinkLength, int seconds) {
        Camera camera = openCamera();
        if (camera == null) {
            return;
        }

        try {
            if (mode.equals("0")) {
                while (true) {
                    setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
                    Thread.sleep(blinkLength);
                    setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
                    Thread.sleep(blinkLength);
                }
            }
            else {
                setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
                // Mode 1 waits for the end of the ringing only, mode 2 for its seconds at most.
                Thread.sleep(mode.equals("1") ? Long.MAX_VALUE : seconds * 1000L);
            }
        }
        catch (InterruptedException e) {
            // The ringing has stopped.
        }

        setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
        camera.stopPreview();
        camera.release();
    }

    /**
     * Opens the rear camera for the torch; null when it is busy or missing, and then nothing
     * flashes. SMSReceiver uses it too.
     */
    static Camera openCamera() {
        try {
            Camera camera = Camera.open();
            camera.startPreview();
            return camera;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static void setFlashMode(Camera camera, String flashMode) {
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(flashMode);
        camera.setParameters(p);
    }
}
