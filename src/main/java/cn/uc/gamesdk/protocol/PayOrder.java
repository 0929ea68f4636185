/*
 * One order read from JSON at construction; missing keys give empty strings and an amount of 0.
 */
package cn.uc.gamesdk.protocol;

import cn.uc.gamesdk.log.AmountFormatter;

import org.json.JSONObject;

/**
 * 充值记录中的一笔订单 {"orderId","amount"(元),"status","date","payWay"}
 */
public class PayOrder {

	private String orderId;
	private double amount;
	private String status;
	private String date;
	private String payWay;

	public PayOrder(JSONObject order) {
		orderId = order.optString("orderId");
		// An amount that is not numeric also reads as 0.
		amount = order.optDouble("amount", 0);
		status = order.optString("status");
		date = order.optString("date");
		payWay = order.optString("payWay");
	}

	public String getOrderId() {
		return orderId;
	}

	public String getAmount() {
		// Formatted on each call: 20.0 shows as 20 and 0.5 as 0.5.
		return AmountFormatter.format(amount);
	}

	public String getStatus() {
		return status;
	}

	public String getDate() {
		return date;
	}

	public String getPayWay() {
		return payWay;
	}
}
