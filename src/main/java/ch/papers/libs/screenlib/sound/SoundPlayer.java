/*
 * The contract of a looping sound player: load begins a sound from an asset descriptor and stop
 * ends it. SoundPlayerFactory returns one.
 */
package ch.papers.libs.screenlib.sound;

import android.content.res.AssetFileDescriptor;

/**
 * A looping sound player, as the newer screens call it. SoundBoard is the implementation.
 */
public interface SoundPlayer {
    /**
     * Starts the referenced sound, looping until stop.
     */
    void load(AssetFileDescriptor assetFileDescriptor);

    void stop();
}
