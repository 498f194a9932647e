/* Stand-in for the old Google AdMob SDK's banner (com.google.ads): an empty view, no ad is shown. */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	/**
	 * This does nothing, unlike AdMob's loadAd, which fetches an ad into the view.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
