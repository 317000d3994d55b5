/*
 * Checks the flash alerts end to end. Phone-state, SMS and battery broadcasts are sent with
 * settings written to the default shared preferences, and each result is read from a shared log of
 * camera flash modes and releases. Work started by a broadcast finishes later, so checks poll the
 * log or sleep before comparing it. A last test drives the settings screen and checks which fields
 * are enabled and what gets stored.
 */
package torch.allinone.flashlight.all_in_oneflash;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.*;
import android.view.View;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import com.raltanor.flashlight.all_in_oneflash.flash.R;
import torch.allinone.flashlight.all_in_oneflash.flash.Alert;
import torch.allinone.flashlight.all_in_oneflash.flash.MyService;

/**
 * Installing LogCamera as a shadow routes every Camera the app opens through the log below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlashAlertsTest.LogCamera.class)
public class FlashAlertsTest {
    /**
     * Static, so the shadow can reach it, and a copy-on-write list, so entries added on other
     * threads can be read while the test polls.
     */
    static final List<String> log = new CopyOnWriteArrayList<String>();

    /** Records every flash mode set on a camera, and its release. */
    @Implements(Camera.class)
    public static class LogCamera extends ShadowCamera {
        /**
         * Logs the flash mode, such as "torch" or "off", before the stock shadow stores the
         * parameters.
         */
        @Implementation
        protected void setParameters(Camera.Parameters p) {
            log.add(p.getFlashMode());
            super.setParameters(p);
        }

        @Implementation
        protected void release() {
            log.add("release");
            super.release();
        }
    }

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Cleared before each test because the list outlives test instances.
        log.clear();
    }

    void set(String key, String value) {
        // commit() is synchronous, so the next broadcast sees the new value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
    }

    void send(Intent i) {
        app.sendBroadcast(i);
        // Idling the main looper delivers the broadcast to registered receivers before this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void call(String state) {
        send(new Intent("android.intent.action.PHONE_STATE").putExtra("state", state));
    }

    void waitFor(String entry, int count) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s in all; the assert prints the whole log on
        // failure.
        for (int i = 0; i < 500 && Collections.frequency(log, entry) < count; i++) Thread.sleep(10);
        assertTrue(log.toString(), Collections.frequency(log, entry) >= count);
    }

    @Test
    public void alertStartsServiceOnlyAboveBatteryThreshold() {
        // Level 11 passes and level 10 below fails, so the threshold lies between them.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 11));
        Alert a = Robolectric.setupActivity(Alert.class);
        a.findViewById(R.id.imageView6).performClick();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageView4).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.imageView6).getVisibility());

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10));
        a = Robolectric.setupActivity(Alert.class);
        a.findViewById(R.id.imageView6).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageView6).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The Battery Level is less than 10,"));
    }

    @Test
    public void callFlashesByModeWhileRinging() throws Exception {
        // Creates the service before any broadcast, as every check below expects its flashes.
        Robolectric.buildService(MyService.class).create();
        set("incomming_call_key_mode", "1");
        call("RINGING");
        waitFor("torch", 1);
        // The pause shows that mode "1" holds the torch on without blinking while the phone rings.
        Thread.sleep(100);
        assertEquals(asList("torch"), log);
        call("IDLE");
        waitFor("release", 1);
        assertEquals(asList("torch", "off", "release"), log);

        log.clear();
        set("incomming_call_key_mode", "0");
        set("mode_zero_call", "20");
        // Mode "0" blinks until the call changes state: at least three torch entries, then OFFHOOK
        // ends with off and a release.
        call("RINGING");
        waitFor("torch", 3);
        call("OFFHOOK");
        waitFor("release", 1);
        assertTrue(log.toString(), log.toString().startsWith("[torch, off, torch, off, torch"));
        assertEquals("off", log.get(log.size() - 2));

        log.clear();
        set("incomming_call_key_mode", "2");
        set("mode_two_call", "0");
        // Mode "2" with a count of "0" gives one blink and releases by itself; a second RINGING
        // adds nothing within 200 ms.
        call("RINGING");
        waitFor("release", 1);
        call("RINGING");
        Thread.sleep(200);
        assertEquals(asList("torch", "off", "release"), log);
        call("IDLE");

        // With incoming-call alerts off, a ringing call adds no entries to the three already
        // logged.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("incomming_call_key", false).commit();
        call("RINGING");
        Thread.sleep(200);
        assertEquals(3, log.size());
    }

    @Test
    public void smsFlashesBySettings() throws Exception {
        Robolectric.buildService(MyService.class).create();
        set("mode_zero_sms_two", "20");
        send(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        waitFor("release", 1);
        assertEquals(asList("torch", "off", "torch", "off", "torch", "off", "release"), log);

        log.clear();
        set("incomming_sms_key_mode", "1");
        set("mode_two_sms", "0");
        send(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        waitFor("release", 1);
        assertEquals(asList("torch", "off", "release"), log);

        // With flash_alert off, an SMS adds no entries to the three logged.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("flash_alert", false).commit();
        send(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        Thread.sleep(200);
        assertEquals(3, log.size());
    }

    @Test
    public void settingsEnableTheirFieldsAndSetRinger() {
        AppPreferences a = Robolectric.setupActivity(AppPreferences.class);
        PreferenceFragment f = (PreferenceFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
        PreferenceScreen s = f.getPreferenceScreen();
        assertTrue(f.findPreference("mode_zero_call").isEnabled());
        assertFalse(f.findPreference("mode_two_call").isEnabled());
        f.findPreference("incomming_call_key_mode").performClick(s);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing item 2 stores mode "2", which disables the mode-0 field and enables the mode-2
        // one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((ListPreference) f.findPreference("incomming_call_key_mode")).getValue());
        assertFalse(f.findPreference("mode_zero_call").isEnabled());
        assertTrue(f.findPreference("mode_two_call").isEnabled());

        EditTextPreference off = (EditTextPreference) f.findPreference("turn_off_percentage");
        // Both an out-of-range entry and an empty one leave the stored value at "100".
        for (String text : new String[] {"150", ""}) {
            off.performClick(s);
            off.getEditText().setText(text);
            ((AlertDialog) off.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("100", Alert.ReadFromSharedPreferencesString(app, "turn_off_percentage", null));
        }

        // Unchecking flash_alert disables every call and SMS field listed below.
        f.findPreference("flash_alert").performClick(s);
        assertFalse(((CheckBoxPreference) f.findPreference("flash_alert")).isChecked());
        for (String k : new String[] {"incomming_call_key", "incomming_call_key_mode", "mode_zero_call",
                "incomming_sms_key", "mode_zero_sms_one", "mode_zero_sms_two"}) {
            assertFalse(k, f.findPreference(k).isEnabled());
        }

        // Clicking ring_alert sets the ringer to silent.
        f.findPreference("ring_alert").performClick(s);
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app.getSystemService(Application.AUDIO_SERVICE)).getRingerMode());
    }
}
