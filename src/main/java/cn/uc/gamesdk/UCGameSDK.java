/*
 * Entry point the game calls. It stores game parameters and display settings in SessionManager,
 * registers the game's listeners with CallbackManager, and opens the SDK activities. Only one
 * listener of each kind is held, so a second login or pay call replaces the listener from the
 * first. setDebug must come before initSDK, because initSDK passes the flag on at the moment it is
 * called.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.uc.gamesdk.activity.LoginActivity;
import cn.uc.gamesdk.activity.PayActivity;
import cn.uc.gamesdk.activity.UserMgrActivity;
import cn.uc.gamesdk.handler.SidHandler;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.protocol.CallbackManager;
import cn.uc.gamesdk.protocol.GameInfo;
import cn.uc.gamesdk.protocol.SessionManager;

/**
 * UC游戏SDK的入口：设置游戏参数，初始化，登录，充值。
 * 结果都经由游戏给的监听器异步返回，code 为 0 表示成功。
 */
public class UCGameSDK {

	/**
	 * Created on the first defaultSDK call; synchronized creation stops two threads from each
	 * making one.
	 */
	private static UCGameSDK sdk;

	private boolean debug;

	public static synchronized UCGameSDK defaultSDK() {
		if (sdk == null) {
			sdk = new UCGameSDK();
		}
		return sdk;
	}

	/**
	 * Replaces any earlier GameInfo in the shared session, so later requests carry these ids.
	 */
	public void setGameParamInfo(int cpId, int gameId, int serverId, String channelId) {
		SessionManager.getInstance().setGameInfo(new GameInfo(cpId, gameId, serverId, channelId));
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setLogLevel(UCLogLevel level) {
		Logger.setLogLevel(level);
	}

	/** SDK的界面与游戏一样全屏 */
	public void setFullScreen(boolean fullScreen) {
		SessionManager.getInstance().setFullScreen(fullScreen);
	}

	/** 取si和服务器地址，结果交给 listener：0 成功，-100 失败 */
	public void initSDK(Context context, UCCallbackListener<String> listener) {
		// The listener is stored before fetching starts, so an early result still finds it;
		// passing the application context keeps the caller's activity from being held.
		CallbackManager.getInstance().setInitListener(listener);
		SidHandler.getInstance().initSidAndHost(context.getApplicationContext(), debug);
	}

	/**
	 * 打开登录界面，结果交给 listener：0 登录成功，-200 退出了登录界面，-201 缺少内测码。
	 * 登录成功后开始定时刷新sid。
	 */
	public void login(final Activity activity, final UCCallbackListener<String> listener) {
		// The game's listener is wrapped. On code 0 sid refresh starts first, and every code is
		// then forwarded unchanged.
		CallbackManager.getInstance().setLoginCallback(new UCCallbackListener<String>() {
			public void callback(int code, String msg) {
				if (code == 0) {
					SidHandler.getInstance().startRefresh(activity.getApplicationContext());
				}
				listener.callback(code, msg);
			}
		});
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	/** 打开充值界面，成功充值后 listener 收到 (0, 订单)，取消时收到 (-500, null) */
	public void pay(Activity activity, PaymentInfo payment, UCCallbackListener<OrderInfo> listener) {
		CallbackManager.getInstance().setPayListener(listener);
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("cn.uc.gamesdk.paymentinfo", payment);
		activity.startActivity(intent);
	}

	/** 打开个人管理界面，退出时 listener 收到 (0, "成功退出个人管理界面") */
	public void enterUserCenter(Activity activity, UCCallbackListener<String> listener) {
		CallbackManager.getInstance().setUserMgrListener(listener);
		Intent intent = new Intent(activity, UserMgrActivity.class);
		intent.putExtra("cn.uc.gamesdk.UserMgrStep", 0);
		activity.startActivity(intent);
	}

	public String getSid() {
		return SessionManager.getInstance().getSessionId();
	}
}
