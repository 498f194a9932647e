/*
 * Lets the user choose an animation speed multiplier in tenths, from a seek bar, a random button
 * or a reset to 1.0x. It stores the value as the float "speedValue" in the "MY_PREFS" preferences
 * when the select button is pressed. The dialog reads the saved value when it is created and maps
 * it to the seek bar as tenths, and setTextEdit keeps speed and the text field in step.
 */
package ch.papers.policeLight.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import ch.papers.policeLight.R;

import com.adwhirl.AdWhirlLayout;

import java.util.Random;

public class SpeedSelect extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	
	/**
	 * Multiplier shown in the text field; setTextEdit sets it to progress/10, so it moves in steps
	 * of 0.1.
	 */
	private float speed;

	public SpeedSelect(Context context) {
		super(context);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		initDialog();
		super.onCreate(savedInstanceState);		
	}
	
	private void initDialog() {
		readSettings(); //read settings from preferences
		
		setTitle(R.string.speed_select_title);
		setContentView(R.layout.speed_select_dialog);
		
		final SeekBar speedSeekbar = (SeekBar)this.findViewById(R.id.mySeekingBar_speed);
		// Set before the listener is attached, so this initial progress triggers no callback.
		speedSeekbar.setProgress(Math.round(speed*10));
		speedSeekbar.setOnSeekBarChangeListener(this);
		
		this.findViewById(R.id.speedRandom).setOnClickListener(this);
		this.findViewById(R.id.speedReset).setOnClickListener(this);
		this.findViewById(R.id.selectSpeedBtn).setOnClickListener(this);
		
		// Rewrites speed from the rounded tenths; for example, a stored 1.25 becomes round(12.5) =
		// 13 and so 1.3x.
		setTextEdit(Math.round(speed*10));
		
		addAdvertisements();
	}

	public float getSpeed() {
		return this.speed;
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.speedRandom:
			Random rand = new Random(System.currentTimeMillis());
			// nextInt(30) yields 0..29, so after the clamp below the speed is 0.1x to 2.9x; only
			// the text and speed change, and the seek bar keeps its position.
			int speed = rand.nextInt(30);
			if(speed < 1) speed = 1; //never set 0
			setTextEdit(speed);
			break;
		case R.id.speedReset:
			setTextEdit(10);
			break;
		case R.id.selectSpeedBtn:
			// Only this button persists the value; closing the dialog any other way leaves the
			// stored speed unchanged.
			writeSettings();
			this.dismiss();
			break;	
		}
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 0 would give 0.0x, so the lowest speed the seek bar can set is 0.1x.
		if(progress < 1) progress = 1; //never set 0
		setTextEdit(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	private void setTextEdit(int progress) {
		EditText speedEdit = (EditText)this.findViewById(R.id.myEditText_speed);
		speed = (float)progress/10;
		speedEdit.setText(Float.toString(speed) + "x" );
	}
	
	/**
	 * Restores current target speed multiplier from preferences so that the correct speed is shown in the dialog
	 */
	private void readSettings() {
		SharedPreferences mPrefs = this.getContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Without a stored value the speed is 1.0x, which is seek bar progress 10.
        this.speed = mPrefs.getFloat("speedValue", 1); // 1.0 is the default value.
	}
	
	/**
	 * Saves the current speed setting as default in preferences
	 */
	private void writeSettings() {
		SharedPreferences mPrefs = this.getContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putFloat("speedValue", this.speed);
        prefsEditor.commit();
	}
	
	/**
	 * Adds the embedded AdWhirl Layout below the select button.
	 */
	private void addAdvertisements() {
		// getOwnerActivity() relies on Settings having called setOwnerActivity before show().
		RelativeLayout parent = (RelativeLayout) this.findViewById(R.id.screenParent);
		 
		  // create the view
		  AdWhirlLayout adWhirlLayout = new AdWhirlLayout(this.getOwnerActivity(), "YOUR_ADWHIRL_KEY");
		 
		  // set the layout params to fill the parent horizontally
		  RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		  adWhirlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		  adWhirlLayoutParams.addRule(RelativeLayout.BELOW, R.id.selectSpeedBtn);
		  // add the AdWhirl view to the parent view
		  parent.addView(adWhirlLayout, adWhirlLayoutParams);
		 
		  parent.invalidate();
	}
}
