/*
 * Builds a 4x3 image, a fragment table that cuts it into a red half with id 5 and a blue half with
 * id 6, and a fragment file with two frames and two animations, and sends all three to
 * FragmentData.processSpriteMsg in one message. createWorkerSprite then builds sprite 10001 from
 * that data. Each test draws the sprite at (10, 10) and reads part of one pixel row to see where
 * the frames land, how turning mirrors them and how an animation with a loop count ends.
 */
package com.hz.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.belteria.android.MidpTestRunner;
import com.hz.main.FragmentData;
import com.hz.net.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteTest {
	private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF;

	/** a 4x3 image, red on the left half, blue on the right */
	static byte[] png() {
		Bitmap b = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 3; y++) {
				b.setPixel(x, y, x < 2 ? RED : BLUE);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** fragment table: id 5 the red half, id 6 the blue half */
	static byte[] table() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(baos);
		d.writeByte(2);
		// Each entry is an id, an x and a y as shorts, then a width and a height as bytes: (0, 0)
		// 2x3 is the red half and (2, 0) 2x3 the blue half.
		d.writeByte(5); d.writeShort(0); d.writeShort(0); d.writeByte(2); d.writeByte(3);
		d.writeByte(6); d.writeShort(2); d.writeShort(0); d.writeByte(2); d.writeByte(3);
		return baos.toByteArray();
	}

	/** one fragment file; frame 0 both halves side by side, frame 1 the blue half alone */
	static byte[] sprite() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(baos);
		d.writeByte(1);
		d.writeByte(7); d.writeShort(16001);
		d.writeByte(2);
		d.writeByte(2); d.writeByte(0);
		// Offsets are taken from the feet: with the feet at (10, 10), red covers x 8 to 9 and blue
		// x 10 to 11, both over y 7 to 9.
		d.writeByte(7); d.writeByte(5); d.writeShort(-2); d.writeShort(-3); d.writeByte(0);
		d.writeByte(7); d.writeByte(6); d.writeShort(0); d.writeShort(-3); d.writeByte(0);
		d.writeByte(1); d.writeByte(0);
		d.writeByte(7); d.writeByte(6); d.writeShort(0); d.writeShort(-3); d.writeByte(0);
		d.writeByte(2);
		// The 4 and 3 written here are the width and height the first test expects from the
		// sprite.
		d.writeByte(GameSprite.ANIMATION_STAND); d.writeShort(4); d.writeShort(3);
		d.writeByte(1); d.writeByte(0); d.writeByte(2);
		d.writeByte(GameSprite.ANIMATION_MOVE); d.writeShort(6); d.writeShort(3);
		d.writeByte(2); d.writeByte(0); d.writeByte(1); d.writeByte(1); d.writeByte(1);
		return baos.toByteArray();
	}

	/**
	 * An int length and then the bytes, the form processSpriteMsg reads for each of the sprite,
	 * table and image blobs.
	 */
	private static void writeBytes(DataOutputStream d, byte[] bytes) throws Exception {
		d.writeInt(bytes.length);
		d.write(bytes);
	}

	private static GameSprite serverSprite() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(baos);
		d.writeByte(1);
		d.writeShort(10001);
		d.writeByte(1);
		writeBytes(d, sprite());
		d.writeByte(1);
		// 16001 matches the fragment file id written in sprite(), which ties the table and image
		// to that file.
		d.writeShort(16001);
		writeBytes(d, table());
		writeBytes(d, png());
		FragmentData.processSpriteMsg(new Message((short) 10520, baos.toByteArray()));
		return GameSprite.createWorkerSprite(10001, false);
	}

	/**
	 * The row read is y 8, x 6 to 13, so row[i] is the pixel at x 6 + i and row[4] is the feet
	 * column, x 10.
	 */
	private static int[] row(GameSprite sprite) {
		Image image = Image.createImage(20, 20);
		sprite.draw(image.getGraphics(), 10, 10);
		int[] row = new int[8];
		image.getRGB(row, 0, 8, 6, 8, 8, 1);
		return row;
	}

	@Test
	public void serverSpriteIsReadAndDrawnAroundItsFeet() throws Exception {
		GameSprite sprite = serverSprite();
		assertEquals(4, sprite.getWidth());
		assertEquals(3, sprite.getHeight());
		int[] row = row(sprite);
		// x 7 and x 12 lie outside the frame's four columns, so they keep the image's white.
		assertEquals(WHITE, row[1]);
		assertEquals(RED, row[2]);
		assertEquals(RED, row[3]);
		assertEquals(BLUE, row[4]);
		assertEquals(BLUE, row[5]);
		assertEquals(WHITE, row[6]);
		// turned to the left, the frame is mirrored about the feet
		sprite.setRotate(true);
		row = row(sprite);
		// Mirrored about x 10, blue now covers x 8 to 9 and red x 10 to 11.
		assertEquals(BLUE, row[2]);
		assertEquals(BLUE, row[3]);
		assertEquals(RED, row[4]);
		assertEquals(RED, row[5]);
	}

	@Test
	public void animationPlaysItsLoopsThenTurnsTheSpriteOff() throws Exception {
		GameSprite sprite = serverSprite();
		sprite.setMotionTurnOff(true);
		// One loop of the move animation; with turn-off set, the motion ends when that loop does.
		sprite.setCurAnimation(GameSprite.ANIMATION_MOVE, 1);
		sprite.action();
		// After one action the frame with the blue half alone shows: x 8 stays white and x 10 is
		// blue.
		int[] row = row(sprite);
		assertEquals(WHITE, row[2]);
		assertEquals(BLUE, row[4]);
		assertTrue(sprite.isMotionAlive());
		// A second action finishes the only loop, so the loop count reaches 0 and the motion is no
		// longer alive.
		sprite.action();
		assertEquals(0, sprite.getCurAnimationLoopTime());
		assertFalse(sprite.isMotionAlive());
	}
}
