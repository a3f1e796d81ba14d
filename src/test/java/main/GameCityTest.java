/*
 * Plays city scenes through touches and keys: walking a tapped path, saving and continuing,
 * equipping, trading, dispart and refine, the task-7 gate's purchase prompt, and the camera's
 * bounds and a long pan. Each test starts with newGameIntoCity, which drops a new game into a
 * chosen city the way leaving a fight does, and keeps GameLogic.gl in l. Taps are given in 640x360
 * screen points and scaled to the view. Waits poll fields of l that the game changes between
 * frames.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotix.ActivityWKZ2;

import cwa.zy.superPaySdk.SuperToolPayResultObject;

import org.junit.Test;

public class GameCityTest extends GamePlay {

	/**
	 * The current test's game state, set by newGameIntoCity before any helper reads it.
	 */
	private GameLogic l;

	@Test
	public void aTapWalksThePathAndContinueLoadsTheSave() throws InterruptedException {
		newGameIntoCity(0, 0);
		GamePlayer p = l.manager.player;
		// tile (7, 9) lies beyond the mountains west of the player, at (16, 2)
		tap(7 * 24 + 12 - l.c.CameraX, 9 * 24 + 12 - l.c.CameraY);
		// isFeel turns true once a path is found and walking starts, so the path can be read after
		// this loop.
		for (int i = 0; i < 20 && !p.isFeel; i++) {
			Thread.sleep(20);
		}
		int[][] path = p.feelPath;
		assertNotNull(path);
		// 9 + 7 is the tile distance from (16, 2) to (7, 9), so a longer path shows the walk goes
		// round the mountains.
		assertTrue(path.length > 9 + 7);
		// The walk may take up to 4 s. When isFeel clears, the player must stand on the path's
		// last point inside tile (7, 9).
		for (int i = 0; i < 200 && p.isFeel; i++) {
			Thread.sleep(20);
		}
		assertEquals(path[path.length - 1][0], p.x);
		assertEquals(path[path.length - 1][1], p.z);
		assertEquals(7, p.x / 24);
		assertEquals(9, p.z / 24);

		// Money and a dynamic stat are changed before saving, so the continued game can be told
		// apart from a fresh one.
		l.money = 1234;
		p.playerDynamicDatas[0] = 3;
		// The top-right button opens the system menu, and the second tap must reach
		// GAME_LEFT_SOFT.
		tap(610, 25);
		tap(566, 36);
		assertEquals(GameData.GAME_LEFT_SOFT, l.gameState);
		// This tap saves. The loop waits for isSaving and frameCue to clear, for up to 3 s.
		tap(320, 153);
		for (int i = 0; i < 150 && (l.isSaving || l.frameCue); i++) {
			Thread.sleep(20);
		}
		// Money is set to 1 after the save, so only loading the save can bring 1234 back.
		l.money = 1;
		tap(320, 261);
		assertEquals(GameData.GAME_ISEXIT, l.gameState);
		// Confirming the exit prompt returns to the main menu.
		tap(240, 190);
		waitForState(GameData.GAME_MENU);
		// past the slide of the menu's new choice, which takes no input
		Thread.sleep(300);
		// Continue loads the save into city 0 with the money, stat and tile column set before
		// saving.
		tap(322, 320);
		waitForState(GameData.GAME_CITY);
		assertEquals(0, l.cityID);
		assertEquals(1234, l.money);
		assertEquals(3, l.manager.player.playerDynamicDatas[0]);
		assertEquals(7, l.manager.player.x / 24);
	}

	@Test
	public void equippingAWeaponChangesTheAttack() throws InterruptedException {
		newGameIntoCity(0, 4);
		GamePlayer p = l.manager.player;
		// A hand-made weapon is added as one item, so it becomes the first equipment that can be
		// chosen.
		GameItem gift = new GameItem();
		gift.itemID = 0;
		gift.attribute = 2;
		gift.isAut = true;
		l.addItem(gift, 1);
		// att is kept from before equipping so the change can be seen afterwards.
		int att = p.att;
		// The taps go system menu, equipment screen, its choice list, the item's data and confirm,
		// and each state is checked along the way.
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
		// Equipping takes att from the preview's fourth value.
		assertEquals(p.previewData[3], p.att);
	}

	@Test
	public void buyingLowersTheMoneyAndAddsTheItemSellingDoesTheReverse() throws InterruptedException {
		newGameIntoCity(1, 6);
		talkTo(492, KeyEvent.KEYCODE_DPAD_RIGHT, GameData.GAME_SHOP);
		// Money is set after the shop has opened, so the purchase starts from a known 1000.
		l.money = 1000;
		int peaches = l.getItemNums((byte) 19);
		// 仙桃, 50 a piece, two of them
		tap(240, 139);
		assertTrue(l.isTrade);
		tap(378, 191);
		// Confirming two at 50 each leaves 1000 − 100 = 900 and adds two peaches.
		tap(230, 325);
		assertEquals(900, l.money);
		assertEquals(peaches + 2, l.getItemNums((byte) 19));
		waitForCue();
		// The selling side lists itemVector, one row per 37 px from y 102, so the peaches' index
		// gives the row to tap.
		tap(365, 50);
		int i = l.getItemIsBe((byte) 19);
		GameItem it = (GameItem) l.itemVector.elementAt(i);
		tap(240, 102 + 37 * i);
		tap(230, 325);
		// Selling one returns its sellPrice and leaves one more peach than at the start.
		assertEquals(900 + it.sellPrice, l.money);
		assertEquals(peaches + 1, l.getItemNums((byte) 19));
	}

	@Test
	public void dispartTurnsGearIntoStuffAndRefineNeedsStuffAndMoney() throws InterruptedException {
		newGameIntoCity(1, 7);
		// Quality 2 gear is made by hand so the dispart has something to break.
		GameItem gear = new GameItem();
		gear.quality = 2;
		gear.attribute = 1;
		gear.isAut = true;
		l.addItem(gear, 1);
		talkTo(156, KeyEvent.KEYCODE_DPAD_LEFT, GameData.GAME_DEALER);
		tap(319, 149);
		tap(254, 108);
		assertTrue(l.isDispart);
		// The dispart plays a cartoon. The test waits up to 2 s for dispartStep 2 before
		// confirming.
		tap(260, 200);
		assertEquals(GameData.GAME_DISPART_CARTOON, l.gameState);
		for (int i = 0; i < 100 && l.dispartStep != 2; i++) {
			Thread.sleep(20);
		}
		tap(230, 325);
		assertEquals(GameData.GAME_DISPART, l.gameState);
		// The gear must be gone, leaving at least 4 of item 55 and fewer than 2 of item 56. Item
		// 56 is therefore short when the refine below is first tried.
		assertEquals(-1, l.itemVector.indexOf(gear));
		assertTrue(l.getItemNums((byte) 55) >= 4);
		assertTrue(l.getItemNums((byte) 56) < 2);

		// 生铁棍 of the first floor needs 云石×4, 玄铁石×2 and 100
		tap(410, 325);
		tap(319, 193);
		tap(269, 122);
		assertEquals(GameData.GAME_REFINE_LIST, l.gameState);
		// With item 56 short and 99 money, confirming shows frame type 28.
		l.money = 99;
		tap(230, 325);
		assertEquals(28, l.frameType);
		waitForCue();
		GameItem stuff = new GameItem();
		stuff.itemID = 56;
		l.addItem(stuff, 2);
		// The counts are read after two of item 56 have been added, so the drops of 4 and 2 are
		// measured from here.
		int stones = l.getItemNums((byte) 55), iron = l.getItemNums((byte) 56);
		tap(230, 325);
		// With the stuff present but money still 99, the prompt becomes frame type 17.
		assertEquals(17, l.frameType);
		waitForCue();
		l.money = 1000;
		tap(230, 325);
		assertEquals(GameData.GAME_RESULT, l.gameState);
		// 1000 − 100 = 900, and the refined item, id 0, is added to itemVector.
		assertEquals(900, l.money);
		assertEquals(stones - 4, l.getItemNums((byte) 55));
		assertEquals(iron - 2, l.getItemNums((byte) 56));
		assertEquals(0, l.refineItem.itemID);
		// the first refine of a kind gives quality 3
		assertEquals(3, l.refineItem.quality);
		assertTrue(l.itemVector.indexOf(l.refineItem) >= 0);
	}

	@Test
	public void theTask7DoorAsksForTheFullVersionAndOnlyAPaidAnswerOpensIt() throws InterruptedException {
		newGameIntoCity(1, 7);
		// the town's north gate, to city 0
		holdUpUntil(GameData.GAME_SMS);
		assertEquals(0, l.buyType);
		// The first MENU starts the purchase and answerUnpaid ends it unpaid, which must leave
		// sendSms at 2. The second MENU leaves the prompt.
		press(KeyEvent.KEYCODE_MENU);
		answerUnpaid();
		assertEquals(2, l.sendSms);
		press(KeyEvent.KEYCODE_MENU);
		waitForState(GameData.GAME_LOADING);
		waitForState(GameData.GAME_CITY);
		// Unpaid, the load brings the player back to city 1 and bit 0 of smsNote stays clear.
		assertEquals(1, l.cityID);
		assertEquals(0, l.smsNote & 1);

		holdUpUntil(GameData.GAME_SMS);
		press(KeyEvent.KEYCODE_MENU);
		// The paid answer goes straight to the game's callback with the first pay point's id, as
		// the pay screen would send it, and must set bit 0 of smsNote.
		l.suterToolPayCallback(new SuperToolPayResultObject(ActivityWKZ2.zhifudian_ID[0], true, false));
		assertEquals(1, l.smsNote & 1);
		press(KeyEvent.KEYCODE_MENU);
		// Walking up again now loads city 0 through the gate.
		holdUpUntil(GameData.GAME_LOADING);
		waitForState(GameData.GAME_CITY);
		assertEquals(0, l.cityID);
		waitForCue();
		// the full version opens the super shop (the system menu's 商城)
		tap(610, 25);
		tap(566, 36);
		tap(320, 117);
		assertEquals(GameData.GAME_SUPER_SHOP, l.gameState);
	}

	@Test
	public void theBureausCameraKeepsToItsMapAndAPanOver127TicksEnds() throws InterruptedException {
		// the bureau is 27 tiles, 648 px wide
		newGameIntoCity(6, 5);
		// At x 24 the camera stays at 0. At 620 it stops at 648 − 640 = 8, the map's right edge.
		// The 300 ms sleeps let frames move the camera.
		l.manager.player.x = 24;
		Thread.sleep(300);
		assertEquals(0, l.c.CameraX);
		l.manager.player.x = 620;
		Thread.sleep(300);
		assertEquals(648 - 640, l.c.CameraX);

		// an event on arrival in city 6 whose one step pans the camera over 200 ticks
		l.event.eventData = new byte[][][] { { { 7, 6 }, { 10, 0, 0, (byte) 200 } } };
		// Bit 0 of eventRPGState[6] is set when the event has run. isRPGEventPlaying being false
		// then shows the 200-tick pan ended.
		for (int i = 0; i < 50 && (l.event.eventRPGState[6] & 1) == 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(1, l.event.eventRPGState[6] & 1);
		assertFalse(GameEvent.isRPGEventPlaying);
	}

	/** From x beside an NPC of the town's bottom row, walks to it and talks until the state */
	private void talkTo(int x, int key, byte state) throws InterruptedException {
		// z 360 puts the player on the bottom row. The key is held 300 ms to walk into the NPC,
		// then up to five presses of 5 talk on until the state appears.
		l.manager.player.x = x;
		l.manager.player.z = 360;
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		Thread.sleep(300);
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		for (int i = 0; i < 5 && l.gameState != state; i++) {
			press(KeyEvent.KEYCODE_5);
		}
		assertEquals(state, l.gameState);
	}

	private void holdUpUntil(byte state) throws InterruptedException {
		// Up stays down while the state is polled for up to 2 s, and it is released before the
		// assertion, so no key is left held.
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		for (int i = 0; i < 100 && l.gameState != state; i++) {
			Thread.sleep(20);
		}
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(state, l.gameState);
	}

	private void waitForCue() throws InterruptedException {
		// Waits up to 2 s for the fade and the message cue to end. It does not fail when they
		// don't.
		for (int i = 0; i < 100 && (l.isGradual || l.frameCue); i++) {
			Thread.sleep(20);
		}
	}

	/**
	 * Menu, new game, and from the intro into a city the way a fight's last door leaves: task
	 * is the story task the fight left
	 */
	private void newGameIntoCity(int city, int task) throws InterruptedException {
		toMenu();
		l = GameLogic.gl;
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		waitForState(GameData.GAME_INTRO);
		// These fields are set while the intro runs, so that its end loads the city as if fight
		// 13's last door had been passed with the given task.
		l.nowTaskId = (byte) task;
		l.fightID = 13;
		l.sceneID = -1;
		l.cityID = (byte) city;
		l.loadIndex = 5;
		l.darkle = true;
		l.isGradual = true;
		waitForState(GameData.GAME_CITY);
		// Waits up to 2.5 s for the fade-in and cue, so the first tap of a test is not lost to
		// them.
		for (int i = 0; i < 50 && (l.isGradual || l.frameCue); i++) {
			Thread.sleep(50);
		}
	}

	/** A touch at a point of the 640x360 screen, held 100 ms, and a frame after it */
	private void tap(int x, int y) throws InterruptedException {
		// The content view's first child is the game's view. Its size may not be 640x360, so
		// points are scaled: on a 1280x720 view, (320, 180) becomes (640, 360).
		View v = ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
		float sx = v.getWidth() / 640f, sy = v.getHeight() / 360f;
		long now = SystemClock.uptimeMillis();
		// Both events share the down time. The up comes 100 ms later, and the final 200 ms lets
		// the game handle the touch in a frame.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * sx, y * sy, 0));
		Thread.sleep(100);
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x * sx, y * sy, 0));
		Thread.sleep(200);
	}
}
