/*
 * Runs one fight scene of the current fightID and sceneID. loadFightScene reads its tiles and map.
 * initGutNpc and initCue must run before the first fightUpDate or drawFight, because both read
 * npcF and isCue without null checks. Each frame, fightUpDate advances events, roles and effects
 * unless a skill pause is counting down. drawFight then paints the shaken world, followed by the
 * unshaken HUD, mini map and key cue. The scene shares logic's map fields, camera and the
 * manager's roleVector with the rest of the game, and the free methods take its entries back out.
 */
package main;

import javax.microedition.lcdui.Graphics;

import tool.Camera;
import tool.Control;
import tool.Sprite;
import tool.ToLoad;
import tool.Util;
import tool.Vector;

/**
 * The fight scene of the current fightID and sceneID: its map, walkable box, plot NPCs, mini map
 * and shake. It is made at load step 1, before any fight, so the constructor loads nothing.
 * The tiles of a fight are /fightscene/(mapIndex)/0..2.png and the map of a scene is
 * /fightscene/datas/(fightID)/m(sceneID).data, read by ToLoad.readFMapData: mapinfo is the
 * width and height in pixels and the scene's column and row on the mini map, the layers are
 * drawn by GameCanvas.drawLayer, and the first box is the walkable box.
 */
public class GameFightScene {
	GameLogic logic;
	/** Walkable box of the scene: x, z, width, depth */
	short[] s_collideData;
	/** Plot NPCs, indexed by the event rows */
	GameRole[] npcF;
	/** Plot objects (effects, projectiles) drawn and updated while an event plays */
	Vector gutVector = new Vector();
	/**
	 * Map and music set per fightID by the place's terrain: 0 mountain, 1 forest, 2 river, 3
	 * ridge, 4 other; the fight music is /datas/(mapIndex+2).mid.
	 */
	byte[] mapIndex = { 0, 1, 0, 4, 0, 4, 0, 3, 2, 2, 2, 4, 0, 4, 2, 3, 1, 0 };
	/**
	 * When true, drawFight ends with the mini map over the HUD; freeFihgtScene sets it back to
	 * false.
	 */
	boolean fightMiniMap;
	/** Screen offset of the mini map, scrolled by miniMapW and miniMapH each way */
	short miniMapX, miniMapY;
	/**
	 * One scroll step is two cells wide (240 = 2 * 120) or two cells high (120 = 2 * 60).
	 */
	int miniMapW = 240, miniMapH = 120;
	/** The scene's cell on the mini map, and the cell size */
	int heroc, heror;
	/**
	 * Each cell is filled 4 pixels smaller than this, so neighbouring cells keep a gap.
	 */
	int mapCellW = 120, mapCellH = 60;
	/** [0]: life fell below three fifths, so the potion hint shows */
	boolean[] isCue;
	/** A boss's death event waits: the alarm flashes */
	boolean alarm;
	/** Frames of screen shake left, and its size */
	private int shakeTime, shakeSize;

	/**
	 * Labels are indexed like Control.pointerArea[10] and BUTTON_IMAGES, whose entries index
	 * logic.fightImage.
	 */
	private static final String[] BUTTONS = { "菜单", "变身", "技能3", "技能1", "喝药", "攻击" };
	private static final byte[] BUTTON_IMAGES = { 5, 3, 2, 2, 4, 1 };
	private static final String[] RSOFT = { "状态", "装备", "背包", "任务", "信件", "系统", "地图", "返回" };

	public GameFightScene(GameLogic l) {
		logic = l;
	}

	/** The tiles of this fight, and the map of the scene; the city's roles leave the lists */
	void loadFightScene() {
		// Roles of the previous map must leave roleVector, because drawFight and the manager's
		// updates walk it every frame.
		logic.manager.roleVector.removeAllElements();
		gutVector.removeAllElements();
		// mapIndex has 18 entries, so fightID must be 0..17; three images are loaded from that
		// folder.
		logic.mapImage = Util.createImages("/fightscene/" + mapIndex[logic.fightID], 3);
		loadMapInfo();
	}

	void loadMapInfo() {
		// The ToLoad statics are copied into logic and into this object before ToLoad.clearMapData
		// runs, so these lines must keep this order.
		ToLoad.readFMapData("/fightscene/datas/" + logic.fightID + "/m" + logic.sceneID + ".data");
		logic.mapData = ToLoad.mapdata;
		logic.mapType = ToLoad.maptype;
		logic.modulesData = ToLoad.modulesdata;
		logic.backColor = ToLoad.backColor;
		logic.mapWidth = ToLoad.mapinfo[0];
		logic.mapHeight = ToLoad.mapinfo[1];
		heroc = ToLoad.mapinfo[2];
		heror = ToLoad.mapinfo[3];
		s_collideData = ToLoad.fcollidedata[0];
		ToLoad.clearMapData();
		// The world becomes the new map's size, and the camera is re-clamped at its current
		// position so it cannot stay past a smaller map's edge.
		logic.c.setWorld(0, 0, logic.mapWidth, logic.mapHeight);
		logic.c.setCameraPosition(logic.c.CameraX, logic.c.CameraY);
	}

	/** One NPC per row of the event file: id (its actions), x, z, face (2 = true), first action */
	void initGutNpc() {
		// Freeing first keeps a second call from leaving the previous NPCs in roleVector.
		freeGutNpc();
		GameSpriteManager m = logic.manager;
		short[][] d = logic.event.fnpcData;
		npcF = new GameRole[d.length];
		for (int i = 0; i < d.length; i++) {
			npcF[i] = new GameRole(logic);
			npcF[i].id = (byte) d[i][0];
			npcF[i].setSprite(m.npcImage, m.npcModules, m.npcFrames, m.npcAtt, m.npcBea);
			// The row's id picks the action tables. Every NPC shares the manager's npc images and
			// the first abilities row, and stands at height 0.
			npcF[i].setActionData(m.Actions[d[i][0]]);
			npcF[i].setNextActionData(m.NextActions[d[i][0]]);
			npcF[i].setAbilitys(m.abilitys[0]);
			npcF[i].setPosition(d[i][1], 0, d[i][2]);
			npcF[i].face = d[i][3] == 2;
			npcF[i].setAction((byte) d[i][4], false, false);
			npcF[i].isDrawSprite = true;
			m.roleVector.addElement(npcF[i]);
		}
	}

	void initCue() {
		isCue = new boolean[1];
	}

	void setShake(int type) {
		// Type 0 gives 4 frames of 2 pixels and type 1 gives 6 frames of 4; drawFight alternates
		// the sign of the offset each frame.
		shakeTime = 4 + type * 2;
		shakeSize = 2 + type * 2;
	}

	void setMiniMapPos() {
		// Chosen so drawMiniMap puts the scene's cell at 262, 150 for any cell. For example, heroc
		// 2 gives miniMapX -40, and -40 + 240 + 62 = 262.
		miniMapX = (short) (200 - heroc * mapCellW);
		miniMapY = (short) (205 - heror * mapCellH);
	}

	/**
	 * Everything of a fight frame: the fight events, then roles, NPCs, effects, numbers, level-up,
	 * soul orbs, emotes and drops. A skill's pause (pauseLoop) stops it while the screen darkens.
	 */
	void fightUpDate() {
		GameSpriteManager m = logic.manager;
		// While a skill pause counts down, only Alpha moves: from 0 it reaches 150 after five
		// frames of +30, and shakeTime is held.
		if (logic.pauseLoop > 0) {
			logic.pauseLoop--;
			if (logic.Alpha < 150) {
				logic.Alpha += 30;
			}
			return;
		}
		// Events first: a door taken below starts the fade, which stops this update from then on
		if (!logic.canvas.isDialog && !logic.canvas.isPhiz && !logic.canvas.isBodyUp
				&& logic.event.feventData != null) {
			// Events wait during a dialog, an emote or a body-up, and never run when the scene has
			// no event data.
			logic.event.eventProcess(m.player);
		}
		m.roleUpDate();
		// npcF must already be set by initGutNpc, since it is walked without a null check.
		for (int i = 0; i < npcF.length; i++) {
			npcF[i].actorUpDate();
		}
		m.effectUpDate();
		m.damageUpdate();
		m.showUpDate();
		m.upgradeUpDate();
		m.warUpDate();
		m.phizUpDate();
		logic.itemUpDate();
		m.player.cordialUpDate();
		// The countdown runs here while drawFight reads it, so the screen settles after shakeTime
		// frames.
		if (shakeTime > 0) {
			shakeTime--;
		}
	}

	/** Safe to call when no fight was loaded */
	void freeGutNpc() {
		// With npcF null there is nothing to remove; otherwise each NPC leaves both roleVector and
		// gutVector.
		if (npcF != null) {
			for (int i = 0; i < npcF.length; i++) {
				if (npcF[i] != null) {
					logic.manager.roleVector.removeElement(npcF[i]);
					gutVector.removeElement(npcF[i]);
				}
			}
			npcF = null;
		}
	}

	/** Safe to call when no fight was loaded */
	void freeFihgtScene() {
		s_collideData = null;
		fightMiniMap = false;
		gutVector.removeAllElements();
	}

	/**
	 * The scene (shaken): back colour, layer 0, the roles by depth with the plot effects, layer 1
	 * over them, numbers and texts; then on the screen the HUD, combo, mini map, key cue and the
	 * body-up.
	 */
	void drawFight() {
		GameCanvas cv = logic.canvas;
		GameSpriteManager m = logic.manager;
		Camera c = logic.c;
		Graphics g = cv.g;
		// The world is offset by +shakeSize on even counts and -shakeSize on odd ones, so it
		// jiggles. The offset returns to 0 before the screen elements are drawn.
		c.setCameraPositionInScreen(shakeTime > 0 ? (shakeTime % 2 == 0 ? shakeSize : -shakeSize) : 0, 0);
		cv.fillBack();
		cv.drawLayer(0);
		// Entries are drawn in roleVector's order, each by its type; a role's shadow comes first
		// so the role covers it.
		for (int i = 0; i < m.roleVector.length; i++) {
			Object o = m.roleVector.elementAt(i);
			if (o instanceof GameRole) {
				GameRole r = (GameRole) o;
				if (r.shadowAble && r.isDrawSprite) {
					m.drawShadow(c, r.x, r.y, r.z, r.cr, r.cl);
				}
				r.drawActor(c);
			} else if (o instanceof Effect) {
				m.drawEffect((Effect) o);
			} else if (o instanceof GameItem) {
				m.drawItem((GameItem) o);
			} else if (o instanceof Sprite) {
				m.drawWar((Sprite) o);
			}
		}
		// Plot effects are drawn after all roles, so they sit over them but under layer 1.
		for (int i = 0; i < gutVector.length; i++) {
			if (gutVector.elementAt(i) instanceof Effect) {
				m.drawEffect((Effect) gutVector.elementAt(i));
			}
		}
		cv.drawLayer(1);
		m.drawDamage();
		m.drawShown(c);
		m.drawUpgrade();
		m.drawPhiz();
		c.setCameraPositionInScreen(0, 0);
		m.drawDark();
		// Flashes two frames on, two frames off.
		if (alarm && logic.counter % 4 < 2) {
			m.drawAlarm();
		}
		// During a skill pause the player is drawn a second time, so it shows over the darkening.
		if (logic.pauseLoop > 0) {
			cv.gradualChange();
			cv.drawCharge();
			m.player.drawActor(c);
		}
		drawHud(g, m.player);
		m.drawConnect(m.player);
		m.player.drawAbn();
		// Blinks six of every ten frames while life is below three fifths of the maximum; with
		// life 500, it shows below 300.
		if (isCue[0] && m.player.playerDynamicDatas[2] < m.player.life * 3 / 5 && logic.counter % 10 < 6) {
			c.drawDoubleString("生命危险！按7键喝药", 320, 96, 17, 0xffffff, 0xc00000);
		}
		if (fightMiniMap) {
			drawMiniMap(g, m.player);
		}
		if (cv.isCue) {
			drawKeyCue(g);
		}
		m.drawBodyUp();
	}

	/** Life (the part just healed grows from tempLife), rage, level and money; buttons and pad */
	private void drawHud(Graphics g, GamePlayer p) {
		GameCanvas cv = logic.canvas;
		int[] d = p.playerDynamicDatas;
		// tempLife drops to the current life at once but rises by a quarter of the gap, rounded
		// up. A gap of 20 gives +5, so healing fills in over a few frames.
		if (cv.tempLife > d[2]) {
			cv.tempLife = d[2];
		} else if (cv.tempLife < d[2]) {
			cv.tempLife += (d[2] - cv.tempLife + 3) / 4;
		}
		g.drawImage(logic.fightImage[0], 4, 4, 20);
		drawBar(g, 52, 8, 200, 12, d[2], p.life, 0x40e040);
		g.setColor(0xd02020);
		// Red covers the green bar up to tempLife, so the green visible beyond it is the part just
		// healed.
		g.fillRect(52, 8, Math.min(cv.tempLife, p.life) * 200 / p.life, 12);
		drawBar(g, 52, 24, 160, 8, d[3], p.dander, 0xe0c020);
		g.setColor(0xffffff);
		g.drawString("Lv" + d[0] + "  " + d[2] + "/" + p.life + "  金钱" + logic.money, 52, 36, 20);
		for (int i = 0; i < BUTTONS.length; i++) {
			int[] r = Control.pointerArea[10][i];
			// Anchor 3 centres the image on the button; the label, anchored 17, starts 9 pixels
			// above the centre.
			g.drawImage(logic.fightImage[BUTTON_IMAGES[i]], r[0] + r[2] / 2, r[1] + r[3] / 2, 3);
			g.setColor(0xffffff);
			g.drawString(BUTTONS[i], r[0] + r[2] / 2, r[1] + r[3] / 2 - 9, 17);
		}
		// Shows the sum of the counts of items 19 and 20.
		g.drawString("" + (logic.getItemNums((byte) 19) + logic.getItemNums((byte) 20)), 520, 338, 20);
		cv.drawPad();
		// The right-soft boxes are drawn 2 pixels narrower than their touch areas.
		if (p.isrightsoft) {
			for (int i = 0; i < RSOFT.length; i++) {
				int[] r = Control.pointerArea[36][i];
				g.setColor(0x203040);
				g.fillRect(r[0], r[1], r[2] - 2, r[3]);
				g.setColor(0xffffff);
				g.drawRect(r[0], r[1], r[2] - 2, r[3]);
				g.drawString(RSOFT[i], r[0] + r[2] / 2, r[1] + 15, 17);
			}
		}
	}

	private void drawBar(Graphics g, int x, int y, int w, int h, int value, int max, int color) {
		g.setColor(0x202020);
		g.fillRect(x, y, w, h);
		g.setColor(color);
		// The fill is clamped to the bar: value 150 of max 100 fills all of w, and a max of 0 or
		// less fills nothing.
		g.fillRect(x, y, max > 0 ? Math.min(value, max) * w / max : 0, h);
		g.setColor(0xffffff);
		g.drawRect(x, y, w, h);
	}

	/** The scene's cell with the player and enemies in it, and a cell beside it for each door */
	private void drawMiniMap(Graphics g, GamePlayer p) {
		g.setColor(0x101820);
		g.fillRect(40, 30, 560, 300);
		// With the offsets from setMiniMapPos this is 262, 150; scrolling moves it by miniMapW or
		// miniMapH.
		int x = miniMapX + heroc * mapCellW + 62;
		int y = miniMapY + heror * mapCellH - 55;
		short[][] doors = logic.event.doorData;
		for (int i = 0; i < doors.length; i++) {
			// Column 5 places the door's cell: 0 above, 1 below, 2 left, 3 right, and any other
			// value on the scene's own cell. A negative column 3 gets the fixed label; otherwise
			// the scene number is shown.
			int t = doors[i][5];
			int nx = x + (t == 2 ? -mapCellW : t == 3 ? mapCellW : 0);
			int ny = y + (t == 0 ? -mapCellH : t == 1 ? mapCellH : 0);
			g.setColor(0x405060);
			g.fillRect(nx, ny, mapCellW - 4, mapCellH - 4);
			g.setColor(0xffffff);
			g.drawString(doors[i][3] < 0 ? "出口" : "场景" + doors[i][3], nx + mapCellW / 2 - 2, ny + 18, 17);
		}
		g.setColor(0x608040);
		g.fillRect(x, y, mapCellW - 4, mapCellH - 4);
		g.setColor(0xff4040);
		for (int i = 0; i < logic.manager.enemy.length; i++) {
			GameEnemy e = logic.manager.enemy[i];
			if (e.isDrawSprite) {
				// Positions are scaled across the 116-pixel cell: x 480 on a 960-pixel map gives
				// 58.
				g.fillRect(x + e.x * (mapCellW - 4) / logic.mapWidth - 2, y + miniY(e.z) - 2, 4, 4);
			}
		}
		g.setColor(0xffff40);
		g.fillRect(x + p.x * (mapCellW - 4) / logic.mapWidth - 3, y + miniY(p.z) - 3, 6, 6);
		g.setColor(0xffffff);
		g.drawString("小地图  方向键移动  右软键关闭", 320, 300, 17);
	}

	private int miniY(int z) {
		// z is measured from the walkable box's near edge and scaled into the 56-pixel cell. With
		// box z 200 and depth 111, z 255 gives 55 * 56 / 112 = 27.
		return (z - s_collideData[1]) * (mapCellH - 4) / (s_collideData[3] + 1);
	}

	/** The prompted key blinks over its button (or mid-screen), with its name */
	private void drawKeyCue(Graphics g) {
		GameCanvas cv = logic.canvas;
		int x = 320, y = 200;
		// A button whose bit mask r[4] shares a bit with cueKey moves the cue; the last match
		// wins, otherwise the cue stays at 320, 200.
		for (int i = 0; i < Control.pointerArea[10].length; i++) {
			int[] r = Control.pointerArea[10][i];
			if ((r[4] & cv.cueKey) != 0) {
				x = r[0] + r[2] / 2;
				y = r[1] + r[3] / 2;
			}
		}
		// The frame follows counter around cueKeyAction[0], so the cue animates in a loop.
		cv.drawInterfaceItem(logic.cueKeyImage, logic.cueKeyModules, logic.cueKeyFrames, x, y,
				logic.cueKeyAction[0][logic.counter % logic.cueKeyAction[0].length]);
		String key = "确定键";
		// Only a cueKey equal to one of bits 0..9 gets a number label, so 128 gives 7; any other
		// value keeps the default label.
		for (int n = 0; n < 10; n++) {
			if (cv.cueKey == 1 << n) {
				key = n + "键";
			}
		}
		logic.c.drawDoubleString("请按" + key, 320, 120, 17, 0xffffff, 0x206020);
	}
}
