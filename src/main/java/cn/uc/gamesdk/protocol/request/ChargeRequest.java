/*
 * Alipay charge fields that requestCharge sends as data; each field name becomes a key.
 */
package cn.uc.gamesdk.protocol.request;

/**
 * 支付宝充值的请求，金额以元计
 */
public class ChargeRequest {

	/**
	 * Unset numbers go out as 0, for example amount 0.0 and gameId 0; unset strings are omitted.
	 */
	private double amount;
	private int gameId;
	private String customInfo;
	private String grade;
	private String roleId;
	private String roleName;
	private int payType;

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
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
