/*
 * Covers the paid ringtone feature. Until "item_functions_ringtone" is owned,
 * RingtoneSetActivity's toggle only opens BillingProcess; buyRingtone marks the item owned and
 * restores it first. Once bought, enabling copies the selected profile's sound asset to external
 * storage, inserts it into the media store and makes the returned uri the default ringtone, or
 * shows a toast when the profile has no sound. With "ringtoneEnabled" set and the call ringing,
 * PhoneStateBroadcastReceiver starts CallReceiverActivity, which shows the animation darkened and
 * finishes on a touch or when the call goes idle.
 */
package ch.papers.policeLight.ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.graphics.ColorUtils;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import appstore.AppStore;
import ch.papers.libs.screenlib.Animation;
import ch.papers.policeLight.R;
import ch.papers.policeLight.billing.BillingManager;
import ch.papers.policeLight.billing.BillingProcess;
import ch.papers.policeLight.database.AnimationORM;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);

	@Test
	public void unpaidToggleOpensBilling() {
		RingtoneSetActivity activity = Robolectric.setupActivity(RingtoneSetActivity.class);
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.ringtone_main_toggleButton);

		toggle.performClick();

		// Unpaid, the click only starts billing: the toggle stays off and no "ringtoneEnabled" key
		// is written.
		Intent billing = shadowOf(activity).getNextStartedActivity();
		assertEquals(BillingProcess.class.getName(), billing.getComponent().getClassName());
		assertEquals("item_functions_ringtone", billing.getStringExtra("key"));
		assertFalse(toggle.isChecked());
		assertFalse(prefs.contains("ringtoneEnabled"));
	}

	@Test
	public void enablingCopiesAndRegistersTheProfileSound() throws Exception {
		buyRingtone();
		// With no "animationID" stored the activity uses profile 1, whose asset the copy must
		// match byte for byte.
		String sound = AnimationORM.retrieveAnimation(1, context).getSoundAssetName();
		MediaStoreWithFilePaths media = new MediaStoreWithFilePaths();
		// Registering this provider under the media store authority makes the content resolver
		// send inserts to it, so the test can read what was registered.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		RingtoneSetActivity activity = Robolectric.setupActivity(RingtoneSetActivity.class);

		activity.findViewById(R.id.ringtone_main_toggleButton).performClick();

		assertTrue(prefs.getBoolean("ringtoneEnabled", false));
		// The copy always lands at this fixed path under media/ringtone, whatever the asset's own
		// name.
		File copy = new File(Environment.getExternalStorageDirectory(), "media/ringtone/papers.ogg");
		assertEquals(copy.getAbsolutePath(), media.registered.getAsString(MediaStore.MediaColumns.DATA));
		assertEquals(context.getString(R.string.app_name), media.registered.getAsString(MediaStore.Audio.Media.ARTIST));
		assertArrayEquals(context.getAssets().open(sound).readAllBytes(), Files.readAllBytes(copy.toPath()));
		// The default ringtone is set to the uri the insert returned, not to the file path.
		assertEquals(media.registeredUri, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void profileWithoutSoundShowsNoSoundText() {
		buyRingtone();
		// A new animation has no sound; storing its id under "animationID" makes the activity use
		// it.
		prefs.edit().putLong("animationID", AnimationORM.storeAnimation(new Animation("Silent"), context)).commit();
		RingtoneSetActivity activity = Robolectric.setupActivity(RingtoneSetActivity.class);

		activity.findViewById(R.id.ringtone_main_toggleButton).performClick();

		assertEquals(context.getString(R.string.ringtone_no_sound_text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ringingShowsMaskedAnimationUntilTouchOrCallEnds() {
		prefs.edit().putBoolean("ringtoneEnabled", true).commit();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The receiver reads the call state from the telephony manager, so the shadow state must
		// be set before the broadcast.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);

		// The receiver is called directly; the intent only needs the phone state action.
		new PhoneStateBroadcastReceiver().onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		Intent overlay = shadowOf(context).getNextStartedActivity();
		assertEquals(CallReceiverActivity.class.getName(), overlay.getComponent().getClassName());

		CallReceiverActivity touched = Robolectric.buildActivity(CallReceiverActivity.class, overlay).setup().get();
		View view = touched.findViewById(R.id.ringtone_callreceiver_view);
		int firstColor = AnimationORM.retrieveAnimation(1, context).getBlink(0).getColor();
		// The view's background is the profile's first blink colour with 0x99000000 composited
		// over it.
		assertEquals(ColorUtils.compositeColors(0x99000000, firstColor), ((ColorDrawable) view.getBackground()).getColor());
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Any touch down on the view finishes the activity.
		assertTrue(touched.isFinishing());

		// A second instance from the same intent stays open until the call state becomes idle,
		// which it observes without the looper being idled.
		CallReceiverActivity ended = Robolectric.buildActivity(CallReceiverActivity.class, overlay).setup().get();
		assertFalse(ended.isFinishing());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(ended.isFinishing());
	}

	/** Robolectric's media store refuses file paths (_data), which this app's target SDK may set. */
	static class MediaStoreWithFilePaths extends ContentProvider {
		/**
		 * Values of the latest insert and the uri returned for them, read back by the test.
		 */
		ContentValues registered;
		Uri registeredUri;

		@Override public Uri insert(Uri uri, ContentValues values) {
			registered = values;
			// Every insert gets id 1 appended to the table uri, so registeredUri is predictable.
			return registeredUri = ContentUris.withAppendedId(uri, 1);
		}
		@Override public String getType(Uri uri) {
			// Answers with the MIME type of the latest inserted values.
			return registered.getAsString(MediaStore.MediaColumns.MIME_TYPE);
		}
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private void buyRingtone() {
		// The restore records the owned item, so the ringtone screen treats the feature as paid.
		AppStore.markOwned(context, "item_functions_ringtone");
		new BillingManager(context).restoreTransactions();
	}
}
