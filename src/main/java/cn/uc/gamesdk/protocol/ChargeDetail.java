/*
 * Parses one pay way's config JSON into five maps. Each section is read through section, which
 * substitutes an empty object, so a missing section yields empty strings and lists instead of
 * failing; only invalid JSON text throws JSONException. Text entries hold Strings, width holds an
 * ArrayList of Integer, and the amount value keeps the original JSONArray.
 */
package cn.uc.gamesdk.protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一种充值方式的详细配置：
 * {"hint":{"head","foot"},"cardNo":{"label","regx","width":[长度…]},"cardPwd":{…},
 *  "amount":{"label","value":[面额…],"unit","default"},"text":{"foot"}}。
 * 缺少的文字为空串，缺少的列表为空。
 */
public class ChargeDetail {

	private Map<String, Object> hintInfo;
	private Map<String, Object> cardNoInfo;
	private Map<String, Object> cardPwdInfo;
	private Map<String, Object> amountInfo;
	private Map<String, Object> textInfo;

	public ChargeDetail(String json) throws JSONException {
		JSONObject detail = new JSONObject(json);
		hintInfo = texts(detail, "hint", new String[] { "head", "foot" });
		cardNoInfo = card(detail, "cardNo");
		cardPwdInfo = card(detail, "cardPwd");
		amountInfo = texts(detail, "amount", new String[] { "label", "unit", "default" });
		JSONArray values = section(detail, "amount").optJSONArray("value");
		// Stored as the JSONArray itself, not converted, so callers read it with JSONArray
		// methods.
		amountInfo.put("value", values == null ? new JSONArray() : values);
		textInfo = texts(detail, "text", new String[] { "foot" });
	}

	private static JSONObject section(JSONObject detail, String name) {
		JSONObject o = detail.optJSONObject(name);
		// Returning a fresh empty object lets the later opt calls run without null checks.
		return o == null ? new JSONObject() : o;
	}

	private static Map<String, Object> texts(JSONObject detail, String name, String[] keys) {
		JSONObject o = section(detail, name);
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keys.length; i++) {
			map.put(keys[i], o.optString(keys[i]));
		}
		return map;
	}

	/** 卡号或卡密：width 为允许的长度 */
	private static Map<String, Object> card(JSONObject detail, String name) {
		Map<String, Object> map = texts(detail, name, new String[] { "label", "regx" });
		ArrayList<Integer> widths = new ArrayList<Integer>();
		JSONArray w = section(detail, name).optJSONArray("width");
		// Elements that are not numbers read as 0: width [15, "x"] becomes [15, 0].
		for (int i = 0; w != null && i < w.length(); i++) {
			widths.add(Integer.valueOf(w.optInt(i)));
		}
		map.put("width", widths);
		return map;
	}

	public Map<String, Object> getHintInfo() {
		return hintInfo;
	}

	public Map<String, Object> getCardNoInfo() {
		return cardNoInfo;
	}

	public Map<String, Object> getCardPwdInfo() {
		return cardPwdInfo;
	}

	public Map<String, Object> getAmountInfo() {
		return amountInfo;
	}

	public Map<String, Object> getTextInfo() {
		return textInfo;
	}
}
