/* Stand-in for the old Google AdMob SDK (com.google.ads): a request that asks for nothing. */
package com.google.ads;

public class AdRequest {
	/**
	 * It is empty here, unlike AdMob's ErrorCode, which has values such as NO_FILL.
	 */
	public enum ErrorCode {
	}
}
