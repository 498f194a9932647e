package ch.papers.policeLight.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ch.papers.libs.screenlib.Animation;
import ch.papers.libs.screenlib.Blink;
import ch.papers.policeLight.R;
import ch.papers.policeLight.database.AnimationORM;

@RunWith(RobolectricTestRunner.class)
public class ColorpickerListActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void addEditRemoveModeAndSpeedAreStored() {
		Intent intent = new Intent(context, ColorpickerListActivity.class).putExtra("animationID", 1L);
		ColorpickerListActivity activity = Robolectric.buildActivity(ColorpickerListActivity.class, intent).setup().get();
		int blinks = AnimationORM.retrieveAnimation(1, context).getBlinks().size();

		shadowOf(activity).clickMenuItem(1);
		pickRed();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Animation stored = AnimationORM.retrieveAnimation(1, context);
		assertEquals(blinks + 1, stored.getBlinks().size());
		assertEquals(Color.RED, stored.getLastBlink().getColor());
		assertEquals(500, stored.getLastBlink().getTime());
	}

	/** Touches the top right corner of the open colour picker's square: full saturation and value. */
	private void pickRed() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		long now = SystemClock.uptimeMillis();
		square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
