package com.belteria.common;

/**
 * The game's side of the Android Back key on the canvas (see Tool.setGameListener).
 */
public interface GameListener {
	/** True when a game window is open that Back should close instead of leaving. */
	boolean isHasUI();

	void setAndroidBackListener();
}
