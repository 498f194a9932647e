/*
 * Reads and writes the purchase record in the private preferences file "purchases", one boolean
 * per item key.
 */
package ch.papers.policeLight.billing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one record of purchases: the preferences file "purchases", where an item key is true once
 * the store has said that it is owned. Every purchase check of the app reads it here.
 */
public class BillingWrapper {

	public static boolean isPurchased(String key, Context context) {
		// A key that was never recorded reads as false.
		return record(context).getBoolean(key, false);
	}

	/** Only for what the store has answered as owned. */
	static void setPurchased(String key, Context context) {
		// Package-private, so only the billing classes can mark an item owned; commit writes
		// before this returns.
		record(context).edit().putBoolean(key, true).commit();
	}

	private static SharedPreferences record(Context context) {
		return context.getSharedPreferences("purchases", Context.MODE_PRIVATE);
	}
}
