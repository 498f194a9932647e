package ch.papers.policeLight.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import ch.papers.libs.screenlib.PoliceAnimation;
import ch.papers.libs.screenlib.Screen;
import ch.papers.policeLight.R;
import ch.papers.policeLight.database.ProfileTableAdapter;
import ch.papers.policeLight.dialogs.About;

import org.json.JSONException;

/**
 * This is the main Activity which displays the light animation
 * 
 */
public class PoliceLight extends Activity implements
		SoundPool.OnLoadCompleteListener, View.OnClickListener {
	Screen screen;
	int soundID, firstColorState, secondColorState, thirdColorState, streamID,
			soundRef, versionNumber;
	long profileID;
	boolean warningRead;
	SoundPool mSoundPool;
	PoliceAnimation mAnimation;
	SharedPreferences mPrefs;
	float speedValue;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Also runs in onResume. Here it fills the fields before the layout exists.
		readPreferences();

		setContentView(R.layout.policelight);

		// create instance of Screenlib Item
		screen = new Screen(this);
		// initialize it
		screen.setBrightness(100);

		View mScreen = findViewById(R.id.mScreen);
		mScreen.setOnClickListener(this);
	}

	/**
	 * Is called if the app is calles or resumed
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Re-read so values written by ProfileList take effect when the activity comes back.
		readPreferences();
		// App Documentation

		String warningText = getString(R.string.warning_text);
		String releaseText = getString(R.string.release_text);

		// Started before the dialogs, so they appear over the running light.
		startAnimation();

		// A dialog showing a warning and release notes for every new version of
		// the app
		if (!warningRead || versionNumber < 34) {
			// Both dialogs share mListener. OK on either one stores the flag and 34, so neither
			// shows again after one acknowledgement. The second dialog opens on top of the first.
			new AlertDialog.Builder(this).setTitle("Warning!")
					.setMessage(warningText)
					.setPositiveButton("OK", mListener).show();
			new AlertDialog.Builder(this).setTitle("Release Notes:")
					.setMessage(releaseText)
					.setPositiveButton("OK", mListener).show();
		}

	}

	/**
	 * Stops animation on pause
	 */
	@Override
	public void onPause() {
		// Runs from onPause, onStop and the menu handlers, so it can run more than once per start.
		stopAnimation();
		super.onPause();
	}

	/**
	 * Stops animation on stop
	 */
	@Override
	public void onStop() {
		stopAnimation();
		super.onStop();
	}

	/**
	 * Creates an option menu for choosing about or settings
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Handles option menu selection
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.settings:
			stopAnimation();
			// Closes the light and goes back to the activity that started it.
			finish();
			return true;
		case R.id.about:
			stopAnimation();
			startAbout();
			return true;
		default:
			return false;
		}
	}

	/**
	 * Reads defined settings
	 */
	private void readPreferences() {
		// ProfileList.writeSettings also writes this file, so key names must match. The defaults
		// are profile 1, no sound (0) and speed 1.0.
		mPrefs = getSharedPreferences("MY_PREFS", MODE_PRIVATE);

		profileID = mPrefs.getLong("profileID", 1);
		soundID = mPrefs.getInt("soundID", 0);
		speedValue = mPrefs.getFloat("speedValue", 1.0f);
		warningRead = mPrefs.getBoolean("warningRead", false);
		versionNumber = mPrefs.getInt("versionNumber", 0);

	}

	/**
	 * Handles element clicks
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mScreen:
			// This is the only case, so any tap on the light closes it.
			stopAnimation();
			finish();
		}
	}

	/**
	 * Starts about Activity
	 */
	private void startAbout() {
		Intent i = new Intent(this, About.class);
		startActivity(i);
	}

	/**
	 * This button listener is called by the warning Dialog on its finish
	 */
	DialogInterface.OnClickListener mListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			SharedPreferences.Editor prefsEditor = mPrefs.edit();
			prefsEditor.putBoolean("warningRead", true);
			// Must equal the value tested in onResume. Otherwise the dialogs either reappear on
			// every resume or never show.
			prefsEditor.putInt("versionNumber", 34);
			prefsEditor.commit();
		}
	};

	/**
	 * Stops the animation
	 */
	private void stopAnimation() {
		// A pool exists only when soundID was non-zero at start.
		if (mSoundPool != null) {
			mSoundPool.autoPause();
			mSoundPool.stop(streamID);
			mSoundPool.release();
		}
		if (mAnimation != null) {
			mAnimation.stop();
		}
	}

	/**
	 * Starts the animation
	 */
	private void startAnimation() {

		// A missing profile row or bad JSON ends the activity. finish() returns, so the sound
		// block below still runs.
		try {
			importAnimation();
			mAnimation.setSpeed(speedValue);
			mAnimation.start();
			Toast.makeText(PoliceLight.this, mAnimation.getCaption(),
					Toast.LENGTH_LONG).show();
		} catch (JSONException | IndexOutOfBoundsException e) {
			Toast.makeText(PoliceLight.this, "No Profile!", Toast.LENGTH_LONG)
					.show();
			finish();
		}
		// A soundID of 0 means the profile plays without sound.
		if (soundID != 0) {
			// Allows one stream at a time. The third argument is the sample-rate quality.
			mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
			mSoundPool.setOnLoadCompleteListener(this);
			soundRef = mSoundPool.load(this, soundID, 1);
		}
	}

	/**
	 * status is not checked.
	 */
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// Playback can start only after loading completes. A loop of -1 repeats until stopped, and
		// speedValue sets the playback rate.
		streamID = mSoundPool.play(soundRef, 1f, 1f, 1, -1, speedValue);
	}

	/**
	 * Import the given profile string from database
	 */
	private void importAnimation() throws JSONException,
			IndexOutOfBoundsException {
		// the third column of the profile row holds the JSON payload
		ProfileTableAdapter profileTable = new ProfileTableAdapter(this).open();
		Cursor profile = profileTable.fetchProfile(profileID);
		String JSONpayload = profile.getString(2);
		profile.close();
		profileTable.close();

		// The animation draws on the same view whose tap closes the activity.
		mAnimation = new PoliceAnimation(findViewById(R.id.mScreen),
				"PoliceLight");
		mAnimation.fromJSONString(JSONpayload);
	}

}
