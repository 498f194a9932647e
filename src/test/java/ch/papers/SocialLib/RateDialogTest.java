/*
 * Checks with Robolectric that RateDialog closes on its cancle_rate_btn without starting anything,
 * and that its ok_rate_btn closes it and opens the store app for the given package.
 */
package ch.papers.SocialLib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

	@Test
	public void rateOpensTheStoreAndCancelDismisses() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		RateDialog rate = new RateDialog("ch.papers.policeLight", activity, R.string.app_name);
		rate.show();
		rate.findViewById(R.id.cancle_rate_btn).performClick();
		assertFalse(rate.isShowing());
		// getNextStartedActivity returns and removes the next recorded intent, so null here means
		// the cancel click started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		rate = new RateDialog("ch.papers.policeLight", activity, R.string.app_name);
		rate.show();
		rate.findViewById(R.id.ok_rate_btn).performClick();
		assertFalse(rate.isShowing());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=ch.papers.policeLight", intent.getDataString());
	}
}
