/*
 * Base of the game tests, run by MidpTestRunner so the javax.microedition port loads inside the
 * sandbox. Subclasses set game through toMenu or buildActivity, and stop tears it down after each
 * test. waitForState polls GameLogic.gl, which can still be null while the game starts, and idles
 * the main looper each round for up to 10 s. answerUnpaid finishes a purchase the game started
 * through the pay SDK's real screen.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.ixrotix.ActivityWKZ2;

import cwa.zy.superPaySdk.ActivitySuperPaySDK;

import javax.microedition.MidpTestRunner;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the game's tests share: the running game, its end, a wait for a state and a key press */
@RunWith(MidpTestRunner.class)
public abstract class GamePlay {

	protected ActivityController<ActivityWKZ2> game;

	@After
	public void stop() {
		// The full lifecycle runs down to destroy, so the next test starts with a new activity.
		game.pause().stop().destroy();
	}

	protected void waitForState(byte state) throws InterruptedException {
		// gl is checked for null before gameState is read. 500 rounds of 20 ms give the game up to
		// 10 s.
		for (int i = 0; i < 500 && (GameLogic.gl == null || GameLogic.gl.gameState != state); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(state, GameLogic.gl.gameState);
	}

	/** Starts the game and turns the music off, on to the main menu */
	protected void toMenu() throws InterruptedException {
		game = Robolectric.buildActivity(ActivityWKZ2.class).setup();
		waitForState(GameData.GAME_SOUND_SWITCH);
		press(KeyEvent.KEYCODE_BACK);
		waitForState(GameData.GAME_MENU);
	}

	/** Down and up a frame apart, as a player presses */
	protected void press(int keyCode) throws InterruptedException {
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		Thread.sleep(100);
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		// The sleep after the up event keeps the next press from landing in the same frame.
		Thread.sleep(100);
	}

	/** The pay SDK's own screen for the purchase the game started: with no pay app it can only fail, and closing it answers unpaid */
	protected void answerUnpaid() throws InterruptedException {
		Intent pay = null;
		// The pay screen's start request is polled every 20 ms for up to 1 s after the game asks
		// for it.
		for (int i = 0; i < 50 && pay == null; i++) {
			Thread.sleep(20);
			pay = shadowOf(game.get()).getNextStartedActivity();
		}
		ActivityController<ActivitySuperPaySDK> sdk = Robolectric.buildActivity(ActivitySuperPaySDK.class, pay)
				.setup();
		// Idling shows the failure dialog. Its negative button sends the unpaid result back to the
		// game, and the screen is then destroyed.
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		ShadowLooper.idleMainLooper();
		sdk.pause().stop().destroy();
	}
}
