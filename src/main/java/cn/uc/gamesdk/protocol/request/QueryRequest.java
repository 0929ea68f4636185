/*
 * Carries the device IMEI and a session id for a KUL lookup; it has setters only.
 */
package cn.uc.gamesdk.protocol.request;

/**
 * 手机话费充值前查询号码信息（KUL）的请求
 */
public class QueryRequest {

	private String imei;
	private String sessionId;

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
