package ch.papers.policeLight.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import ch.papers.policeLight.R;

import com.adwhirl.AdWhirlLayout;

/**
 * Siren picker. Spinner position 0 means no sound (resource id 0), and positions 1 to 8 map to raw
 * sounds. Preferences store the resource id, not the position.
 */
public class SoundSelect extends Dialog implements  AdapterView.OnItemSelectedListener, View.OnClickListener, MediaPlayer.OnCompletionListener {
	
	private int soundIndex = 0;
	private MediaPlayer mp = new MediaPlayer();

	public SoundSelect(Context context) {
		super(context);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		// The layout and listeners are set up before super.onCreate runs.
		initDialog();
		super.onCreate(savedInstanceState);	
		
	}	

	/**
	 * Returns 0 while position 0 is selected.
	 */
	public int getSoundResId() {
		return getSoundResId(soundIndex);
	}
	
	private void initDialog() {
		readSettings();
		
		setTitle(R.string.sound_select_title);
		setContentView(R.layout.sound_select_dialog);	

        Spinner soundSpinner = (Spinner)this.findViewById(R.id.soundSpinner);
        soundSpinner.setOnItemSelectedListener(this);

        this.findViewById(R.id.selectSoundBtn).setOnClickListener(this);
        
        this.findViewById(R.id.soundPrev).setOnClickListener(this);
        
        //Set the current selected sound
        soundSpinner.setSelection(soundIndex);
        
        addAdvertisements();
	}

	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.soundPrev:
				previewSound();
				break;
			case R.id.selectSoundBtn:
				// The player is stopped and released before closing. The choice is saved only
				// through this button.
				mp.stop();
				mp.release();
				dismiss();
				writeSettings(); //write settings to preferences
				break;
		}	
	}
	
	/**
	 * Returns the sound resource ID to the respective List Selection entry, or 0 if there is none.
	 * @param sound
	 */
	private int getSoundResId(int sound) {
		int res = 0;
		
		switch(sound) {
			case 1:
				res = R.raw.nypd_wail;
				break;
			case 2:
				res = R.raw.american_buzzer;
				break;
			case 3:
				res = R.raw.nypd_yelp;
				break;
			case 4:
				res = R.raw.european_high_low;
				break;
			case 5:
				res = R.raw.german_police;
				break;
			case 6: 
				res = R.raw.german_fire;
				break;
			case 7:
				res = R.raw.hiphop;
				break;
			case 8:
				res = R.raw.house;
				break;
		}
		
		return res;
	}
	
	/**
	 * Returns the List selection entry to a respective sound resource id. 
	 * @param soundRes
	 */
	private int getSoundIndex(int soundRes) {
		// Any id not listed, including the stored default 0, maps back to position 0.
		int res = 0;
		
		switch(soundRes) {
			case R.raw.nypd_wail:
				res = 1;
				break;
			case R.raw.american_buzzer:
				res = 2;
				break;
			case R.raw.nypd_yelp:
				res = 3;
				break;
			case R.raw.european_high_low:
				res = 4;
				break;
			case R.raw.german_police:
				res = 5;
				break;
			case R.raw.german_fire: 
				res = 6;
				break;
			case R.raw.hiphop:
				res = 7;
				break;
			case R.raw.house:
				res = 8;
				break;
				
		}
		
		return res;
	}
	
	private void previewSound() {
		ImageView playButton = (ImageView)findViewById(R.id.soundPrev);
		int soundID = getSoundResId(soundIndex);
		
		// MediaPlayer.create returns a new player each time, so resuming after a pause starts the
		// sound again from the beginning. The previous player is released first.
		if(mp != null && !mp.isPlaying() && soundID != 0) {
			mp.release();
			mp = MediaPlayer.create(this.getContext(), soundID);
			mp.start();
			mp.setOnCompletionListener(this);
			playButton.setImageResource(R.drawable.pause_icon);
		} else if(mp.isPlaying()) {
			mp.pause();
			playButton.setImageResource(R.drawable.play_icon);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int selectedItem,
			long arg3) {
		
		// Changing the selection pauses the preview. The next preview then plays the newly
		// selected sound.
		if(mp.isPlaying()) {
			mp.pause();
			((ImageView)findViewById(R.id.soundPrev)).setImageResource(R.drawable.play_icon);
		}
		
		soundIndex = selectedItem;
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	/**
	 * However the dialog closes (back, a touch outside or the select button), the preview stops.
	 */
	@Override
	protected void onStop() {
		mp.release();
		super.onStop();
	}
	

	@Override
	public void onCompletion(MediaPlayer mp) {
		ImageView playButton = (ImageView)findViewById(R.id.soundPrev);
		// Resets the icon so the button offers play again once the sound ends.
		playButton.setImageResource(R.drawable.play_icon);
		
	}
	
	/**
	 * Restores sound settings from preferences so that the correct sound is shown in the dialog
	 */
	private void readSettings() {
		SharedPreferences mPrefs = this.getContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        int soundID = mPrefs.getInt("soundID", 0); 
        this.soundIndex =  getSoundIndex(soundID);
	}
	
	/**
	 * Saves the current setting as default in preferences
	 */
	private void writeSettings() {
		SharedPreferences mPrefs = this.getContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        // The resource id is stored here, and readSettings converts it back to a position.
        prefsEditor.putInt("soundID", getSoundResId(soundIndex));
        prefsEditor.commit();
	}
	
	/**
	 * Adds the embedded AdWhirl Layout below the select button.
	 */
	private void addAdvertisements() {
		RelativeLayout parent = (RelativeLayout) this.findViewById(R.id.screenParent);
		 
		  // create the view
		  AdWhirlLayout adWhirlLayout = new AdWhirlLayout(this.getOwnerActivity(), "YOUR_ADWHIRL_KEY");
		 
		  // set the layout params to fill the parent horizontally
		  RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		  adWhirlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		  // This places the ad under the select button, so the layout must contain selectSoundBtn.
		  adWhirlLayoutParams.addRule(RelativeLayout.BELOW, R.id.selectSoundBtn);
		  // add the AdWhirl view to the parent view
		  parent.addView(adWhirlLayout, adWhirlLayoutParams);
		 
		  parent.invalidate();
	}

}
