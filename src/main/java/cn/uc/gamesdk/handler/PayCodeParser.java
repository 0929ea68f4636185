/*
 * Turns the response to a charge submit into a PayCode; parse returns that same object under its
 * CmwapPayResult type.
 */
package cn.uc.gamesdk.handler;

import android.content.Context;

import cn.uc.gamesdk.protocol.model.CmwapPayResult;
import cn.uc.gamesdk.protocol.model.PayCode;
import cn.uc.gamesdk.protocol.response.ResponseParser;

import org.json.JSONObject;

/**
 * 解析充值提交的应答：码与提示，data 中的 orderId、payUrl 和 payStatus
 */
public class PayCodeParser {

	public static CmwapPayResult parse(String result, Context context) {
		return parsePayCode(result, context);
	}

	public static PayCode parsePayCode(String result, Context context) {
		ResponseParser parser = new ResponseParser(result);
		PayCode payCode = new PayCode();
		payCode.setStatusCode(parser.getStatus().getCode());
		String message = parser.getStatus().getMessage();
		// A null or empty server message is replaced by a fixed failure text.
		payCode.setMessage(message != null && message.length() > 0 ? message : "充值提交失败！请您稍后再次尝试！");
		// The data part must be a JSON object; missing keys give empty strings or 0.
		JSONObject data = (JSONObject) parser.getData();
		payCode.setOrderId(data.optString("orderId"));
		payCode.setPayUrl(data.optString("payUrl"));
		payCode.setPayState(data.optInt("payStatus"));
		return payCode;
	}
}
