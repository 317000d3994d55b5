/*
 * Runs a full-screen color light. Each swipe paints the background a random opaque color, sets the
 * window to full brightness, and brightens the bulb image by an amount that depends on the swipe
 * direction. A double tap dims the window and sets a fixed pale background. Touches reach the
 * gesture filter through dispatchTouchEvent, and onSwipe and onDoubleTap are the listener
 * callbacks it can call. The home image closes the activity.
 */
package torch.allinone.flashlight.all_in_oneflash.flash;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.flashlight.all_in_oneflash.flash.R;
import com.raltanor.flashlight.all_in_oneflash.flash.SimpleGestureFilter;

import java.util.Random;

public class SwipingColrs extends Activity implements SimpleGestureFilter.SimpleGestureListener {
    Random rnd, rnd1, rnd2, rnd3;
    RelativeLayout main_layout;
    int color, color1, color2, color3;
    private SimpleGestureFilter detect;
    int Brightness = 10;
    ImageView BULB, HOME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swiping_colrs);
        BULB = (ImageView) findViewById(R.id.swipingcolor_bulb);
        // This activity is passed for both arguments, and because it implements
        // SimpleGestureListener, its onSwipe and onDoubleTap are the methods the filter can call
        // back.
        detect = new SimpleGestureFilter(this, this);
        main_layout = (RelativeLayout) findViewById(R.id.swipingcolors_mainlayout);
        HOME = (ImageView)findViewById(R.id.swipingcolor_home);
        HOME.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Adds fb to the red, green and blue channels of each pixel and leaves alpha unchanged. For
     * example, a channel of 60 with fb 150 becomes 210, and sums above 255 are clamped to 255.
     */
    public static ColorMatrixColorFilter brightIt(int fb) {
        final float forBrightness[] = new float[]
                {
                        1, 0, 0, 0, fb,
                        0, 1, 0, 0, fb,
                        0, 0, 1, 0, fb,
                        0, 0, 0, 1, 0};

        // Create a ColorMatrix with the float array
        ColorMatrix cmB = new ColorMatrix();
        cmB.set(forBrightness);

        // Create a ColorMatrixColorFilter which transform a color
        return new ColorMatrixColorFilter(cmB);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Each touch goes to the gesture filter first, and normal dispatch still runs so the home
        // button and other views keep getting their events.
        this.detect.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }

    // Each swipe direction picks a random background and a different bulb brightness
    @Override
    public void onSwipe(int direction) {
        // Directions 1 to 4 give bulb offsets of 210, 190, 170 and 150, and any other value
        // changes nothing. Each channel comes from nextInt(256), so it falls between 0 and 255,
        // while alpha stays at 255 to keep the background opaque.
        switch (direction) {
            case 1:
                rnd3 = new Random();
                color3 = Color.argb(255, rnd3.nextInt(256), rnd3.nextInt(256), rnd3.nextInt(256));
                main_layout.setBackgroundColor(color3);
                WindowManager.LayoutParams lo = getWindow().getAttributes();
                // screenBrightness overrides the system level for this window only, with 1f
                // meaning full, and it takes effect only when setAttributes writes the params
                // back.
                lo.screenBrightness = 1f;
                getWindow().setAttributes(lo);
                BULB.setColorFilter(brightIt(210));
                break;
            case 2:
                rnd2 = new Random();
                color2 = Color.argb(255, rnd2.nextInt(256), rnd2.nextInt(256), rnd2.nextInt(256));
                main_layout.setBackgroundColor(color2);
                WindowManager.LayoutParams lw = getWindow().getAttributes();
                lw.screenBrightness = 1f;
                getWindow().setAttributes(lw);
                BULB.setColorFilter(brightIt(190));
                break;
            case 3:
                rnd1 = new Random();
                color1 = Color.argb(255, rnd1.nextInt(256), rnd1.nextInt(256), rnd1.nextInt(256));
                main_layout.setBackgroundColor(color1);
                WindowManager.LayoutParams lr = getWindow().getAttributes();
                lr.screenBrightness = 1f;
                getWindow().setAttributes(lr);
                BULB.setColorFilter(brightIt(170));
                break;
            case 4:
                rnd = new Random();
                color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                main_layout.setBackgroundColor(color);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = 1f;
                getWindow().setAttributes(lp);
                BULB.setColorFilter(brightIt(150));
                break;
        }
    }

    @Override
    public void onDoubleTap() {
        WindowManager.LayoutParams kp = getWindow().getAttributes();
        // At 0.1f the window runs at a tenth of full brightness, and the bulb offset of 30 is
        // lower than any swipe uses.
        kp.screenBrightness = 0.1f;
        getWindow().setAttributes(kp);
        main_layout.setBackgroundColor(Color.parseColor("#E6EE9C"));
        BULB.setColorFilter(brightIt(30));
    }
}
