package ch.papers.libs.screenlib.sound;

import android.os.Build;

public class SoundBoardFactory
{
    /**
     * Returns the sound board for which is compatible with the current android version.
     * @return SoundBoard
     */
    public static SoundBoard generateAPICompatibleSoundBoard()
    {
        // Only a release string of exactly "4.3" gets the MediaPlayer board. "4.3.1" and every
        // other release get SoundPool.
        if (Build.VERSION.RELEASE.contentEquals("4.3"))
        {
            return new MediaPlayerSoundBoard();
        }
        else
        {
            return new SoundPoolSoundBoard(1.0f);
        }
    }


    /**
     * Returns the sound board for which is compatible with the current android version.
     * @param playbackRate The rate the sound is played(Only supported on the SoundPoolSoundBoard)
     * @return SoundBoard
     */
    public static SoundBoard generateAPICompatibleSoundBoard(float playbackRate)
    {
        // On 4.3 the requested playbackRate is ignored.
        if (Build.VERSION.RELEASE.contentEquals("4.3"))
        {
            return new MediaPlayerSoundBoard();
        }
        else
        {
            return new SoundPoolSoundBoard(playbackRate);
        }
    }
}
