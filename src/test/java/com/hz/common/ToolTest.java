/*
 * Pins the behaviour of the Tool helpers on sample inputs: bit masks, packed keys and byte reads,
 * parsing with defaults, clamped sums and map offsets, stepping toward a target, array and menu
 * helpers, money and number text, colour markup, and rectangle tests.
 */
package com.hz.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ToolTest {

	@Test
	public void bitsTakeTheMaskSecondInSetBitAndFirstInIsBit() {
		// 1 with mask 4 set gives 5; clearing mask 1 then leaves 4.
		int value = Tool.setBit(true, 4, 1);
		assertEquals(5, value);
		assertTrue(Tool.isBit(4, value));
		value = Tool.setBit(false, 1, value);
		assertEquals(4, value);
		assertFalse(Tool.isBit(1, value));
	}

	@Test
	public void packedKeysAreSignedAndBytesUnsigned() {
		// Both halves survive packing, and the -6 comes back negative, so the second half is read
		// back with its sign.
		int key = Tool.setKeyXY(4080, -6);
		assertEquals(4080, Tool.getXKey(key));
		assertEquals(-6, Tool.getYKey(key));
		assertEquals(-1, Tool.getXKey(Tool.setKeyXY(-1, 3)));
		// The byte -1 is read as 255, not -1.
		assertEquals(255, Tool.byte2short((byte) -1));
		// Four bytes from offset 1, the first one highest: 0x89, 0x50, 0x4E, 0x47.
		assertEquals(0x89504E47, Tool.getInt(new byte[] { 0, (byte) 0x89, 'P', 'N', 'G' }, 1));
	}

	@Test
	public void parsingFallsBackToTheDefault() {
		// Surrounding spaces are ignored, but a stray letter makes the whole string fall back to
		// the default.
		assertEquals(12, Tool.parseInt(" 12 ", -1));
		assertEquals(-1, Tool.parseInt("1x", -1));
		assertEquals(-1, Tool.parseInt(null, -1));
		// Without a default argument the fallback is 0.
		assertEquals(0, Tool.parseInt("x"));
		assertEquals(0xFADA89, Tool.parseInt16("fada89", -1));
		assertTrue(Tool.isNumberString("123"));
		assertFalse(Tool.isNumberString("x1"));
		assertFalse(Tool.isNumberString(""));
	}

	@Test
	public void sumValueClampsWithoutOverflow() {
		// MAX_VALUE - 1 + 5 would wrap to a negative number; the sum stops at the upper bound
		// instead.
		assertEquals(Integer.MAX_VALUE, Tool.sumValue(Integer.MAX_VALUE - 1, 5, 0, Integer.MAX_VALUE));
		assertEquals(0, Tool.sumValue(3, -5, 0, 10));
		// a map smaller than the screen gives a lower bound above the upper one: the result is 0
		assertEquals(0, Tool.sumValue(-4, 2, 20, 0));
		// The cases fit centring the position at 120 and keeping the offset between 240 - mapSize
		// and 0: 170 gives -50, 400 would give -280 but stops at -160, and 10 would give 110 but
		// stops at 0.
		assertEquals(0, Tool.getOffsetValue(10, 100, 240, 120));
		assertEquals(-160, Tool.getOffsetValue(400, 400, 240, 120));
		assertEquals(-50, Tool.getOffsetValue(170, 400, 240, 120));
	}

	@Test
	public void entropyReachesTheTarget() {
		int x = 0;
		// The loop bound makes a target that is never reached fail the test instead of looping
		// forever.
		for (int i = 0; i < 40 && x != 100; i++) {
			x = Tool.entropy(x, 100, false);
		}
		assertEquals(100, x);
		// With the flag set, one step from -100 toward 0 lands halfway, at -50.
		assertEquals(-50, Tool.entropy(-100, 0, true));
	}

	@Test
	public void arrayBoundsAndMenus() {
		// A null vector counts as out of bounds for any index.
		assertTrue(Tool.isArrayIndexOutOfBounds(0, (Vector) null));
		assertTrue(Tool.isArrayIndexOutOfBounds(-1, new int[2]));
		assertTrue(Tool.isArrayIndexOutOfBounds(2, new String[2]));
		assertFalse(Tool.isArrayIndexOutOfBounds(1, new byte[2]));
		Vector menu = new Vector();
		Vector events = new Vector();
		Vector keys = new Vector();
		Tool.addChoiceMenu(menu, "a", events, 7);
		// Only this overload fills the keys vector, so keys ends up holding just -1.
		Tool.addChoiceMenu(menu, "b", events, 8, keys, -1);
		assertArrayEquals(new String[] { "a", "b" }, Tool.getStringArrayByVector(menu));
		assertArrayEquals(new int[] { 7, 8 }, Tool.getIntArrayByVector(events));
		assertArrayEquals(new int[] { -1 }, Tool.getIntArrayByVector(keys));
		// Starting at index 1 with an end past the array gives "bc", with no exception.
		assertEquals("bc", Tool.appendString(new String[] { "a", "b", "c" }, 1, 9));
	}

	@Test
	public void moneyAndNumberTexts() {
		// Amounts below 100000 are shown whole; larger ones are truncated to units of 万 or 亿, so
		// 123456 becomes 12万.
		assertEquals("99999", Tool.getMoneyText(99999, 1));
		assertEquals("12万", Tool.getMoneyText(123456, 1));
		assertEquals("3亿", Tool.getMoneyText(300000000, 1));
		assertEquals("10元宝 5铜钱", Tool.getMoneyDesc(10, 0, 5, false));
		// All-zero amounts give an empty string.
		assertEquals("", Tool.getMoneyDesc(0, 0, 0, true));
		assertEquals("12.3", Tool.getPointValue(123, 1));
		// With one decimal place, -5 becomes -0.5 and keeps its sign.
		assertEquals("-0.5", Tool.getPointValue(-5, 1));
		// A zero total gives 0 instead of dividing by zero; 1 of 3 is truncated to 33.
		assertEquals(0, Tool.getPercentValue(5, 0));
		assertEquals(33, Tool.getPercentValue(1, 3));
	}

	@Test
	public void colourMarkupIsStripped() {
		// Colour codes with their six hex digits, the {} and the /p marks all disappear, and only
		// the text stays.
		assertEquals("简报:杀狼", Tool.delColorStr("简报:/cff0000{}杀/c00ff00狼/p/p"));
	}

	@Test
	public void rectangles() {
		assertTrue(Tool.rectIn(0, 0, 10, 10, 9, 0));
		// The right edge is exclusive, so x 10 lies outside a rectangle of width 10 starting at 0.
		assertFalse(Tool.rectIn(0, 0, 10, 10, 10, 0));
		assertTrue(Tool.isColliding(0, 0, 10, 10, 9, 9, 5, 5));
		assertFalse(Tool.isColliding(0, 0, 10, 10, 10, 0, 5, 5));
		assertArrayEquals(new int[] { 5, 5, 5, 5 }, Tool.rectGetIntersection(0, 0, 10, 10, 5, 5, 20, 20));
		// Rectangles that only touch yield an intersection of width 0 at x 20.
		assertArrayEquals(new int[] { 20, 0, 0, 10 }, Tool.rectGetIntersection(0, 0, 10, 10, 20, 0, 5, 10));
		// a segment crossing the rectangle with both ends outside it
		assertTrue(Tool.rectLine(-5, 5, 15, 5, 0, 0, 10, 10));
		// A segment running just above the top edge misses.
		assertFalse(Tool.rectLine(-5, -1, 15, -1, 0, 0, 10, 10));
	}
}
