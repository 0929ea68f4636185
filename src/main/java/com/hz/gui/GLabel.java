/*
 * Draws a single-line text label widget, plain, bordered, rich or made of image glyphs, with an
 * optional framed background, background image, underline and leading icon. Text wider than its
 * inner area can marquee-scroll: setBounds, setText and setPowerText decide through setScroll
 * whether scrolling is needed, and each cycle() call advances scrollOffset, which paint() adds to
 * the text x position. Boolean options are bits in one int, labSetting, read and written through
 * isSetting/setSetting. The content setters call resetSize so the widget's minimum size grows to
 * fit the text, within its maximum size.
 */
package com.hz.gui;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GLabel extends GWidget implements IGPaint, IGCycle {
	/**
	 * Option bits stored in labSetting; the private ones hold scroll and drawing state, and the
	 * public ones can be passed to setSetting or setIconValue by callers.
	 */
	private static final byte FOUCS_SCROLL = 1 << 4;
	private static final byte IS_RIGHTS_CROLL = 1 << 0;
	private static final byte IS_UNDER = 1 << 6;
	private static final byte SINGLE_DIR_SCROLL = 1 << 3;
	private static final byte NEED_SCROLL = 1 << 2;
	private static final byte NEED_EXECUTE_CYCLE = 1 << 1;
	private static final byte IS_LEFT_RIGHT_BGCOLORDISABLE = 1 << 5;// 控件宽度增加时,left,right背景是否需要绘制
	protected static final short IS_SIMPLE_BORDER = 1 << 7;
	public static final int IS_DRAW_ALPHA = 1 << 15;
	/**
	 * 装备是否卖出vip价格
	 */
	public static final short IS_DRAW_ITEM_VIP = 1 << 14;

	public static final short IS_MISSION_ICON = 1 << 10;
	public static final short IS_MONEY_ICON = 1 << 12;
	public static final short IS_HOT_KEY = 1 << 11;
	private static final int DEFULT_SPEED_DIS = 3;
	public static final short IS_FLICKER = 1 << 8;// 文字闪动
	public static final short IS_HAS_UNDER_LINE = 1 << 9;// 下划线
	private static final int DEFULT_SPEED = 6;
	private static final int HOT_KEY_WIDTH_HALF = 5;

	private static final int HOT_KEY_WIDTH = 10;
	private static final int MISSION_ICON_WIDTH = 16;
	private static final int MISSION_ICON_WIDTH_HALF = 8;
	private static final int MONEY_ICON_WIDTH_HALF = 12;
	private static final int MONEY_ICON_WIDTH = 24;
	int bgFrameIndex;
	int bgFrameSelectIndex;
	int cornFrameIndex;
	int[] underLineColorTable;
	int bottomCornFrameIndex;
	int scrollOffset;
	int bgAnchor;
	public int labelColor;
	public int selectLabelColor;
	public int anchor;
	int borderColor;
	int selectBorderColor;
	/**
	 * Pixels moved per scroll step.
	 */
	int speed = DEFULT_SPEED;
	/**
	 * Number of cycles skipped between scroll steps; speedCount counts up to it.
	 */
	int speedDis = DEFULT_SPEED_DIS;
	int speedCount;
	/**
	 * Frame index of the leading icon; a negative value means no icon is drawn and no room is kept
	 * for one.
	 */
	byte iconValue = -1;
	ImageSet cornerRes;
	ImageSet bgRes;
	ImageSet imgTextSet;
	PowerString powerLabel;

	String label;
	private int labSetting;
	int strWidth;

	int imgTextWidth;

	/**
	 * Sets or clears every bit of type in labSetting, so several flags can be changed with one
	 * OR-ed mask.
	 */
	public void setSetting(int type, boolean flag) {
		if (flag)
			labSetting |= type;
		else
			labSetting &= ~type;
	}

	protected boolean isSetting(int type) {
		return (labSetting & type) != 0;
	}

	public GLabel(int[] data) {
		super(data);
		setSetting(SINGLE_DIR_SCROLL, false);
		borderColor = -1;
		selectBorderColor = -1;
		setType(4);
	}

	public void setIconValue(byte value, int settingType) {
		this.iconValue = value;
		setSetting(settingType, true);
	}

	/**
	 * Moves the text one step every speedDis + 1 calls; with the default of 3 that is every fourth
	 * call, by speed pixels. In bounce mode the text moves left until its right end passes the
	 * inner width, then right until scrollOffset exceeds 2. For example, with an inner width of 50
	 * and strWidth 80, textEnd is -30: the offset goes 0, -6, …, -36, turns, and climbs back to 6
	 * before turning again.
	 */
	private void computeScroll() {
		if (speedCount < speedDis) {
			speedCount++;
		} else {
			speedCount = 0;
			if (isSetting(IS_RIGHTS_CROLL)) {
				// The right-moving phase ends once the text start is just past the left edge.
				if (this.scrollOffset > 2) {
					setSetting(IS_RIGHTS_CROLL, false);
				} else
					scrollOffset += speed;
			} else {
				if (!isSetting(SINGLE_DIR_SCROLL)) {
					// textEnd is the inner width minus the text width, i.e. the offset at which
					// the text's right end meets the inner right edge.
					final int textEnd = vmData[4]
							- strWidth - vmData[8] - vmData[10];
					if (this.scrollOffset < textEnd - 2) {
						setSetting(IS_RIGHTS_CROLL, true);
						// Returns without moving, so the turn itself costs one step.
						return;
					}
				}
				scrollOffset -= speed;
				// Single-direction mode wraps: once the text has fully left on the left, it
				// restarts at the inner right edge.
				if (this.scrollOffset + strWidth < 0
						&& isSetting(SINGLE_DIR_SCROLL))
					scrollOffset = vmData[4] - vmData[8] - vmData[10];
			}
		}
	}

	/**
	 * Raises the minimum height and width to the font height and text width, then clamps both to
	 * the maximum size. The order matters: the clamp must come last, or a long text could leave
	 * the minimum above the maximum.
	 */
	protected void resetSize() {
		final int baseFontHeight = getBaseFontHeight();
		strWidth = getStringWidth();
		if (baseFontHeight > getMinH()) {
			setMinHeight(baseFontHeight);
		}
		if (strWidth > getMinW()) {
			setMinWidth(strWidth);
		}
		if (getMinW() > getMaxW()) {
			setMinWidth(getMaxW());
		}
		if (getMinH() > getMaxH()) {
			setMinHeight(getMaxH());
		}
	}

	protected int getBaseFontHeight() {
		return powerLabel != null ? powerLabel.getHeight() : //
				font.getHeight();
	}

	/**
	 * Rich text takes precedence over the plain label; a null label measures 0.
	 */
	protected int getStringWidth() {
		return powerLabel != null ? powerLabel.getWidth() : //
				label == null ? 0 : font.stringWidth(label);
	}

	/**
	 * Scrolling is needed only when the text is strictly wider than the inner width. The offset
	 * and direction are reset, so each new text or bound starts unscrolled and moving left.
	 */
	private void setScroll() {
		final int textWidth = vmData[4] - vmData[8] - vmData[10];
		if (textWidth < strWidth) {
			setSetting(NEED_SCROLL, true);
		} else {
			setSetting(NEED_SCROLL, false);
		}
		scrollOffset = 0;
		setSetting(IS_RIGHTS_CROLL, false);
	}

	@Override
	public void paint() {
		final Graphics g = GameCanvas.g;
		int[] rect;
		// Inside a scrolling parent the clip is the visible part of this widget; otherwise it is
		// the widget's own box. In that case rect becomes the full screen {0, 0, width, height},
		// so the later text clip intersects against the screen.
		if (this.parentNeedScroll()) {
			rect = this.getIntersect();
			g.setClip(rect[0], rect[1], rect[2],
					rect[3]);
		} else {
			rect = new int[4];
			rect[2] = GameCanvas.SCREEN_WIDTH;
			rect[3] = GameCanvas.SCREEN_HEIGHT;
			g.setClip(vmData[6], vmData[7], vmData[4], vmData[5]);
		}
		int rectX, rectY, rectWidth, rectHeight;
		if (isFocus()) {
			rectX = vmData[6];
			rectY = vmData[7];
			rectWidth = vmData[4];
			rectHeight = vmData[5];
			int[] colorTable = this.getFocusColorTable();
			// With this option the frame is widened by the color-table length on each side. For a
			// table of length 3, x moves left 3 and the width grows by 6.
			if (isSetting(IS_LEFT_RIGHT_BGCOLORDISABLE)
					&& colorTable != null) {
				rectX -= colorTable.length;
				rectWidth += colorTable.length * 2;
			}
			GameView.drawFrameBox(g, rectX,
					rectY, rectWidth, rectHeight, colorTable,
					this.getFocusShadeColorTable(),
					this.getFocusFragmentTable(), cornerRes, cornFrameIndex,
					bottomCornFrameIndex);
			// subY insets the box lines by the frame thickness, i.e. table length minus one.
			int subY = 0;
			if (this.colorTable != null) {
				subY = this.colorTable.length - 1;
			}
			if (!isSetting(IS_LEFT_RIGHT_BGCOLORDISABLE)) {
				rectY += subY;
				rectHeight -= subY * 2;
			}
			GameView.drawBoxLines(g, underLineColorTable, rectX
					+ subY, rectY,
					(rectWidth - subY * 2) - 1, rectHeight,
					isSetting(IS_UNDER), true);
		} else if (this.colorTable != null) {
			rectX = vmData[6];
			rectY = vmData[7];
			rectWidth = vmData[4];
			rectHeight = vmData[5];
			if (isSetting(IS_LEFT_RIGHT_BGCOLORDISABLE)) {
				rectX -= colorTable.length;
				rectWidth += colorTable.length * 2;
			}
			GameView.drawFrameBox(g, rectX,
					rectY, rectWidth, rectHeight,
					colorTable, this.getShadeColorTable(),
					this.getFragmentTable(), cornerRes, cornFrameIndex,
					bottomCornFrameIndex);
			int subY = this.colorTable.length - 1;
			if (!isSetting(IS_LEFT_RIGHT_BGCOLORDISABLE)) {
				rectY += subY;
				rectHeight -= subY * 2;
			}
			GameView.drawBoxLines(g, underLineColorTable, rectX
					+ subY, rectY,
					(rectWidth - subY * 2) - 1, rectHeight,
					isSetting(IS_UNDER), false);
		}
		if (this.bgRes != null) {
			rectX = vmData[6];
			rectY = vmData[7];
			// The background image is placed at the widget's left, center or right edge, and top,
			// middle or bottom edge, matching its anchor. The same anchor is then passed to
			// drawFrame so the image aligns to that point.
			if ((this.bgAnchor & Graphics.HCENTER) != 0) {
				rectX += this.getW() >> 1;
			} else if ((this.bgAnchor & Graphics.RIGHT) != 0) {
				rectX += this.getW();
			}

			if ((this.bgAnchor & Graphics.VCENTER) != 0) {
				rectY += this.getH() >> 1;
			} else if ((this.bgAnchor & Graphics.BOTTOM) != 0) {
				rectY += this.getH();
			}
			int index;
			if (this.isFocus()) {
				index = this.bgFrameSelectIndex;
			} else {
				index = this.bgFrameIndex;
			}
			bgRes.drawFrame(g, index, rectX, rectY, 0, this.bgAnchor);
		}
		if (label != null) {
			// Image text is drawn glyph by glyph, advancing x by each frame's width. Horizontal
			// centering and right alignment use imgTextWidth, which is precomputed in setTextImg.
			// scrollOffset and icons do not apply here.
			if (this.imgTextSet != null) {
				rectX = vmData[17] + vmData[6] + vmData[8];
				rectY = vmData[18] + vmData[7] + vmData[9];
				if ((this.anchor & Graphics.VCENTER) != 0) {
					rectY += this.getH() >> 1;
				} else if ((this.anchor & Graphics.BOTTOM) != 0) {
					rectY += this.getH();
				}

				if ((this.anchor & Graphics.HCENTER) != 0) {
					rectX += this.getW() >> 1;
					rectX -= (this.imgTextWidth) >> 1;
				} else if ((this.anchor & Graphics.RIGHT) != 0) {
					rectX += this.getW();
					rectX -= this.imgTextWidth;
				}
				for (int i = 0; i < label.length(); i++) {
					final char c = label.charAt(i);
					final int index = this.imgTextSet.getImgSetIndex(c);
					this.imgTextSet.drawFrame(g, index, rectX, rectY, 0,
							Graphics.VCENTER | Graphics.LEFT);
					rectX += this.imgTextSet.getFrameWidth(index);
				}
			} else {
				int x = vmData[17] + vmData[6] + vmData[8];
				int y = vmData[18] + vmData[7] + vmData[9];
				// w and h are the inner text area: the full size minus the insets on both sides.
				int w = vmData[4] - vmData[8] - vmData[10];
				int h = vmData[5] - vmData[9] - vmData[11];
				int x1 = x + scrollOffset;
				int y1 = y;

				// A mission or money icon takes its width from the left of the text area, so the
				// text starts after it and alignment uses the narrower width.
				if (this.iconValue >= 0) {
					if (isSetting(IS_MISSION_ICON)) {
						x1 += MISSION_ICON_WIDTH;
						w -= MISSION_ICON_WIDTH;
					} else if (isSetting(IS_MONEY_ICON)) {
						x1 += MONEY_ICON_WIDTH;
						w -= MONEY_ICON_WIDTH;
					}
				}

				int anchorTmp = anchor;
				if ((anchorTmp & Graphics.HCENTER) != 0) {
					x1 += w / 2;
				} else if ((anchorTmp & Graphics.RIGHT) != 0) {
					x1 += w;
				}
				// VCENTER is swapped for TOP with a computed offset, because MIDP drawString does
				// not accept VCENTER. For h = 20 and a 14-pixel font, y1 moves down 3.
				if ((anchorTmp & Graphics.VCENTER) != 0) {
					anchorTmp &= ~Graphics.VCENTER;
					y1 += (h - this.getBaseFontHeight()) / 2;
					anchorTmp |= Graphics.TOP;
				} else if ((anchorTmp & Graphics.BOTTOM) != 0) {
					y1 += h - (h - this.getBaseFontHeight()) / 2;
				}
				// The text is clipped to the inner area within the widget's visible rect, so
				// scrolled text does not spill over the insets.
				int[] rect2 = Tool.rectGetIntersection(
						rect[0], rect[1], rect[2], rect[3], x, y, w, h);
				g.setClip(rect2[0], rect2[1], rect2[2], rect2[3]);
				paintLabel(g, x1, y1, anchorTmp);

				if (this.isSetting(IS_HAS_UNDER_LINE)) {
					int color;
					if (isFocus()) {
						color = selectLabelColor;
					} else {
						color = labelColor;
					}
					// The underline lies on the last inner row and is inset one pixel at each end.
					int lineY = y + h - 1;
					int lineLeft = x + 1;
					int lineRight = lineLeft + w - 2;
					g.setColor(color);
					g.drawLine(lineLeft, lineY, lineRight, lineY);
				}

				// Icons are centered vertically in the inner area, with their centers half an icon
				// width from its left edge.
				if (iconValue >= 0) {
					if (isSetting(IS_MISSION_ICON)) {
						if (GameView.signSet != null)
							GameView.signSet.drawFrame(g, iconValue, x
									+ MISSION_ICON_WIDTH_HALF, y + h / 2, 0,
									Graphics.HCENTER | Graphics.VCENTER);
					} else if (isSetting(IS_MONEY_ICON)) {
						if (GameView.moneySet != null)
							GameView.moneySet.drawFrame(g, iconValue, x
									+ MONEY_ICON_WIDTH_HALF, y + h / 2, 0,
									Graphics.HCENTER | Graphics.VCENTER);
					}
					if (UIHandler.isKey && isSetting(IS_HOT_KEY)) {// 绘制热键
						if (GameView.hotKeyNumSet != null)
							GameView.hotKeyNumSet.drawFrame(g, iconValue, x
									+ HOT_KEY_WIDTH_HALF, y + h / 2, 0,
									Graphics.HCENTER | Graphics.VCENTER);
					}
				}
			}
		}
		// Restores the full-screen clip and the shared default font so later widgets draw
		// unaffected.
		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		g.setFont(Utilities.FONT);
	}

	/**
	 * Rich text is drawn by PowerString in the label color. Plain text is drawn with an outline
	 * when a border color other than -1 applies; IS_SIMPLE_BORDER chooses the simpler outline
	 * routine. All choices use the select colors while focused.
	 */
	protected void paintLabel(final Graphics g, int x1, int y1,
			final int anchorTmp) {
		int fontColor;
		if (isFocus()) {
			fontColor = selectLabelColor;
		} else {
			fontColor = labelColor;
		}
		if (powerLabel != null) {
			g.setColor(fontColor);
			powerLabel.draw(g, x1, y1, anchorTmp);
		} else {
			final int borderColorTmp = isFocus() ? selectBorderColor
					: borderColor;
			g.setFont(font);
			if (borderColorTmp != -1) {
				if (isSetting(IS_SIMPLE_BORDER)) {
					GameView.drawSimpleBorderString(g, borderColorTmp, fontColor,
							label, x1, y1, anchorTmp);
				} else {
					GameView.drawBorderString(g, borderColorTmp, fontColor, label,
							x1, y1, anchorTmp);
				}
			} else {
				g.setColor(fontColor);
				g.drawString(label, x1, y1, anchorTmp);
			}
		}
	}

	@Override
	public void cycle() {
		if (this.needExecuteCycle()) {
			// With focus scrolling on, the text moves only while this label or its parent has
			// focus. Otherwise it snaps back to offset 0 and does not step.
			if (this.isSetting(FOUCS_SCROLL) && !this.isFocus()) {
				GContainer parent = this.getParent();
				if (parent == null || !parent.isFocus()) {
					this.resetOffSet();
					return;
				}
			}
			computeScroll();
		}
	}

	public int getScrollOffset() {
		return scrollOffset;
	}

	public String getText() {
		return label;
	}

	public int getLabelColor() {
		return labelColor;
	}

	public void setLabelColor(final int color) {
		labelColor = color;
	}

	public int getSelectLabelColor() {
		return selectLabelColor;
	}

	public void setAnchor(final int anchor) {
		this.anchor = anchor;
	}

	public int getAnchor() {
		return anchor;
	}

	public int[] getBackColorTable() {
		return this.colorTable;
	}

	public ImageSet getCornerRes() {
		return cornerRes;
	}

	public int getCornFrameIndex() {
		return cornFrameIndex;
	}

	public int getBottomCornFrameIndex() {
		return this.bottomCornFrameIndex;
	}

	public ImageSet getBGRes() {
		return bgRes;
	}

	public int getbgFrameIndex() {
		return bgFrameIndex;
	}

	public int getbgFrameSelectIndex() {
		return bgFrameSelectIndex;
	}

	public int getbgAnchor() {
		return this.bgAnchor;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public int getSelectBorderColor() {
		return this.selectBorderColor;
	}

	public boolean getIsLeftRightBgColorDisable() {
		return this.isSetting(IS_LEFT_RIGHT_BGCOLORDISABLE);
	}

	public int[] getLineColorTable() {
		return underLineColorTable;
	}

	public boolean getLineColorIsUnder() {
		return isSetting(IS_UNDER);
	}

	public boolean isSingleDirScroll() {
		return isSetting(SINGLE_DIR_SCROLL);
	}

	@Override
	public boolean needExecuteCycle() {
		// Cycling runs only when it is enabled and the text actually overflows, as decided by
		// setScroll.
		if (!this.isSetting(NEED_EXECUTE_CYCLE)) {
			return false;
		}
		return this.isSetting(NEED_SCROLL);
	}

	public void resetOffSet() {
		scrollOffset = 0;
	}

	/**
	 * A null corner set keeps the previous corner resource and indices; only the color table is
	 * always replaced.
	 */
	public void setBack(final int[] colorTable,
			final ImageSet cornerSet, final int index, final int bottomIndex) {
		this.colorTable = colorTable;
		if (cornerSet != null) {
			cornerRes = cornerSet;
			cornFrameIndex = index;
			this.bottomCornFrameIndex = bottomIndex;
		}
	}

	public void setBack(final int[] colorTable,
			final ImageSet cornerSet, final int index) {
		setBack(colorTable, cornerSet, index, index);
	}

	public void setBackground(final ImageSet imageSet, final int _bgIndex,
			final int bgSelectIndex, final int bgAnchor) {
		bgRes = imageSet;
		bgFrameSelectIndex = bgSelectIndex;
		bgFrameIndex = _bgIndex;
		this.bgAnchor = bgAnchor;
	}

	/**
	 * Rechecks overflow after resizing, because the inner width may have changed.
	 */
	@Override
	public void setBounds(final int X, final int Y, final int W, final int H) {
		super.setBounds(X, Y, W, H);
		setScroll();
	}

	/**
	 * A selectColor of -1 means the focused color equals the normal color. This updates sizes, but
	 * does not re-run setScroll.
	 */
	public void setData(final String str, int color, int selectColor,
			final int anchor) {
		this.label = str;
		this.labelColor = color;
		this.selectLabelColor = color;
		if (selectColor != -1)
			this.selectLabelColor = selectColor;
		this.anchor = anchor;
		resetSize();
	}

	public void setLeftRightBgColorDisable(boolean isDisable) {
		setSetting(IS_LEFT_RIGHT_BGCOLORDISABLE, isDisable);
	}

	public void setLineColorTable(final int[] colorTable,
			final boolean isUnder) {
		this.underLineColorTable = colorTable;
		setSetting(IS_UNDER, isUnder);
	}

	/**
	 * A border color of -1 means no outline. The select border follows the normal one only while
	 * it is still unset (-1).
	 */
	public void setBorderColor(final int color) {
		borderColor = color;
		if (selectBorderColor == -1) {
			selectBorderColor = color;
		}
	}

	public void setSelectBorderColor(final int color01) {
		this.selectBorderColor = color01;
	}

	/**
	 * Resizes, because text width and height depend on the font.
	 */
	@Override
	public void setFont(final Font font) {
		super.setFont(font);
		resetSize();
	}

	public void setAndroidSmallFont() {
		this.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
	}

	/**
	 * Turning cycling off also resets the offset, so the text is shown from its start.
	 */
	@Override
	public void setNeedExecuteCycle(boolean b) {
		this.setSetting(NEED_EXECUTE_CYCLE, b);
		if (!b) {
			resetOffSet();
		}
	}

	public void setFoucsScroll(boolean b) {
		setSetting(FOUCS_SCROLL, b);
	}

	/**
	 * Losing focus resets the scroll to the start.
	 */
	@Override
	public void setFocus(boolean b) {
		super.setFocus(b);
		if (!b) {
			resetOffSet();
		}
	}

	/**
	 * Sets the offset as a percentage of the inner width. For an inner width of 100 and a scale of
	 * 50, the offset is 50.
	 */
	public void setOffsetScale(int scale) {
		this.scrollOffset = (vmData[4] - vmData[8] - vmData[10]) * scale / 100;
	}

	public void setScrollOffset(int offsetX) {
		this.scrollOffset = offsetX;
	}

	public void setSingleDirScroll(boolean b) {
		setSetting(SINGLE_DIR_SCROLL, b);
	}

	@Override
	public void setSpeed(final int speed) {
		this.speed = speed;
	}

	public void setSpeedDis(int speedDis) {
		this.speedDis = speedDis;
	}

	/**
	 * A blank string leaves everything unchanged. When the image set exists, its glyph match table
	 * is initialized before the text is set and each glyph width is summed. imgTextWidth is
	 * therefore valid only after this call.
	 */
	public void setTextImg(final String str, final int imgId) {
		if (!Tool.isNullText(str)) {
			this.imgTextSet = GameView.getImageSet(imgId);
			if (this.imgTextSet != null) {
				this.imgTextSet.initMatchText();
				this.setText(str);
				this.imgTextWidth = 0;
				for (int i = 0; i < label.length(); i++) {
					final char c = label.charAt(i);
					final int index = imgTextSet.getImgSetIndex(c);
					this.imgTextWidth += this.imgTextSet.getFrameWidth(index);
				}
			}
		}
	}

	public void setText(final String s) {
		label = s;
		resetSize();
		setScroll();
	}

	/**
	 * Builds rich text with the current font. Later font changes resize but do not rebuild it.
	 */
	public void setPowerText(String text) {
		powerLabel = PowerString.createPowerString(text, font);
		resetSize();
		setScroll();
	}

	/**
	 * The clone gets a copy of vmData, the base widget data, and then the label's own fields.
	 * Resource sets and color tables are shared by reference, not duplicated.
	 */
	@Override
	public GWidget getClone() {
		int[] data = getVMDataCopy();
		GLabel widget = new GLabel(data);
		super.setCloneData(widget);
		getLabelData(widget);
		return widget;
	}

	protected void getLabelData(GLabel widget) {
		widget.anchor = anchor;
		widget.selectLabelColor = selectLabelColor;
		widget.labelColor = labelColor;
		widget.borderColor = borderColor;
		widget.selectBorderColor = selectBorderColor;
		widget.cornerRes = cornerRes;
		widget.cornFrameIndex = cornFrameIndex;
		widget.bottomCornFrameIndex = bottomCornFrameIndex;
		widget.bgRes = bgRes;
		widget.bgFrameIndex = bgFrameIndex;
		widget.bgFrameSelectIndex = bgFrameSelectIndex;
		widget.bgAnchor = bgAnchor;
		widget.label = label;
		widget.strWidth = strWidth;
		widget.scrollOffset = scrollOffset;
		widget.speed = speed;
		widget.speedDis = speedDis;
		widget.speedCount = speedCount;
		widget.underLineColorTable = underLineColorTable;
		// Copying labSetting carries over all option bits, including the current scroll direction
		// and whether scrolling is needed.
		widget.labSetting = labSetting;
	}
}
