/*
 * An animation of blinks played on a View. start() loads the sound asset and then starts the
 * blinks, while AnimationView calls startBlinks() alone. Both post a Runnable on a main-looper
 * Handler that shows one blink and reposts itself after that blink's time. setView, and setContext
 * when sound is wanted, must come before start; stop() removes the Runnable and stops the sound.
 * Gson serialises only the non-transient fields, so view, context, listener, handler and sound are
 * never exported and are null after import.
 */
package ch.papers.libs.screenlib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.util.Log;
import android.view.View;

import ch.papers.libs.screenlib.sound.SoundBoard;
import ch.papers.libs.screenlib.sound.SoundBoardFactory;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of blinks shown one after the other on a View, over and over, with an optional overlay
 * drawable and a looping sound asset. The non-transient fields are the JSON form that is stored
 * in the profiles table and shared between phones.
 */
public class Animation {
	String caption;
	List<Blink> blinks = new ArrayList<Blink>();
	/** Blink times are divided by this, so 2 plays twice as fast. */
	float blinkSpeed = 1.0f;
	/** A drawable resource drawn over the colors, -1 for none. */
	int overlayDrawableReference = -1;
	/** A color laid over every blink color; 0 (transparent) leaves them as they are. */
	int colorMask = 0;
	/** An asset path, empty for no sound. */
	String soundAssetName = "";
	float soundSpeed = 1.0f;

	/**
	 * Transient fields are runtime state that Gson skips in both directions.
	 */
	private transient View view;
	private transient Context context;
	private transient OnAnimationChangeListener changeListener;
	private transient Handler handler;
	private transient Runnable step;
	private transient SoundBoard soundBoard;

	public Animation(String caption) {
		this.caption = caption;
	}

	public static String exportAnimation(Animation animation) {
		return new Gson().toJson(animation);
	}

	public static Animation importAnimation(String json) {
		// The result has no view, context or listener set, so it cannot play until setView is
		// called.
		return new Gson().fromJson(json, Animation.class);
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public List<Blink> getBlinks() {
		return blinks;
	}

	public Blink getBlink(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0 to size - 1.
		return blinks.get(position);
	}

	/**
	 * The last blink, or a white one second blink when there is none yet.
	 */
	public Blink getLastBlink() {
		if (blinks.isEmpty()) {
			// The fallback blink is not added to the list and does not notify the listener.
			return new Blink(Color.WHITE, 1000);
		}
		return blinks.get(blinks.size() - 1);
	}

	public void addBlink(Blink blink) {
		blinks.add(blink);
		changed();
	}

	public void replaceBlink(int position, Blink blink) {
		blinks.set(position, blink);
		changed();
	}

	public void removeBlink(int position) {
		blinks.remove(position);
		changed();
	}

	public float getBlinkSpeed() {
		return blinkSpeed;
	}

	public void setBlinkSpeed(float blinkSpeed) {
		this.blinkSpeed = blinkSpeed;
		changed();
	}

	public int getOverlayDrawableReference() {
		return overlayDrawableReference;
	}

	public void setOverlayDrawableReference(int overlayDrawableReference) {
		this.overlayDrawableReference = overlayDrawableReference;
		changed();
	}

	public void setColorMask(int colorMask) {
		this.colorMask = colorMask;
	}

	public String getSoundAssetName() {
		return soundAssetName;
	}

	public void setSoundAssetName(String soundAssetName) {
		this.soundAssetName = soundAssetName;
	}

	public float getSoundSpeed() {
		return soundSpeed;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setChangeListener(OnAnimationChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * Every mutator that calls this notifies the one listener, if any, synchronously after the
	 * change.
	 */
	private void changed() {
		if (changeListener != null) {
			changeListener.onChange();
		}
	}

	/**
	 * Plays the sound asset, when there is one and a context is set, and runs the blinks.
	 */
	public void start() {
		// Clears any earlier Runnable and sound first, so a repeated start never leaves two loops
		// or two sounds running.
		stop();
		if (context != null && soundAssetName != null && !soundAssetName.isEmpty()) {
			// soundSpeed is passed to the factory as the playback rate.
			soundBoard = SoundBoardFactory.generateAPICompatibleSoundBoard(soundSpeed);
			try {
				soundBoard.load(context.getAssets().openFd(soundAssetName));
			} catch (IOException e) {
				// With a missing asset the blinks still run without sound; soundBoard stays set,
				// so stop() still calls its stop.
				Log.d("Animation", "no sound asset " + soundAssetName);
			}
		}
		startBlinks();
	}

	/**
	 * Shows the blinks on the view from the first one on, each for its time divided by the speed.
	 */
	void startBlinks() {
		if (handler == null) {
			// The main looper makes every step touch the view on the UI thread, whatever thread
			// calls this.
			handler = new Handler(Looper.getMainLooper());
		}
		// Drops a step that is still scheduled, so a restart begins from the first blink instead
		// of running alongside it.
		handler.removeCallbacks(step);
		if (view == null || blinks.isEmpty()) {
			// With no view or no blinks nothing is scheduled, and stop() has nothing to remove.
			return;
		}
		if (overlayDrawableReference != -1) {
			view.setForeground(view.getContext().getDrawable(overlayDrawableReference));
		}
		step = new Runnable() {
			// Each new Runnable has its own counter, so every start begins at blink 0.
			int index = 0;

			@Override
			public void run() {
				// Reads the live list, so an edit takes effect at the next step. With 3 blinks the
				// counter 0, 1, 2, 3 picks blinks 0, 1, 2, 0.
				Blink blink = blinks.get(index++ % blinks.size());
				// The mask is composited over the blink color. A mask of 0 is fully transparent
				// and leaves the color unchanged.
				view.setBackgroundColor(ColorUtils.compositeColors(colorMask, blink.getColor()));
				// A 100 ms blink at blinkSpeed 2 is followed by the next one after 50 ms.
				handler.postDelayed(this, (long) (blink.getTime() / blinkSpeed));
			}
		};
		// The first blink is shown at once; the delays apply only between blinks.
		handler.post(step);
	}

	public void stop() {
		if (handler != null) {
			handler.removeCallbacks(step);
		}
		if (soundBoard != null) {
			soundBoard.stop();
			// Cleared so the next start() builds a new board and a second stop() does nothing.
			soundBoard = null;
		}
	}
}
