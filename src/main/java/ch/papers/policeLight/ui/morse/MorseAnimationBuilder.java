/*
 * Turns text into an Animation of Morse blinks. Letters and digits are looked up in two code
 * tables indexed from 'A' and '0'. Each dot or dash becomes a blink of the given color and length,
 * and black blinks of the three gap lengths separate signals, letters and words.
 */
package ch.papers.policeLight.ui.morse;

import android.graphics.Color;

import ch.papers.libs.screenlib.Animation;
import ch.papers.libs.screenlib.Blink;

/**
 * Builds an animation that blinks a text in Morse code: the color for each dot and dash, dark
 * for the gaps between signals, letters and words. Characters without a Morse code are skipped.
 */
public class MorseAnimationBuilder {
	private static final String[] LETTERS = {".-", "-...", "-.-.", "-..", ".", "..-.", "--.", "....", "..", ".---",
			"-.-", ".-..", "--", "-.", "---", ".--.", "--.-", ".-.", "...", "-", "..-", "...-", ".--", "-..-", "-.--", "--.."};
	private static final String[] DIGITS = {"-----", ".----", "..---", "...--", "....-", ".....", "-....", "--...",
			"---..", "----."};

	private final int dot;
	private final int dash;
	private final int signalGap;
	private final int letterGap;
	private final int wordGap;
	private final int color;

	public MorseAnimationBuilder(int dot, int dash, int signalGap, int letterGap, int wordGap, int color) {
		this.dot = dot;
		this.dash = dash;
		this.signalGap = signalGap;
		this.letterGap = letterGap;
		this.wordGap = wordGap;
		this.color = color;
	}

	/**
	 * Each word ends with the word gap, so that the looping animation pauses before it starts again.
	 */
	public Animation build(String caption, String text) {
		Animation animation = new Animation(caption);
		// Words are split on runs of whitespace after trimming; an empty text yields one empty
		// word and so an empty animation.
		for (String word : text.trim().toUpperCase().split("\\s+")) {
			boolean firstLetter = true;
			for (char c : word.toCharArray()) {
				String code = c >= 'A' && c <= 'Z' ? LETTERS[c - 'A'] : c >= '0' && c <= '9' ? DIGITS[c - '0'] : null;
				if (code == null) {
					continue;
				}
				if (!firstLetter) {
					animation.addBlink(new Blink(Color.BLACK, letterGap));
				}
				firstLetter = false;
				for (int i = 0; i < code.length(); i++) {
					if (i > 0) {
						animation.addBlink(new Blink(Color.BLACK, signalGap));
					}
					animation.addBlink(new Blink(color, code.charAt(i) == '.' ? dot : dash));
				}
			}
			// Only a word with at least one coded character gets the gap. With dot 100, dash 300,
			// letter gap 300 and word gap 700, "ET" gives color 100, black 300, color 300, black
			// 700.
			if (!firstLetter) {
				animation.addBlink(new Blink(Color.BLACK, wordGap));
			}
		}
		return animation;
	}
}
