package com.hz.sprite;

import com.hz.common.Tool;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * 关键帧: 一组切片的摆放.
 * <p>
 * Format, inside a sprite stream (see GameSprite.fromBytes), big-endian:
 * <pre>
 *   ubyte count        parts, drawn in this order
 *   ubyte backCount    the first backCount parts lie behind a cloak or inner sprite (Animation.draw)
 *   count x { byte fileId; byte fragmentId; short x; short y; byte transform }
 * </pre>
 * fileId is one of the file ids at the head of the sprite stream, fragmentId an id in that file's
 * table (FragmentFile). x, y place the fragment's top-left corner relative to the sprite's anchor
 * point (its feet); transform is a javax.microedition.lcdui.game.Sprite transform (0 none,
 * 2 mirror, 5 rot90, ...), and a transform of 4 or more turns the fragment on its side.
 */
public class Frame {
	private byte[] slots;

	private byte[] fragmentIds;

	private short[] xs;

	private short[] ys;

	private byte[] transforms;

	int backCount;

	int getCount() {
		return slots == null ? 0 : slots.length;
	}

	/**
	 * 读取关键帧; 切片文件id换成sprite里切片文件的位置, 切片id在画的时候再找,
	 * 因为纸娃娃换装会换掉那个位置上的切片文件.
	 */
	public void fromBytes(DataInputStream dis, byte[] fileIds, GameSprite owner) throws java.io.IOException {
		int count = Tool.byte2short(dis.readByte());
		backCount = Math.min(Tool.byte2short(dis.readByte()), count);
		slots = new byte[count];
		fragmentIds = new byte[count];
		xs = new short[count];
		ys = new short[count];
		transforms = new byte[count];
		for (int i = 0; i < count; i++) {
			slots[i] = GameSprite.getFragmentFileIndex(fileIds, dis.readByte());
			fragmentIds[i] = dis.readByte();
			xs[i] = dis.readShort();
			ys[i] = dis.readShort();
			transforms[i] = dis.readByte();
		}
	}

	/**
	 * 画第from到to-1个切片; (x, y)是sprite的锚点, rotate时整帧以锚点水平翻转
	 */
	void draw(Graphics g, GameSprite sprite, int x, int y, boolean rotate, int from, int to) {
		FragmentFile[] files = sprite.fragmentFiles;
		if (files == null) {
			return;
		}
		for (int i = from; i < to; i++) {
			byte slot = slots[i];
			if (slot < 0 || slot >= files.length || files[slot] == null) {
				continue;
			}
			byte index = sprite.getFragmentIndexById(slot, fragmentIds[i]);
			if (index < 0) {
				continue;
			}
			FragmentFile file = files[slot];
			int width = Tool.byte2short(transforms[i] >= 4 ? file.heightCoords[index] : file.widthCoords[index]);
			int drawX = rotate ? x - xs[i] - width : x + xs[i];
			file.draw(g, index, drawX, y + ys[i], rotate, transforms[i], Graphics.TOP | Graphics.LEFT);
		}
	}
}
