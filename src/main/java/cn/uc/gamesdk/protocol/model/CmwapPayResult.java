/*
 * Charge submit result whose success flag follows its code through setStatusCode, plus an order id
 * and a pay status.
 */
package cn.uc.gamesdk.protocol.model;

/**
 * 一次充值提交的结果：1 已完成，-1 处理中（已有订单号），-3 需要重新登录，其他为失败。
 * 1 与 -1 都算提交成功。payStatus 为订单的支付状态，-1 表示还需到支付页面付款。
 */
public class CmwapPayResult extends BaseResponse {

	public static final int CODE_DONE = 1;
	public static final int CODE_PENDING = -1;

	private String orderId = "";
	private int payStatus;

	public int getStatusCode() {
		return getCode();
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayState(int payStatus) {
		this.payStatus = payStatus;
	}

	/** 按结果码设置码和是否成功 */
	public void setStatusCode(int code) {
		setCode(code);
		// Example: code -1 sets success true and -3 sets it false; the inherited setCode alone
		// leaves success unchanged.
		setSuccess(code == CODE_DONE || code == CODE_PENDING);
	}
}
