/*
 * Order data handed to the game's pay listener. It is Serializable, so it can be stored in a
 * Bundle or Intent. Text fields start empty, and the amount and pay type start at 0.
 */
package cn.uc.gamesdk.info;

import java.io.Serializable;

/**
 * 一笔充值订单，充值成功后交给游戏
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String orderId = "";
	/**
	 * Kept as the float given to setOrderAmount; nothing here rounds it.
	 */
	private float orderAmount;
	private int payType;
	private String payTypeName = "";

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(float orderAmount) {
		this.orderAmount = orderAmount;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}
}
