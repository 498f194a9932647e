package ch.papers.SocialLib;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;

/**
 * The base of the social dialogs: shows the layout with the title, hands the clicks on the views
 * of retrieveClickableViewIds to onClick, and, once set to stop after the wanted actions, is not
 * shown again after the user took one of retrieveWantedActionIds.
 */
public abstract class SocialDialog extends Dialog implements View.OnClickListener {
	protected Context mContext;
	protected SocialClient mSocialClient;
	private boolean stopAfterWantedActions = false;
	private SharedPreferences preferences;

	public SocialDialog(String appName, Context context, int layoutRes, int titleRes) {
		super(context);
		mContext = context;
		mSocialClient = new SocialClient(appName);
		preferences = context.getSharedPreferences("SocialLib", Context.MODE_PRIVATE);
		setContentView(layoutRes);
		setTitle(titleRes);
		for (Integer id : retrieveClickableViewIds()) {
			findViewById(id).setOnClickListener(this);
		}
	}

	protected abstract ArrayList<Integer> retrieveClickableViewIds();

	protected ArrayList<Integer> retrieveWantedActionIds() {
		return new ArrayList<Integer>();
	}

	protected void setStopAfterWantedActions(boolean stopAfterWantedActions) {
		this.stopAfterWantedActions = stopAfterWantedActions;
	}

	@Override
	public void show() {
		if (!stopAfterWantedActions || !preferences.getBoolean(getClass().getName(), false)) {
			super.show();
		}
	}

	@Override
	public void onClick(View v) {
		if (retrieveWantedActionIds().contains(v.getId())) {
			preferences.edit().putBoolean(getClass().getName(), true).commit();
		}
	}
}
