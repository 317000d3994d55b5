/*
 * Robolectric tests for the clap service, the strobe, the torch image and the swipe screen. Camera
 * and microphone shadows stand in for hardware, and private fields are read by reflection to reach
 * cameras, threads and the recorder. Work done on background threads is checked by polling with
 * await rather than by fixed waits.
 */
package com.raltanor.flashlight.all_in_oneflash.flash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;
import torch.allinone.flashlight.all_in_oneflash.flash.ClapService;
import torch.allinone.flashlight.all_in_oneflash.flash.FlashClap;

@RunWith(RobolectricTestRunner.class)
public class LightModesTest {
    interface Cond { boolean ok(); }

    static void await(Cond c) throws Exception {
        // Polls up to 500 times with 10 ms sleeps, about 5 s, then asserts once more so a
        // condition that never holds fails the test.
        for (int i = 0; i < 500 && !c.ok(); i++) Thread.sleep(10);
        assertTrue(c.ok());
    }

    static String mode(Camera c) { return c.getParameters().getFlashMode(); }

    @After
    public void tearDown() { ShadowAudioRecord.clearSource(); }

    @Test
    public void clapButtonStartsAndStopsService() {
        FlashClap a = Robolectric.setupActivity(FlashClap.class);
        // The first click must start the service and the second must stop it.
        a.findViewById(R.id.button1).performClick();
        Intent i = shadowOf(a).getNextStartedService();
        assertEquals(ClapService.class.getName(), i.getComponent().getClassName());
        a.findViewById(R.id.button1).performClick();
        assertEquals(ClapService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void clapTogglesTorchOnlyOnLoudOnset() throws Exception {
        final AtomicInteger reads = new AtomicInteger(), level = new AtomicInteger(), toggles = new AtomicInteger();
        final AtomicReference<Camera> cam = new AtomicReference<Camera>();
        final String[] last = {null};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] b, int off, int n, boolean blocking) {
                if (cam.get() != null) {
                    String m = String.valueOf(mode(cam.get()));
                    if (last[0] != null && !m.equals(last[0])) toggles.incrementAndGet();
                    last[0] = m;
                }
                // Every sample is silent except the middle one, so the peak the service finds is
                // exactly the absolute value of level.
                for (int k = 0; k < n; k++) b[off + k] = (short) (k == n / 2 ? level.get() : 0);
                reads.incrementAndGet();
                try { Thread.sleep(1); } catch (InterruptedException e) { }
                return n;
            }
        });
        // Only onCreate runs, which already opens the camera and starts the listening thread.
        ServiceController<ClapService> sc = Robolectric.buildService(ClapService.class).create();
        cam.set((Camera) ReflectionHelpers.getField(sc.get(), "camera"));
        final int[] seen = {0};
        Cond moreReads = new Cond() {
            // True once more than 5 further buffers have been read since seen[0] was taken.
            public boolean ok() { return reads.get() > seen[0] + 5; }
        };
        // Each round is quiet, then loud until one toggle, then loud again: staying loud must not
        // toggle a second time. Round 2 uses -32000, whose absolute value 32000 passes the 20000
        // threshold like 25000 does.
        for (int i = 1; i <= 3; i++) {
            final int n = i;
            level.set(0);
            seen[0] = reads.get(); await(moreReads);
            assertEquals(n - 1, toggles.get());
            level.set(n == 2 ? -32000 : 25000);
            await(new Cond() { public boolean ok() { return toggles.get() == n; } });
            seen[0] = reads.get(); await(moreReads);
            assertEquals(n, toggles.get());
        }
        // Three toggles from off give on, off, on, so the torch is left lit.
        assertEquals("torch", mode(cam.get()));
        Thread t = ReflectionHelpers.getField(sc.get(), "listener");
        AudioRecord rec = ReflectionHelpers.getField(sc.get(), "audioRecord");
        // onDestroy joins the listener, so the thread is already dead when destroy returns.
        sc.destroy();
        assertFalse(t.isAlive());
        assertEquals("off", mode(cam.get()));
        assertTrue(shadowOf(cam.get()).isReleased());
        // A released AudioRecord reports STATE_UNINITIALIZED.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, rec.getState());
    }

    @Test
    public void strobeBlinksStopsAndRestarts() throws Exception {
        StroboConfigure a = Robolectric.setupActivity(StroboConfigure.class);
        final StroboRunner r = StroboRunner.getInstance();
        ((SeekBar) a.findViewById(R.id.SeekBar01)).setProgress(91);
        // Seek bar progress 91 is expected to set both the on and off times to 10 ms.
        assertEquals(10, r.delay);
        assertEquals(10, r.delayoff);
        // The runner opens the camera on its own thread, so its field stays null until that thread
        // gets there.
        await(new Cond() { public boolean ok() { return ReflectionHelpers.getField(r, "camera") != null; } });
        final Camera cam = ReflectionHelpers.getField(r, "camera");
        final boolean[] seen = new boolean[2];
        await(new Cond() {
            public boolean ok() {
                String m = mode(cam);
                // Blinking shows up as both modes being seen across polls, with index 0 for torch
                // and 1 for any other.
                seen["torch".equals(m) ? 0 : 1] = true;
                return seen[0] && seen[1];
            }
        });
        // The click requests a stop; once run ends, isRunning and requestStop are both false and
        // the camera is off and released.
        a.findViewById(R.id.btnSwitch).performClick();
        Thread strobeThread = ReflectionHelpers.getField(a, "strobeThread");
        strobeThread.join(5000);
        assertFalse(strobeThread.isAlive() || r.isRunning || r.requestStop);
        assertEquals("off", mode(cam));
        assertTrue(shadowOf(cam).isReleased());
        // A second click must start a new run, and a third must stop it again.
        a.findViewById(R.id.btnSwitch).performClick();
        await(new Cond() { public boolean ok() { return r.isRunning; } });
        a.findViewById(R.id.btnSwitch).performClick();
        ((Thread) ReflectionHelpers.getField(a, "strobeThread")).join(5000);
        assertFalse(r.isRunning);
    }

    @Test
    public void flashLightImageSwitchesTorch() {
        ActivityController<FlashLight> ac = Robolectric.buildActivity(FlashLight.class).setup();
        ImageView v = ac.get().findViewById(R.id.flashlight_switch);
        Camera cam = ReflectionHelpers.getField(ac.get(), "camera");
        v.performClick();
        assertEquals("torch", mode(cam));
        assertEquals(R.drawable.on_button, shadowOf(v.getDrawable()).getCreatedFromResId());
        v.performClick();
        assertEquals("off", mode(cam));
        assertEquals(R.drawable.off_button, shadowOf(v.getDrawable()).getCreatedFromResId());
        // The third click leaves the torch on, so stopping the screen must put it out and release
        // the camera.
        v.performClick();
        ac.stop();
        assertEquals("off", mode(cam));
        assertTrue(shadowOf(cam).isReleased());
    }

    static void touch(Activity a, long t, int action, float x) {
        // obtain takes down time, event time, action, x, y and meta state; y stays 400, so every
        // move is purely horizontal.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 400, 0));
    }

    /**
     * Index 4 of the 20-entry matrix array is the red channel's offset, in row 0, column 4.
     */
    static float offset(ImageView v) {
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) v.getColorFilter()).getColorMatrix(m);
        return m.getArray()[4];
    }

    @Test
    public void swipeRightPaintsAndDoubleTapDims() {
        SwipingColrs a = Robolectric.setupActivity(SwipingColrs.class);
        long t = SystemClock.uptimeMillis();
        // x goes from 100 to 400 in 30 ms with no change in y, so dx 300 beats dy 0 and the fling
        // is reported as direction 4, a right swipe.
        touch(a, t, MotionEvent.ACTION_DOWN, 100);
        touch(a, t + 10, MotionEvent.ACTION_MOVE, 200);
        touch(a, t + 20, MotionEvent.ACTION_MOVE, 300);
        touch(a, t + 30, MotionEvent.ACTION_UP, 400);
        assertEquals(150f, offset(a.BULB), 0);
        assertNotEquals(0xFFE6EE9C, ((ColorDrawable) a.main_layout.getBackground()).getColor());
        assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0);
        // Two taps 100 ms apart at the same point fall inside GestureDetector's double-tap window.
        touch(a, t + 1000, MotionEvent.ACTION_DOWN, 200);
        touch(a, t + 1010, MotionEvent.ACTION_UP, 200);
        touch(a, t + 1100, MotionEvent.ACTION_DOWN, 200);
        touch(a, t + 1110, MotionEvent.ACTION_UP, 200);
        assertEquals(0xFFE6EE9C, ((ColorDrawable) a.main_layout.getBackground()).getColor());
        // After the double tap, brightness is expected at 0.1, the background back to its fixed
        // color and the red offset at 30.
        assertEquals(0.1f, a.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(30f, offset(a.BULB), 0);
    }
}
