/*
 * Setter-only member record; the dates start empty and the privilege list starts empty.
 */
package cn.uc.gamesdk.info;

import java.util.ArrayList;

/**
 * UC会员信息：状态、等级、有效期和享有的特权
 */
public class VipInfo {

	private int status;
	private int grade;
	private String validFrom = "";
	private String validTo = "";
	private ArrayList<PrivilegeInfo> privilegeList = new ArrayList<PrivilegeInfo>();

	public void setStatus(int status) {
		this.status = status;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}

	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show here; passing null
	 * replaces the empty default.
	 */
	public void setPrivilegeList(ArrayList<PrivilegeInfo> privilegeList) {
		this.privilegeList = privilegeList;
	}
}
