/*
 * Lets the user pick a time of day and toggle a one-shot wake-up broadcast to AlarmReceiver that
 * carries the stored animation id. The alarm flag and timestamp live in the "MY_PREFS"
 * preferences, so onCreate can restore the picker, the toggle and the date label. onClick either
 * schedules through setAlarm, opens BillingProcess for the purchase and unchecks the toggle, or
 * clears the flag and cancels the pending broadcast. Setting and cancelling find the same alarm
 * through request code 357293055.
 */
package ch.papers.policeLight.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import ch.papers.policeLight.R;
import ch.papers.policeLight.billing.BillingProcess;
import ch.papers.policeLight.billing.BillingWrapper;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Schedules a one-shot alarm that opens LightActivity at the chosen time. Setting it requires the
 * "item_functions_alarm" purchase.
 */
public class AlarmSetActivity extends SherlockActivity implements android.view.View.OnClickListener
{
    /**
     * Holds isAlarmSet, alarmTimestamp and animationID, which are read again in later sessions.
     */
    SharedPreferences mPrefs;
    /**
     * Set by setAlarm; after a fresh onCreate it stays null until onClick looks the broadcast up
     * again.
     */
    PendingIntent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //========= Init SharedPreferences
        mPrefs = getSharedPreferences("MY_PREFS", MODE_PRIVATE);

        //========= SET THEME TO SHERLOCK ==========
        this.setTheme(R.style.Theme_Sherlock);

        //========= CONFIGURE ACTIONBAR ==========
        getSupportActionBar().setIcon(R.drawable.dashboard_alarm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_main);

        TimePicker timePicker = (TimePicker) findViewById(R.id.alarm_main_timePicker);
        timePicker.setIs24HourView(true);
        // With no stored alarm the timestamp defaults to 0, so the picker shows the hour and
        // minute of that instant in the local time zone.
        timePicker.setCurrentHour(new Date(mPrefs.getLong("alarmTimestamp", 0)).getHours());
        timePicker.setCurrentMinute(new Date(mPrefs.getLong("alarmTimestamp", 0)).getMinutes());

        findViewById(R.id.alarm_main_toggleButton).setOnClickListener(this);

        ToggleButton alarmToggle = (ToggleButton) findViewById(R.id.alarm_main_toggleButton);
        alarmToggle.setOnClickListener(this);
        alarmToggle.setChecked(mPrefs.getBoolean("isAlarmSet", false));
        if (mPrefs.getBoolean("isAlarmSet", false))
        {
            TextView alarmDate = (TextView) findViewById(R.id.alarm_main_alarmDate);
            SimpleDateFormat df = new SimpleDateFormat("MM / dd / yyyy");
            // The date label is filled only while the saved flag says an alarm is set.
            alarmDate.setText(df.format(new Date(mPrefs.getLong("alarmTimestamp", 0)).getTime()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up navigation finishes the activity; true is returned for every item, whatever its id.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }
        return true;
    }

    /**
     * Builds the next occurrence of the picked time: today at hour:minute:00, moved one day ahead
     * if that is already past. At 22:30, picking 07:15 gives 07:15:00 tomorrow and picking 23:00
     * gives 23:00:00 today.
     */
    private void setAlarm(){
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();

        TimePicker timePicker = (TimePicker) findViewById(R.id.alarm_main_timePicker);
        then.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        then.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        then.set(Calendar.SECOND, 0);

        if(now.after(then)){
            then.add(Calendar.DAY_OF_MONTH, 1);
        }

        //Write alarm settings into preferences
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putBoolean("isAlarmSet", true);
        // This timestamp feeds the picker and the date label on the next onCreate.
        prefsEditor.putLong("alarmTimestamp", then.getTime().getTime());
        prefsEditor.commit();

        //Get id of the animation to play(default is 1)
        long selectedAnimationId = mPrefs.getLong("animationID", 1);

        Intent intent = new Intent(this, AlarmReceiver.class);
        // The id defaults to 1 when none is stored; AlarmReceiver passes it on to LightActivity.
        intent.putExtra("animationID", selectedAnimationId);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, and set
        // with an equal PendingIntent replaces its earlier alarm, so repeated sets leave one
        // alarm.
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 357293055, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock milliseconds and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP,then.getTimeInMillis(), pendingIntent);

        TextView alarmDate = (TextView) findViewById(R.id.alarm_main_alarmDate);
        SimpleDateFormat df = new SimpleDateFormat("MM / dd / yyyy");
        alarmDate.setText(df.format(then.getTime()));
    }

    @Override
    public void onClick(View v)
    {
        // v is the toggle itself, and isChecked already shows the state after the click.
        ToggleButton button = (ToggleButton) v.findViewById(R.id.alarm_main_toggleButton);
        if (button.isChecked())
        {
            if(BillingWrapper.isPurchased("item_functions_alarm",getBaseContext()))
            {
                setAlarm();
            }
            else
            {
                // Reverts the toggle, since nothing was scheduled.
                button.setChecked(false);
                Intent i = new Intent(getBaseContext(), BillingProcess.class);
                i.putExtra("key", "item_functions_alarm");
                startActivity(i);
            }
        }
        else
        {
            ((TextView) findViewById(R.id.alarm_main_alarmDate)).setText("");

            SharedPreferences.Editor prefsEditor = mPrefs.edit();
            prefsEditor.putBoolean("isAlarmSet", false);
            prefsEditor.commit();

            // look up an alarm scheduled in an earlier session of this activity
            if (pendingIntent == null)
            {
                // Intent matching ignores extras, so this intent without the animation id still
                // finds the scheduled one; FLAG_NO_CREATE returns null rather than creating one.
                pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 357293055, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE);
            }

            // When no alarm is found, only the preference flag is cleared.
            if (pendingIntent != null)
            {
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
        }
    }
}
