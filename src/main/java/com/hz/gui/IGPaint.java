// SKELETON
package com.hz.gui;

public interface IGPaint {
	void paint();
}
