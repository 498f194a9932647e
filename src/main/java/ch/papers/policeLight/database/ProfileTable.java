/*
 * The same database and table as AnimationTable under a second class name; it adds nothing.
 */
package ch.papers.policeLight.database;

import android.content.Context;

/**
 * The profiles database under the name the older screens use.
 */
public class ProfileTable extends AnimationTable {

	public ProfileTable(Context context) {
		super(context);
	}
}
