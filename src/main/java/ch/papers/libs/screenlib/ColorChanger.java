/*
 * Animates a view's background color. goToColor steps one RGB channel per call toward a target,
 * taking red, green and blue in turn. generateColor makes a random walk that nudges one channel up
 * or down. Both methods share currentColor and repaint the view on each change, so calls to them
 * can be mixed. changer sets the walk's step size.
 */
package ch.papers.libs.screenlib;

import android.graphics.Color;
import android.view.View;

import java.util.Random;

public class ColorChanger {

	int currentColor, shuffler;
	/**
	 * Amount that generateColor adds or subtracts per call; setChanger replaces it.
	 */
	int changer = 51;
	/**
	 * Direction of generateColor's walk, kept between calls.
	 */
	boolean descend = false;
	View mScreen;
	/**
	 * Channel that the next goToColor call works on: 0 red, 1 green, 2 blue.
	 */
	int loop;

	public ColorChanger(View v, int colorNow) {
		currentColor = colorNow;
		mScreen = v;
		this.loop = 0;
	}

	public void setChanger(int newChange) {
		changer = newChange;
	}

	public int getColor() {
		return currentColor;
	}

	/**
	 * Each call moves at most one channel by up to step and then advances loop, even when that
	 * channel already matches. Example: from (0,0,0) to (100,0,0) with step 60, call 1 sets red to
	 * 60, calls 2 and 3 change nothing, and call 4 snaps red to 100. It returns true only when the
	 * color already equals the target on entry. The call that makes the last move returns false,
	 * and the next call returns true.
	 */
	public boolean goToColor(int toColor, int step) {
		int cRed, cGreen, cBlue, tRed, tGreen, tBlue;
		int rSign, gSign, bSign;
		boolean finished = false;
		cRed = Color.red(currentColor);
		cGreen = Color.green(currentColor);
		cBlue = Color.blue(currentColor);
		tRed = Color.red(toColor);
		tGreen = Color.green(toColor);
		tBlue = Color.blue(toColor);

		// On a match, loop is not advanced, so the next target starts from the same channel.
		if (tRed - cRed == 0 && tGreen - cGreen == 0 && tBlue - cBlue == 0) {
			return true;
		} else {

			int rDiff = tRed - cRed;
			int bDiff = tBlue - cBlue;
			int gDiff = tGreen - cGreen;

			if (rDiff < 0) {
				rSign = -1;
			} else {
				rSign = 1;
			}
			if (gDiff < 0) {
				gSign = -1;
			} else {
				gSign = 1;
			}
			if (bDiff < 0) {
				bSign = -1;
			} else {
				bSign = 1;
			}

			switch (this.loop) {
			case 0:
				if (tRed - cRed != 0) {
					// rDiff * rSign is the absolute distance. When step is at least that distance,
					// the channel is set to the target so it cannot overshoot.
					if (rDiff * rSign > step) {
						currentColor = Color.rgb(cRed + step * rSign, cGreen,
								cBlue);
					} else {
						currentColor = Color.rgb(tRed, cGreen, cBlue);
					}
					mScreen.setBackgroundColor(currentColor);
				}
				this.loop = 1;
				break;
			case 1:
				if (tGreen - cGreen != 0) {
					if (gDiff * gSign > step) {
						currentColor = Color.rgb(cRed, cGreen + step * gSign,
								cBlue);
					} else {
						currentColor = Color.rgb(cRed, tGreen, cBlue);
					}
					mScreen.setBackgroundColor(currentColor);
				}
				this.loop = 2;
				break;
			case 2:
				if (tBlue - cBlue != 0) {
					if (bDiff * bSign > step) {
						currentColor = Color.rgb(cRed, cGreen, cBlue + step
								* bSign);
					} else {
						currentColor = Color.rgb(cRed, cGreen, tBlue);
					}
					mScreen.setBackgroundColor(currentColor);
				}

				this.loop = 0;
				break;
			}
		}

		return finished;

	}

	/**
	 * Adds changer to, or subtracts it from, one randomly chosen channel. The direction flips to
	 * descending once any channel reaches 255. It flips back to ascending once any channel reaches
	 * 0. That check runs second, so it wins when both hold. A channel stops at 0 and 255.
	 */
	public void generateColor() {

		// The generator is reseeded from the clock on every call, so calls within the same
		// millisecond pick the same channel.
		Random rand = new Random(System.currentTimeMillis());
		shuffler = rand.nextInt(3);

		int mRed = Color.red(currentColor);
		int mGreen = Color.green(currentColor);
		int mBlue = Color.blue(currentColor);

		if (mBlue >= 255 || mGreen >= 255 || mRed >= 255) {
			descend = true;
		}

		if (mBlue <= 0 || mGreen <= 0 || mRed <= 0) {
			descend = false;
		}

		if (descend) {

			switch (shuffler) {
			case 0:
				currentColor = Color.rgb(mRed, mGreen, Math.max(mBlue - changer, 0));
				mScreen.setBackgroundColor(currentColor);
				break;
			case 1:
				currentColor = Color.rgb(mRed, Math.max(mGreen - changer, 0), mBlue);
				mScreen.setBackgroundColor(currentColor);
				break;
			case 2:
				currentColor = Color.rgb(Math.max(mRed - changer, 0), mGreen, mBlue);
				mScreen.setBackgroundColor(currentColor);
				break;
			}

		} else {

			switch (shuffler) {
			case 0:
				currentColor = Color.rgb(mRed, mGreen, Math.min(mBlue + changer, 255));
				mScreen.setBackgroundColor(currentColor);
				break;
			case 1:
				currentColor = Color.rgb(mRed, Math.min(mGreen + changer, 255), mBlue);
				mScreen.setBackgroundColor(currentColor);
				break;
			case 2:
				currentColor = Color.rgb(Math.min(mRed + changer, 255), mGreen, mBlue);
				mScreen.setBackgroundColor(currentColor);
				break;
			}
		}
	}

}
