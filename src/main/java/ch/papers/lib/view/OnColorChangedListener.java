package ch.papers.lib.view;

/**
 * Simple Listener Interface to get colors after picking
 */
public interface OnColorChangedListener {
	
	/**
	 * Invoked if color is changed
	 * @param color the current color
	 */
	void colorChanged(int color);
}
