/*
 * Plain holder that KulStore.query fills from the kul table, one field per column; imsi and
 * mobileNum are never null, while the other strings may be.
 */
package cn.uc.gamesdk.protocol.model;

/**
 * 手机话费充值所需的号码信息（KUL）：支付密钥、WAP登录地址与UA，按IMSI保存在本地
 */
public class KulModel {

	private String imsi = "";
	/**
	 * Copied from the lastupdate column; 0 until set.
	 */
	private long lastUpdate;
	private String mobileNum = "";
	/**
	 * payKey, userAgent and loginUrl come from the kvalue, uvalue and lvalue columns and are
	 * stored as given, so they may be null.
	 */
	private String payKey;
	private String userAgent;
	private String loginUrl;
	private String referUrl;
	private String downUrl;
	/**
	 * Both delays come from integer columns and default to 0 when unset.
	 */
	private int delayDown;
	private int delayLogin;

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		// Null becomes empty, so callers can compare or call length() without a null check.
		this.imsi = imsi == null ? "" : imsi;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getMobileNum() {
		return mobileNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum == null ? "" : mobileNum;
	}

	public String getPayKey() {
		return payKey;
	}

	public void setPayKey(String payKey) {
		this.payKey = payKey;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getReferUrl() {
		return referUrl;
	}

	public void setReferUrl(String referUrl) {
		this.referUrl = referUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public int getDelayDown() {
		return delayDown;
	}

	public void setDelayDown(int delayDown) {
		this.delayDown = delayDown;
	}

	public int getDelayLogin() {
		return delayLogin;
	}

	public void setDelayLogin(int delayLogin) {
		this.delayLogin = delayLogin;
	}
}
