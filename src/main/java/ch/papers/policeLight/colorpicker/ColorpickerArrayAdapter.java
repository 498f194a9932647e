/*
 * Renders each Blink of the list as a row filled with the blink's color and labeled with its
 * duration in milliseconds. Row views handed back by the list are reused, and each row is made
 * taller for a longer blink.
 */
package ch.papers.policeLight.colorpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ch.papers.libs.screenlib.Blink;
import ch.papers.policeLight.R;

import java.util.List;

public class ColorpickerArrayAdapter extends ArrayAdapter<Blink>{
	private List<Blink> entries;
	
	public ColorpickerArrayAdapter(Context context, List<Blink> entries) {
		super(context, R.layout.colorpicker_row, entries);
		this.entries = entries;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// A new row is inflated only when the list has none to recycle.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.colorpicker_row, parent, false);

		}
		// The height is 40 plus half the time: a 1000 ms blink gets a 540 px row and a 40 ms blink
		// a 60 px row. It is set on every call because a recycled view keeps the previous row's
		// height.
		rowView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 40+(entries.get(position).getTime()/2)));
		TextView tv = (TextView) rowView.findViewById(R.id.colorpicker_row_label);
		rowView.setBackgroundColor(entries.get(position).getColor());
		tv.setText(entries.get(position).getTime() +" ms");
		
		return rowView;

	}


}
