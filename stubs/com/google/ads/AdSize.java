/* Stand-in for the old Google AdMob SDK (com.google.ads): the banner size name only. */
package com.google.ads;

public class AdSize {
	/**
	 * It has no width or height, unlike AdMob's BANNER, which is 320 by 50.
	 */
	public static final AdSize BANNER = new AdSize();
}
