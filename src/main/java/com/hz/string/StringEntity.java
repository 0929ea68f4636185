package com.hz.string;

import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.image.ImageSet;
import com.hz.main.GameView;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * PowerString中的一段: 文字(1), 图标(3), 表情(4)或换行(7).
 * <p>
 * Icons come from GameView image sets. An icon "/iAABBC" with C = 0 is frame BB of the set
 * ICON_SET_START + AA (AA 4: the VIP marks, set 104), except that AA 2, the moneys and the box,
 * is GameView.SET_MONEY. With C &gt; 0 it is an item: frame BB of ITEM_ICON_SET with a border in
 * the colour of grade C - 1, and the count AA when above 0, in PixelFont's small font. A face
 * "/fAA" is frame AA of FACE_SET. Small icons (a string starting with '^') take a square of the
 * font's height, other icons the size of their frame.
 */
public class StringEntity {
	public static final int ICON_SET_START = 100;

	public static final int ITEM_ICON_SET = 110;

	public static final int FACE_SET = 111;

	private byte type;

	/** 原字符串中所占的字符数 */
	private int length;

	private String value = "";

	/** 文字的颜色(-1为不改变颜色) */
	public int index = -1;

	private boolean isUnderLine;

	private Font font;

	private int width;

	private int height;

	/** 图标: 图片组id, 帧, 物品品质(-1为没有), 数量 */
	private int setID;

	private int frame;

	private int grade = -1;

	private int number;

	public StringEntity(byte type) {
		this.type = type;
		if (type == 3) {
			length = PowerString.LENGTH_ICON;
		} else if (type == 4) {
			length = PowerString.LENGTH_FACE_ICON;
		} else if (type == 7) {
			value = "\n";
		}
	}

	public int getType() {
		return type;
	}

	public boolean isStringEntity() {
		return type == 1;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getLength() {
		return length;
	}

	public String getStrValue() {
		return value;
	}

	public boolean isUnderLine() {
		return isUnderLine;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void initStringData(String text, int color, boolean isUnderLine, Font font) {
		this.value = text;
		this.length = text.length();
		this.index = color;
		this.isUnderLine = isUnderLine;
		this.font = font;
		width = font.stringWidth(text);
		height = font.getHeight();
	}

	public void initIconData(int index1, int index2, int index3, boolean isSmallIcon) {
		if (index3 > 0) {
			setID = ITEM_ICON_SET;
			grade = index3 - 1;
			number = index1;
		} else {
			setID = index1 == 2 ? GameView.SET_MONEY : ICON_SET_START + index1;
		}
		frame = index2;
		initIconSize(isSmallIcon);
	}

	public void initFaceIconData(int faceIndex) {
		setID = FACE_SET;
		frame = faceIndex;
		initIconSize(false);
	}

	private void initIconSize(boolean isSmallIcon) {
		ImageSet set = GameView.getImageSet(setID);
		if (isSmallIcon || set == null || set.getFrameWidth(frame) <= 0) {
			width = height = Utilities.FONT_HEIGHT;
		} else {
			width = set.getFrameWidth(frame);
			height = set.getFrameHeight(frame);
		}
	}

	public void draw(Graphics g, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= width >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= height >> 1;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= height;
		}
		if (type == 1) {
			g.setFont(font);
			if (index != -1) {
				if ((index >> 16 & 0xFF) * 3 + (index >> 8 & 0xFF) * 6 + (index & 0xFF) > 1800) {
					// a light colour (a war building's yellow title) over a dark shadow, read on a light ground too
					g.setColor(0x000000);
					g.drawString(value, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
				}
				g.setColor(index);
			}
			g.drawString(value, x, y, Graphics.TOP | Graphics.LEFT);
			if (isUnderLine) {
				g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
			}
		} else if (type == 3 || type == 4) {
			ImageSet set = GameView.getImageSet(setID);
			if (set != null) {
				set.drawHVFrame(g, frame, x + (width >> 1), y + (height >> 1));
			}
			if (grade >= 0) {
				g.setColor(Define.getGradeColor(grade));
				g.drawRect(x, y, width - 1, height - 1);
			}
			if (number > 0) {
				// in the corner inside the border, white on a dark shadow, off the text after the icon
				Font textFont = g.getFont();
				g.setFont(PixelFont.getFont());
				g.setColor(0x000000);
				g.drawString(String.valueOf(number), x + width - 1, y + height - 1, Graphics.BOTTOM | Graphics.RIGHT);
				g.setColor(0xFFFFFF);
				g.drawString(String.valueOf(number), x + width - 2, y + height - 2, Graphics.BOTTOM | Graphics.RIGHT);
				g.setFont(textFont);
			}
		}
	}
}
