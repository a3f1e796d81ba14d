package main;

import tool.Vector;

/**
 * The fight scene of the current fightID and sceneID: its map, walkable box, plot NPCs, mini map
 * and shake. It is made at load step 1, before any fight, so the constructor loads nothing.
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
	boolean fightMiniMap;
	short miniMapX, miniMapY;
	int miniMapW, miniMapH;
	int heroc, heror;
	int mapCellW, mapCellH;
	boolean[] isCue;
	boolean aa;

	public GameFightScene(GameLogic l) {
		logic = l;
	}

	// The scene's loading, update and hints come with the fight itself.
	void loadFightScene() {
	}

	void loadMapInfo() {
	}

	void initGutNpc() {
	}

	void initCue() {
	}

	void setShake(int type) {
	}

	void setMiniMapPos() {
	}

	void fightUpDate() {
	}

	/** Safe to call when no fight was loaded */
	void freeGutNpc() {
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
}
