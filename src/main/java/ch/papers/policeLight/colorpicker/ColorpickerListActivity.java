/*
 * Edits the blink sequence of one Animation, either a new one named by the "caption" extra or one
 * loaded by its "animationID" extra. Tapping the add button or a row opens a color picker, and its
 * OK opens a duration dialog that appends or replaces a Blink. A long press removes a blink. Every
 * change reaches onChange through the animation's change listener, which saves the animation and
 * refreshes the list. Unless the ad-free item is purchased, two banners are added and swapped as
 * the list scrolls.
 */
package ch.papers.policeLight.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import ch.papers.libs.screenlib.Animation;
import ch.papers.libs.screenlib.Blink;
import ch.papers.libs.screenlib.OnAnimationChangeListener;
import ch.papers.policeLight.R;
import ch.papers.policeLight.billing.BillingWrapper;
import ch.papers.policeLight.database.AnimationORM;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ColorpickerListActivity extends SherlockListActivity implements AmbilWarnaDialog.OnAmbilWarnaListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		OnAnimationChangeListener, AbsListView.OnScrollListener {

	/**
	 * Built over the list returned by animation.getBlinks() and redrawn in onChange.
	 */
	private ColorpickerArrayAdapter blinkArrayAdapter;
	private Animation animation;
	/**
	 * Zero or less means the animation was created here rather than loaded; the value is still the
	 * key passed to updateAnimation on every change.
	 */
	private long animationID = 0;
	private Context context;
	private String caption = "";
	/**
	 * Both picker references are compared by identity in launchTimeBlinkDialog to decide between
	 * replacing and appending, and each is reassigned whenever a new picker of that kind opens.
	 */
	private AmbilWarnaDialog editColorDialog;
	private AmbilWarnaDialog addColorDialog;
	/**
	 * The row tapped last, used as the replace position once a duration is chosen.
	 */
	private int selectedBlinkItem = 0;
	private AdView adViewTop = null;
	private AdView adViewBottom = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;		
		setTheme(R.style.Theme_Sherlock);
		getSupportActionBar().setIcon(R.drawable.dashboard_colorpicker);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.colorpicker_main);
		// The launching intent must carry extras; a missing "animationID" reads as 0 and leads to
		// a new animation.
		caption = getIntent().getExtras().getString("caption");
		animationID = getIntent().getExtras().getLong("animationID");
		
		if (animationID <= 0) {
			animation = new Animation(caption);
		} else {
			Log.d("ProfileID", ""+animationID);
			animation = AnimationORM.retrieveAnimation(animationID, this);
		}
		// Registered before any dialog can open, so every later add, replace or remove goes
		// through onChange and is saved.
		animation.setChangeListener(this);
		blinkArrayAdapter = new ColorpickerArrayAdapter(ColorpickerListActivity.this, animation.getBlinks());
		
		if (!BillingWrapper.isPurchased("item_functions_addfree",getBaseContext())) {
			loadBannerAds();
			// The scroll listener is set only when the banners exist, because onScroll uses both
			// ad views without a null check.
			getListView().setOnScrollListener(this);
		}

		setListAdapter(blinkArrayAdapter);
		getListView().setBackgroundResource(R.drawable.app_background);
		getListView().setOnItemClickListener(this);
		getListView().setOnItemLongClickListener(this);

		// instantly display colorpicker popup if no blinks are found (first
		// start)
		if (animation.getBlinks().size() <= 0) {
			// Assigning addColorDialog here makes this picker's OK append rather than replace.
			addColorDialog = new AmbilWarnaDialog(this, animation.getLastBlink().getColor(), this);
			addColorDialog.show();
		}
	}
	
	@Override
	public void onDestroy() {
		if (adViewTop != null) {
		adViewTop.destroy();
		}
		if (adViewBottom != null) {
		adViewBottom.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids 1 to 3 are the cases matched in onOptionsItemSelected.
		menu.add(0, 1, 0, R.string.colorpicker_title).setIcon(R.drawable.app_addbutton)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 2, 0, getResources().getString(R.string.colorpicker_lightmode_title))
			.setIcon(R.drawable.colorpicker_bulb).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 3, 0, getResources().getString(R.string.colorpicker_speed_title))
			.setIcon(R.drawable.colorpicker_speed).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			addColorDialog = new AmbilWarnaDialog(this, animation.getLastBlink().getColor(), this);
			addColorDialog.show();
			break;
		case 2:
			new LightModeDialog(this,animation);
			break;
		case 3:
			new BlinkSpeedDialog(this,animation);
			break;
			
		case android.R.id.home:
			// app icon in action bar clicked; close this screen
		    finish();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {
		// Cancelling closes the picker and leaves the animation untouched.
		dialog.getDialog().cancel();
	}

	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		// The picker passes itself along so that the duration dialog can tell an add from an edit.
		launchTimeBlinkDialog(color,dialog);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedBlinkItem = position;
		editColorDialog = new AmbilWarnaDialog(this, animation.getBlink(position).getColor(), this);
		editColorDialog.show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The blink is removed at once, with no confirmation. The press is consumed, so no click
		// follows on the shifted row.
		animation.removeBlink(position);
		return true;
	}

	public void launchTimeBlinkDialog(final int color, final AmbilWarnaDialog ambilDialog) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.colorpicker_blinktime_title);
		String items[] = getResources().getStringArray(R.array.colorpicker_choiselist);
		// With -1, no row starts selected, so a tap on any row, the first included, reaches
		// onClick.
		int selected = -1;
		builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int time = 40;

				// Rows 0 to 4 map to 1000, 500, 200, 100 and 40 ms; any other index keeps the 40
				// ms default.
				switch (which) {
				case 0:
					time = 1000;
					break;
				case 1:
					time = 500;
					break;
				case 2:
					time = 200;
					break;
				case 3:
					time = 100;
					break;
				case 4:
					time = 40;
					break;
				default:
					break;
				}

				Log.d("Time", "" + time);
				// Only the most recently opened picker of each kind matches; if the picker matches
				// neither field, no blink is added or replaced.
				if (ambilDialog == addColorDialog) {
					animation.addBlink(new Blink(color, time));
				}
				if (ambilDialog == editColorDialog) {
					animation.replaceBlink(selectedBlinkItem, new Blink(color, time));
				}
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onChange() {
		// Saves on every change, then redraws the rows from the adapter's list.
		AnimationORM.updateAnimation(animationID, animation, context);
		blinkArrayAdapter.notifyDataSetChanged();

	}
	
	private void loadBannerAds(){
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.colorpicker_main_layout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The bottom banner is anchored to the layout's bottom edge and the top banner to its top
		// edge, and only one of them is shown at a time.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		
		adViewBottom= new AdView(this, AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000");
		adViewBottom.setLayoutParams(params);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		
		adViewTop= new AdView(this, AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000");
		adViewTop.setLayoutParams(params2);
		


	    layout.addView(adViewTop);
		layout.addView(adViewBottom);
	    adViewTop.loadAd(new AdRequest());
	    adViewBottom.loadAd(new AdRequest());
	    
	    // This starting state, with the bottom banner shown, matches what onScroll picks when all
	    // rows fit or the first row is at the top.
	    adViewBottom.setVisibility(View.VISIBLE);
    	adViewTop.setVisibility(View.GONE);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

		// When every row fits, the list cannot scroll and the bottom banner stays. When the last
		// row is visible, the banner moves to the top: with 10 rows and rows 6 to 9 showing, 6 + 4
		// >= 10. Positions in between keep whichever banner was last shown.
		if (visibleItemCount == totalItemCount) {
			adViewBottom.setVisibility(View.VISIBLE);
			adViewTop.setVisibility(View.GONE);
		} else if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			adViewBottom.setVisibility(View.GONE);
			adViewTop.setVisibility(View.VISIBLE);

		} else if (firstVisibleItem == 0) {
			adViewBottom.setVisibility(View.VISIBLE);
			adViewTop.setVisibility(View.GONE);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
