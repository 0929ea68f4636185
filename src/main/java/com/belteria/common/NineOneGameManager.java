/*
 * check91Login starts an activity for ACTION_LOGIN only when is91 is true. If no installed app
 * handles that action, the ActivityNotFoundException is caught and logged, and the game goes on
 * without that login.
 */
package com.belteria.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

/**
 * 91渠道版的登录：91版在游戏开始前打开91平台的登录界面。本版本是UC渠道版，不做91登录。
 */
public class NineOneGameManager {

	// 此版本是否为91渠道版
	public static boolean is91 = false;

	public static final String ACTION_LOGIN = "com.belteria.nineone.LOGIN";

	public static void check91Login(Activity activity) {
		if (!is91) {
			return;
		}
		try {
			activity.startActivity(new Intent(ACTION_LOGIN));
		} catch (ActivityNotFoundException e) {
			Log.d("NineOne", "no 91 platform on this device");
		}
	}
}
