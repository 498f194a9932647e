/*
 * Decides ads from the purchase record through the application context held by AppInitializer.
 */
package ch.papers.policeLight.helpers;

import ch.papers.policeLight.billing.BillingWrapper;

/**
 * Which ads the newer screens show: none once "item_functions_addfree" is owned in the record of
 * purchases, else AdMob's.
 */
public class AdConfig {
	private static final AdConfig instance = new AdConfig();

	public static AdConfig getInstance() {
		return instance;
	}

	public boolean isAdFree() {
		// Needs AppInitializer.onCreate to have run first, or the context passed here is null.
		return BillingWrapper.isPurchased("item_functions_addfree", AppInitializer.getInstance());
	}

	/** AdMob's interstitial rather than StartApp's ad. */
	public boolean useAdMob() {
		// Always true, so the StartApp path is never chosen.
		return true;
	}
}
