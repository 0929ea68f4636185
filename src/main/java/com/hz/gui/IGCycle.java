package com.hz.gui;

/**
 * A widget that moves by itself; GContainer.cycleContainer calls cycle() once a frame while
 * needExecuteCycle() is true.
 */
public interface IGCycle {
	void cycle();

	boolean needExecuteCycle();

	void setNeedExecuteCycle(boolean b);

	void setSpeed(int speed);
}
