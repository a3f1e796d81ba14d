/*
 * MIDP entry point: it shows a full-screen GameCanvas, pauses by clearing keys, setting gamePause
 * and pausing music except in logo and load states, and stops the canvas before notifyDestroyed.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import tool.Control;

public class GameMIDlet extends MIDlet {

	 GameCanvas canvas;

	public GameMIDlet() {
		canvas = new GameCanvas(this);
		canvas.setFullScreenMode(true);
		Display.getDisplay(this).setCurrent(canvas);
	}

	public void startApp() {
		
	}

	public void pauseApp() {
		if (canvas != null) {
			if (canvas.logic.gameState != GameData.GAME_LOAD && canvas.logic.gameState != GameData.GAME_LOGO1 && canvas.logic.gameState != GameData.GAME_LOGO2) {
				Control.KeyStateDestroy();
				Control.ClearKey();
				this.canvas.gamePause = true;
				this.canvas.logic.sound.pauseMusic();
			}
		}
	}

	public void destroyApp(boolean unconditional) {
		if (canvas != null) {
				canvas.gameStop();
		}
		notifyDestroyed();
	}
}
