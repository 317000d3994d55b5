package com.raltanor.flashlight.all_in_oneflash.flash;

import android.app.Activity;
import android.hardware.Camera;
import android.widget.Toast;

/**
 * Blinks the rear flash on the thread that runs it, until requestStop is set. One instance is
 * shared by every strobe screen, and the newest one is its controller.
 */
public class StroboRunner implements Runnable {

    private static StroboRunner instance;

    public Activity controller;
    public volatile boolean isRunning = false;
    public volatile boolean requestStop = false;
    // Torch on and off times in ms until the seek bar sets them.
    public volatile int delay = 100;
    public volatile int delayoff = 100;
    Camera camera;

    public static StroboRunner getInstance() {
        if (instance == null) {
            instance = new StroboRunner();
        }
        return instance;
    }

    @Override
    public void run() {
        // A screen created while the strobe runs starts another thread; that one leaves at once.
        if (isRunning) {
            return;
        }
        isRunning = true;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
            isRunning = false;
            requestStop = false;
            controller.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(controller, "Can't Connect to Camera", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        try {
            camera.startPreview();
        } catch (Exception e) {

        }
        while (!requestStop) {
            try {
                setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                Thread.sleep(delay);
                setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                Thread.sleep(delayoff);
            } catch (InterruptedException e) {
                break;
            }
        }
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.stopPreview();
        camera.release();
        camera = null;
        isRunning = false;
        requestStop = false;
    }

    private void setFlashMode(String flashMode) {
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(flashMode);
        camera.setParameters(params);
    }
}
