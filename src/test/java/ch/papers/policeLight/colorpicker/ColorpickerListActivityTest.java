/*
 * Drives the blink editor of one animation, opened from the dashboard's menu. The test adds, edits
 * and removes blinks, then sets the overlay and speed. Every check reads the animation back
 * through AnimationORM, so it proves what was stored rather than what the list shows. Two helpers
 * send real touch events: pickColour optionally touches the colour picker's saturation and
 * brightness square, and longPress holds a list row past the platform's long-press timeout.
 */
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
import android.view.ViewConfiguration;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ch.papers.libs.screenlib.Animation;
import ch.papers.libs.screenlib.Blink;
import ch.papers.policeLight.R;
import ch.papers.policeLight.dashboard.DashboardActivity;
import ch.papers.policeLight.dashboard.DashboardActivityTest;
import ch.papers.policeLight.database.AnimationORM;

@RunWith(RobolectricTestRunner.class)
public class ColorpickerListActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void addEditRemoveModeAndSpeedAreStored() {
		DashboardActivity dashboard = DashboardActivityTest.launch();
		shadowOf(dashboard).clickMenuItem(1);
		Intent intent = shadowOf(dashboard).getNextStartedActivity();
		ColorpickerListActivity activity = Robolectric.buildActivity(ColorpickerListActivity.class, intent).setup().get();
		// The editor works on the animation named by the intent's "animationID"; blinks keeps the
		// starting count so the checks hold whatever profile the dashboard had selected.
		long id = intent.getLongExtra("animationID", 0);
		int blinks = AnimationORM.retrieveAnimation(id, context).getBlinks().size();

		shadowOf(activity).clickMenuItem(1);
		pickColour(true);
		// Confirming the colour opens a list dialog for the duration; the assertions show that
		// item 1 gives 500 and item 0 below gives 1000.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Animation stored = AnimationORM.retrieveAnimation(id, context);
		assertEquals(blinks + 1, stored.getBlinks().size());
		assertEquals(Color.RED, stored.getLastBlink().getColor());
		assertEquals(500, stored.getLastBlink().getTime());

		ListView list = activity.getListView();
		shadowOf(list).performItemClick(0);
		// Editing row 0 without touching the square keeps its colour and changes only its time.
		pickColour(false);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Blink first = AnimationORM.retrieveAnimation(id, context).getBlink(0);
		assertEquals(stored.getBlink(0).getColor(), first.getColor());
		assertEquals(1000, first.getTime());

		// a long press removes the blink and opens no editor on the row that moves up
		AlertDialog lastDialog = ShadowAlertDialog.getLatestAlertDialog();
		longPress(list.getChildAt(0));
		// The latest dialog still being the same object proves the long press opened no editor.
		assertEquals(lastDialog, ShadowAlertDialog.getLatestAlertDialog());
		stored = AnimationORM.retrieveAnimation(id, context);
		assertEquals(blinks, stored.getBlinks().size());
		// With the first blink removed, the blink that moved into index 0 has a time of 100.
		assertEquals(100, stored.getBlink(0).getTime());

		shadowOf(activity).clickMenuItem(2);
		// Menu items 2 and 3 each open a list dialog; the checks show that item 1 of the first
		// sets the led_background overlay and item 3 of the second sets a blink speed of 2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(activity).clickMenuItem(3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		stored = AnimationORM.retrieveAnimation(id, context);
		assertEquals(R.drawable.led_background, stored.getOverlayDrawableReference());
		assertEquals(2f, stored.getBlinkSpeed(), 0);
	}

	/** Holds a row down for longer than the long-press timeout, after the list has laid out. */
	private void longPress(View row) {
		ListView list = (ListView) row.getParent();
		// Idling first lets the list lay out its rows, so the row's width, top and height are not
		// zero.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		float x = row.getWidth() / 2f;
		// The event goes to the list, not the row, so y is in list coordinates and needs the row's
		// top added.
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// idleFor advances the main looper clock, which runs the pending long-press callback; 200
		// ms past the timeout leaves a margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		// Reusing down as the down time marks the release as the end of the same gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the open colour picker's colour, after touching the top right corner of its square
	 * (full saturation and value: red from the black or white hue 0) when toRed.
	 */
	private void pickColour(boolean toRed) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The square's id comes from the colour picker library's own resources.
		View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		long now = SystemClock.uptimeMillis();
		if (toRed) {
			// x at the square's full width with y at 0 is its top right corner.
			square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling after the positive click runs posted work, such as showing the duration dialog
		// the caller then answers.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
