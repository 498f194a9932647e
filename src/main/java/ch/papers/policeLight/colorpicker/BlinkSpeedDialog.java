/*
 * Shows a single-choice dialog of four blink speeds as soon as it is constructed. The row matching
 * the animation's current speed is preselected, and a tapped row writes its speed back into the
 * shared Animation. The row-to-speed mapping in onClick must stay the inverse of
 * getSpeedItemFromValue, or the dialog will preselect the wrong row next time.
 */
package ch.papers.policeLight.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import ch.papers.libs.screenlib.Animation;
import ch.papers.policeLight.R;

public class BlinkSpeedDialog
	implements DialogInterface.OnClickListener {
	
	private Animation animation;

	public BlinkSpeedDialog(Context context, Animation animation) {
		this.animation = animation;
		
		String items[] = context.getResources().getStringArray(R.array.colorpicker_speed_choiselist);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.colorpicker_speed_title);
		int selected = getSpeedItemFromValue(animation.getBlinkSpeed());
		builder.setSingleChoiceItems(items, selected, this);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Rows 0 to 3 map to 0.2, 0.5, 1.0 and 2.0; any other index leaves the speed unchanged
			// but still closes the dialog.
			animation.setBlinkSpeed(0.2f);
			break;
		case 1:
			animation.setBlinkSpeed(0.5f);
			break;
		case 2:
			animation.setBlinkSpeed(1.0f);
			break;
		case 3:
			animation.setBlinkSpeed(2f);
			break;
		default:
			break;
		}

		dialog.dismiss();
	}

	private int getSpeedItemFromValue(float blinkSpeed) {
		int selected = 2;
		
		// Scaling by ten and rounding avoids comparing floats exactly. For example, 0.5f gives 5
		// and row 1, while 1.0f and any unlisted speed fall through to the default row 2.
		switch (Math.round(blinkSpeed * 10)) {
		case 20:
			selected = 3;
			break;
		case 2:
			selected = 0;
			break;
		case 5:
			selected = 1;
			break;
		default:
			break;
		}
		return selected;
	}

}
