/*
 * Shows a settings screen whose buttons link out of the app. onCreate sets the layout, forces full
 * brightness and fullscreen, and makes this activity the click listener of each button. onClick
 * maps the pressed button to a view intent. About opens its own activity and back calls finish().
 * The URIs come from string resources, except the store search URI, which is fixed. Only the rate
 * and apps launches catch ActivityNotFoundException. The buy, report and video launches let it
 * propagate.
 */
package ch.papers.policeLight.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import ch.papers.libs.screenlib.ColorChanger;
import ch.papers.libs.screenlib.Screen;
import ch.papers.policeLight.R;
import ch.papers.policeLight.dialogs.About;

public class OtherSettings extends Activity implements View.OnClickListener {

	Spinner mainSpinner, stateSpinner, soundSpinner;
	Screen screen;
	SeekBar speedSeekBar;
	EditText speedEdit;
	SharedPreferences mPrefs;
	SharedPreferences.Editor prefsEditor;
	boolean warningRead;
	ColorChanger mChanger;
	Context ctx;
	String rateText;
	int currentSpeed;

	@Override
	public void onCreate(Bundle icicle) {
		// ctx is assigned before anything else so the rate toast can use it.
		ctx = this;
		super.onCreate(icicle);
		setContentView(R.layout.other_settings);
		initializeViews();
		// Read once here and shown only when the rate button is tapped.
		rateText = getString(R.string.rate_text);
	}

	private void initializeViews() {
		// create instance of Screenlib Item
		screen = new Screen(this);
		// initialize it
		screen.setBrightness(100);
		screen.setFullscreen();

		View aboutB = findViewById(R.id.aboutBtn);
		aboutB.setOnClickListener(this);

		View buyB = findViewById(R.id.buyBtn);
		buyB.setOnClickListener(this);

		View appsB = findViewById(R.id.appsBtn);
		appsB.setOnClickListener(this);

		View reportB = findViewById(R.id.reportBtn);
		reportB.setOnClickListener(this);

		View rateB = findViewById(R.id.rateBtn);
		rateB.setOnClickListener(this);

		View videoB = findViewById(R.id.videoBtn);
		videoB.setOnClickListener(this);

		View exitBtn = findViewById(R.id.backBtn);
		exitBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// All three URIs are read on every click, whichever button was pressed.
		String rate_uri = getString(R.string.rate_uri);
		String buy_uri = getString(R.string.buy_uri);
		String video_uri = getString(R.string.video_uri);

		Intent i = null;
		Uri uri;

		switch (v.getId()) {
		case R.id.aboutBtn:
			i = new Intent(this, About.class);
			startActivity(i);
			break;
		case R.id.rateBtn:
			uri = Uri.parse(rate_uri);
			i = new Intent(Intent.ACTION_VIEW, uri);
			// The toast is shown before the launch, so it appears even when no store handles the
			// URI.
			Toast.makeText(ctx, rateText, Toast.LENGTH_LONG).show();
			// startActivity throws ActivityNotFoundException when no app store handles the URI; the
			// tap then does nothing.
			try {
				startActivity(i);
			} catch (ActivityNotFoundException e) {
			}
			break;
		case R.id.buyBtn:
			uri = Uri.parse(buy_uri);
			i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
			break;
		case R.id.reportBtn:
			uri = Uri.parse(getString(R.string.support_uri));
			i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
			break;
		case R.id.appsBtn:
			// Store search for the publisher's apps. If no store app is installed, the tap does
			// nothing.
			uri = Uri.parse("market://search?q=pub:\"Example Studio\"");
			i = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(i);
			} catch (ActivityNotFoundException e) {
			}
			break;
		case R.id.videoBtn:
			uri = Uri.parse(video_uri);
			i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
			break;
		case R.id.backBtn:
			// Closes this screen. No result is set.
			finish();
			break;
		}
	}

}
