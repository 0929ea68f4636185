/*
 * Stand-in for the UC game SDK for J2ME (com.uc.gsdk.javame.api), a closed sign-in and billing
 * library that can't be had. Only com.hz.uc.UCManager uses it. It signs nobody in and takes no
 * payment: initSDK succeeds, login and pay report failure, and there is no sid. The Android build
 * logs in through com.belteria.common.UCGameManager instead.
 */
package com.uc.gsdk.javame.api;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public class UCGameSdk {
	private static UCGameSdk sdk;

	public int cpId;

	public int gameId;

	public int serverId;

	public String channelId;

	public boolean isDebug;

	public int logLevel;

	public MIDlet gameMidlet;

	public Canvas gameCanvas;

	public static synchronized UCGameSdk defaultSdk() {
		if (sdk == null) {
			sdk = new UCGameSdk();
		}
		return sdk;
	}

	public void initSDK(UCSdkListener listener) {
		listener.onApiFinished(new UCSdkEvent(true, false, null));
	}

	public void login(UCSdkListener listener, boolean enableGameAccount, Object gameAccountTitle) {
		listener.onApiFinished(new UCSdkEvent(false, true, null));
	}

	public void pay(UCSdkListener listener, UCPayParam param) {
		listener.onApiFinished(new UCSdkEvent(false, true, null));
	}

	public String getSid() {
		return "";
	}
}
