/*
 * Walks the user through building a light profile in one dialog whose content is swapped by a step
 * counter: name, then colors, then a success screen. Each step change or added color dismisses and
 * re-shows the dialog, and show() inflates the layout for the current step and appends an ad view.
 * The name step creates the PoliceAnimation that the color steps add to. The final button stores
 * the animation's caption and JSON form as a new row through ProfileTableAdapter.
 */
package ch.papers.policeLight.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import ch.papers.libs.screenlib.PoliceAnimation;
import ch.papers.policeLight.R;
import ch.papers.policeLight.database.ProfileTableAdapter;

import com.adwhirl.AdWhirlLayout;

import java.util.ArrayList;

import org.json.JSONException;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ProfileWizard extends Dialog implements View.OnClickListener{
	/**
	 * Current step: 0 is the name, 1 the colors, 2 success; only the ok and save buttons advance
	 * it.
	 */
	int state = 0;
	PoliceAnimation animationExporter;
	ArrayList<Integer> layoutCarousel;
	/**
	 * Last picked color, reused as the picker's start color and for each added entry; starts as
	 * white.
	 */
	int selectedColor = Color.WHITE;
	
	public ProfileWizard(Context context) {
		super(context);
	}
	
	/**
	 * Each call replaces the content view, so the ad is added after the step's layout is set, and
	 * it is added again on every re-show.
	 */
	public void show() {
		
		switch(state) {
			case 0:	
				initCaptionDialog();
				break;
			case 1:
				initColorDialog();
				break;
			case 2:
				initSuccessDialog();
				break;
				
		}
	
		addAdvertisements();
        super.show();
    }

	private void initCaptionDialog() {
		setTitle(R.string.wizard_name_title);
		setContentView(R.layout.wizard_name_dialog);		
		findViewById(R.id.cancle_wizard_name).setOnClickListener(this);
		findViewById(R.id.ok_wizard_name).setOnClickListener(this);
	}
	
	private void initColorDialog() {
		setTitle(R.string.wizard_color_title);
		setContentView(R.layout.wizard_color_dialog);
		
		findViewById(R.id.color_select_btn).setOnClickListener(this);
		findViewById(R.id.add_color_btn).setOnClickListener(this);
		findViewById(R.id.save_color_btn).setOnClickListener(this);
	}
	
	private void initSuccessDialog() {
		setTitle(R.string.wizard_success_title);
		setContentView(R.layout.wizard_success_dialog);
		
		findViewById(R.id.wizard_done_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Default blink count used when the field does not parse; for example, empty text or "abc"
		// gives 1.
		int blinkTimes = 1;
		switch(v.getId()) {
			case R.id.ok_wizard_name:
		        EditText caption = (EditText)this.findViewById(R.id.wizard_name_text);
				String captionText = caption.getText().toString();
				animationExporter = new PoliceAnimation(null, captionText);
				state++;
				dismiss();
				show();
				break;
			case R.id.cancle_wizard_name:
				dismiss();
				break;
			case R.id.color_select_btn:
				showColorAdd(selectedColor);
				break;
			case R.id.add_color_btn:
				try {
					blinkTimes = Integer.parseInt(((EditText)this.findViewById(R.id.blink_times_edit)).getText().toString());
				}catch (NumberFormatException nfe){
					//User has entered not a number entry - whatever
				}
				// Clamps the count to 1..10000: "0" or "-4" becomes 1, and "25000" becomes 10000.
				if(blinkTimes < 1) blinkTimes = 1;
				if(blinkTimes > 10000) blinkTimes = 10000; //Limit to 10000 blinks
				animationExporter.addColor(selectedColor, blinkTimes);
				dismiss();
				// Re-showing re-inflates the color layout, which resets its preview, so the
				// preview color is applied again after show().
				show();
				findViewById(R.id.color_display).setBackgroundColor(selectedColor);
				break;
			case R.id.save_color_btn:
				try {
					blinkTimes = Integer.parseInt(((EditText)this.findViewById(R.id.blink_times_edit)).getText().toString());
				}catch (NumberFormatException nfe){
					//User has entered not a number entry - whatever
				}
				if(blinkTimes < 1) blinkTimes = 1;
				if(blinkTimes > 10000) blinkTimes = 10000; //Limit to 10000 blinks
				// The save button also adds the color on screen before advancing, so a one-color
				// profile needs only the save button.
				animationExporter.addColor(selectedColor, blinkTimes);
				state++;
				dismiss();
				show();
				break;
			case R.id.wizard_done_btn:
				try {
					saveProfile();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The dialog closes even if the JSON export fails; the error is only printed.
				dismiss();
				break;
		}
		
	}
	
	/**
	 * Launches the color choose dialog to pick a color for the next color on the carousel
	 */
	private void showColorAdd(final int initialColor) {
    	AmbilWarnaDialog dialog = new AmbilWarnaDialog(this.getContext(), initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
            	// Only OK changes selectedColor; cancelling keeps the previous color and preview.
            	selectedColor = color;
                findViewById(R.id.color_display).setBackgroundColor(selectedColor);
                dialog.getDialog().dismiss();
            }

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
				dialog.getDialog().cancel();
			}
    	});
    	dialog.show();
	}
	
	/**
	 * Saves the profile to the database for later access
	 * @throws JSONException 
	 */
	private void saveProfile() throws JSONException {
		String caption = animationExporter.getCaption();
		String payload = animationExporter.toJSONString();
		
		// Opens the database for this single insert and closes it right after.
		ProfileTableAdapter ptAdapter = new ProfileTableAdapter(this.getContext());
		ptAdapter.open().createProfile(caption, payload);			
		ptAdapter.close();
	}
	
	/**
	 * Adds the embedded AdWhirl Layout to the bottom of the View.
	 */
	private void addAdvertisements() {
		LinearLayout parent = (LinearLayout) this.findViewById(R.id.screenParent);
		 
		  // create the view
		  AdWhirlLayout adWhirlLayout = new AdWhirlLayout(this.getOwnerActivity(), "YOUR_ADWHIRL_KEY");
		 
		  // set the layout params to fill the parent horizontally
		  LinearLayout.LayoutParams adWhirlLayoutParams = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 
		  // add the AdWhirl view to the parent view
		  parent.addView(adWhirlLayout, adWhirlLayoutParams);
		 
		  parent.invalidate();
	}
}
