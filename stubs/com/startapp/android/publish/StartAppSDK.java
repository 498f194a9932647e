/* Stand-in for the StartApp ad SDK: initialising it does nothing. */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	/**
	 * This ignores every argument, unlike StartApp's init, which sets the SDK up for appId.
	 */
	public static void init(Context context, String appId, SDKAdPreferences preferences, boolean returnAds) {
	}
}
