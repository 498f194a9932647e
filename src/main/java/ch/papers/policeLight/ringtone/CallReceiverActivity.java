package ch.papers.policeLight.ringtone;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import ch.papers.libs.screenlib.Animation;
import ch.papers.policeLight.R;
import ch.papers.policeLight.database.AnimationORM;

/**
 * Activity for being shown when a call is received
 * Intend of that activity is very little and only plain Transparent with a poplight overlay
 *
 */
public class CallReceiverActivity extends Activity implements View.OnTouchListener {

    SharedPreferences mPrefs;

    Animation animation;
    View view;

    boolean warningRead, service;

    long animationID;

    int streamID, versionNumber;

    float speedValue;

    int soundID, soundRef;

    // Stops the overlay as soon as the phone is no longer ringing
    private PhoneStateListener callListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Registering the listener also reports the current state once, so if ringing has
            // already ended the overlay closes at once.
            if (state != TelephonyManager.CALL_STATE_RINGING) {
                stopAnimation();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read preferences
        readPreferences();

        // Prepare view and animation
        setContentView(R.layout.ringtone_callreceiver);

        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);

        view = findViewById(R.id.ringtone_callreceiver_view);
        view.setOnTouchListener(this);

        startAnimation();
    }

    @Override
    protected void onDestroy() {
        // the call listener would otherwise outlive this overlay
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Shares "MY_PREFS" and its keys with the other screens. With no stored choice, animation id 1
     * is used.
     */
    private void readPreferences() {
        mPrefs = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        animationID = mPrefs.getLong("animationID", 1);
        soundID = mPrefs.getInt("soundID", 0);
        speedValue = mPrefs.getFloat("speedValue", 1);
        warningRead = mPrefs.getBoolean("warningRead", false);
        versionNumber = mPrefs.getInt("versionNumber", 0);
        service = mPrefs.getBoolean("service", true);
    }

    /**
     * Can be reached from both the touch handler and the call listener.
     */
    private void stopAnimation() {
        // stop animation
        animation.stop();
        // close window
        CallReceiverActivity.this.finish();
    }

    private void startAnimation() {
        // A stored id with no matching row throws IndexOutOfBoundsException here, and nothing
        // catches it, so onCreate fails.
        animation = AnimationORM.retrieveAnimation(animationID, this);
        // Read as an ARGB color, this is black at alpha 0x99 (153 of 255, about 60%).
        animation.setColorMask(0x99000000);
        animation.setView(findViewById(R.id.ringtone_callreceiver_view));
        animation.setSoundAssetName("");
        animation.start();
    }

    /**
     * Stops the animation and closes the activity if the screen is touched
     *
     * @param v the view where the touch happened
     * @param event the MotionEvent of the touch
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch, including the first ACTION_DOWN, closes the overlay. Returning false leaves
        // the event unconsumed.
        stopAnimation();
        return false;
    }
}
