/*
 * Card-charge fields with setters only; submitCardCharge passes this object as request data, and
 * ServiceRequest writes every field under its own name.
 */
package cn.uc.gamesdk.protocol.request;

/**
 * 充值卡充值的请求
 */
public class ChargeCardRequest {

	/**
	 * Field names are the data keys sent, so renaming one changes the request; a field left null
	 * is left out, because org.json drops a key put with null.
	 */
	private String customInfo;
	private String grade;
	private String roleId;
	private String roleName;
	private String cardNo;
	private String cardPwd;
	private float amount;
	private int payWayId;
	private String sessionId;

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

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setPayWayId(int payWayId) {
		this.payWayId = payWayId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
