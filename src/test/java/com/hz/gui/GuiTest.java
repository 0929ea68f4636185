/*
 * Exercises the widget toolkit through UIHandler: layout after show, scrolling and paging of
 * windows and text areas, focus by key and by tap, widget lookup and cloning, and an alert drawn
 * to a bitmap. Screen sizes, key and pointer input and the open UIs live in static fields of
 * GameCanvas, GameView and UIHandler. setUp therefore resets them and tearDown closes every UI, so
 * tests do not leak into each other. Input is simulated by writing GameCanvas's key or pointer
 * field and running one UIHandler.logic pass.
 */
package com.hz.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belteria.android.MidpTestRunner;
import com.hz.GameMIDlet;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The widget toolkit and the .ui reader, driven the way UIHandler drives them; ui/900.ui is a
 * test screen.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuiTest {
	/**
	 * Records the last action, the widget that raised it, and whether the layer asked to close.
	 */
	static class Listener implements UIListener {
		int lastAction = -1;
		GWidget lastWidget;
		boolean closed;

		public void processLayerAction(UIHandler ui, int action) {
			lastAction = action;
			// The action widget is read during the callback, while it still names the widget that
			// fired.
			lastWidget = ui.getActionGWidget();
		}

		public void processLayerClose(UIHandler ui) {
			closed = true;
		}
	}

	@Before
	public void setUp() {
		GameMIDlet.instance = new GameMIDlet();
		// The canvas and the UI limits are both 320×480, which the layout numbers below rely on.
		GameCanvas.SCREEN_WIDTH = GameView.uiMaxWidth = 320;
		GameCanvas.SCREEN_HEIGHT = GameView.uiMaxHeight = 480;
		GameCanvas.cleanKey();
		GameCanvas.cleanPointerKey();
		UIHandler.isKey = false;
	}

	@After
	public void tearDown() {
		UIHandler.closeAllUI();
		UIHandler.isKey = false;
	}

	@Test
	public void xmlParseBuildsTheTreeAndTheLibrary() {
		UIHandler ui = UIHandler.createUIFromXML(900);
		GContainer frame = ui.getFrameContainer();
		assertTrue(frame instanceof GLinePanel);
		// Event and system types come from the attributes in the .ui file.
		assertEquals(1, frame.getEventType());
		assertEquals(0, frame.getSystemType());
		assertEquals(4, frame.getChildNum());
		assertTrue(ui.getGWidgetByEventType(2) instanceof GLabel);
		assertTrue(ui.getGWidgetByEventType(8) instanceof GTextArea);
		assertTrue(ui.getGWidgetByEventType(92) instanceof GPixelLabel);
		// The page label sits inside the text area, not directly in the frame.
		assertSame(ui.getGWidgetByEventType(8), ui.getGWidgetByEventType(92).getParent());
		assertNotNull(ui.getGWindowByEventType(7).getScrollBar());
		// the library is built and registered but attached nowhere
		assertEquals(1, ui.gwidetLib.size());
		GWidget row = ui.getGWidgetByEventType(11);
		assertSame(row, ui.gwidetLib.elementAt(0));
		assertTrue(row instanceof GLinePanel);
		// A library template has no parent until a copy of it is added somewhere.
		assertNull(row.getParent());
		assertTrue(ui.getGWidgetByEventType(13) instanceof GIcon);

		ui.show();
		GWidget title = ui.getGWidgetByEventType(2);
		GWidget grid = ui.getGWidgetByEventType(3);
		GWidget area = ui.getGWidgetByEventType(8);
		// as wide as the widest child (the text area at x 10) and its padding, centred
		assertEquals(10 + 100 + 8, frame.getW());
		// Centred: with a width of 118, the frame starts at x (320 - 118) / 2 = 101.
		assertEquals((320 - frame.getW()) / 2, frame.getXX());
		assertEquals((480 - frame.getH()) / 2, frame.getYY());
		// The frame's padding of 4 shows in the title's offset, and the title's width of 110 is
		// 118 minus 4 on each side.
		assertEquals(frame.getXX() + 4, title.getXX());
		assertEquals(frame.getYY() + 4, title.getYY());
		assertEquals(110, title.getW());
		assertEquals(title.getYY() + 20 + 2, grid.getYY());
		assertEquals(area.getParent().getXX() + 10, area.getXX());
		assertEquals(area.getParent().getYY() + 5, area.getYY());
		// a grid of two columns
		GWidget i4 = ui.getGWidgetByEventType(4);
		GWidget i5 = ui.getGWidgetByEventType(5);
		GWidget i6 = ui.getGWidgetByEventType(6);
		// Grid cells sit 32 apart, row by row, two to a row.
		assertEquals(i4.getXX() + 32, i5.getXX());
		assertEquals(i4.getYY(), i5.getYY());
		assertEquals(i4.getXX(), i6.getXX());
		assertEquals(i4.getYY() + 32, i6.getYY());
		assertEquals(2, ((GContainer) grid).getLayoutGColumn());
	}

	@Test
	public void aContainerLaysOutAndPagesItsChildren() {
		UIHandler ui = UIHandler.createUIFromXML(900);
		ui.show();
		GWindow list = ui.getGWindowByEventType(7);
		GScrollBar bar = list.getScrollBar();
		GWidget a = ui.getGWidgetByEventType(71);
		GWidget e = ui.getGWidgetByEventType(75);
		assertTrue(list.needScrollBar);
		assertEquals(60, list.getH());
		// Five rows of 20 in a window 60 high leave 100 - 60 = 40 to scroll.
		assertEquals(5 * 20 - 60, bar.getTotalDis());
		// The bar takes the rightmost 6 pixels, and the rows are narrowed by the same amount.
		assertEquals(list.getXX() + list.getW() - 6, bar.getXX());
		assertEquals(list.getW() - 6, a.getW());
		// a page on, clamped to the end, and back
		list.moveUp();
		// A page would be 60, but the scroll stops at the total distance of 40.
		assertEquals(40, bar.getScrollPos());
		assertEquals(list.getYY() - 40, a.getYY());
		list.moveDown();
		assertEquals(0, bar.getScrollPos());
		assertEquals(list.getYY(), a.getYY());
		// the content follows the finger, within its ends
		list.pointerDrag(0, -15);
		// Dragging by -15 scrolls by 15; dragging by +100 stops at 0.
		assertEquals(15, bar.getScrollPos());
		list.pointerDrag(0, 100);
		assertEquals(0, bar.getScrollPos());
		// moving the focus to the last row brings it into view
		list.setFocus(0);
		list.setFocus(4);
		// The last row's bottom lines up with the window's bottom.
		assertEquals(list.getYY() + 60, e.getYY() + e.getH());
		// a hidden row takes no room
		ui.getGWidgetByEventType(72).setShow(false);
		ui.show();
		// With one row hidden, the scroll distance drops to 4 × 20 - 60 = 20 and row 73 moves up
		// to follow row 71 directly.
		assertEquals(4 * 20 - 60, bar.getTotalDis());
		assertEquals(a.getYY() + 20, ui.getGWidgetByEventType(73).getYY());
	}

	@Test
	public void aTextAreaWrapsAndPagesItsText() {
		UIHandler ui = UIHandler.createUIFromXML(900);
		GTextArea area = (GTextArea) ui.getGWidgetByEventType(8);
		GLabel page = (GLabel) ui.getGWidgetByEventType(92);
		area.setText("short");
		assertFalse(area.needScrollBar);
		// The height of a single line, measured on text that needs no wrapping.
		int line = area.countTotalLineHeight(0);
		area.setText("a long line that cannot fit in a hundred pixels");
		assertTrue(area.countTotalLineHeight(0) > line);
		area.setText("1\n2\n3\n4\n5\n6\n7\n8\n9\n10");
		assertTrue(area.needScrollBar);
		ui.show();
		// at its maximum height, with the page widget across the bottom
		assertEquals(60, area.getH());
		assertEquals(area.getYY() + 60, page.getYY() + page.getH());
		// Lines per page are the lines that fit above the page label; the page count rounds up, so
		// 10 lines at 4 per page make 3 pages.
		int perPage = (60 - page.getH()) / line;
		assertEquals((10 + perPage - 1) / perPage, area.totalPage);
		assertEquals("1/" + area.totalPage, page.getText());
		area.moveDownPage();
		// curPage counts from 0 while the label counts from 1.
		assertEquals(1, area.curPage);
		assertEquals("2/" + area.totalPage, page.getText());
		// the last page stops at the end of the text, where the scroll bar ends
		for (int i = 0; i < area.totalPage; i++) {
			area.moveDownPage();
		}
		assertEquals(area.maxScroll, area.getScrollPosition());
		// One move up more than there are pages shows the first page stops at 0 as well.
		area.moveUpPage();
		for (int i = 0; i < area.totalPage; i++) {
			area.moveUpPage();
		}
		assertEquals(0, area.curPage);
	}

	private static void press(int key) {
		// One key per logic pass, as a real frame would deliver it.
		GameCanvas.gkey = key;
		UIHandler.logic();
	}

	private static void tap(int x, int y) {
		// The released point is packed with y above the low 15 bits and x in them.
		GameCanvas.pointReleasedFlag = (y << 15) | x;
		UIHandler.logic();
	}

	@Test
	public void focusMovesWithKeysAndReachesAWidgetByTap() {
		Listener listener = new Listener();
		// Key focus only takes effect while isKey is on.
		UIHandler.isKey = true;
		UIHandler menu = UIHandler.createChoiceMenu(new String[] { "one", "two", "three" }, null, -1, listener,
				(byte) 0, null);
		GWindow window = menu.getGWindowByEventType(102);
		assertEquals(3, window.getChildNum());
		assertTrue(window.getJavaChild(0).isFocus());
		// This key moves the focus to row 1 and makes that row the action widget.
		press(56);
		assertEquals(1, window.focusIndex);
		assertSame(window.getJavaChild(1), menu.getActionGWidget());
		assertFalse(window.getJavaChild(0).isFocus());
		press(50);
		press(50);
		assertEquals(2, window.focusIndex);
		press(53);
		// The menu reports action 0, with the focused row as the widget.
		assertEquals(0, listener.lastAction);
		assertEquals("three", ((GLabel) listener.lastWidget).getText());

		UIHandler.isKey = false;
		GWidget one = window.getJavaChild(0);
		// Cleared so the action checked next comes from the tap alone.
		listener.lastAction = -1;
		tap(one.getXX() + 5, one.getYY() + 5);
		assertEquals(0, window.focusIndex);
		assertTrue(one.isFocus());
		assertFalse(window.getJavaChild(2).isFocus());
		assertEquals(0, listener.lastAction);
		assertSame(one, listener.lastWidget);
		// a tap outside the frame is the back key
		assertFalse(listener.closed);
		tap(1, 1);
		assertTrue(listener.closed);
	}

	@Test
	public void getGWidgetByEventTypeFindsANestedWidgetAndItsClone() {
		UIHandler ui = UIHandler.createUIFromXML(900);
		GContainer frame = ui.getFrameContainer();
		// Lookup by event type and a search through the frame's tree find the same object, even
		// when it is nested.
		assertSame(ui.getGWidgetByEventType(73), frame.getJavaChildByEvent(73));
		assertSame(ui.getGWidgetByEventType(92), frame.getJavaChildByEvent(92));
		// Event 12 exists only inside the library template, which is outside the frame's tree.
		assertNull(frame.getJavaChildByEvent(12));

		GLinePanel row = (GLinePanel) ui.getGWidgetByEventType(11);
		GLinePanel copy = (GLinePanel) row.getClone();
		GLabel name = (GLabel) copy.getJavaChildByEvent(12);
		// The clone has its own label, parented to the clone and still holding the template's
		// text.
		assertNotSame(ui.getGWidgetByEventType(12), name);
		assertSame(copy, name.getParent());
		assertEquals("name", name.getText());
		assertTrue(copy.getJavaChildByEvent(13) instanceof GIcon);
		// filled and put in a window, the copy is found through the tree, the template is untouched
		GWindow list = ui.getGWindowByEventType(7);
		list.add(copy);
		name.setText("Zhang");
		assertSame(name, frame.getJavaChildByEvent(12));
		assertEquals("name", ((GLabel) ui.getGWidgetByEventType(12)).getText());
		// a window's clone has its own bar and children
		GWindow list2 = (GWindow) list.getClone();
		// The cloned window's scroll bar belongs to the clone, and its rows are copied along with
		// the filled text.
		assertSame(list2, list2.getScrollBar().getParent());
		assertEquals(list.getChildNum(), list2.getChildNum());
		assertNotSame(name, list2.getJavaChildByEvent(12));
		assertEquals("Zhang", ((GLabel) list2.getJavaChildByEvent(12)).getText());
	}

	@Test
	public void anAlertShowsItsText() {
		UIHandler box = UIHandler.alertMessage("Notice", "hello world");
		// The alert becomes the top UI.
		assertSame(box, UIHandler.getTopUI());
		GContainer frame = box.getFrameContainer();
		GTextArea text = (GTextArea) box.getGWidgetByEventType(203);
		GLabel title = (GLabel) box.getGWidgetByEventType(201);
		assertEquals("hello world", text.getText());
		assertEquals("Notice", title.getText());
		assertSame(box.getGWidgetByEventType(202), text.getParent());
		assertSame(frame, text.getParent().getParent());
		assertFalse(text.needScrollBar);
		// Widget 204 is registered but not placed in the tree.
		assertNull(box.getGWidgetByEventType(204).getParent());
		assertTrue(text.getYY() > title.getYY() + title.getH() - 1);

		Image screen = Image.createImage(320, 480);
		GameCanvas.g = screen.getGraphics();
		// A black background means any pixel that is not black was drawn by the UI.
		GameCanvas.g.setColor(0);
		GameCanvas.g.fillRect(0, 0, 320, 480);
		UIHandler.drawAll(GameCanvas.g);
		assertTrue(inkIn(screen, title) > 0);
		assertTrue(inkIn(screen, text) > 0);
	}

	/** Pixels of the widget's rectangle that are not black. */
	private static int inkIn(Image screen, GWidget w) {
		int count = 0;
		for (int y = w.getYY(); y < w.getYY() + w.getH(); y++) {
			for (int x = w.getXX(); x < w.getXX() + w.getW(); x++) {
				// Only the colour bits are compared; alpha is masked off.
				if ((screen.getBitmap().getPixel(x, y) & 0xFFFFFF) != 0) {
					count++;
				}
			}
		}
		return count;
	}
}
