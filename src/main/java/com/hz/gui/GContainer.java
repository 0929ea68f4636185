package com.hz.gui;

import com.hz.common.Tool;
import com.hz.core.MessageFrame;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A widget holding others. layoutData[0] is how the children are placed: 0 where they stand
 * (vmData 0,1), 1 one under another, 2 side by side, 4 in a grid of layoutData[1] columns, 8 in a
 * grid with as many columns as fit the width. In lines and grids the children fill the width
 * (or height) of the line, up to their maximum. Content taller than the client area is clipped
 * and scrolls vertically; the scroll position lives in offsetY (0 or less).
 */
public class GContainer extends GWidget {
	public static final int LAYOUT_FREE = 0;
	public static final int LAYOUT_VERTICAL = 1;
	public static final int LAYOUT_HORIZONTAL = 2;
	public static final int LAYOUT_GRID = 4;
	public static final int LAYOUT_GRID_FLOW = 8;

	public Vector children = new Vector();

	public int[] layoutData = { LAYOUT_FREE, 1 };

	public boolean needScrollBar;

	protected GScrollBar gsb;

	protected int firstInViewIndex;

	protected int lastInViewIndex;

	protected boolean canCatchKey;

	boolean canCatchHotKey;
	/** Hand-off to a neighbour window: 1 up, 2 down, 4 left, 8 right, 16 only from the edge child. */
	int keySetting;
	/** 0 modal, 1 full screen, 2 plain, 3 hides what is below, 4 placed by its caller. */
	int systemType = 2;
	int offsetX, offsetY;
	int maxScroll;
	int columns = 1;
	Vector topDraws;

	public GContainer(int[] data) {
		super(data);
		setType(1);
	}

	public GWidget getClone() {
		GContainer container = new GContainer(getVMDataCopy());
		super.setCloneData(container);
		setGContainerData(container);
		return container;
	}

	/**
	 * Every child is cloned in turn, so a clone can be filled and searched on its own.
	 */
	protected void setGContainerData(GContainer container) {
		container.layoutData = new int[layoutData.length];
		System.arraycopy(layoutData, 0, container.layoutData, 0, layoutData.length);
		container.needScrollBar = needScrollBar;
		container.canCatchKey = canCatchKey;
		container.canCatchHotKey = canCatchHotKey;
		container.keySetting = keySetting;
		container.systemType = systemType;
		container.offsetX = offsetX;
		container.offsetY = offsetY;
		container.maxScroll = maxScroll;
		container.columns = columns;
		container.firstInViewIndex = firstInViewIndex;
		container.lastInViewIndex = lastInViewIndex;
		if (gsb != null) {
			container.setGScrollBar((GScrollBar) gsb.getClone());
		}
		for (int i = 0; i < children.size(); i++) {
			GWidget child = (GWidget) children.elementAt(i);
			container.add(child.getClone());
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// children

	public void add(GWidget widget) {
		insert(widget, children.size());
	}

	public void insert(GWidget widget, int index) {
		if (widget == null) {
			return;
		}
		if (widget.parent != null) {
			widget.parent.remove(widget, false);
		}
		if (index < 0) {
			index = 0;
		} else if (index > children.size()) {
			index = children.size();
		}
		children.insertElementAt(widget, index);
		widget.parent = this;
		widget.updateAbs();
	}

	/**
	 * With layout true the tree is laid out again at once.
	 */
	public void remove(GWidget widget, boolean layout) {
		if (widget == null || !children.removeElement(widget)) {
			return;
		}
		widget.parent = null;
		if (this instanceof GWindow && ((GWindow) this).focusWidget == widget) {
			((GWindow) this).focusWidget = null;
		}
		if (layout) {
			layout();
		}
	}

	/**
	 * Removes every child; a window forgets its focus widget but keeps focusIndex.
	 */
	public void clear() {
		for (int i = 0; i < children.size(); i++) {
			((GWidget) children.elementAt(i)).parent = null;
		}
		children.removeAllElements();
		if (this instanceof GWindow) {
			((GWindow) this).focusWidget = null;
		}
	}

	public void takeAway() {
		clear();
	}

	public int getChildNum() {
		return children.size();
	}

	public GWidget getJavaChild(int index) {
		if (index < 0 || index >= children.size()) {
			return null;
		}
		return (GWidget) children.elementAt(index);
	}

	/**
	 * Depth first through everything below this container.
	 */
	public GWidget getJavaChildByEvent(int eventType) {
		for (int i = 0; i < children.size(); i++) {
			GWidget child = (GWidget) children.elementAt(i);
			if (child.getEventType() == eventType) {
				return child;
			}
			if (child instanceof GContainer) {
				GWidget found = ((GContainer) child).getJavaChildByEvent(eventType);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public int getIndex(GWidget widget) {
		return children.indexOf(widget);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// geometry

	int getClientX() {
		return vmData[6] + vmData[8];
	}

	int getClientY() {
		return vmData[7] + vmData[9];
	}

	int getClientW() {
		int w = vmData[4] - vmData[8] - vmData[10];
		if (needScrollBar && gsb != null && gsb.isShow()) {
			w -= gsb.getMinW();
		}
		return w;
	}

	int getClientH() {
		return vmData[5] - vmData[9] - vmData[11];
	}

	int getChildrenX() {
		return getClientX() + offsetX;
	}

	int getChildrenY() {
		return getClientY() + offsetY;
	}

	void updateAbs() {
		super.updateAbs();
		for (int i = 0; i < children.size(); i++) {
			((GWidget) children.elementAt(i)).updateAbs();
		}
		placeScrollBar();
	}

	/**
	 * Recomputes the absolute positions below this container.
	 */
	public void setAbs() {
		updateAbs();
	}

	/**
	 * Sizes and places the whole tree this container belongs to, from its top container down.
	 * The top container keeps its position and takes the size it asks for, at most the screen.
	 */
	public void layout() {
		GContainer root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		int[] size = root.measure();
		if (GameView.uiMaxWidth > 0 && size[0] > GameView.uiMaxWidth) {
			size[0] = GameView.uiMaxWidth;
		}
		if (GameView.uiMaxHeight > 0 && size[1] > GameView.uiMaxHeight) {
			size[1] = GameView.uiMaxHeight;
		}
		root.setBounds(root.vmData[6], root.vmData[7], size[0], size[1]);
		root.updateAbs();
		root.arrange();
	}

	public void show() {
		layout();
	}

	/**
	 * The size this container asks for: its content and padding, within its minimum and maximum.
	 */
	int[] measure() {
		int num = children.size();
		int[] cw = new int[num];
		int[] ch = new int[num];
		int[] px = new int[num];
		int[] py = new int[num];
		measureChildren(cw, ch);
		int padW = vmData[8] + vmData[10];
		int padH = vmData[9] + vmData[11];
		int[] extent = place(cw, ch, px, py, vmData[12] - padW);
		int w = extent[0] + padW;
		int h = extent[1] + padH;
		if (gsb != null && h > vmData[13]) {
			w += gsb.getMinW();
		}
		return new int[] { clamp(w, vmData[2], vmData[12]), clamp(h, vmData[3], vmData[13]) };
	}

	static int clamp(int value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}

	private void measureChildren(int[] cw, int[] ch) {
		for (int i = 0; i < cw.length; i++) {
			GWidget child = (GWidget) children.elementAt(i);
			if (child instanceof GContainer) {
				int[] size = ((GContainer) child).measure();
				cw[i] = size[0];
				ch[i] = size[1];
			} else {
				cw[i] = child.getPrefW();
				ch[i] = child.getPrefH();
			}
		}
	}

	/**
	 * Positions for children of the given sizes, by the layout mode; hidden children take no room
	 * in a line. Grid children get the cell size. Returns the extent {w, h}.
	 */
	private int[] place(int[] cw, int[] ch, int[] px, int[] py, int clientW) {
		int gapX = vmData[14];
		int gapY = vmData[15];
		int w = 0;
		int h = 0;
		int pos = 0;
		switch (layoutData[0]) {
		case LAYOUT_VERTICAL:
		case LAYOUT_HORIZONTAL:
			boolean vertical = layoutData[0] == LAYOUT_VERTICAL;
			for (int i = 0; i < cw.length; i++) {
				if (!((GWidget) children.elementAt(i)).isShow()) {
					continue;
				}
				if (pos > 0) {
					pos += vertical ? gapY : gapX;
				}
				if (vertical) {
					py[i] = pos;
					pos += ch[i];
					w = Math.max(w, cw[i]);
				} else {
					px[i] = pos;
					pos += cw[i];
					h = Math.max(h, ch[i]);
				}
			}
			if (vertical) {
				h = pos;
			} else {
				w = pos;
			}
			break;
		case LAYOUT_GRID:
		case LAYOUT_GRID_FLOW:
			int cellW = 0;
			int cellH = 0;
			for (int i = 0; i < cw.length; i++) {
				cellW = Math.max(cellW, cw[i]);
				cellH = Math.max(cellH, ch[i]);
			}
			if (layoutData[0] == LAYOUT_GRID) {
				columns = layoutData.length > 1 ? layoutData[1] : 1;
			} else {
				columns = (clientW + gapX) / Math.max(1, cellW + gapX);
			}
			if (columns < 1) {
				columns = 1;
			}
			for (int i = 0; i < cw.length; i++) {
				cw[i] = cellW;
				ch[i] = cellH;
				px[i] = (i % columns) * (cellW + gapX);
				py[i] = (i / columns) * (cellH + gapY);
			}
			if (cw.length > 0) {
				int cols = Math.min(columns, cw.length);
				int rows = (cw.length + columns - 1) / columns;
				w = cols * cellW + (cols - 1) * gapX;
				h = rows * cellH + (rows - 1) * gapY;
			}
			break;
		default:
			for (int i = 0; i < cw.length; i++) {
				GWidget child = (GWidget) children.elementAt(i);
				px[i] = child.vmData[0];
				py[i] = child.vmData[1];
				if (child.isShow()) {
					w = Math.max(w, px[i] + cw[i]);
					h = Math.max(h, py[i] + ch[i]);
				}
			}
			break;
		}
		return new int[] { w, h };
	}

	/**
	 * The anchor of the children in their line; 0 makes them fill it.
	 */
	int getChildAnchor() {
		return 0;
	}

	/**
	 * Places and sizes the children inside the size this container already has, then their own
	 * children, and works out whether the content scrolls.
	 */
	void arrange() {
		int num = children.size();
		int[] cw = new int[num];
		int[] ch = new int[num];
		int[] px = new int[num];
		int[] py = new int[num];
		measureChildren(cw, ch);
		int clientH = getClientH();
		int[] extent = place(cw, ch, px, py, vmData[4] - vmData[8] - vmData[10]);
		needScrollBar = extent[1] > clientH;
		int clientW = getClientW();
		setMaxScroll(extent[1] - clientH);
		int mode = layoutData[0];
		int anchor = getChildAnchor();
		int shiftX = 0;
		int shiftY = 0;
		if (mode == LAYOUT_VERTICAL && extent[1] < clientH) {
			shiftY = getAnchorOffset(anchor, clientH - extent[1], true);
		} else if (mode == LAYOUT_HORIZONTAL && extent[0] < clientW) {
			shiftX = getAnchorOffset(anchor, clientW - extent[0], false);
		}
		for (int i = 0; i < num; i++) {
			GWidget child = (GWidget) children.elementAt(i);
			int w = cw[i];
			int h = ch[i];
			int x = px[i] + shiftX;
			int y = py[i] + shiftY;
			if (mode == LAYOUT_VERTICAL) {
				if ((anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) == 0) {
					w = Math.min(clientW, child.getMaxW());
				} else {
					w = Math.min(w, clientW);
					x += getAnchorOffset(anchor, clientW - w, false);
				}
			} else if (mode == LAYOUT_HORIZONTAL) {
				if ((anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM)) == 0) {
					h = Math.min(clientH, child.getMaxH());
				} else {
					h = Math.min(h, clientH);
					y += getAnchorOffset(anchor, clientH - h, true);
				}
			} else if (mode == LAYOUT_GRID || mode == LAYOUT_GRID_FLOW) {
				w = Math.min(w, child.getMaxW());
				h = Math.min(h, child.getMaxH());
			}
			child.vmData[0] = x;
			child.vmData[1] = y;
			child.setBounds(getChildrenX() + x, getChildrenY() + y, w, h);
			if (child instanceof GContainer) {
				((GContainer) child).arrange();
			}
		}
		placeScrollBar();
	}

	/**
	 * How far the horizontal or the vertical bits of an anchor move something into the free room.
	 */
	static int getAnchorOffset(int anchor, int room, boolean vertical) {
		if ((anchor & (vertical ? Graphics.VCENTER : Graphics.HCENTER)) != 0) {
			return room / 2;
		}
		if ((anchor & (vertical ? Graphics.BOTTOM : Graphics.RIGHT)) != 0) {
			return room;
		}
		return 0;
	}

	void setMaxScroll(int max) {
		maxScroll = max > 0 ? max : 0;
		if (gsb != null) {
			gsb.maxScrollDis = maxScroll;
		}
		if (-offsetY > maxScroll) {
			offsetY = -maxScroll;
		}
	}

	private void placeScrollBar() {
		if (gsb != null) {
			int w = gsb.getMinW();
			gsb.setBounds(getClientX() + getClientW(), getClientY(), w, getClientH());
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// scrolling

	public GScrollBar getScrollBar() {
		return gsb;
	}

	public void setGScrollBar(GScrollBar scrollBar) {
		gsb = scrollBar;
		if (scrollBar != null) {
			scrollBar.parent = this;
			scrollBar.maxScrollDis = maxScroll;
		}
	}

	public void setScrollBarImageSet(int setId) {
		if (gsb != null) {
			gsb.setImageSet(setId);
		}
	}

	int getScrollPosition() {
		return -offsetY;
	}

	void setScrollPosition(int pos) {
		setChildrenOffset(offsetX, -clamp(pos, 0, maxScroll));
	}

	/**
	 * Scrolls as little as needed to bring the widget, one of the children, into view.
	 */
	public void setScrollBar(GWidget focus) {
		if (focus == null || maxScroll <= 0) {
			return;
		}
		int top = focus.parent == this ? focus.vmData[1] : focus.vmData[7] - getChildrenY();
		int pos = getScrollPosition();
		if (top < pos) {
			pos = top;
		} else if (top + focus.getH() > pos + getClientH()) {
			pos = top + focus.getH() - getClientH();
		}
		setScrollPosition(pos);
	}

	public void setSrollBar(GWidget oldFocus, GWidget newFocus) {
		setScrollBar(newFocus);
	}

	/**
	 * Moves all children by the given offset; y is minus the scroll position.
	 */
	public void setChildrenOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
		if (-offsetY > maxScroll) {
			offsetY = -maxScroll;
		}
		if (offsetY > 0) {
			offsetY = 0;
		}
		updateAbs();
	}

	/**
	 * One page on: the content moves up.
	 */
	public void moveUp() {
		setScrollPosition(getScrollPosition() + getClientH());
	}

	/**
	 * One page back: the content moves down.
	 */
	public void moveDown() {
		setScrollPosition(getScrollPosition() - getClientH());
	}

	/**
	 * The content follows the pointer.
	 */
	public void pointerDrag(int dx, int dy) {
		setScrollPosition(getScrollPosition() - dy);
	}

	boolean canDrag() {
		return maxScroll > 0;
	}

	/**
	 * True when the children scroll and show only inside the client area.
	 */
	boolean clipsChildren() {
		return needScrollBar;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// keys

	public int getSystemType() {
		return systemType;
	}

	public void setSystemType(int systemType) {
		this.systemType = systemType;
	}

	/**
	 * The first shown container, this one included, depth first, that takes the hot keys or, without
	 * hotKey, the key of the given mask.
	 */
	public GContainer getCatchKeyContainer(boolean hotKey, int mask) {
		if (!isShow()) {
			return null;
		}
		if (hotKey ? canCatchHotKey : canCatchKey && isGWidgetSetting(mask)) {
			return this;
		}
		for (int i = 0; i < children.size(); i++) {
			GWidget child = (GWidget) children.elementAt(i);
			if (child instanceof GContainer) {
				GContainer found = ((GContainer) child).getCatchKeyContainer(hotKey, mask);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void hotKeyPress(int key) {
	}

	public void keyPressUp() {
		if (canCatchKey) {
			setScrollPosition(getScrollPosition() - font.getHeight());
		}
	}

	public void keyPressDown() {
		if (canCatchKey) {
			setScrollPosition(getScrollPosition() + font.getHeight());
		}
	}

	public void keyPressLeft() {
	}

	public void keyPressRight() {
	}

	public void setCatchKey(boolean catchKey) {
		canCatchKey = catchKey;
	}

	public void setCatchHotKey(boolean catchHotKey) {
		canCatchHotKey = catchHotKey;
	}

	/**
	 * Key input comes to this container, in all four directions.
	 */
	public void setKeyValue(boolean flag) {
		setCatchKey(flag);
		setGWidgetSetting(SETTING_KEY_ALL, flag);
	}

	public void setKeySetting(int keySetting) {
		this.keySetting = keySetting;
	}

	public boolean isKeySetting(byte key) {
		return (keySetting & key) != 0;
	}

	public int getLayoutGColumn() {
		return columns;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// pointer

	private boolean isInClient(int x, int y) {
		return Tool.rectIn(getClientX(), getClientY(), getClientW(), getClientH(), x, y);
	}

	private boolean isOnScrollBar(int x, int y) {
		return needScrollBar && gsb != null && gsb.isShow()
				&& Tool.rectIn(gsb.vmData[6], gsb.vmData[7], gsb.vmData[4], gsb.vmData[5], x, y);
	}

	/**
	 * The deepest shown widget that takes focus under the point, or the scroll bar; children of a
	 * scrolling container count only inside its client area.
	 */
	public GWidget searchPressGWidget(int x, int y) {
		if (!isShow()) {
			return null;
		}
		if (isOnScrollBar(x, y)) {
			return gsb;
		}
		if (!clipsChildren() || isInClient(x, y)) {
			for (int i = children.size() - 1; i >= 0; i--) {
				GWidget child = (GWidget) children.elementAt(i);
				if (!child.isShow()) {
					continue;
				}
				if (child instanceof GContainer) {
					GWidget found = ((GContainer) child).searchPressGWidget(x, y);
					if (found != null) {
						return found;
					}
				} else if (child.isEnableFocus()
						&& Tool.rectIn(child.vmData[6], child.vmData[7], child.vmData[4], child.vmData[5], x, y)) {
					return child;
				}
			}
		}
		if (isEnableFocus() && Tool.rectIn(vmData[6], vmData[7], vmData[4], vmData[5], x, y)) {
			return this;
		}
		return null;
	}

	/**
	 * The scroll bar or the deepest container under the point whose content can scroll.
	 */
	public GWidget searchDragGWidget(int x, int y) {
		if (!isShow()) {
			return null;
		}
		if (isOnScrollBar(x, y)) {
			return gsb;
		}
		if (!clipsChildren() || isInClient(x, y)) {
			for (int i = children.size() - 1; i >= 0; i--) {
				GWidget child = (GWidget) children.elementAt(i);
				if (child instanceof GContainer && child.isShow()) {
					GWidget found = ((GContainer) child).searchDragGWidget(x, y);
					if (found != null) {
						return found;
					}
				}
			}
		}
		if (canDrag() && Tool.rectIn(vmData[6], vmData[7], vmData[4], vmData[5], x, y)) {
			return this;
		}
		return null;
	}

	/**
	 * The widget under a held pointer, when it is one that repeats.
	 */
	public GWidget searchRepeatedGWidget(int x, int y) {
		GWidget widget = searchPressGWidget(x, y);
		if (widget != null && widget.isGWidgetSetting(SETTING_REPEAT)) {
			return widget;
		}
		return null;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// cycle and paint

	public void cycleContainer() {
		if (this instanceof IGCycle && ((IGCycle) this).needExecuteCycle()) {
			((IGCycle) this).cycle();
		}
		for (int i = 0; i < children.size(); i++) {
			GWidget child = (GWidget) children.elementAt(i);
			if (!child.isShow()) {
				continue;
			}
			if (child instanceof GContainer) {
				((GContainer) child).cycleContainer();
			} else if (child instanceof IGCycle && ((IGCycle) child).needExecuteCycle()) {
				((IGCycle) child).cycle();
			}
		}
		if (topDraws != null) {
			for (int i = 0; i < topDraws.size(); i++) {
				Object o = topDraws.elementAt(i);
				if (o instanceof MessageFrame) {
					((MessageFrame) o).logic();
				}
			}
		}
	}

	/**
	 * Draws the box, the content, the children that show, the scroll bar and the overlays.
	 */
	public void paintContainer() {
		if (!isShow()) {
			return;
		}
		Graphics g = GameCanvas.g;
		setPaintClip(g);
		paintBox(g);
		paintContent(g);
		resetClip(g);
		for (int i = 0; i < children.size(); i++) {
			GWidget child = (GWidget) children.elementAt(i);
			if (!child.isShow()) {
				continue;
			}
			if (clipsChildren() && !isInView(child)) {
				continue;
			}
			if (child instanceof GContainer) {
				((GContainer) child).paintContainer();
			} else if (child instanceof IGPaint) {
				((IGPaint) child).paint();
			}
		}
		if (needScrollBar && gsb != null && gsb.isShow()) {
			gsb.paint();
		}
		if (topDraws != null) {
			for (int i = 0; i < topDraws.size(); i++) {
				Object o = topDraws.elementAt(i);
				if (o instanceof MessageFrame) {
					((MessageFrame) o).draw();
				}
			}
		}
		resetClip(g);
	}

	/**
	 * What the container draws itself between its box and its children.
	 */
	void paintContent(Graphics g) {
	}

	private boolean isInView(GWidget child) {
		int top = child.vmData[7];
		return top < getClientY() + getClientH() && top + child.vmData[5] > getClientY();
	}

	public Object getJavaTopDraw(int index) {
		if (topDraws == null || index < 0 || index >= topDraws.size()) {
			return null;
		}
		return topDraws.elementAt(index);
	}

	/**
	 * An overlay drawn above the children, such as a MessageFrame.
	 */
	public void addTopDraw(Object topDraw) {
		if (topDraws == null) {
			topDraws = new Vector();
		}
		topDraws.addElement(topDraw);
	}
}
