/*
 * Builds two parallel lists: labels for display, and asset paths in the same order, with "no
 * sound" and "" first. On a click, the path at the clicked position is set on the animation, the
 * animation is saved with AnimationORM.updateAnimation and the screen closes. The "animationID"
 * extra is required.
 */
package ch.papers.policeLight.soundlist;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ch.papers.libs.screenlib.Animation;
import ch.papers.policeLight.R;
import ch.papers.policeLight.database.AnimationORM;

import com.actionbarsherlock.app.SherlockListActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sound files of the assets folder SOUND_FOLDER, with "no sound" first, and sets the
 * chosen one on the animation whose "animationID" this screen was started with.
 */
public class SoundListActivity extends SherlockListActivity {
	public static final String SOUND_FOLDER = "sounds";

	private Animation animation;
	private long animationID = 0;
	private List<String> soundAssetNames = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setIcon(R.drawable.dashboard_soundlist);
		// getExtras() is null without extras, so this screen must be started with "animationID".
		animationID = getIntent().getExtras().getLong("animationID");
		animation = AnimationORM.retrieveAnimation(animationID, this);

		List<String> labels = new ArrayList<String>();
		labels.add(getResources().getString(R.string.soundlist_none));
		// The empty name stands for "no sound" and keeps index 0 of both lists paired.
		soundAssetNames.add("");
		try {
			for (String file : getAssets().list(SOUND_FOLDER)) {
				// Drops the extension: "siren.mp3" becomes "siren". A name like ".ogg" has its dot
				// at 0 and keeps the whole name.
				labels.add(file.substring(0, file.lastIndexOf('.') > 0 ? file.lastIndexOf('.') : file.length()));
				// The path is in the form start() later passes to openFd.
				soundAssetNames.add(SOUND_FOLDER + "/" + file);
			}
		} catch (IOException e) {
			// With no sound folder the list holds only the "no sound" entry.
			Log.d("SoundList", "no sound assets");
		}

		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// A name not in the list gives -1, clamped to 0, so "no sound" is checked.
		getListView().setItemChecked(Math.max(0, soundAssetNames.indexOf(animation.getSoundAssetName())), true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Works because labels and soundAssetNames were filled in the same order.
		animation.setSoundAssetName(soundAssetNames.get(position));
		AnimationORM.updateAnimation(animationID, animation, this);
		finish();
	}
}
