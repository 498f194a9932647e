/*
 * Builds police-light animations from flashes. addColor appends a flash and a black pause per
 * repetition, and setSpeed goes through setBlinkSpeed. The JSON methods use the same Gson form as
 * Animation, and fromJSONString copies every stored field into this instance, so its view and
 * runtime state stay as they are.
 */
package ch.papers.libs.screenlib;

import android.graphics.Color;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An animation built from colors that flash a number of times each. Its JSON is the one of
 * Animation.exportAnimation and importAnimation.
 */
public class PoliceAnimation extends Animation {
	/** How long a flash, and the dark pause after it, lasts in milliseconds. */
	static final int FLASH_TIME = 100;

	public PoliceAnimation(String caption) {
		super(caption);
	}

	public PoliceAnimation(View view, String caption) {
		super(caption);
		setView(view);
	}

	/**
	 * Appends the color flashing blinkTimes times, each flash followed by black.
	 */
	public void addColor(int color, int blinkTimes) {
		// addColor(Color.RED, 3) appends 6 blinks, 600 ms in all at speed 1. Each addBlink fires
		// the change listener, so here it fires twice per flash.
		for (int i = 0; i < blinkTimes; i++) {
			addBlink(new Blink(color, FLASH_TIME));
			addBlink(new Blink(Color.BLACK, FLASH_TIME));
		}
	}

	public void setSpeed(float speed) {
		setBlinkSpeed(speed);
	}

	public String toJSONString() {
		return exportAnimation(this);
	}

	/**
	 * Takes over everything but the view from the given JSON.
	 */
	public void fromJSONString(String json) throws JSONException {
		// Parsing with JSONObject first makes malformed input throw JSONException before Gson sees
		// it.
		Animation animation = importAnimation(new JSONObject(json).toString());
		caption = animation.caption;
		// The list is replaced by the imported one, not merged, so earlier blinks are dropped.
		blinks = animation.blinks;
		blinkSpeed = animation.blinkSpeed;
		overlayDrawableReference = animation.overlayDrawableReference;
		colorMask = animation.colorMask;
		soundAssetName = animation.soundAssetName;
		soundSpeed = animation.soundSpeed;
	}
}
