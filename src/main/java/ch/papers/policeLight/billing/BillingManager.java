/*
 * Copies the store's owned items into the BillingWrapper record, then marks the restore as done.
 */
package ch.papers.policeLight.billing;

import android.content.Context;

import appstore.AppStore;

/**
 * Restores purchases made earlier (another install, a new version) from the store.
 */
public class BillingManager {
	private final Context context;

	public BillingManager(Context context) {
		this.context = context;
	}

	/**
	 * Records every item the store holds as owned, then sets "inappRestored" in "MY_PREFS", which
	 * DashboardActivity reads to restore only once per version.
	 */
	public void restoreTransactions() {
		// Only adds keys; an item the store no longer returns keeps its earlier true value.
		for (String key : AppStore.restore(context)) {
			BillingWrapper.setPurchased(key, context);
		}
		// The flag is set even when the store returns no keys. commit makes the write finish
		// before this returns.
		context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit()
				.putBoolean("inappRestored", true).commit();
	}
}
