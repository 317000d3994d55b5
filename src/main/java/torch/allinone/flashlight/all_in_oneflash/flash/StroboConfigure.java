/*
 * Runs a camera strobe on a background thread using the shared StroboRunner. If the runner is not
 * already running, the camera is first opened and closed to check it can be reached. On failure a
 * toast is shown and the screen is left with no strobe and no listeners. The button stops the
 * strobe by setting requestStop or starts a fresh thread on the same runner, and the seek bar sets
 * the runner's on and off delays.
 */
package torch.allinone.flashlight.all_in_oneflash.flash;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.raltanor.flashlight.all_in_oneflash.flash.R;
import com.raltanor.flashlight.all_in_oneflash.flash.StroboRunner;

public class StroboConfigure extends AppCompatActivity{

	boolean stopped = false;
	Camera camera;
	ImageView btnClick;
	StroboRunner runner;
	Thread strobeThread;

	public final Handler mHandler = new Handler();
	public final Runnable mShowToastRunnable = new Runnable() {
		@Override
		public void run() {
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_strobo);

		if (camera != null) {
            camera.release();
            camera = null;
        }

	    btnClick = (ImageView) findViewById(R.id.btnSwitch);


		runner = StroboRunner.getInstance();
		runner.controller = this;
		// The probe releases the camera at once, because it only checks that Camera.open succeeds.
		// An early return here skips starting the thread and setting either listener.
		if(!runner.isRunning)
		{
            try {
                camera = Camera.open();
                if (camera == null) {
                    return;
                }
                camera.release();
            } catch (RuntimeException e) {

                Toast.makeText(this, "Can't Connect to Camera", Toast.LENGTH_SHORT).show();
                return;
            }

		}
			
		strobeThread = new Thread(runner);
		strobeThread.start();
		btnClick.setImageDrawable(getResources().getDrawable(R.drawable.on_button));


		btnClick.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (stopped){
					// A new Thread is built on each restart, since a Java thread cannot be started
					// twice.
					strobeThread = new Thread(runner);
					strobeThread.start();
					btnClick.setImageDrawable(getResources().getDrawable(R.drawable.on_button));
					stopped = false;
				}
				else{
					stopped = true;
					// Stopping only sets the runner's flag; the thread is not interrupted or
					// joined here.
					runner.requestStop = true;
					btnClick.setImageDrawable(getResources().getDrawable(R.drawable.off_button));
				}
			}
		});
		
		SeekBar skbar = (SeekBar)findViewById(R.id.SeekBar01);
		skbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {

				// Higher progress gives a shorter delay: progress 1 gives 100, and progress 100
				// gives 1. The on and off delays are always set equal.
				runner.delay = 101 - progress;
				runner.delayoff = 101 - progress;

			}
		});
	}



	   @Override
	    protected void onStop() {

	        super.onStop();
	        if (camera != null) {
	            camera.release();
	            camera = null;
	        }

	    }

    @Override
    public void onBackPressed() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        finish();

    }

}
