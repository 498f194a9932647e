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
    /**
     * Morse code timing in milliseconds (a dash, the letter gap and the word gap are 3, 3 and 7 dots)
     * and the color of its light.
     */
    public final static int MORSE_DOT_DURATION = 200;
    public final static int MORSE_DASH_DURATION = 600;
    public final static int MORSE_SIGNAL_GAP = 200;
    public final static int MORSE_LETTER_GAP = 600;
    public final static int MORSE_WORD_GAP = 1400;
    public final static int MORSE_COLOR = 0xFFFFFFFF;
}
