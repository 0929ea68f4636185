/*
 * Stand-in for the callback of the UC game SDK for J2ME (see UCGameSdk).
 */
package com.uc.gsdk.javame.api;

public interface UCSdkListener {
	void onApiFinished(UCSdkEvent event);
}
