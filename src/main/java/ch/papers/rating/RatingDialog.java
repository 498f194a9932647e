/*
 * Builds an AlertDialog holding a rating bar and rate, share and later buttons, all routed to one
 * click handler. show reports onOpened to the listener. Each button click then reports one
 * outcome, chosen by the button and by the number of stars.
 */
package ch.papers.rating;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import ch.papers.policeLight.R;

/**
 * Asks for a star rating of the app: four stars or more open its store page, fewer lead to the
 * app's feedback page; the app can also be shared.
 */
public class RatingDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final RatingListener listener;
	private final RatingBar ratingBar;
	private final String appName;

	public RatingDialog(Activity activity, RatingListener listener, int appNameRes) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		appName = activity.getString(appNameRes);
		// Inflated with no parent because the dialog has none yet; setView attaches it.
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_rating, null);
		ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		setTitle(activity.getString(R.string.rating_title, appName));
		setView(view);
		setButton(BUTTON_POSITIVE, activity.getString(R.string.rating_rate), this);
		setButton(BUTTON_NEUTRAL, activity.getString(R.string.rating_share), this);
		setButton(BUTTON_NEGATIVE, activity.getString(R.string.rating_later), this);
	}

	@Override
	public void show() {
		super.show();
		listener.onOpened();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String storePage = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
		float rating = ratingBar.getRating();
		// Four stars or more on the rate button open the store app through the market scheme; 3.5
		// stars fall through to the next branch.
		if (which == BUTTON_POSITIVE && rating >= 4) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getPackageName())));
			listener.onGoogleRating((int) rating, true);
		} else if (which == BUTTON_POSITIVE) {
			// The whole stars go with the exact rating, so 3.5 stars report 3 and 3.5, and
			// onFeedback always follows.
			listener.onInternalRating((int) rating, rating);
			listener.onFeedback();
		} else if (which == BUTTON_NEUTRAL) {
			Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_TEXT, appName + " " + storePage);
			activity.startActivity(Intent.createChooser(share, activity.getString(R.string.rating_share)));
			listener.onShared();
		} else {
			listener.onDismissed();
		}
	}
}
