/*
 * Serializable snapshot of a CmwapPayResult's code, message and pay status, for handing to a
 * result page.
 */
package cn.uc.gamesdk.protocol.model;

import java.io.Serializable;

/**
 * 交给结果页面的充值结果
 */
public class CmwapResultSerializer implements Serializable {

	private static final long serialVersionUID = 1L;
	private int resultCode;
	private String resultMessage;
	private int payStatus;

	/**
	 * Copies the values once, so later changes to the result are not seen here.
	 */
	public CmwapResultSerializer(CmwapPayResult result) {
		resultCode = result.getStatusCode();
		resultMessage = result.getMessage();
		payStatus = result.getPayStatus();
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public int getPayStatus() {
		return payStatus;
	}
}
