/*
 * Builds a 3x2 map in the binary form GameMap.loadMap reads, puts a two-tile PNG into
 * ResourceHandler.mapImage under 2001, the image id the map data names, then loads the palette,
 * sets a screen exactly the map's size, draws the layers and samples one pixel inside each 16x16
 * cell. The samples show the tile layer's red and blue cells, a cell with nothing drawn, and the
 * pixel layer drawn over the tile layer.
 */
package com.hz.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.belteria.android.MidpTestRunner;
import com.hz.main.GameView;
import com.hz.main.ResourceHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameMapTest {
	private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF;

	/** a 32x16 map image: tile 0 red, tile 1 blue */
	private static byte[] png() {
		// The left 16 columns are red and the right 16 blue, so the image splits into a red tile 0
		// and a blue tile 1.
		Bitmap b = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 16; y++) {
				b.setPixel(x, y, x < 16 ? RED : BLUE);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the drawn pixels can be compared with the exact colour constants.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** 3x2 cells: a tile layer, a pixel layer with the whole image at (16, 16), the player layer */
	private static byte[] map() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(baos);
		d.writeUTF("m");
		d.writeByte(3); d.writeByte(2);
		d.writeByte(1); d.writeShort(2001); d.writeByte(0);
		d.writeByte(2); d.writeByte(1); d.writeByte(0); d.writeByte(0); d.writeByte(2); d.writeByte(1);
		d.writeByte(3);
		d.writeByte(2);
		d.write(new byte[] { 0, 1, (byte) 255, 1, (byte) 255, 0 });
		d.writeByte(3);
		d.writeShort(1); d.writeShort(16); d.writeShort(16); d.writeByte(0); d.writeByte(0);
		d.writeByte(4);
		d.writeByte(0); d.writeShort(0);
		return baos.toByteArray();
	}

	@Test
	public void layersAreReadAndDrawn() throws Exception {
		GameMap map = GameMap.loadMap(new DataInputStream(new ByteArrayInputStream(map())));
		assertNotNull(map.getPlayerLayer());
		ResourceHandler.mapImage.put(new Integer(2001), png());
		map.loadMapPalette();
		// A 48x32 screen at (0, 0) with no top strip holds the three 16-pixel columns and two rows
		// whole.
		GameView.topImgHeight = 0;
		GameMap.screenWidth = 48;
		GameMap.screenHeight = 32;
		GameMap.setPos(0, 0);
		map.updateRectange(0, 0);
		Image screen = Image.createImage(48, 32);
		map.drawLayers(screen.getGraphics(), 0, 2, false, (byte) 2);
		int[] px = new int[48 * 32];
		// Scan length 48 makes px row-major, so px[y * 48 + x] is the pixel at (x, y).
		screen.getRGB(px, 0, 48, 0, 0, 48, 32);
		assertEquals(RED, px[5 * 48 + 5]);
		assertEquals(BLUE, px[5 * 48 + 21]);
		assertEquals(WHITE, px[5 * 48 + 37]);
		// (5, 21) lies left of the pixel layer, which starts at x 16, so its blue comes from the
		// tile layer.
		assertEquals(BLUE, px[21 * 48 + 5]);
		// (21, 21) is column 5 of the pixel layer's image, in its red half; (37, 21) is column 21,
		// in the blue half, and it covers the tile beneath.
		assertEquals(RED, px[21 * 48 + 21]);
		assertEquals(BLUE, px[21 * 48 + 37]);
	}
}
