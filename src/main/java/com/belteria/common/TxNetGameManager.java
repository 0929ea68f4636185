/*
 * Turns each platform call into an Intent. Login sends cp_id and game_id under ACTION_LOGIN. Every
 * payment method builds an ACTION_PAY intent through pay(), marked with its pay_way and extended
 * with its own extras. All intents start through startActivityForResult on the Activity given to
 * the constructor, so results return under the caller's requestCode.
 */
package com.belteria.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

/**
 * QQ游戏平台的登录与支付：打开平台的界面，结果回到 PipActivity.onActivityResult（请求码 700-704，
 * 结果中的 pay_state、game_uid、game_sid）。只有 QQDefine.isQQ 的版本会用到，本版本不用。
 */
public class TxNetGameManager {

	public static final String ACTION_LOGIN = "com.belteria.txnet.LOGIN";
	public static final String ACTION_PAY = "com.belteria.txnet.PAY";

	private Activity activity;

	public TxNetGameManager(Activity activity) {
		this.activity = activity;
	}

	public void Login(String cpId, String gameId, int requestCode) {
		start(new Intent(ACTION_LOGIN).putExtra("cp_id", cpId).putExtra("game_id", gameId), requestCode);
	}

	public void QBPay(String cpId, String gameId, String goodsId, String total, String coin, int requestCode) {
		// Only the "qb" way sends total as well as coin; "szf" and "sms" send coin alone, and
		// "qbcard" sends card_id instead.
		start(pay("qb", cpId, gameId, goodsId).putExtra("total", total).putExtra("coin", coin), requestCode);
	}

	public void SZFPay(String cpId, String gameId, String goodsId, String coin, int requestCode) {
		start(pay("szf", cpId, gameId, goodsId).putExtra("coin", coin), requestCode);
	}

	public void SMSPay(String cpId, String gameId, String goodsId, String coin, int requestCode) {
		start(pay("sms", cpId, gameId, goodsId).putExtra("coin", coin), requestCode);
	}

	public void QBCardPay(String cpId, String gameId, String goodsId, String cardId, int requestCode) {
		start(pay("qbcard", cpId, gameId, goodsId).putExtra("card_id", cardId), requestCode);
	}

	/**
	 * These extras are common to every payment way; each caller adds its own after them.
	 */
	private static Intent pay(String way, String cpId, String gameId, String goodsId) {
		return new Intent(ACTION_PAY).putExtra("pay_way", way).putExtra("cp_id", cpId).putExtra("game_id", gameId)
				.putExtra("goods_id", goodsId);
	}

	private void start(Intent intent, int requestCode) {
		try {
			// When no app handles the action, the exception is caught and logged, and no result
			// reaches onActivityResult for this requestCode.
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Log.d(QQDefine.TAB_QQ, "no QQ game platform on this device");
		}
	}
}
