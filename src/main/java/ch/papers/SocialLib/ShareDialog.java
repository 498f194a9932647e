/*
 * A share prompt on top of SocialDialog. The share button starts the activity that
 * mSocialClient.shareApp builds from the share_dlg_message and share_dlg_title strings, or toasts
 * when no app takes it. Both buttons close the dialog.
 */
package ch.papers.SocialLib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * This dialog asks the user to share the app.
 */
public class ShareDialog extends SocialDialog {

	public ShareDialog(String appName, Context context) {
		super(appName, context, R.layout.social_share_dialog, R.string.share_dlg_title);
		// After one share click, SocialDialog's record stops show() from displaying this class
		// again.
		setStopAfterWantedActions(true);
	}

	@Override
	protected ArrayList<Integer> retrieveClickableViewIds() {
		ArrayList<Integer> clickableViewIds = new ArrayList<Integer>();
		clickableViewIds.add(R.id.share_btn);
		clickableViewIds.add(R.id.ok_share_btn);
		return clickableViewIds;
	}

	@Override
	protected ArrayList<Integer> retrieveWantedActionIds() {
		ArrayList<Integer> wantedActionIds = new ArrayList<Integer>();
		// Only the share button is wanted; a click on the ok button is never recorded.
		wantedActionIds.add(R.id.share_btn);
		return wantedActionIds;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_btn) {
			try {
				mContext.startActivity(mSocialClient.shareApp(mContext.getString(R.string.share_dlg_message), mContext.getString(R.string.share_dlg_title)));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mContext, "No App Found", Toast.LENGTH_SHORT).show();
			}
		}
		dismiss();
		// Called last so the share click is stored under this class's name after the intent
		// attempt.
		super.onClick(v);
	}
}
