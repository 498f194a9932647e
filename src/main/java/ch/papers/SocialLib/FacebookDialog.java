/*
 * Asks for a like on a social page, built on SocialDialog. The page button starts the activity
 * from mSocialClient.facebookApp(), and a toast reports when nothing can open it. Both buttons
 * dismiss the dialog.
 */
package ch.papers.SocialLib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * This dialog asks the user to like our Facebook page.
 */
public class FacebookDialog extends SocialDialog {

	public FacebookDialog(String appName, Context context) {
		super(appName, context, R.layout.social_facebook_dialog, R.string.facebook_dlg_title);
		// Once the page button has been clicked, the recorded flag keeps show() from opening this
		// dialog again.
		setStopAfterWantedActions(true);
	}

	@Override
	protected ArrayList<Integer> retrieveClickableViewIds() {
		ArrayList<Integer> clickableViewIds = new ArrayList<Integer>();
		clickableViewIds.add(R.id.facebook_btn);
		clickableViewIds.add(R.id.ok_facebook_btn);
		return clickableViewIds;
	}

	@Override
	protected ArrayList<Integer> retrieveWantedActionIds() {
		ArrayList<Integer> wantedActionIds = new ArrayList<Integer>();
		// The ok button is clickable but not wanted, so dismissing with it leaves the prompt free
		// to appear later.
		wantedActionIds.add(R.id.facebook_btn);
		return wantedActionIds;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.facebook_btn) {
			try {
				mContext.startActivity(mSocialClient.facebookApp());
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mContext, "No App Found", Toast.LENGTH_SHORT).show();
			}
		}
		dismiss();
		// The base onClick must follow so the wanted click is written to the preferences.
		super.onClick(v);
	}
}
