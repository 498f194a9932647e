package ch.papers.policeLight.ringtone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * Acts only when the call state read from TelephonyManager is ringing. Every other state is
 * ignored.
 */
public class PhoneStateBroadcastReceiver extends BroadcastReceiver {

    boolean ringtoneEnabled = false;
    SharedPreferences mPrefs;

    /**
     * Shows the call overlay when the phone rings and the ringtone feature is enabled.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = telephony.getCallState();
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // read whether the ringtone feature is enabled
                readPreferences(context);
                if (ringtoneEnabled) {
                    // short delay before showing the overlay
                    try {
						// Blocks the thread running onReceive for 1.5 s. If the sleep is
						// interrupted, the overlay is still started.
						Thread.sleep(1500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

                    // show the call overlay
                    Intent i = new Intent(context, CallReceiverActivity.class);
                    // NEW_TASK is required when starting an activity from a receiver context.
                    // CLEAR_TOP reuses an existing overlay in the task instead of stacking a
                    // second one.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);

                }
                break;
        }

    }

    private void readPreferences(Context context) {
        mPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        ringtoneEnabled = mPrefs.getBoolean("ringtoneEnabled", false);
    }

}
