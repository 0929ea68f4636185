/*
 * One pay way from the list. The constructor reads only id and name; a missing id gives 0 and a
 * missing name gives an empty string.
 */
package cn.uc.gamesdk.protocol;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一种充值方式 {"id":…,"name":…}：1021 手机话费，1022 U点，201 支付宝，其余为充值卡。
 * 详细配置在第一次用到时另行加载。
 */
public class ChargeWay {

	private int payWayId;
	private String name;
	private ChargeDetail detail;

	public ChargeWay(JSONObject way, Context context) {
		payWayId = way.optInt("id");
		name = way.optString("name");
	}

	public int getPayWayId() {
		return payWayId;
	}

	public String getName() {
		return name;
	}

	/**
	 * True until a parse succeeds.
	 */
	public boolean needLoadDetail() {
		return detail == null;
	}

	public ChargeDetail getDetail() {
		return detail;
	}

	public void parseDetail(JSONObject json) throws JSONException {
		// Parses again from text; if ChargeDetail throws, the earlier detail stays.
		detail = new ChargeDetail(json.toString());
	}

	/**
	 * Does the same as parseDetail.
	 */
	public void parse(JSONObject json) throws JSONException {
		parseDetail(json);
	}
}
