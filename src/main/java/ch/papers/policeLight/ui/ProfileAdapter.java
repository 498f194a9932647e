/*
 * Feeds a profile spinner from the id-to-name map that AnimationDatabase returns, mapping each
 * list position to an id by the map's key iteration order. getItemId, getNameAt and
 * getPositionById all walk that same order, so positions stay consistent until reload replaces the
 * map. In editable mode one extra row past the last profile, with id -1, offers a new profile, and
 * drop-down rows carry copy and delete icons tagged with their id for the shared click listener.
 */
package ch.papers.policeLight.ui;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.papers.policeLight.R;
import ch.papers.policeLight.helpers.database.AnimationDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProfileAdapter extends ArrayAdapter {
    private Context context;
    private boolean editable = false;
    /**
     * Filled only by reload; keys are animation ids, values are display names.
     */
    private Map<Long, String> profiles = new HashMap<>();
    private View.OnClickListener clickListener;

    public ProfileAdapter(Context context, View.OnClickListener clickListener) {
        super(context, R.layout.item_profilespinner);
        this.context = context;
        this.clickListener = clickListener;
        reload();
    }

    /**
     * Clears before filling so deleted profiles drop out, then notifies so the spinner redraws.
     */
    public void reload() {
        profiles.clear();
        profiles.putAll(AnimationDatabase.getInstance().getAnimationNames(context));
        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_profilespinner, parent, false);
        TextView label = (TextView) row.findViewById(android.R.id.text1);
        ImageView profileCopy = (ImageView) row.findViewById(R.id.profileCopy);
        ImageView profileDelete = (ImageView) row.findViewById(R.id.profileDelete);

        // Both icons are tagged with the row's id further down so one listener can tell which
        // profile was tapped; outside edit mode they are hidden.
        if (editable) {
            profileCopy.setOnClickListener(clickListener);
            profileDelete.setOnClickListener(clickListener);
        } else {
            profileCopy.setVisibility(View.GONE);
            profileDelete.setVisibility(View.GONE);
        }

        // On the extra row the delete view shows the new icon and is set fully opaque; setAlpha
        // needs API 11 (Honeycomb).
        if (getItemId(position) == -1) {
            profileCopy.setVisibility(View.GONE);
            profileDelete.setImageResource(R.drawable.ic_action_new);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                profileDelete.setAlpha(1f);
            }

            label.setText(R.string.new_profile);
            label.setTag(getItemId(position));
        } else {
            label.setText(profiles.get(getItemId(position)));
            profileCopy.setImageResource(R.drawable.ic_content_copy_white_48dp);
            profileDelete.setImageResource(R.drawable.ic_close_white_48dp);
        }

        profileCopy.setTag(getItemId(position));
        profileDelete.setTag(getItemId(position));

        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        TextView label = (TextView) row.findViewById(android.R.id.text1);

        // The -1 row shows no label in the closed spinner.
        if (getItemId(position) != -1) {
            label.setText(profiles.get(getItemId(position)));
        }

        return row;
    }

    @Override
    public long getItemId(int position) {
        // A position past the map, e.g. position 3 with three profiles, gives -1 when a listener
        // is set; otherwise the position indexes a fresh copy of the key order.
        if (position > profiles.size() - 1 && clickListener != null) {
            return -1;
        } else {
            return new ArrayList<Long>(profiles.keySet()).get(position);
        }
    }

    public String getNameById(long id) {
        return profiles.get(id);
    }

    /**
     * Walks entries in the same order getItemId uses; getKey() is unboxed against the primitive
     * id, so the match is by value. An absent id falls back to ArrayAdapter's own lookup by name.
     */
    public int getPositionById(long id) {
        int pos = 0;
        for (Map.Entry<Long, String> entry : profiles.entrySet()) {
            if(entry.getKey() == id){
                return pos;
            }
            pos ++;
        }
        return getPosition(profiles.get(id));
    }

    @Override
    public Object getItem(int position) {
        return getNameAt(position);
    }

    @Override
    public int getCount() {
        // Editable mode counts one extra row for the new-profile entry.
        return !editable ? profiles.size() : profiles.size() + 1;
    }

    /**
     * Changes getCount and the drop-down rows the next time they are built; nothing here asks for
     * a redraw.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Positions outside the map, including the new-profile row, return null.
     */
    public String getNameAt(int position) {
        // profiles is keyed by id, so look up the id at this position first
        if (position < 0 || position >= profiles.size()) {
            return null;
        }
        return profiles.get(new ArrayList<Long>(profiles.keySet()).get(position));
    }
}
