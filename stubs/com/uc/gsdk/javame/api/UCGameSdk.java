// SKELETON
package com.uc.gsdk.javame.api;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public class UCGameSdk {
	public int cpId;

	public int gameId;

	public int serverId;

	public String channelId;

	public boolean isDebug;

	public int logLevel;

	public javax.microedition.midlet.MIDlet gameMidlet;

	public javax.microedition.lcdui.Canvas gameCanvas;

	public static UCGameSdk defaultSdk() {
		return null;
	}

	public void initSDK(UCSdkListener a) {
	}

	public void login(UCSdkListener a, boolean b, Object c) {
	}

	public void pay(UCSdkListener a, UCPayParam b) {
	}

	public String getSid() {
		return null;
	}
}
