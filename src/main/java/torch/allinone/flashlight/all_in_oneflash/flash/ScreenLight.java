/*
 * Uses the screen itself as a light. The window opens dimmed to brightness 0.1. Tapping SCREEN_ON
 * paints the layout white, hides that button, shows the home image and raises the window
 * brightness to 1.0. The home image closes the activity.
 */
package torch.allinone.flashlight.all_in_oneflash.flash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.flashlight.all_in_oneflash.flash.R;

public class ScreenLight extends Activity {

    RelativeLayout mainlayout;
    ImageView SCREEN_ON;
    ImageView home;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_light);


        mainlayout = (RelativeLayout) findViewById(R.id.screenlight_mainlayout);

        home = (ImageView) findViewById(R.id.screenlight_home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });





        // screenBrightness ranges from 0 to 1 and overrides the system brightness only while this
        // window is shown, so leaving the activity restores the user's setting.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = 0.1f;
        getWindow().setAttributes(lp);

        SCREEN_ON = (ImageView) findViewById(R.id.button_screen_on);
        SCREEN_ON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mainlayout.setBackgroundColor(Color.WHITE);
                SCREEN_ON.setVisibility(View.INVISIBLE);
                home.setVisibility(View.VISIBLE);

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = 1.0f;
                getWindow().setAttributes(lp);

            }
        });


    }

}
