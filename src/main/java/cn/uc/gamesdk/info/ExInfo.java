/*
 * Serializable holder with only a getter; the contact starts as an empty string.
 */
package cn.uc.gamesdk.info;

import java.io.Serializable;

/**
 * 游戏另给SDK的信息：意见反馈页面上显示的游戏客服联系方式
 */
public class ExInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String cpServiceContact = "";

	public String getCpServiceContact() {
		return cpServiceContact;
	}
}
