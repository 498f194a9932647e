/*
 * Hosts the main screen: a navigation drawer that swaps the light, flashlight, morse and feedback
 * fragments in one content frame, and an action-bar drop-down of saved animation profiles.
 * onCreate sets up ads, preferences, billing, drawer, fragments and the profile list in that
 * order, and only then shows the first-run warning. The selected profile id is kept in shared
 * preferences under "animationID"; selectAnimation, the widget launch path and the add, copy and
 * delete dialogs all read and write it, and the light fragment is refreshed after a change while
 * it is visible. Intents can carry a promo code, a widget launch or a flashlight request, and they
 * are checked on every resume and every new intent.
 */
package ch.papers.policeLight.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import ch.papers.rating.FeedbackFragment;
import ch.papers.rating.RatingDialog;
import ch.papers.rating.RatingListener;
import ch.papers.libs.screenlib.PoliceAnimation;
import ch.papers.policeLight.R;
import ch.papers.policeLight.billing.BillingHelper;
import ch.papers.policeLight.helpers.AdConfig;
import ch.papers.policeLight.helpers.AppInitializer;
import ch.papers.policeLight.helpers.Analytics;
import ch.papers.policeLight.helpers.Constants;
import ch.papers.policeLight.helpers.database.AnimationDatabase;
import ch.papers.policeLight.helpers.billing.PurchaseManager;
import ch.papers.policeLight.ui.flashlight.FlashlightFragment;
import ch.papers.policeLight.ui.light.LightFragment;
import ch.papers.policeLight.ui.light.page.LightPageFragment;
import ch.papers.policeLight.ui.morse.MorseFragment;
import ch.papers.policeLight.alarm.AlarmSetActivity;
import ch.papers.policeLight.ringtone.RingtoneSetActivity;

import com.startapp.android.publish.SDKAdPreferences;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

/**
 * Listens for drawer item taps, for selections in the action-bar profile list, and for clicks on
 * views with the profileCopy and profileDelete ids.
 */
public class HostActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ActionBar.OnNavigationListener,
		View.OnClickListener {
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private NavigationView navigationView;
	private SharedPreferences preferences;
	/**
	 * One editor is kept for the activity's lifetime and shared by all writers; some paths apply()
	 * and others commit().
	 */
	private SharedPreferences.Editor preferencesEditor;
	private ProfileAdapter animationAdapter;
	private Toolbar toolbar;

	/**
	 * Last fragment passed to showFragment, hidden before the next replace; it stays null after
	 * the initial add in onCreate.
	 */
	public Fragment currentFragment;
	public LightFragment lightFragment;
	private FlashlightFragment flashlightFragment;
	private MorseFragment morseFragment;
	/**
	 * Null when the app is ad-free, so every lifecycle call forwarded to it checks for null first.
	 */
	private StartAppAd startAppAd;

	/**
	 * Counts results with request code 2000 in this activity instance only; it is not persisted
	 * and restarts at zero when the activity is recreated.
	 */
	int sessionCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_host);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setupAds();
		setupPreferences();
		setupPurchases();
		setupDrawer();
		createFragments();
		// Must run after setupPreferences, which it reads, and before showFirstRunWarning, whose
		// setSelectedNavigationItem call needs the action bar already in list navigation mode.
		setupAnimationList();

		AppInitializer.getInstance().initialize();
		showFirstRunWarning();

		// The fragment saved under "fragment" in onSaveInstanceState is shown again; a restored
		// light fragment replaces the new instance that createFragments made.
		if (savedInstanceState != null) {
			Fragment fragment = getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
			// If the restored fragment is not a light fragment, lightFragment keeps the fresh
			// instance from createFragments.
			if (fragment instanceof LightFragment) lightFragment = (LightFragment) fragment;
			showFragment(fragment);
		} else {
			// First launch adds the light fragment directly, with no back-stack entry and without
			// setting currentFragment.
			getSupportFragmentManager().beginTransaction().add(R.id.content_frame, lightFragment).commit();
		}
	}

	private void setupAds() {
		if (!AdConfig.getInstance().isAdFree()) {
			// The ad SDK starts only when not ad-free, with age 30 and the gender from Constants
			// passed as ad preferences.
			StartAppSDK.init(this, getString(R.string.startapp_id),
					new SDKAdPreferences().setAge(30).setGender(Constants.AD_GENDER), true);
			startAppAd = new StartAppAd(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// Saves whichever fragment currently fills content_frame, so onCreate can show it again
		// after recreation.
		getSupportFragmentManager().putFragment(state, "fragment", getSupportFragmentManager().findFragmentById(R.id.content_frame));
	}

	private void setupPreferences() {
		// This private file holds startCount, animationID, animationCaption and WEAR_NOTIFICATION.
		preferences = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
	}

	private void setupPurchases() {
		PurchaseManager.getInstance().setup(this);
		BillingHelper.getInstance().init(this);
	}

	private void createFragments() {
		lightFragment = new LightFragment();
		flashlightFragment = new FlashlightFragment();
		morseFragment = new MorseFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the activity's stored intent on every resume, so one-shot extras must be cleared
		// once handled, or they would act again.
		handleIntent(getIntent());

		if (startAppAd != null) startAppAd.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (startAppAd != null) startAppAd.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// check if promo code in intent
		if (intent.hasExtra("promo"))
			if (!intent.getStringExtra("promo").equals(""))
				PurchaseManager.getInstance().redeemPromoCode(intent.getStringExtra("promo"));

		// widget
		if (intent.hasExtra("useWidget")
				&& intent.getBooleanExtra("useWidget", false)) {
			// Clearing the flag on the stored intent stops the next onResume from launching the
			// light screen again.
			intent.putExtra("useWidget", false);
			// Defaults to 0 here, while setupAnimationList defaults to 1 when no profile is saved.
			selectAnimation(preferences.getLong("animationID", 0));
			Intent startIntent = new Intent(this, LightActivity.class);
			startIntent.putExtra("animationID",
					preferences.getLong("animationID", 0));
			startIntent.putExtra("mode", LightActivity.Mode.NORMAL);
			startActivity(startIntent);
		}

		// flashlight; the extra is removed so a later resume keeps the screen the user chose
		if (intent.hasExtra("flashlight")) {
			intent.removeExtra("flashlight");
			showFragment(flashlightFragment);
		}
	}

	private void showFirstRunWarning() {
		// The counter is raised before it is read, so a fresh install goes 0 to 1 and shows the
		// warning, and the next launch reads 2 and skips it.
		incrementCounter("startCount");
		if (preferences.getInt("startCount", 1) == 1) {
			// Resets the profile drop-down to its first entry on first run.
			getSupportActionBar().setSelectedNavigationItem(0);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.app_icon);
			builder.setMessage(getResources().getString(R.string.app_warning));
			builder.setPositiveButton(getResources().getString(android.R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int which) {
						}
					});
			builder.show();
		}
	}

	private void countSession() {
		sessionCount++;
		// Example: the sixth result with code 2000 opens the rating dialog, the tenth shows the
		// sync mode promo, and every other count does nothing.
		if (sessionCount == 6) {
			new RatingDialog(HostActivity.this, ratingListener, R.string.app_name)
					.show();
		} else if (sessionCount == 10) {
			showSyncModeDialog();
		}
	}

	private void incrementCounter(String id) {
		// apply() writes to disk in the background, but the in-memory value changes at once, so a
		// read right after sees the new count.
		preferencesEditor.putInt(id, preferences.getInt(id, 0) + 1);
		preferencesEditor.apply();
	}

	public void showSyncModeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_sync_white_48dp);
		builder.setTitle(getResources().getString(R.string.syncmode));
		builder.setMessage(getResources().getString(R.string.syncmode_promo))
				.setPositiveButton(getResources().getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
		builder.show();
	}

	/**
	 * Also rerun after the wear setting toggles; each call builds a new toggle and sets it as the
	 * drawer listener again.
	 */
	private void setupDrawer() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.navigationView);
		navigationView.setNavigationItemSelectedListener(this);

		// show home as up so users can open NavigationDrawer
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
		drawerLayout.setDrawerListener(drawerToggle);
		drawerLayout.closeDrawer(navigationView);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles the home button first, opening or closing the drawer; other
		// items go to the default handling.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.id_papers:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.vendor.example"));
				startActivity(intent);
				Analytics.trackEvent(getApplicationContext(), Analytics.Category.EXTERNAL,
						Analytics.Action.OPEN, "vendor.example", null);
				break;
			case R.id.id_light:
				showFragment(lightFragment); // Light Fragment
				break;
			case R.id.id_ringtone:
				startActivity(new Intent(this, RingtoneSetActivity.class)); // Ringtone screen
				break;
			case R.id.id_alarm:
				startActivity(new Intent(this, AlarmSetActivity.class)); // Alarm screen
				break;
			case R.id.id_flashlight:
				showFragment(flashlightFragment); // Flashlight Fragment
				break;
			case R.id.id_morse:
				showFragment(morseFragment); // Morse Fragment
				break;
			case R.id.id_sos:
				// Opens the light screen in morse mode with "SOS" as both the caption and the text
				// to signal.
				Intent morseIntent = new Intent(getApplicationContext(), LightActivity.class);
				morseIntent.putExtra("mode", LightActivity.Mode.MORSE);
				morseIntent.putExtra("caption", "SOS");
				morseIntent.putExtra("text", "SOS");
				startActivity(morseIntent);
				break;
			case R.id.id_wear:
				// Flips the wear flag with a synchronous commit, then reruns setupDrawer.
				preferencesEditor.putBoolean("WEAR_NOTIFICATION",
						!preferences.getBoolean("WEAR_NOTIFICATION", false)).commit();
				setupDrawer();
				break;
			case R.id.id_facebook: // Facebook
				Intent facebookintent = new Intent(Intent.ACTION_VIEW);
				facebookintent.setData(Uri
						.parse("https://www.facebook.com/vendor.example"));
				startActivity(facebookintent);
				Analytics.trackEvent(getApplicationContext(), Analytics.Category.EXTERNAL,
						Analytics.Action.OPEN, "Facebook", null);
				break;
			case R.id.id_market:
				// If no app handles the market URI, startActivity throws, and the catch opens the
				// web store page instead; the analytics event is logged either way.
				try {
					Intent marketIntent = new Intent(Intent.ACTION_VIEW);
					marketIntent.setData(Uri.parse("market://details?id="
							+ getPackageName()));
					startActivity(marketIntent);
				} catch (Exception e) {
					Intent marketIntent = new Intent(Intent.ACTION_VIEW);
					marketIntent
							.setData(Uri
									.parse("https://play.google.com/store/apps/details?id="
											+ getPackageName()));
					startActivity(marketIntent);
				}
				Analytics.trackEvent(getApplicationContext(), Analytics.Category.EXTERNAL,
						Analytics.Action.OPEN, "Market", null);
				break;
			case R.id.id_feedback:
				// A new instance each time, so showFragment's identity check never matches and the
				// feedback screen is always swapped in.
				showFragment(new FeedbackFragment()); // Feedback
				break;

		}
		drawerLayout.closeDrawers();
		// Returning false leaves the tapped entry unmarked as the selected item in the
		// NavigationView.
		return false;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer's restored open or closed state once creation
		// has finished.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		drawerToggle.onConfigurationChanged(config);
	}

	// List navigation in the action bar
	public void setupAnimationList() {
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		// The adapter also gets this activity, which handles the copy and delete buttons of
		// profile rows.
		animationAdapter = new ProfileAdapter(getSupportActionBar().getThemedContext(), this);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setListNavigationCallbacks(animationAdapter, this);
		long animationID = preferences.getLong("animationID", 1);
		// Without a saved profile the default id 1 is used, and the list selects whatever position
		// the adapter reports for it.
		getSupportActionBar().setSelectedNavigationItem(animationAdapter.getPositionById(animationID));
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Id -1 is the adapter's entry for a new profile: selectAnimation stores nothing for it
		// and snaps the list back to the saved profile, and then the add dialog opens.
		selectAnimation(itemId);
		// if new animation
		if (itemId == -1) showAddProfileDialog();
		return true;
	}

	/**
	 * For a real id this stores the id and its caption and logs analytics: a widget open when the
	 * launch intent carries an animationID extra, a profile selection otherwise. In every case the
	 * drop-down is then re-synced from the stored id, and the light fragment reloads its animation
	 * only while visible.
	 */
	private void selectAnimation(long itemId) {
		if (itemId != -1) {
			String animationCaption = animationAdapter.getNameById(itemId);
			preferencesEditor.putLong("animationID", itemId);
			preferencesEditor.putString("animationCaption", animationCaption);
			preferencesEditor.commit();

			// analytics
			if (getIntent().hasExtra("animationID"))
				Analytics.trackEvent(this, Analytics.Category.WIDGET, Analytics.Action.OPEN,
						animationAdapter.getNameById(itemId), null);
			else
				Analytics.trackEvent(getApplicationContext(), Analytics.Category.PROFILES,
						Analytics.Action.SELECT, animationCaption, null);
		}
		getSupportActionBar().setSelectedNavigationItem(
				animationAdapter.getPositionById(preferences.getLong("animationID", 0)));
		if (lightFragment != null) if (lightFragment.isVisible())
			lightFragment.refreshAnimation();
	}

	public void showAddProfileDialog() {
		final EditText input = new EditText(this);
		input.requestFocus();
		// Profile captions are capped at 20 characters, here and in the duplicate dialog.
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.caption))
				.setMessage(getResources().getString(R.string.caption_message))
				.setView(input)
				.setPositiveButton(getResources().getString(R.string.add),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								Editable value = input.getText();
								// The typed caption becomes the name of a new animation, which is
								// saved and reloaded into the adapter before selectAnimation, so
								// the adapter can resolve the new id to a name and a position.
								PoliceAnimation newAnimation = new PoliceAnimation(value.toString());
								long animationID = AnimationDatabase.getInstance().addAnimation(
										newAnimation, getApplicationContext());
								animationAdapter.reload();
								selectAnimation(animationID);
								// update lightpager
								lightFragment.setCurrentPage(2);
								((LightPageFragment) (lightFragment.pagerAdapter.getItem(2)))
										.refresh();
								// analytics
								Analytics.trackEvent(getApplicationContext(),
										Analytics.Category.PROFILES, Analytics.Action.CREATE,
										value.toString(), null);
							}
						})
				.setNegativeButton(getResources().getString(android.R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								dialog.cancel();
							}
						}).show();

	}

	public void showDeleteProfileDialog(final long profileID) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setTitle(
				getString(R.string.app_delete) + " \"" + animationAdapter.getNameById(profileID)
						+ "\"?").setMessage(getString(R.string.remove_profile))
				.setPositiveButton(getString(R.string.app_delete),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// Logged before the delete, because the name lookup needs the
								// profile to still be in the adapter.
								Analytics.trackEvent(
										getApplicationContext(),
										Analytics.Category.PROFILES,
										Analytics.Action.DELETE,
										animationAdapter.getNameById(profileID),
										null);
								AnimationDatabase.getInstance().deleteAnimation(profileID,
										getApplicationContext());
								// Reloaded before choosing a fallback, so position 0 is an
								// existing profile.
								animationAdapter.reload();
								// Example: with profiles 1, 5 and 7 and profile 5 selected,
								// deleting 5 leaves 1 and 7, and the stored id becomes the id of
								// position 0, which is 1. Deleting an unselected profile keeps the
								// current one.
								if (profileID == preferences.getLong(
										"animationID", 0)) {
									preferencesEditor.putLong("animationID",
											animationAdapter.getItemId(0))
											.commit();
								}
								selectAnimation(preferences.getLong(
										"animationID", 0));
							}
						})
				.setNegativeButton(getResources().getString(android.R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								dialog.cancel();
							}
						}).show();
	}

	public void showDuplicateProfileDialog(final long animationID) {
		final EditText input = new EditText(this);
		input.requestFocus();
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(
				getResources().getString(R.string.duplicate) + " \""
						+ animationAdapter.getNameById(animationID) + "\"?")
				.setMessage(getResources().getString(R.string.caption_message))
				.setView(input)
				.setPositiveButton(getResources().getString(R.string.add),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								Editable value = input.getText();
								// Copies the given profile under the typed caption, then reloads
								// the list and selects the copy by its new id.
								long newAnimationID = AnimationDatabase.getInstance().duplicateAnimation(
										animationID, HostActivity.this,
										value.toString());
								animationAdapter.reload();
								selectAnimation(newAnimationID);
							}
						})
				.setNegativeButton(getResources().getString(android.R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								dialog.cancel();
							}
						}).show();

	}

	private void showFragment(Fragment fragment) {
		// Does nothing if the fragment already fills the frame; otherwise the previous fragment is
		// hidden, the new one replaces it, and the step goes on the back stack so Back returns to
		// the previous screen.
		if (fragment != getSupportFragmentManager().findFragmentById(R.id.content_frame)){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if(currentFragment!=null) ft.hide(currentFragment);
			ft.replace(R.id.content_frame, fragment);
			ft.show(fragment);
			ft.addToBackStack(null);
			ft.commit();
			currentFragment = fragment;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.profileCopy:
				// Profile row buttons carry their profile id as a tag, which is parsed to a long
				// here.
				showDuplicateProfileDialog(Long.parseLong(view.getTag()
						.toString()));
				break;
			case R.id.profileDelete:
				showDeleteProfileDialog(Long.parseLong(view.getTag().toString()));
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer; only with the drawer closed do the ad SDK and the back
		// stack see the press.
		if (drawerLayout.isDrawerOpen(Gravity.START))
			drawerLayout.closeDrawers();
		else {
			if (startAppAd != null)
				startAppAd.onBackPressed();
			super.onBackPressed();
		}
	}

	/**
	 * Switches the action bar back to the profile drop-down and sets the adapter's editable mode.
	 */
	public void enableListNavigation(boolean editable) {
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		animationAdapter.setEditable(editable);
	}

	/**
	 * The opposite of enableListNavigation: standard navigation mode, with a fixed title shown
	 * instead of the profile list.
	 */
	public void showTitleResource(int title) {
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(title);
	}

	/**
	 * Each rating outcome is logged as a feedback event; choosing feedback also opens the feedback
	 * screen.
	 */
	RatingListener ratingListener = new RatingListener() {

		@Override
		public void onOpened() {
		}

		@Override
		public void onDismissed() {
			Analytics.trackEvent(getApplicationContext(), Analytics.Category.FEEDBACK,
					Analytics.Action.RATED, "Dismissed", null);
		}

		@Override
		public void onInternalRating(int rating, float reserved) {
			Analytics.trackEvent(getApplicationContext(), Analytics.Category.FEEDBACK,
					Analytics.Action.RATED, "Internal", (long) (10 * reserved));
		}

		@Override
		public void onGoogleRating(int rating, boolean dismiss) {
			Analytics.trackEvent(getApplicationContext(), Analytics.Category.FEEDBACK,
					Analytics.Action.RATED, "Google", null);
		}

		@Override
		public void onFeedback() {
			showFragment(new FeedbackFragment());
			Analytics.trackEvent(getApplicationContext(), Analytics.Category.FEEDBACK,
					Analytics.Action.VIEW, "Feedback", null);
		}

		@Override
		public void onShared() {
			Analytics.trackEvent(getApplicationContext(),
					Analytics.Category.EXTERNAL, Analytics.Action.SHARED, "Shared",
					null);
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 2000:
				countSession();
				break;
			default:
				PurchaseManager.getInstance().handleActivityResult(requestCode, resultCode, data);
				break;
		}
	}
}
