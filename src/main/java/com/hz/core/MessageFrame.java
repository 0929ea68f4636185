package com.hz.core;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import javax.microedition.lcdui.Graphics;

/**
 * 信息框: a tooltip box tied to a widget (style 2), a speech bubble over a point (style 1) or the
 * guide's arrowed bubble. The text is wrapped to the frame's width and shown a page of lines at a
 * time; the pages turn every PAGE_TIME frames, round and round when isLoop, else stopping on the
 * last one.
 */
public class MessageFrame {
	public static final byte STYLE_BUBBLE = 1;
	public static final byte STYLE_BOX = 2;
	/** getAttribute key: the width the text is wrapped to. */
	public static final int ATTRIBUTE_TEXT_WIDTH = 8;
	/** Widest frame; also the width descriptions are laid out for. */
	public static int WIDTH_MAX = GameCanvas.SCREEN_WIDTH * 4 / 5;

	static final int PADDING = 5;
	static final int LINE_SPACE = 2;
	static final int TAIL_HEIGHT = 8;
	static final int GAP = 2;
	static final int PAGE_TIME = 30;
	static final int TIME_MIN = 40;
	static final int TIME_PER_CHAR = 2;

	private static final int COLOR_BACK = 0xfff3d0;
	private static final int COLOR_LINE = 0x6b4a1e;
	private static final int COLOR_TEXT = 0x000000;

	byte style;
	int width;
	int textWidth;
	/** Lines a page holds; 0 fits as many as half the screen takes. */
	int pageLines;
	boolean isLoop;

	String text;
	PowerString[] lines;
	int pageIndex;
	int pageCounter;
	/** Room a bubble of more than one page keeps beside its lines for the page mark ("1/2"). */
	int markRoom;
	/** Frames left to show: -1 for ever, 0 hidden. */
	int drawCount;

	private GWidget anchorWidget;
	private boolean isDown;
	private int pointX, pointY;
	private int dir;
	private boolean isGuide;

	/**
	 * A tooltip of the given width, hidden until doUpdate gives it text and setDrawCount a time.
	 */
	public MessageFrame(int width, int style, boolean isLoop) {
		this.width = width;
		this.style = (byte) style;
		this.isLoop = isLoop;
		textWidth = width - PADDING * 2;
	}

	/**
	 * A bubble of at most width showing pageLines lines at a time, shown until setDrawCount says
	 * otherwise.
	 */
	public MessageFrame(String text, int width, int style, int pageLines, boolean isLoop) {
		this(width, style, isLoop);
		this.pageLines = pageLines;
		setText(text);
		drawCount = -1;
	}

	/**
	 * The guide's frame; doUpdateGuide gives it text and place.
	 */
	public MessageFrame(int style) {
		this(GameCanvas.SCREEN_WIDTH * 2 / 3, style, true);
	}

	private void setText(String text) {
		if (text != null && text.equals(this.text) && lines != null) {
			return;
		}
		this.text = text;
		pageIndex = 0;
		pageCounter = 0;
		lines = null;
		markRoom = 0;
		if (!Tool.isNullText(text)) {
			lines = PowerString.splitPowerString(text, Utilities.FONT, textWidth);
		}
		// A bubble's text is wrapped narrower once it takes more than one page, till its page mark fits beside it.
		while (style == STYLE_BUBBLE && getPageCount() > 1 && markRoom < getMarkWidth() + PADDING) {
			markRoom = getMarkWidth() + PADDING;
			lines = PowerString.splitPowerString(text, Utilities.FONT, textWidth - markRoom);
		}
	}

	private int getMarkWidth() {
		return Utilities.FONT.stringWidth(getPageCount() + "/" + getPageCount());
	}

	int getPageLines() {
		if (pageLines > 0) {
			return pageLines;
		}
		int fit = (GameCanvas.SCREEN_HEIGHT / 2 - PADDING * 2 + LINE_SPACE) / (Utilities.FONT_HEIGHT + LINE_SPACE);
		return fit < 1 ? 1 : fit;
	}

	int getPageCount() {
		if (lines == null || lines.length == 0) {
			return 0;
		}
		int n = getPageLines();
		return (lines.length + n - 1) / n;
	}

	/**
	 * Ties the tooltip to a widget: below it when isDown, else above; dir 2 centres it on the
	 * widget, 1 puts it to the left of the centre and 3 to the right.
	 */
	public void doUpdate(String text, GWidget widget, boolean isDown, int dir) {
		setText(text);
		this.anchorWidget = widget;
		this.isDown = isDown;
		this.dir = dir;
		isGuide = false;
	}

	/**
	 * Moves the bubble so its tail points at the top of a line of text standing on (x, y), an
	 * NPC's name, and draws it; called while painting. The bubble sits above that line: dir 1 to
	 * the left of the point, 2 centred, 3 to the right.
	 */
	public void doUpdate(int x, int y, int dir) {
		anchorWidget = null;
		pointX = x;
		pointY = y;
		this.dir = dir;
		isGuide = false;
		draw();
	}

	/**
	 * The guide's bubble with its arrow on (x, y): dir 3 puts it below the point, 4 above.
	 */
	public void doUpdateGuide(String text, int x, int y, int dir) {
		setText(text);
		anchorWidget = null;
		pointX = x;
		pointY = y;
		this.dir = dir;
		isGuide = true;
		drawCount = -1;
	}

	public void setDrawCount(int count) {
		drawCount = count;
	}

	/**
	 * Frames a text should stay up, growing with its length; 0 for no text.
	 */
	public static int getTimeByStr(String str) {
		if (Tool.isNullText(str)) {
			return 0;
		}
		return TIME_MIN + str.length() * TIME_PER_CHAR;
	}

	public int getAttribute(int type) {
		switch (type) {
		case ATTRIBUTE_TEXT_WIDTH:
			return textWidth;
		}
		return 0;
	}

	/**
	 * Counts the display time down; true once it has run out.
	 */
	public boolean logic() {
		if (drawCount > 0) {
			drawCount--;
		}
		return drawCount == 0;
	}

	/**
	 * Hides the tooltip the UI keeps as its first top drawing.
	 */
	public static void clearUIMsgFrame(UIHandler ui) {
		if (ui == null) {
			return;
		}
		GContainer container = ui.getFrameContainer();
		if (container == null) {
			return;
		}
		Object obj = container.getJavaTopDraw(0);
		if (obj instanceof MessageFrame) {
			MessageFrame mf = (MessageFrame) obj;
			mf.setDrawCount(0);
			mf.setText(null);
			mf.anchorWidget = null;
		}
	}

	/**
	 * Draws the current page with GameCanvas.g and turns the page when its time is up.
	 */
	public void draw() {
		if (drawCount == 0 || lines == null || lines.length == 0) {
			return;
		}
		final Graphics g = GameCanvas.g;
		if (g == null) {
			return;
		}
		int pageCount = getPageCount();
		if (++pageCounter >= PAGE_TIME) {
			pageCounter = 0;
			if (pageIndex < pageCount - 1) {
				pageIndex++;
			} else if (isLoop) {
				pageIndex = 0;
			}
		}
		int perPage = getPageLines();
		int first = pageIndex * perPage;
		int last = Math.min(lines.length, first + perPage);
		int rows = Math.min(lines.length, perPage);
		int lineH = Utilities.FONT_HEIGHT + LINE_SPACE;

		int w = width;
		if (style == STYLE_BUBBLE) {
			int textW = 0;
			for (int i = 0; i < lines.length; i++) {
				if (lines[i] != null && lines[i].getWidth() > textW) {
					textW = lines[i].getWidth();
				}
			}
			w = Math.min(width, textW + PADDING * 2 + markRoom);
		}
		int h = rows * lineH - LINE_SPACE + PADDING * 2;

		int x, y;
		boolean isTailUp = false;
		boolean hasTail = true;
		int tipX = pointX;
		int tipY = pointY;
		if (anchorWidget != null) {
			hasTail = false;
			int cx = anchorWidget.getAbsX() + anchorWidget.getW() / 2;
			x = dir == 1 ? cx - w : (dir == 3 ? cx : cx - w / 2);
			y = isDown ? anchorWidget.getAbsY() + anchorWidget.getH() + GAP : anchorWidget.getAbsY() - GAP - h;
		} else if (isGuide) {
			x = pointX - w / 2;
			isTailUp = dir == 3;
			y = isTailUp ? pointY + TAIL_HEIGHT : pointY - TAIL_HEIGHT - h;
		} else {
			x = dir == 1 ? pointX + TAIL_HEIGHT - w : (dir == 3 ? pointX - TAIL_HEIGHT : pointX - w / 2);
			y = pointY - Utilities.FONT_HEIGHT - TAIL_HEIGHT - h;
		}
		// Kept on the screen; the tail still points at its spot. A bubble centred over a point (an NPC's) is cut
		// by the screen's edge with its NPC instead: pushed in, it would cover the bubble of the NPC beside it.
		if (anchorWidget != null || isGuide || dir != 2) {
			x = Math.max(0, Math.min(x, GameCanvas.SCREEN_WIDTH - w));
		}
		y = Math.max(0, Math.min(y, GameCanvas.SCREEN_HEIGHT - h));

		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		g.setColor(COLOR_LINE);
		g.fillRect(x, y, w, h);
		g.setColor(COLOR_BACK);
		g.fillRect(x + 1, y + 1, w - 2, h - 2);
		if (style == STYLE_BOX) {
			g.setColor(COLOR_LINE);
			g.drawRect(x + 2, y + 2, w - 5, h - 5);
		}
		if (hasTail) {
			drawTail(g, x, y, w, h, tipX, isTailUp);
		}

		g.setFont(Utilities.FONT);
		int ty = y + PADDING;
		for (int i = first; i < last; i++) {
			if (lines[i] != null) {
				g.setColor(COLOR_TEXT);
				lines[i].draw(g, x + PADDING, ty, Graphics.TOP | Graphics.LEFT);
			}
			ty += lineH;
		}
		if (pageCount > 1) {
			String page = (pageIndex + 1) + "/" + pageCount;
			g.setColor(COLOR_LINE);
			g.drawString(page, x + w - PADDING, y + h - PADDING, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	/**
	 * A triangle from the box edge to tipX, TAIL_HEIGHT tall, drawn a row at a time.
	 */
	private static void drawTail(Graphics g, int x, int y, int w, int h, int tipX, boolean isUp) {
		tipX = Math.max(x + TAIL_HEIGHT, Math.min(tipX, x + w - TAIL_HEIGHT));
		for (int i = 0; i < TAIL_HEIGHT; i++) {
			int half = TAIL_HEIGHT - i;
			int rowY = isUp ? y - 1 - i : y + h + i;
			g.setColor(COLOR_LINE);
			g.fillRect(tipX - half, rowY, half * 2, 1);
			if (half > 1) {
				g.setColor(COLOR_BACK);
				g.fillRect(tipX - half + 1, rowY, half * 2 - 2, 1);
			}
		}
		// The box line under the tail's root is painted over so the two join.
		g.setColor(COLOR_BACK);
		g.fillRect(tipX - TAIL_HEIGHT + 1, isUp ? y : y + h - 1, TAIL_HEIGHT * 2 - 2, 1);
	}
}
