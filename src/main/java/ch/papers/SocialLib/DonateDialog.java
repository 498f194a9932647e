/*
 * Shows a donation prompt on top of SocialDialog. The donate button starts the activity from
 * mSocialClient.donateApp(), or shows a toast when no app can handle it. Either button closes the
 * dialog.
 */
package ch.papers.SocialLib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * This dialog asks the user for a donation.
 */
public class DonateDialog extends SocialDialog {

	public DonateDialog(String appName, Context context) {
		super(appName, context, R.layout.social_donate_dialog, R.string.donate_dlg_title);
		// With this on, the first donate click is recorded by SocialDialog.onClick, and show()
		// then does nothing for this class from then on.
		setStopAfterWantedActions(true);
	}

	@Override
	protected ArrayList<Integer> retrieveClickableViewIds() {
		ArrayList<Integer> clickableViewIds = new ArrayList<Integer>();
		clickableViewIds.add(R.id.donate_btn);
		clickableViewIds.add(R.id.ok_donate_btn);
		return clickableViewIds;
	}

	@Override
	protected ArrayList<Integer> retrieveWantedActionIds() {
		ArrayList<Integer> wantedActionIds = new ArrayList<Integer>();
		// Only the donate click counts as done. The ok button closes the dialog without being
		// recorded, so the prompt can come back.
		wantedActionIds.add(R.id.donate_btn);
		return wantedActionIds;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.donate_btn) {
			try {
				mContext.startActivity(mSocialClient.donateApp());
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mContext, "No App Found", Toast.LENGTH_SHORT).show();
			}
		}
		dismiss();
		// Runs last so the base class can record a wanted click after the intent has been tried,
		// whether it succeeded or not.
		super.onClick(v);
	}
}
