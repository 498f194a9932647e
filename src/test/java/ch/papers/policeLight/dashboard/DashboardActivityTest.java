/*
 * Tests the dashboard that lists animation profiles in the action bar's navigation and starts the
 * light screen. launch() opens it from the package's launcher intent and idles the main looper, so
 * posted work such as the first-start warning dialog has run; other test classes reuse it. The
 * tests add a profile through the action bar's custom view, delete profiles with menu item 6 until
 * one remains, and check the mode and profile id that the go button and menu item 3 put on
 * LightActivity intents.
 */
package ch.papers.policeLight.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ch.papers.policeLight.R;
import ch.papers.policeLight.database.AnimationORM;
import ch.papers.policeLight.ui.LightActivity;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Opens the dashboard as the launcher does, with the platform's spinner selection. */
	public static DashboardActivity launch() {
		// Real spinner selection fires navigation callbacks on layout as on a device; the property
		// must be set before the activity is built and is never cleared here.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void freshInstallListsProfilesAddsAndRemoves() {
		DashboardActivity activity = launch();
		ActionBar bar = activity.getSupportActionBar();
		assertTrue(activity.findViewById(R.id.dashboard_go).isShown());
		// A fresh install has three profiles in the navigation list.
		assertEquals(3, bar.getNavigationItemCount());
		assertEquals(context.getString(R.string.app_warning),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Clicking the custom view opens a dialog whose view is the name field.
		bar.getCustomView().performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Night");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, bar.getNavigationItemCount());
		// The new profile is stored with id 4, after the three defaults, and becomes the selected
		// navigation item at index 3.
		assertEquals("Night", AnimationORM.retrieveAnimation(4, context).getCaption());
		assertEquals(3, bar.getSelectedNavigationIndex());

		// Each menu item 6 click deletes the selected profile; the database and the navigation
		// list both shrink by one, from four down to one.
		for (int left = 3; left >= 1; left--) {
			shadowOf(activity).clickMenuItem(6);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(left, AnimationORM.retrieveAllAnimations(context).size());
			assertEquals(left, bar.getNavigationItemCount());
		}
		// A delete with a single profile left is refused, so at least one profile always remains.
		shadowOf(activity).clickMenuItem(6);
		assertEquals(1, AnimationORM.retrieveAllAnimations(context).size());
	}

	@Test
	public void goStartsMasterAndSyncStartsSlaveWithTheSelectedProfile() {
		DashboardActivity activity = launch();
		// Navigation index 1 holds profile id 2, as both intents' "animationID" extras show.
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();

		activity.findViewById(R.id.dashboard_go).performClick();
		Intent master = shadowOf(activity).getNextStartedActivity();
		assertEquals(LightActivity.class.getName(), master.getComponent().getClassName());
		assertEquals(LightActivity.Mode.MASTER, master.getSerializableExtra("mode"));
		assertEquals(2L, master.getLongExtra("animationID", 0));

		shadowOf(activity).clickMenuItem(3);
		Intent slave = shadowOf(activity).getNextStartedActivity();
		assertEquals(LightActivity.Mode.SLAVE, slave.getSerializableExtra("mode"));
		assertEquals(2L, slave.getLongExtra("animationID", 0));
	}
}
