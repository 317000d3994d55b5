package com.raltanor.flashlight.all_in_oneflash.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import torch.allinone.flashlight.all_in_oneflash.FlashStart;
import torch.allinone.flashlight.all_in_oneflash.MoreApps;
import torch.allinone.flashlight.all_in_oneflash.flash.FlashShake;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String flashMode(Activity activity) {
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        return camera.getParameters().getFlashMode();
    }

    @Test
    public void startScreenOpensHomeSharesAndLinks() {
        FlashStart start = Robolectric.setupActivity(FlashStart.class);
        assertEquals(MainScreen.class.getName(), click(start, R.id.flash).getComponent().getClassName());

        Intent chooser = click(start, R.id.Share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("All In One Flash" + STORE + start.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT).toString());

        assertEquals("market://search?q=pub:Sample+Developer", click(start, R.id.More).getDataString());
        assertEquals(STORE + start.getPackageName(), click(start, R.id.Rate).getDataString());

        MoreApps.isInternetPresent = false;
        assertEquals("market://details?id=com.example.oldphonedailer", click(start, R.id.lock).getDataString());
        assertEquals("market://details?id=com.example.automaticcallrecorder", click(start, R.id.pattern).getDataString());
        assertEquals("market://details?id=com.example.funnyvideos", click(start, R.id.ziplock).getDataString());
    }

    @Test
    public void torchButtonsSwitchTheFlashAndSwapEvenWithoutCamera() {
        MainScreen main = Robolectric.setupActivity(MainScreen.class);
        View start = main.findViewById(R.id.start_imageview), stop = main.findViewById(R.id.stop_imageview);
        start.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(main));
        assertEquals(View.VISIBLE, stop.getVisibility());
        assertEquals(View.GONE, start.getVisibility());
        stop.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(main));
        assertEquals(View.VISIBLE, start.getVisibility());

        ReflectionHelpers.setField(main, "camera", null);
        start.performClick();
        assertEquals(View.VISIBLE, stop.getVisibility());
        assertEquals(View.GONE, start.getVisibility());
    }

    @Test
    public void everyTileOpensItsScreenAndBackGoesToStart() throws Exception {
        MainScreen main = Robolectric.setupActivity(MainScreen.class);
        int[] tiles = {R.id.flash_screen, R.id.flash_clap, R.id.flash_light, R.id.flash_shake, R.id.flash_strobe,
                R.id.flash_camera, R.id.flash_police, R.id.flash_traffic, R.id.swipe_colors};
        String[] screens = {"ScreenLight", "FlashClap", "FlashLight", "FlashShake", "StroboConfigure",
                "Alert", "PoliceLight", "SignalLights", "SwipingColrs"};
        for (int i = 0; i < tiles.length; i++) {
            Intent intent = click(main, tiles[i]);
            assertTrue(intent.getComponent().getClassName().endsWith("." + screens[i]));
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            if (screen instanceof StroboConfigure) {
                StroboRunner.getInstance().requestStop = true;
                ((StroboConfigure) screen).bw.join(5000);
            }
        }
        main.onBackPressed();
        assertEquals(FlashStart.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenLightTurnsWhiteAtFullBrightness() {
        ScreenLight light = Robolectric.setupActivity(ScreenLight.class);
        light.findViewById(R.id.button_screen_on).performClick();
        RelativeLayout layout = light.findViewById(R.id.screenlight_mainlayout);
        assertEquals(Color.WHITE, ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals(1.0f, light.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void tiltRightTurnsTorchOnAndLeftOff() throws Exception {
        FlashShake shake = Robolectric.setupActivity(FlashShake.class);
        shake.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[]{9.2f, 0, 0});
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(shake));
        Thread.sleep(150);
        shake.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[]{-9.2f, 0, 0});
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(shake));
    }

    @Test
    public void policeAndSignalScreensAnimate() {
        PoliceLight police = Robolectric.setupActivity(PoliceLight.class);
        SignalLights signal = Robolectric.setupActivity(SignalLights.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        AnimationDrawable redBlue = (AnimationDrawable) police.findViewById(R.id.policelight_mainlayouttwo).getBackground();
        AnimationDrawable lights = (AnimationDrawable) signal.findViewById(R.id.signallight_iv).getBackground();
        assertTrue(redBlue.isRunning());
        assertEquals(2, redBlue.getNumberOfFrames());
        assertTrue(lights.isRunning());
        assertEquals(3, lights.getNumberOfFrames());
    }
}
