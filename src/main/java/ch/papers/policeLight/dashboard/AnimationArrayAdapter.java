/*
 * Shows saved animations in a list or spinner, by caption, with each animation's map key used as
 * its item id. The constructor copies the map's values into the adapter's list. getItemId and
 * getPosition translate between list positions and map keys, and getView builds each row from the
 * map entry for that key.
 */
package ch.papers.policeLight.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ch.papers.libs.screenlib.Animation;
import ch.papers.policeLight.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnimationArrayAdapter extends ArrayAdapter<Animation>  {
	
	/**
	 * Kept so getItemId can read the keys and getView can look an animation up by its id.
	 */
	private Map<Long, Animation> animationsHashMap;

	public AnimationArrayAdapter(Context context, Map<Long, Animation> animationsHashMap) {
		// The list order is the map's value order, so position N must match the map's Nth key as
		// returned by getItemId.
		super(context, R.layout.sherlock_spinner_dropdown_item, new ArrayList<Animation>(animationsHashMap.values()));
		this.animationsHashMap = animationsHashMap;
	}
	
	 @Override
	 public View getView(final int position, final View convertView, final ViewGroup parent) {

	    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View rowView = inflater.inflate(R.layout.sherlock_spinner_dropdown_item, parent, false);
	    TextView text = (TextView) rowView.findViewById(android.R.id.text1);
	    // Resolves the row through getItemId and the map rather than getItem, so the caption shown
	    // is the one stored under that key.
	    text.setText(animationsHashMap.get(getItemId(position)).getCaption());

	    return rowView;
	 }
	 
	 @Override
	 public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
		 return getView(position, convertView, parent);
	 }
	 
	 @Override
	 public long getItemId(int position) {
		 // The key list is rebuilt on every call, which makes a lookup cost time in proportion to
		 // the map's size.
		 List<Long> keys = new ArrayList<Long>(animationsHashMap.keySet());
		 return keys.get(position);
	 }
	 
	 /**
	  * Maps an id back to a position by fetching the animation and then asking the base adapter
	  * where that object sits in its list.
	  */
	 public int getPosition(long item_id) {
		 return super.getPosition(animationsHashMap.get(item_id));
	 }

}
