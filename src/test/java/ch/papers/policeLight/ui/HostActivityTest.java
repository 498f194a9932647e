/*
 * Tests HostActivity, which swaps fragments in content_frame from a navigation drawer and launches
 * other screens. start keeps the controller so tests can pause, resume, recreate and destroy;
 * shown, drawer, click and confirm each idle the main looper so posted transactions and dialogs
 * have run before checks. Profiles appear in a toolbar spinner followed by one "new profile" entry
 * and are read back through AnimationDatabase and the "MY_PREFS" keys "animationID" and
 * "animationCaption". Further tests cover the useWidget, flashlight and promo extras and the
 * rating dialog that follows six light sessions.
 */
package ch.papers.policeLight.ui;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Map;

import ch.papers.policeLight.R;
import ch.papers.policeLight.alarm.AlarmSetActivity;
import ch.papers.policeLight.colorpicker.ColorpickerListActivity;
import ch.papers.policeLight.helpers.database.AnimationDatabase;
import ch.papers.policeLight.ringtone.RingtoneSetActivity;
import ch.papers.policeLight.ui.flashlight.FlashlightFragment;
import ch.papers.policeLight.ui.light.LightFragment;
import ch.papers.policeLight.ui.morse.MorseFragment;
import ch.papers.rating.FeedbackFragment;
import ch.papers.rating.RatingDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {
	/**
	 * Kept so tests can drive the lifecycle after setup; activity must be fetched again after a
	 * recreate.
	 */
	private ActivityController<HostActivity> controller;
	private HostActivity activity;

	/** Spinner selections call back on layout, as on a device, not at once (which would loop). */
	@BeforeClass
	public static void realSpinnerSelection() {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@AfterClass
	public static void clearSpinnerSelection() {
		// Cleared so the property does not carry into test classes run later in the same JVM.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	private void start(Intent intent) {
		controller = Robolectric.buildActivity(HostActivity.class, intent).setup();
		activity = controller.get();
	}

	private Intent intent() {
		return new Intent(RuntimeEnvironment.getApplication(), HostActivity.class);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fragment shown() {
		idle();
		// Idling first commits pending fragment transactions, so the lookup finds the current
		// screen.
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private void drawer(int id) {
		((NavigationView) activity.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(id, 0);
		idle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS", 0);
	}

	private Map<Long, String> names() {
		return AnimationDatabase.getInstance().getAnimationNames(activity);
	}

	/**
	 * Depth-first search that returns the first view of the type, the root included, or null when
	 * none matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		// The instanceof check in the condition means leaf views run no iterations.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	/** Types text into the latest dialog's field and presses its positive button. */
	private void confirm(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With text null only the button is pressed, for dialogs that have no field.
		if (text != null) find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
		((AlertDialog) dialog).getButton(BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void opensWithLightPageProfileListAndWarningOnFirstStartOnly() {
		start(intent());
		assertTrue(shown() instanceof LightFragment);
		Spinner profiles = find(activity.findViewById(R.id.toolbar), Spinner.class);
		assertEquals(names().size() + 1, profiles.getAdapter().getCount()); // + "new profile"
		// A fresh install shows the warning dialog on its first start.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		controller.pause().stop().destroy();
		// Resetting forgets the earlier dialog, so the null below proves the second start opened
		// none.
		ShadowDialog.reset();
		start(intent());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void selectsAndAddsProfiles() {
		start(intent());
		// names() keeps the spinner's order, so its second key belongs to navigation item 1.
		long second = new ArrayList<>(names().keySet()).get(1);
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		assertEquals(second, prefs().getLong("animationID", 0));
		assertEquals(names().get(second), prefs().getString("animationCaption", null));

		// The "new profile" entry sits after every name, so its index equals names().size().
		activity.getSupportActionBar().setSelectedNavigationItem(names().size()); // "new profile"
		idle();
		confirm("Mine");
		long added = prefs().getLong("animationID", 0);
		assertEquals("Mine", names().get(added));
		assertEquals("Mine", prefs().getString("animationCaption", null));
		// Adding a profile also turns the light pager to page 2.
		assertEquals(2, ((ViewPager) activity.lightFragment.getView()).getCurrentItem());
	}

	@Test
	public void addsProfileAfterRecreation() {
		start(intent());
		activity.lightFragment.setCurrentPage(2);
		controller.recreate();
		// recreate builds a new activity instance, so the old reference would point at a destroyed
		// one.
		activity = controller.get();
		activity.getSupportActionBar().setSelectedNavigationItem(names().size()); // "new profile"
		idle();
		confirm("Mine");
		long added = prefs().getLong("animationID", 0);
		assertEquals("Mine", names().get(added));
		// After recreation the spinner selects the new id and its blink list is empty.
		assertEquals(added, find(activity.findViewById(R.id.toolbar), Spinner.class).getSelectedItemId());
		assertEquals(2, ((ViewPager) activity.lightFragment.getView()).getCurrentItem());
		assertEquals(0, ((ListView) activity.findViewById(R.id.blinkList)).getAdapter().getCount());
	}

	@Test
	public void duplicatesAndDeletesProfiles() {
		start(intent());
		// A separate adapter on the activity gives drop-down rows with copy and delete buttons
		// once setEditable(true) is set.
		ProfileAdapter adapter = new ProfileAdapter(activity, activity);
		adapter.setEditable(true);
		adapter.getDropDownView(0, null, null).findViewById(R.id.profileCopy).performClick();
		confirm("Copy");
		long copy = prefs().getLong("animationID", 0);
		assertEquals("Copy", names().get(copy));

		// reload picks up the new copy, so getPositionById can find its row.
		adapter.reload();
		adapter.getDropDownView(adapter.getPositionById(copy), null, null).findViewById(R.id.profileDelete).performClick();
		// The delete confirmation has no text field.
		confirm(null);
		assertFalse(names().containsKey(copy));
		// Deleting the selected profile falls back to the first remaining one.
		assertEquals(new ArrayList<>(names().keySet()).get(0), (Long) prefs().getLong("animationID", 0));
	}

	@Test
	public void drawerItemsShowTheirScreens() {
		start(intent());
		drawer(R.id.id_flashlight);
		assertTrue(shown() instanceof FlashlightFragment);
		drawer(R.id.id_morse);
		assertTrue(shown() instanceof MorseFragment);
		drawer(R.id.id_feedback);
		assertTrue(shown() instanceof FeedbackFragment);
		drawer(R.id.id_light);
		assertSame(activity.lightFragment, shown());
		drawer(R.id.id_ringtone);
		// Ringtone, alarm and SOS items start activities instead of swapping a fragment.
		assertEquals(RingtoneSetActivity.class.getName(), next().getComponent().getClassName());
		drawer(R.id.id_alarm);
		assertEquals(AlarmSetActivity.class.getName(), next().getComponent().getClassName());
		drawer(R.id.id_sos);
		Intent sos = next();
		assertEquals(LightActivity.Mode.MORSE, sos.getSerializableExtra("mode"));
		assertEquals("SOS", sos.getStringExtra("text"));
		drawer(R.id.id_wear);
		// The wear item only stores a flag; it starts nothing.
		assertTrue(prefs().getBoolean("WEAR_NOTIFICATION", false));
		for (int id : new int[]{R.id.id_papers, R.id.id_facebook, R.id.id_market}) {
			drawer(id);
			// Each of these three items opens a link through ACTION_VIEW.
			assertEquals(Intent.ACTION_VIEW, next().getAction());
		}
	}

	@Test
	public void lightPageStartsProfileAndListsItsBlinksForEditing() {
		start(intent());
		long id = prefs().getLong("animationID", 1);
		click(R.id.lightStart);
		// The light screen is started for a result with request code 2000; the rating flow counts
		// those returns.
		ShadowActivity.IntentForResult light = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2000, light.requestCode);
		assertEquals(LightActivity.Mode.NORMAL, light.intent.getSerializableExtra("mode"));
		assertEquals(id, light.intent.getLongExtra("animationID", 0));

		// Page 2 of the light pager holds the blink list of the selected profile.
		activity.lightFragment.setCurrentPage(2);
		idle();
		ListView blinks = (ListView) activity.findViewById(R.id.blinkList);
		assertEquals(AnimationDatabase.getInstance().getAnimation(id, activity).getBlinks().size(),
				blinks.getAdapter().getCount());
		click(R.id.blinksEdit);
		Intent edit = next();
		assertEquals(ColorpickerListActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getLongExtra("animationID", 0));
	}

	@Test
	public void morseTextStartsMorseLight() {
		start(intent());
		drawer(R.id.id_morse);
		((EditText) activity.findViewById(R.id.morseText)).setText("HELP");
		click(R.id.morseStart);
		Intent morse = next();
		assertEquals(LightActivity.Mode.MORSE, morse.getSerializableExtra("mode"));
		assertEquals("HELP", morse.getStringExtra("text"));
	}

	@Test
	public void flashlightSwitchesTorch() {
		CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
		// A camera with default characteristics gives the torch a camera id "0" to switch.
		shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
		start(intent());
		drawer(R.id.id_flashlight);
		click(R.id.flashlightSwitch);
		// Each click of the switch toggles the torch on camera 0.
		assertTrue(shadowOf(cameras).getTorchMode("0"));
		click(R.id.flashlightSwitch);
		assertFalse(shadowOf(cameras).getTorchMode("0"));
	}

	@Test
	public void feedbackIsSentByEmail() {
		start(intent());
		drawer(R.id.id_feedback);
		((EditText) activity.findViewById(R.id.feedbackText)).setText("Great");
		click(R.id.feedbackSend);
		Intent mail = next();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("Great", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void widgetIntentStartsStoredProfileOnce() {
		prefs().edit().putLong("animationID", 2).commit();
		start(intent().putExtra("useWidget", true));
		Intent light = next();
		// The widget extra starts the light screen at once with the stored profile, here id 2.
		assertEquals(2, light.getLongExtra("animationID", 0));
		assertEquals(LightActivity.Mode.NORMAL, light.getSerializableExtra("mode"));
		controller.pause().resume();
		// Pause and resume start nothing further, so the extra is acted on only once.
		assertNull(next());
	}

	@Test
	public void flashlightIntentShowsFlashlightAndPromoCodeIsRefused() {
		// Both extras work on one start: the flashlight page opens and the promo code is refused.
		start(intent().putExtra("flashlight", true).putExtra("promo", "FREE"));
		assertTrue(shown() instanceof FlashlightFragment);
		assertEquals(activity.getString(R.string.promo_refused), ShadowToast.getTextOfLatestToast());
		// the screen chosen afterwards stays on a resume
		drawer(R.id.id_light);
		controller.pause().resume();
		assertTrue(shown() instanceof LightFragment);
	}

	/** Six light sessions return to the activity; the sixth brings the rating dialog, whose star is tapped. */
	private void rateAfterSixSessions(int star) {
		start(intent());
		// The loop checks before each session that no rating dialog has come yet; the light result
		// is fed back with RESULT_OK.
		for (int session = 1; session <= 6; session++) {
			assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
			click(R.id.lightStart);
			shadowOf(activity).receiveResult(next(), Activity.RESULT_OK, null);
		}
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		RatingBar bar = find(dialog.getWindow().getDecorView(), RatingBar.class);
		int width = bar.getWidth();
		bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertEquals(bar.getMeasuredWidth(), width); // five stars, not stretched to the dialog
		// Centre of the chosen star across the padded width; for example, padding 0 and width 250
		// give star 4 an x of 3.5 × 50 = 175.
		float x = bar.getPaddingLeft() + (star - 0.5f) * (width - bar.getPaddingLeft() - bar.getPaddingRight()) / 5;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
		// Down and up at one point set the rating to that whole star.
		assertEquals(star, bar.getRating(), 0);
		confirm(null);
	}

	private boolean logged(String event) {
		// Reads the log lines written under the "Analytics" tag and matches the exact rated
		// message.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics"))
			if (item.msg.equals("FEEDBACK RATED " + event)) return true;
		return false;
	}

	@Test
	public void highRatingOpensStorePage() {
		rateAfterSixSessions(4);
		// A rating of 4 opens this package's store page through a market uri.
		assertEquals("market://details?id=" + activity.getPackageName(), next().getDataString());
		assertTrue(logged("Google"));
	}

	@Test
	public void lowRatingOpensFeedback() {
		rateAfterSixSessions(2);
		assertTrue(logged("Internal 20"));
		// A rating of 2 is logged as "Internal 20" and switches the host to the feedback screen.
		assertTrue(shown() instanceof FeedbackFragment);
	}
}
