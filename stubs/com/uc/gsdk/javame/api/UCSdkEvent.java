// SKELETON
package com.uc.gsdk.javame.api;

public class UCSdkEvent {
	public boolean success;

	public boolean sdkExited;

	public Object data;
}
