// SKELETON
package com.uc.gsdk.javame.api;

public interface UCSdkListener {
	void onApiFinished(UCSdkEvent a);
}
