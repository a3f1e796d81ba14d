package main;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.ixrotix.ActivityWKZ2;

import javax.microedition.MidpTestRunner;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** What the game's tests share: the running game, its end, a wait for a state and a key press */
@RunWith(MidpTestRunner.class)
public abstract class GamePlay {

	protected ActivityController<ActivityWKZ2> game;

	@After
	public void stop() {
		game.pause().stop().destroy();
	}

	protected void waitForState(byte state) throws InterruptedException {
		for (int i = 0; i < 500 && (GameLogic.gl == null || GameLogic.gl.gameState != state); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(state, GameLogic.gl.gameState);
	}

	/** Down and up a frame apart, as a player presses */
	protected void press(int keyCode) throws InterruptedException {
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		Thread.sleep(100);
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		Thread.sleep(100);
	}
}
