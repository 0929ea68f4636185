// SKELETON
package com.hz.main;

import com.hz.ui.UIHandler;
import javax.microedition.lcdui.Graphics;

public class WorldMessage {
	public static void addSystemChat(String a) {
	}

	public static void addPromptMsg(String a) {
	}

	public static void initWorldShowLocation(UIHandler a, boolean b) {
	}

	public static void addMsg(ChatMsg a) {
	}

	public static void addNoticeMsg(String a) {
	}

	public static void addQueueMsg(String a) {
	}

	public static void addPointMsg(String a, int b) {
	}

	public static WorldMessage getInstance() {
		return null;
	}

	public static void logic() {
	}

	public static void paintBottomUIMsg(Graphics a) {
	}

	public static void paintUpUIMsg(Graphics a) {
	}

	public static boolean isPromptEmtry() {
		return false;
	}

	public static void addPointMsg(String a) {
	}
}
