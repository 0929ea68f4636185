package com.hz.main;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.gui.GWidget;
import com.hz.string.PowerString;
import com.hz.ui.UIDefine;
import com.hz.ui.UIHandler;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 世界消息: the messages shown over the game screens.
 * <ul>
 * <li>prompts, one at a time in the order given, each for PROMPT_TIME frames;</li>
 * <li>the chat feed, the newest chat lines for CHAT_TIME frames each, as many as the player's chat
 * line setting allows and only from the channels not switched off;</li>
 * <li>notices, scrolled one after another across the notice band;</li>
 * <li>point messages, lines that float up and go, and queued messages that are let out as point
 * messages one line every QUEUE_GAP frames.</li>
 * </ul>
 * Each screen hands its UI to initWorldShowLocation; the widgets 20016 to 20019 of that UI mark
 * where the chat, notices, point messages and prompts go.
 */
public class WorldMessage {
	static final int PROMPT_MAX = 5;
	static final int PROMPT_TIME = 40;
	static final int CHAT_TIME = 100;
	static final int CHAT_LINES = 1;
	static final int CHAT_LINES_MORE = 3;
	static final int NOTICE_MAX = 5;
	static final int NOTICE_SPEED = 3;
	static final int POINT_MAX = 8;
	static final int POINT_TIME = 24;
	static final int POINT_SPEED = 2;
	static final int QUEUE_GAP = 10;

	public static final int POINT_TYPE_NORMAL = 0;
	public static final int POINT_TYPE_WARN = 1;

	private static WorldMessage instance;

	/** Waiting prompts; the first is the one shown. */
	static Vector promptList = new Vector();
	static int promptCount;
	private static PowerString[] promptLines;

	/** ChatMsg, newest last, with the frames each has left. */
	static Vector chatList = new Vector();
	static Vector chatCountList = new Vector();

	static Vector noticeList = new Vector();
	static int noticeX;
	private static int noticeWidth;

	/** Floating lines: String text, int[] {type, frames gone}. */
	static Vector pointList = new Vector();
	static Vector pointDataList = new Vector();
	static Vector queueList = new Vector();
	static int queueCount;

	/** x, y, w, h of the chat, notice, point and prompt places. */
	static int[] chatRect, noticeRect, pointRect, promptRect;

	static {
		initWorldShowLocation(null, false);
	}

	/**
	 * Made by the canvas once the screen size is known, which sets the default places again.
	 */
	public static WorldMessage getInstance() {
		if (instance == null) {
			instance = new WorldMessage();
			initWorldShowLocation(null, false);
		}
		return instance;
	}

	// ====================== 添加 ======================

	public static void addPromptMsg(String msg) {
		if (Tool.isNullText(msg)) {
			return;
		}
		// When full, the one on screen stays and the oldest of those waiting gives way.
		if (promptList.size() >= PROMPT_MAX) {
			promptList.removeElementAt(1);
		}
		if (promptList.isEmpty()) {
			promptCount = PROMPT_TIME;
		}
		promptList.addElement(msg);
	}

	public static boolean isPromptEmtry() {
		return promptList.isEmpty();
	}

	/**
	 * A system line in the chat, which also comes up on the feed.
	 */
	public static void addSystemChat(String msg) {
		ChatMsg.addChatSystemMsg(msg);
	}

	/**
	 * Puts a chat line on the feed unless the player has switched off the feed or the line's
	 * channel (channels 1 to 5 map to the settings 8 to 128).
	 */
	public static void addMsg(ChatMsg chatMsg) {
		if (chatMsg == null || GameWorld.isPlayerSetting(Define.SETTING_SHOW_CHAT_OFF)) {
			return;
		}
		int channel = chatMsg.channel;
		if (channel >= 1 && channel <= 5 && GameWorld.isPlayerSetting(Define.SETTING_CHAT_WORLD_OFF << (channel - 1))) {
			return;
		}
		chatList.addElement(chatMsg);
		chatCountList.addElement(new int[] { CHAT_TIME });
		int max = getChatLines();
		while (chatList.size() > max) {
			removeChat(0);
		}
	}

	/**
	 * 1 line, 3 with the "more" setting; "keep all" holds as many as the chat place takes and lets
	 * none run out.
	 */
	static int getChatLines() {
		if (GameWorld.isPlayerSetting(Define.SETTING_SHOW_CHAT_ALL)) {
			int fit = chatRect == null ? CHAT_LINES_MORE : chatRect[3] / (Utilities.FONT_HEIGHT + 1);
			return Math.max(CHAT_LINES_MORE, fit);
		}
		if (GameWorld.isPlayerSetting(Define.SETTING_SHOW_CHAT_MORE)) {
			return CHAT_LINES_MORE;
		}
		return CHAT_LINES;
	}

	private static void removeChat(int index) {
		((ChatMsg) chatList.elementAt(index)).clean();
		chatList.removeElementAt(index);
		chatCountList.removeElementAt(index);
	}

	public static void addNoticeMsg(String msg) {
		// a notice already waiting or shown is not queued again (the war's countdown comes every round)
		if (Tool.isNullText(msg) || noticeList.contains(msg)) {
			return;
		}
		if (noticeList.size() >= NOTICE_MAX) {
			noticeList.removeElementAt(1);
		}
		noticeList.addElement(msg);
		if (noticeList.size() == 1) {
			startNotice();
		}
	}

	private static void startNotice() {
		noticeX = noticeRect[0] + noticeRect[2];
		noticeWidth = noticeList.isEmpty() ? 0 : Utilities.FONT.stringWidth((String) noticeList.elementAt(0));
	}

	public static void addPointMsg(String msg) {
		addPointMsg(msg, POINT_TYPE_NORMAL);
	}

	/**
	 * Each line of msg floats up from the point place; type 1 shows it as a warning.
	 */
	public static void addPointMsg(String msg, int type) {
		String[] lines = splitLines(msg);
		for (int i = 0; i < lines.length; i++) {
			addPoint(lines[i], type, -i * (Utilities.FONT_HEIGHT + 2) / POINT_SPEED);
		}
	}

	/**
	 * Lines start staggered so a block of them floats up together; start is the frames already
	 * gone, negative to start lower.
	 */
	private static void addPoint(String line, int type, int start) {
		if (pointList.size() >= POINT_MAX) {
			pointList.removeElementAt(0);
			pointDataList.removeElementAt(0);
		}
		pointList.addElement(line);
		pointDataList.addElement(new int[] { type, start });
	}

	/**
	 * The lines come out as point messages one at a time, so several in a row stay readable.
	 */
	public static void addQueueMsg(String msg) {
		String[] lines = splitLines(msg);
		for (int i = 0; i < lines.length; i++) {
			queueList.addElement(lines[i]);
		}
	}

	private static String[] splitLines(String msg) {
		Vector v = new Vector();
		if (msg != null) {
			int start = 0;
			while (start <= msg.length()) {
				int end = msg.indexOf('\n', start);
				if (end < 0) {
					end = msg.length();
				}
				String line = msg.substring(start, end).trim();
				if (line.length() > 0) {
					v.addElement(line);
				}
				start = end + 1;
			}
		}
		String[] lines = new String[v.size()];
		v.copyInto(lines);
		return lines;
	}

	// ====================== 位置 ======================

	/**
	 * Takes the message places from the UI's location widgets, or the defaults where it has none;
	 * isClear drops every message waiting or shown, else a scrolling notice goes on from where it is.
	 */
	public static void initWorldShowLocation(UIHandler ui, boolean isClear) {
		int w = GameCanvas.SCREEN_WIDTH;
		int h = GameCanvas.SCREEN_HEIGHT;
		int fh = Utilities.FONT_HEIGHT;
		int[] oldChat = chatRect;
		chatRect = getRect(ui, UIDefine.EVENT_ALL_INFO_CHAT_LOCATION, 4, h - 60 - (fh + 1) * CHAT_LINES_MORE, w * 2 / 3,
				(fh + 1) * CHAT_LINES_MORE);
		noticeRect = getRect(ui, UIDefine.EVENT_ALL_INFO_NOTICE_LOCATION, 0, 30, w, fh + 4);
		pointRect = getRect(ui, UIDefine.EVENT_ALL_INFO_POINT_LOCATION, 0, h / 2 - 60, w, fh * 3);
		promptRect = getRect(ui, UIDefine.EVENT_ALL_INFO_PROMPT_LOCATION, 20, h / 2 + 20, w - 40, fh * 2);
		if (oldChat == null || oldChat[2] != chatRect[2] || oldChat[3] != chatRect[3]) {
			for (int i = 0; i < chatList.size(); i++) {
				((ChatMsg) chatList.elementAt(i)).clean();
			}
		}
		promptLines = null;
		if (isClear) {
			promptList.removeAllElements();
			while (!chatList.isEmpty()) {
				removeChat(0);
			}
			noticeList.removeAllElements();
			pointList.removeAllElements();
			pointDataList.removeAllElements();
			queueList.removeAllElements();
		}
	}

	private static int[] getRect(UIHandler ui, int event, int x, int y, int w, int h) {
		GWidget widget = ui == null ? null : ui.getGWidgetByEventType(event);
		if (widget != null && widget.getW() > 0 && widget.getH() > 0) {
			return new int[] { widget.getAbsX(), widget.getAbsY(), widget.getW(), widget.getH() };
		}
		return new int[] { x, y, w, h };
	}

	// ====================== 逻辑 ======================

	public static void logic() {
		if (!promptList.isEmpty() && --promptCount <= 0) {
			promptList.removeElementAt(0);
			promptLines = null;
			promptCount = PROMPT_TIME;
		}

		if (!GameWorld.isPlayerSetting(Define.SETTING_SHOW_CHAT_ALL)) {
			for (int i = chatList.size() - 1; i >= 0; i--) {
				int[] count = (int[]) chatCountList.elementAt(i);
				if (--count[0] <= 0) {
					removeChat(i);
				}
			}
		}

		if (!noticeList.isEmpty()) {
			noticeX -= NOTICE_SPEED;
			if (noticeX + noticeWidth < noticeRect[0]) {
				noticeList.removeElementAt(0);
				startNotice();
			}
		}

		for (int i = pointList.size() - 1; i >= 0; i--) {
			int[] data = (int[]) pointDataList.elementAt(i);
			if (++data[1] >= POINT_TIME) {
				pointList.removeElementAt(i);
				pointDataList.removeElementAt(i);
			}
		}
		if (queueCount > 0) {
			queueCount--;
		}
		if (queueCount <= 0 && !queueList.isEmpty()) {
			addPoint((String) queueList.elementAt(0), POINT_TYPE_NORMAL, 0);
			queueList.removeElementAt(0);
			queueCount = QUEUE_GAP;
		}
	}

	// ====================== 绘制 ======================

	/**
	 * Under the UIs: the chat feed and the notice band.
	 */
	public static void paintBottomUIMsg(Graphics g) {
		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		g.setFont(Utilities.FONT);
		paintChat(g);
		paintNotice(g);
		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
	}

	/**
	 * Over the UIs: the prompt and the point messages.
	 */
	public static void paintUpUIMsg(Graphics g) {
		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		g.setFont(Utilities.FONT);
		paintPoint(g);
		paintPrompt(g);
	}

	/**
	 * Newest at the bottom of the chat place, older ones above while they fit.
	 */
	private static void paintChat(Graphics g) {
		if (chatList.isEmpty()) {
			return;
		}
		int x = chatRect[0];
		int bottom = chatRect[1] + chatRect[3];
		for (int i = chatList.size() - 1; i >= 0 && bottom > chatRect[1]; i--) {
			ChatMsg msg = (ChatMsg) chatList.elementAt(i);
			PowerString[] lines = msg.parse(chatRect[2] - 4, chatRect[3]);
			int height = msg.getTextTotalHeight();
			if (lines == null || height <= 0) {
				continue;
			}
			int top = bottom - height;
			if (top < chatRect[1] && i != chatList.size() - 1) {
				break;
			}
			GameView.fillAlphaRect(g, 0x60000000, x, top, chatRect[2], height);
			int y = top;
			for (int j = 0; j < lines.length; j++) {
				if (lines[j] != null) {
					g.setColor(0xffffff);
					lines[j].draw(g, x + 2, y, Graphics.TOP | Graphics.LEFT);
					y += lines[j].getHeight();
				}
			}
			bottom = top;
		}
	}

	private static void paintNotice(Graphics g) {
		if (noticeList.isEmpty()) {
			return;
		}
		int[] r = noticeRect;
		GameView.fillAlphaRect(g, 0x80000000, r[0], r[1], r[2], r[3]);
		g.setClip(r[0], r[1], r[2], r[3]);
		GameView.drawBorderString(g, 0, 0xffff00, (String) noticeList.elementAt(0), noticeX, r[1] + 2,
				Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
	}

	private static void paintPoint(Graphics g) {
		int cx = pointRect[0] + pointRect[2] / 2;
		int baseY = pointRect[1] + pointRect[3];
		for (int i = 0; i < pointList.size(); i++) {
			int[] data = (int[]) pointDataList.elementAt(i);
			if (data[1] < 0) {
				continue;
			}
			int color = data[0] == POINT_TYPE_WARN ? 0xff3030 : 0x30ff30;
			GameView.drawBorderString(g, 0, color, (String) pointList.elementAt(i), cx,
					baseY - data[1] * POINT_SPEED, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	private static void paintPrompt(Graphics g) {
		if (promptList.isEmpty()) {
			return;
		}
		int[] r = promptRect;
		if (promptLines == null) {
			promptLines = PowerString.splitPowerString((String) promptList.elementAt(0), Utilities.FONT, r[2] - 10);
		}
		if (promptLines == null || promptLines.length == 0) {
			return;
		}
		int lineH = Utilities.FONT_HEIGHT + 2;
		int h = promptLines.length * lineH + 6;
		int y = r[1] + (r[3] - h) / 2;
		GameView.fillAlphaRect(g, 0xa0000000, r[0], y, r[2], h);
		y += 3;
		for (int i = 0; i < promptLines.length; i++) {
			if (promptLines[i] != null) {
				g.setColor(0xffffff);
				promptLines[i].draw(g, r[0] + r[2] / 2, y, Graphics.TOP | Graphics.HCENTER);
			}
			y += lineH;
		}
	}
}
