/*
 * GWindow is a panel that keeps track of which child widget has focus and moves that focus in
 * response to arrow keys and hotkeys. Each arrow handler may first pass the key to
 * UIHandler.doKeyWindowChange to switch windows. If the key is not consumed there, the handler
 * picks a move style: grid layouts (layoutData[0] 4 or 8) move along the focused row or column, XY
 * mode moves among children that share an x or y, LR mode pages a longer tab list through a
 * firstInViewIndex..lastInViewIndex window, and otherwise focus cycles through all children. Every
 * path ends in setFocus(GWidget), which updates focusWidget, focusIndex and oldFocusIndex.
 */
package com.hz.gui;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class GWindow extends GLinePanel {

	/**
	 * doXYMove and doGridMove set these after a move: TOP when focus lands on the first candidate
	 * in the row or column, BOTTOM when it lands on the last.
	 */
	public static final byte MOVE_FLAG_NONE = 0;
	public static final byte MOVE_FLAG_TOP = 1;
	public static final byte MOVE_FLAG_BOTTOM = 2;

	// isLRMove:为true时左右键按doLRLeft/doLRRight翻页
	boolean isLRMove = false;
	/**
	 * Total number of LR tab entries, taken from tabList.length in setLRContent; the byte cast
	 * keeps only the low 8 bits.
	 */
	byte allSize;

	byte moveFlag = MOVE_FLAG_NONE;
	/**
	 * When true and UIHandler.isKey is set, arrow keys move focus only among children whose x (for
	 * up/down) or y (for left/right) matches the focused widget's.
	 */
	boolean isXYMove = false;

	/**
	 * True when the latest focus change left the index unchanged; setFocus(int) copies focusIndex
	 * into oldFocusIndex afterwards, so this also holds right after that call.
	 */
	public boolean isSameIndex() {
		return focusIndex == oldFocusIndex;
	}

	public int focusIndex;
	public int oldFocusIndex;
	public GWidget focusWidget;
	public boolean fullScreen;


	public GWindow(int[] _data) {
		super(_data);
		setType(53);
		setCatchKey(true);
	}

	/**
	 * Has no effect when there are no children; otherwise the view window starts at entry 0.
	 */
	public void setLRMove() {
		if (children != null) {
			resetLROffset();
			isLRMove = true;
		}
	}

	private void setAllSize(int allSize) {
		this.allSize = (byte) allSize;
	}

	private void resetLROffset() {
		firstInViewIndex = 0;
		lastInViewIndex = children.size() - 1;
	}

	public byte getMoveFlag() {
		return moveFlag;
	}

	public void setXYMove(boolean flag) {
		isXYMove = flag;
	}

	/**
	 * @param isUPDown
	 *            true 上下移动 false 左右移动
	 */
	private void doXYMove(boolean isUPDown, boolean isMoveNext) {
		// Collects the children aligned with focusWidget, so a widget must already have focus;
		// findex is the focused child's position in that subset, and keyNext or keyPrev then wraps
		// within the subset only.
		moveFlag = MOVE_FLAG_NONE;
		Vector v = new Vector();
		int offset = 0;
		int findex = 0;
		for (int i = 0; i < children.size(); i++) {
			GWidget gw = (GWidget) children.elementAt(i);
			if (gw != null) {
				if (isUPDown ? gw.getXX() == focusWidget.getXX() : gw.getYY() == focusWidget.getYY()) {
					v.addElement(gw);
					if (i == focusIndex) {
						findex = offset;
					}
					offset++;
				}
			}
		}
		if (v.size() > 0) {
			if (isMoveNext) {
				keyNext(v, findex);
			} else {
				keyPrev(v, findex);
			}
			if (focusWidget != null) {
				if (focusWidget == v.elementAt(0)) {
					moveFlag = MOVE_FLAG_TOP;
				} else if (focusWidget == v.elementAt(v.size() - 1)) {
					moveFlag = MOVE_FLAG_BOTTOM;
				}
			}
		}
	}

	private void doGridMove(boolean isUPDown, boolean isMoveNext) {
		if (focusIndex >= 0) {
			moveFlag = MOVE_FLAG_NONE;
			// Example: with 3 columns and focusIndex 7, row is 2 and col is 1, so up/down uses
			// children 1, 4, 7, 10... and left/right uses 6, 7, 8.
			int layoutCol = getLayoutGColumn();
			int row = focusIndex / layoutCol;
			int col = focusIndex % layoutCol;
			int findex = 0;
			int offset = 0;
			Vector v = new Vector();
			for (int i = 0; i < children.size(); i++) {
				GWidget gw = (GWidget) children.elementAt(i);
				if (gw != null) {
					if (isUPDown ? (i % layoutCol == col) : (i / layoutCol == row)) {
						v.addElement(gw);
						if (i == focusIndex) {
							findex = offset;
						}
						offset++;
					}
				}
			}
			if (isMoveNext) {
				keyNext(v, findex);
			} else {
				keyPrev(v, findex);
			}
			if (focusWidget != null) {
				if (focusWidget == v.elementAt(0)) {
					moveFlag = MOVE_FLAG_TOP;
					return;
				}
				if (focusWidget == v.elementAt(v.size() - 1)) {
					moveFlag = MOVE_FLAG_BOTTOM;
					return;
				}
			}
		}
	}

	public boolean isLRCanLeft() {
		return firstInViewIndex > 0;
	}

	public boolean isLRCanRight() {
		return lastInViewIndex < allSize - 1;
	}

	/**
	 * Pages back when asked or when focus is on the first child; otherwise focus just steps back
	 * one. keyPrev(children, 0) wraps focus to the last eligible child, then the window moves back
	 * by one page and is clamped: with 4 children, window 2..5 becomes 0..3.
	 */
	public void doLRLeft(boolean isPrevPage) {
		if (isPrevPage || focusIndex <= 0) {
			if (isLRCanLeft()) {
				keyPrev(children, 0);
				firstInViewIndex = firstInViewIndex - children.size();
				if (firstInViewIndex < 0) {
					firstInViewIndex = 0;
				}
				lastInViewIndex = firstInViewIndex + children.size() - 1;
				if (lastInViewIndex > allSize - 1) {
					lastInViewIndex = allSize - 1;
				}
			}
		} else {
			keyPrev();
		}
	}

	/**
	 * Pages forward when asked or when focus is on the last child or last entry. keyNext from the
	 * last child wraps focus to the first eligible one. Example with 4 children and allSize 10:
	 * window 0..3 becomes 4..7, then last clamps to 9 and first becomes 6, so the final page
	 * overlaps.
	 */
	public void doLRRight(boolean isNextPage) {
		if (isNextPage || focusIndex >= children.size() - 1 || focusIndex >= allSize - 1) {
			if (isLRCanRight()) {
				keyNext(children, children.size() - 1);
				lastInViewIndex += children.size();
				if (lastInViewIndex > allSize - 1) {
					lastInViewIndex = allSize - 1;
				}
				firstInViewIndex = lastInViewIndex - children.size() + 1;
				if (firstInViewIndex < 0) {
					firstInViewIndex = 0;
				}
			}
		} else {
			keyNext();
		}
	}

	public void setLRContent(String[] tabList, int imageSetID) {
		setLRContent(tabList, null, -1, imageSetID);
	}

	/**
	 * 给界面左右焦点的LabelTab设置内容
	 * 
	 * @param tabList
	 *            界面左右焦点列表
	 */
	public void setLRContent(String[] tabList, Vector tabEvent, int focusEvent, int imageSetID) {
		// If focusEvent is not -1 and appears in tabEvent, the window is reset to the start and
		// tabEvent must then be non-null. The loop fills each label from tabList[firstInViewIndex
		// + i]. If the event was found but no visible label carries it, the loop pages right and
		// refills until the event's label gets focus or there is no page left.
		boolean isFind;
		String text;
		if (tabList != null) {
			setAllSize(tabList.length);
			if (children != null) {
				isFind = false;
				if (focusEvent != -1) {
					for (int i = 0; i < tabEvent.size(); i++) {
						Object object = tabEvent.elementAt(i);
						if (object == null) {
							continue;
						}
						int event = ((Integer) object).intValue();
						if (event == focusEvent) {
							isFind = true;
							resetLROffset();
							break;
						}
					}
				}
				boolean isOKFocus;
				while (true) {
					isOKFocus = false;
					for (int i = 0; i < children.size(); i++) {
						// Every child is cast to GLabel, so this method needs a window built only
						// from labels.
						GLabel label = (GLabel) getJavaChild(i);
						int index = i + firstInViewIndex;
						text = null;
						if (index >= 0 && index <= tabList.length - 1) {
							text = tabList[index];
						}
						if (imageSetID <= 0) {
							label.setText(text);
						} else {
							label.setTextImg(text, imageSetID);
						}
						if (!Tool.isArrayIndexOutOfBounds(index, tabEvent)) {

							Object object = tabEvent.elementAt(index);
							label.setObj(object);
							if (object != null) {
								int event = ((Integer) object).intValue();
								if (event == focusEvent) {
									isOKFocus = true;
									setFocus(label);
								}
							}
						}
						// Labels past the end of tabList, or with a null entry, are hidden.
						label.setShow(text != null);
					}
					if (isFind && !isOKFocus && isLRCanRight()) {
						doLRRight(true);
					} else {
						break;
					}
				}

			}
		}
	}

	public void setLRShowArrow(UIHandler uiHandler) {
		// The left and right arrow labels are found by event types 93 and 94, and each is shown
		// only when paging that way is possible.
		GLabel arrowLeft = (GLabel) uiHandler.getGWidgetByEventType(93);
		if (arrowLeft != null) {
			arrowLeft.setShow(isLRCanLeft());
		}
		GLabel arrowRight = (GLabel) uiHandler.getGWidgetByEventType(94);
		if (arrowRight != null) {
			arrowRight.setShow(isLRCanRight());
		}
	}

	/**
	 * Entry i holds the hotkey value that focuses child i.
	 */
	int[] hotKeyTable;

	/**
	 * 设定快捷键对照表 用选择下标表示
	 * 
	 * @param inputHotKeyTable
	 *            第i项为第i个子控件对应的快捷键值
	 */
	public void setHotKeyTable(int[] inputHotKeyTable) {
		hotKeyTable = inputHotKeyTable;
	}

	@Override
	public void hotKeyPress(int keyPress) {
		if (hotKeyTable != null) {
			// The first table entry equal to the converted key focuses that child; no match leaves
			// focus unchanged.
			int hotKeyIndex = Utilities.getHotKeyValue(keyPress);
			for (int i = 0; i < hotKeyTable.length; i++) {
				if (hotKeyTable[i] == hotKeyIndex) {
					GWidget gw = getJavaChild(i);
					setFocus(gw);
					break;
				}
			}
		}
	}

	@Override
	public void keyPressUp() {
		// In key mode, the window changes if key setting 1 is set, or if setting 16 is set and
		// focus is on the first child. A true result from doKeyWindowChange consumes the key;
		// otherwise focus moves by layout.
		if (canCatchKey && isGWidgetSetting(256)) {
			if (UIHandler.isKey) {
				boolean isFind = false;
				if (isKeySetting((byte) 1)) {
					isFind = true;
				} else if (isKeySetting((byte) 16)) {
					if (focusIndex == 0) {
						isFind = true;
					}
				}
				if (isFind) {
					if (UIHandler.doKeyWindowChange((byte) 1, this)) {
						return;
					}
				}
			}
			// Layouts 4 and 8 use grid movement; any other layout uses XY movement or plain
			// cycling.
			switch (layoutData[0]) {
			case 4:
			case 8:
				doGridMove(true, false);
				break;
			default:
				if (UIHandler.isKey && isXYMove) {
					doXYMove(true, false);
				} else {
					keyPrev();
				}
			}
		}
	}

	@Override
	public void keyPressDown() {
		// Mirrors keyPressUp, but setting 16 applies only when focus is on the last child, and the
		// direction code is 2.
		if (canCatchKey && isGWidgetSetting(512)) {
			if (UIHandler.isKey) {
				boolean isFind = false;
				if (isKeySetting((byte) 2)) {
					isFind = true;
				} else if (isKeySetting((byte) 16)) {
					if (focusIndex == getChildNum() - 1) {
						isFind = true;
					}
				}
				if (isFind) {
					if (UIHandler.doKeyWindowChange((byte) 2, this)) {
						return;
					}
				}
			}
			switch (layoutData[0]) {
			case 4:
			case 8:
				doGridMove(true, true);
				break;
			default:
				if (UIHandler.isKey && isXYMove) {
					doXYMove(true, true);
				} else {
					keyNext();
				}
			}
		}

	}

	@Override
	public void keyPressLeft() {
		// Only setting 4 triggers a window change here; there is no setting-16 edge test. Outside
		// key mode this always cycles backwards.
		if (canCatchKey && isGWidgetSetting(1024)) {
			if (UIHandler.isKey) {
				boolean isFind = false;
				if (isKeySetting((byte) 4)) {
					isFind = true;
				}
				if (isFind) {
					if (UIHandler.doKeyWindowChange((byte) 3, this)) {
						return;
					}
				}
			}
			switch (layoutData[0]) {
			case 4:
			case 8:
				doGridMove(false, false);
				break;
			default:
				if (UIHandler.isKey) {
					if (isXYMove) {
						doXYMove(false, false);
					} else if (isLRMove) {
						doLRLeft(false);
					} else {
						keyPrev();
					}
				} else {
					keyPrev();
				}
			}
		}
	}

	@Override
	public void keyPressRight() {
		// Mirrors keyPressLeft with setting 8, direction code 4, and doLRRight for LR paging.
		if (canCatchKey && isGWidgetSetting(2048)) {
			if (UIHandler.isKey) {
				boolean isFind = false;
				if (isKeySetting((byte) 8)) {
					isFind = true;
				}
				if (isFind) {
					if (UIHandler.doKeyWindowChange((byte) 4, this)) {
						return;
					}
				}
			}
			switch (layoutData[0]) {
			case 4:
			case 8:
				doGridMove(false, true);
				break;
			default:
				if (UIHandler.isKey) {
					if (isXYMove) {
						doXYMove(false, true);
					} else if (isLRMove) {
						doLRRight(false);
					} else {
						keyNext();
					}
				} else {
					keyNext();
				}
			}
		}
	}

	private void keyNext() {
		keyNext(children, focusIndex);
	}

	/**
	 * Tries the other childNum-1 positions after fromIndex, wrapping around, and focuses the first
	 * one that is non-null, focusable and shown. Example: 5 children from index 3 tries 4, 0, 1,
	 * 2. With a single child nothing happens.
	 */
	private void keyNext(Vector _children, int fromIndex) {
		if (_children != null) {
			int childNum = _children.size();
			for (int i = 1; i <= childNum - 1; i++) {
				int sele = (fromIndex + i) % childNum;
				if (sele >= 0 && sele < childNum) {
					GWidget gwidget = (GWidget) _children.elementAt(sele);
					if (gwidget != null && gwidget.isEnableFocus() && gwidget.isShow()) {
						setFocus(gwidget);
						break;
					}
				}
			}
		}
	}

	private void keyPrev() {
		keyPrev(children, focusIndex);
	}

	/**
	 * Same search backwards: 5 children from index 1 tries 0, 4, 3, 2. A single child is focused
	 * directly if it is eligible. The range check skips negative results that a negative fromIndex
	 * would give.
	 */
	private void keyPrev(Vector _children, int fromIndex) {
		if (_children != null) {
			int childNum = _children.size();
			if (childNum == 1) {
				GWidget gwidget = (GWidget) _children.elementAt(0);
				if (gwidget != null && gwidget.isEnableFocus() && gwidget.isShow()) {
					setFocus(gwidget);
				}
			} else {
				for (int i = 1; i <= childNum - 1; i++) {
					int sele = (fromIndex + -i + childNum) % childNum;
					if (sele >= 0 && sele < childNum) {
						GWidget gwidget = (GWidget) _children.elementAt(sele);
						if (gwidget != null && gwidget.isEnableFocus() && gwidget.isShow()) {
							setFocus(gwidget);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Lists the focusable, shown children in child order; setFocus(int) indexes into this list
	 * rather than into children.
	 */
	private Vector getEnableFocusChild() {
		Vector v = new Vector();
		for (int i = 0; i < children.size(); i++) {
			GWidget gwidget = (GWidget) children.elementAt(i);
			if (gwidget != null) {
				if (gwidget.isEnableFocus() && gwidget.isShow()) {
					v.addElement(gwidget);
				}
			}
		}
		return v;
	}


	public int getFocusIndex() {
		return focusIndex;
	}

	public void setFirstFocus() {
		setFocus(0);
	}

	/**
	 * Example: if child 0 is hidden, setFocus(0) focuses child 1. An index outside the list is
	 * ignored.
	 */
	public void setFocus(int index) {
		Vector v = getEnableFocusChild();
		if (v.size() > 0 && index >= 0 && index < v.size()) {
			setFocus((GWidget) v.elementAt(index));
			oldFocusIndex = focusIndex;
		}
	}

	/**
	 * Focuses the child at curIndex if it can take focus (visibility is not checked); otherwise
	 * focus goes to the nearest earlier eligible child, wrapping.
	 */
	public void setPrevFocus(int curIndex) {
		GWidget gw = getJavaChild(curIndex);
		if (gw != null && gw.isEnableFocus()) {
			setFocus(gw);
		} else {
			keyPrev(children, curIndex);
		}
	}

	/**
	 * 设置焦点窗口内控件 和非焦点窗口内控件 都调这
	 * 
	 * @param gwidget
	 */
	public void setFocus(GWidget gwidget) {
		// The scroll bar is moved through the parent only when there was a previous focus and gsb
		// can scroll. The old widget is unfocused before the new one is focused, so re-focusing
		// the same widget leaves it focused.
		GWidget oldFoucsGwidget = focusWidget;
		focusWidget = gwidget;
		oldFocusIndex = focusIndex;
		focusIndex = getIndex(gwidget);
		if (oldFoucsGwidget != null && focusWidget != null && focusWidget.parent != null) {
			if (gsb != null && gsb.maxScrollDis > 0) {
				focusWidget.parent.setSrollBar(oldFoucsGwidget, gwidget);
			}
		}
		setGWidgetFocus(oldFoucsGwidget, false);
		setGWidgetFocus(focusWidget, true);
	}

	private void setGWidgetFocus(GWidget gwidget, boolean flag) {
		if (gwidget != null) {
			gwidget.setFocus(flag);
		}
	}

	public void addChoiceMenu(GLabel libLabel, String[] choices, int inputLabelMaxWidth) {
		addChoiceMenu(libLabel, choices, null, null, inputLabelMaxWidth);
	}

	/**
	 * Each choice clones the template label, stores its text as both text and obj, and applies
	 * non-negative event types and icons; iconValues also becomes the hotkey table. Width example
	 * with max 100 and bar 8: a 120-wide label is set to 108, and after layout with a scroll bar
	 * every child loses 8, giving 100.
	 */
	public void addChoiceMenu(GLabel libLabel, String[] choices, int[] eventTypeList, int[] iconValues,
			int inputLabelMaxWidth) {
		if (libLabel == null || choices == null) {
			return;
		}
		int barWidth = 0;
		if (gsb != null) {
			barWidth = gsb.getMinW();
		}
		setHotKeyTable(iconValues);
		for (int i = 0; i < choices.length; i++) {
			String text = choices[i];
			GLabel addLabel = (GLabel) libLabel.getClone();
			addLabel.setText(text);
			addLabel.setObj(text);
			if (!Tool.isArrayIndexOutOfBounds(i, eventTypeList)) {
				if (eventTypeList[i] >= 0) {
					addLabel.setEventType(eventTypeList[i]);
				}
			}
			if (!Tool.isArrayIndexOutOfBounds(i, iconValues)) {
				if (iconValues[i] >= 0) {
					addLabel.setIconValue((byte) iconValues[i], 2048);
				}
			}

			if (inputLabelMaxWidth > 0) {
				if (inputLabelMaxWidth < addLabel.getMinW()) {
					addLabel.setMinWidth(inputLabelMaxWidth + barWidth);
				}
			}
			add(addLabel);
		}
		layout();
		if (needScrollBar && getScrollBar() != null) {
			for (int i = 0; i < getChildNum(); i++) {
				GWidget gw = getJavaChild(i);
				gw.setMinWidth(gw.getMinW() - barWidth);
			}
		}
		setFirstFocus();
	}


	/**
	 * 移除全部子控件后按gwidget克隆出同样数量的子控件，完成后show()
	 * 
	 * @param gwidget
	 * @return gwidget不为null时返回true
	 */
	public boolean updateJavaChild(GWidget gwidget) {
		// Removes children from last to first so indices stay valid during removal, then adds the
		// same number of clones.
		if (gwidget != null) {
			int childNum = getChildNum();
			for (int i = childNum - 1; i >= 0; i--) {
				GWidget child = getJavaChild(i);
				remove(child, false);
			}
			for (int i = 0; i < childNum; i++) {
				GWidget child = gwidget.getClone();
				add(child);
			}
			show();
			return true;
		}
		return false;
	}

	@Override
	public GWidget getClone() {
		// The clone is built from a copy of the VM data, and then each superclass layer copies its
		// own state onto it.
		int[] ai = getVMDataCopy();
		GWindow gwidget = new GWindow(ai);
		super.setCloneData(gwidget);
		super.setGContainerData(gwidget);
		super.setGLinePanelData(gwidget);
		return gwidget;
	}
}
