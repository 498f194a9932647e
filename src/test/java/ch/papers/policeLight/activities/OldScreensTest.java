/*
 * Drives the older activities and dialogs through Robolectric. The tests share state through the
 * MY_PREFS preferences, writing values before an activity starts and reading them after it acts.
 * Settings is checked for its buttons and for the dialog each stored open count brings up, and
 * ProfileList for adding, deleting and choosing a profile. PoliceLight is checked for playing the
 * stored profile and for its menus, and OtherSettings for its outside links.
 */
package ch.papers.policeLight.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import ch.papers.SocialLib.*;
import ch.papers.libs.screenlib.Animation;
import ch.papers.policeLight.R;
import ch.papers.policeLight.database.AnimationORM;
import ch.papers.policeLight.dialogs.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

	private SharedPreferences prefs() {
		// This is the preferences file the activities read, so values written here decide what
		// they do when they start.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
	}

	private void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Runs posted work so that whatever the click schedules, such as a new dialog or wizard
		// page, is in place before the next step.
		ShadowLooper.idleMainLooper();
	}

	private Intent next(Activity activity) {
		// Takes the next recorded start off the activity's queue, so each call sees a new intent
		// or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	private Settings openSettings(int timesOpened) {
		// commit writes at once, so the count is in place before setupActivity runs onCreate.
		prefs().edit().putInt("timesOpened", timesOpened).commit();
		return Robolectric.setupActivity(Settings.class);
	}

	@Test
	public void settingsButtonsAndOpenCounterDialogs() {
		Settings settings = openSettings(0);
		// With a count of 0, Settings opens no dialog.
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		int[] buttons = { R.id.profilesSettingsBtn, R.id.launchAnimationBtn, R.id.otherBtn };
		Class<?>[] screens = { ProfileList.class, PoliceLight.class, OtherSettings.class };
		for (int i = 0; i < buttons.length; i++) {
			settings.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), next(settings).getComponent().getClassName());
		}
		settings.findViewById(R.id.speedBtn).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SpeedSelect);
		settings.findViewById(R.id.soundBtn).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SoundSelect);
		settings.findViewById(R.id.exitBtn).performClick();
		assertTrue(settings.isFinishing());

		// Each row holds an open count, the dialog it should show, the button to press, and the
		// start of the address the press should open. The share dialog's null marks a chooser in
		// place of an address.
		Object[][] opens = { { 2, TeaseDialog.class, R.id.rate_btn, "market://details?id=ch.papers.policeLight" },
				{ 3, DonateDialog.class, R.id.donate_btn, "https://www.paypal.com/" },
				{ 5, ShareDialog.class, R.id.share_btn, null },
				{ 7, FacebookDialog.class, R.id.facebook_btn, "https://m.facebook.com/" } };
		for (Object[] open : opens) {
			settings = openSettings((Integer) open[0]);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(open[1], dialog.getClass());
			TextView title = (TextView) dialog.findViewById(android.R.id.title);
			// The title view must be visible and show the dialog's own title.
			assertTrue(title.isShown());
			assertEquals(shadowOf(dialog).getTitle(), title.getText());
			click(dialog, (Integer) open[2]);
			Intent intent = next(settings);
			if (open[3] == null) {
				assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
			} else {
				assertTrue(intent.getDataString().startsWith((String) open[3]));
			}
			assertFalse(dialog.isShowing());
		}
		// the tease dialog's rate button was pressed: it stops showing
		int shown = ShadowDialog.getShownDialogs().size();
		openSettings(12);
		// getShownDialogs keeps every dialog ever shown, so an unchanged size means count 12
		// showed none.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void profileListWizardDeleteAndChoose() {
		ProfileList list = Robolectric.setupActivity(ProfileList.class);
		assertTrue(list.getActionBar().isShowing());
		ListView listView = list.getListView();
		int count = listView.getAdapter().getCount();
		// The list starts with stored profiles, so the added profile lands at position count.
		assertTrue(count > 0);

		list.findViewById(R.id.add_profile_btn).performClick();
		Dialog wizard = ShadowDialog.getLatestDialog();
		((android.widget.EditText) wizard.findViewById(R.id.wizard_name_text)).setText("Mine");
		click(wizard, R.id.ok_wizard_name);
		click(wizard, R.id.color_select_btn);
		// Accepts the color dialog's choice as it stands.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		((android.widget.EditText) wizard.findViewById(R.id.blink_times_edit)).setText("3");
		click(wizard, R.id.add_color_btn);
		click(wizard, R.id.save_color_btn);
		click(wizard, R.id.wizard_done_btn);
		assertEquals(count + 1, listView.getAdapter().getCount());
		long id = listView.getAdapter().getItemId(count);
		Animation stored = AnimationORM.retrieveAnimation(id, list);
		assertEquals("Mine", stored.getCaption());
		// The test expects eight blinks from this one color with three flashes.
		assertEquals(8, stored.getBlinks().size());

		// long-press delete through the context menu
		listView.layout(0, 0, 480, 800);
		listView.getChildAt(0).performLongClick();
		ShadowLooper.idleMainLooper();
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// The first context menu entry deletes the row, here the first profile.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals(count, listView.getAdapter().getCount());

		// choose: sound -> speed -> PoliceLight
		id = listView.getAdapter().getItemId(count - 1);
		listView.performItemClick(null, count - 1, id);
		Dialog sound = ShadowDialog.getLatestDialog();
		((Spinner) sound.findViewById(R.id.soundSpinner)).setSelection(2);
		ShadowLooper.idleMainLooper();
		click(sound, R.id.selectSoundBtn);
		Dialog speed = ShadowDialog.getLatestDialog();
		((SeekBar) speed.findViewById(R.id.mySeekingBar_speed)).setProgress(20);
		click(speed, R.id.selectSpeedBtn);
		assertEquals(PoliceLight.class.getName(), next(list).getComponent().getClassName());
		assertTrue(list.isFinishing());
		// Choosing stores the profile, sound and speed, opens PoliceLight and finishes the list.
		assertEquals(id, prefs().getLong("profileID", 0));
		assertEquals(R.raw.american_buzzer, prefs().getInt("soundID", 0));
		assertEquals(2.0f, prefs().getFloat("speedValue", 0), 0);
	}

	@Test
	public void policeLightPlaysProfileWithSoundAndSpeed() {
		prefs().edit().putLong("profileID", 1).putInt("soundID", R.raw.hiphop).putFloat("speedValue", 2f).commit();
		PoliceLight light = Robolectric.setupActivity(PoliceLight.class);
		// The stored speed must reach the playing animation.
		assertEquals(2f, light.mAnimation.getBlinkSpeed(), 0);
		assertEquals("Police", ShadowToast.getTextOfLatestToast());
		// The sound pool plays only once the shadow reports the resource loaded.
		shadowOf(light.mSoundPool).notifyResourceLoaded(R.raw.hiphop, true);
		assertTrue(shadowOf(light.mSoundPool).wasResourcePlayed(R.raw.hiphop));

		// the warning and release notes show until OK is pressed
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(prefs().getBoolean("warningRead", false));
		light = Robolectric.setupActivity(PoliceLight.class);
		// The shown list keeps old dialogs, so a size still at 2 means the second start, with
		// warningRead set, showed no new one.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertTrue(light.getActionBar().isShowing());

		shadowOf(light).clickMenuItem(R.id.about);
		assertEquals(About.class.getName(), next(light).getComponent().getClassName());
		shadowOf(light).clickMenuItem(R.id.settings);
		// The settings menu item finishes PoliceLight.
		assertTrue(light.isFinishing());
		light = Robolectric.setupActivity(PoliceLight.class);
		light.findViewById(R.id.mScreen).performClick();
		// A tap on the light screen also closes it.
		assertTrue(light.isFinishing());
	}

	@Test
	public void policeLightWithoutProfileFinishes() {
		prefs().edit().putLong("profileID", 999).commit();
		PoliceLight light = Robolectric.setupActivity(PoliceLight.class);
		// An unknown profile ID gives a toast and finishes the activity at once.
		assertEquals("No Profile!", ShadowToast.getTextOfLatestToast());
		assertTrue(light.isFinishing());
	}

	@Test
	public void otherSettingsLinksAboutAndBack() {
		OtherSettings other = Robolectric.setupActivity(OtherSettings.class);
		int[] links = { R.id.rateBtn, R.id.buyBtn, R.id.reportBtn, R.id.appsBtn, R.id.videoBtn };
		String[] uris = { other.getString(R.string.rate_uri), other.getString(R.string.buy_uri),
				other.getString(R.string.support_uri), "market://search", other.getString(R.string.video_uri) };
		for (int i = 0; i < links.length; i++) {
			other.findViewById(links[i]).performClick();
			Intent intent = next(other);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertTrue(intent.getDataString().startsWith(uris[i]));
		}
		// without an app store the market links do nothing
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		other.findViewById(R.id.rateBtn).performClick();
		other.findViewById(R.id.appsBtn).performClick();
		// checkActivities(true) lets only intents that resolve be started, so the two market
		// clicks leave the queue empty.
		assertNull(next(other));
		other.findViewById(R.id.aboutBtn).performClick();
		assertEquals(About.class.getName(), next(other).getComponent().getClassName());
		other.findViewById(R.id.backBtn).performClick();
		assertTrue(other.isFinishing());
	}
}
