package com.hz.gui;

import com.hz.common.Tool;
import com.hz.string.PowerString;

import javax.microedition.lcdui.Graphics;

/**
 * Wrapped text (PowerString markup) that pages or scrolls. A child with event 92 is the page
 * widget: it shows, at the bottom and with "page/pages" when it is a label, while the text does
 * not fit the maximum height. Other children stand where they are placed.
 */
public class GTextArea extends GContainer implements IGCycle {
	public static final int EVENT_PAGE = 92;

	public int curPage;
	public int totalPage = 1;

	String text;
	int textColor = 0xFFFFFF;
	int anchor = Graphics.TOP | Graphics.LEFT;
	int lineGap;
	boolean autoScroll;
	boolean needCycle = true;
	int speed = 1;
	int autoWait;
	String alertText;
	int alertCount;

	PowerString[] lines;
	int[] lineY;
	int textHeight;
	int[] pageY = { 0 };
	int textOffset;
	int wrapWidth = -1;
	int viewH;

	public GTextArea(int[] data) {
		super(data);
		setType(5);
	}

	public void setData(int color, int anchor, int lineGap) {
		this.textColor = color;
		this.anchor = anchor;
		this.lineGap = lineGap;
	}

	/**
	 * Wraps the text to the current width at once and works out needScrollBar: true when the text
	 * does not fit the maximum height.
	 */
	public void setText(String text) {
		this.text = text;
		wrapText();
		curPage = 0;
		textOffset = 0;
	}

	public String getText() {
		return text;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	private String getShowText() {
		return alertCount > 0 ? alertText : text;
	}

	int getClientW() {
		int w = vmData[4] - vmData[8] - vmData[10];
		if (gsb != null && gsb.isShow()) {
			w -= gsb.getMinW();
		}
		return w;
	}

	private void wrapText() {
		wrapWidth = getClientW();
		lines = wrap(getShowText(), wrapWidth);
		lineY = new int[lines.length + 1];
		for (int i = 0; i < lines.length; i++) {
			lineY[i + 1] = lineY[i] + getLineHeight(lines[i]) + lineGap;
		}
		textHeight = lines.length > 0 ? lineY[lines.length] - lineGap : 0;
		needScrollBar = textHeight > vmData[13] - vmData[9] - vmData[11];
		GWidget page = getPageGWidget();
		if (page != null) {
			page.setShow(needScrollBar);
		}
		// layout gives the area the height it asks for, so the pages are cut for that height
		paginate(getPrefH());
	}

	private PowerString[] wrap(String str, int width) {
		PowerString[] result = null;
		if (str != null && str.length() > 0 && width > 0) {
			result = PowerString.splitPowerString(str, font, width);
		}
		return result == null ? new PowerString[0] : result;
	}

	private int getLineHeight(PowerString line) {
		return Math.max(line.getHeight(), font.getHeight());
	}

	/**
	 * Total height of the text wrapped to the given width (0: the text area's own), with the top
	 * and bottom padding.
	 */
	public int countTotalLineHeight(int width) {
		if (width <= 0) {
			width = getClientW();
		}
		PowerString[] wrapped = wrap(getShowText(), width);
		int h = 0;
		for (int i = 0; i < wrapped.length; i++) {
			h += getLineHeight(wrapped[i]) + (i > 0 ? lineGap : 0);
		}
		return h + vmData[9] + vmData[11];
	}

	private GWidget getPageGWidget() {
		for (int i = 0; i < children.size(); i++) {
			GWidget child = (GWidget) children.elementAt(i);
			if (child.getEventType() == EVENT_PAGE) {
				return child;
			}
		}
		return null;
	}

	private int getPageGWidgetH() {
		GWidget page = needScrollBar ? getPageGWidget() : null;
		return page == null ? 0 : page.getPrefH();
	}

	int getPrefH() {
		int h = textHeight + vmData[9] + vmData[11] + getPageGWidgetH();
		return clamp(h, vmData[3], vmData[13]);
	}

	int getClientH() {
		return viewH;
	}

	/**
	 * Splits the lines into pages for an area of the given height.
	 */
	private void paginate(int areaH) {
		viewH = areaH - vmData[9] - vmData[11] - getPageGWidgetH();
		int num = lines == null ? 0 : lines.length;
		int[] starts = new int[num + 1];
		int pages = 1;
		for (int i = 1; i < num; i++) {
			if (lineY[i + 1] - lineGap - starts[pages - 1] > viewH) {
				starts[pages++] = lineY[i];
			}
		}
		pageY = new int[pages];
		System.arraycopy(starts, 0, pageY, 0, pages);
		totalPage = pages;
		if (curPage >= totalPage) {
			curPage = totalPage - 1;
		}
		setMaxScroll(textHeight - viewH);
		updatePageText();
	}

	private void updatePageText() {
		GWidget page = getPageGWidget();
		if (page instanceof GLabel) {
			((GLabel) page).setText((curPage + 1) + "/" + totalPage);
		}
	}

	public void setBounds(int X, int Y, int W, int H) {
		boolean resized = W != vmData[4] || H != vmData[5];
		super.setBounds(X, Y, W, H);
		if (resized || wrapWidth < 0) {
			if (getClientW() != wrapWidth) {
				wrapText();
			}
			paginate(H);
			textOffset = Math.min(pageY[curPage], maxScroll);
		}
	}

	int[] measure() {
		return new int[] { getPrefW(), getPrefH() };
	}

	/**
	 * The page widget goes to the bottom, across the text; other children keep their place.
	 */
	void arrange() {
		updatePageGWidgetY();
	}

	public void updatePageGWidgetY() {
		for (int i = 0; i < children.size(); i++) {
			GWidget child = (GWidget) children.elementAt(i);
			int w = child.getPrefW();
			int h = child.getPrefH();
			if (child.getEventType() == EVENT_PAGE) {
				w = Math.min(getClientW(), child.getMaxW());
				child.vmData[0] = 0;
				child.vmData[1] = vmData[5] - vmData[9] - vmData[11] - h;
			}
			child.setBounds(getChildrenX() + child.vmData[0], getChildrenY() + child.vmData[1], w, h);
			if (child instanceof GContainer) {
				((GContainer) child).arrange();
			}
		}
		updateAbs();
	}

	int getScrollPosition() {
		return textOffset;
	}

	/**
	 * Scrolls the text (the children stay); the page is the last one that starts above.
	 */
	void setScrollPosition(int pos) {
		textOffset = clamp(pos, 0, maxScroll);
		int page = 0;
		while (page + 1 < totalPage && pageY[page + 1] <= textOffset) {
			page++;
		}
		if (page != curPage) {
			curPage = page;
			updatePageText();
		}
	}

	public void moveUpPage() {
		if (curPage > 0) {
			curPage--;
			textOffset = pageY[curPage];
			updatePageText();
		}
	}

	public void moveDownPage() {
		if (curPage < totalPage - 1) {
			curPage++;
			textOffset = Math.min(pageY[curPage], maxScroll);
			updatePageText();
		}
	}

	public void keyPressUp() {
		if (canCatchKey) {
			moveUpPage();
		}
	}

	public void keyPressDown() {
		if (canCatchKey) {
			moveDownPage();
		}
	}

	boolean canDrag() {
		return maxScroll > 0;
	}

	/**
	 * The text scrolls, the children do not.
	 */
	boolean clipsChildren() {
		return false;
	}

	/**
	 * Draws the lines that fit wholly in the view, from the scroll position down.
	 */
	void paintContent(Graphics g) {
		if (lines == null || lines.length == 0) {
			return;
		}
		int x = getClientX();
		int y = getClientY();
		int w = getClientW();
		int[] r = getIntersect();
		r = Tool.rectGetIntersection(r[0], r[1], r[2], r[3], x, y, w, viewH);
		g.setClip(r[0], r[1], r[2], r[3]);
		if (textHeight < viewH) {
			y += getAnchorOffset(anchor, viewH - textHeight, true);
		}
		int hAnchor = anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT);
		if (hAnchor == 0) {
			hAnchor = Graphics.LEFT;
		}
		x += getAnchorOffset(anchor, w, false);
		g.setColor(textColor);
		for (int i = 0; i < lines.length; i++) {
			int top = lineY[i] - textOffset;
			if (top < 0) {
				continue;
			}
			if (top + getLineHeight(lines[i]) > viewH) {
				break;
			}
			lines[i].draw(g, x, y + top, hAnchor | Graphics.TOP);
		}
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
		autoWait = 0;
	}

	/**
	 * Shows the text for the next count cycles (see setAlertCount), then the area's own text again;
	 * the screen is laid out anew for each, so the area is as high as the text it shows.
	 */
	public void setAlertText(String text) {
		alertText = text;
	}

	public void setAlertCount(int count) {
		alertCount = count;
		wrapText();
		textOffset = 0;
		curPage = 0;
		layout();
	}

	public void cycle() {
		if (alertCount > 0) {
			alertCount--;
			if (alertCount == 0) {
				setText(text);
				layout();
			}
		}
		if (autoScroll && maxScroll > 0) {
			if (textOffset >= maxScroll) {
				// wait a while at the end, then start again from the top
				if (++autoWait > 30) {
					autoWait = 0;
					setScrollPosition(0);
				}
			} else {
				setScrollPosition(textOffset + speed);
			}
		}
	}

	public boolean needExecuteCycle() {
		return needCycle && (alertCount > 0 || autoScroll && maxScroll > 0);
	}

	public void setNeedExecuteCycle(boolean b) {
		needCycle = b;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public GWidget getClone() {
		GTextArea area = new GTextArea(getVMDataCopy());
		super.setCloneData(area);
		super.setGContainerData(area);
		area.textColor = textColor;
		area.anchor = anchor;
		area.lineGap = lineGap;
		area.autoScroll = autoScroll;
		area.needCycle = needCycle;
		area.speed = speed;
		area.setText(text);
		return area;
	}
}
