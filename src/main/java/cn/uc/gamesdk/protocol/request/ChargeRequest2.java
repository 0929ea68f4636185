/*
 * U-point charge fields sent as data by charge(); each field name becomes a key in data.
 */
package cn.uc.gamesdk.protocol.request;

/**
 * U点充值的请求，金额以U点计
 */
public class ChargeRequest2 {

	private int amount;
	/**
	 * Goes inside data as "sid", apart from the envelope sid that ServiceRequest fills from the
	 * session.
	 */
	private String sid;
	private String customInfo;
	private String grade;
	private String roleId;
	private String roleName;
	private int payType;

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setSid(String sid) {
		this.sid = sid;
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

	public void setPayType(int payType) {
		this.payType = payType;
	}
}
