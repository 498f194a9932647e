package ch.papers.policeLight.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import ch.papers.policeLight.R;
import ch.papers.policeLight.ui.LightActivity;
import ch.papers.policeLight.dashboard.DashboardActivity;

public class ProfileWidgetProvider extends AppWidgetProvider {
	public static String WIDGET_BUTTON = "ch.papers.policeLight.widgets.ProfileWidgetProvider.WIDGET_BUTTON";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// perform this loop procedure for each App Widget that belongs to this provider
		SharedPreferences sharedPref = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
		
		for (int i = 0; i < appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];

			// Clicking the widget button sends a WIDGET_BUTTON broadcast carrying this widget's id
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_profile);
			Intent intent = new Intent(WIDGET_BUTTON);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// A per-widget request code keeps each button's id extra separate.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.btnProfileWidget, pendingIntent);

			// "Unknown" shows when no title was saved for this id.
			views.setTextViewText(R.id.txtProfile, sharedPref.getString("widget_" + appWidgetId + "_title", "Unknown"));

			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (WIDGET_BUTTON.equals(intent.getAction())) {

			// Falls back to 0 when the extra is missing.
			int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

			Intent i = new Intent(context, DashboardActivity.class);
			SharedPreferences pref = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);

			// This widget's own value wins over the global "animationID" entry. The global value
			// is used only when the widget's is absent, and 0 when neither exists.
			i.putExtra("animationID", pref.getLong("widget_" + appWidgetId + "_animationID", pref.getLong("animationID", 0)));
			Log.d(context.getPackageName(), "receive" + pref.getLong("widget_" + appWidgetId + "_animationID", 0));
			i.putExtra("mode", LightActivity.Mode.NORMAL);
			// Needed to start an activity from a receiver.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
		super.onReceive(context, intent);

	}
}
