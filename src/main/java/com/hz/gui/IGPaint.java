package com.hz.gui;

/**
 * A widget that draws itself with GameCanvas.g at its absolute position and puts the clip back to
 * the whole screen when done.
 */
public interface IGPaint {
	void paint();
}
