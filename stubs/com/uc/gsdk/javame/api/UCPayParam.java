// SKELETON
package com.uc.gsdk.javame.api;

public class UCPayParam {
	public String customInfo;

	public String roleId;

	public String roleName;

	public String grade;
}
