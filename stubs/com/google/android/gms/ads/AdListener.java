/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the stand-in ads never call it. */
package com.google.android.gms.ads;

public abstract class AdListener {
	/**
	 * Only onAdClosed exists here. The SDK's class also has onAdLoaded and onAdFailedToLoad.
	 */
	public void onAdClosed() {
	}
}
