/*
 * Shows a two-row single-choice dialog on construction that switches the animation's overlay
 * between none and the LED background drawable. The current setting is preselected, and a tapped
 * row writes its choice into the shared Animation before the dialog closes.
 */
package ch.papers.policeLight.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import ch.papers.libs.screenlib.Animation;
import ch.papers.policeLight.R;

public class LightModeDialog implements DialogInterface.OnClickListener {
	private Animation animation = null;
	
	public LightModeDialog(Context context, Animation animation) {
		this.animation = animation;
		String items[] = context.getResources().getStringArray(R.array.colorpicker_lightmode_choiselist);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.colorpicker_lightmode_title);
		int selected = 0;
		// Any overlay other than the LED drawable, -1 included, preselects row 0.
		if (animation.getOverlayDrawableReference() == R.drawable.led_background){
			selected = 1;
		}
		builder.setSingleChoiceItems(items, selected, this);
		AlertDialog alert = builder.create();
		alert.show();
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which ) {
		case 0:
			// -1 is the value this dialog stores to mean no overlay.
			animation.setOverlayDrawableReference(-1);
			break;
		case 1:
			animation.setOverlayDrawableReference(R.drawable.led_background);
			break;
		default:
			break;
		}
		
		dialog.dismiss();
		
	}

}
