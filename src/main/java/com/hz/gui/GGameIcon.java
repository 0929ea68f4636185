package com.hz.gui;

import com.hz.sprite.GameSprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An icon that shows a sprite, standing at the bottom centre and animating while its action is
 * on, or an image centred; without either it draws as a plain icon.
 */
public class GGameIcon extends GIcon implements IGCycle {
	GameSprite sprite;
	Image image;
	boolean action;
	boolean rotate;
	boolean needCycle = true;

	public GGameIcon(int[] data) {
		super(data);
		setType(8);
	}

	public GWidget getClone() {
		GGameIcon icon = new GGameIcon(getVMDataCopy());
		super.setCloneData(icon);
		getIconData(icon);
		icon.sprite = sprite;
		icon.image = image;
		icon.action = action;
		icon.rotate = rotate;
		icon.needCycle = needCycle;
		return icon;
	}

	void paintIcon(Graphics g, int x, int y) {
		if (image != null) {
			g.drawImage(image, vmData[6] + vmData[17] + vmData[4] / 2, vmData[7] + vmData[18] + vmData[5] / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} else if (sprite != null) {
			sprite.draw(g, vmData[6] + vmData[17] + vmData[4] / 2, vmData[7] + vmData[18] + vmData[5]);
		} else {
			super.paintIcon(g, x, y);
		}
	}

	/**
	 * null clears it.
	 */
	public void setSprite(GameSprite sprite) {
		this.sprite = sprite;
		if (sprite != null) {
			sprite.setRotate(rotate);
		}
	}

	public void setAction(boolean action) {
		this.action = action;
	}

	/**
	 * Mirrors the sprite.
	 */
	public void setRotate(boolean rotate) {
		this.rotate = rotate;
		if (sprite != null) {
			sprite.setRotate(rotate);
		}
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void cycle() {
		sprite.action();
	}

	public boolean needExecuteCycle() {
		return needCycle && action && sprite != null;
	}

	public void setNeedExecuteCycle(boolean b) {
		needCycle = b;
	}

	public void setSpeed(int speed) {
	}
}
