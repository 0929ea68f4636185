/*
 * Draws into a fresh 30 by 30 mutable Image through its Graphics and checks single pixels of the
 * backing Bitmap, covering the clip, outlines, anchors for images and strings, and drawRegion
 * under all eight transforms. A new image starts white, so WHITE marks untouched pixels, and the
 * default colour is black. inkBox finds where text landed, and source gives, for each transform,
 * which region pixel belongs at each spot of the drawn box.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.belteria.android.MidpTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
	private static final int WHITE = 0xFFFFFFFF;

	private Image target;
	private Graphics g;

	@Before
	public void setUp() {
		target = Image.createImage(30, 30);
		g = target.getGraphics();
	}

	private int px(int x, int y) {
		return target.getBitmap().getPixel(x, y);
	}

	@Test
	public void setClipReplacesTheClip() {
		g.setClip(0, 0, 5, 5);
		// The second clip replaces the first; had it intersected, the empty result would leave
		// (7,7) white.
		g.setClip(5, 5, 5, 5);
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 30, 30);
		assertEquals(WHITE, px(2, 2));
		assertEquals(0xFFFF0000, px(7, 7));
		assertEquals(WHITE, px(10, 10));
	}

	@Test
	public void linesAndOutlinesCoverTheirEndPixels() {
		// A 5 by 3 outline at (1,1) spans x 1 to 6 and y 1 to 4, one pixel past its size each way,
		// so its corners are inked.
		g.drawRect(1, 1, 5, 3);
		g.drawLine(20, 9, 12, 10);
		int[][] black = { { 1, 1 }, { 6, 1 }, { 1, 4 }, { 6, 4 }, { 20, 9 }, { 12, 10 } };
		for (int i = 0; i < black.length; i++) {
			assertEquals(black[i][0] + "," + black[i][1], 0xFF000000, px(black[i][0], black[i][1]));
		}
		assertEquals(WHITE, px(7, 1));
		assertEquals(WHITE, px(6, 5));
		assertEquals(WHITE, px(21, 9));
	}

	@Test
	public void anchorsPlaceImagesAndStrings() {
		Image red = Image.createRGBImage(new int[] { 0xFFFF0000, 0xFFFF0000, 0xFFFF0000, 0xFFFF0000 }, 2, 2, true);
		// Centred on (10,10), the 2 by 2 image starts at 10 - 1 = 9 on each axis and covers 9 to
		// 10.
		g.drawImage(red, 10, 10, 3); // HCENTER|VCENTER
		assertEquals(WHITE, px(8, 8));
		assertEquals(0xFFFF0000, px(9, 9));
		assertEquals(0xFFFF0000, px(10, 10));
		assertEquals(WHITE, px(11, 11));
		g.drawImage(red, 0, 20, 0x24); // BOTTOM|LEFT
		assertEquals(0xFFFF0000, px(0, 18));
		assertEquals(WHITE, px(0, 20));
		g.drawImage(red, 30, 0, 24); // TOP|RIGHT
		assertEquals(0xFFFF0000, px(28, 0));
		assertEquals(WHITE, px(27, 0));

		Image text = Image.createImage(100, 60);
		Graphics tg = text.getGraphics();
		Font f = tg.getFont();
		tg.drawString("WW", 50, 30, Graphics.BOTTOM | Graphics.RIGHT);
		int[] box = inkBox(text.getBitmap());
		// Right-anchored at 50, the ink must end within four pixels left of 50 and start no
		// further left than the string's width; bottom-anchored at 30, it lies above 30, within
		// one font height, its lowest row within a third of that height.
		assertTrue(box[0] >= 50 - f.stringWidth("WW") && box[2] < 50 && box[2] >= 46);
		assertTrue(box[1] >= 30 - f.getHeight() && box[3] < 30 && box[3] >= 30 - f.getHeight() / 3);
	}

	/** left, top, right, bottom of the non-white pixels */
	private static int[] inkBox(Bitmap b) {
		// Starts inverted so the first ink pixel moves all four edges; a blank bitmap returns
		// width, height, -1, -1.
		int[] r = { b.getWidth(), b.getHeight(), -1, -1 };
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				if (b.getPixel(x, y) != WHITE) {
					r[0] = Math.min(r[0], x);
					r[1] = Math.min(r[1], y);
					r[2] = Math.max(r[2], x);
					r[3] = Math.max(r[3], y);
				}
			}
		}
		return r;
	}

	/** Source pixel (u, v) that MIDP puts at (x, y) of the turned box of a w x h region. */
	private static int[] source(int transform, int x, int y, int w, int h) {
		// Keys are the MIDP Sprite transform values; default covers 4 (MIRROR_ROT270). For ROT90
		// on a 3 by 2 region, the box is 2 by 3 and its (0,0) takes source (0,1), the region's
		// bottom-left.
		switch (transform) {
		case 0: return new int[] { x, y };
		case 5: return new int[] { y, h - 1 - x }; // ROT90
		case 3: return new int[] { w - 1 - x, h - 1 - y }; // ROT180
		case 6: return new int[] { w - 1 - y, x }; // ROT270
		case 2: return new int[] { w - 1 - x, y }; // MIRROR
		case 7: return new int[] { w - 1 - y, h - 1 - x }; // MIRROR_ROT90
		case 1: return new int[] { x, h - 1 - y }; // MIRROR_ROT180
		default: return new int[] { y, x }; // MIRROR_ROT270
		}
	}

	@Test
	public void drawRegionTurnsAndAnchorsTheTurnedBox() {
		// a 5x4 image whose 3x2 region at (1, 1) has a distinct colour per pixel
		int[] argb = new int[20];
		for (int i = 0; i < 20; i++) {
			// Red rises and blue falls by 12 per index, so all 20 pixels differ.
			argb[i] = 0xFF000000 | (i * 12 << 16) | (255 - i * 12);
		}
		Image src = Image.createRGBImage(argb, 5, 4, true);
		for (int t = 0; t < 8; t++) {
			// Transforms 4 to 7 turn by an odd quarter, so the 3 by 2 region becomes a 2 by 3 box.
			boolean turned = t >= 4;
			int w = turned ? 2 : 3;
			int h = turned ? 3 : 2;
			target.getBitmap().eraseColor(WHITE);
			g.drawRegion(src, 1, 1, 3, 2, t, 20, 20, Graphics.BOTTOM | Graphics.RIGHT);
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int[] uv = source(t, x, y, 3, 2);
					// (v + 1) * 5 + u + 1 offsets by the region's corner (1,1) in the 5-wide
					// source.
					assertEquals("transform " + t + " at " + x + "," + y, argb[(uv[1] + 1) * 5 + uv[0] + 1],
							px(20 - w + x, 20 - h + y));
				}
			}
			// Anchored bottom-right at (20,20), the box ends at 19; column 20, the column left of
			// the box and the row above it stay white.
			assertEquals(WHITE, px(20, 19));
			assertEquals(WHITE, px(19 - w, 19));
			assertEquals(WHITE, px(19, 19 - h));
		}
	}
}
