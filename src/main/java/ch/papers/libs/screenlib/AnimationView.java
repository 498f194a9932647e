/*
 * Plays an Animation only while it is attached to a window. Attaching makes this view the target
 * and starts the blinks, and detaching stops them, so no Runnable outlives the view.
 */
package ch.papers.libs.screenlib;

import android.content.Context;
import android.view.View;

/**
 * A view that shows its animation's blinks while it is attached to a window.
 */
public class AnimationView extends View {
	private Animation animation;

	public AnimationView(Context context, Animation animation) {
		super(context);
		this.animation = animation;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		animation.setView(this);
		// startBlinks, not start, so no sound is loaded here.
		animation.startBlinks();
	}

	@Override
	protected void onDetachedFromWindow() {
		// stop() also ends any sound that an earlier start() began.
		animation.stop();
		super.onDetachedFromWindow();
	}
}
