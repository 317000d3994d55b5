/*
 * Robolectric drives the start and home screens, the light screens and the store links by clicking
 * views and checking what the code starts or changes. Started activities come from the shadow's
 * queue of intents, and torch state from the flash mode of each screen's private camera field,
 * read by reflection. The package manager shadow is reconfigured so store links fall back to the
 * web. Pause and resume are driven through activity controllers to check that the camera and
 * sensor are let go and taken back.
 */
package com.raltanor.flashlight.all_in_oneflash.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import torch.allinone.flashlight.all_in_oneflash.FlashStart;
import torch.allinone.flashlight.all_in_oneflash.MoreApps;
import torch.allinone.flashlight.all_in_oneflash.flash.FlashShake;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    /**
     * performClick runs the listener at once; getNextStartedActivity pops the oldest recorded
     * intent, so each call sees what this click started, or null if it started nothing.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String flashMode(Activity activity) {
        // Reads the private field by name, so renaming that field in a screen breaks these
        // helpers; the mode comes from the live camera's parameters.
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
        // The expected text is the app name followed directly by the web store URL with the
        // package id, with no separator.
        assertEquals("All In One Flash" + STORE + start.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT).toString());

        assertEquals("market://search?q=pub:Sample+Developer", click(start, R.id.More).getDataString());
        assertEquals(STORE + start.getPackageName(), click(start, R.id.Rate).getDataString());

        // With the static flag false, the three tiles are expected to open fixed store ids rather
        // than entries of the downloaded list.
        MoreApps.isInternetPresent = false;
        assertEquals("market://details?id=com.example.oldphonedailer", click(start, R.id.lock).getDataString());
        assertEquals("market://details?id=com.example.automaticcallrecorder", click(start, R.id.pattern).getDataString());
        assertEquals("market://details?id=com.example.funnyvideos", click(start, R.id.ziplock).getDataString());
    }

    /** Leaves a browser as the only handler of store links, and makes a link with none throw. */
    public static void browserOnly(Context context) {
        // With checking on, startActivity throws ActivityNotFoundException when no activity
        // matches, which is what sends links to their fallbacks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.addActivityIfNotPresent(browser);
        // Only https VIEW intents with the default category match the browser, so market-scheme
        // links find no handler.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, web);
    }

    @Test
    public void storeLinksFallBackToTheWebWithoutAStoreApp() {
        FlashStart start = Robolectric.setupActivity(FlashStart.class);
        browserOnly(start);
        // With no store app, the More tile is expected to open the web search page instead.
        assertEquals("https://play.google.com/store/search?q=pub:Sample+Developer", click(start, R.id.More).getDataString());
        MoreApps.isInternetPresent = false;
        assertEquals(STORE + "com.example.oldphonedailer", click(start, R.id.lock).getDataString());
    }

    @Test
    public void torchButtonsSwitchTheFlashAndReleaseItWhilePaused() {
        // setup runs create, start, postCreate, resume and makes the activity visible, so the
        // camera is already open before the first click.
        ActivityController<MainScreen> c = Robolectric.buildActivity(MainScreen.class).setup();
        MainScreen main = c.get();
        View start = main.findViewById(R.id.start_imageview), stop = main.findViewById(R.id.stop_imageview);
        start.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(main));
        assertEquals(View.VISIBLE, stop.getVisibility());
        assertEquals(View.GONE, start.getVisibility());
        stop.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(main));
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        Camera before = ReflectionHelpers.getField(main, "camera");
        // Pausing must release the camera; after resume the torch is expected back on, because it
        // was on when paused.
        c.pause();
        assertTrue(shadowOf(before).isReleased());
        c.resume();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(main));
        stop.performClick();

        // A null camera stands for one that could not be opened; the click must then leave both
        // buttons as they were.
        ReflectionHelpers.setField(main, "camera", null);
        start.performClick();
        assertEquals(View.GONE, stop.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());
    }

    @Test
    public void everyTileOpensItsScreenAndBackGoesToStart() throws Exception {
        MainScreen main = Robolectric.setupActivity(MainScreen.class);
        // tiles and screens are parallel arrays: each tile's index gives the simple class name its
        // click must start.
        int[] tiles = {R.id.flash_screen, R.id.flash_clap, R.id.flash_light, R.id.flash_shake, R.id.flash_strobe,
                R.id.flash_camera, R.id.flash_police, R.id.flash_traffic, R.id.swipe_colors};
        String[] screens = {"ScreenLight", "FlashClap", "FlashLight", "FlashShake", "StroboConfigure",
                "Alert", "PoliceLight", "SignalLights", "SwipingColrs"};
        for (int i = 0; i < tiles.length; i++) {
            Intent intent = click(main, tiles[i]);
            // Matching the simple name after a dot lets screens in either package tree pass.
            assertTrue(intent.getComponent().getClassName().endsWith("." + screens[i]));
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // The strobe screen starts its thread on creation; requesting a stop and joining for
            // up to 5 s keeps it from blinking on into later iterations.
            if (screen instanceof StroboConfigure) {
                StroboRunner.getInstance().requestStop = true;
                ((StroboConfigure) screen).strobeThread.join(5000);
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
        // 1.0f is full window brightness, checked with no tolerance.
        assertEquals(1.0f, light.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void tiltRightTurnsTorchOnAndLeftOffAlsoAfterAPause() throws Exception {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // The shadow sensor manager has no sensors until one is added, so without this FlashShake
        // would have no accelerometer to register on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<FlashShake> c = Robolectric.buildActivity(FlashShake.class).setup();
        FlashShake shake = c.get();
        // An x reading of 9.2 is the right tilt; it goes through the older onSensorChanged(int,
        // float[]) callback.
        shake.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[]{9.2f, 0, 0});
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(shake));
        Camera before = ReflectionHelpers.getField(shake, "camera");
        c.pause();
        assertTrue(shadowOf(before).isReleased());
        // Pausing must unregister every sensor listener, and resuming must add back exactly one.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        c.resume();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(shake));
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // 150 ms of real time pass before the opposite tilt is fed in.
        Thread.sleep(150);
        shake.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[]{-9.2f, 0, 0});
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(shake));
    }

    @Test
    public void policeAndSignalScreensAnimate() {
        PoliceLight police = Robolectric.setupActivity(PoliceLight.class);
        SignalLights signal = Robolectric.setupActivity(SignalLights.class);
        // Idling the main looper for 10 ms runs the posted work that starts both animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        AnimationDrawable redBlue = (AnimationDrawable) police.findViewById(R.id.policelight_mainlayouttwo).getBackground();
        AnimationDrawable lights = (AnimationDrawable) signal.findViewById(R.id.signallight_iv).getBackground();
        assertTrue(redBlue.isRunning());
        // Two frames for the police colors and three for the signal lights.
        assertEquals(2, redBlue.getNumberOfFrames());
        assertTrue(lights.isRunning());
        assertEquals(3, lights.getNumberOfFrames());
    }
}
