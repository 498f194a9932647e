/*
 * Tests Animation and PoliceAnimation on Robolectric, where idleFor runs the main looper's work
 * that falls due within the given time. It covers a JSON round trip through both classes, the
 * blink pattern addColor builds, timed playback on a view, the color mask, change notifications,
 * and AnimationView playing only while attached.
 */
package ch.papers.libs.screenlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);

	private static int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static Animation redThenBlue() {
		Animation animation = new Animation("Test");
		animation.addBlink(new Blink(Color.RED, 100));
		animation.addBlink(new Blink(Color.BLUE, 300));
		// Speed 2 halves each time when played: red shows for 50 ms and blue for 150 ms, a 200 ms
		// loop.
		animation.setBlinkSpeed(2f);
		return animation;
	}

	@Test
	public void jsonKeepsEverythingAndIsSharedWithPoliceAnimation() throws JSONException {
		Animation animation = redThenBlue();
		animation.setOverlayDrawableReference(7);
		animation.setSoundAssetName("sounds/siren.wav");

		PoliceAnimation police = new PoliceAnimation("");
		// Exported by Animation, read by PoliceAnimation and written back, so both must share one
		// JSON layout.
		police.fromJSONString(Animation.exportAnimation(animation));
		Animation back = Animation.importAnimation(police.toJSONString());

		assertEquals("Test", back.getCaption());
		assertEquals(Color.BLUE, back.getBlink(1).getColor());
		assertEquals(300, back.getBlink(1).getTime());
		assertEquals(2f, back.getBlinkSpeed(), 0f);
		assertEquals(7, back.getOverlayDrawableReference());
		assertEquals("sounds/siren.wav", back.getSoundAssetName());
		assertThrows(JSONException.class, () -> police.fromJSONString("{caption"));
	}

	@Test
	public void addColorAppendsTheColorFlashingThatManyTimes() {
		PoliceAnimation police = new PoliceAnimation("Test");
		police.addColor(Color.RED, 1);
		police.addColor(Color.BLUE, 2);
		// Each addColor adds the color and then black once per count: red once, then blue twice,
		// gives red, black, blue, black, blue, black.
		assertEquals(6, police.getBlinks().size());
		assertEquals(Color.BLACK, police.getBlink(1).getColor());
		assertEquals(Color.BLUE, police.getBlink(4).getColor());
		assertEquals(Color.BLACK, police.getBlink(5).getColor());
	}

	@Test
	public void blinksShowInOrderAtTheirTimesUntilStopped() {
		View view = new View(activity);
		Animation animation = redThenBlue();
		animation.setView(view);
		animation.start();
		idleFor(0);
		assertEquals(Color.RED, color(view));
		idleFor(49);
		assertEquals(Color.RED, color(view));
		idleFor(1);
		assertEquals(Color.BLUE, color(view));
		// Blue lasts 150 ms from the 50 ms mark, so 199 ms still shows blue and 200 ms starts the
		// loop again with red.
		idleFor(149);
		assertEquals(Color.BLUE, color(view));
		idleFor(1);
		assertEquals(Color.RED, color(view));

		animation.stop();
		idleFor(1000);
		// After stop no further blink is shown, so the last color stays.
		assertEquals(Color.RED, color(view));
	}

	@Test
	public void colorMaskIsLaidOverTheBlinks() {
		View view = new View(activity);
		Animation animation = redThenBlue();
		animation.setColorMask(0x80000000);
		animation.setView(view);
		animation.start();
		idleFor(0);
		// A half-opaque black mask laid over pure red gives a red channel of 127.
		assertEquals(Color.rgb(127, 0, 0), color(view));
	}

	@Test
	public void changesTellTheListener() {
		final int[] changes = {0};
		Animation animation = new Animation("Test");
		animation.setChangeListener(new OnAnimationChangeListener() {
			@Override
			public void onChange() {
				changes[0]++;
			}
		});
		animation.addBlink(new Blink(Color.RED, 100));
		animation.replaceBlink(0, new Blink(Color.BLUE, 100));
		animation.removeBlink(0);
		animation.setBlinkSpeed(0.5f);
		animation.setOverlayDrawableReference(-1);
		// Each of the five calls above changes the animation and notifies the listener once.
		assertEquals(5, changes[0]);
		// an empty animation still offers a color to start the picker with
		assertEquals(Color.WHITE, animation.getLastBlink().getColor());
	}

	@Test
	public void animationViewRunsWhileAttached() {
		AnimationView view = new AnimationView(activity, redThenBlue());
		activity.setContentView(view);
		idleFor(0);
		assertEquals(Color.RED, color(view));
		idleFor(50);
		assertEquals(Color.BLUE, color(view));

		activity.setContentView(new View(activity));
		// Had it kept running, 150 ms more would reach the 200 ms mark and turn red again; staying
		// blue shows that detaching stopped it.
		idleFor(150);
		assertEquals(Color.BLUE, color(view));
	}
}
