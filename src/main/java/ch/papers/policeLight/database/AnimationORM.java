/*
 * Maps Animation objects to rows of the profiles table. Each row holds the animation's caption and
 * the string from Animation.exportAnimation, and Animation.importAnimation rebuilds the animation
 * from that string. Every method opens its own AnimationTableAdapter, does one query or change,
 * and closes it before returning, so no connection is shared between calls.
 */
package ch.papers.policeLight.database;

import android.content.Context;
import android.database.Cursor;

import ch.papers.libs.screenlib.Animation;

import java.util.HashMap;
import java.util.Map;

public class AnimationORM {
	/**
	 * Keys the map by column 0, the row id, and imports column 2, the payload. Unlike
	 * retrieveAnimation, it sets no context on the imported animations.
	 */
	public static Map<Long, Animation> retrieveAllAnimations(Context context) {
		Map<Long, Animation> result = new HashMap<Long, Animation>();
		AnimationTableAdapter mTable = new AnimationTableAdapter(context).open();
		
		Cursor cursor = mTable.fetchAllProfiles();
		// On an empty table there is no first row, isAfterLast is true at once, and an empty map
		// is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			result.put(cursor.getLong(0), Animation.importAnimation(cursor.getString(2)));
			cursor.moveToNext();
		}
		cursor.close();
		
		mTable.close();
		
		return result;
	}
	
	public static void updateAnimation(long id, Animation animation, Context context) {
		String caption = animation.getCaption();
		String payload = Animation.exportAnimation(animation);
		
		AnimationTableAdapter profileTableAdapter = new AnimationTableAdapter(context).open();
		profileTableAdapter.updateProfile(id, caption, payload);
		profileTableAdapter.close();
	}
	
	public static long storeAnimation(Animation animation, Context context) {
		String caption = animation.getCaption();
		String payload = Animation.exportAnimation(animation);
		
		AnimationTableAdapter profileTableAdapter = new AnimationTableAdapter(context).open();
		// Returns the id from SQLiteDatabase.insert, which is -1 when the row could not be
		// inserted.
		long animationID = profileTableAdapter.createProfile(caption, payload);
		profileTableAdapter.close();
		
		return animationID;
	}
	
	public static Animation retrieveAnimation(long animationID, Context context) throws IndexOutOfBoundsException {
		AnimationTableAdapter mTable = new AnimationTableAdapter(context);
		
		Cursor cursor = mTable.open().fetchProfile(animationID);
		String payload;
		try {
			// If no row has this id, the cursor has no current row and this read throws, but the
			// finally block still closes the cursor and the adapter.
			payload = cursor.getString(2); // column 2 -> "payload"
		} finally {
			cursor.close();
			mTable.close();
		}
		
		Animation animation = Animation.importAnimation(payload);
		animation.setContext(context);
		
		return animation;
	}
	
	public static void removeAnimation(long animationID, Context context) throws IndexOutOfBoundsException {
		AnimationTableAdapter mTable = new AnimationTableAdapter(context);
		mTable.open();
		mTable.deleteProfile(animationID);
		mTable.close();
	}
}
