/*
 * Shows a dialog from the social_tease_dialog layout with follow, rate and ok buttons. Ok closes
 * it, rate opens the store page through the inherited social client, and follow opens a fixed
 * Twitter profile. If no app can handle the rate or follow intent, a toast appears and the dialog
 * still closes. Every click, matched or not, is then handed to the superclass handler. The rate
 * button is the only id reported as a wanted action.
 */
package ch.papers.SocialLib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * This dialog makes the user follow us and rate us
 */
public class TeaseDialog extends SocialDialog {

	public TeaseDialog(String appName, Context context) {
		super(appName, context, R.layout.social_tease_dialog, R.string.tease_dlg_title);
		setStopAfterWantedActions(true);
	}

	@Override
	protected ArrayList<Integer> retrieveClickableViewIds() {
		// The ids go to the superclass in follow, rate, ok order.
		ArrayList<Integer> clickableViewIds = new ArrayList<Integer>();
		clickableViewIds.add(R.id.follow_btn);
		clickableViewIds.add(R.id.rate_btn);
		clickableViewIds.add(R.id.ok_tease_btn);
		return clickableViewIds;
	}

	@Override
	protected ArrayList<Integer> retrieveWantedActionIds() {
		ArrayList<Integer> wantedActionIds = new ArrayList<Integer>();
		// Only the rate button is listed, so following on Twitter is not reported as a wanted
		// action.
		wantedActionIds.add(R.id.rate_btn);
		return wantedActionIds;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok_tease_btn) {
			this.dismiss();
		} else if (v.getId() == R.id.rate_btn) {
			try {
				this.mContext.startActivity(this.mSocialClient.rateApp());
				this.dismiss();
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this.mContext, "No Market Found", 100).show();
				this.dismiss();
			}
		} else if (v.getId() == R.id.follow_btn) {
			try {
				this.mContext.startActivity(SocialClient.followUs("exampledev"));
				this.dismiss();
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this.mContext, "No Twitter Found", 100).show();
				this.dismiss();
			}
		}
		// Runs after dismiss() in every branch, so the superclass sees each click even though the
		// dialog is already closing.
		super.onClick(v);
	}

}
