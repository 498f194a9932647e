/*
 * Checks AlarmSetActivity against Robolectric's AlarmManager and the MY_PREFS preferences. Without
 * the alarm purchase, the toggle opens the billing screen and sets nothing. With it, the toggle
 * schedules one alarm for the picked time and stores that time and a set flag, and a second toggle
 * clears both. The fired alarm's saved intent goes to AlarmReceiver, which must start
 * LightActivity on the chosen profile and hold a wake lock only for a limited time.
 */
package ch.papers.policeLight.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;

import appstore.AppStore;
import ch.papers.policeLight.R;
import ch.papers.policeLight.billing.BillingManager;
import ch.papers.policeLight.billing.BillingProcess;
import ch.papers.policeLight.ui.LightActivity;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
	private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

	@Test
	public void unpaidToggleOpensBillingAndSetsNothing() {
		AlarmSetActivity activity = Robolectric.setupActivity(AlarmSetActivity.class);
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.alarm_main_toggleButton);

		toggle.performClick();

		Intent billing = shadowOf(activity).getNextStartedActivity();
		assertEquals(BillingProcess.class.getName(), billing.getComponent().getClassName());
		assertEquals("item_functions_alarm", billing.getStringExtra("key"));
		// The toggle falls back to unchecked, so its state still matches having no alarm.
		assertFalse(toggle.isChecked());
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
		assertFalse(prefs.getBoolean("isAlarmSet", false));
	}

	@Test
	public void paidAlarmIsScheduledStoredFiredAndCancelled() {
		AppStore.markOwned(context, "item_functions_alarm");
		// Records the alarm item as owned and restores purchases, so the activity treats the
		// feature as paid.
		new BillingManager(context).restoreTransactions();
		// This is the profile the fired alarm must start.
		prefs.edit().putLong("animationID", 2).commit();
		AlarmSetActivity activity = Robolectric.setupActivity(AlarmSetActivity.class);
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.alarm_main_toggleButton);

		// a time two minutes ago rings tomorrow
		long delay = pickAndToggle(activity, -2) - System.currentTimeMillis();
		// Two minutes ago has already passed today, so the alarm goes to the next day and the
		// delay must fall between 23 and 24 hours.
		assertTrue(delay > 23 * 3600000L && delay <= 24 * 3600000L);
		// Turns the first alarm off so that only the next one stays scheduled.
		toggle.performClick();
		// a time two minutes ahead rings today
		long trigger = pickAndToggle(activity, 2);
		assertTrue(trigger - System.currentTimeMillis() <= 2 * 60000L);
		assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
		assertEquals(trigger, prefs.getLong("alarmTimestamp", 0));
		assertTrue(prefs.getBoolean("isAlarmSet", false));

		// The PendingIntent's saved intent is what the system would deliver when the alarm fires.
		Intent fired = shadowOf(shadowOf(alarmManager).peekNextScheduledAlarm().operation).getSavedIntent();
		new AlarmReceiver().onReceive(context, fired);
		Intent light = shadowOf(context).getNextStartedActivity();
		assertEquals(LightActivity.class.getName(), light.getComponent().getClassName());
		assertEquals(2, light.getLongExtra("animationID", 0));
		assertEquals(LightActivity.Mode.NORMAL, light.getSerializableExtra("mode"));
		// the wake lock that turned the screen on lapses
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		// One minute later the lock must have let go without any further call.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		assertFalse(wakeLock.isHeld());

		toggle.performClick();
		// The default of true makes this fail unless the flag is stored as false.
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
		assertFalse(prefs.getBoolean("isAlarmSet", true));
	}

	/**
	 * Sets the picker to now plus the given minutes, toggles the alarm on, and returns the trigger
	 * time of the next scheduled alarm.
	 */
	private long pickAndToggle(AlarmSetActivity activity, int minutes) {
		Calendar time = Calendar.getInstance();
		time.add(Calendar.MINUTE, minutes);
		TimePicker picker = (TimePicker) activity.findViewById(R.id.alarm_main_timePicker);
		picker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
		picker.setCurrentMinute(time.get(Calendar.MINUTE));
		activity.findViewById(R.id.alarm_main_toggleButton).performClick();
		return shadowOf(alarmManager).peekNextScheduledAlarm().triggerAtTime;
	}
}
