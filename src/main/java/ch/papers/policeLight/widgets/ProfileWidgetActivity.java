/*
 * Configures a newly placed ProfileWidgetProvider widget. The user picks an animation from a
 * spinner and edits a title, and the confirm action stores both in "MY_PREFS" under keys built
 * from the widget id. onCreate presets a cancelled result and fills the spinner from AnimationORM.
 * Confirming saves the settings, reports success and draws the widget's first layout.
 */
package ch.papers.policeLight.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.Spinner;

import ch.papers.policeLight.R;
import ch.papers.policeLight.dashboard.AnimationArrayAdapter;
import ch.papers.policeLight.database.AnimationORM;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class ProfileWidgetActivity extends SherlockActivity implements
		AdapterView.OnItemSelectedListener {

	private int appWidgetId;

	private AnimationArrayAdapter animations;

	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private long animationID = 0;

	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);

		// report cancellation unless the configuration is confirmed
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent's extras name the widget being configured, and that id keys every
		// stored setting.
		appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);

		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Set first, so leaving without confirming makes the host drop the new widget.
		setResult(RESULT_CANCELED, resultValue);

		setContentView(R.layout.widget_configuration);

		Spinner spProfiles = (Spinner) findViewById(R.id.spProfiles);

		animations = new AnimationArrayAdapter(this,
				AnimationORM.retrieveAllAnimations(this));
		animations.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);

		
		spProfiles.setAdapter(animations);
		spProfiles.setOnItemSelectedListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the confirm action that onOptionsItemSelected handles.
		menu.add(0, 1, 0, getResources().getString(R.string.widget_ok))
				.setIcon(R.drawable.ic_action_accept)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case 1:
			
			EditText txtProfileTitle = (EditText) findViewById(R.id.txtProfileWidgetTitle);

			SharedPreferences pref = getApplicationContext()
					.getSharedPreferences("MY_PREFS", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			// For widget id 7 this writes "widget_7_title" and "widget_7_animationID", the keys
			// ProfileWidgetProvider reads. animationID stays 0 if no item was ever selected.
			editor.putString("widget_" + appWidgetId + "_title", txtProfileTitle
					.getText().toString());
			editor.putLong("widget_" + appWidgetId + "_animationID",
					animationID);
			editor.commit();
			
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					appWidgetId);
			setResult(RESULT_OK, resultValue);

			AppWidgetManager widgetManager = AppWidgetManager
					.getInstance(this);

			// The activity draws the first layout itself, because hosts send no initial update for
			// a widget that has a configuration activity.
			RemoteViews view = new RemoteViews(getPackageName(),
					R.layout.widget_profile);
			view.setTextViewText(R.id.txtProfile, txtProfileTitle.getText()
					.toString());
			
			// Attach an on-click listener to the widget button
			Intent buttonIntent = new Intent(ProfileWidgetProvider.WIDGET_BUTTON);
			buttonIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// Using the widget id as the request code gives each widget its own PendingIntent, so
			// each button keeps its own id in the extras.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, appWidgetId, buttonIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			view.setOnClickPendingIntent(R.id.btnProfileWidget, pendingIntent);

			widgetManager.updateAppWidget(appWidgetId, view);
			finish();
			break;
		default:
			// Other items only close the activity, keeping the cancelled result from onCreate.
			finish();
			break;
		}

		return true;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {

		// The adapter's item id becomes the animation stored on confirm.
		animationID = animations.getItemId(pos);
		EditText txtProfileTitle = (EditText) findViewById(R.id.txtProfileWidgetTitle);
		// Each selection change overwrites any typed title with the item's caption.
		txtProfileTitle.setText(animations.getItem(pos).getCaption());

	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
