// SKELETON
package com.hz.ui;

import com.hz.gui.GWidget;
import java.io.DataInputStream;
import java.util.Vector;

public class XmlParse {
	public static Vector parseGWidgetLib(UIHandler a, DataInputStream b) {
		return null;
	}

	public static GWidget parseUI(UIHandler a, DataInputStream b) {
		return null;
	}
}
