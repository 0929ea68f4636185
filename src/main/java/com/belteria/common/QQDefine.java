/*
 * Holds static login state, fixed IDs and messages shared across the game, plus four purchase
 * helpers. Each helper fetches the TxNetGameManager from PipActivity; when it is null the helper
 * logs and returns. Otherwise it forwards the fixed CP and pay game IDs, the goods ID and amount
 * as strings, and a Tool request code (QQ_PAY_QB, QQ_PAY_SZF, QQ_PAY_SMS or QQ_PAY_QBCARD) that
 * tags the payment type. None of the helpers uses the preWin argument.
 */
package com.belteria.common;

import android.util.Log;

import com.solmetro.mmo2.PipActivity;

import javax.microedition.lcdui.Displayable;

/**
 * QQ常量
 * 
 */
public class QQDefine {

	// 日记
	public static final String TAB_QQ = "QQLog";

	// 此版本是否做QQ版本检测
	public static boolean isQQ = false;

	// 是否是QQ Debug调试版本
	public static boolean isQQ_DEBUG = false;

	// QQ登陆异常时的提示信息
	public static final String MSG_LOGIN_FAIL = "QQ号登陆异常，请重新登陆！";

	// QQ平台支付，游戏ID
	public static final String QQ_PAY_GAME_ID = "148";

	// QQ平台游戏登陆，游戏ID
	public static final String QQ_LOGIN_GAME_ID = "147";

	// QQ平台运营商ID
	public static final String QQ_CP_ID = "931";

	// 表示是否已经初始化过Room
	public static boolean QQRoomDownLoad = false;

	public static boolean isQQLoginFail = false;

	/**
	 * Reports failure only when isQQLoginFail is set and both qqUid and qqSid are null or empty;
	 * having either ID set counts as not failed.
	 */
	public static boolean isLoginFail() {
		if (!isQQLoginFail) {
			return false;
		}
		if ((qqUid == null || qqUid.equals(""))
				&& (qqSid == null || qqSid.equals(""))) {
			return true;
		}
		return false;
	}

	// 是否已经登陆
	public static boolean isQQLogin = false;

	// QQ登陆返回的用户id
	public static String qqUid = "";

	public static String qqSid = "";

	public static void qbBuyGoods(Displayable preWin, String cointNum,
			short goodID, int total) {
		TxNetGameManager txg = PipActivity.getTxManager();
		if (txg == null) {
			Log.d(QQDefine.TAB_QQ, "QQDefine.qbBuyGoods() txManager = null");
			return;
		} 
		// This is the only helper that also sends total, which is placed before the amount.
		txg.QBPay(QQDefine.QQ_CP_ID, QQDefine.QQ_PAY_GAME_ID, String
				.valueOf(goodID), String.valueOf(total),
				String.valueOf(cointNum), Tool.QQ_PAY_QB);
		
	}

	public static void shenZhouFuBuyGoods(Displayable preWin, String cointNum,
			short goodID) {

		TxNetGameManager txg = PipActivity.getTxManager();
		if (txg == null) {
			Log.d(QQDefine.TAB_QQ, "QQDefine.shenZhouFuBuyGoods() txManager = null");
			return;
		} 
		// Same call shape as the QB helper but without total, tagged with QQ_PAY_SZF.
		txg.SZFPay(QQDefine.QQ_CP_ID, QQDefine.QQ_PAY_GAME_ID, String
				.valueOf(goodID), String.valueOf(cointNum), Tool.QQ_PAY_SZF);
		
	}

	public static void smsBuyGoods(Displayable preWin, String cointNum,
			short goodID) {

		TxNetGameManager txg = PipActivity.getTxManager();
		if (txg == null) {
			Log.d(QQDefine.TAB_QQ, "QQDefine.smsBuyGoods() txManager = null");
			return;
		} 
		txg.SMSPay(QQDefine.QQ_CP_ID, QQDefine.QQ_PAY_GAME_ID, String
				.valueOf(goodID), String.valueOf(cointNum), Tool.QQ_PAY_SMS);
		
		
	}

	public static void qbCardBuyGoods(Displayable preWin, String cardID,
			short goodID) {
		TxNetGameManager txg = PipActivity.getTxManager();
		if (txg == null) {
			Log.d(QQDefine.TAB_QQ, "QQDefine.qbCardBuyGoods() txManager = null");
			return;
		} 
		// For card payment the card ID takes the place the amount has in the other helpers.
		txg.QBCardPay(QQDefine.QQ_CP_ID, QQDefine.QQ_PAY_GAME_ID, String
				.valueOf(goodID), String.valueOf(cardID), Tool.QQ_PAY_QBCARD);
	}

}
