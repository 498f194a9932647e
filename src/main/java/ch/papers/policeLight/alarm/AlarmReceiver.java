package ch.papers.policeLight.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import ch.papers.policeLight.ui.LightActivity;

/**
 * Receives a call from the Android system regarding the timed alarm by the user.
 *
 */
public class AlarmReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on so the alarm activity is visible when it
            // opens. The lock lapses after ten seconds; the light keeps its own screen on.
            PowerManager.WakeLock wl = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
            wl.acquire(10 * 1000L);

            Intent i = new Intent(context, LightActivity.class);
            // Missing extras throw here and land in the catch, which only logs. In that case the
            // activity is not started.
            i.putExtra("animationID", intent.getExtras().getLong("animationID"));
            i.putExtra("mode", LightActivity.Mode.NORMAL);
            // NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP reuses
            // a LightActivity already in the task.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
        catch (Exception e)
        {
            Log.e("ch.papers.policeLightPro", e.getMessage());
        }
    }
}
