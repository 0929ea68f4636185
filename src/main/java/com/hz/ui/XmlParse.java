package com.hz.ui;

import android.util.Xml;

import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GGameBar;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GImageNumer;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GPixelLabel;
import com.hz.gui.GScrollBar;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameView;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the /ui/N.ui files. A file is XML text (UTF-8):
 *
 * <pre>
 * &lt;ui&gt;
 *   &lt;lib&gt; widgets &lt;/lib&gt;     the library: built and registered by event, attached nowhere
 *   one container          the screen tree; its top is the frame
 * &lt;/ui&gt;
 * </pre>
 *
 * The element names the kind: GContainer, GLinePanel, GWindow, GTextArea (containers, which hold
 * child elements), GLabel, GPixelLabel, GIcon, GGameIcon, GGameBar, GImageNumer; a GScrollBar
 * element inside a container is that container's scroll bar. Every widget with an event id, in
 * both parts, is registered with the UIHandler. All attributes are optional. Numbers are decimal
 * or hex (0xRRGGBB, #RRGGBB); lists are comma separated.
 *
 * <pre>
 * all       event (id, -1 none)   x y (place in a free parent)   w h (minimum and first size)
 *           maxW maxH (default none)   pad (all | left-right,top-bottom | l,t,r,b)
 *           gap (children gap: x,y)   off (drawing offset x,y)   (these are vmData)
 *           show=0   focus=1 (takes focus and taps)   keys (of "udlr", default all)   repeat=1
 *           font (small, medium, large)   color shade fragment focusColor focusShade focusFragment
 *           (colour tables of GameView.drawFrameBox; color alone draws a box)
 * container layout (0 free, 1 one under another, 2 side by side, 4 grid, 8 grid by width)
 *           cols (grid columns)   system (frame kind: 0 modal, 1 full screen, 2 plain, 3, 4)
 *           catchKey=0|1 (a GWindow takes keys unless 0)   hotKey=1
 *           handoff (1 up, 2 down, 4 left, 8 right, 16 edge only)
 *           anchor (GLinePanel: where children sit in their line, 0 fills)
 * GLabel    text textColor selectColor anchor border selectBorder corner (set,frame[,bottom])
 *           bg (set,frame,selectFrame,anchor) underline (colours) under=1 flags (public bits)
 *           lrBgDisable=1 focusScroll=1 singleDir=1 cycle=1 speed speedDis textImg (set)
 *           icon (value,setting)
 * GTextArea text textColor anchor lineGap autoScroll=1; a child with event 92 is its page widget
 * GIcon     set frame trans anchor grade flags; GGameIcon also action=1 rotate=1
 * GGameBar  bar (type,v1,v2) value (max,cur) fgColor (3) bgColor (3)
 * GImageNumer set text anchor       GScrollBar w set, colour tables (focus tables: the thumb)
 * </pre>
 *
 * Both parts are read from the one stream UIHandler hands over: parseGWidgetLib reads the
 * library and rewinds the stream, then parseUI reads the tree.
 */
public class XmlParse {
	private static final int NO_MAX = Short.MAX_VALUE;

	public static Vector parseGWidgetLib(UIHandler ui, DataInputStream dis) throws Exception {
		Vector lib = new Vector();
		dis.mark(Integer.MAX_VALUE);
		XmlPullParser parser = open(dis);
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if ("lib".equals(parser.getName())) {
				while (parser.nextTag() == XmlPullParser.START_TAG) {
					lib.addElement(parseGWidget(ui, parser));
				}
				break;
			}
			skip(parser);
		}
		dis.reset();
		return lib;
	}

	public static GWidget parseUI(UIHandler ui, DataInputStream dis) throws Exception {
		XmlPullParser parser = open(dis);
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (!"lib".equals(parser.getName())) {
				return parseGWidget(ui, parser);
			}
			skip(parser);
		}
		return null;
	}

	/**
	 * A parser standing inside the root element.
	 */
	private static XmlPullParser open(DataInputStream dis) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(dis, "UTF-8");
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, "ui");
		return parser;
	}

	private static void skip(XmlPullParser parser) throws Exception {
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			}
		}
	}

	/**
	 * Builds the widget of the start tag the parser stands on, with all it holds, and registers it.
	 */
	private static GWidget parseGWidget(UIHandler ui, XmlPullParser parser) throws Exception {
		String kind = parser.getName();
		int[] data = getVMData(parser);
		GWidget widget;
		if ("GContainer".equals(kind)) {
			widget = new GContainer(data);
		} else if ("GLinePanel".equals(kind)) {
			widget = new GLinePanel(data);
		} else if ("GWindow".equals(kind)) {
			widget = new GWindow(data);
		} else if ("GTextArea".equals(kind)) {
			widget = new GTextArea(data);
		} else if ("GLabel".equals(kind)) {
			widget = new GLabel(data);
		} else if ("GPixelLabel".equals(kind)) {
			widget = new GPixelLabel(data);
		} else if ("GIcon".equals(kind)) {
			widget = new GIcon(data);
		} else if ("GGameIcon".equals(kind)) {
			widget = new GGameIcon(data);
		} else if ("GGameBar".equals(kind)) {
			widget = new GGameBar(data);
		} else if ("GImageNumer".equals(kind)) {
			widget = new GImageNumer(data);
		} else if ("GScrollBar".equals(kind)) {
			widget = new GScrollBar(data);
		} else {
			throw new IllegalArgumentException("unknown widget " + kind);
		}
		setGWidgetData(parser, widget);
		if (widget instanceof GLabel) {
			setLabelData(parser, (GLabel) widget);
		} else if (widget instanceof GIcon) {
			GIcon icon = (GIcon) widget;
			icon.setIconSet(getInt(parser, "set", -1), getInt(parser, "trans", 0), getInt(parser, "anchor", 3));
			icon.setIconIndex(getInt(parser, "frame", -1), getInt(parser, "grade", -1));
			icon.setSetting(getInt(parser, "flags", 0), true);
			if (widget instanceof GGameIcon) {
				((GGameIcon) widget).setAction(getInt(parser, "action", 0) != 0);
				((GGameIcon) widget).setRotate(getInt(parser, "rotate", 0) != 0);
			}
		} else if (widget instanceof GGameBar) {
			GGameBar bar = (GGameBar) widget;
			int[] values = getInts(parser, "bar", new int[] { 0, 0, 0 });
			bar.setBarType(values[0], values[1], values[2]);
			values = getInts(parser, "value", new int[] { 0, 0 });
			bar.setValue(values[0], values[1]);
			values = getInts(parser, "fgColor", new int[] { -1, -1, -1 });
			bar.setFgColor(values[0], values[1], values[2]);
			values = getInts(parser, "bgColor", new int[] { -1, -1, -1 });
			bar.setBgColor(values[0], values[1], values[2]);
		} else if (widget instanceof GImageNumer) {
			((GImageNumer) widget).setImageSet(getInt(parser, "set", -1), getInt(parser, "anchor", 3));
			((GImageNumer) widget).setNumerString(parser.getAttributeValue(null, "text"));
		} else if (widget instanceof GScrollBar) {
			((GScrollBar) widget).setImageSet(getInt(parser, "set", -1));
		}
		if (widget instanceof GContainer) {
			setContainerData(parser, (GContainer) widget);
		}
		String text = parser.getAttributeValue(null, "text");
		ui.addEventGWidget(widget);
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			GWidget child = parseGWidget(ui, parser);
			if (!(widget instanceof GContainer)) {
				throw new IllegalArgumentException(kind + " holds no widgets");
			}
			if (child instanceof GScrollBar) {
				((GContainer) widget).setGScrollBar((GScrollBar) child);
			} else {
				((GContainer) widget).add(child);
			}
		}
		if (widget instanceof GTextArea) {
			// wrapped once the page widget is in
			((GTextArea) widget).setText(text);
		}
		return widget;
	}

	private static int[] getVMData(XmlPullParser parser) {
		int[] data = new int[GWidget.VM_DATA_LENGTH];
		data[0] = getInt(parser, "x", 0);
		data[1] = getInt(parser, "y", 0);
		data[2] = data[4] = getInt(parser, "w", 0);
		data[3] = data[5] = getInt(parser, "h", 0);
		int[] pad = getInts(parser, "pad", new int[] { 0 });
		if (pad.length == 4) {
			System.arraycopy(pad, 0, data, 8, 4);
		} else {
			data[8] = data[10] = pad[0];
			data[9] = data[11] = pad.length > 1 ? pad[1] : pad[0];
		}
		data[12] = getInt(parser, "maxW", NO_MAX);
		data[13] = getInt(parser, "maxH", NO_MAX);
		int[] gap = getInts(parser, "gap", new int[] { 0 });
		data[14] = gap[0];
		data[15] = gap.length > 1 ? gap[1] : gap[0];
		int[] off = getInts(parser, "off", new int[] { 0, 0 });
		data[17] = off[0];
		data[18] = off[1];
		return data;
	}

	private static void setGWidgetData(XmlPullParser parser, GWidget widget) {
		widget.setEventType(getInt(parser, "event", -1));
		widget.setShow(getInt(parser, "show", 1) != 0);
		widget.setEnableFocus(getInt(parser, "focus", 0));
		String keys = parser.getAttributeValue(null, "keys");
		if (keys == null) {
			keys = "udlr";
		}
		widget.setGWidgetSetting(GWidget.SETTING_KEY_UP, keys.indexOf('u') >= 0);
		widget.setGWidgetSetting(GWidget.SETTING_KEY_DOWN, keys.indexOf('d') >= 0);
		widget.setGWidgetSetting(GWidget.SETTING_KEY_LEFT, keys.indexOf('l') >= 0);
		widget.setGWidgetSetting(GWidget.SETTING_KEY_RIGHT, keys.indexOf('r') >= 0);
		widget.setGWidgetSetting(GWidget.SETTING_REPEAT, getInt(parser, "repeat", 0) != 0);
		String font = parser.getAttributeValue(null, "font");
		if (font != null) {
			widget.setFont(getFont(font));
		}
		widget.setColorTable(getInts(parser, "color", null), getInts(parser, "shade", null),
				getInts(parser, "fragment", null));
		widget.setFocusColorTable(getInts(parser, "focusColor", null), getInts(parser, "focusShade", null),
				getInts(parser, "focusFragment", null));
	}

	private static Font getFont(String name) {
		if ("small".equals(name)) {
			return Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		}
		if ("large".equals(name)) {
			return Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		}
		return Utilities.FONT;
	}

	private static void setContainerData(XmlPullParser parser, GContainer container) {
		container.layoutData = new int[] { getInt(parser, "layout", 0), getInt(parser, "cols", 1) };
		container.setSystemType(getInt(parser, "system", 2));
		if (parser.getAttributeValue(null, "catchKey") != null) {
			container.setCatchKey(getInt(parser, "catchKey", 0) != 0);
		}
		container.setCatchHotKey(getInt(parser, "hotKey", 0) != 0);
		container.setKeySetting(getInt(parser, "handoff", 0));
		if (container instanceof GTextArea) {
			GTextArea area = (GTextArea) container;
			area.setData(getInt(parser, "textColor", 0xFFFFFF), getInt(parser, "anchor", 20),
					getInt(parser, "lineGap", 0));
			area.setAutoScroll(getInt(parser, "autoScroll", 0) != 0);
		} else if (container instanceof GLinePanel) {
			((GLinePanel) container).setLineAnchor(getInt(parser, "anchor", 0));
		}
	}

	private static void setLabelData(XmlPullParser parser, GLabel label) {
		int[] table = getInts(parser, "corner", null);
		if (table != null) {
			label.setBack(getInts(parser, "color", null), GameView.getImageSet(table[0]), table[1],
					table.length > 2 ? table[2] : table[1]);
		}
		table = getInts(parser, "bg", null);
		if (table != null && table.length == 4) {
			label.setBackground(GameView.getImageSet(table[0]), table[1], table[2], table[3]);
		}
		table = getInts(parser, "underline", null);
		if (table != null) {
			label.setLineColorTable(table, getInt(parser, "under", 0) != 0);
		}
		int border = getInt(parser, "border", -1);
		if (border != -1) {
			label.setBorderColor(border);
		}
		int selectBorder = getInt(parser, "selectBorder", -1);
		if (selectBorder != -1) {
			label.setSelectBorderColor(selectBorder);
		}
		label.setSetting(getInt(parser, "flags", 0), true);
		label.setLeftRightBgColorDisable(getInt(parser, "lrBgDisable", 0) != 0);
		label.setFoucsScroll(getInt(parser, "focusScroll", 0) != 0);
		label.setSingleDirScroll(getInt(parser, "singleDir", 0) != 0);
		label.setNeedExecuteCycle(getInt(parser, "cycle", 0) != 0);
		String speed = parser.getAttributeValue(null, "speed");
		if (speed != null) {
			label.setSpeed(parseInt(speed));
		}
		String speedDis = parser.getAttributeValue(null, "speedDis");
		if (speedDis != null) {
			label.setSpeedDis(parseInt(speedDis));
		}
		table = getInts(parser, "icon", null);
		if (table != null && table.length == 2) {
			label.setIconValue((byte) table[0], table[1]);
		}
		String text = parser.getAttributeValue(null, "text");
		label.setData(text, getInt(parser, "textColor", 0xFFFFFF), getInt(parser, "selectColor", -1),
				getInt(parser, "anchor", 3));
		int textImg = getInt(parser, "textImg", -1);
		if (textImg >= 0) {
			label.setTextImg(text, textImg);
		}
	}

	private static int getInt(XmlPullParser parser, String name, int defaultValue) {
		String value = parser.getAttributeValue(null, name);
		return value == null ? defaultValue : parseInt(value);
	}

	private static int[] getInts(XmlPullParser parser, String name, int[] defaultValue) {
		String value = parser.getAttributeValue(null, name);
		if (value == null) {
			return defaultValue;
		}
		Vector items = new Vector();
		int start = 0;
		for (int i = 0; i <= value.length(); i++) {
			if (i == value.length() || value.charAt(i) == ',') {
				items.addElement(value.substring(start, i).trim());
				start = i + 1;
			}
		}
		int[] result = new int[items.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = parseInt((String) items.elementAt(i));
		}
		return result;
	}

	/**
	 * Decimal, or hex after "0x" or "#".
	 */
	private static int parseInt(String value) {
		value = value.trim();
		boolean negative = value.startsWith("-");
		if (negative) {
			value = value.substring(1);
		}
		int result;
		if (value.startsWith("0x") || value.startsWith("0X")) {
			result = (int) Long.parseLong(value.substring(2), 16);
		} else if (value.startsWith("#")) {
			result = (int) Long.parseLong(value.substring(1), 16);
		} else {
			result = Integer.parseInt(value);
		}
		return negative ? -result : result;
	}
}
