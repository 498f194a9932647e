package ch.papers.libs.screenlib.sound;

import android.content.res.AssetFileDescriptor;

/**
 * Abstract class to play sounds, implemented soundboards need to set the playsound function
 *
 */
public abstract class SoundBoard implements SoundPlayer
{
    /**
     * Only togglePlayback and setPlaying change this. Subclasses do not update it.
     */
    private boolean isPlaying = false;


    /**
     *  Starts sound playback when sound is not playing and stops playback when sound is playing.
     */
    public void togglePlayback(AssetFileDescriptor assetFileDescriptor)
    {
        if (this.isPlaying())
        {
            this.stopSound();
        }
        else
        {
            this.playSound(assetFileDescriptor);
        }

        // Flips after the call whether or not playback actually started. Code that calls playSound
        // or stopSound directly must keep the flag in step through setPlaying.
        this.setPlaying(!this.isPlaying());
    }



    /**
     * Return true when sound is currently playing.
     */
    public boolean isPlaying()
    {
        return isPlaying;
    }


    /**
     * Set sound playing state
     * @param isPlaying True means sound is playing
     */
    public void setPlaying(boolean isPlaying)
    {
        this.isPlaying = isPlaying;
    }


    /**
     * Plays a sound by referencing a file
     */
    public abstract void playSound(AssetFileDescriptor assetFileDescriptor);


    /**
     * Stops the currently played sound
     */
    public abstract void stopSound();


    /**
     * SoundPlayer's start: plays the sound and keeps the playing flag in step.
     */
    public void load(AssetFileDescriptor assetFileDescriptor)
    {
        this.playSound(assetFileDescriptor);
        this.setPlaying(true);
    }


    /**
     * SoundPlayer's stop: stops the sound and keeps the playing flag in step.
     */
    public void stop()
    {
        this.stopSound();
        this.setPlaying(false);
    }
}
