/*
 * Started service that keeps SMS and phone-state receivers registered in code for as long as it
 * runs. onCreate creates and registers one SMSReceiver and one CallReceiver, and onDestroy
 * unregisters the same two objects. The receivers are therefore active only between a startService
 * and a stopService from Alert. onBind returns null, so the service cannot be bound.
 */
package torch.allinone.flashlight.all_in_oneflash.flash;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import torch.allinone.flashlight.all_in_oneflash.broadcastreceivers.CallReceiver;
import torch.allinone.flashlight.all_in_oneflash.broadcastreceivers.SMSReceiver;

/**
 * <h1>MyService class</h1>
 * <p>A service class to keep running the two broadcastReceivers
 * </p>
 */

public class MyService extends Service {

    private static final String CALL_ACTION = "android.intent.action.PHONE_STATE";
    private static final String SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private CallReceiver callReceiver;
    private SMSReceiver smsReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        removeStickyBroadcast(new Intent(this, CallReceiver.class));
        removeStickyBroadcast(new Intent(this, SMSReceiver.class));

        //Create SMS Intent Filter
        IntentFilter smsIntentFilter = new IntentFilter();
        smsIntentFilter.addAction(SMS_ACTION);
        smsReceiver = new SMSReceiver();
        registerReceiver(smsReceiver, smsIntentFilter);

        //Create Call Intent Filter
        IntentFilter callIntentFilter = new IntentFilter();
        callIntentFilter.addAction(CALL_ACTION);
        callReceiver = new CallReceiver();
        registerReceiver(callReceiver, callIntentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
            // Unregisters the exact instances kept in the fields by onCreate. Unregistering an
            // instance that was never registered throws IllegalArgumentException.
            unregisterReceiver(callReceiver);
            unregisterReceiver(smsReceiver);
    }
}
