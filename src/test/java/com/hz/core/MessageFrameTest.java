/*
 * Tests MessageFrame's text wrapping, page turning and display count. Each test first points the
 * shared GameCanvas screen size and Graphics at a 320×480 image, because the frame reads them
 * while measuring and drawing. The text is long enough to need several lines and pages.
 */
package com.hz.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belteria.android.MidpTestRunner;
import com.hz.common.Utilities;
import com.hz.main.GameCanvas;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageFrameTest {
	private static final String TEXT = "欢迎来到本城，城外野兽出没，出城之前请先到铁匠铺和药铺备好装备与药品，路上小心。";

	@Before
	public void screen() {
		GameCanvas.SCREEN_WIDTH = 320;
		GameCanvas.SCREEN_HEIGHT = 480;
		GameCanvas.g = Image.createImage(320, 480).getGraphics();
	}

	private static void draw(MessageFrame frame, int times) {
		for (int i = 0; i < times; i++) {
			frame.draw();
		}
	}

	@Test
	public void textIsWrappedToTheFrameWidthWithNothingLost() {
		MessageFrame frame = new MessageFrame(TEXT, 120, MessageFrame.STYLE_BUBBLE, 2, true);
		// The text width is the frame width minus PADDING on each side.
		int textWidth = 120 - MessageFrame.PADDING * 2;
		assertEquals(textWidth, frame.getAttribute(MessageFrame.ATTRIBUTE_TEXT_WIDTH));
		assertTrue(frame.lines.length > 2);
		// the page mark ("1/3") has room beside every line
		int markWidth = Utilities.FONT.stringWidth(frame.getPageCount() + "/" + frame.getPageCount());
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < frame.lines.length; i++) {
			// Every line, with room left for the page mark, fits strictly inside the text width.
			assertTrue("line " + i, frame.lines[i].getWidth() + markWidth < textWidth);
			joined.append(frame.lines[i].getValue());
		}
		// Joining the lines rebuilds the text exactly, so wrapping neither drops nor adds
		// characters.
		assertEquals(TEXT, joined.toString());
		// a full line takes at least all but one character of the width the mark leaves
		assertTrue(frame.lines[0].getWidth() > textWidth - frame.markRoom - Utilities.FONT_WIDTH);
	}

	@Test
	public void pagesTurnInTurnAndGoRoundOnlyWhenLooping() {
		MessageFrame loop = new MessageFrame(TEXT, 120, MessageFrame.STYLE_BUBBLE, 2, true);
		MessageFrame once = new MessageFrame(TEXT, 120, MessageFrame.STYLE_BUBBLE, 2, false);
		// Two lines to a page, rounded up: 5 lines would make 3 pages.
		int pages = (loop.lines.length + 1) / 2;
		assertEquals(pages, loop.getPageCount());
		// A page turns on its PAGE_TIME-th draw, not before.
		draw(loop, MessageFrame.PAGE_TIME - 1);
		assertEquals(0, loop.pageIndex);
		draw(loop, 1);
		assertEquals(1, loop.pageIndex);
		// After the remaining pages have had their time, a looping frame is back on page 0.
		draw(loop, MessageFrame.PAGE_TIME * (pages - 1));
		assertEquals(0, loop.pageIndex);
		draw(once, MessageFrame.PAGE_TIME * (pages + 2));
		// Without looping, extra draws leave the frame on its last page.
		assertEquals(pages - 1, once.pageIndex);
	}

	@Test
	public void aFrameIsShownForItsCountAndATooltipWithoutTextStaysHidden() {
		MessageFrame bubble = new MessageFrame("哈哈", 100, MessageFrame.STYLE_BUBBLE, 1, false);
		assertFalse(bubble.logic());
		bubble.setDrawCount(3);
		// After setDrawCount(3), logic returns true on the third call.
		assertFalse(bubble.logic());
		assertFalse(bubble.logic());
		assertTrue(bubble.logic());

		assertEquals(0, MessageFrame.getTimeByStr(null));
		// Longer text earns a longer display time.
		assertTrue(MessageFrame.getTimeByStr(TEXT) > MessageFrame.getTimeByStr("哈哈"));
		MessageFrame tip = new MessageFrame(200, MessageFrame.STYLE_BOX, true);
		tip.doUpdate(null, null, true, 2);
		tip.setDrawCount(MessageFrame.getTimeByStr(null));
		// A tooltip with no text gets a count of 0 and reports done on its first logic call, so it
		// is never shown.
		assertTrue(tip.logic());
	}
}
