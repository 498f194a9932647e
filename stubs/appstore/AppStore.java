/*
 * Stand-in for the app store's billing service. Billing is not rebuilt: the store takes no
 * payment, so it answers every purchase and restore as unpaid and refuses every promo code.
 * Only a test's own call to markOwned makes it report an item as owned.
 */
package appstore;

import android.content.Context;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class AppStore {
	/** Items owned by the user of each installed app, keyed by its application context. */
	private static final Map<Context, Set<String>> OWNED = new WeakHashMap<>();

	private AppStore() {
	}

	private static synchronized Set<String> owned(Context context) {
		Set<String> items = OWNED.get(context.getApplicationContext());
		if (items == null) {
			items = new HashSet<>();
			OWNED.put(context.getApplicationContext(), items);
		}
		return items;
	}

	/** Asks the store to buy item: true only when the store holds it as owned (paid). */
	public static boolean buy(Context context, String item) {
		return owned(context).contains(item);
	}

	/** The items the store holds as owned. */
	public static Set<String> restore(Context context) {
		return new HashSet<>(owned(context));
	}

	/** Promo codes: the stand-in store knows none. */
	public static boolean redeem(String promoCode) {
		return false;
	}

	/** For tests only: the store holds item as owned from now on. */
	public static void markOwned(Context context, String item) {
		owned(context).add(item);
	}
}
