/*
 * Shows a rating dialog with a cancel and an ok button. Ok starts the activity for the intent
 * returned by mSocialClient.rateApp(), and cancel only closes the dialog. Every click dismisses
 * the dialog and is then passed on to the superclass handler.
 */
package ch.papers.SocialLib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public class RateDialog extends SocialDialog {
		
	
	public RateDialog(String applicationName, Context context, int title) {
		super(applicationName, context, R.layout.social_rate_dialog, title);
	}
	
	/**
	 * Lists the ids of the two buttons that onClick below handles.
	 */
	@Override
	protected ArrayList<Integer> retrieveClickableViewIds(){
		ArrayList<Integer> clickableViewIds = new ArrayList<Integer>();
		clickableViewIds.add(R.id.cancle_rate_btn);
		clickableViewIds.add(R.id.ok_rate_btn);
		
		return clickableViewIds;
	}

	@Override
	public void onClick(View v){
		if(v.getId() == R.id.cancle_rate_btn){
			dismiss();
		}else if(v.getId() == R.id.ok_rate_btn){
			try{
				mContext.startActivity(mSocialClient.rateApp());
				dismiss();
			}
			catch (ActivityNotFoundException anfe) {
				// With no activity to handle the rating intent, a brief toast is shown and the
				// dialog still closes.
				Toast.makeText(mContext, "No Market Found", 100).show();
				dismiss();
			}
		}
		super.onClick(v);
	}
}
