package torch.allinone.flashlight.all_in_oneflash.flash;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;

/**
 * Listens to the microphone on a background thread while it runs. Each clap, a buffer whose
 * peak passes CLAP_THRESHOLD after a quieter one, toggles the rear flash in torch mode.
 */
public class ClapService extends Service {

    private static final int SAMPLE_RATE = 8000;
    /**
     * Peak of 16-bit samples (at most 32767) that counts as a clap.
     */
    private static final int CLAP_THRESHOLD = 20000;
    private AudioRecord audioRecord;
    private Camera camera;
    Camera.Parameters params;
    private boolean isFlashOn;
    private volatile boolean listening;
    private Thread listener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getCamera();

        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        listening = true;
        listener = new Thread(new Runnable() {
            @Override
            public void run() {
                short[] buffer = new short[bufferSize / 2];
                // A clap louder than one buffer toggles only once: the torch waits for a quiet
                // buffer before the next clap counts.
                boolean wasLoud = false;
                while (listening) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    int peak = 0;
                    for (int i = 0; i < read; i++) {
                        peak = Math.max(peak, Math.abs(buffer[i]));
                    }
                    boolean loud = peak > CLAP_THRESHOLD;
                    if (loud && !wasLoud) {
                        switchFlash(!isFlashOn);
                    }
                    wasLoud = loud;
                }
            }
        });
        listener.start();
    }

    private void getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                params = camera.getParameters();
            } catch (RuntimeException e) {
            }
        }
    }

    private void switchFlash(boolean on) {
        if (camera == null || params == null) {
            return;
        }
        params = camera.getParameters();
        params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
        if (on) {
            try {
                camera.startPreview();
            } catch (Exception e) {

            }
        } else {
            camera.stopPreview();
        }
        isFlashOn = on;
    }

    /**
     * Ends the listening thread before the flash, the microphone and the camera are let go.
     */
    @Override
    public void onDestroy() {
        listening = false;
        try {
            listener.join();
        } catch (InterruptedException e) {
        }
        if (isFlashOn) {
            switchFlash(false);
        }
        audioRecord.stop();
        audioRecord.release();
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }
}
