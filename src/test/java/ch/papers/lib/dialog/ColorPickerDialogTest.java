/*
 * Shows a ColorPickerDialog, takes the ColorPicker as the first child of the dialog's content,
 * lays it out at 800 by 200, and feeds it touch releases. A release at x 150 must report red and
 * close the dialog; one at x 10 must report white.
 */
package ch.papers.lib.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import ch.papers.lib.view.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {
	private int picked;

	@Test
	public void dialogShowsThePickerThatReportsTheTouchedColor() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ColorPickerDialog dialog = new ColorPickerDialog(activity, color -> picked = color);
		dialog.show();
		ColorPicker picker = (ColorPicker) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		picker.layout(0, 0, 800, 200);
		long now = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 50, 0));
		assertEquals(Color.RED, picked);
		assertFalse(dialog.isShowing());
		// The picker still reports after the dialog has closed, because the event goes to the view
		// itself.
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 50, 0));
		assertEquals(Color.WHITE, picked);
	}
}
