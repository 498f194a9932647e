/*
 * Checks the two home-screen widgets through Robolectric's ShadowAppWidgetManager. Configuring a
 * profile widget must save a title and a profile under keys holding the widget id, return
 * RESULT_OK and redraw the widget. Each widget's button must start DashboardActivity in NORMAL
 * mode with the right profile, and the dashboard must pass the same extras on to LightActivity.
 * MY_PREFS is shared with LightActivity, which writes animationID.
 */
package ch.papers.policeLight.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import ch.papers.policeLight.R;
import ch.papers.policeLight.dashboard.DashboardActivity;
import ch.papers.policeLight.ui.LightActivity;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

	@Test
	public void configurationStoresProfileAndTitleAndUpdatesWidget() {
		int id = widgets.createWidget(ProfileWidgetProvider.class, R.layout.widget_profile);
		// Only the widget id is passed, which is all the configuration activity is given to find
		// its widget.
		Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		ProfileWidgetActivity activity = Robolectric.buildActivity(ProfileWidgetActivity.class, configure).setup().get();
		Spinner profiles = (Spinner) activity.findViewById(R.id.spProfiles);
		// Idling lets the spinner's selection be delivered before the title is typed and the
		// result is saved.
		profiles.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) activity.findViewById(R.id.txtProfileWidgetTitle)).setText("Night");

		// The saved state is read only after this menu click, so the save is expected to happen
		// here.
		shadowOf(activity).clickMenuItem(1);

		assertEquals("Night", prefs.getString("widget_" + id + "_title", null));
		// The stored value is the adapter's item id at position 1, not the position itself.
		assertEquals(profiles.getItemIdAtPosition(1), prefs.getLong("widget_" + id + "_animationID", 0));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The widget's own view must already show the new title, so saving also redraws the
		// widget.
		assertEquals("Night", ((TextView) widgets.getViewFor(id).findViewById(R.id.txtProfile)).getText().toString());
	}

	@Test
	public void profileWidgetButtonStartsDashboardWithItsProfile() {
		int id = widgets.createWidget(ProfileWidgetProvider.class, R.layout.widget_profile);
		// The global animationID of 1 differs from the widget's 2, so the assert on 2 proves the
		// profile widget reads its own key.
		prefs.edit().putLong("animationID", 1).putLong("widget_" + id + "_animationID", 2).commit();

		assertStartsDashboard(id, R.id.btnProfileWidget, 2);
	}

	@Test
	public void lastProfileWidgetButtonStartsDashboardWithLastProfile() {
		int id = widgets.createWidget(LastProfileWidgetProvider.class, R.layout.widget_last_profile);
		// This widget has no key of its own, so the dashboard must get the global animationID of
		// 3.
		prefs.edit().putLong("animationID", 3).commit();

		assertStartsDashboard(id, R.id.btnLastProfileWidget, 3);
	}

	private void assertStartsDashboard(int id, int button, long animationID) {
		// Clicking the button sends its intent. Idling delivers it before the started activity is
		// checked.
		widgets.getViewFor(id).findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent dashboard = shadowOf(context).getNextStartedActivity();
		assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
		assertEquals(animationID, dashboard.getLongExtra("animationID", 0));
		assertEquals(LightActivity.Mode.NORMAL, dashboard.getSerializableExtra("mode"));

		// the dashboard forwards the broadcast's start to the light
		DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, dashboard).setup().get();
		// The dashboard starts LightActivity as soon as it is set up, with the same profile and
		// mode.
		Intent light = shadowOf(activity).getNextStartedActivity();
		assertEquals(LightActivity.class.getName(), light.getComponent().getClassName());
		assertEquals(animationID, light.getLongExtra("animationID", 0));
		assertEquals(LightActivity.Mode.NORMAL, light.getSerializableExtra("mode"));
	}
}
