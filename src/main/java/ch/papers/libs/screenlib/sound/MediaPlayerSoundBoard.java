/*
 * A SoundBoard on MediaPlayer. playSound frees any earlier player, then loads, loops and starts
 * the new sound synchronously. stopSound releases the player. At most one player exists per board.
 */
package ch.papers.libs.screenlib.sound;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays a sound in a loop with a MediaPlayer. The playback rate is not supported.
 */
public class MediaPlayerSoundBoard extends SoundBoard
{
    private MediaPlayer mediaPlayer = null;

    @Override
    public void playSound(AssetFileDescriptor assetFileDescriptor)
    {
        // Releasing the old player first keeps two sounds from overlapping.
        this.stopSound();
        this.mediaPlayer = new MediaPlayer();
        try
        {
            // The offset and length pick the asset's bytes out of the file the descriptor refers
            // to, which can be the whole packed APK.
            this.mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            this.mediaPlayer.setLooping(true);
            // prepare() blocks until the source is ready, on the calling thread.
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
        }
        catch (IOException e)
        {
            // On failure the unplayed player stays in the field until the next stopSound releases
            // it.
            Log.d("MediaPlayerSoundBoard", "cannot play: " + e.getMessage());
        }
    }

    @Override
    public void stopSound()
    {
        if (this.mediaPlayer != null)
        {
            this.mediaPlayer.release();
            // A released player cannot be reused, so the field is cleared.
            this.mediaPlayer = null;
        }
    }
}
