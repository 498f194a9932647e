/*
 * Tests two preference dialogs hosted by an About activity. SoundSelect picks a raw sound from a
 * spinner, previews it with a MediaPlayer and stores its resource id under "soundID"; SpeedSelect
 * ties a seek bar and a text field to a speed stored under "speedValue". Both read and write the
 * "MY_PREFS" shared preferences, so a value stored by one dialog is what the next instance of it
 * shows on opening.
 */
package ch.papers.policeLight.dialogs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import ch.papers.policeLight.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SelectDialogsTest {
	private final Activity owner = Robolectric.setupActivity(About.class);

	private SharedPreferences prefs() {
		return owner.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
	}

	@Test
	public void soundSelectPreviewsAndStoresTheRawSound() {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// The create listener collects every player's shadow, so the last one is always the newest
		// preview; the info provider gives each source empty media info so the shadow accepts any
		// sound.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		SoundSelect select = new SoundSelect(owner);
		select.setOwnerActivity(owner);
		select.show();
		((Spinner) select.findViewById(R.id.soundSpinner)).setSelection(7);
		// Idling lets the real spinner selection callback run before the preview.
		ShadowLooper.idleMainLooper();
		select.findViewById(R.id.soundPrev).performClick();
		ShadowMediaPlayer preview = players.get(players.size() - 1);
		assertEquals(R.raw.hiphop, preview.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, preview.getState());
		// A second click on the same preview pauses the playing player instead of starting
		// another.
		select.findViewById(R.id.soundPrev).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, preview.getState());
		// a new preview releases the player before it
		select.findViewById(R.id.soundPrev).performClick();
		assertEquals(ShadowMediaPlayer.State.END, preview.getState());
		// After the release the newest shadow belongs to the new preview.
		preview = players.get(players.size() - 1);
		select.findViewById(R.id.soundPrev).performClick();
		select.findViewById(R.id.selectSoundBtn).performClick();
		// The stored value is the raw resource id, not the spinner position.
		assertEquals(R.raw.hiphop, prefs().getInt("soundID", 0));
		assertEquals(R.raw.hiphop, select.getSoundResId());

		// the stored sound is chosen again when the dialog opens
		select = new SoundSelect(owner);
		select.setOwnerActivity(owner);
		select.show();
		// The stored resource id is mapped back to its spinner position, 7.
		assertEquals(7, ((Spinner) select.findViewById(R.id.soundSpinner)).getSelectedItemPosition());
		// back while a preview plays ends it
		select.findViewById(R.id.soundPrev).performClick();
		preview = players.get(players.size() - 1);
		// Back while playing must end the preview, not just close the dialog.
		select.onBackPressed();
		assertEquals(ShadowMediaPlayer.State.END, preview.getState());
	}

	@Test
	public void speedSelectSeekBarRandomResetAndStore() {
		prefs().edit().putFloat("speedValue", 1.5f).commit();
		SpeedSelect select = new SpeedSelect(owner);
		select.setOwnerActivity(owner);
		select.show();
		SeekBar seekBar = (SeekBar) select.findViewById(R.id.mySeekingBar_speed);
		EditText text = (EditText) select.findViewById(R.id.myEditText_speed);
		// A stored speed of 1.5 shows as progress 15 and text "1.5x".
		assertEquals(15, seekBar.getProgress());
		assertEquals("1.5x", text.getText().toString());
		seekBar.setProgress(0);
		// Progress 0 gives the lowest speed, 0.1.
		assertEquals(0.1f, select.getSpeed(), 0);
		select.findViewById(R.id.speedRandom).performClick();
		// Random speeds fall in the range from 0.1 up to, but not including, 3.
		assertTrue(select.getSpeed() >= 0.1f && select.getSpeed() < 3f);
		select.findViewById(R.id.speedReset).performClick();
		assertEquals("1.0x", text.getText().toString());
		assertEquals(0, seekBar.getProgress());
		select.findViewById(R.id.selectSpeedBtn).performClick();
		// The select button stores the shown speed of 1.0 and dismisses the dialog.
		assertEquals(1.0f, prefs().getFloat("speedValue", 0), 0);
		assertFalse(select.isShowing());
	}
}
