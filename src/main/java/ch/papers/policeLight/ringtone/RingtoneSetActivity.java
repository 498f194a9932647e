package ch.papers.policeLight.ringtone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import ch.papers.libs.screenlib.Animation;
import ch.papers.policeLight.R;
import ch.papers.policeLight.billing.BillingProcess;
import ch.papers.policeLight.billing.BillingWrapper;
import ch.papers.policeLight.database.AnimationORM;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RingtoneSetActivity extends SherlockActivity implements View.OnClickListener {
	SharedPreferences mPrefs;

	private boolean ringtoneEnabled = false;
	long animationID;

	/**
	 * The theme is set before super.onCreate so the Sherlock theme applies to the window.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Init ActionBar
		setTheme(R.style.Theme_Sherlock);
		getSupportActionBar().setIcon(R.drawable.dashboard_ringtone);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.ringtone_main);

		readPreferences();
		initToggleButton();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			finish();
			break;
		}

		// Every item is reported as handled, not only home.
		return true;
	}

	/**
	 * Handle the visibility of the seek bar
	 */
	private void toggleSeekbarVisibility() {
		if (ringtoneEnabled) {
			findViewById(R.id.ringtone_intensity_seekBar).setVisibility(View.VISIBLE);
			findViewById(R.id.ringtone_intensity_seekBar_label).setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the views' space, so the layout does not shift when the seek bar is
			// toggled.
			findViewById(R.id.ringtone_intensity_seekBar).setVisibility(View.INVISIBLE);
			findViewById(R.id.ringtone_intensity_seekBar_label).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Handle the state of the toggle button
	 *
	 * Will switch the boolean and restore object after state changed
	 */
	private void toggleRingtone() {
		// The field, the stored "ringtoneEnabled" value and the button are changed together.
		// PhoneStateBroadcastReceiver reads the same key.
		ToggleButton ringtoneToggle = (ToggleButton) findViewById(R.id.ringtone_main_toggleButton);

		SharedPreferences.Editor editor = mPrefs.edit();
		if (ringtoneEnabled) {
			ringtoneEnabled = false;

			// store new state to preference file
			editor.putBoolean("ringtoneEnabled", false);

			// uncheck the button
			ringtoneToggle.setChecked(false);
		} else {
			ringtoneEnabled = true;

			// store new state to preference file
			editor.putBoolean("ringtoneEnabled", true);

			// check the button
			ringtoneToggle.setChecked(true);
			// Only enabling copies the sound and sets it as ringtone. Disabling leaves the system
			// ringtone as it is.
			Animation animation = AnimationORM.retrieveAnimation(animationID, this);
			saveAs(animation.getSoundAssetName());
		}
		// Commits synchronously after saveAs. The enabled state is stored even when saveAs failed,
		// because failures only show a toast.
		editor.commit();

		toggleSeekbarVisibility();
	}

	/**
	 * Save the sound asset as ringtone
	 */
	private void saveAs(String soundAssetName) {
		// An empty name only shows a toast and writes no file. A null name would throw here.
		if (!soundAssetName.isEmpty()) {

			try {
				// Content resolver to query the media file
				ContentResolver mCr = getApplication().getContentResolver();

				// Retrieve sd card access for shared files
				File extStore = Environment.getExternalStorageDirectory();
				String ringtonePath = extStore.getAbsolutePath() + "/media/ringtone/";
				new File(ringtonePath).mkdirs();
				// The file name is fixed, so each enable overwrites the previous copy.
				File newSoundFile = new File(ringtonePath, "papers.ogg");

				// Retrieve internal asset file
				AssetFileDescriptor soundAssetDescriptor = getAssets().openFd(soundAssetName);

				// transfer file from asset stream to external storage
				try (FileInputStream fis = soundAssetDescriptor.createInputStream();
						FileOutputStream fos = new FileOutputStream(newSoundFile)) {
					byte[] readData = new byte[1024];
					int i = fis.read(readData);

					// Writes only the i bytes read, so the last partial chunk is copied exactly.
					while (i != -1) {
						fos.write(readData, 0, i);
						i = fis.read(readData);
					}

				} catch (IOException io) {
					// A failed copy is neither registered nor set as the ringtone.
					Toast.makeText(
							this,
							getResources().getString(R.string.ringtone_failed_text)
									+ io.getLocalizedMessage(), Toast.LENGTH_LONG).show();
					return;
				}

				// Describe the file, using ContentValues
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, "PoliceLight Ringtone");
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
				// Read after the copy, so the size reflects the bytes actually written.
				values.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
				values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);

				// Content URI for the file's location
				Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());

				// Remove any existing entry for the file before inserting
				mCr.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] {newSoundFile.getAbsolutePath()});

				// Insert file
				Uri newUri = mCr.insert(uri, values);

				// TYPE_ALL sets the default ringtone, notification and alarm sounds. Any failure,
				// such as a missing settings permission, is caught and shown as a toast.
				try {
					// Set sound as default for all ringtone types
					RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALL, newUri);
				} catch (Throwable t) {
					Toast.makeText(
							this,
							getResources().getString(R.string.ringtone_failed_text)
									+ t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				}
			} catch (IOException e) {
				Toast.makeText(
						this,
						getResources().getString(R.string.ringtone_failed_text) + e.getLocalizedMessage(),
						Toast.LENGTH_LONG).show();
			}
		} else {
			// Send toast for error if sound is not available.
			Toast.makeText(this, getResources().getString(R.string.ringtone_no_sound_text), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same file, keys and animation default as CallReceiverActivity.
	 */
	private void readPreferences() {
		mPrefs = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
		animationID = mPrefs.getLong("animationID", 1);
		ringtoneEnabled = mPrefs.getBoolean("ringtoneEnabled", false);
	}

	/**
	 * Initialize the listener and read the stored state.
	 */
	private void initToggleButton() {
		ToggleButton ringtoneToggle = (ToggleButton) findViewById(R.id.ringtone_main_toggleButton);
		ringtoneToggle.setOnClickListener(this);

		// Restores the stored state without calling toggleRingtone, so opening the screen copies
		// no file.
		ringtoneToggle.setChecked(ringtoneEnabled);

		toggleSeekbarVisibility();
	}

	@Override
	public void onClick(View v) {
		// ToggleButton flips its own checked state before onClick runs. When the item is not
		// purchased, the button is forced back off, the stored preference is left unchanged, and
		// the billing screen opens for "item_functions_ringtone".
		if (BillingWrapper.isPurchased("item_functions_ringtone", getBaseContext())) {
			toggleRingtone();
		} else {
			((ToggleButton)findViewById(R.id.ringtone_main_toggleButton)).setChecked(false);
            Intent i =new Intent(getBaseContext(), BillingProcess.class);
            i.putExtra("key","item_functions_ringtone");
            startActivity(i);
		}
	}
}
