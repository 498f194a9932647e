package ch.papers.libs.screenlib.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPoolSoundBoard extends SoundBoard implements SoundPool.OnLoadCompleteListener
{
    private SoundPool soundPool = null;
    /**
     * Sample ID returned by load(). It is 0 until the first load.
     */
    private int soundReference = 0;
    /**
     * Passed to SoundPool.play, which accepts rates from 0.5 to 2.0.
     */
    private float playbackRate = 1.0f;


    public SoundPoolSoundBoard()
    {
        this.playbackRate = 1.0f;
    }
    public SoundPoolSoundBoard(float playbackRate)
    {
        this.playbackRate = playbackRate;
    }


    /**
     * Starts playback of the sound file which is referenced by the passed in AssetFileDescriptor.
     */
    @Override
    public void playSound(AssetFileDescriptor assetFileDescriptor)
    {
        // Release SoundPool instance when it already got initialized.
        if (this.soundPool != null)
        {
            // Each playSound builds a fresh pool, so the previous pool and its streams are freed
            // first.
            this.soundPool.release();
            this.soundPool = null;
        }

        // init the sound pool and pass in maximum simultaneous streams
        this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // Playback starts in onLoadComplete because a sample cannot play until it has loaded. It
        // then loops (-1) until stopSound.
        this.soundPool.setOnLoadCompleteListener(this);

        // load the sound from the references audio track
        this.soundReference = soundPool.load(assetFileDescriptor, 1);
    }


    /**
     * Stops and releases the currently playing sound from memory.
     */
    @Override
    public void stopSound()
    {
        // Check if it the sound was initialized before that.
        if (this.soundPool != null)
        {
            // Pauses every active stream of this pool, then unloads the sample so it cannot
            // resume.
            this.soundPool.autoPause();
            this.soundPool.unload(soundReference);

            // release the instance
            this.soundPool.release();
            this.soundPool = null;
        }
    }


    /**
     * After the sound track is loaded start the playback.
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
    {
        // playback the sound until it was manually stopped
        soundPool.play(soundReference, 1.0f, 1.0f, 1, -1, this.playbackRate);
    }
}
