/*
 * Process-wide storage for the log size limit and upload switch sent by the server; the setters
 * only overwrite static fields.
 */
package cn.uc.gamesdk.handler;

import android.content.Context;

/**
 * 服务器随地址下发的日志设置：日志大小上限和是否上传
 */
public class LogConfig {

	private static int maxSize;
	private static boolean uploadEnabled;

	/** 只有打开上传时才有事可做；平台下发的是不上传 */
	public static void init(Context context) {
	}

	public static void setMaxSize(int size) {
		maxSize = size;
	}

	public static void setUploadEnabled(boolean enabled) {
		uploadEnabled = enabled;
	}
}
