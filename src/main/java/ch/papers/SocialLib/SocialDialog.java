/*
 * The base for the three prompts. The constructor stores the context and a SocialClient and sets
 * the title. onCreate inflates the layout and makes this dialog the listener of every id the
 * subclass lists. Subclass onClick overrides call super.onClick so a wanted click is stored as a
 * boolean, keyed by the runtime class name, in the private preferences file "SocialLib", which
 * show() reads back.
 */
package ch.papers.SocialLib;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

/**
 * Base of the social dialogs: shows a layout with a title, hands the clicks on its clickable
 * views to onClick, and, with setStopAfterWantedActions on, is not shown again once one of its
 * wanted actions has been done.
 */
public abstract class SocialDialog extends Dialog implements View.OnClickListener {

	protected Context mContext;
	protected SocialClient mSocialClient;
	private int layoutRes;
	private boolean stopAfterWantedActions = false;

	public SocialDialog(String appName, Context context, int layoutRes, int titleRes) {
		super(context);
		this.mContext = context;
		this.mSocialClient = new SocialClient(appName);
		this.layoutRes = layoutRes;
		setTitle(titleRes);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutRes);
		for (Integer id : retrieveClickableViewIds()) {
			// Every listed id must exist in layoutRes; findViewById returns null otherwise and
			// this line throws.
			findViewById(id).setOnClickListener(this);
		}
	}

	protected abstract ArrayList<Integer> retrieveClickableViewIds();

	/**
	 * The ids of the views whose click is the action this dialog asks for; none by default.
	 */
	protected ArrayList<Integer> retrieveWantedActionIds() {
		return new ArrayList<Integer>();
	}

	public void setStopAfterWantedActions(boolean stop) {
		this.stopAfterWantedActions = stop;
	}

	@Override
	public void show() {
		// The key is the subclass name, so each kind of dialog is stopped on its own. With the
		// flag off, a recorded action is ignored and the dialog shows every time.
		if (stopAfterWantedActions && getPreferences().getBoolean(getClass().getName(), false)) {
			return;
		}
		super.show();
	}

	/**
	 * Records a done wanted action, so the dialog is not shown again while it stops after them.
	 */
	@Override
	public void onClick(View v) {
		if (retrieveWantedActionIds().contains(v.getId())) {
			// commit writes synchronously, so a show() right after this already sees the flag.
			getPreferences().edit().putBoolean(getClass().getName(), true).commit();
		}
	}

	private SharedPreferences getPreferences() {
		return mContext.getSharedPreferences("SocialLib", Context.MODE_PRIVATE);
	}
}
