/*
 * Holds one image keyed by an image id and a palette id; the image stays null until loadImage
 * builds it from PNG bytes, optionally with a replacement palette. isEquals compares only that
 * pair of ids, whether or not either image is loaded.
 */
package com.hz.image;

import com.hz.common.Utilities;

import javax.microedition.lcdui.Image;

/**
 * 一张图片, 由图片编号和调色板编号确定; 图片数据到了之后再加载
 */
public class GameImage {
	private short nameID;

	/** 调色板编号, 大于0时替换PNG的调色板 */
	private byte palID;

	private Image image;

	public GameImage(short nameID, byte palID) {
		this.nameID = nameID;
		this.palID = palID;
	}

	public int getNameID() {
		return nameID;
	}

	public int getPalID() {
		return palID;
	}

	/**
	 * 未加载或加载失败时为null
	 */
	public Image getImage() {
		return image;
	}

	/**
	 * 加载PNG数据, palette不为null时替换其PLTE块
	 */
	public void loadImage(byte[] pngData, byte[] palette) {
		// Each call replaces any image loaded before.
		image = Utilities.loadColorImage(pngData, palette);
	}

	/**
	 * 同一张图片且同一个调色板
	 */
	public boolean isEquals(GameImage other) {
		return other != null && other.nameID == nameID && other.palID == palID;
	}
}
