// SKELETON
package com.hz.battle;

import com.hz.actor.Player;
import com.hz.image.ImageSet;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumEffect {
	public boolean action() {
		return false;
	}

	public void draw(Graphics a, int b, int c) {
	}

	public NumEffect(Player a, int b, int c, String d, int e, int f) {
	}

	public void setImage(Image a) {
	}

	public int vSpeed;

	public int setIndex;

	public ImageSet numSet;
}
