/*
 * Tests ColorChanger, which moves a view's background color in steps. goToColor must change at
 * most one channel per call and report arrival only after the target is reached. generateColor
 * must move a single channel by 51.
 */
package ch.papers.libs.screenlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorChangerTest {
	private final View view = new View(RuntimeEnvironment.getApplication());

	@Test
	public void goToColorStepsOneChannelACallTowardTheTarget() {
		ColorChanger changer = new ColorChanger(view, Color.rgb(10, 0, 0));
		int target = Color.rgb(100, 0, 0);
		// Step 30 from red 10 toward 100: only red differs, and it moves on every third call,
		// giving 40, 70 and then exactly 100.
		int[] reds = {40, 40, 40, 70, 70, 70, 100};
		for (int red : reds) {
			assertFalse(changer.goToColor(target, 30));
			assertEquals(Color.rgb(red, 0, 0), changer.getColor());
		}
		assertEquals(target, ((ColorDrawable) view.getBackground()).getColor());
		// The call that lands on the target still returns false; only the next one, with nothing
		// left to change, returns true.
		assertTrue(changer.goToColor(target, 30));
	}

	@Test
	public void generateColorMovesOneChannelByTheChanger() throws InterruptedException {
		ColorChanger up = new ColorChanger(view, Color.BLACK);
		up.generateColor();
		int c = up.getColor();
		assertEquals(51, Color.red(c) + Color.green(c) + Color.blue(c));

		// a channel at 255 turns the direction down
		ColorChanger down = new ColorChanger(view, Color.WHITE);
		down.generateColor();
		c = down.getColor();
		assertEquals(3 * 255 - 51, Color.red(c) + Color.green(c) + Color.blue(c));

		// red is full while green is 0, so the direction stays up; a pick of red keeps it at 255
		for (int i = 0; i < 60; i++) {
			ColorChanger full = new ColorChanger(view, Color.RED);
			full.generateColor();
			assertEquals(255, Color.red(full.getColor()));
			Thread.sleep(1);
		}
	}
}
