/*
 * Phone-bill charge result built from a code and an optional message, with success set by code
 * through setStatusCode.
 */
package cn.uc.gamesdk.protocol.result;

import android.content.Context;

/**
 * 手机话费充值的结果。没有收到应答时为网络错误。
 */
public class CmwapPayResult extends cn.uc.gamesdk.protocol.model.CmwapPayResult {

	private boolean responseReceived;

	public CmwapPayResult(Context context) {
		// Gives code -2 with the network error text; setStatusCode(-2) leaves success false.
		this(ChargeCheckResult.CODE_NO_RESPONSE, null, context);
	}

	public CmwapPayResult(int code, String message, Context context) {
		// setStatusCode sets success for codes 1 and -1; an empty message falls back to
		// ChargeCheckResult.describe.
		setStatusCode(code);
		setMessage(message != null && message.length() > 0 ? message : ChargeCheckResult.describe(code));
	}

	public void setResponseReceived(boolean responseReceived) {
		this.responseReceived = responseReceived;
	}
}
