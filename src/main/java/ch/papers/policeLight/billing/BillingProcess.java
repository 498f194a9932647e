/*
 * A screenless step: onCreate reads the item key, asks AppStore.buy, records the key on success,
 * toasts the outcome either way and finishes.
 */
package ch.papers.policeLight.billing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import appstore.AppStore;
import ch.papers.policeLight.R;

/**
 * Started with the extra "key" of the item to buy: asks the store to buy it, records it when the
 * store answers paid, else says that it was not paid; then finishes.
 */
public class BillingProcess extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the caller gave no "key" extra; it is passed to the store as it is.
		String key = getIntent().getStringExtra("key");
		// The purchase answer is synchronous here, which is why the whole flow fits in onCreate.
		if (AppStore.buy(this, key)) {
			BillingWrapper.setPurchased(key, this);
			Toast.makeText(this, R.string.billing_purchased, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, R.string.billing_unpaid, Toast.LENGTH_LONG).show();
		}
		// Finishing in onCreate closes the activity right after the toast is queued.
		finish();
	}
}
