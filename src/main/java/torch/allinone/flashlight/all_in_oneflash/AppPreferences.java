/*
 * Builds the app's settings screen: an activity that shows a fragment loaded from the preferences
 * XML, then wires listeners that enable or disable dependent fields as the master flash switch,
 * the call and SMS switches and their mode lists change. Each mode list decides which of its text
 * fields can be edited. Each switch above a list overrides that by disabling its whole branch and
 * resetting the list to its first entry. Startup applies the same rules in order (mode lists, then
 * master switch, then call and SMS switches), so each later step can only disable more. Two
 * checkboxes set the device ringer mode directly, and a percentage field is held to 0 to 100.
 */
package torch.allinone.flashlight.all_in_oneflash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.flashlight.all_in_oneflash.flash.R;

import torch.allinone.flashlight.all_in_oneflash.flash.Alert;

@SuppressLint("InflateParams")
public class AppPreferences extends PreferenceActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing android.R.id.content puts the fragment in the activity's root content view; no
        // back-stack entry is added, so Back leaves the activity rather than removing the
        // fragment.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Keeps the preferences that listeners must toggle later as fields, so each listener can
     * change sibling items without looking them up again; all are assigned in onCreate, before any
     * listener can run.
     */
    public static class MyPreferenceFragment extends PreferenceFragment {

        private CheckBoxPreference ringChekBoxPreference;
        private CheckBoxPreference vibrateChekBoxPreference;
        private EditTextPreference turnOffEditTextPreference;
        private EditTextPreference modeZeroCallPreference;
        private EditTextPreference modeTwoCallPreference;
        private EditTextPreference modeZeroSmsOnePreference;
        private EditTextPreference modeZeroSmsTwoPreference;
        private EditTextPreference modeTwoSmsPreference;
        /**
         * Looked up before either ringer checkbox is set up, and used by both of their listeners.
         */
        private AudioManager audio;
        private ListPreference callModes;
        private ListPreference smsModes;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before every lookup below; each key and cast assumes the XML declares that
            // key with that preference type, since findPreference returns null for an unknown key.
            addPreferencesFromResource(R.xml.preferences);

            callModes = (ListPreference) getPreferenceManager().findPreference("incomming_call_key_mode");
            // Modes are compared as the strings "0", "1" and "2"; any other value leaves both call
            // fields enabled.
            String mode = callModes.getValue();

            modeZeroCallPreference = (EditTextPreference)getPreferenceManager().findPreference("mode_zero_call");
            modeTwoCallPreference = (EditTextPreference)getPreferenceManager().findPreference("mode_two_call");

            // Mode 0 uses only the mode-zero call field, mode 2 only the mode-two field and mode 1
            // neither; fields start enabled, so only the unused ones are switched off here.
            if(mode.equals("0")) {
                modeTwoCallPreference.setEnabled(false);
            }else if(mode.equals("1")){
                modeTwoCallPreference.setEnabled(false);
                modeZeroCallPreference.setEnabled(false);
            } else if(mode.equals("2")){
                modeZeroCallPreference.setEnabled(false);
            }

            // Unlike the startup block, each branch sets both fields, because the previous mode
            // may have disabled the field the new mode needs; returning true lets the list store
            // newValue.
            callModes.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String mode = (String) newValue;
                    if(mode.equals("0")) {
                        modeTwoCallPreference.setEnabled(false);
                        modeZeroCallPreference.setEnabled(true);
                    }else if(mode.equals("1")){
                        modeZeroCallPreference.setEnabled(false);
                        modeTwoCallPreference.setEnabled(false);
                    } else if(mode.equals("2")){
                        modeZeroCallPreference.setEnabled(false);
                        modeTwoCallPreference.setEnabled(true);
                    }
                    return true;
                }

            });

            // SMS modes work like the call modes, except mode 0 has two text fields and mode 1
            // uses the single mode-two field.
            smsModes = (ListPreference) getPreferenceManager().findPreference("incomming_sms_key_mode");
            String smsMode = smsModes.getValue();

            modeZeroSmsOnePreference = (EditTextPreference)getPreferenceManager().findPreference("mode_zero_sms_one");
            modeZeroSmsTwoPreference = (EditTextPreference)getPreferenceManager().findPreference("mode_zero_sms_two");
            modeTwoSmsPreference = (EditTextPreference)getPreferenceManager().findPreference("mode_two_sms");

            // At startup mode 1 only disables the two mode-zero fields, and any value other than
            // "0" or "1" disables nothing.
            if(smsMode.equals("0")) {
                modeTwoSmsPreference.setEnabled(false);
            }else if(smsMode.equals("1")){
                modeZeroSmsOnePreference.setEnabled(false);
                modeZeroSmsTwoPreference.setEnabled(false);
            }

            // Only modes 0 and 1 change anything here; for any other value the fields stay as the
            // previous mode left them.
            smsModes.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String mode = (String) newValue;
                    if(mode.equals("0")) {
                        modeTwoSmsPreference.setEnabled(false);
                        modeZeroSmsOnePreference.setEnabled(true);
                        modeZeroSmsTwoPreference.setEnabled(true);
                    }else if(mode.equals("1")){
                        modeZeroSmsOnePreference.setEnabled(false);
                        modeZeroSmsTwoPreference.setEnabled(false);
                        modeTwoSmsPreference.setEnabled(true);
                    }
                    return true;
                }

            });

            // This is the preference for the on/off app
            CheckBoxPreference flashChekBoxPreference = (CheckBoxPreference) getPreferenceManager().findPreference("flash_alert");
            // The checkbox is overwritten with the value read through Alert under the same key,
            // with true passed as the fallback.
            flashChekBoxPreference.setChecked( Alert.ReadFromSharedPreferencesBoolean(getActivity(), "flash_alert", true));

            // Runs after the mode blocks, so a switched-off master disables every call and SMS
            // item whatever the modes enabled above.
            if(!flashChekBoxPreference.isChecked()) {
                findPreference("incomming_call_key").setEnabled(false);
                findPreference("incomming_call_key_mode").setEnabled(false);
                findPreference("incomming_sms_key").setEnabled(false);
                findPreference("incomming_sms_key_mode").setEnabled(false);
                modeZeroCallPreference.setEnabled(false);
                modeTwoCallPreference.setEnabled(false);
                modeZeroSmsOnePreference.setEnabled(false);
                modeZeroSmsTwoPreference.setEnabled(false);
                modeTwoSmsPreference.setEnabled(false);
            }

            // Turning the master switch on or off resets both mode lists to index 0. setValueIndex
            // does not invoke the lists' own change listeners, so the enable states for mode 0 are
            // set here by hand: the mode list and mode-zero fields of calls and of SMS follow the
            // switch while their own box is checked, and the mode-two fields are always off.
            flashChekBoxPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Example: turning the master on while the SMS box is unchecked makes sms
                    // false, so the SMS box itself becomes enabled but its mode list and fields
                    // stay disabled.
                    boolean calls = (Boolean) newValue && ((CheckBoxPreference)findPreference("incomming_call_key")).isChecked();
                    boolean sms = (Boolean) newValue && ((CheckBoxPreference)findPreference("incomming_sms_key")).isChecked();

                    findPreference("incomming_call_key").setEnabled((Boolean) newValue);
                    findPreference("incomming_call_key_mode").setEnabled(calls);
                    findPreference("incomming_sms_key").setEnabled((Boolean) newValue);
                    findPreference("incomming_sms_key_mode").setEnabled(sms);
                    modeZeroCallPreference.setEnabled(calls);
                    modeTwoCallPreference.setEnabled(false);
                    modeZeroSmsOnePreference.setEnabled(sms);
                    modeZeroSmsTwoPreference.setEnabled(sms);
                    modeTwoSmsPreference.setEnabled(false);
                    callModes.setValueIndex(0);
                    smsModes.setValueIndex(0);
                    return true;
                }

            });

            // This is the preference for call
            CheckBoxPreference incommingCallChekBoxPreference = (CheckBoxPreference) getPreferenceManager().findPreference("incomming_call_key");
            // Same read-back as for the master switch, under the call key.
            incommingCallChekBoxPreference.setChecked( Alert.ReadFromSharedPreferencesBoolean(getActivity(),"incomming_call_key", true));

            // Runs after the master block and only adds disables, so a checked call box never
            // re-enables what a switched-off master disabled.
            if(!incommingCallChekBoxPreference.isChecked()){
                findPreference("incomming_call_key_mode").setEnabled(false);
                modeZeroCallPreference.setEnabled(false);
                modeTwoCallPreference.setEnabled(false);
            }

            // This listener does not check the master switch; the call box is disabled whenever
            // the master is off, so it cannot be toggled then.
            incommingCallChekBoxPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    findPreference("incomming_call_key_mode").setEnabled((Boolean) newValue);
                    modeZeroCallPreference.setEnabled((Boolean)newValue);
                    modeTwoCallPreference.setEnabled(false);
                    callModes.setValueIndex(0);
                    return true;
                }
            });

            // This is the preference for sms
            CheckBoxPreference incommingSmsChekBoxPreference = (CheckBoxPreference) getPreferenceManager().findPreference("incomming_sms_key");
            incommingSmsChekBoxPreference.setChecked( Alert.ReadFromSharedPreferencesBoolean(getActivity(),"incomming_sms_key", true));

            if(!incommingSmsChekBoxPreference.isChecked()){
                findPreference("incomming_sms_key_mode").setEnabled(false);
                modeZeroSmsOnePreference.setEnabled(false);
                modeZeroSmsTwoPreference.setEnabled(false);
                modeTwoSmsPreference.setEnabled(false);
                // Unlike the call block, an unchecked SMS box also resets the stored SMS mode to
                // its first entry at startup.
                smsModes.setValueIndex(0);
            }

            // Mirrors the call box: checking enables the SMS mode list and both mode-zero fields
            // and forces mode 0.
            incommingSmsChekBoxPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    findPreference("incomming_sms_key_mode").setEnabled((Boolean) newValue);
                    modeZeroSmsOnePreference.setEnabled((Boolean) newValue);
                    modeZeroSmsTwoPreference.setEnabled((Boolean) newValue);
                    modeTwoSmsPreference.setEnabled(false);
                    smsModes.setValueIndex(0);
                    return true;
                }

            });

            // This is the preference for the ring
            ringChekBoxPreference = (CheckBoxPreference) getPreferenceManager().findPreference("ring_alert");
            audio = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The ring box stands for silent mode and starts checked only when the device ringer
            // is silent. setChecked does not call change listeners, so nothing here changes the
            // ringer.
            ringChekBoxPreference.setChecked(audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT ? true : false);

            // The vibrate field is assigned further down in onCreate, but this listener only runs
            // on a later click, by which time it is set.
            ringChekBoxPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if(!(Boolean)newValue)
                        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    else{
                        // Silent and vibrate are separate ringer modes, so choosing silent
                        // unchecks the vibrate box.
                        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        vibrateChekBoxPreference.setChecked(false);
                    }
                    return true;
                }
            });


            // This is the preference for the vibrate
            vibrateChekBoxPreference = (CheckBoxPreference) getPreferenceManager().findPreference("vibrate_alert");
            // Checked only in vibrate mode, so at most one of the two boxes starts checked, and
            // both unchecked means a normal ringer.
            vibrateChekBoxPreference.setChecked(audio.getRingerMode()== AudioManager.RINGER_MODE_VIBRATE ? true : false);

            vibrateChekBoxPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if((Boolean)newValue){
                        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        // Mirror of the ring listener: choosing vibrate unchecks the silent box.
                        ringChekBoxPreference.setChecked(false);
                    }else
                        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    return true;
                }
            });

            // This is the preference for the turn off percentage
            turnOffEditTextPreference = (EditTextPreference) getPreferenceManager().findPreference("turn_off_percentage");

            // Example: "150" parses to 150, so the text is set to "100" and false is returned;
            // setText stores "100" itself, and the false stops 150 from being saved over it. "-5"
            // gives "0", and "abc" or an int-overflowing number like "99999999999" throws and is
            // rejected.
            turnOffEditTextPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Empty or non-numeric text is dropped, and the stored value stays.
                    int value;
                    try {
                        value=Integer.valueOf((String)newValue);
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    // Keep the clamped text instead of storing the out-of-range value
                    if(value>100){
                        turnOffEditTextPreference.setText("100");
                        return false;
                    }
                    else if(value<0){
                        turnOffEditTextPreference.setText("0");
                        return false;
                    }
                    return true;
                }

            });

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated with a null parent, which the InflateParams suppression covers, so the
            // root's layout_ attributes are ignored. PreferenceFragment expects this view to hold
            // a ListView with id android.R.id.list.
            return inflater.inflate(R.layout.preferences_layout, null);
        }
    }
}
