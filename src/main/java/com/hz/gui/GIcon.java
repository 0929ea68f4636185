package com.hz.gui;

import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;

import javax.microedition.lcdui.Graphics;

/**
 * A frame of an image set, such as an item icon, with the item's grade as a coloured border, a set
 * colour, a stack count, a grey mask and a VIP mark. The image set is given by id (taken from
 * GameView when drawn) or handed over with setIconData.
 */
public class GIcon extends GWidget implements IGPaint {
	/** Icon setting: the item is VIP. */
	public static final int IS_DRAW_ITEM_VIP = 1 << 14;

	private static final int[] ITEM_SET_COLORS = { 0x00FF00, 0x00FFFF, 0xFFFF00, 0xFF8000 };

	int iconSetId = -1;
	ImageSet iconRes;
	int iconIndex = -1;
	int grade = -1;
	int trans;
	int anchor = Graphics.HCENTER | Graphics.VCENTER;
	int number;
	boolean mask;
	int itemSetColorIndex = -1;
	int iconSetting;

	public GIcon(int[] data) {
		super(data);
		setType(6);
	}

	public GWidget getClone() {
		GIcon icon = new GIcon(getVMDataCopy());
		super.setCloneData(icon);
		getIconData(icon);
		return icon;
	}

	protected void getIconData(GIcon icon) {
		icon.iconSetId = iconSetId;
		icon.iconRes = iconRes;
		icon.iconIndex = iconIndex;
		icon.grade = grade;
		icon.trans = trans;
		icon.anchor = anchor;
		icon.number = number;
		icon.mask = mask;
		icon.itemSetColorIndex = itemSetColorIndex;
		icon.iconSetting = iconSetting;
	}

	public void paint() {
		Graphics g = GameCanvas.g;
		setPaintClip(g);
		paintBox(g);
		int x = vmData[6];
		int y = vmData[7];
		int w = vmData[4];
		int h = vmData[5];
		paintIcon(g, x + vmData[17] + GContainer.getAnchorOffset(anchor, w, false),
				y + vmData[18] + GContainer.getAnchorOffset(anchor, h, true));
		if (grade >= 0) {
			g.setColor(Define.getGradeColor(grade));
			g.drawRect(x, y, w - 1, h - 1);
		}
		if (itemSetColorIndex >= 0) {
			g.setColor(ITEM_SET_COLORS[itemSetColorIndex % ITEM_SET_COLORS.length]);
			g.drawRect(x + 1, y + 1, w - 3, h - 3);
		}
		if (mask) {
			GameView.fillAlphaRect(g, 0x80000000, x, y, w, h);
		}
		g.setFont(Utilities.FONT);
		if (number > 0) {
			GameView.drawBorderString(g, 0x000000, 0xFFFFFF, String.valueOf(number), x + w - 1, y + h,
					Graphics.RIGHT | Graphics.BOTTOM);
		}
		if ((iconSetting & IS_DRAW_ITEM_VIP) != 0) {
			GameView.drawBorderString(g, 0x000000, 0xFFCC00, "V", x + 1, y, Graphics.LEFT | Graphics.TOP);
		}
		resetClip(g);
	}

	/**
	 * Draws the frame with the icon's anchor at the given point.
	 */
	void paintIcon(Graphics g, int x, int y) {
		ImageSet set = geticonRes();
		if (set != null && iconIndex >= 0) {
			set.drawFrame(g, iconIndex, x, y, trans, anchor);
		}
	}

	public ImageSet geticonRes() {
		if (iconRes == null && iconSetId >= 0) {
			return GameView.getImageSet(iconSetId);
		}
		return iconRes;
	}

	/**
	 * The image set by id, as the .ui file gives it.
	 */
	public void setIconSet(int setId, int trans, int anchor) {
		iconSetId = setId;
		this.trans = trans;
		this.anchor = anchor;
	}

	public void setIconData(ImageSet set, int index, int trans, int anchor) {
		iconRes = set;
		iconIndex = index;
		this.trans = trans;
		this.anchor = anchor;
	}

	/**
	 * -1 draws nothing.
	 */
	public void setIconIndex(int index) {
		iconIndex = index;
	}

	public void setIconIndex(int index, int grade) {
		iconIndex = index;
		this.grade = grade;
	}

	public void setItemSetColorIndex(int index) {
		itemSetColorIndex = index;
	}

	public void setMask(boolean mask) {
		this.mask = mask;
	}

	/**
	 * 0 draws no count.
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	public void setSetting(int type, boolean flag) {
		if (flag) {
			iconSetting |= type;
		} else {
			iconSetting &= ~type;
		}
	}
}
