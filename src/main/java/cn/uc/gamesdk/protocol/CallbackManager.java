/*
 * Process-wide holder for the game's listeners, with one slot for each kind. UCGameSDK fills a
 * slot before opening the matching screen. Each set replaces the earlier listener, and each getter
 * returns null until its slot is set.
 */
package cn.uc.gamesdk.protocol;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.VipInfo;

/**
 * 保存游戏交给SDK的各个监听器
 */
public class CallbackManager {

	/**
	 * Built lazily under the class lock, so all threads share one instance.
	 */
	private static CallbackManager instance;

	private UCCallbackListener<String> initListener;
	/**
	 * For login this slot holds UCGameSDK's wrapper, not the game's own listener.
	 */
	private UCCallbackListener<String> loginCallback;
	private UCCallbackListener<OrderInfo> payListener;
	private UCCallbackListener<String> userMgrListener;
	private UCCallbackListener<Boolean> vipStatusListener;
	private UCCallbackListener<VipInfo> vipInfoListener;

	public static synchronized CallbackManager getInstance() {
		if (instance == null) {
			instance = new CallbackManager();
		}
		return instance;
	}

	public UCCallbackListener<String> getInitListener() {
		return initListener;
	}

	public void setInitListener(UCCallbackListener<String> listener) {
		initListener = listener;
	}

	public UCCallbackListener<String> getLoginCallback() {
		return loginCallback;
	}

	public void setLoginCallback(UCCallbackListener<String> listener) {
		loginCallback = listener;
	}

	public UCCallbackListener<OrderInfo> getPayListener() {
		return payListener;
	}

	public void setPayListener(UCCallbackListener<OrderInfo> listener) {
		payListener = listener;
	}

	public UCCallbackListener<String> getUserMgrListener() {
		return userMgrListener;
	}

	public void setUserMgrListener(UCCallbackListener<String> listener) {
		userMgrListener = listener;
	}

	public UCCallbackListener<Boolean> getVipStatusListener() {
		return vipStatusListener;
	}

	public UCCallbackListener<VipInfo> getVipInfoListener() {
		return vipInfoListener;
	}
}
