/*
 * Toggles ClapService from one button whose background shows on or off. serviceRunning holds 0 or
 * 1, and onCreate sets it to 1 when the running-service list holds ClapService. Each click flips
 * it, starts or stops the service and sets the label's text, color and font. Back opens MainScreen
 * before this activity closes.
 */
package torch.allinone.flashlight.all_in_oneflash.flash;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.flashlight.all_in_oneflash.flash.R;

import com.raltanor.flashlight.all_in_oneflash.flash.MainScreen;

public class FlashClap extends Activity {
	int serviceRunning;
	Button b1;
	TextView t1;


    LinearLayout l_adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flashclap);
        b1 = (Button)findViewById(R.id.button1);

        b1.setBackgroundResource(R.drawable.off_button);
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // The class name is a literal string, so it must match ClapService's fully qualified
            // name for a running service to be detected.
            if ("torch.allinone.flashlight.all_in_oneflash.flash.ClapService".equals(service.service.getClassName())) {
            	b1.setBackgroundResource(R.drawable.on_button);
                serviceRunning=1;
           
            }
        }
        
		t1 = (TextView) findViewById(R.id.textView1);

		b1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label keeps its layout text until the first click, because onCreate sets
				// only the button background.
				if (serviceRunning == 0) {
		            b1.setBackgroundResource(R.drawable.on_button);
		            t1.setTextColor(Color.parseColor("#1ef21e"));
		            t1.setText("Click to Disable Flash");
		    		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Franklin Gothic Book Regular.ttf");
		    	    t1.setTypeface(tf);
		    	    Intent i = new Intent(FlashClap.this, ClapService.class); // Build the intent for the service
		            i.putExtra("name", "SurvivingwithAndroid");
		            startService(i);
		            serviceRunning=1;
		          
		        } else {
		            b1.setBackgroundResource(R.drawable.off_button);
		            t1.setTextColor(Color.parseColor("#f01314"));
		        	 t1.setText("Click to Enable Flash");
		     		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Franklin Gothic Book Regular.ttf");
		     		t1.setTypeface(tf);
		     		Intent i = new Intent(FlashClap.this, ClapService.class);
		     	    stopService(i);
                     serviceRunning = 0;
		        }
				
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent inrec = new Intent(getApplicationContext(), MainScreen.class);
		startActivity(inrec);
		super.onBackPressed();

	   }
}
