/*
 * Shows the settings menu at full brightness and fullscreen, counts how often it has been opened,
 * and on certain counts pops up one promotional dialog. Each button starts another activity
 * (profile list, other settings, the light animation), opens a speed or sound dialog owned by this
 * activity, or finishes it. The open counter is kept in the private "MY_PREFS" preferences, which
 * the speed and sound dialogs also use under their own keys.
 */
package ch.papers.policeLight.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import ch.papers.SocialLib.DonateDialog;
import ch.papers.SocialLib.FacebookDialog;
import ch.papers.SocialLib.ShareDialog;
import ch.papers.SocialLib.TeaseDialog;
import ch.papers.libs.screenlib.Screen;
import ch.papers.policeLight.R;
import ch.papers.policeLight.dialogs.SoundSelect;
import ch.papers.policeLight.dialogs.SpeedSelect;

public class Settings extends Activity implements View.OnClickListener {
	
    Screen screen;
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.settings);   
        
        //Make a new Screen object to turn up the brightness
        screen = new Screen(this);
        screen.setBrightness(100);
        screen.setFullscreen();
        
        findViewById(R.id.profilesSettingsBtn).setOnClickListener(this);
        findViewById(R.id.speedBtn).setOnClickListener(this);
        findViewById(R.id.soundBtn).setOnClickListener(this);
        findViewById(R.id.exitBtn).setOnClickListener(this);
        findViewById(R.id.launchAnimationBtn).setOnClickListener(this);
        findViewById(R.id.otherBtn).setOnClickListener(this);
        
        // Counts this open and returns the number of earlier opens, so the first open yields 0 and
        // shows no dialog, while the third open yields 2 and shows the tease dialog.
        int timesOpened = getTimesOpened();
        
        // Shows on opens 2, 12, 22 and so on. The other schedules (40k+3 for donate, 20k+5, 10k+7)
        // leave different remainders mod 10, so at most one prompt appears per open.
        if((timesOpened%10) == 2) {
        	//tease the user for his donations
        	TeaseDialog tease = new TeaseDialog(getPackageName(), this);
        	tease.show();        	
        } 
        
        if((timesOpened%40) == 3) {
        	//tease the user for his donations
        	DonateDialog donate = new DonateDialog(getPackageName(), this);
        	donate.show();        	
        }
        
        if((timesOpened%20) == 5) {
        	ShareDialog share = new ShareDialog(getPackageName(), this);
        	share.show();        	
        }
        
        if((timesOpened%10) == 7) {
        	FacebookDialog fb = new FacebookDialog(getPackageName(), this);
        	fb.show();        	
        } 
        
    }

	@Override
	public void onClick(View v) {

		// Dispatches on the clicked view's id; ids not listed here are ignored.
		switch(v.getId()) {
			case R.id.profilesSettingsBtn:
				startProfiles();
				break;
			case R.id.speedBtn:
				startSpeed();
				break;	
			case R.id.soundBtn:
				startSound();
				break;	
			case R.id.exitBtn:
				startExit();
				break;
			case R.id.launchAnimationBtn:
				startPoliceLight();
				break;
			case R.id.otherBtn:
				startOther();
				break;
		}
		
	}
	
    private void startProfiles() {
        Intent i = new Intent(this, ProfileList.class);
        startActivity(i);
    }
    
	private void startSpeed() {
		SpeedSelect speedDialog = new SpeedSelect(this);
		// The owner activity is set before show() because the dialog's onCreate builds its ad view
		// from getOwnerActivity().
		speedDialog.setOwnerActivity(this);
		speedDialog.show();		
	}
	
	private void startSound() {
		SoundSelect soundDialog = new SoundSelect(this);
		soundDialog.setOwnerActivity(this);
		soundDialog.show();		
	}
	
	private void startOther() {
		Intent i = new Intent(this, OtherSettings.class);
        startActivity(i);
	}
	
    /**
     * Only closes this screen; nothing needs saving here because the speed and sound dialogs
     * commit their values when their select buttons are pressed.
     */
    private void startExit() {
    	finish();
    }
    
    private void startPoliceLight() { 	
        Intent i = new Intent(this, PoliceLight.class);
        startActivity(i);
    }
    
    /**
     * Reads the stored count (0 if none), commits count+1 and returns the old value; for example,
     * a stored 11 becomes 12 and 11 is returned, which matches none of the prompt schedules.
     */
    private int getTimesOpened() {
    	SharedPreferences mPrefs = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        int times = mPrefs.getInt("timesOpened", 0); // 0 is the default value.
        
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putInt("timesOpened", times+1);
        prefsEditor.commit();
        
        return times;
    }

}
