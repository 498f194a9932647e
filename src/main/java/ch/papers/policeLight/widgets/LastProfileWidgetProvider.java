/*
 * Puts a home-screen widget button that opens the dashboard with the animation saved under
 * "animationID". onUpdate wires each widget's button to a WIDGET_BUTTON broadcast. onReceive
 * answers that action by starting DashboardActivity in NORMAL mode, then passes every broadcast to
 * the superclass, which routes update broadcasts to onUpdate.
 */
package ch.papers.policeLight.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import ch.papers.policeLight.R;
import ch.papers.policeLight.ui.LightActivity;
import ch.papers.policeLight.dashboard.DashboardActivity;

public class LastProfileWidgetProvider extends AppWidgetProvider {
	public static String WIDGET_BUTTON="ch.papers.policeLight.widgets.LastProfileWidgetProvider.WIDGET_BUTTON";
	public static SharedPreferences preferences;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// perform this loop procedure for each App Widget that belongs to this provider
		for (int i=0; i<appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];
		
			// Clicking the widget button sends a WIDGET_BUTTON broadcast
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_last_profile);
			Intent intent = new Intent(WIDGET_BUTTON);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// Request code 0 and a single action mean all widgets share one PendingIntent.
			// FLAG_UPDATE_CURRENT replaces its extras, so it ends up holding the last widget's id,
			// which onReceive never reads.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.btnLastProfileWidget, pendingIntent);
			
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
    @Override
    public void onReceive(Context context, Intent intent) {

        if (WIDGET_BUTTON.equals(intent.getAction())) {
        	Intent i = new Intent(context, DashboardActivity.class);
        	SharedPreferences pref = context.getSharedPreferences("MY_PREFS",Context.MODE_PRIVATE);
		    
        	// Animation 1 is used when no "animationID" is stored.
        	i.putExtra("animationID", pref.getLong("animationID",1));
    		i.putExtra("mode", LightActivity.Mode.NORMAL);
    		// Needed because the activity is started from a receiver's context rather than from an
    		// activity.
    		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		context.startActivity(i);

        }
        
        super.onReceive(context, intent);
}
}
