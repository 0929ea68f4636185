/*
 * Draws a value bar inside a GUI widget in one of three styles: a horizontal layered bar, a
 * vertical bar that fills upward, or a row of star frames taken from an ImageSet. setValue
 * supplies the current and maximum values. The set...Color methods and setBarType choose how the
 * bar looks. paint sets the clip, sends the work to the style's draw method, and resets the clip
 * to the full screen, because each draw method narrows the clip further with clipRect. getClone
 * copies all of this state.
 */
package com.hz.gui;

import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;

import javax.microedition.lcdui.Graphics;

public class GGameBar extends GWidget implements IGPaint {

	public static final int MAX_STAT_LEVEL=100;
	
	
	private static final byte TYPE_DEFAULT = 0;
	private static final byte TYPE_V = 1;
	private static final byte TYPE_H_STAR = 2;
	
	/**
	 * barValue1 and barValue2 mean something only to TYPE_H_STAR, where they are the image set id
	 * and the frame index.
	 */
	byte barType = TYPE_DEFAULT;
	int barValue1, barValue2;
	
	int maxValue;	
	int curValue;
	
	
	/**
	 * A color of -1, or any negative value, makes drawBarDefault skip that layer.
	 */
	int fgColor1 = -1;
	int fgColor2 = -1;
	int fgColor3 = -1;

	int bgColor1 = -1;	
	int bgColor2 = -1;
	int bgColor3 = -1;
	
	public GGameBar(int[] data) {
		super(data);
		setType(7);		
	}
	
	/**
	 * When the parent scrolls, the clip is the visible intersection; otherwise it is the widget's
	 * own rectangle. The drawing origin adds vmData[17] and vmData[18] to that rectangle's corner.
	 */
	public void paint() {
		Graphics g = GameCanvas.g;

		// clip设置
		if (parentNeedScroll()) {
			int[] r = getIntersect();
			g.setClip(r[0], r[1], r[2], r[3]);
		} else {
			g.setClip(vmData[6], vmData[7], vmData[4], vmData[5]);
		}
		
		final int drawX = vmData[17] + vmData[6];
		final int drawY = vmData[18] + vmData[7];
		final int drawWidth = vmData[4];
		final int drawHeight = vmData[5];
		
		switch (barType) {
		case TYPE_DEFAULT:
			drawBarDefault(g, drawX, drawY, drawWidth, drawHeight);
			break;
		case TYPE_V:
			drawVDefault(g, drawX, drawY, drawWidth, drawHeight);
			break;
		case TYPE_H_STAR:
			drawHStarDefault(g, drawX, drawY, drawWidth, drawHeight);
			break;
		}
		
		// 恢复clip
		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
	}
	
	/**
	 * Clipping to the bottom barLength pixels and then drawing the full frame box makes the bar
	 * grow upward. For height 40 at 25 out of 100, that is 10 pixels starting 30 below drawY.
	 */
	private final void drawVDefault(Graphics g, final int drawX, final int drawY, final int drawWidth, final int drawHeight) {
		if (curValue > 0) {
			final int barLength = getDrawBarLength(drawHeight);
			final int barY = drawY + drawHeight - barLength;
			g.clipRect(drawX, barY, drawWidth, barLength);
			GameView.drawFrameBox(g, drawX, drawY, drawWidth, drawHeight, colorTable, getShadeColorTable(),
					getFragmentTable(), null, -1, -1);
		}
	}

	private final void drawHStarDefault(Graphics g, final int drawX, final int drawY, final int drawWidth, final int drawHeight) {
		if (curValue > 0) {
			final int setId = barValue1;
			final ImageSet set = GameView.getImageSet(setId);
			if (set == null) return;
			
			final int frameIndex = barValue2;
			final int frameWidth = set.getFrameWidth(frameIndex);
			final int frameHeight = set.getFrameHeight(frameIndex);
			final int halfWidth = frameWidth / 2;
			if (frameWidth <= 0) return;

			// Each star stands for 10 points, rounded up: 35 gives 4 stars and 25 gives 3. Each
			// frame drawn holds two stars, so the loop takes 2 off per frame. For an odd count,
			// the last frame is clipped to half its width.
			int starNum = curValue / 10;
			if (curValue % 10 > 0) {
				starNum++;
			}			
			int pairCount = (starNum + 1) / 2;
			int startX = drawX;
			int startY = drawY;

			for (; starNum > 0; starNum -= 2) {
				if (starNum == 1) {
					g.clipRect(startX, startY, halfWidth, frameHeight);
				}
				
				set.drawTopLeftFrame(g, frameIndex, startX, startY);
				startX += frameWidth;
			}
		}
	}
		
		
	
	
	/**
	 * Up to three background layers are inset by 0, 1 and 2 pixels. The bar itself fills the area
	 * inset by 2, so its length is scaled against drawWidth - 4.
	 */
	private final void drawBarDefault(Graphics g, final int drawX, final int drawY, final int drawWidth, final int drawHeight) {
		//边框
		if (bgColor1 >= 0) {
			g.setColor(bgColor1);
			GameView.fillArcRect(g, drawX, drawY, drawWidth, drawHeight);
		}
		
		//高光，让人觉得胖胖的
		if (bgColor2 >= 0) {
			g.setColor(bgColor2);
			GameView.fillArcRect2(g, drawX + 1, drawY + 1, drawWidth - 2, drawHeight - 2);
		}
		
		//填充
		if (bgColor3 >= 0) {
			g.setColor(bgColor3);
			g.fillRect(drawX + 2, drawY + 2, drawWidth - 4, drawHeight - 4);
		}
					
		//灰底
		int barLength = getDrawBarLength(drawWidth - 4);
		final int barX = drawX + 2;
		final int barY = drawY + 2;
		final int barHeight = drawHeight - 4;
		
		if (fgColor2 >= 0) {
			g.setColor(fgColor2);
			g.fillRect(barX, barY, barLength, barHeight);
		}
		
		//顶线	
		if (fgColor1 >= 0) {
			g.setColor(fgColor1);
			g.fillRect(barX, barY, barLength, 1);			
		}
		
		//底线
		if (fgColor3 >= 0) {
			g.setColor(fgColor3);
			// The bottom line is 2 pixels thick and sits on the last two rows of the bar area.
			g.fillRect(barX, barY + barHeight - 2, barLength, 2);
		}
		
		g.clipRect(barX, barY, barLength, barHeight);
		GameView.drawFrameBox(g, barX, barY, barLength, barHeight, colorTable, getShadeColorTable(), getFragmentTable(),
				null, -1, -1);
	}
	
	/**
	 * Scales curValue onto maxWidth. A positive value that rounds down to 0 is still drawn 1 pixel
	 * long, so 1 out of 200 across 96 pixels stays visible. A maxValue of 0 or less draws nothing.
	 */
	private final int getDrawBarLength(int maxWidth) {
		int barLength = 0;
		if (maxValue > 0) {
			barLength = curValue * maxWidth / maxValue;
			if (barLength <= 0 && curValue > 0) {
				barLength = 1;
			}
		}
		
		return barLength;
	}
	
	
	public void setBarType(int _barType, int value1, int value2) {
		barType = (byte)_barType;
		barValue1 = value1;
		barValue2 = value2;
	}
	
	
	public int getBarType() {
		return barType;
	}
	
	public int getBarValue1() {
		return barValue1;
	}
	
	public int getBarValue2() {
		return barValue2;
	}
	
	/**
	 * curValue is capped at maxValue only; it has no lower bound here.
	 */
	public void setValue(int _maxValue, int _curValue) {
		maxValue = _maxValue;
		curValue = _curValue;
		
		if (curValue > maxValue) {
			curValue = maxValue;
		}
	}
	
	public void setFgColor(int _color1, int _color2, int _color3) {
		fgColor1 = _color1;
		fgColor2 = _color2;		
		fgColor3 = _color3;
	}
	
	
	public void setBgColor(int _color1, int _color2, int _color3) {
		bgColor1 = _color1;
		bgColor2 = _color2;
		bgColor3 = _color3;
	}
	
	public int[] getBgColor() {
		int[] bgc = { bgColor1, bgColor2, bgColor3 };
		return bgc;
	}
	
	public int getMaxValue() {
		return maxValue;
	}
	
	public int getCurValue() {
		return curValue;
	}
	
	public int[] getFgColor() {
		int[] fgc = { fgColor1, fgColor2, fgColor3 }; 
		return fgc;
	}
	
	/**
	 * Copies vmData through getVMDataCopy and the base widget state through setCloneData, then
	 * copies the bar's own values, colors and style.
	 */
	public GWidget getClone() {
		final int[] data = getVMDataCopy();
		GGameBar gwidget = new GGameBar(data);
		super.setCloneData(gwidget);

		gwidget.maxValue = maxValue;
		gwidget.curValue = curValue;
		gwidget.fgColor1 = fgColor1;
		gwidget.fgColor2 = fgColor2;
		gwidget.fgColor3 = fgColor3;
		gwidget.bgColor1 = bgColor1;
		gwidget.bgColor2 = bgColor2;
		gwidget.bgColor3 = bgColor3;
		
		gwidget.barType = barType;
		gwidget.barValue1 = barValue1;
		gwidget.barValue2 = barValue2;
		
		return gwidget;
	}
}
