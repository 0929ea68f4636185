/*
 * Checks that splitPowerString keeps only the plain letters in each entity's value, starts a new
 * entity at a newline, measures the width as the sum of the plain runs, and breaks a coloured run
 * across lines when the width allowed is too small.
 */
package com.hz.string;

import static org.junit.Assert.assertEquals;

import com.belteria.android.MidpTestRunner;

import javax.microedition.lcdui.Font;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidpTestRunner.class)
public class PowerStringTest {

	@Test
	public void colourRunsAndNewLinesMakeEntities() {
		Font font = Font.getDefaultFont();
		// The markup between "ab" and "cd" adds no characters, so the first line reads "abcd".
		PowerString[] lines = PowerString.splitPowerString("ab/cff0000{}cd/p\nef", font, 1000);
		assertEquals(2, lines.length);
		assertEquals("abcd", lines[0].getValue());
		assertEquals(font.stringWidth("ab") + font.stringWidth("cd"), lines[0].getWidth());
		assertEquals(font.getHeight(), lines[0].getHeight());
		assertEquals("ef", lines[1].getValue());
		// a line too narrow for the text is broken inside the coloured run
		lines = PowerString.splitPowerString("/cff0000abcdef/p", font, font.stringWidth("abc"));
		assertEquals(2, lines.length);
		assertEquals("abcdef", lines[0].getValue() + lines[1].getValue());
	}
}
