package main;

import android.content.Context;
import cwa.zy.superPaySdk.SuperToolCallbackInterface;

import javax.microedition.lcdui.Image;

import tool.Camera;
import tool.RDS;
import tool.Sound;
import tool.Util;
import tool.Vector;

/**
 * Holds the one shared instance through the static gl field, which is set at the end of the
 * constructor.
 */
public class GameLogic implements GameData,SuperToolCallbackInterface {
	public static GameLogic gl;
	Sound sound = new Sound();
	byte gameState = 3;
	boolean isSaving;
	private byte saveIndex;
	byte sceneID;
	RDS rds;
	RDS uiRds;
	GameCity city;
	GameSpriteManager manager;
	GameFightScene fight;
	GameEvent event;
	boolean darkle;
	boolean menuMoveing;
	boolean moveing;
	int step;
	byte counter;
	boolean identify;
	int consume;
	byte line;
	byte row;
	byte[][] phyMapData;
	short mapWidth;
	short mapHeight;
	int musicIndex;

	// Sets up the camera and shows the logo while loading starts
	public GameLogic(GameCanvas p_canvas, Camera p_c) {
		// The camera covers a 640x360 area anchored at the top-left of both the world and the
		// screen.
		canvas = p_canvas;
		c = p_c;
		loadingImage = Util.createImage("/loading.png");
		canvas.createLogo();
		c.setCameraSize(640, 360);
		c.setCameraPosition(0, 0);
		c.setCameraPositionInScreen(0, 0);
		gl = this;
	}

	private Context getApplicationContext() {
		return null;
	}

	public void soundUpdate() {
		if (canvas.gamePause) {
			sound.pauseMusic();
		} else {
			sound.playMusic();
		}
	}

	/**
	 * The timer is a byte, so the threshold of 43 (13*3+4) stays well below its 127 limit.
	 */
	private void logo1Update() {
		if (timer >= 13 * 3 + 4) 
			changeGameState1((byte) 1);
		// This increment runs after a state switch, so the next state starts counting at 1, not 0.
		timer++;
	}
	private void logo2Update() {
		timer ++;
		if(timer >= 20){
			// The logo is cleared and garbage collected before moving on to state 3.
			canvas.clearLogo();
			Util.gameGC();
			changeGameState1((byte) 3);
		}
	}

	private void init() {
	
		rds = new RDS(20);
		uiRds = new RDS(1);
		city = new GameCity(this);
		manager = new GameSpriteManager(this);
		manager.ai = new AI(this);
		fight = new GameFightScene(this);
		event = new GameEvent(this);
		
	}

	private void initObject() {
		manager.createRole();
		manager.createEffect();
		manager.player.initEquip();
		manager.createPhiz();
		createMenu();
		createDialogImage();
		initUI();
		createItem();
		createKeyCue();
		// These row sizes (9, 16, 21) match the row lengths of condition_lateral.
		lateral = new byte[3][];
		lateral[0] = new byte[9];
		lateral[1] = new byte[16];
		lateral[2] = new byte[21];
		// These row sizes (5, 14, 17) are half the row lengths of condition_adhoc (10, 28, 34),
		// one slot per value pair.
		adhoc = new byte[3][];
		adhoc[0] = new byte[5];
		adhoc[1] = new byte[14];
		adhoc[2] = new byte[17];
		// Runs last, after both arrays above are allocated.
		loadPlayOn();
	}

	private void initAbilitys() {
		manager.player.Abilitys = Util.readShortData4("/datas/abilitys.thumb");
		manager.abilitys = Util.readShortData3("/datas/abilitys_e.thumb");
	}

	private void initActions() {
		manager.off_actions = Util.readByteData3("/datas/off_actions.thumb");
		manager.Actions = Util.readByteData4("/datas/actions.thumb");
		manager.NextActions = Util.readByteData3("/datas/nextActions.thumb");
	}

	private void initAI() {
		manager.aiDatas = Util.readByteData3("/datas/aiDatas.thumb");
		manager.att_bounds = Util.readShortData3("/datas/att_bounds.thumb");
	}

	private void initItem() {
		odds = Util.readShortData3("/datas/odds.thumb");
		itemInfo = Util.readShortData2("/datas/itemInfo.thumb");
	}

	private void initEnemyInfo() {
		manager.enemyInfos = Util.readShortData3("/datas/enemyInfos.thumb");
		manager.arisenEnemyInfo = Util
				.readByteData4("/datas/arisenEnemyInfo.thumb");
	}

	private void initMission() {
		missionData = Util.readByteData4("/datas/missionData.thumb");
		missionAward = Util.readShortData4("/datas/missionAward.thumb");
		canvas.missionInfo = Util.readStringData4("/datas/missionInfo.thumb");
		canvas.missionIntro = Util.readStringData1("/datas/missionIntro.thumb");
	}

	private void initR() {// 进入地图时初始化
		event.loadRPGEvent();
		city.loadMap();
		manager.player.createRpgPlayer();
		city.createSprite();
	}

	private void freeR() {// 离开地图时释放
		manager.player.freeRpgPlayer();
		event.freeRPGEvent();
		Util.gameGC();
	}

	private void initF() {
		// The fight flag is raised before any fight data loads, and freeF lowers it again.
		isFight = true;
		clearItem();
		event.doorID = 0;
		fight.loadFightScene();// 加载场景图片
		manager.createUpgrade();
		manager.player.createFightPlayer();// 加载人物信息及图片
		manager.createEnemyImage();// 加载怪物图片
		event.loadEvent();// 加载event
		manager.createWar();// 加载战斗怪物信息
		// Runs after createWar, and ai.setplayer runs after createFightPlayer, so the player
		// exists when the AI is bound to it.
		manager.makeEnemy(sceneID);// 初始化战斗怪物信息
		manager.ai.setplayer(manager.player);
		fight.initCue();
	}

	private void freeF() {// 退出战斗,释放内存
		// Each fight starts with five cleared abnormal-state flags.
		manager.player.abnState = new boolean[5];
		isFight = false;
		manager.freeEnemy();// 释放怪物信息表
		fight.freeGutNpc();
		manager.player.freeFightPlayer();// 释放人物图片数据
		fight.freeFihgtScene();// 释放场景图片数据
		event.freeEvent();// 释放战斗的event
		cuePlan = 0;// 遇敌提示方案为0
		Util.gameGC();
	}

	// Loads the key hint images, modules, frames and actions
	private void createKeyCue() {
		cueKeyImage = Util.createImages("/key", 1);
		cueKeyModules = Util.getPlanarArray("/key/0.mou");
		// The frame table is returned through Util.fr, so it must be read before Util.clear().
		Util.getThreeDimensionalArray("/key/0.frm");
		cueKeyFrames = Util.fr;
		Util.clear();
		cueKeyAction = new byte[][] { { 0, 1, 1 }, { 0, 0, 0, 0, 1, 1, 1, 1 } };
	}

	public void changeGameState(byte state) {
		// This tests the state being left, not the new one: leaving 7 sets isSave and leaving 8
		// clears it.
		if (gameState == 7) {
			isSave = true;
		} else if (gameState == 8) {
			isSave = false;
		}
		gameState = state;
		if (gameState == 6) {
			canvas.gameCueIndex = (byte) Util
					.getARandomInt(canvas.gameCue.length);
		}
		timer = 0;
		uiRds.clearStack();
		choiceMusic();
		canvas.ispointerPressed = false;
		Util.gameGC();
	}

	/**
	 * Same as changeGameState, except that it neither clears the UI stack nor resets the pointer
	 * flag.
	 */
	public void changeGameState1(byte state) {
		if (gameState == 7) {
			isSave = true;
		} else if (gameState == 8) {
			isSave = false;
		}
		gameState = state;
		if (gameState == 6) {
			canvas.gameCueIndex = (byte) Util
					.getARandomInt(canvas.gameCue.length);
		}
		timer = 0;
		choiceMusic();
		Util.gameGC();
	}

	void choiceMusic() {
		switch (gameState) {
		case 4:
		case 5:
			createMusic(0);
			break;
		case 6:
			// Music keeps playing through state 6 only when loadIndex is 3.
			if (loadIndex != 3) {
				sound.closeMusic();
			}
			break;
		case 7:
			if (cityID == 0) {
				createMusic(1);
			} else {
				createMusic(7);
			}
			break;
		case 8:
			// The track is offset by 2 from the map index; for example, a mapIndex of 1 loads
			// "/datas/3.mid".
			createMusic(fight.mapIndex[fightID] + 2);
			break;
		case 10:
		case 20:
			// Re-requests the current track, which reloads only if no music is loaded.
			createMusic(musicIndex);
			break;
		}
	}

	void createMusic(int index) {
		// Reloads when the track changes, or when the same track has nothing loaded.
		if ((index != musicIndex)
				|| ((index == musicIndex && sound.musicStr == null))) {
			// At volume 0 nothing loads and musicIndex keeps its old value.
			if (sound.volume > 0) {
				musicIndex = index;
				sound.createMusic("/datas/" + index + ".mid");
			}
		}
	}

	// logical data

	Camera c;

	Image loadingImage;

	boolean moveLeft;

	byte scrollSpace;

	int backColor;

	Image[] mapImage;

	short[][][][] mapData;

	byte[][][] mapType;

	short[][] modulesData;

	Image[] stateImage;

	Image rpgImage[];

	byte[][] rpgActions;

	short[][] rpgFrames;

	short[] rpgModules;

	Image fightImage[];

	GameItem item[] = new GameItem[40];

	Image[] damageImage;

	Image hitImage[];

	Image[] cueImage;

	int[] pixelArray;

	Image arrowImage;

	Image denoteImage;

	Image doorImage;

	short[][] duihuaFrames;

	Image duihuaImage[];

	byte[][] duihuaActions;

	short[] duihuaModules;

	short[][] fangxiangFrames;

	Image fangxiang[];

	short[] fangxiangModules;

	short[][] itemFrames;

	Image itemImage[];

	short[] itemModules;

	short[][] itemInfo;

	byte g_complete;
	byte a_complete;
	byte l_complete;
	byte packPlan;

	byte note;

	short tradeNums;

	byte missionType = -1;

	byte missionID = -1;

	int jifenScore[] = new int[4];

	boolean isDispart;

	byte cityID;

	byte toteIndex;

	byte toteBuyIndex;

	byte notemissionID;

	byte notemissionType;

	boolean isMission;

	boolean missionOver;

	byte[] currentmission;

	boolean frameCue;

	boolean choiceCue;

	byte frameType;

	byte frameIndex;

	byte frameMode;

	byte choiceCueType;

	byte cuePlan;

	boolean isFight;

	byte fightID;

	private short[][][] odds;

	private short[][] fallOdds;

	int[] placeData = new int[3];

	int[] currentMissionResult;

	int money;

	boolean newGameCue;

	boolean isTrade;

	int selectedIndex;

	int cursor;

	byte selectedTab;

	short[] module_UI;

	short[][] frames_UI;

	Image[] image_UI;

	Image chengjiuImage;

	Image paihangImage;

	Image itemNumsImage;

	Image[] xingzouImage;

	Image centerImage;

	Image dialogImage;

	Image[] menuImage;

	byte[] menuActions;

	short[] menuModules;

	short[][] menuFrames;

	byte menuIndex;

	Vector itemVector = new Vector(20);

	Vector singleVector = new Vector(48);

	/**
	 * moneys, fallTime and dispartActions each hold 14 entries.
	 */
	short moneys[] = { 45, 25, 32, 20, 100, 2, 4, 6, 3, 5, 5, 5, 55, 40 };

	byte[] fallTime = { 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 2, 2 };

	boolean isAppraise;

	boolean menuUp;

	byte cursor_index;

	byte icon_index;

	byte timer;

	/**
	 * Alpha 255 drops to 0 in 5 steps of AlphaIndex 51.
	 */
	int Alpha = 0xFF;

	int AlphaIndex = 51;

	int Darkle_Color = 0;

	byte setIndex;

	byte infoIndex;

	GameItem awardItem;

	private byte suitID;

	byte suitCursor;

	boolean isGradual;

	boolean touchOff;

	public byte sendSms;

	short[] cueKeyModules;

	short[][] cueKeyFrames;

	Image cueKeyImage[];

	byte[][] cueKeyAction;

	boolean abnegateMission;

	byte abnegateIndex;

	byte disposeType;

	byte disposeIndex;

	boolean disposeSell;

	boolean fightPause;

	GameItem refineItem;

	byte refineTimes;

	int menuChoiceLoop = 10;

	byte equipNote;

	byte refineLevel;

	byte refineID;

	byte refineIndex;

	boolean charge;

	int chargeLoop = 100;

	byte dispartCueIndex;

	byte furnishmentType;

	byte furnishmentIndex;

	boolean furnishmentMode = false;

	byte nonceMissionCityID;

	byte missionCityID;

	GameCanvas canvas;

	byte[][][][] missionData;

	short[][][][] missionAward;

	byte smsNote;

	byte superIndex;

	short[] dispartModules;

	short dispartFrames[][];

	byte dispartActions[] = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 10, 11, 11 };

	int pauseLoop;

	byte[][] menuType = { { 0, 1, 2, 3, 4, 5 },
			{ 0, 1, 2, 3, 4, 5, 6 }, };

	byte buyType = -1;

	byte[][] adhoc;

	byte lSoftIndex;

	private boolean isSave;

	byte cartoonLoop;

	byte loadIndex;

	byte playOn;

	private final byte[][] condition_lateral = {
			{ 8, 11, 15, -16, 18, 18, 18, 18, 18 },
			{ 20, 22, 22, 22, 22, -26, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28 },
			{ 35, 36, 36, 36, 38, 38, 41, 41, 41, 48, 48, 51, 51, 51, 51, 53,
					59, 59, 59, 59, 59 } };

	private final byte[][] condition_adhoc = {
			{ 0, 10, 3, 6, 2, 4, 2, 8, 5, 5 },

			{ 0, 20, 0, 30, 0, 40, 3, 20, 4, 10, 2, 12, 2, 20, 7, 30, 7, 40, 5,
					10, 5, 15, 5, 20, 6, 10, 1, 9, },

			{ 0, 50, 0, 60, 0, 70, 4, 50, 2, 30, 2, 50, 7, 70, 7, 80, 5, 30, 5,
					46, 6, 20, 6, 35, 1, 31, 1, 39, 1, 42, 1, 54, 1, 55 }, };

	boolean dispose;

	byte suitIndex;

	boolean isIntro;

	byte introLoop;

	short[][] introFrames;

	byte[] introActions;

	short[] introModules;

	Image[] introImage;

	/**
	 * The row lengths 10, 28 and 34 equal those of condition_adhoc.
	 */
	public byte[][] levelkaiqi = {
			{ 7, 0, 10, 0, 7, 0, 10, 0, 10, 0 },
			{ 17, 0, 21, 0, 45, 0, 50, 0, 28, 0, 21, 0, 17, 0, 21, 0, 10, 0,
					10, 0, 28, 0, 17, 0, 17, 0, 0, 0 },

			{ 50, 0, 40, 0, 57, 0, 40, 0, 35, 0, 52, 0, 52, 0, 57, 0, 45, 0,
					45, 0, 52, 0, 57, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, };

	byte nowTaskId;

	byte[][] lateral;

	byte zhuxian;

	byte zhixian;

	int rSoftIndex;

	byte dispartLoop;

	byte dispartStep;

	private final short exitPos[][] = { { 252, 108, 2 },
			{ 180, 180, 2 }, { 60, 228, 3 }, { 132, 372, 2 },
			{ 108, 540, 0 }, { 396, 60, 3 }, { 252, 396, 1 },
			{ 204, 468, 0 }, { 444, 396, 2 }, { 420, 228, 1 },
			{ 300, 420, 0 }, { 444, 480, 2 }, { 0, 0 },
			{ 396, 60, 3 }, { 60, 108, 1 }, { 36, 420, 0 },
			{ 180, 252, 0 }, { 348, 516, 2 } };

	int[] zhuangbeijiage = { 3000, 6000, 9000, 12000 };

	byte[] roleid = new byte[16];

	int[][] SMSindex = { { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 } };

	byte tempState;

	byte refineData[];

	byte suitStrIndex;

	byte suitUnlock;

	byte[] cunyifu = new byte[6];

	// Refine stuff requirements: pairs of item id and count
	byte[][] refineDatas = { { 55, 4, 56, 2, 18, 1 },
			{ 55, 10, 56, 6, 57, 2, 18, 5 }, { 56, 10, 57, 8, 58, 3, 18, 10 },
			{ 57, 15, 58, 10, 59, 3, 18, 20 }, { 58, 15, 59, 10, 60, 4, 18, 30 },
			{ 59, 18, 60, 10, 61, 5, 18, 50 }, { 55, 5, 56, 1, 18, 1 },
			{ 55, 12, 56, 8, 18, 5 }, { 56, 15, 57, 5, 18, 10 },
			{ 57, 20, 58, 12, 18, 20 }, { 58, 20, 59, 12, 18, 30 },
			{ 59, 25, 60, 10, 18, 50 }, { 55, 4, 56, 2, 18, 1 },
			{ 55, 6, 56, 10, 57, 1, 18, 5 }, { 56, 6, 57, 10, 58, 1, 18, 10 },
			{ 57, 10, 58, 15, 59, 1, 18, 20 }, { 58, 10, 59, 25, 60, 2, 18, 30 },
			{ 59, 10, 60, 20, 61, 2, 18, 50 } };

	byte[] refineNote = new byte[18];

	byte moveLoop = 4;

	byte[] stuff = { 100, 100, 100 };

	byte[] stuffNums = { 0, 0, 0 };

	byte[] stuffBound = { 3, 3, 4, 5, 6, 7, 7 };

	/**
	 * The weights add up to 1000: 400+300+180+60+36+24.
	 */
	short[] qualityOdds = { 400, 300, 180, 60, 36, 24 };

	short[][] attributeOdds =
			{ { 15, 55, 15, 15, 0, 1, 2, 7 },
					{ 15, 15, 15, 55, 3, 8, 10 },
					{ 15, 15, 55, 15, 4, 5, 6, 9, 11, 12, 13 },
					{ 25, 25, 25, 25, 14 } };

	byte teshu;

	byte lianji100;
	byte lianji500;
	byte lianji1k;
	byte cunqian;
	byte cunshengji;
	byte cunshengji1;
}
