/*
 * Setter-only holder; VipInfo keeps a list of these.
 */
package cn.uc.gamesdk.info;

/**
 * 会员的一项特权：特权编号和是否享有
 */
public class PrivilegeInfo {

	private int enjoy;
	private String pId;

	public void setEnjoy(int enjoy) {
		this.enjoy = enjoy;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}
}
