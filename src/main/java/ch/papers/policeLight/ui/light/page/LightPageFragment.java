/*
 * Builds one of three pager pages from the page number stored in its arguments, and wires only the
 * start, sync and edit buttons that page's layout holds. Only a page with a blink list gets an
 * adapter. Each resume reloads the chosen profile from AnimationDatabase into that adapter, and
 * the edit button uses the caption from that reload. Start and sync clicks launch LightActivity on
 * the chosen profile in a mode picked by the button.
 */
package ch.papers.policeLight.ui.light.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ch.papers.libs.screenlib.Animation;
import ch.papers.libs.screenlib.Blink;
import ch.papers.policeLight.R;
import ch.papers.policeLight.colorpicker.ColorpickerListActivity;
import ch.papers.policeLight.helpers.database.AnimationDatabase;
import ch.papers.policeLight.ui.LightActivity;

/**
 * One page of the light pager, for the profile chosen in the "MY_PREFS" preferences: page 0 starts
 * it, page 1 starts it as sync master or slave, page 2 lists its blinks and opens their editor.
 */
public class LightPageFragment extends Fragment implements View.OnClickListener {
	/**
	 * Indexed by the "page" argument, so create must be given 0, 1 or 2; any other value throws
	 * when the view is built.
	 */
	private static final int[] LAYOUTS = {R.layout.page_light_start, R.layout.page_light_sync,
			R.layout.page_light_blinks};
	private ArrayAdapter<Blink> blinkAdapter;
	private Animation animation;

	/**
	 * Arguments, unlike constructor parameters, come back when the system recreates the fragment,
	 * so the page number survives.
	 */
	public static LightPageFragment create(int page) {
		LightPageFragment fragment = new LightPageFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("page", page);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LAYOUTS[getArguments().getInt("page")], container, false);
		// Each page holds only some of these buttons; findViewById returns null for the rest, and
		// they are skipped.
		for (int id : new int[]{R.id.lightStart, R.id.syncMaster, R.id.syncSlave, R.id.blinksEdit}) {
			if (view.findViewById(id) != null) view.findViewById(id).setOnClickListener(this);
		}
		ListView blinkList = (ListView) view.findViewById(R.id.blinkList);
		if (blinkList != null) {
			blinkAdapter = new ArrayAdapter<Blink>(getActivity(), android.R.layout.simple_list_item_1) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView row = (TextView) super.getView(position, convertView, parent);
					int color = getItem(position).getColor();
					row.setText(getItem(position).getTime() + " ms");
					row.setBackgroundColor(color);
					// Text turns black when the channel sum passes 384, about half of the 765
					// maximum: yellow gives 255+255+0 = 510 and black text, while pure red gives
					// 255 and white text.
					row.setTextColor(Color.red(color) + Color.green(color) + Color.blue(color) > 384 ? Color.BLACK : Color.WHITE);
					return row;
				}
			};
			blinkList.setAdapter(blinkAdapter);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume keeps the list matching the stored profile whenever the page
		// comes back into view, including after the blink editor closes.
		refresh();
	}

	/** Reloads the chosen profile into the blinks list. */
	public void refresh() {
		// Pages without a blink list never build an adapter and skip the database read.
		if (blinkAdapter == null) return;
		animation = AnimationDatabase.getInstance().getAnimation(animationID(), getActivity());
		blinkAdapter.clear();
		blinkAdapter.addAll(animation.getBlinks());
	}

	private long animationID() {
		// Falls back to profile 1 when no profile has been chosen yet.
		return getActivity().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getLong("animationID", 1);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.blinksEdit) {
			Intent intent = new Intent(getActivity(), ColorpickerListActivity.class);
			intent.putExtra("animationID", animationID());
			// The animation field is set only by refresh, so this needs this page's blink list to
			// have been loaded.
			intent.putExtra("caption", animation.getCaption());
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), LightActivity.class);
			intent.putExtra("animationID", animationID());
			intent.putExtra("mode", view.getId() == R.id.syncMaster ? LightActivity.Mode.MASTER
					: view.getId() == R.id.syncSlave ? LightActivity.Mode.SLAVE : LightActivity.Mode.NORMAL);
			// from the activity, so that HostActivity counts the session under request code 2000
			getActivity().startActivityForResult(intent, 2000);
		}
	}
}
