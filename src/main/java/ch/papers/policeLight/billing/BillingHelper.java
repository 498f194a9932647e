/*
 * A process-wide singleton whose init() builds a BillingManager on the activity and restores
 * purchases from the store on every call.
 */
package ch.papers.policeLight.billing;

import android.app.Activity;

/**
 * The newer screens' link to the store: brings the record of purchases up to date with it.
 */
public class BillingHelper {
	private static final BillingHelper instance = new BillingHelper();

	public static BillingHelper getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		new BillingManager(activity).restoreTransactions();
	}
}
