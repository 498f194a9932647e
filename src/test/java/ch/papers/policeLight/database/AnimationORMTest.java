/*
 * Checks AnimationORM's round trip through the app's profile database: storing returns a new id,
 * updating rewrites that row's blinks, retrieveAllAnimations is a map keyed by id, and removing
 * deletes only that row. A row is also read through ProfileTableAdapter and parsed by
 * PoliceAnimation, proving both layers share one stored JSON format. A further test checks that
 * DBUtils.exportDB copies the "animationProfiles" database file byte for byte to external storage.
 */
package ch.papers.policeLight.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;

import ch.papers.libs.screenlib.Animation;
import ch.papers.libs.screenlib.Blink;
import ch.papers.libs.screenlib.PoliceAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationORMTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void storesRetrievesUpdatesListsAndRemovesAnimations() throws Exception {
		// the database is made on first use with its default profiles
		assertFalse(AnimationORM.retrieveAnimation(1, context).getBlinks().isEmpty());

		Animation animation = new Animation("Test");
		animation.addBlink(new Blink(Color.RED, 100));
		long id = AnimationORM.storeAnimation(animation, context);
		assertEquals(Color.RED, AnimationORM.retrieveAnimation(id, context).getBlink(0).getColor());

		animation.addBlink(new Blink(Color.BLUE, 200));
		AnimationORM.updateAnimation(id, animation, context);
		assertEquals(2, AnimationORM.retrieveAllAnimations(context).get(id).getBlinks().size());

		// the older screens read the same rows
		PoliceAnimation old = new PoliceAnimation(null, "");
		// Column 2 of the fetched profile row holds the JSON text that PoliceAnimation parses.
		old.fromJSONString(new ProfileTableAdapter(context).open().fetchProfile(id).getString(2));
		assertEquals("Test", old.getCaption());
		assertEquals(Color.BLUE, old.getBlink(1).getColor());

		AnimationORM.removeAnimation(id, context);
		assertFalse(AnimationORM.retrieveAllAnimations(context).containsKey(id));
		// Removing one id leaves the default profile 1 in place.
		assertTrue(AnimationORM.retrieveAllAnimations(context).containsKey(1L));
	}

	@Test
	public void exportDBCopiesTheAppsDatabase() throws Exception {
		// The first retrieve creates the database file, so the export has something to copy.
		AnimationORM.retrieveAnimation(1, context);
		DBUtils.exportDB(context);
		assertArrayEquals(Files.readAllBytes(context.getDatabasePath("animationProfiles").toPath()),
				Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "animationProfiles").toPath()));
	}

	@Test
	public void retrievingAnUnknownIdThrows() {
		// An unknown id surfaces as an IndexOutOfBoundsException rather than a null animation.
		assertThrows(IndexOutOfBoundsException.class, () -> AnimationORM.retrieveAnimation(999, context));
	}
}
