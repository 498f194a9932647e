/* Stand-in for the old Google AdMob SDK (com.google.ads): ads are not rebuilt, none is shown. */
package com.google.ads;

/**
 * This declares no methods, unlike AdMob's Ad, which declares isReady and loadAd.
 */
public interface Ad {
}
