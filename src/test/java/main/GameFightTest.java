/*
 * Plays fight 13 from a new game: hitting an enemy until it dies and drops money, dying into the
 * revive purchase answered unpaid, and leaving scenes through doors. newGameIntoTheFight presses
 * through the intro to scene 9 and its opening talk. walkOutRight puts the player near the right
 * edge and holds right until the scene fades. l holds GameLogic.gl for the helpers.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

public class GameFightTest extends GamePlay {

	private GameLogic l;

	@Test
	public void aHitLowersAnEnemysLifeAndAKilledEnemyLeavesMoney() throws InterruptedException {
		newGameIntoTheFight();
		GameEnemy e = l.manager.enemy[0];
		GamePlayer p = l.manager.player;
		boolean hit = false;
		for (int i = 0; i < 60 && e.nonceLife > 0; i++) {
			// The enemy is moved 50 px in front of the player, on the side the player faces,
			// before every press, so each attack can reach it even after it moves.
			e.x = p.face ? p.x - 50 : p.x + 50;
			e.z = p.z;
			press(KeyEvent.KEYCODE_5);
			// hit records any drop below full life. The loop stops when nonceLife reaches 0 or
			// after 60 presses.
			hit |= e.nonceLife < e.life;
		}
		assertTrue(hit);
		assertEquals(0, e.nonceLife);
		boolean money = false;
		// The drop appears later, so the item slots are scanned every 50 ms for up to 5 s for a
		// live item with itemID 18.
		for (int i = 0; i < 100 && !money; i++) {
			Thread.sleep(50);
			for (int j = 0; j < l.item.length; j++) {
				money |= l.item[j].isBeing && l.item[j].itemID == 18;
			}
		}
		assertTrue(money);
	}

	@Test
	public void deathAsksForTheReviveAndTheUnpaidAnswerReturnsToCity0() throws InterruptedException {
		newGameIntoTheFight();
		// Setting playerDynamicDatas[2] to 0 must bring up the revive prompt with buyType 2.
		l.manager.player.playerDynamicDatas[2] = 0;
		waitForState(GameData.GAME_SMS);
		assertEquals(2, l.buyType);
		press(KeyEvent.KEYCODE_MENU);
		answerUnpaid();
		assertEquals(2, l.sendSms);
		press(KeyEvent.KEYCODE_MENU);
		waitForState(GameData.GAME_CITY);
		assertEquals(0, l.cityID);
	}

	@Test
	public void aDoorLeadsToTheNextSceneAndOneWithANegativeTargetToCity0() throws InterruptedException {
		newGameIntoTheFight();
		walkOutRight();
		// After the first door, the test waits for scene 10's fight with its event playing, then
		// presses 5 until the event ends.
		for (int i = 0; i < 100 && !(l.gameState == GameData.GAME_FIGHT && l.event.isEventPlaying); i++) {
			Thread.sleep(50);
		}
		assertEquals(10, l.sceneID);
		while (l.event.isEventPlaying) {
			press(KeyEvent.KEYCODE_5);
		}
		walkOutRight();
		// The door on the right of scene 10 must lead to city 0.
		waitForState(GameData.GAME_CITY);
		assertEquals(0, l.cityID);
	}

	/** Main menu, new game, the intro's pages, then fight 13 scene 9 with its opening talk done */
	private void newGameIntoTheFight() throws InterruptedException {
		toMenu();
		l = GameLogic.gl;
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		// Each press of 5 moves the intro on a page, with up to 80 presses before the fight must
		// have begun.
		for (int i = 0; i < 80 && l.gameState != GameData.GAME_FIGHT; i++) {
			press(KeyEvent.KEYCODE_5);
		}
		assertEquals(GameData.GAME_FIGHT, l.gameState);
		assertEquals(13, l.fightID);
		assertEquals(9, l.sceneID);
		for (int i = 0; i < 20 && l.event.isEventPlaying; i++) {
			press(KeyEvent.KEYCODE_5);
		}
		assertFalse(l.event.isEventPlaying);
	}

	/** From near the right edge, right is held until the door fades the scene out */
	private void walkOutRight() throws InterruptedException {
		// x 1220, z 260 is near the right edge. Right is held until isGradual turns true, for at
		// most 2 s, and is released before the check.
		l.manager.player.x = 1220;
		l.manager.player.z = 260;
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		for (int i = 0; i < 100 && !l.isGradual; i++) {
			Thread.sleep(20);
		}
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(l.isGradual);
	}
}
