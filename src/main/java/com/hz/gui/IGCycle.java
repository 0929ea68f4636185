// SKELETON
package com.hz.gui;

public interface IGCycle {
	void cycle();

	boolean needExecuteCycle();

	void setNeedExecuteCycle(boolean a);

	void setSpeed(int a);
}
