/*
 * Exercises in-app billing: the purchase screen opened for an item key, restoring owned items
 * through BillingManager, and promo-code redemption through PurchaseManager. Each test checks what
 * the rest of the app reads afterwards: the latest toast, the flag BillingWrapper.isPurchased
 * reports, AdConfig's ad-free state and, after a restore, the "inappRestored" preference in
 * "MY_PREFS".
 */
package ch.papers.policeLight.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appstore.AppStore;
import ch.papers.policeLight.R;
import ch.papers.policeLight.helpers.AdConfig;
import ch.papers.policeLight.helpers.billing.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void billingProcessAnswersUnpaidAndRecordsNothing() {
		// The item travels as the "key" extra; the activity answers with the unpaid toast and
		// finishes during create, so no resume or idle is needed before the checks.
		Intent intent = new Intent(context, BillingProcess.class).putExtra("key", "item_functions_alarm");
		Activity activity = Robolectric.buildActivity(BillingProcess.class, intent).create().get();

		assertEquals(context.getString(R.string.billing_unpaid), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertFalse(BillingWrapper.isPurchased("item_functions_alarm", context));
	}

	@Test
	public void restoredPurchaseIsRecordedForChecksAndAds() {
		AppStore.markOwned(context, "item_functions_addfree");
		// Owning an item alone leaves ads on; only the restore below records it for AdConfig and
		// BillingWrapper.
		assertFalse(AdConfig.getInstance().isAdFree());

		new BillingManager(context).restoreTransactions();

		assertTrue(BillingWrapper.isPurchased("item_functions_addfree", context));
		assertTrue(AdConfig.getInstance().isAdFree());
		assertTrue(context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getBoolean("inappRestored", false));
	}

	@Test
	public void promoCodeIsRefused() {
		// PurchaseManager is a singleton and must be set up with an activity before it can redeem
		// a code.
		PurchaseManager.getInstance().setup(Robolectric.setupActivity(Activity.class));

		PurchaseManager.getInstance().redeemPromoCode("FREE");

		assertEquals(context.getString(R.string.promo_refused), ShadowToast.getTextOfLatestToast());
		assertFalse(AdConfig.getInstance().isAdFree());
	}
}
