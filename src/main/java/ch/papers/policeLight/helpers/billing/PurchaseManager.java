/*
 * A singleton that, after setup, redeems promo codes and brings the record of purchases up to date
 * through BillingManager after a store result.
 */
package ch.papers.policeLight.helpers.billing;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import appstore.AppStore;
import ch.papers.policeLight.R;
import ch.papers.policeLight.billing.BillingManager;

/**
 * Purchases of the newer screens, on the same store and record of purchases as the dashboard's.
 */
public class PurchaseManager {
	private static final PurchaseManager instance = new PurchaseManager();
	/**
	 * Must be set by setup before the other methods are called; they all use it.
	 */
	private Activity activity;

	public static PurchaseManager getInstance() {
		return instance;
	}

	public void setup(Activity activity) {
		this.activity = activity;
	}

	/** The store redeems the code or refuses it; what it unlocks is then restored from it. */
	public void redeemPromoCode(String code) {
		// On success everything the store now holds is restored, not just the item for this code.
		if (AppStore.redeem(code)) {
			new BillingManager(activity).restoreTransactions();
		} else {
			Toast.makeText(activity, R.string.promo_refused, Toast.LENGTH_LONG).show();
		}
	}

	/** A result may follow a purchase in the store: the record is brought up to date from it. */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The request and result codes are ignored; every result triggers a full restore.
		new BillingManager(activity).restoreTransactions();
	}
}
