/*
 * Holds a WAP login outcome, parsed from the login page's key=value lines or read back from the
 * JSON that toJson writes, and expires one day after loginTime.
 */
package cn.uc.gamesdk.protocol.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机话费充值前的WAP登录结果。登录页面每行一项 key=value：result（0 为成功）、loginTicket、loginUserId；
 * 保存时写成JSON，一天后过期。
 */
public class LoginInfo {

	private static final long VALID_MILLIS = 24 * 3600 * 1000L;

	private String result = "";
	private String loginTicket = "";
	private String loginUserId = "";
	private String mobileNum = "";
	private long loginTime;

	/** 登录页面的内容 */
	public LoginInfo(String page) {
		String[] lines = (page == null ? "" : page).split("\n");
		for (int i = 0; i < lines.length; i++) {
			// Splits at the first '=', so "loginTicket=a=b" yields "a=b"; trim removes a trailing
			// \r, lines without '=' are skipped, and a repeated key keeps its last value.
			int eq = lines[i].indexOf('=');
			String key = eq < 0 ? "" : lines[i].substring(0, eq).trim();
			String value = eq < 0 ? "" : lines[i].substring(eq + 1).trim();
			if (key.equals("result")) {
				result = value;
			} else if (key.equals("loginTicket")) {
				loginTicket = value;
			} else if (key.equals("loginUserId")) {
				loginUserId = value;
			}
		}
		// The page holds no time, so the moment of parsing starts the one-day validity; mobileNum
		// stays empty until setMobileNum is called.
		loginTime = System.currentTimeMillis();
	}

	/** 保存过的登录信息 */
	public LoginInfo(String json, boolean fromJson) {
		// The boolean only picks this overload; its value is not read.
		try {
			JSONObject o = new JSONObject(json);
			result = o.optString("result");
			loginTicket = o.optString("loginTicket");
			loginUserId = o.optString("loginUserId");
			mobileNum = o.optString("mobileNum");
			loginTime = o.optLong("loginTime");
		} catch (JSONException e) {
			// Unparseable JSON leaves loginTime at 0, so isExpired returns true at once.
			loginTime = 0;
		}
	}

	public String toJson() {
		try {
			return new JSONObject().put("result", result).put("loginTicket", loginTicket)
					.put("loginUserId", loginUserId).put("mobileNum", mobileNum).put("loginTime", loginTime).toString();
		} catch (JSONException e) {
			return null;
		}
	}

	public boolean isExpired() {
		// The comparison is strictly greater, so exactly one day after loginTime still counts as
		// valid.
		return System.currentTimeMillis() - loginTime > VALID_MILLIS;
	}

	public String getResult() {
		return result;
	}

	public String getLoginTicket() {
		return loginTicket;
	}

	public String getLoginUserId() {
		return loginUserId;
	}

	public String getMobileNum() {
		return mobileNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum == null ? "" : mobileNum;
	}
}
