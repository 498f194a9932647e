/*
 * Writes each event as one info line under the tag "Analytics"; the context argument is not used.
 */
package ch.papers.policeLight.helpers;

import android.content.Context;
import android.util.Log;

/**
 * Usage events. The remote analytics service is not rebuilt: each event is written to the log.
 */
public class Analytics {

	public enum Category {
		SYNC, LIGHTFLASHING, PROFILES, WIDGET, EXTERNAL, FEEDBACK
	}

	public enum Action {
		CONNECTION, VIEW, OPEN, SELECT, CREATE, DELETE, RATED, SHARED
	}

	public static void trackEvent(Context context, Category category, Action action, String label, Long value) {
		// For example, PROFILES, CREATE, "Night" and 3 give "PROFILES CREATE Night 3"; a null
		// value adds nothing.
		Log.i("Analytics", category + " " + action + " " + label + (value == null ? "" : " " + value));
	}
}
