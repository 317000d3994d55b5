/*
 * Shows a flashing red and blue screen. An AnimationDrawable with two solid-color frames of 200 ms
 * each, looping, becomes the background of layouttwo and starts once onCreate has finished. The
 * home image closes the activity.
 */
package torch.allinone.flashlight.all_in_oneflash.flash;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.flashlight.all_in_oneflash.flash.R;

public class PoliceLight extends Activity {

    private RelativeLayout layout;
    private RelativeLayout layouttwo;
    ImageView home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_light);

        layout = (RelativeLayout) findViewById(R.id.policelight_mainlayout);
        layouttwo = (RelativeLayout) findViewById(R.id.policelight_mainlayouttwo);


        final AnimationDrawable drawable = new AnimationDrawable();
        final Handler handler = new Handler();

        drawable.addFrame(new ColorDrawable(Color.RED), 200);
        drawable.addFrame(new ColorDrawable(Color.BLUE), 200);
        drawable.setOneShot(false);

        layouttwo.setBackgroundDrawable(drawable);
        // Starting the animation directly in onCreate can leave it still, because the drawable is
        // not yet attached to a shown window. Posting the start to the main thread's queue runs it
        // after onCreate returns.
        handler.postDelayed(new Runnable() {
            public void run() {
                drawable.start();
            }
        }, 1);


        home = (ImageView) findViewById(R.id.policelight_home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



    }



}
