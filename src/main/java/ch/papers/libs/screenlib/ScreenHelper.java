/*
 * A Screen for an activity whose enable() does nothing but call the inherited setFullscreen().
 */
package ch.papers.libs.screenlib;

import android.app.Activity;

/**
 * The Screen under the name the newer screens use.
 */
public class ScreenHelper extends Screen {

	public ScreenHelper(Activity act) {
		super(act);
	}

	public void enable() {
		setFullscreen();
	}
}
