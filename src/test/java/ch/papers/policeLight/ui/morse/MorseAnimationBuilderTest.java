/*
 * Feeds MorseAnimationBuilder distinct small numbers, so each blink in the result shows which
 * value it took. Case, digits, unknown signs and spaces are all covered in one string.
 */
package ch.papers.policeLight.ui.morse;

import static org.junit.Assert.assertEquals;

import ch.papers.libs.screenlib.Blink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MorseAnimationBuilderTest {

	/** Lower case is read as upper case, digits have codes, other signs are skipped, words are apart. */
	@Test
	public void wordsDigitsAndUnknownSigns() {
		List<String> blinks = new ArrayList<String>();
		for (Blink blink : new MorseAnimationBuilder(1, 3, 2, 4, 7, 9).build("c", " e? 5 ").getBlinks()) {
			blinks.add(blink.getColor() + "@" + blink.getTime());
		}
		// -16777216 is Color.BLACK as an int, so every pause is a black blink.
		String gap = "-16777216@";
		// e is one dot and ? adds nothing. The space gives the 7 gap, and 5 is five dots spaced 2
		// apart. The leading space and "c" add no blinks, and 3 and 4 never appear.
		assertEquals(java.util.Arrays.asList("9@1", gap + 7, "9@1", gap + 2, "9@1", gap + 2, "9@1", gap + 2, "9@1", gap + 2,
				"9@1", gap + 7), blinks);
	}
}
