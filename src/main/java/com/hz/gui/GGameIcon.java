// SKELETON
package com.hz.gui;

import com.hz.sprite.GameSprite;
import javax.microedition.lcdui.Image;

public class GGameIcon extends GIcon {
	public GGameIcon(int[] a) { super(a); }

	public void setSprite(GameSprite a) {
	}

	public void setAction(boolean a) {
	}

	public void setRotate(boolean a) {
	}

	public void setImage(Image a) {
	}
}
