package ch.papers.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import ch.papers.lib.view.ColorPicker;
import ch.papers.lib.view.OnColorChangedListener;

public class ColorPickerDialog extends Dialog implements OnColorChangedListener {

	public ColorPickerDialog(Context context) {
		super(context);
	}

	/**
	 * Left empty, so picked colors go nowhere and the dialog only displays the picker.
	 */
	@Override
	public void colorChanged(int color) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passes this dialog as the listener, so picks reach colorChanged above.
		setContentView(new ColorPicker(getContext(), this, Color.BLACK, Color.WHITE));
		setTitle(R.string.colorpicker_title);
	}
}
