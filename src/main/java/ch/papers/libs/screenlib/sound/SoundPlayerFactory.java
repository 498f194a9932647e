/*
 * create() returns whatever SoundBoardFactory builds, passing the playback rate through unchanged.
 */
package ch.papers.libs.screenlib.sound;

/**
 * Hands on to SoundBoardFactory.
 */
public class SoundPlayerFactory
{
    public static SoundPlayer create(float playbackRate)
    {
        return SoundBoardFactory.generateAPICompatibleSoundBoard(playbackRate);
    }
}
