/*
 * Draws with GameView's helpers into a 120 by 60 white image and checks the pixels through the
 * image's bitmap. ink finds the bounding box of every pixel that is not white. plainInk draws the
 * same string without an outline on a fresh image, so the outlined result can be measured against
 * it. The other tests read single pixels at the edges of the filled shapes.
 */
package com.hz.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belteria.android.MidpTestRunner;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameViewTest {
	/**
	 * Opaque white, the colour a new image's pixels have where nothing was drawn.
	 */
	private static final int WHITE = 0xFFFFFFFF;

	private Image target;
	private Graphics g;

	@Before
	public void setUp() {
		target = Image.createImage(120, 60);
		g = target.getGraphics();
	}

	private int px(int x, int y) {
		return target.getBitmap().getPixel(x, y);
	}

	/** {minX, minY, maxX, maxY} of the pixels that are not white. */
	private static int[] ink(Image img) {
		// The result stays null for an image with no ink at all.
		int[] b = null;
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				if (img.getBitmap().getPixel(x, y) != WHITE) {
					if (b == null) {
						b = new int[] { x, y, x, y };
					}
					b[0] = Math.min(b[0], x);
					b[1] = Math.min(b[1], y);
					b[2] = Math.max(b[2], x);
					b[3] = Math.max(b[3], y);
				}
			}
		}
		return b;
	}

	private static int[] plainInk(String s, int x, int y, int anchor) {
		Image plain = Image.createImage(120, 60);
		plain.getGraphics().drawString(s, x, y, anchor);
		return ink(plain);
	}

	@Test
	public void aBorderedStringSitsWhereItsAnchorSays() {
		GameView.drawBorderString(g, 0x0000ff, 0xff0000, "字字", 100, 10, Graphics.TOP | Graphics.RIGHT);
		int[] b = ink(target);
		int[] p = plainInk("字字", 100, 10, Graphics.TOP | Graphics.RIGHT);
		// the outline is the plain text's ink grown by a pixel each way
		assertArrayEquals(new int[] { p[0] - 1, p[1] - 1, p[2] + 1, p[3] + 1 }, b);
		// The TOP|RIGHT anchor at x 100 must put the right edge of the text at most six pixels
		// left of 100, never on it or past it.
		assertTrue("right " + p[2], p[2] < 100 && p[2] >= 94);
		assertTrue("top " + p[1], p[1] >= 10 && p[1] <= 16);
		boolean hasText = false;
		for (int x = p[0]; x <= p[2]; x++) {
			for (int y = p[1]; y <= p[3]; y++) {
				hasText |= px(x, y) == 0xFFFF0000;
			}
		}
		assertTrue(hasText);

		target = Image.createImage(120, 60);
		g = target.getGraphics();
		GameView.drawBorderString(g, 0x0000ff, 0xff0000, "字字", 60, 50, Graphics.BOTTOM | Graphics.HCENTER);
		b = ink(target);
		// With BOTTOM|HCENTER at (60, 50), the ink must end at most six rows above 50. The sum of
		// its left and right edges must be within 3 of 120, so its centre is about x 60.
		assertTrue("bottom " + b[3], b[3] <= 50 && b[3] >= 44);
		assertTrue("centre " + (b[0] + b[2]), Math.abs(b[0] + b[2] - 120) <= 3);
	}

	@Test
	public void aFrameBoxDrawsItsLinesFromTheOutsideInAndFillsTheRest() {
		int[] colors = { 0x00ff00, 0x0000ff, 0xff0000 };
		GameView.drawFrameBox(g, 10, 5, 30, 20, colors, null, null, null, -1, -1);
		// The box spans x 10 to 39 and y 5 to 24. The first colour is its outermost line: top row
		// 5, right column 39, bottom row 24.
		assertEquals(0xFF00FF00, px(20, 5));
		assertEquals(0xFF00FF00, px(39, 15));
		assertEquals(0xFF00FF00, px(20, 24));
		assertEquals(0xFF0000FF, px(20, 6));
		assertEquals(0xFF0000FF, px(11, 15));
		// The third colour is the third line inward and also covers the inside, down to (37, 22),
		// three pixels in from the far corner.
		assertEquals(0xFFFF0000, px(20, 7));
		assertEquals(0xFFFF0000, px(37, 22));
		// The pixels just outside the box, at rows 4 and 25 and column 40, stay white.
		assertEquals(WHITE, px(20, 4));
		assertEquals(WHITE, px(40, 15));
		assertEquals(WHITE, px(20, 25));

		// a shade table fills the inside in bands from the top
		GameView.drawFrameBox(g, 50, 5, 20, 22, new int[] { 0x000000, 0xffffff }, new int[] { 0xff0000, 0x0000ff },
				null, null, -1, -1);
		// Rows 5 and 26 are the outline. The twenty rows between them, 6 to 25, are split into two
		// bands of ten: red on 6 to 15, blue on 16 to 25.
		assertEquals(0xFF000000, px(60, 5));
		assertEquals(0xFFFF0000, px(60, 6));
		assertEquals(0xFFFF0000, px(60, 15));
		assertEquals(0xFF0000FF, px(60, 16));
		assertEquals(0xFF0000FF, px(60, 25));
		assertEquals(0xFF000000, px(60, 26));
	}

	@Test
	public void anAlphaRectBlendsItsColourOverWhatIsThere() {
		GameView.fillAlphaRect(g, 0x80000000, 0, 0, 10, 10);
		int c = px(5, 5);
		// Half-opaque black over white leaves the blue channel near half of 0xff, so it is checked
		// to lie between 0x70 and 0x90.
		assertTrue(Integer.toHexString(c), (c & 0xff) > 0x70 && (c & 0xff) < 0x90);
		// The rectangle covers x and y 0 to 9 only, so (10, 10) stays white.
		assertEquals(WHITE, px(10, 10));
	}
}
