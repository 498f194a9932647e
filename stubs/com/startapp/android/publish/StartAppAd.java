/* Stand-in for the StartApp ad SDK's ad: loads and shows nothing. */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}

	/**
	 * loadAd and showAd do nothing here, unlike StartApp's, which fetch and display an ad.
	 */
	public void loadAd() {
	}

	public void showAd() {
	}
}
