/*
 * Outcomes that RatingDialog reports: onOpened when it shows, then one call per button click,
 * except a low rating, which gives both onInternalRating and onFeedback.
 */
package ch.papers.rating;

/**
 * What the user did with the RatingDialog.
 */
public interface RatingListener {
	void onOpened();

	void onDismissed();

	/** A low rating, kept by the app: rating in whole stars, reserved the stars as given. */
	void onInternalRating(int rating, float reserved);

	/** A high rating: the app's store page was opened for it. */
	void onGoogleRating(int rating, boolean dismiss);

	/** After a low rating: the app is asked to show its feedback page. */
	void onFeedback();

	void onShared();
}
