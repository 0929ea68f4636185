package com.hz.sprite;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.image.GameImage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * 切片文件: 一张PNG图片加一张切片表.
 * <p>
 * The table is the resource "&lt;path&gt;&lt;nameID&gt;.fr" (or the bytes the server sent for it,
 * see FragmentData), read with DataInputStream (big-endian):
 * <pre>
 *   ubyte count
 *   count x { byte id; short x; short y; ubyte width; ubyte height }
 * </pre>
 * Each record cuts the rectangle (x, y, width, height) out of the image
 * "&lt;path&gt;&lt;nameID&gt;.png". A sprite frame names a fragment by its id (getIndexById); an
 * ImageSet draws fragment number idx, its place in the table.
 */
public class FragmentFile {
	/** 水平镜像之后的变换, 下标为原来的Sprite变换 */
	private static final byte[] MIRROR_TRANSFORM = { 2, 3, 0, 1, 5, 4, 7, 6 };

	private short nameID;

	public GameImage gameImage;

	private byte[] ids;

	private short[] xCoords;

	private short[] yCoords;

	public byte[] widthCoords;

	public byte[] heightCoords;

	public FragmentFile(short nameID) {
		this.nameID = nameID;
	}

	public int getNameID() {
		return nameID;
	}

	/**
	 * 读取切片表. split为true时是ImageSet(按序号取切片); 切片都直接从整张图片上画出,
	 * 所以两种情况读法相同, 也不预先切出小图.
	 */
	public void fromBytes(DataInputStream dis, boolean split) throws java.io.IOException {
		int count = Tool.byte2short(dis.readByte());
		ids = new byte[count];
		xCoords = new short[count];
		yCoords = new short[count];
		widthCoords = new byte[count];
		heightCoords = new byte[count];
		for (int i = 0; i < count; i++) {
			ids[i] = dis.readByte();
			xCoords[i] = dis.readShort();
			yCoords[i] = dis.readShort();
			widthCoords[i] = dis.readByte();
			heightCoords[i] = dis.readByte();
		}
	}

	/**
	 * 切片id在表中的序号, 没有时为-1
	 */
	public byte getIndexById(byte id) {
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] == id) {
					return (byte) i;
				}
			}
		}
		return -1;
	}

	public void loadImage(String path, short nameID) {
		loadImage(path, nameID, null);
	}

	/**
	 * 加载图片: 有pngData时用它, 否则读取"&lt;path&gt;&lt;nameID&gt;.png"; 加载失败时没有图片
	 */
	public void loadImage(String path, short nameID, byte[] pngData) {
		byte[] data = pngData != null ? pngData : Utilities.getFileByte(path + nameID + Utilities.NAME_SUFFIX_PNG);
		GameImage image = new GameImage(nameID, (byte) 0);
		image.loadImage(data, null);
		gameImage = image.getImage() != null ? image : null;
	}

	public boolean isNullImage() {
		return gameImage == null || gameImage.getImage() == null;
	}

	/**
	 * 去掉图片; 图片可能和克隆的切片文件共用, 所以只放开引用
	 */
	public void clearImage() {
		gameImage = null;
	}

	/**
	 * 释放图片, 同clearImage: 共用的Bitmap留给回收器
	 */
	public void recycle() {
		clearImage();
	}

	/**
	 * 画序号为idx的切片. transform是Sprite的变换(TRANS_*), flip再做一次水平镜像; anchor作用于变换后的大小.
	 */
	public void draw(Graphics g, int idx, int x, int y, boolean flip, byte transform, int anchor) {
		if (isNullImage() || widthCoords == null || idx < 0 || idx >= widthCoords.length) {
			return;
		}
		int trans = transform & 0x07;
		if (flip) {
			trans = MIRROR_TRANSFORM[trans];
		}
		Utilities.drawGameRegion(g, gameImage.getImage(), xCoords[idx], yCoords[idx], Tool.byte2short(widthCoords[idx]),
				Tool.byte2short(heightCoords[idx]), trans, x, y, anchor);
	}

	/**
	 * 新建切片文件: 切片表用frData, 没有时读取资源; 没有切片表时返回null.
	 * isLoadPng时同时加载图片(pngData或资源).
	 */
	public static FragmentFile createFragmentFile(String path, short nameID, boolean isLoadPng, byte[] frData, byte[] pngData) {
		DataInputStream dis = null;
		try {
			InputStream is = frData != null ? new ByteArrayInputStream(frData)
					: Utilities.getResourceAsStream(path + nameID + Utilities.NAME_SUFFIX_FRAGMENT);
			if (is == null) {
				return null;
			}
			dis = new DataInputStream(is);
			FragmentFile file = new FragmentFile(nameID);
			file.fromBytes(dis, false);
			if (isLoadPng) {
				file.loadImage(path, nameID, pngData);
			}
			return file;
		} catch (Exception e) {
			return null;
		} finally {
			Tool.safeCloseInputStream(dis);
		}
	}

	/**
	 * 克隆: 共用切片表和图片
	 */
	public static FragmentFile cloneFragmentFile(FragmentFile file) {
		if (file == null) {
			return null;
		}
		FragmentFile clone = new FragmentFile(file.nameID);
		clone.gameImage = file.gameImage;
		clone.ids = file.ids;
		clone.xCoords = file.xCoords;
		clone.yCoords = file.yCoords;
		clone.widthCoords = file.widthCoords;
		clone.heightCoords = file.heightCoords;
		return clone;
	}
}
