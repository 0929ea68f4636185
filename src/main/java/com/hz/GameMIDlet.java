package com.hz;

import com.hz.main.GameCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * 游戏入口: 创建游戏画布并启动游戏线程
 */
public class GameMIDlet extends MIDlet {
	public static Display display;

	public static GameMIDlet instance;

	public GameMIDlet() {
		instance = this;
	}

	protected void startApp() throws MIDletStateChangeException {
		// startApp runs again on every resume; the canvas and its thread are made only once.
		if (GameCanvas.instance == null) {
			display = Display.getDisplay(this);
			// GameCanvas reads GameMIDlet.instance in its constructor, so instance is set first.
			GameCanvas canvas = new GameCanvas();
			GameCanvas.instance = canvas;
			display.setCurrent(canvas);
			// The Android back key reaches the game through this listener.
			com.belteria.common.Tool.setGameListener(canvas);
			new Thread(canvas).start();
		} else {
			display.setCurrent(display.getCurrent());
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		// The game loop ends at the quit stage, which saves and closes the connection itself.
		GameCanvas.gStage = GameCanvas.STAGE_QUIT;
	}
}
