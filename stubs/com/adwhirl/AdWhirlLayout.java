/* Stand-in for the AdWhirl ad SDK's banner layout: ads are not rebuilt, this view stays empty. */
package com.adwhirl;

import android.app.Activity;
import android.view.View;

public class AdWhirlLayout extends View {
	/**
	 * The key is ignored and no ad is fetched, unlike AdWhirl's layout.
	 */
	public AdWhirlLayout(Activity activity, String key) {
		super(activity);
	}
}
