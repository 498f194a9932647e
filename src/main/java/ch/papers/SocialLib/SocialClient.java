package ch.papers.SocialLib;

import android.content.Intent;
import android.net.Uri;

/**
 * This client manages all Classes to encourage user activity in this app
 */
public class SocialClient {
	/**
	 * Appended without encoding as the id parameter by shareApp and rateApp. It stays empty until
	 * the constructor replaces it.
	 */
	private String applicationName = "";
	
	public SocialClient(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * Opens the app for twitter account with the given username
	 * @param nameToFollow Twitter username
	 * @return Intent with action resource locator
	 */
	public static Intent followUs(String nameToFollow) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The screen name is concatenated without encoding. Only an installed app that handles
		// this scheme can open it, otherwise startActivity throws ActivityNotFoundException.
		intent.setData(Uri.parse("twitter://user?screen_name=" + nameToFollow));
		return intent;
	}

	/**
	 * Chooses social Service for sending message
	 * @param message message
	 * @param title title of message
	 * @return Intent to application
	 */
	public static Intent shareMessage(String message, String title) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_TEXT, message);
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, title);

		// The chooser makes the system show a picker every time, headed by title, instead of going
		// to a remembered default app.
		return Intent.createChooser(i, title);
	}

	/**
	 * Chooses social Service for sending message
	 * @param url location to share
	 * @param message message
	 * @param title title of message
	 * @return Intent to application
	 */
	public static Intent shareLink(String url, String message, String title) {
		return shareMessage(url + " " + message, title);
	}

	/**
	 * Opens a browser with given location
	 * @param url location
	 * @return location to intent
	 */
	public static Intent openURL(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	/**
	 * Checks if there is a platform for sharing the app
	 * @param message message
	 * @param title title of message
	 * @return Intent to application
	 */
	public Intent shareApp(String message, String title) {
		return shareLink("http://market.android.com/details?id=" + applicationName, message,
				title);
	}

    /**
     * Rates the app in the google market
     * @return Intent to application
     */
    public Intent rateApp()
	{
		// Needs an app that handles the market scheme. Callers must catch
		// ActivityNotFoundException.
		return openURL("market://details?id=" + applicationName);
	}
    
    /**
     * Opens the paypal location to donate
     * @return Intent to application
     */
    public Intent donateApp() {
		return openURL("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID");
	}

	/**
	 * Opens the location to like our facebook page
	 * @return Intent to application
	 */
	public Intent facebookApp() {
		return openURL("https://m.facebook.com/pages/ExampleStudio/100000000000000");
	}
}
