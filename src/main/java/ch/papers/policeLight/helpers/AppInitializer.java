/*
 * Keeps the running Application in a static field so code without a context can reach one.
 */
package ch.papers.policeLight.helpers;

import android.app.Application;

/**
 * The application (android:name in the manifest): getInstance() hands it as the context to
 * classes that are called without one, such as AdConfig.
 */
public class AppInitializer extends Application {
	private static AppInitializer instance;

	public static AppInitializer getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initialize();
	}

	public void initialize() {
		// Until this runs, getInstance() returns null.
		instance = this;
	}
}
