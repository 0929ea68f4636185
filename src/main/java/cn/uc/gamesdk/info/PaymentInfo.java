/*
 * Serializable because UCGameSDK.pay puts it in an Intent extra under the key
 * cn.uc.gamesdk.paymentinfo.
 */
package cn.uc.gamesdk.info;

import java.io.Serializable;

/**
 * 游戏发起充值时传给SDK的参数，原样随充值请求发往服务器
 */
public class PaymentInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Has no default, so it stays null until set, unlike the other fields, which start empty.
	 */
	private String customInfo;
	private String roleId = "";
	private String roleName = "";
	private String grade = "";

	public String getCustomInfo() {
		return customInfo;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
}
