/*
 * A singleton that passes every call to AnimationORM. It adds duplication by reading an animation
 * and storing it again, and a map of captions by id.
 */
package ch.papers.policeLight.helpers.database;

import android.content.Context;

import ch.papers.libs.screenlib.Animation;
import ch.papers.policeLight.database.AnimationORM;

import java.util.HashMap;
import java.util.Map;

/**
 * The animation store as the newer screens call it; hands on to AnimationORM.
 */
public class AnimationDatabase {
	private static final AnimationDatabase instance = new AnimationDatabase();

	public static AnimationDatabase getInstance() {
		return instance;
	}

	public long addAnimation(Animation animation, Context context) {
		return AnimationORM.storeAnimation(animation, context);
	}

	public Animation getAnimation(long animationID, Context context) {
		return AnimationORM.retrieveAnimation(animationID, context);
	}

	public void deleteAnimation(long animationID, Context context) {
		AnimationORM.removeAnimation(animationID, context);
	}

	/**
	 * Stores a copy of the animation under the new caption and returns the copy's id.
	 */
	public long duplicateAnimation(long animationID, Context context, String caption) {
		// The copy is stored as a new row with a new id; the original row is left untouched.
		Animation animation = AnimationORM.retrieveAnimation(animationID, context);
		animation.setCaption(caption);
		return AnimationORM.storeAnimation(animation, context);
	}

	public Map<Long, String> getAnimationNames(Context context) {
		Map<Long, String> names = new HashMap<Long, String>();
		// Reads every animation in full just to collect the captions.
		for (Map.Entry<Long, Animation> entry : AnimationORM.retrieveAllAnimations(context).entrySet()) {
			// Keys are row ids; a HashMap keeps no defined order, so callers must sort them if
			// order matters.
			names.put(entry.getKey(), entry.getValue().getCaption());
		}
		return names;
	}
}
