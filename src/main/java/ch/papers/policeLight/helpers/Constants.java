package ch.papers.policeLight.helpers;

import com.startapp.android.publish.SDKAdPreferences;

/**
 * Constants class
 * Stores the ad unit ids
 *
 */
public class Constants {   
    /**
     * The banner ad and the fullscreen ad each use their own ad unit id.
     */
    public final static String AD_BANNER_ID = "ca-app-pub-0000000000000000/0000000000"; 
    public final static String AD_FULLSCREEN_ID = "ca-app-pub-0000000000000000/1111111111";
    public final static SDKAdPreferences.Gender AD_GENDER = SDKAdPreferences.Gender.MALE;
}
