/*
 * A fixed pair of an ARGB color and a time in milliseconds. Animation shows the color for the time
 * divided by its blinkSpeed.
 */
package ch.papers.libs.screenlib;

/**
 * One step of an animation: a color shown for a time in milliseconds.
 */
public class Blink {
	private int color;
	private int time;

	public Blink(int color, int time) {
		this.color = color;
		this.time = time;
	}

	public int getColor() {
		return color;
	}

	public int getTime() {
		return time;
	}
}
