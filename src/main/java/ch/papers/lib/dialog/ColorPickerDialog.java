/*
 * Shows a ColorPicker view, created with black and white, inside a dialog. The dialog is the
 * picker's listener, so each pick passes through colorChanged to the caller's listener and then
 * closes the dialog.
 */
package ch.papers.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import ch.papers.lib.view.ColorPicker;
import ch.papers.lib.view.OnColorChangedListener;

public class ColorPickerDialog extends Dialog implements OnColorChangedListener {

	private OnColorChangedListener listener;

	public ColorPickerDialog(Context context, OnColorChangedListener listener) {
		super(context);
		this.listener = listener;
	}

	/**
	 * Hands the picked color to the caller's listener and closes the dialog.
	 */
	@Override
	public void colorChanged(int color) {
		listener.colorChanged(color);
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing this rather than the caller's listener is what lets the dialog dismiss itself
		// after forwarding.
		setContentView(new ColorPicker(getContext(), this, Color.BLACK, Color.WHITE));
		setTitle(R.string.colorpicker_title);
	}
}
