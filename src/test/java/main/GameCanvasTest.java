/*
 * Plays the game through its key handling: the sound switch into the main menu, moving the menu
 * choice, starting a new game over old progress, exiting from the menu, and pausing. GamePlay
 * supplies the activity, the state waits and the key presses. GameLogic.gl is the game state the
 * test thread reads while the game runs.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.ixrotix.ActivityWKZ2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import tool.Util;

public class GameCanvasTest extends GamePlay {

	@Test
	public void gameReachesTheMainMenuWhereRightMovesTheChoice() throws InterruptedException {
		game = Robolectric.buildActivity(ActivityWKZ2.class).setup();
		waitForState(GameData.GAME_SOUND_SWITCH);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		waitForState(GameData.GAME_MENU);
		assertEquals(0, GameLogic.gl.menuIndex);

		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		// menuIndex can change after press returns, so it is polled every 20 ms for up to 1 s.
		for (int i = 0; i < 50 && GameLogic.gl.menuIndex == 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(1, GameLogic.gl.menuIndex);
	}

	@Test
	public void aNewGameAfterPlayingStoresItsMissionsFresh() throws InterruptedException {
		toMenu();
		// a side mission of the game played before, done
		GameLogic.gl.lateral[0][0] = 3;
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		waitForState(GameData.GAME_INTRO);
		// Reading record 13 from the store shows what the new game saved rather than what is in
		// memory. The 3 set above must not survive.
		Util.openStore(GameData.storeName, 50);
		byte[] lateral = Util.getBytesData(13);
		Util.closeStore();
		assertEquals(0, lateral[0]);
	}

	@Test
	public void exitFromTheMenuEndsTheActivity() throws InterruptedException {
		toMenu();
		// Three presses of right from choice 0 reach the exit choice, and center selects it.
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
		// Pausing the activity sets the canvas's gamePause. After resume, center leaves both the
		// pause and the state as they were, and only back clears the pause.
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
}
