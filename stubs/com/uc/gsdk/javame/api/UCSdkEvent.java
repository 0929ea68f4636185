/*
 * Stand-in for the result event of the UC game SDK for J2ME (see UCGameSdk).
 */
package com.uc.gsdk.javame.api;

public class UCSdkEvent {
	public boolean success;

	public boolean sdkExited;

	public Object data;

	public UCSdkEvent(boolean success, boolean sdkExited, Object data) {
		this.success = success;
		this.sdkExited = sdkExited;
		this.data = data;
	}
}
