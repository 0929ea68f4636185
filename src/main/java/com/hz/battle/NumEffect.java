package com.hz.battle;

import com.hz.actor.Player;
import com.hz.image.ImageSet;
import com.hz.main.GameView;
import com.hz.sprite.GameSprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 飘字: a number, an image or both, rising from above a battle unit. It moves by hSpeed and vSpeed
 * for the first RISE_TIME steps, stays there, and is done after LIFE_TIME steps.
 */
public class NumEffect {
	static final int RISE_TIME = 6;
	static final int LIFE_TIME = 16;

	Player player;
	/** Image set of the digits, -1 for an image alone. */
	public int setIndex;
	public ImageSet numSet;
	int startIndex;
	String numString;
	int hSpeed;
	public int vSpeed;
	Image image;
	int offsetX, offsetY;
	int counter;

	public NumEffect(Player player, int setIndex, int startIndex, String numString, int hSpeed, int vSpeed) {
		this.player = player;
		this.setIndex = setIndex;
		this.startIndex = startIndex;
		this.numString = numString;
		this.hSpeed = hSpeed;
		this.vSpeed = vSpeed;
		numSet = GameView.getImageSet(setIndex);
	}

	/**
	 * Shown above the number, or alone when there is no number (block, miss).
	 */
	public void setImage(Image img) {
		image = img;
	}

	/**
	 * One step; true once the effect has run its life.
	 */
	public boolean action() {
		counter++;
		if (counter <= RISE_TIME) {
			offsetX += hSpeed;
			offsetY += vSpeed;
		}
		return counter >= LIFE_TIME;
	}

	/**
	 * Follows the unit: the bottom of the effect starts at the top of its sprite.
	 */
	public void draw(Graphics g, int offX, int offY) {
		if (player == null || player.battleSprite == null) {
			return;
		}
		GameSprite sprite = player.battleSprite;
		int x = sprite.spriteX + offsetX + offX;
		int y = sprite.spriteY - sprite.getHeight() + offsetY + offY;
		boolean hasNumber = numSet != null && numString != null;
		if (image != null) {
			g.drawImage(image, x, y, Graphics.HCENTER | Graphics.BOTTOM);
		}
		if (hasNumber) {
			GameView.drawImageNumber(g, numSet, startIndex, numString, x, y, 0,
					image != null ? Graphics.HCENTER | Graphics.TOP : Graphics.HCENTER | Graphics.BOTTOM);
		}
	}
}
