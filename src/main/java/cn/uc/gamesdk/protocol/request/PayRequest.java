/*
 * Holds the values a phone-bill payment needs: amount, session, pay key and mobile number, login
 * ticket and user id, and the game role fields.
 */
package cn.uc.gamesdk.protocol.request;

/**
 * 手机话费充值的支付请求
 */
public class PayRequest {

	/**
	 * Setters store values as given, so unlike in KulModel and LoginInfo, null strings stay null
	 * here.
	 */
	private float amount;
	private String sessionId;
	private String payKey;
	private String mobileNum;
	private String loginTicket;
	private String loginUserId;
	private String customInfo;
	private String grade;
	private String roleId;
	private String roleName;

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setPayKey(String payKey) {
		this.payKey = payKey;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	public void setLoginTicket(String loginTicket) {
		this.loginTicket = loginTicket;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
