/*
 * Stand-in for the payment request of the UC game SDK for J2ME (see UCGameSdk).
 */
package com.uc.gsdk.javame.api;

public class UCPayParam {
	public String customInfo;

	public String roleId;

	public String roleName;

	public String grade;
}
