/*
 * Checks that the sound list opened from the dashboard's menu item 2 writes the chosen sound into
 * the animation named by the intent's "animationID" and then finishes. Row 1 is "horn", stored as
 * the asset path "sounds/horn.wav"; reopening shows that row checked, and choosing row 0 clears
 * the sound.
 */
package ch.papers.policeLight.soundlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch.papers.policeLight.dashboard.DashboardActivity;
import ch.papers.policeLight.dashboard.DashboardActivityTest;
import ch.papers.policeLight.database.AnimationORM;

@RunWith(RobolectricTestRunner.class)
public class SoundListActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void setsAndClearsTheSound() {
		DashboardActivity dashboard = DashboardActivityTest.launch();
		shadowOf(dashboard).clickMenuItem(2);
		Intent intent = shadowOf(dashboard).getNextStartedActivity();
		long id = intent.getLongExtra("animationID", 0);

		// The list is built from the same intent, so it edits the dashboard's selected profile.
		SoundListActivity activity = Robolectric.buildActivity(SoundListActivity.class, intent).setup().get();
		ListView list = activity.getListView();
		assertEquals("horn", list.getItemAtPosition(1));
		shadowOf(list).performItemClick(1);
		assertEquals("sounds/horn.wav", AnimationORM.retrieveAnimation(id, context).getSoundAssetName());
		assertTrue(activity.isFinishing());

		// A fresh activity from the same intent marks the stored sound as the checked row.
		activity = Robolectric.buildActivity(SoundListActivity.class, intent).setup().get();
		assertEquals(1, activity.getListView().getCheckedItemPosition());
		shadowOf(activity.getListView()).performItemClick(0);
		assertEquals("", AnimationORM.retrieveAnimation(id, context).getSoundAssetName());
	}
}
