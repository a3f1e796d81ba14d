package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotix.ActivityWKZ2;

import javax.microedition.MidpTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(MidpTestRunner.class)
public class GameCityTest {

	private ActivityController<ActivityWKZ2> game;
	private GameLogic l;

	@After
	public void stop() {
		game.pause().stop().destroy();
	}

	@Test
	public void aTapWalksThePathAndContinueLoadsTheSave() throws InterruptedException {
		newGameIntoCity0(0);
		GamePlayer p = l.manager.player;
		// tile (7, 9) lies beyond the mountains west of the player, at (16, 2)
		tap(7 * 24 + 12 - l.c.CameraX, 9 * 24 + 12 - l.c.CameraY);
		for (int i = 0; i < 20 && !p.isFeel; i++) {
			Thread.sleep(20);
		}
		int[][] path = p.feelPath;
		assertNotNull(path);
		assertTrue(path.length > 9 + 7);
		for (int i = 0; i < 200 && p.isFeel; i++) {
			Thread.sleep(20);
		}
		assertEquals(path[path.length - 1][0], p.x);
		assertEquals(path[path.length - 1][1], p.z);
		assertEquals(7, p.x / 24);
		assertEquals(9, p.z / 24);

		l.money = 1234;
		p.playerDynamicDatas[0] = 3;
		tap(610, 25);
		tap(566, 36);
		assertEquals(GameData.GAME_LEFT_SOFT, l.gameState);
		tap(320, 153);
		for (int i = 0; i < 150 && (l.isSaving || l.frameCue); i++) {
			Thread.sleep(20);
		}
		l.money = 1;
		tap(320, 261);
		assertEquals(GameData.GAME_ISEXIT, l.gameState);
		tap(240, 190);
		waitForState(GameData.GAME_MENU);
		// past the slide of the menu's new choice, which takes no input
		Thread.sleep(300);
		tap(322, 320);
		waitForState(GameData.GAME_CITY);
		assertEquals(0, l.cityID);
		assertEquals(1234, l.money);
		assertEquals(3, l.manager.player.playerDynamicDatas[0]);
		assertEquals(7, l.manager.player.x / 24);
	}

	@Test
	public void equippingAWeaponChangesTheAttack() throws InterruptedException {
		newGameIntoCity0(4);
		GamePlayer p = l.manager.player;
		GameItem gift = new GameItem();
		gift.itemID = 0;
		gift.attribute = 2;
		gift.isAut = true;
		l.addItem(gift, 1);
		int att = p.att;
		tap(610, 25);
		tap(364, 36);
		assertEquals(GameData.GAME_FURNISHMENT, l.gameState);
		tap(269, 122);
		assertEquals(GameData.GAME_FURNISHMENT_CHOICE, l.gameState);
		tap(254, 108);
		assertEquals(GameData.GAME_FURNISHMENT_DATA, l.gameState);
		tap(230, 325);
		assertEquals(GameData.GAME_FURNISHMENT, l.gameState);
		assertEquals(gift, p.equipVector.elementAt(0));
		assertNotEquals(att, p.att);
		assertEquals(p.previewData[3], p.att);
	}

	/**
	 * Menu, new game, and from the intro into city 0 the way a fight's last door leaves: task
	 * is the story task the fight left
	 */
	private void newGameIntoCity0(int task) throws InterruptedException {
		game = Robolectric.buildActivity(ActivityWKZ2.class).setup();
		waitForState(GameData.GAME_SOUND_SWITCH);
		press(KeyEvent.KEYCODE_BACK);
		waitForState(GameData.GAME_MENU);
		l = GameLogic.gl;
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		waitForState(GameData.GAME_INTRO);
		l.nowTaskId = (byte) task;
		l.fightID = 13;
		l.sceneID = -1;
		l.cityID = 0;
		l.loadIndex = 5;
		l.darkle = true;
		l.isGradual = true;
		waitForState(GameData.GAME_CITY);
		for (int i = 0; i < 50 && (l.isGradual || l.frameCue); i++) {
			Thread.sleep(50);
		}
	}

	private void waitForState(byte state) throws InterruptedException {
		for (int i = 0; i < 500 && (GameLogic.gl == null || GameLogic.gl.gameState != state); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(state, GameLogic.gl.gameState);
	}

	private void press(int keyCode) throws InterruptedException {
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		Thread.sleep(100);
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		Thread.sleep(100);
	}

	/** A touch at a point of the 640x360 screen, held 100 ms, and a frame after it */
	private void tap(int x, int y) throws InterruptedException {
		View v = ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
		float sx = v.getWidth() / 640f, sy = v.getHeight() / 360f;
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * sx, y * sy, 0));
		Thread.sleep(100);
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x * sx, y * sy, 0));
		Thread.sleep(200);
	}
}
