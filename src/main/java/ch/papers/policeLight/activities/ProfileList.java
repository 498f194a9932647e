/*
 * Lists stored profiles by caption and drives a chain of dialogs before the light starts. Tapping
 * a row records its id and opens SoundSelect. Dismissing that dialog saves the sound and opens
 * SpeedSelect. Dismissing SpeedSelect saves the speed, writes sound, speed and profile id to the
 * MY_PREFS preferences, starts PoliceLight and finishes this list. onDismiss tells the three
 * dialogs apart by identity, and the fields carry each choice to the next stage. The add button
 * and menu open ProfileWizard, and the list is refilled when it closes. The long-press menu
 * deletes a row.
 */
package ch.papers.policeLight.activities;

import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import ch.papers.policeLight.R;
import ch.papers.policeLight.database.ProfileTableAdapter;
import ch.papers.policeLight.dialogs.ProfileWizard;
import ch.papers.policeLight.dialogs.SoundSelect;
import ch.papers.policeLight.dialogs.SpeedSelect;

public class ProfileList extends ListActivity implements DialogInterface.OnDismissListener,
		View.OnClickListener {

	private ProfileTableAdapter dbHelper;
	private Cursor cursor;
	private ProfileWizard wizard;
	private SoundSelect soundSel;
	private SpeedSelect speedSel;
	/**
	 * Row id of the tapped profile. writeSettings stores it as profileID.
	 */
	private long selectedItemID = 0;
	private int soundID = 0;
	private float speedValue = 1.0f;
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;
	/**
	 * Id of the only context menu item, added in onCreateContextMenu and matched in
	 * onContextItemSelected.
	 */
	private static final int DELETE_ID = Menu.FIRST + 1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_list);
		this.getListView().setDividerHeight(2);
		dbHelper = new ProfileTableAdapter(this);
		// Stays open for the activity's lifetime and is closed in onDestroy.
		dbHelper.open();
		this.findViewById(R.id.add_profile_btn).setOnClickListener(this);
		fillData();
		// Long-pressing a row builds the context menu holding the delete item.
		registerForContextMenu(getListView());
	}

	/**
	 * Builds the options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.profile_menu, menu);
		return true;
	}

	/**
	 * Handles menu clicks by itemID
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Returning true without calling super keeps the insert item from also reaching
		// onOptionsItemSelected, so the wizard opens once.
		switch (item.getItemId()) {
		case R.id.profile_menu_insert:
			createProfile();
			return true;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Handles options menu selections
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.profile_menu_insert:
			createProfile();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Handles context menu selections
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case DELETE_ID:
			// info.id is the adapter's row id for the pressed item, which is the value passed to
			// deleteProfile.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			dbHelper.deleteProfile(info.id);
			// A new query rebuilds the list so the deleted row disappears.
			fillData();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	private void createProfile() {
		wizard = new ProfileWizard(ProfileList.this);
		wizard.setOnDismissListener(this);
		wizard.setOwnerActivity(ProfileList.this);
		wizard.show();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// For this cursor-backed list, id is the row's database id, not its position.
		selectedItemID = id;
		soundSel = new SoundSelect(ProfileList.this);
		soundSel.setOnDismissListener(this);
		soundSel.setOwnerActivity(ProfileList.this);
		soundSel.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		fillData();

	}

	private void fillData() {
		// Each call runs a new query and installs a new adapter. startManagingCursor ties the
		// cursor to the activity lifecycle.
		cursor = dbHelper.fetchAllProfiles();
		startManagingCursor(cursor);
		// Maps the caption column to the row's label view.
		String[] from = new String[] { "caption" };
		int[] to = new int[] { R.id.profile_list_label };
		SimpleCursorAdapter notes = new SimpleCursorAdapter(this,
				R.layout.profile_row, cursor, from, to);
		setListAdapter(notes);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, DELETE_ID, 0, R.string.profile_delete_text);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();

		switch (viewID) {
		case R.id.add_profile_btn:
			createProfile();
			break;
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// All three dialogs share this listener. Comparing references picks the stage, and a
		// dismissed dialog that matches none of them is ignored.
		if (dialog == soundSel) {

			soundID = ((SoundSelect) dialog).getSoundResId();

			// The speed dialog opens only after the sound dialog is gone, so the two choices are
			// made in sequence.
			speedSel = new SpeedSelect(ProfileList.this);
			speedSel.setOnDismissListener(this);
			speedSel.setOwnerActivity(ProfileList.this);
			speedSel.show();

		} else if (dialog == speedSel) {

			speedValue = ((SpeedSelect) dialog).getSpeed();

			Intent i = new Intent(ProfileList.this, PoliceLight.class);
			// Settings are saved before the launch so PoliceLight's readPreferences sees this
			// profile, sound and speed.
			writeSettings();
			startActivityForResult(i, ACTIVITY_EDIT);
			finish();

		} else if (dialog == wizard) {
			// Refills the list so a profile added in the wizard appears.
			fillData();
		}

	}

	/**
	 * Writes Speed and SoundID and profileID to settings
	 */
	private void writeSettings() {
		SharedPreferences.Editor prefsEditor = this.getSharedPreferences(
				"MY_PREFS", MODE_PRIVATE).edit();

		prefsEditor.putInt("soundID", soundID);
		prefsEditor.putFloat("speedValue", speedValue);
		prefsEditor.putLong("profileID", selectedItemID);
		// commit() writes synchronously, so the values are stored before the next activity reads
		// them.
		prefsEditor.commit();
	}

}
