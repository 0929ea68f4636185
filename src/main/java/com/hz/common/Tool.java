/*
 * Static helpers whose only shared state is one Random. They cover text parsing and cleanup, bit
 * and coordinate packing, clamped arithmetic and easing, rectangle and segment tests, Vector and
 * array helpers, and money strings. Many of them take null or bad input and return a default (0,
 * null, false or the input text) rather than throw. The stream-closing, sleep and platformRequest
 * helpers swallow every exception.
 */
package com.hz.common;

import com.hz.GameMIDlet;
import com.hz.actor.Player;
import com.hz.core.ShopItem;
import com.hz.main.GameText;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

/**
 * 通用工具方法
 */
public final class Tool {

	private static final Random random = new Random();

	private Tool() {
	}

	// ----------------------------------------------------------- 文本

	/**
	 * null或者空串
	 */
	public static boolean isNullText(String text) {
		return text == null || text.length() == 0;
	}

	public static int parseInt(String text) {
		return parseInt(text, 0);
	}

	/**
	 * 解析十进制整数, 解析失败时返回默认值
	 */
	public static int parseInt(String text, int defaultValue) {
		try {
			// Trims first, so " 12 " gives 12. Null text throws inside the try and so also yields
			// the default, as does "1.5".
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 解析十六进制整数(颜色值"ff0000"), 解析失败时返回默认值
	 */
	public static int parseInt16(String text, int defaultValue) {
		try {
			// "ff0000" gives 16711680. A "0x" prefix is not accepted, and "ffffffff" overflows an
			// int; both give the default.
			return Integer.parseInt(text.trim(), 16);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 全部是数字的非空字符串
	 */
	public static boolean isNumberString(String text) {
		if (isNullText(text)) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Only ASCII digits count, with no sign, so "-1" is false.
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 把数组中下标from(含)到to(不含)的字符串接起来
	 */
	public static String appendString(String[] strs, int from, int to) {
		StringBuffer sb = new StringBuffer();
		if (strs != null) {
			// Both bounds are clamped to the array, null entries are skipped, and from >= to gives
			// "".
			if (to > strs.length) {
				to = strs.length;
			}
			for (int i = from < 0 ? 0 : from; i < to; i++) {
				if (strs[i] != null) {
					sb.append(strs[i]);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 去掉PowerString的颜色标记: "/c"加6位颜色, 随后的下划线标记"{}", 以及结束标记"/p"
	 */
	public static String delColorStr(String text) {
		if (isNullText(text)) {
			return text;
		}
		StringBuffer sb = new StringBuffer();
		int len = text.length();
		int i = 0;
		while (i < len) {
			char c = text.charAt(i);
			// Trace: for "/cff0000{}abc/p", "/c" skips 8 chars to index 8, "{}" moves to 10, "abc"
			// is copied, and "/p" is skipped, giving "abc". A "/c" with fewer than 8 chars left is
			// kept literally.
			if (c == '/' && i + 1 < len) {
				char next = text.charAt(i + 1);
				if (next == 'c' && i + 8 <= len) {
					i += 8;
					if (text.startsWith("{}", i)) {
						i += 2;
					}
					continue;
				} else if (next == 'p') {
					i += 2;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	/**
	 * URL解码(%xx按UTF-8, '+'为空格), 失败时返回原文
	 */
	public static String urlDecode(String text) {
		if (text == null) {
			return null;
		}
		try {
			// A malformed escape such as "%zz" makes decode throw, and the original text is
			// returned.
			return java.net.URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	// ----------------------------------------------------------- 位运算

	/**
	 * 在value上打开或关闭bit位, 返回新值
	 */
	public static int setBit(boolean isOn, int bit, int value) {
		// (true, 4, 1) gives 5; (false, 4, 5) gives 1.
		return isOn ? (value | bit) : (value & ~bit);
	}

	/**
	 * value中是否有bit中的任一位
	 */
	public static boolean isBit(int bit, int value) {
		return (value & bit) != 0;
	}

	/**
	 * 两个16位有符号的值(-32768..32767)合成一个int: x在高16位, y在低16位
	 */
	public static int setKeyXY(int x, int y) {
		// y is masked so a negative y cannot fill x's bits: (3, -1) gives 0x0003FFFF. getXKey's
		// signed shift gives back 3, and getYKey's short cast turns 0xFFFF into -1. Bits of x
		// above 16 are lost.
		return (x << 16) | (y & 0xFFFF);
	}

	public static int getXKey(int key) {
		return key >> 16;
	}

	public static int getYKey(int key) {
		return (short) key;
	}

	/**
	 * 无符号的byte
	 */
	public static short byte2short(byte b) {
		// (byte) -1 gives 255.
		return (short) (b & 0xFF);
	}

	/**
	 * 从pos开始读取大端的int
	 */
	public static int getInt(byte[] data, int pos) {
		// Needs pos + 3 inside the array; {0, 0, 1, 0} at 0 gives 256.
		return ((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16) | ((data[pos + 2] & 0xFF) << 8)
				| (data[pos + 3] & 0xFF);
	}

	// ----------------------------------------------------------- 数值

	/**
	 * [min, max]之间的随机数
	 */
	public static int rand(int min, int max) {
		if (max <= min) {
			return min;
		}
		// rand(1, 3) is 1 + nextInt(3), so 1, 2 or 3 with both ends included.
		return min + random.nextInt(max - min + 1);
	}

	/**
	 * value + add, 限制在min和max之间(先限下限, 再限上限)
	 */
	public static int sumValue(int value, int add, int min, int max) {
		// The sum is taken in long so it cannot wrap: sumValue(Integer.MAX_VALUE, 1, 0, 100) gives
		// 100. Because max is applied last, min > max yields max.
		long sum = (long) value + add;
		if (sum < min) {
			sum = min;
		}
		if (sum > max) {
			sum = max;
		}
		return (int) sum;
	}

	/**
	 * 缓动: 每次向目标移动距离的一部分(isFast为1/2, 否则为1/4), 不足一步时直接到达
	 */
	public static int entropy(int value, int target, boolean isFast) {
		// Integer division truncates toward zero, so this works in both directions. From 0 to 10,
		// fast: 5, 7, 8, 9, then step 0 snaps to 10.
		int step = (target - value) / (isFast ? 2 : 4);
		if (step == 0) {
			return target;
		}
		return value + step;
	}

	/**
	 * 镜头偏移: 让pos处于屏幕中间, 限制在[screenSize - mapSize, 0]之内; 地图比屏幕小时为0
	 */
	public static int getOffsetValue(int pos, int mapSize, int screenSize, int screenHalf) {
		// Screen 240, half 120, map 1000. pos 100 gives 20, clamped to 0; pos 900 gives -780,
		// clamped up to -760. When the map is smaller than the screen, the lower bound is positive
		// and the upper clamp forces 0.
		int offset = screenHalf - pos;
		if (offset < screenSize - mapSize) {
			offset = screenSize - mapSize;
		}
		if (offset > 0) {
			offset = 0;
		}
		return offset;
	}

	/**
	 * 两点间的曼哈顿距离
	 */
	public static int getCost(int x1, int y1, int x2, int y2) {
		return Math.abs(x1 - x2) + Math.abs(y1 - y2);
	}

	/**
	 * value * 100 / max, max不大于0时为0
	 */
	public static int getPercentValue(int value, int max) {
		if (max <= 0) {
			return 0;
		}
		// The multiply is done in long because value * 100 would overflow an int above about 21
		// million; (50, 200) gives 25.
		return (int) ((long) value * 100 / max);
	}

	/**
	 * 带小数的显示: value的最后digits位是小数, 例如(123, 1)为"12.3"
	 */
	public static String getPointValue(int value, int digits) {
		if (digits <= 0) {
			return String.valueOf(value);
		}
		// The sign is kept apart because v / div drops it for values under one unit: (-5, 1) gives
		// "-0.5". The fraction is zero-padded, so (5, 2) gives "0.05".
		String sign = value < 0 ? "-" : "";
		long v = Math.abs((long) value);
		long div = 1;
		for (int i = 0; i < digits; i++) {
			div *= 10;
		}
		String fraction = String.valueOf(v % div);
		while (fraction.length() < digits) {
			fraction = "0" + fraction;
		}
		return sign + (v / div) + "." + fraction;
	}

	// ----------------------------------------------------------- 区域

	/**
	 * 点(px, py)是否在矩形内
	 */
	public static boolean rectIn(int x, int y, int w, int h, int px, int py) {
		// Half-open: the left and top edges are inside, the right and bottom edges outside.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/**
	 * 两个矩形是否相交
	 */
	public static boolean isColliding(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Strict comparisons, so rectangles that only share an edge do not collide.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * 两个矩形的交集{x, y, w, h}, 不相交时宽高为0
	 */
	public static int[] rectGetIntersection(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		int left = Math.max(x1, x2);
		int top = Math.max(y1, y2);
		int right = Math.min(x1 + w1, x2 + w2);
		int bottom = Math.min(y1 + h1, y2 + h2);
		// Without overlap, width and height are 0, but x and y are still the larger left and top.
		return new int[] { left, top, right > left ? right - left : 0, bottom > top ? bottom - top : 0 };
	}

	/**
	 * 线段(x1, y1)-(x2, y2)是否与矩形相交(包括线段在矩形内)
	 */
	public static boolean rectLine(int x1, int y1, int x2, int y2, int x, int y, int w, int h) {
		// If neither end is inside, a segment that meets the rectangle must cross one of its four
		// edges, which are tested next. The edges at x + w and y + h count here, although rectIn
		// treats them as outside.
		if (rectIn(x, y, w, h, x1, y1) || rectIn(x, y, w, h, x2, y2)) {
			return true;
		}
		int right = x + w;
		int bottom = y + h;
		return isSegmentCross(x1, y1, x2, y2, x, y, right, y) || isSegmentCross(x1, y1, x2, y2, x, bottom, right, bottom)
				|| isSegmentCross(x1, y1, x2, y2, x, y, x, bottom) || isSegmentCross(x1, y1, x2, y2, right, y, right, bottom);
	}

	private static boolean isSegmentCross(int ax, int ay, int bx, int by, int cx, int cy, int dx, int dy) {
		long d1 = cross(cx, cy, dx, dy, ax, ay);
		long d2 = cross(cx, cy, dx, dy, bx, by);
		long d3 = cross(ax, ay, bx, by, cx, cy);
		long d4 = cross(ax, ay, bx, by, dx, dy);
		// A proper crossing needs each segment's ends on strictly opposite sides of the other
		// segment's line.
		if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
			return true;
		}
		// A zero cross product means the point is on the other segment's line; the bounding-box
		// check then decides whether it lies on the segment itself, which covers touching and
		// collinear overlap.
		return (d1 == 0 && isOnSegment(cx, cy, dx, dy, ax, ay)) || (d2 == 0 && isOnSegment(cx, cy, dx, dy, bx, by))
				|| (d3 == 0 && isOnSegment(ax, ay, bx, by, cx, cy)) || (d4 == 0 && isOnSegment(ax, ay, bx, by, dx, dy));
	}

	private static long cross(int ax, int ay, int bx, int by, int px, int py) {
		// Computed in long, since the product of two int differences can overflow an int.
		return (long) (bx - ax) * (py - ay) - (long) (by - ay) * (px - ax);
	}

	private static boolean isOnSegment(int ax, int ay, int bx, int by, int px, int py) {
		// Only a bounding-box test, so it is meaningful only after a zero cross product.
		return px >= Math.min(ax, bx) && px <= Math.max(ax, bx) && py >= Math.min(ay, by) && py <= Math.max(ay, by);
	}

	// ----------------------------------------------------------- 数组与列表

	public static boolean isArrayIndexOutOfBounds(int index, Vector list) {
		// A null list counts as out of bounds, so callers can skip a separate null check.
		return list == null || index < 0 || index >= list.size();
	}

	public static boolean isArrayIndexOutOfBounds(int index, Object[] array) {
		return array == null || index < 0 || index >= array.length;
	}

	public static boolean isArrayIndexOutOfBounds(int index, int[] array) {
		return array == null || index < 0 || index >= array.length;
	}

	public static boolean isArrayIndexOutOfBounds(int index, short[] array) {
		return array == null || index < 0 || index >= array.length;
	}

	public static boolean isArrayIndexOutOfBounds(int index, byte[] array) {
		return array == null || index < 0 || index >= array.length;
	}

	/**
	 * 菜单项: 文本加到menu, 事件号加到events
	 */
	public static void addChoiceMenu(Vector menu, String text, Vector events, int event) {
		// menu and events are parallel: menu item i fires events element i.
		menu.addElement(text);
		events.addElement(new Integer(event));
	}

	/**
	 * 菜单项, 另外把热键加到keys
	 */
	public static void addChoiceMenu(Vector menu, String text, Vector events, int event, Vector keys, int key) {
		addChoiceMenu(menu, text, events, event);
		// keys stays index-aligned only if every item of that menu goes through this overload.
		keys.addElement(new Integer(key));
	}

	public static String[] getStringArrayByVector(Vector list) {
		if (list == null) {
			return null;
		}
		String[] array = new String[list.size()];
		list.copyInto(array);
		return array;
	}

	/**
	 * Integer列表转为int数组
	 */
	public static int[] getIntArrayByVector(Vector list) {
		if (list == null) {
			return null;
		}
		int[] array = new int[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = ((Integer) list.elementAt(i)).intValue();
		}
		return array;
	}

	/**
	 * 从列表中删除商品: 同一对象, 或者isById时id相同的第一个商品
	 */
	public static void delVectorObj(Vector list, ShopItem shopItem, boolean isById) {
		if (list == null || shopItem == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Object obj = list.elementAt(i);
			// Removes at most one element, the first that is the same object or, with isById, has
			// the same id.
			if (obj == shopItem || (isById && obj instanceof ShopItem && ((ShopItem) obj).id == shopItem.id)) {
				list.removeElementAt(i);
				return;
			}
		}
	}

	public static void clearPlayerArray(Player[] players) {
		if (players != null) {
			for (int i = 0; i < players.length; i++) {
				players[i] = null;
			}
		}
	}

	// ----------------------------------------------------------- 金钱

	/**
	 * 金额文本: type为1时, 十万以上以"万"为单位, 一亿以上以"亿"为单位(取整); 其他type为原数
	 */
	public static String getMoneyText(int money, int type) {
		if (type == 1) {
			// The abs is taken in long, so Integer.MIN_VALUE does not stay negative. The division
			// keeps the sign and truncates: 123456 gives "12万", 250000000 gives "2亿", -150000
			// gives "-15万", and 99999 stays "99999".
			long abs = Math.abs((long) money);
			if (abs >= 100000000L) {
				return (money / 100000000) + "亿";
			}
			if (abs >= 100000L) {
				return (money / 10000) + "万";
			}
		}
		return String.valueOf(money);
	}

	/**
	 * 三种货币的描述, 只列出不为0的, 如"10元宝 200铜钱"
	 */
	public static String getMoneyDesc(int money1, int money2, int money3, boolean isNewLine) {
		return getMoneyDesc(money1, money2, money3, isNewLine, false);
	}

	/**
	 * 同getMoneyDesc, 货币名称换成图标
	 */
	public static String getIconMoneyDesc(int money1, int money2, int money3, boolean isNewLine) {
		return getMoneyDesc(money1, money2, money3, isNewLine, true);
	}

	private static String getMoneyDesc(int money1, int money2, int money3, boolean isNewLine, boolean isIcon) {
		int[] values = { money1, money2, money3 };
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			// Zero amounts are skipped, and a separator goes only between shown parts: (10, 0,
			// 200, false) gives "10" + STR_MONEY1 + " 200" + STR_MONEY3, and all zeros give "".
			if (values[i] == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(isNewLine ? "\n" : " ");
			}
			// With icons, the icon text comes before the number; without them, the currency name
			// comes after it.
			if (isIcon) {
				sb.append(i == 0 ? GameText.STR_MONEY1_ICON_TEXT : i == 1 ? GameText.STR_MONEY2_ICON_TEXT : GameText.STR_MONEY3_ICON_TEXT);
				sb.append(values[i]);
			} else {
				sb.append(values[i]);
				sb.append(i == 0 ? GameText.STR_MONEY1 : i == 1 ? GameText.STR_MONEY2 : GameText.STR_MONEY3);
			}
		}
		return sb.toString();
	}

	// ----------------------------------------------------------- 系统

	public static void safeCloseInputStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	public static void safeCloseOutputStream(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (Exception e) {
			}
		}
	}

	public static void sleep(long time) {
		try {
			// An interrupt ends the sleep early, and it is swallowed here, so callers cannot tell
			// that it happened.
			Thread.sleep(time);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 让平台打开网址
	 */
	public static void platformRequest(String url) {
		try {
			// Any exception, including a null GameMIDlet.instance, is swallowed, so a failed
			// request is not reported.
			GameMIDlet.instance.platformRequest(url);
		} catch (Exception e) {
		}
	}

	public static void debug(String text) {
		System.out.println("[debug] " + text);
	}

	public static void error(String text) {
		System.out.println("[error] " + text);
	}
}
