/*
 * Runs the home screen: it lists the saved animations in the action bar's drop-down, keeps the
 * selected id in preferences, and opens the light, alarm, sound, colour, ringtone and sync
 * screens. Every launch goes through the overridden startActivity, which saves the current
 * animation id and attaches it to the intent. On creation it restores purchases when needed and
 * counts app starts. The start count decides whether a one-time dialog appears or ads are loaded.
 * When an interstitial ad is ready, the back key shows it, and closing that ad finishes the
 * activity.
 */
package ch.papers.policeLight.dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ch.papers.SocialLib.RateDialog;
import ch.papers.libs.screenlib.Animation;
import ch.papers.libs.screenlib.PoliceAnimation;
import ch.papers.policeLight.R;
import ch.papers.policeLight.ui.LightActivity;
import ch.papers.policeLight.alarm.AlarmSetActivity;
import ch.papers.policeLight.billing.BillingManager;
import ch.papers.policeLight.billing.BillingWrapper;
import ch.papers.policeLight.colorpicker.ColorpickerListActivity;
import ch.papers.policeLight.database.AnimationORM;
import ch.papers.policeLight.ringtone.RingtoneSetActivity;
import ch.papers.policeLight.soundlist.SoundListActivity;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

public class DashboardActivity extends SherlockActivity implements  ActionBar.OnNavigationListener, View.OnClickListener, AdListener {
	
	/**
	 * Holds whatever getId reports for the add button created in populateAnimationList, and
	 * onClick compares clicks against it to send taps on that button to the caption dialog.
	 */
	int addAnimationImageViewId = 0;
	private Context context;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor sharedPreferencesEditor;
	/**
	 * The currently selected animation. It is loaded from preferences (default 1), replaced by
	 * drop-down selections, new profiles and an incoming intent extra, and written back in
	 * startActivity.
	 */
	private long animationID = 0;
	
	/** AddMob ads **/
	private AdView adView = null;
	/**
	 * Stays null unless loadAds ran, which is why onKeyDown checks it before use.
	 */
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stays 0 if the package lookup fails, and the restore check below then compares the
		// stored version against 0.
		int versionNumber = 0;
		
		try {
		    PackageInfo pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		    versionNumber = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		
		/** Set theme for actionbar compatibility **/
		this.setTheme(R.style.Theme_Sherlock);
		
		// The theme is set before this call and before setContentView so the Sherlock action bar
		// applies to the inflated layout.
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.dashboard_main);
		
		this.sharedPreferences = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
		this.sharedPreferencesEditor = sharedPreferences.edit();
		// The id must be loaded before populateAnimationList, which selects its position in the
		// drop-down.
		this.animationID = this.sharedPreferences.getLong("animationID", 1);
		
		this.populateAnimationList();
		
		/** Restore purchases if not yet restored or on a new version **/
		BillingManager billingManager = new BillingManager(getBaseContext());			
		// Restores when the restored flag is unset or the app was upgraded, for example a stored
		// version of 3 against a current version of 4.
		if (!this.sharedPreferences.getBoolean("inappRestored", false) || this.sharedPreferences.getInt("versionNumber", 0) < versionNumber) {
			billingManager.restoreTransactions();
			
			/** Set versionNumber **/
			this.sharedPreferencesEditor.putInt("versionNumber", versionNumber);
			this.sharedPreferencesEditor.commit();
		}
		
		/** Increment the start counter **/
		this.sharedPreferencesEditor.putInt("startCount", sharedPreferences.getInt("startCount", 0) + 1);
		// The counter is committed before the dialogs below read it back, so the first launch sees
		// 1.
		this.sharedPreferencesEditor.commit();		

		findViewById(R.id.dashboard_go).setOnClickListener(this);
				
		// The application context is later handed to AnimationORM when the caption dialog stores a
		// new animation.
		this.context = getApplicationContext();
		
		/** First time info **/
		if (this.sharedPreferences.getInt("startCount", 0) == 1) {
			AlertDialog alertDialog = new AlertDialog.Builder(DashboardActivity.this).create();
			alertDialog.setIcon(R.drawable.app_icon);			
			alertDialog.setMessage(getResources().getString(R.string.app_warning));
			alertDialog.setButton(getResources().getString(R.string.app_warning_button), new DialogInterface.OnClickListener() {
			      // The handler is empty because pressing the button only needs to close the
			      // dialog.
			      public void onClick(DialogInterface dialog, int which) {
			    	  
			      }
			});

			alertDialog.setIcon(R.drawable.app_icon);
			alertDialog.show();
			
		/** Sync promo **/
		} else if (this.sharedPreferences.getInt("startCount", 0) == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.dashboard_sync);	
			builder.setTitle(getResources().getString(R.string.app_syncmode_promo_title));
			builder
				.setMessage(getResources().getString(R.string.app_syncmode_promo))
				.setPositiveButton(getResources().getString(R.string.app_syncmode_promo_ok), new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) {

				    }
				});
			builder.show();
			
		} else if (this.sharedPreferences.getInt("startCount", 0) == 7) {
			/** Show rate app pane **/
			RateDialog rateDialog = new RateDialog(this.getPackageName(), this, R.string.app_name);
			rateDialog.show();
			
		} else if (!BillingWrapper.isPurchased("item_functions_addfree", getBaseContext())) {
			this.loadAds();
		}



		// The forwarded animationID becomes the current selection, which the overridden
		// startActivity saves and sends.
		if (this.getIntent().hasExtra("animationID") && this.getIntent().hasExtra("mode")) {
			Intent i = new Intent(this, LightActivity.class);
			this.animationID = this.getIntent().getExtras().getLong("animationID");
			i.putExtra("mode", this.getIntent().getExtras().getSerializable("mode"));
			startActivity(i);
		}


	}


	@Override
	public void onDestroy() {
	    // Only a loaded banner creates adView, so the null check covers launches without ads.
	    if (this.adView != null) {
	    	this.adView.destroy();
	    }
	    super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(getClass().getName(), "back button pressed");
			// A ready interstitial takes over the back key, and the activity then finishes in
			// onDismissScreen once the ad is closed. Otherwise back behaves normally.
			if (this.interstitial != null && this.interstitial.isReady()) {
				this.interstitial.show();
				
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 6 must match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, 0, getResources().getString(R.string.colorpicker_title)).setIcon(R.drawable.dashboard_colorpicker).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, 2, 0, getResources().getString(R.string.soundlist_title)).setIcon(R.drawable.dashboard_soundlist).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, 3, 0, getResources().getString(R.string.sync_title)).setIcon(R.drawable.dashboard_sync).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, 4, 0, getResources().getString(R.string.alarm_title)).setIcon(R.drawable.dashboard_alarm).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, 5, 0, getResources().getString(R.string.ringtone_title)).setIcon(R.drawable.dashboard_ringtone).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, 6, 0, getResources().getString(R.string.app_removeprofile)).setIcon(R.drawable.dashboard_remove).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The cases are ids 1 to 6 from onCreateOptionsMenu, and any other id falls through and
		// still reports the item as handled.
		switch(item.getItemId()) {
		case 1:
			startBlinkList();

			break;
		case 2:
			startSoundList();
			break;
		case 3:
			startSlavePoliceLight();
			break;	
		case 4:
			startAlarm();
			break;
		case 5:
			startRingtone();
			break;
		case 6:
			// Removal requires at least two profiles, so the drop-down is never left empty. After
			// removal the list is rebuilt from the database.
			if (this.getSupportActionBar().getNavigationItemCount() > 1) {
				AnimationORM.removeAnimation(this.animationID, this);
				this.populateAnimationList();
			} else {
				Toast.makeText(this, getResources().getString(R.string.app_removeprofile_last), Toast.LENGTH_LONG).show();
			}
		}
		
		
		return true;
	}
	
	/**
	 * Builds a fresh adapter from the database and a new add button on each call. It runs at
	 * creation, after a profile is removed and after one is added.
	 */
	protected void populateAnimationList() {		
		/** Create adapter **/
		AnimationArrayAdapter animations = new AnimationArrayAdapter(this, AnimationORM.retrieveAllAnimations(this));
		animations.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		/** Set adapter to navigation mode actionbar **/
		this.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		this.getSupportActionBar().setDisplayShowTitleEnabled(false);
			
	    ImageView addAnimationImageView = new ImageView(this);
	    addAnimationImageView.setImageResource(R.drawable.app_addbutton);
	    addAnimationImageView.setOnClickListener(this);
	    this.addAnimationImageViewId = addAnimationImageView.getId();
	    this.getSupportActionBar().setCustomView(addAnimationImageView);
	    this.getSupportActionBar().setDisplayShowCustomEnabled(true);
		this.getSupportActionBar().setListNavigationCallbacks(animations, this);	 
		// Selects the drop-down entry whose map key equals animationID.
		this.getSupportActionBar().setSelectedNavigationItem(animations.getPosition(this.animationID));

	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// itemId comes from AnimationArrayAdapter.getItemId, so it is the animation's map key and
		// not its position.
		this.animationID = itemId;
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dashboard_go) {
			startMasterPoliceLight();
		} else if (v.getId() == this.addAnimationImageViewId) {
			startCaptionDialog();
		}
	}
	
    @Override
    public void startActivity (Intent i) {
		// Every start* method and the forwarded launch in onCreate pass through here, so the
		// selection is saved and sent with each launch.
		this.sharedPreferencesEditor.putLong("animationID", this.animationID);
		this.sharedPreferencesEditor.commit();
		i.putExtra("animationID", this.animationID);		
		super.startActivity(i);
    }
	
	public void startAlarm() {
		Intent i = new Intent(this, AlarmSetActivity.class);
		startActivity(i);
	}
	
	public void startMasterPoliceLight() {
		Intent i = new Intent(this, LightActivity.class);
		// MASTER and SLAVE launch the same LightActivity, and the mode extra selects its role.
		i.putExtra("mode", LightActivity.Mode.MASTER); 
		startActivity(i);
	}
	
	public void startSlavePoliceLight() {
		Intent i = new Intent(this, LightActivity.class);

		i.putExtra("mode", LightActivity.Mode.SLAVE); 
		startActivity(i);
	}
	
	public void startBlinkList() {
		Intent i = new Intent(this, ColorpickerListActivity.class);
		startActivity(i);
	}
	
	public void startSoundList() {
		Intent i = new Intent(this, SoundListActivity.class);
		startActivity(i);
	}
	
	public void startRingtone() {
		Intent i = new Intent(this, RingtoneSetActivity.class);
		startActivity(i);
	}
	
    @Override
    protected void onResume() {   
    	super.onResume();
    }
    
	public void startCaptionDialog() {		
		final EditText input = new EditText(this);
		// Captions are capped at 20 characters as they are typed.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.app_newprofile_caption))
			.setMessage(getResources().getString(R.string.app_newprofile_message)).setView(input)
			.setPositiveButton(getResources().getString(R.string.app_newprofile_add), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Editable value = input.getText(); 
					 
					Animation animation = new PoliceAnimation(value.toString());
					/*
					 * Create animation with caption
					 */
					DashboardActivity.this.animationID = AnimationORM.storeAnimation(animation, DashboardActivity.this.context);
					DashboardActivity.this.populateAnimationList();
				}
			}).setNegativeButton(getResources().getString(R.string.app_newprofile_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		}).show();		
	}

	/**
	 * Loads banner and interstitial ads
	 */
	private void loadAds() {
		this.loadBannerAds();
		this.loadInterstitialAds();
	}
	
	/**
	 * Loads interstitial ads
	 */
	private void loadInterstitialAds() {
		// Create the interstitial
		this.interstitial = new InterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");
		// Create ad request
		AdRequest adRequest = new AdRequest();
		// Begin loading your interstitial
		this.interstitial.loadAd(adRequest);
		// Set Ad Listener to use the callbacks below
		this.interstitial.setAdListener(this);
	}

	/**
	 * Loads banner ads
	 */
	private void loadBannerAds() {
		// The banner spans the full width and is pinned to the bottom of the dashboard's root
		// RelativeLayout.
		RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		this.adView = new AdView(this, AdSize.BANNER, "ca-app-pub-0000000000000000/1111111111");
		adView.setLayoutParams(params);
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.dashboard_main_layout);
		layout.addView(adView);
		adView.loadAd(new AdRequest());
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		// Closing the interstitial completes the back press that showed it, so the activity
		// finishes here.
		this.finish();
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		
	}

}
