/*
 * Keeps UC SDK state in static fields that both the UI thread and the game thread read.
 * checkUCLogin must run first: it stores the Activity and starts initSDK, and the init callback
 * records isInit and, on success, calls login. login, pay and enterUserCenter all post their SDK
 * calls to the UI thread through that stored Activity. An SDK callback code of 0 is taken as
 * success.
 */
package com.belteria.common;

import android.app.Activity;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

/**
 * UC平台的登录与充值，接口与J2ME版的 com.hz.uc.UCManager 相同：
 * 启动时初始化SDK，成功后打开UC登录界面；SDK报告登录成功后 isLoginSuccess 才为 true，
 * 游戏在此之前不连接游戏服务器。
 */
public class UCGameManager {

	public static final byte UC_INIT_NOT_START = 0;
	public static final byte UC_INIT_SUCCESS = 1;
	public static final byte UC_INIT_FAIL = 2;
	/**
	 * Starts at UC_INIT_NOT_START and changes only in the initSDK callback, to UC_INIT_SUCCESS on
	 * code 0 and UC_INIT_FAIL otherwise.
	 */
	public static byte isInit = UC_INIT_NOT_START;

	public static boolean isLoginSuccess = false;

	/** 登录界面打开期间为 true，重复的 login() 不再打开新的界面 */
	private static boolean doLogining = false;

	private static Activity activity;

	public static void checkUCLogin(Activity a) {
		activity = a;
		UCGameSDK sdk = UCGameSDK.defaultSDK();
		// 在UC开发者平台登记的cp、游戏、区服和渠道编号
		sdk.setGameParamInfo(513, 69805, 1217, "2");
		sdk.setDebug(false);
		sdk.setLogLevel(UCLogLevel.ERROR);
		sdk.setFullScreen(true);
		// Reset before initSDK, so a repeated checkUCLogin reports "not started" until the new
		// callback arrives.
		isInit = UC_INIT_NOT_START;
		sdk.initSDK(a, new UCCallbackListener<String>() {
			public void callback(int code, String msg) {
				if (code != 0) {
					isInit = UC_INIT_FAIL;
				} else {
					isInit = UC_INIT_SUCCESS;
					login();
				}
			}
		});
	}

	/** 打开UC登录界面；游戏线程也会调用，界面在主线程上打开 */
	public static void login() {
		// The flag is set before the UI task is posted and cleared only in the login callback,
		// whatever its code, so a failed login can be tried again once the callback has run.
		if (doLogining) {
			return;
		}
		doLogining = true;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UCGameSDK.defaultSDK().login(activity, new UCCallbackListener<String>() {
					public void callback(int code, String msg) {
						doLogining = false;
						if (code == 0) {
							// A non-zero code leaves isLoginSuccess as it was.
							isLoginSuccess = true;
						}
					}
				});
			}
		});
	}

	/**
	 * 登录成功后才可调用
	 * @param linkId 游戏服务器给的订单号，作为充值参数中的customInfo传给UC SDK
	 */
	public static void pay(String linkId) {
		// The payment carries only the order number in customInfo, and the role fields are sent as
		// empty strings.
		final PaymentInfo payment = new PaymentInfo();
		payment.setCustomInfo(linkId);
		payment.setRoleId("");
		payment.setRoleName("");
		payment.setGrade("");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UCGameSDK.defaultSDK().pay(activity, payment, new UCCallbackListener<OrderInfo>() {
					public void callback(int code, OrderInfo order) {
						// 到账由游戏服务器通知游戏，这里不需要处理
					}
				});
			}
		});
	}

	/** 游戏菜单的“个人中心”：打开UC个人管理界面；还没有登录UC账号时先登录 */
	public static void enterUserCenter() {
		// Without a login this opens the login screen only; the user center is not opened
		// afterwards, so the menu must be chosen again.
		if (!isLoginSuccess) {
			login();
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UCGameSDK.defaultSDK().enterUserCenter(activity, new UCCallbackListener<String>() {
					public void callback(int code, String msg) {
						// 退出后回到游戏，不需要处理
					}
				});
			}
		});
	}
}
