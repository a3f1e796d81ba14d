package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.ixrotix.ActivityWKZ2;

import javax.microedition.MidpTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(MidpTestRunner.class)
public class GameCanvasTest {

	private ActivityController<ActivityWKZ2> game;

	@After
	public void stop() {
		game.pause().stop().destroy();
	}

	@Test
	public void gameReachesTheMainMenuWhereRightMovesTheChoice() throws InterruptedException {
		game = Robolectric.buildActivity(ActivityWKZ2.class).setup();
		waitForState(GameData.GAME_SOUND_SWITCH);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		waitForState(GameData.GAME_MENU);
		assertEquals(0, GameLogic.gl.menuIndex);

		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		for (int i = 0; i < 50 && GameLogic.gl.menuIndex == 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(1, GameLogic.gl.menuIndex);
	}

	@Test
	public void exitFromTheMenuEndsTheActivity() throws InterruptedException {
		game = Robolectric.buildActivity(ActivityWKZ2.class).setup();
		waitForState(GameData.GAME_SOUND_SWITCH);
		press(KeyEvent.KEYCODE_BACK);
		waitForState(GameData.GAME_MENU);
		for (int i = 0; i < 3; i++) {
			press(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		for (int i = 0; i < 50 && !game.get().isFinishing(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void pausingTheAppPausesTheGameAndOnlyBResumesIt() throws InterruptedException {
		game = Robolectric.buildActivity(ActivityWKZ2.class).setup();
		waitForState(GameData.GAME_SOUND_SWITCH);
		GameCanvas canvas = GameLogic.gl.canvas;
		game.pause();
		assertTrue(canvas.gamePause);
		game.resume();
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(canvas.gamePause);
		assertEquals(GameData.GAME_SOUND_SWITCH, GameLogic.gl.gameState);
		press(KeyEvent.KEYCODE_BACK);
		assertFalse(canvas.gamePause);
		assertEquals(GameData.GAME_SOUND_SWITCH, GameLogic.gl.gameState);
	}

	private void waitForState(byte state) throws InterruptedException {
		for (int i = 0; i < 500 && (GameLogic.gl == null || GameLogic.gl.gameState != state); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(state, GameLogic.gl.gameState);
	}

	/** Down and up a frame apart, as a player presses */
	private void press(int keyCode) throws InterruptedException {
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		Thread.sleep(100);
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		Thread.sleep(100);
	}
}
