/* Stand-in for the old Google AdMob SDK's interstitial (com.google.ads): never ready, never shown. */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	/**
	 * This is always false, unlike AdMob, where isReady becomes true once loadAd has fetched an
	 * ad.
	 */
	public boolean isReady() {
		return false;
	}

	public void show() {
	}
}
