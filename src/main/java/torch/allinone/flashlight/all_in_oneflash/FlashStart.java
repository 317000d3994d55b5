/*
 * Shows a start screen whose image tiles open the flashlight screen, share a store link to this
 * app, open the publisher's store search, open this app's store page, or open one of three
 * promoted apps. The promo tiles take a package id from the static list in MoreApps when MoreApps
 * reports a connection, and a fixed id otherwise. If anything in that path throws, they fall back
 * to an https store page for the fixed id. Back opens MoreApps instead of leaving.
 */
package torch.allinone.flashlight.all_in_oneflash;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.raltanor.flashlight.all_in_oneflash.flash.MainScreen;
import com.raltanor.flashlight.all_in_oneflash.flash.R;

public class FlashStart extends Activity {
    /**
     * appIntent is shared by all three tile handlers and reassigned on every click.
     */
    ImageView iv,Share,More,Rate,APP1,APP2,APP3;
    Intent appIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_start);
        APP1=(ImageView)findViewById(R.id.lock);
        APP2=(ImageView)findViewById(R.id.pattern);
        APP3=(ImageView)findViewById(R.id.ziplock);

        // All three tiles share one Animation object, so they share its start time and progress.
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.zoomin);

        APP1.setAnimation(animation);
        APP2.setAnimation(animation);
        APP3.setAnimation(animation);
        iv = (ImageView) findViewById(R.id.flash);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MainScreen.class));
            }
        });
        Share =(ImageView)findViewById(R.id.Share);
        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                share.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
                share.putExtra(Intent.EXTRA_TEXT, "http://www.sample-site.example");

                final String appPackageName = getApplicationContext().getPackageName();
                // Built from this app's own package name, so the link follows whatever package is
                // installed; the shared text is the app name followed directly by this link.
                final String appLink="https://play.google.com/store/apps/details?id="+appPackageName;
                final String shareText= "All In One Flash"+ appLink;

                share = ShareCompat.IntentBuilder.from(FlashStart.this)
                        .setType("text/plain")
                        .setText(shareText)
                        .getIntent();
                // createChooser shows the system picker each time, even if the user has set a
                // default share target.
                startActivity(Intent.createChooser(share, "Share Application"));
            }
        });
        More =(ImageView)findViewById(R.id.More);
        More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A market: URI opens only if a store app is installed; otherwise startActivity
                // throws ActivityNotFoundException and the same search opens as an https page.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:Sample+Developer"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/search?q=pub:Sample+Developer")));
                }

            }
        });
        Rate =(ImageView)findViewById(R.id.Rate);
        Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the https page directly, which a browser or a store app can handle.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ getApplicationContext().getPackageName()));
                startActivity(browserIntent);

            }
        });
        APP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // MoreApps holds static state. With no connection, a fixed package id is used.
                    // Otherwise, the id is entry 0's value under MoreApps.APP_ID.
                    if (!MoreApps.isInternetPresent) {
                        // The logged flag is the negated connection state, so an offline click
                        // logs true.
                        Log.d("App State ", "" + !MoreApps.isInternetPresent + "  Skipped");
                        appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.example.oldphonedailer")));

                    } else {
                        Log.d("App State ", "" + !MoreApps.isInternetPresent + "  Loaded");
                        // Tile one reads entry 0, tile two entry 1 and tile three entry 2; if the
                        // list has fewer entries, get throws and the catch below runs.
                        appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s",  MoreApps.arraylist.get(0).get(MoreApps.APP_ID))));

                    }
                    startActivity(appIntent);
                }
                catch (Exception e) {
                    // Reached when the list lookup fails or no app handles market: links; the
                    // https page needs only a browser.
                    appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/details?id=%1$s", "com.example.oldphonedailer")));
                    startActivity(appIntent);
                }
            }
        });
        // Same flow as the first tile, using list entry 1 and its own fixed id.
        APP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!MoreApps.isInternetPresent) {
                        Log.d("App State ", "" + !MoreApps.isInternetPresent + "  Skipped");
                        appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.example.automaticcallrecorder")));

                    } else {
                        Log.d("App State ", "" + !MoreApps.isInternetPresent + "  Loaded");
                        appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s",  MoreApps.arraylist.get(1).get(MoreApps.APP_ID))));

                    }
                    startActivity(appIntent);
                }
                catch (Exception e) {
                    appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/details?id=%1$s", "com.example.automaticcallrecorder")));
                    startActivity(appIntent);
                }
            }
        });
        // Same flow again, using list entry 2 and its own fixed id.
        APP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!MoreApps.isInternetPresent) {
                        Log.d("App State ", "" + !MoreApps.isInternetPresent + "  Skipped");
                        appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.example.funnyvideos")));

                    } else {
                        Log.d("App State ", "" + !MoreApps.isInternetPresent + "  Loaded");
                        appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s",  MoreApps.arraylist.get(2).get(MoreApps.APP_ID))));

                    }
                    startActivity(appIntent);
                }
                catch (Exception e) {
                    appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/details?id=%1$s", "com.example.funnyvideos")));
                    startActivity(appIntent);
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Neither super nor finish is called, so this activity stays in the back stack below
        // MoreApps.
        startActivity(new Intent(getApplication(),MoreApps.class));
    }
}
