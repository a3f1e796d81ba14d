/*
 * Runs the game as a state machine. upDate advances the screen named by gameState, and controls
 * sends key input to that screen's handler. changeGameState switches screens, and rds keeps a
 * stack of earlier states so most handlers go back with rds.Pop(). Loading is split into steps
 * over several calls of loadUpDate, and loadIndex picks which step script runs before the next
 * state begins. Inventory, drops, missions, forging, shops and payment results all share fields
 * here, chiefly itemVector, money, the lateral and adhoc mission tables and refineNote. Progress
 * is written to numbered store records through Util, and every write sits between openStore and
 * closeStore.
 */
package main;

import android.content.Context;
import com.ixrotix.ActivityWKZ2;
import cwa.zy.superPaySdk.ActivitySuperPaySDK;
import cwa.zy.superPaySdk.SuperToolCallbackInterface;
import cwa.zy.superPaySdk.SuperToolPayObject;
import cwa.zy.superPaySdk.SuperToolPayResultObject;

import javax.microedition.lcdui.Image;

import tool.Camera;
import tool.Control;
import tool.RDS;
import tool.Sound;
import tool.Sprite;
import tool.Util;
import tool.Vector;

/**
 * 游戏逻辑相关类
 * Holds the one shared instance through the static gl field, which is set at the end of the
 * constructor.
 */
public class GameLogic implements GameData,SuperToolCallbackInterface {
	/**
	 * suterToolPayCallback writes a failed payment result through this static reference rather
	 * than through this.
	 */
	public static GameLogic gl;
	//播放声音;
	Sound sound = new Sound();
	//游戏当前运行状态;
	/* gameState flow */
	//游戏状态
	// 当前的游戏状态
	byte gameState = GAME_LOAD;
	//存档选项是否选定;
	boolean isSaving;
	/**
	 * Counts calls while isSaving is set on the left-soft screen. saveGame runs when it reaches 5,
	 * and the save ends at 10, so one save spans eleven updates.
	 */
	private byte saveIndex;
	/**
	 * Passed to manager.makeEnemy when a scene loads. A value of -1 marks a return to town, and
	 * repositionRpg then places the player at exitPos[fightID] and sets it back to 0.
	 */
	byte sceneID;
	//所有保存的游戏数据;
	//游戏状态栈
	RDS rds;
	//图片寄存栈;
	RDS uiRds;
	//城镇类
	GameCity city;
	//精灵管理对象
	GameSpriteManager manager;
	GameFightScene fight;
	//游戏事件;
	GameEvent event;
	/**
	 * Direction of the isGradual fade. True raises Alpha toward 255 and then enters GAME_LOADING;
	 * false lowers Alpha to 0 and ends the fade.
	 */
	boolean darkle;
	//菜单是否在移动;
	boolean menuMoveing;
	//龙渊熔炉参数
	boolean moveing;
	//道具选择步进值
	int step;
	/**
	 * Cycles from 0 up to 60 and back to 0, one step per unpaused upDate.
	 */
	byte counter;
	/**
	 * True while the identify prompt, which spends one item 27, is open on the bag screen or the
	 * equipment-choice screen.
	 */
	boolean identify;
	//累计消费
	int consume;
	/**
	 * Selected row of the four-column item grids, set by KEY_UP and KEY_DOWN. The cursor is line *
	 * 4 + row.
	 */
	byte line;
	/**
	 * Column 0 to 3 of the item grids, wrapped after every key press.
	 */
	byte row;
	/**
	 * Handed to city.astar.setMap as a 640 by 360 map when loading script 6 returns to the menu.
	 */
	byte[][] phyMapData;
	short mapWidth;
	short mapHeight;
	/**
	 * Index of the track last loaded by createMusic. It is only updated while the volume is above
	 * 0.
	 */
	int musicIndex;

	// Sets up the camera and shows the logo while loading starts
	public GameLogic(GameCanvas p_canvas, Camera p_c) {
		// gameState starts as GAME_LOAD with loadIndex 0, so the first upDate calls run the boot
		// script in loadUpDate.
		canvas = p_canvas;
		c = p_c;
		loadingImage = Util.createImage("/loading.png");
		canvas.createLogo();
		c.setCameraSize(WIDTH, HEIGHT);
		c.setCameraPosition(0, 0);
		c.setCameraPositionInScreen(0, 0);
		gl = this;
	}

	private Context getApplicationContext() {
		return null;
	}

	/**
	 * Called at the start of every upDate, so music follows canvas.gamePause even when the rest of
	 * the update is skipped.
	 */
	public void soundUpdate() {
		if (canvas.gamePause) {
			sound.pauseMusic();
		} else {
			sound.playMusic();
		}
	}

	private void logo1Update() {
		// Logo 1 lasts 44 calls, with timer 0 to 43. changeGameState1 resets timer to 0 and the
		// increment below still runs, so GAME_LOGO2 starts with timer at 1.
		if (timer >= 13 * 3 + 4) 
			changeGameState1(GAME_LOGO2);
		timer++;
	}
	private void logo2Update() {
		timer ++;
		// Starting from timer 1, this reaches 20 on the 19th call. The logo is then released
		// before the boot script starts.
		if(timer >= 20){
			canvas.clearLogo();
			Util.gameGC();
			changeGameState1(GAME_LOAD);
		}
	}

	/**
	 * Boot step 1. It creates the state stacks and every subsystem, each given this instance.
	 * Later boot steps fill manager fields, so this step must come first. rds is built with size
	 * 20 and uiRds with size 1.
	 */
	private void init() {
	
		rds = new RDS(20);
		uiRds = new RDS(1);
		city = new GameCity(this);
		manager = new GameSpriteManager(this);
		manager.ai = new AI(this);
		fight = new GameFightScene(this);
		event = new GameEvent(this);
		
	}

	/**
	 * Boot step 8. It runs after the data steps because createItem calls setItemFallOdds, which
	 * reads the odds loaded by initItem. It also gives lateral and adhoc their fixed row sizes (9,
	 * 16, 21 and 5, 14, 17) before loadPlayOn reads the store.
	 */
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
		lateral = new byte[3][];
		lateral[0] = new byte[9];
		lateral[1] = new byte[16];
		lateral[2] = new byte[21];
		adhoc = new byte[3][];
		adhoc[0] = new byte[5];
		adhoc[1] = new byte[14];
		adhoc[2] = new byte[17];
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

	/**
	 * Boot step 5. odds must be loaded here before initObject builds the drop pool.
	 */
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

	/**
	 * Town entry. Events and the map load before the player's town form and the town sprites are
	 * created from them.
	 */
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

	/**
	 * Fight entry. It hides leftover ground drops and resets doorID to 0 so reposition uses the
	 * first door. It then loads scene art, the player, enemy images and events, and builds enemies
	 * for sceneID. The AI gets the player last, once the player exists.
	 */
	private void initF() {
		isFight = true;
		clearItem();
		event.doorID = 0;
		fight.loadFightScene();// 加载场景图片
		manager.createUpgrade();
		manager.player.createFightPlayer();// 加载人物信息及图片
		manager.createEnemyImage();// 加载怪物图片
		event.loadEvent();// 加载event
		manager.createWar();// 加载战斗怪物信息
		manager.makeEnemy(sceneID);// 初始化战斗怪物信息
		manager.ai.setplayer(manager.player);
		fight.initCue();
	}

	/**
	 * Besides freeing assets, this clears the five abnormal-state flags and resets cuePlan to 0,
	 * so the full-bag prompt can show again in the next fight.
	 */
	private void freeF() {// 退出战斗,释放内存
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
		Util.getThreeDimensionalArray("/key/0.frm");
		cueKeyFrames = Util.fr;
		Util.clear();
		cueKeyAction = new byte[][] { { 0, 1, 1 }, { 0, 0, 0, 0, 1, 1, 1, 1 } };
	}

	/**
	 * Full state switch. isSave records where the player came from: leaving GAME_CITY allows
	 * saving, leaving GAME_FIGHT forbids it, and leaving any other state keeps the old value. It
	 * also empties uiRds so the next screen restores no stale highlight, and it clears
	 * canvas.ispointerPressed.
	 */
	public void changeGameState(byte state) {
		if (gameState == GAME_CITY) {
			isSave = true;
		} else if (gameState == GAME_FIGHT) {
			isSave = false;
		}
		gameState = state;
		if (gameState == GAME_LOADING) {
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
	 * Lighter switch used by the logo steps. isSave, the loading cue, the timer reset and the
	 * music follow the same rules as changeGameState, but uiRds and the pointer flag are left
	 * alone.
	 */
	public void changeGameState1(byte state) {
		if (gameState == GAME_CITY) {
			isSave = true;
		} else if (gameState == GAME_FIGHT) {
			isSave = false;
		}
		gameState = state;
		if (gameState == GAME_LOADING) {
			canvas.gameCueIndex = (byte) Util
					.getARandomInt(canvas.gameCue.length);
		}
		timer = 0;
		choiceMusic();
		Util.gameGC();
	}

	/**
	 * Maps the new gameState to a track through createMusic. GAME_LEFT_SOFT and GAME_SET pass the
	 * current musicIndex, which reloads it only when nothing is loaded. Entering GAME_LOADING
	 * stops the music unless loadIndex is 3, so that script keeps the current track playing.
	 */
	void choiceMusic() {
		switch (gameState) {
		case GAME_MENU_CARTOON:
		case GAME_MENU:
			createMusic(0);
			break;
		case GAME_LOADING:
			if (loadIndex != 3) {
				sound.closeMusic();
			}
			break;
		case GAME_CITY:
			if (cityID == 0) {
				createMusic(1);
			} else {
				createMusic(7);
			}
			break;
		case GAME_FIGHT:
			// The track number is fight.mapIndex[fightID] + 2; for example, map value 1 plays
			// /datas/3.mid.
			createMusic(fight.mapIndex[fightID] + 2);
			break;
		case GAME_LEFT_SOFT:
		case GAME_SET:
			createMusic(musicIndex);
			break;
		}
	}

	/**
	 * Loads /datas/<index>.mid only when the index changes or no music is loaded, and only with
	 * volume above 0. While muted, musicIndex is not updated either, so a later call with the
	 * volume on still sees a new index and loads the track.
	 */
	void createMusic(int index) {
		if ((index != musicIndex)
				|| ((index == musicIndex && sound.musicStr == null))) {
			if (sound.volume > 0) {
				musicIndex = index;
				sound.createMusic("/datas/" + index + ".mid");
			}
		}
	}

	// logical data

	Camera c;

	Image loadingImage;

	//向左滑动标志
	boolean moveLeft;

	/**
	 * Bag index of the item 27 found by getItemIsBe. identifyKeyAction removes one unit from this
	 * slot when identifying.
	 */
	byte scrollSpace;

	int backColor;

	Image[] mapImage;

	short[][][][] mapData;

	byte[][][] mapType;

	short[][] modulesData;

	//播放游戏动画时的人物状态图片数组;
	Image[] stateImage;

	//标题图片数组;
	Image rpgImage[];

	byte[][] rpgActions;

	short[][] rpgFrames;

	short[] rpgModules;

	Image fightImage[];

	/**
	 * Fixed pool of 40 drop slots. createItem fills every slot. buildMoney, buildItem and
	 * getMissionItem reuse the first slot whose isBeing is false, so at most 40 drops are live at
	 * once.
	 */
	GameItem item[] = new GameItem[40];

	//攻击值界面图片数组;
	Image[] damageImage;

	//格档界面图片数组;
	Image hitImage[];

	Image[] cueImage;

	int[] pixelArray;

	//播放箭头;
	Image arrowImage;

	Image denoteImage;

	Image doorImage;

	short[][] duihuaFrames;

	//对话界面图片数组;
	Image duihuaImage[];

	byte[][] duihuaActions;

	short[] duihuaModules;

	short[][] fangxiangFrames;

	//方向图片数组;
	Image fangxiang[];

	short[] fangxiangModules;

	short[][] itemFrames;

	Image itemImage[];

	short[] itemModules;

	/**
	 * Rows are indexed by equipment item id. Columns quality * 2 and quality * 2 + 1 hold the two
	 * stats for that quality, for example att and agi for type 0.
	 */
	short[][] itemInfo;

	byte g_complete;
	/**
	 * Number of adhoc entries in state 3, recounted by getAdhocComplete and saved as record 28.
	 */
	byte a_complete;
	/**
	 * Number of lateral entries in state 3, recounted by getLateralComplete and saved as record
	 * 27.
	 */
	byte l_complete;
	//包裹扩充次数
	byte packPlan;

	/**
	 * Index of the refineNote entry that made getTallUnlock fail most recently.
	 */
	byte note;

	/* disposeSell */
	//交易数量
	short tradeNums;

	//任务信息;
	//任务类型
	byte missionType = -1;

	//任务编号
	byte missionID = -1;

	/**
	 * addjifen adds 10 to one of these four entries. The array is saved as record 46.
	 */
	int jifenScore[] = new int[4];

	//分解标志 false=未点击分解 true=已点击分解
	boolean isDispart;

	/**
	 * Saved as record 9. Cities 6, 10 and 15 map to nonceMissionCityID 0, 1 and 2 through (cityID
	 * - 5) >> 2.
	 */
	byte cityID;

	byte toteIndex;

	/**
	 * Row 0 to 2 on the tote exchange screen. Row r yields item r * 6 + 5.
	 */
	byte toteBuyIndex;

	/**
	 * Previous missionID, kept when the info page opens and restored if the page is left with B.
	 * notemissionType does the same for missionType.
	 */
	byte notemissionID;

	byte notemissionType;

	//是否开始领取任务;
	//任务标志 false=未点击任务 true=已点击任务
	boolean isMission;

	//任务结束标志
	boolean missionOver;

	/**
	 * Row taken from missionData. Entry 0 is the mission kind (0, 1 or 2), followed by groups of
	 * three values from index 1; the third value of each group is the target count. For kind 1,
	 * index 1 is the item to collect and index 2 the fight it drops in.
	 */
	byte[] currentmission;

	//普通攻击健状态是否是帧控制状态;
	boolean frameCue;

	//是否进行了选择
	boolean choiceCue;

	/**
	 * Which message setFrameCue shows. Type 17 can lead on to the payment screen when
	 * frameCueUpDate ends it.
	 */
	byte frameType;

	byte frameIndex;

	//帧控制类型;
	byte frameMode;

	/**
	 * 0 or 1. With type 1, accepting first tries to use an item 21 before switching to tempState.
	 */
	byte choiceCueType;

	/**
	 * Set to 1 after the full-bag prompt has shown once from a pickup. freeF resets it to 0.
	 */
	byte cuePlan;

	boolean isFight;

	/**
	 * Selects the fallOdds row from odds, the music through fight.mapIndex, and exitPos when
	 * returning to town.
	 */
	byte fightID;

	/**
	 * Loaded by initItem. setItemFallOdds takes the row for fightID.
	 */
	private short[][][] odds;

	/**
	 * Even row type * 2 holds (item id, weight) pairs for getItem. Odd row type * 2 + 1 holds
	 * weights that getQuality reads over slots 0 to 3 (quality), 4 to 7 (attribute) and 8 to 12
	 * (exc bit).
	 */
	private short[][] fallOdds;

	//占位参数
	int[] placeData = new int[3];

	/**
	 * Progress counters in the same layout as currentmission. Every third entry is updated by
	 * collateMission and compared with currentmission's target.
	 */
	int[] currentMissionResult;

	//金钱
	int money;

	//是否选择是否存档/读档;
	boolean newGameCue;

	//交易标志 false=未点击交易 true=已点击交易
	boolean isTrade;

	//道具选择编号
	int selectedIndex;

	//道具选择编号
	int cursor;

	//状态界面选中的页;
	//选项卡编号
	byte selectedTab;

	//界面模型数据;
	short[] module_UI;

	//界面帧数组;
	short[][] frames_UI;

	//界面图片数组;
	Image[] image_UI;

	//成就;
	Image chengjiuImage;

	//排行榜;
	Image paihangImage;

	Image itemNumsImage;

	//跑动标题;
	Image[] xingzouImage;

	//中心图片;
	Image centerImage;

	Image dialogImage;

	//菜单界面图片数组;
	Image[] menuImage;

	/**
	 * Its length, 38, sets how many calls menuCartoonUpDate takes before the menu appears.
	 */
	byte[] menuActions;

	short[] menuModules;

	short[][] menuFrames;

	//游戏当前菜单;
	byte menuIndex;

	//游戏物品容器;
	//道具存储向量
	Vector itemVector = new Vector(20);

	//装备栏装备容器;
	//单个道具
	Vector singleVector = new Vector(48);

	short moneys[] = { 45, 25, 32, 20, 100, 2, 4, 6, 3, 5, 5, 5, 55, 40 };

	byte[] fallTime = { 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 2, 2 };

	//鉴定标志 false=未点击鉴定 true=已点击鉴定
	boolean isAppraise;

	boolean menuUp;

	/**
	 * Window row of the grid cursor. KEY_UP and KEY_DOWN update it together with line and
	 * icon_index.
	 */
	byte cursor_index;

	//属性选择编号
	byte icon_index;

	/**
	 * Step counter reset by both state-change methods. It is a byte; the longest wait, in
	 * logo1Update, only reaches 43.
	 */
	byte timer;

	/**
	 * Alpha 255 drops to 0 in 5 steps of AlphaIndex 51.
	 */
	//渐变程度
	int Alpha = 0xFF;

	int AlphaIndex = 51;

	int Darkle_Color = 0;

	//存档/读档Id;
	byte setIndex;

	//信息编号
	byte infoIndex;

	//奖励道具
	GameItem awardItem;

	//当装备赠送的时候可以用来赠送一套装备
	private byte suitID;

	//当suitCursor到达4，即竖窗口放不下了，需要启动滚动条。suitStrIndex就为滚动条的索引
	byte suitCursor;

	//是否开始播放过场动画;
	/* gradual */
	boolean isGradual;

	/**
	 * While true, setChoiceCue ignores new prompts. It is set after the full-bag prompt from a
	 * pickup and cleared by itemUpDate once the player no longer overlaps the remembered drop.
	 */
	boolean touchOff;

	//购买时使用的发送标记
	public byte sendSms;

	short[] cueKeyModules;

	short[][] cueKeyFrames;

	Image cueKeyImage[];

	//左右键要屏蔽的键;
	byte[][] cueKeyAction;

	//任务能否被放弃;
	//放弃任务标志 false=未点击 true=已点击
	boolean abnegateMission;

	// 放弃
	//放弃任务选择编号 0=否 1=是
	byte abnegateIndex;

	/**
	 * Id of the item chosen in the bag. getItemType of this id decides which options
	 * disposeKeyAction offers.
	 */
	byte disposeType;

	byte disposeIndex;

	boolean disposeSell;

	boolean fightPause;

	GameItem refineItem;

	/**
	 * Bit getItemType(id) is set once the first forge of item 0, 6 or 12 has given its fixed
	 * quality-3 result. Saved as record 30.
	 */
	byte refineTimes;

	int menuChoiceLoop = 10;

	//用于保存合成符备注
	byte equipNote;

	/**
	 * Number of forge columns, 1 to 6, from getRefineLevel. The column index wraps modulo this
	 * value.
	 */
	byte refineLevel;

	/**
	 * refineIndex * 6 + selectedTab. It is both the id of the forged item and the row of
	 * refineDatas.
	 */
	byte refineID;

	//品阶编号
	byte refineIndex;

	boolean charge;

	int chargeLoop = 100;

	//掉宝结果
	//分解结果提示编号 0=是 1=否
	byte dispartCueIndex;

	//保存装备类型;
	/* useItem */
	byte furnishmentType;

	//装备界面选中项;
	byte furnishmentIndex;

	//保存用户选定的装备;
	boolean furnishmentMode = false;

	/**
	 * Mission city of the current town, 0 to 2. It indexes the rows of lateral, adhoc and
	 * missionData on the mission list.
	 */
	byte nonceMissionCityID;

	//任务城镇编号
	byte missionCityID;

	//画布对象
	GameCanvas canvas;

	/**
	 * Indexed [missionType][mission city][missionID]. Each entry is a currentmission row.
	 */
	byte[][][][] missionData;

	/**
	 * Indexed like missionData. In a row, values 0 and 1 go to playerDynamicDatas[1] and [4] for
	 * lateral missions, values 2 to 5 describe the award item, and the last value is the money
	 * paid to accept the mission.
	 */
	short[][][][] missionAward;

	//用于保存计费状态的备注
	byte smsNote;

	byte superIndex;

	short[] dispartModules;

	short dispartFrames[][];

	byte dispartActions[] = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 10, 11, 11 };

	int pauseLoop;

	//菜单类型;
	byte[][] menuType = { { 0, 1, 2, 3, 4, 5 },
			{ 0, 1, 2, 3, 4, 5, 6 }, };

	//用于保存购买状态
	byte buyType = -1;

	/**
	 * Adhoc mission states per city, using the same codes as lateral: 0 not opened, 1 open, 2
	 * accepted, 3 rewarded.
	 */
	byte[][] adhoc;

	//左右功能键可选择项索引;
	byte lSoftIndex;

	//是否可以存档;
	private boolean isSave;

	/**
	 * Position in menuActions during the menu animation.
	 */
	byte cartoonLoop;

	//读取类型;
	byte loadIndex;

	//用于游戏类型的选择,0：新游戏;1:继续游戏;
	byte playOn;

	/**
	 * One value per lateral mission. The mission opens once nowTaskId >= |value| - 1. A negative
	 * value also sets nowTaskId to |value| when that mission is rewarded; for example, -16 in row
	 * 0 opens at 15 and moves nowTaskId to 16.
	 */
	private final byte[][] condition_lateral = {
			{ 8, 11, 15, -16, 18, 18, 18, 18, 18 },
			{ 20, 22, 22, 22, 22, -26, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28 },
			{ 35, 36, 36, 36, 38, 38, 41, 41, 41, 48, 48, 51, 51, 51, 51, 53,
					59, 59, 59, 59, 59 } };

	/**
	 * Pairs of (kind, amount) per adhoc mission, read by openMission_adhoc and
	 * missionInfoKeyAction. For example, pair (3, 6) in row 0 needs money of at least 6 * 1000.
	 */
	private final byte[][] condition_adhoc = {
			{ 0, 10, 3, 6, 2, 4, 2, 8, 5, 5 },

			{ 0, 20, 0, 30, 0, 40, 3, 20, 4, 10, 2, 12, 2, 20, 7, 30, 7, 40, 5,
					10, 5, 15, 5, 20, 6, 10, 1, 9, },

			{ 0, 50, 0, 60, 0, 70, 4, 50, 2, 30, 2, 50, 7, 70, 7, 80, 5, 30, 5,
					46, 6, 20, 6, 35, 1, 31, 1, 39, 1, 42, 1, 54, 1, 55 }, };

	/* itemList */
	boolean dispose;

	byte suitIndex;

	boolean isIntro;

	/**
	 * Frame position in introActions. Play pauses at 4, 12, 14, 28, 29 and 38.
	 */
	byte introLoop;

	short[][] introFrames;

	byte[] introActions;

	short[] introModules;

	//游戏开始动画图片数组;
	Image[] introImage;

	/**
	 * Read at the even index of each condition_adhoc pair. nowTaskId must also reach this value;
	 * for example, row 0 index 2 needs 10.
	 */
	public byte[][] levelkaiqi = {
			{ 7, 0, 10, 0, 7, 0, 10, 0, 10, 0 },
			{ 17, 0, 21, 0, 45, 0, 50, 0, 28, 0, 21, 0, 17, 0, 21, 0, 10, 0,
					10, 0, 28, 0, 17, 0, 17, 0, 0, 0 },

			{ 50, 0, 40, 0, 57, 0, 40, 0, 35, 0, 52, 0, 52, 0, 57, 0, 45, 0,
					45, 0, 52, 0, 57, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, };

	//当前任务;
	byte nowTaskId;

	/**
	 * Lateral mission states per city in rows of 9, 16 and 21: 0 not opened, 1 open, 2 accepted, 3
	 * rewarded. Saved as records 13 to 15.
	 */
	byte[][] lateral;

	/**
	 * Set to 1 in upDate once nowTaskId reaches 57, then saved as record 43.
	 */
	byte zhuxian;

	/**
	 * Set to 1 once l_complete reaches 46, then saved as record 44.
	 */
	byte zhixian;

	/**
	 * Choice 0 to 4 in the right-soft menu. When isrightsoft is set, a negative value is turned
	 * into |value| - 1 before the key is handled.
	 */
	int rSoftIndex;

	byte dispartLoop;

	/**
	 * dispartCartoonKeyAction only accepts its key when this is 2.
	 */
	byte dispartStep;

	/**
	 * Per fightID: x, z and facing, used by repositionRpg when sceneID is negative.
	 */
	private final short exitPos[][] = { { 252, 108, 2 },
			{ 180, 180, 2 }, { 60, 228, 3 }, { 132, 372, 2 },
			{ 108, 540, 0 }, { 396, 60, 3 }, { 252, 396, 1 },
			{ 204, 468, 0 }, { 444, 396, 2 }, { 420, 228, 1 },
			{ 300, 420, 0 }, { 444, 480, 2 }, { 0, 0 },
			{ 396, 60, 3 }, { 60, 108, 1 }, { 36, 420, 0 },
			{ 180, 252, 0 }, { 348, 516, 2 } };

	/**
	 * Money price of suits 0 to 3.
	 */
	int[] zhuangbeijiage = { 3000, 6000, 9000, 12000 };

	byte[] roleid = new byte[16];

	int[][] SMSindex = { { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 } };

	/**
	 * State that setChoiceCue switches to when the prompt is accepted.
	 */
	byte tempState;

	/**
	 * Row of refineDatas for the current forge: (item id, count) pairs, ending with id 18 and a
	 * value that gives the money cost when multiplied by 100.
	 */
	byte refineData[];

	byte suitStrIndex;

	//判断装备是否解锁
	byte suitUnlock;

	/**
	 * One flag per suit achievement. Indices 0 to 3 belong to money-bought suits and 4 and 5 to
	 * paid suit ranges. Saved as record 40.
	 */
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

	/**
	 * One entry per equipment id 0 to 17. Adding an item sets bit 1, and a quality-5 one makes the
	 * entry 3. getRefineLevel and getTallUnlock read this array.
	 */
	byte[] refineNote = new byte[18];

	//滑动循环点
	byte moveLoop = 4;

	/**
	 * Up to three material ids from getDispartRes, with 100 marking an empty slot. Sorting keeps
	 * the empty slots last.
	 */
	byte[] stuff = { 100, 100, 100 };

	/**
	 * Piece count for the material in the same position of stuff.
	 */
	byte[] stuffNums = { 0, 0, 0 };

	/**
	 * For weapon rank 1 to 6, the exclusive upper material rank. getDispartRes tries the three
	 * ranks just below it.
	 */
	byte[] stuffBound = { 3, 3, 4, 5, 6, 7, 7 };

	/**
	 * Weights out of 1000 for quality 0 to 5 when forging. The running totals are 400, 700, 880,
	 * 940, 976 and 1000.
	 */
	short[] qualityOdds = { 400, 300, 180, 60, 36, 24 };

	/**
	 * Each row holds four attribute weights out of 100, followed by the unlock-scene numbers that
	 * select that row.
	 */
	short[][] attributeOdds =
			{ { 15, 55, 15, 15, 0, 1, 2, 7 },
					{ 15, 15, 15, 55, 3, 8, 10 },
					{ 15, 15, 55, 15, 4, 5, 6, 9, 11, 12, 13 },
					{ 25, 25, 25, 25, 14 } };

	/**
	 * Set to 1 once a_complete reaches 36, then saved as record 45.
	 */
	byte teshu;

	byte lianji100;
	byte lianji500;
	byte lianji1k;
	/**
	 * Set to 1 once money reaches 100000, then saved as record 36.
	 */
	byte cunqian;
	byte cunshengji;
	byte cunshengji1;

	/**
	 * 初始化游戏界面资源;
	 */
	private void initUI() {
		// Each frame file loaded by getThreeDimensionalArray must be assigned to its field before
		// the next one is loaded, so each pair of calls must stay together and in this order.
		module_UI = Util.getPlanarArray("/interface/0.mou");
		Util.getThreeDimensionalArray("/interface/0.frm");
		frames_UI = Util.fr;
		Util.clear();
		image_UI = Util.createImages("/interface", 2);
		arrowImage = Util.createImage("/interface/2.png");//;播放箭头;
		// 钢铁勇士title图片; 0;
		rpgImage = Util.createImages("/rpg", 3);
		// 人物状态属性图片; 1;
		stateImage = Util.createImages("/state", 24);
		// 角色衣服等选择图片;2;
		fightImage = Util.createImages("/fight", 16);
		// 中心图片;
		centerImage = Util.createImage("/logo/center.png");
		// 排行榜图片;
		paihangImage = Util.createImage("/logo/paihang.png");
		// 成就图片;
		chengjiuImage = Util.createImage("/logo/chengjiu.png");
		// 方向图片;
		fangxiang = Util.createImages("/fangxiang", 1);
		fangxiangModules = Util.getPlanarArray("/fangxiang/0.mou");
		Util.getThreeDimensionalArray("/fangxiang/0.frm");
		fangxiangFrames = Util.fr;
		// 对话图片;
		duihuaImage = Util.createImages("/duihua", 1);
		duihuaModules = Util.getPlanarArray("/duihua/0.mou");
		Util.getThreeDimensionalArray("/duihua/0.frm");
		duihuaFrames = Util.fr;
		duihuaActions = new byte[][] { new byte[] { 0, 1, 0, 1, 0 } };
		// 攻击数值图片;
		damageImage = Util.createImages("/damage", 4);
		// 格档界面图片;
		hitImage = Util.createImages("/hit", 3);
		// 跑动标题;
		xingzouImage = Util.createImages("/xingzou", 1);
		rpgModules = Util.getPlanarArray("/xingzou/0.mou");
		Util.getThreeDimensionalArray("/xingzou/0.frm");
		rpgFrames = Util.fr;
		rpgActions = new byte[][] { new byte[] { 0, 0, 0, 0, 0, 0 },
				new byte[] { 3, 1, 2, 8, 9, 10 } };
	}

	/**
	 * 将界面图片移入图片栈中,方便使用;
	 * 
	 * @param dataModelsIndex
	 *            索引;
	 * @param spriteId
	 *            是第几帧的图片;
	 */
	private void initUIImage(int dataModelsIndex, int spriteId) {
		// Pairs with setUIImage to move a single highlight. It pops the slot pushed last and
		// writes spriteId back into entry slot * 4. When uiRds is empty, as right after
		// changeGameState, nothing is restored.
		if (uiRds.Top != -1) {
			frames_UI[dataModelsIndex][uiRds.Pop() * 4] = (short) spriteId;
		}
	}

	/**
	 * 设置帧信息;
	 * 
	 * @param dataModelsIndex
	 *            数据索引;
	 * @param spriteId
	 *            是第几帧的图片;
	 * @param clipIndex
	 *            裁剪索引;
	 */
	private void setUIImage(int dataModelsIndex, int spriteId, int clipIndex) {
		// Pushes the slot so the next initUIImage can undo it, then writes clipIndex. For example,
		// lSoftKeyAction with lSoftIndex 2 sets frames_UI[15][29 * 4] to 17.
		uiRds.Push(spriteId);
		frames_UI[dataModelsIndex][spriteId * 4] = (short) clipIndex;
	}

	/**
	 * 改变物品容器;
	 * 
	 * @param retValue
	 *            目标容器;
	 * @param min
	 *            最小范围索引;
	 * @param max
	 *            最大范围索引;
	 * @return 容器值;
	 */
	Vector transformVector(Vector retValue, int min, int max) {
		// Refills retValue with the bag items whose id lies in [min, max), in bag order. Each item
		// gets its bag position in index, so displaceEquip can write a swapped item back to the
		// right itemVector slot. Both vectors hold the same objects.
		retValue.removeAllElements();
		for (int i = 0; i < itemVector.length; i++) {
			GameItem tempItem = (GameItem) itemVector.elementAt(i);
			if (tempItem.itemID >= min && tempItem.itemID < max) {
				tempItem.index = (byte) i;
				retValue.addElement(tempItem);// 不能赋引用;
			}
		}
		return retValue;
	}

	/**
	 * 释放菜单界面资源;
	 */
	void freeMenu() {
		if (menuImage != null) {
			menuModules = null;
			menuFrames = null;
			menuActions = null;
			menuImage = null;
			Util.gameGC();
		}
	}

	/**
	 * 创建菜单界面;
	 */
	private void createMenu() {
		menuModules = Util.getPlanarArray("/menu/0.mou");
		Util.getThreeDimensionalArray("/menu/0.frm");
		menuFrames = Util.fr;
		// Frame sequence for the menu animation. menuCartoonUpDate steps through all 38 entries
		// before showing GAME_MENU.
		menuActions = new byte[] {
				// 背景
				30, 0,
				// 顶部logo太阳,侠俣+文字
				1, 2, 3, 4, 5, 29, 5, 29, 5, 31, 32, 33, 34,
				//普通菜单
				// 勇闯魔兽岛,钢铁勇士,新月荧光剑,遗忘天才绝技
				// 0
				6, 7, 8, 9,
				// 10,终结神龙斩
				10,
				// 金属圣殿
				11,
				// 12,13,14,15,16,启示之剑
				12, 13, 14, 15, 16,
				// 15,天使守护
				15,
				// 17,18,19,20,21,创世神诀
				17, 18, 19, 20, 21,
				// 20,电光火石
				20,
				// 23,24,25,26,喋血动力
				23, 24, 25, 26,
				//任务内行走
				35 };

		Util.clear();
		menuImage = Util.createImages("/menu", 3);
	}

	/**
	 * 释放动画界面资源;
	 */
	void freeIntro() {
		if (introImage != null) {
			introModules = null;
			introFrames = null;
			introActions = null;
			introImage = null;
			Util.gameGC();
		}
	}

	/**
	 * 创建动画界面;
	 */
	private void createIntro() {
		introModules = Util.getPlanarArray("/menucartoon/0.mou");
		Util.getThreeDimensionalArray("/menucartoon/0.frm");
		introFrames = Util.fr;
		// 40 frames. introUpDate stops at 4, 12, 14, 28, 29 and 38 and waits for a key, and the
		// skip in introKeyAction jumps to the next of these stops.
		introActions = new byte[] {
				0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
				12, 12, 12, 12,
				13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
				25, 25, 25,
				26, 27, 28, 29,
				30, 31, 30, 31, 31 };
		Util.clear();
		introImage = Util.createImages("/menucartoon", 4);
	}

	public void controls() {
		if (Control.KeyEnable) {
			Control.GetKey();
		} else {
			Control.KeyStateDestroy();
		}
		// While paused, only B is handled: it resumes play and restarts the music.
		if (canvas.gamePause) {
			if (Control.IsKeyDown(GAME_KEY_B)) {
				canvas.gamePause = false;
				sound.musicPlay();
			}
			return;
		}
		// By precedence this is (frameCue && frameMode == 0) || isGradual || choiceCue. Mode-0
		// cues and fades swallow input, cues of other modes do not, and an open choice prompt
		// takes the keys itself.
		if (frameCue && frameMode == 0 || isGradual || choiceCue) {
			if (choiceCue) {
				// 选择相应操作;
				choiceCueKeyAction();
			}
			return;
		}
		// Sound.sound_tiaojie is true only while the settings screen is open.
		if (gameState == GAME_SET) {
			Sound.sound_tiaojie = true;
		} else {
			Sound.sound_tiaojie = false;
		}
		switch (gameState) {
		// First screen after boot. OK starts with volume 2. B mutes and sets setIndex 1, so the
		// settings toggle already shows off.
		case GAME_SOUND_SWITCH:
			if (Control.IsKeyDown(KeyOK)) {
				sound.volume = 2;
				sound.setVolume();
				changeGameState(GAME_MENU_CARTOON);
			} else if (Control.IsKeyDown(GAME_KEY_B)) {
				sound.volume = 0;
				sound.setVolume();
				setIndex = 1;
				changeGameState(GAME_MENU_CARTOON);
			}
			break;
		case GAME_MENU_CARTOON:
			if (Control.IsKeyDown(GAME_KEY_ANY)) {
				changeGameState(GAME_MENU);
			}
			break;
		case GAME_MENU:
			menuKeyAction();
			break;
		// 游戏主界面;
		case GAME_CITY:
			// During an RPG event (unless canvas.isKey) or a fade, keys go to the dialog. Pointer
			// presses still steer the player either way.
			if ((GameEvent.isRPGEventPlaying && !canvas.isKey) || isGradual) {
				dialogKeyAction();
			} else {
				city.cityKeyAction();
			}
			if (canvas.ispointerPressed) {
				manager.player.setFeel(canvas.feelX, canvas.feelY);
			}
			break;
		case GAME_FIGHT:
			//当小地图打开时,如果右功能键有事件则执行右功能键的操作;
			if (manager.player.isrightsoft && rSoftIndex < 0) {
				// An open mini map stores its pending right-soft choice as a negative value; for
				// example, -3 becomes 2 here before the right-soft handler runs.
				rSoftIndex = Math.abs(rSoftIndex) - 1;
				rSoftKeyAction();
				break;
			}
			// The player is controlled only when no event plays, no fade runs, no body-up effect
			// is active and nonceState is not 3. Otherwise the cue or the dialog takes the key.
			if (!event.isEventPlaying && !isGradual && manager.upbody == 0
					&& manager.player.nonceState != 3) {
				manager.player.playerKeyAction_F();
			} else {
				if (canvas.isCue == true) {
					cueKeyAction();
				} else {
					dialogKeyAction();
				}
			}
			break;
		case GAME_LEFT_SOFT:
			if (isSaving == false) {
				lSoftKeyAction();//左功能键;
			}
			break;
		case GAME_STATE:
			stateKeyAction();
			break;
		case GAME_FURNISHMENT:
			furnishmentKeyAction();
			break;
		case GAME_RES:
			// Layers of GAME_RES, checked in order: dialog, plain bag, dispose options or identify
			// prompt, and last the sell-count chooser.
			if (canvas.isDialog) {
				dialogKeyAction();
			} else if (!dispose && !identify && !disposeSell) {
				resKeyAction();
			} else if (!disposeSell) {
				if (!identify) {
					disposeKeyAction();
				} else {
					identifyKeyAction(itemVector, cursor);
				}
			} else {
				disposeSellKeyAction();
			}
			break;
		case GAME_MISSION:
			if (!abnegateMission) {
				missionKeyAction();
			} else {
				abnegateKeyAction(1);
			}
			break;
		case GAME_COMPLETE:
			completeKeyAction();
			break;
		case GAME_FURNISHMENT_CHOICE:
			if (!identify) {
				furnishmentChoiceKeyAction();
			} else {
				identifyKeyAction(singleVector, cursor);
			}
			break;
		case GAME_FURNISHMENT_DATA:
			furnishmentDataKeyAction();
			break;
		case GAME_ATTRIBUTE_CHART:
			if (event.isEventPlaying && !canvas.isKey) {
				dialogKeyAction();
			} else {
				attributeChartKeyAction();
			}
			break;
		case GAME_INTRO:
			introKeyAction();
			break;
		case GAME_SET:
			setKeyAction();
			break;
		case GAME_HELP:
			helpKeyAction();
			break;
		case GAME_ABOUT:
			aboutKeyAction();
			break;
		case GAME_MISSION_TYPE:
			if (!abnegateMission) {
				missionTypeKeyAction();
			} else {
				abnegateKeyAction(0);
			}
			break;
		case GAME_MISSION_INFO:
			missionInfoKeyAction();
			break;
		case GAME_SHOP:
			if (!isTrade) {
				shopKeyAction();
			} else {
				tradeKeyAction();
			}
			break;
		case GAME_APPRAISE:
			if (!isAppraise) {
				appraiseKeyAction();
			} else {
				isAppraiseKeyAction();
			}
			break;
		case GAME_DEALER:
			if (canvas.isDialog) {
				dialogKeyAction();
			} else {
				dealerKeyAction();
			}
			break;
		case GAME_DISPART:
			if (!isDispart) {
				dispartKeyAction();
			} else {
				dispartCueKeyAction();
			}
			break;
		case GAME_REFINE:
			if (canvas.isDialog) {
				dialogKeyAction();
			} else {
				refineKeyAction();
			}
			break;
		// 锻造的动画;
		case GAME_TALL_REFINE:
			if (!frameCue) {
				tallRefineKeyAction();
			}
			break;
		case GAME_DISPART_CARTOON:
			dispartCartoonKeyAction();
			break;
		case GAME_REFINE_LIST:
			if (canvas.isDialog) {
				dialogKeyAction();
			} else {
				refineListKeyAction();
			}
			break;
		case GAME_TALL_LIST:
			tallListKeyAction();
			break;
		case GAME_RESULT:
			if (canvas.isDialog) {
				dialogKeyAction();
			} else {
				resultKeyAction();
			}
			break;
		// State 35 is the payment screen, entered from frameCueUpDate, superShopKeyAction and
		// suitBuyKeyAction.
		case 35:
			smsKeyAction();
			break;
		case GAME_SUPER_SHOP:
			superShopKeyAction();
			break;
		case GAME_TOTE_SHOP:
			toteShopKeyAction();
			break;
		case GAME_SUIT_BUY:
			if (!isTrade) {
				suitBuyKeyAction();
			} else {
				suitTradeKeyAction();
			}
			break;
		case GAME_TOTE_BUY:
			toteBuyKeyAction();
			break;
		// The pack shop reuses the item-shop handlers. confirm doubles prices while gameState is
		// GAME_PACK_BUY.
		case GAME_PACK_BUY:
			if (!isTrade) {
				shopKeyAction();
			} else {
				tradeKeyAction();
			}
			break;
		case GAME_HUAQIAN:
			huaqianKeyAction();
			break;
		case GAME_ISEXIT:
			exitKeyAction();
			break;
		}
	}

	private void menuKeyAction() {
		// Confirm prompt shown when a new game is chosen over an existing save. A starts it with
		// loadIndex 1; B cancels.
		if (newGameCue) {
			if (Control.IsKeyDown(GAME_KEY_A)) {
				loadIndex = 1;
				newGameCue = false;
				changeGameState(GAME_LOADING);
			} else if (Control.IsKeyDown(GAME_KEY_B)) {
				newGameCue = false;
			}
		} else {
			// Entries 3 and 5 are skipped in both directions. menuType[playOn] has 6 entries for
			// playOn 0 and 7 for playOn 1, so after the final wrap the menu cycles 0, 1, 2, 4
			// without a save and 0, 1, 2, 4, 6 with one.
			if (Control.IsKeyDown(KeyLeft) && !menuMoveing) {
				menuIndex = (byte) ((menuIndex - 1 + menuType[playOn].length) % menuType[playOn].length);
				if (menuIndex == 3) {
					menuIndex--;
				}
				if (menuIndex == 5) {
					menuIndex--;
				}
			}
			Control.IsKeyDown(GAME_KEY_1);
			Control.IsKeyDown(GAME_KEY_3);
			Control.IsKeyDown(GAME_KEY_7);
			if (Control.IsKeyDown(KeyRight) && !menuMoveing) {
				menuIndex++;
				if (menuIndex == 3) {
					menuIndex++;
				}
				if (menuIndex == 5) {
					menuIndex++;
				}
				System.out.println("menuIndex=" + menuIndex);
			}
			if (Control.IsKeyDown(KeyOK) && !menuMoveing) {
				// 0 new game, 1 settings, 2 help, 4 quit, 6 continue with loadIndex 2. Settings
				// and help push the menu state so they can pop back to it.
				switch (menuIndex) {
				case 0:
					// playOn 1 means a save exists, so the player is asked before starting over.
					if (playOn == 0) {
						loadIndex = 1;
						changeGameState(GAME_LOADING);
					} else {
						newGameCue = true;
					}
					break;
				case 1:
					rds.Push(gameState);
					changeGameState(GAME_SET);
					break;
				case 2:
					canvas.getDialogs(canvas.helpStr, 200);
					rds.Push(gameState);
					changeGameState(GAME_HELP);
					break;
				case 4:
					canvas.gameStop();
					break;
				case 6:
					loadIndex = 2;
					changeGameState(GAME_LOADING);
					break;
				}
			}
		}
		menuIndex = (byte) ((menuIndex + menuType[playOn].length) % menuType[playOn].length);
	}

	/**
	 * 右功能的键的动作;
	 */
	public void rSoftKeyAction() {
		if (Control.IsKeyDown(KeyLeft)) {
			rSoftIndex--;
		} else if (Control.IsKeyDown(KeyRight)) {
			rSoftIndex++;
		} else if (Control.IsKeyDown(KeyFire)) {
			switch (rSoftIndex) {
			case 0:
				// Entries 0 to 3 open only once nowTaskId is above 3; before that, cue 34 is
				// shown.
				if (nowTaskId > 3) {
					rds.Push(gameState);
					changeGameState(GAME_STATE);
				} else {
					setFrameCue(34, 0);
				}
				break;
			case 1:
				if (nowTaskId > 3) {
					rds.Push(gameState);
					changeGameState(GAME_FURNISHMENT);
				} else {
					setFrameCue(34, 0);
				}
				break;
			case 2:
				if (nowTaskId > 3) {
					rds.Push(gameState);
					changeGameState(GAME_RES);
				} else {
					setFrameCue(34, 0);
				}
				break;
			case 3: {
				if (nowTaskId > 3) {
					if (isMission) {
						canvas.getDialogs(canvas.missionInfo[missionType][missionCityID][missionID][1], 170);
					}
					rds.Push(gameState);
					changeGameState(GAME_MISSION);
				} else {
					setFrameCue(34, 0);
				}
				break;
			}
			case 4:
				// Needs nowTaskId of 7 or more and bit 0 of smsNote.
				if (nowTaskId >= 7 && (smsNote & 1) == 1) {// 魔兽信件解除;
					rds.Push(gameState);
					changeGameState((byte) 37);
				} else {
					setFrameCue(34, 0);
				}
				break;
			case 5:
				// The state change below empties uiRds, so the left-soft highlight is preset by
				// hand to match lSoftIndex 0: row 27 gets clip 17 and rows 28 to 31 get clip 16.
				frames_UI[15][27 * 4] = 17;
				frames_UI[15][28 * 4] = 16;
				frames_UI[15][29 * 4] = 16;
				frames_UI[15][30 * 4] = 16;
				frames_UI[15][31 * 4] = 16;
				rds.Push(gameState);
				changeGameState(GAME_LEFT_SOFT);
				break;
			}
		} else if (Control.IsKeyDown(GAME_KEY_B)) {
			rSoftIndex = 0;
			changeGameState((byte) rds.Pop());
		}
		if (isFight) {// 用其他键关闭小地图普通攻击分支;
			// During a fight, key 0 opens the mini map on top of GAME_FIGHT once nowTaskId is
			// above 3.
			if (Control.IsKeyDown(GAME_KEY_0) && nowTaskId > 3) {// *号功能键;
				fight.fightMiniMap = true;
				rds.Push(gameState);
				changeGameState(GAME_FIGHT);
			}
		}
		// Wraps into 0 to 4 after handling; for example, -1 becomes 4.
		rSoftIndex = (byte) ((rSoftIndex + 5) % 5);
	}

	private void lSoftKeyAction() {
		if (Control.IsKeyDown(KeyUp)) {
			lSoftIndex--;
		} else if (Control.IsKeyDown(KeyDown)) {
			lSoftIndex++;
		} else if (!Control.IsKeyDown(GAME_KEY_9) && !Control.IsKeyDown(GAME_KEY_3) && !Control.IsKeyDown(GAME_KEY_7)) {
			if (Control.IsKeyDown(KeyOK)) {
				switch (lSoftIndex) {
				case 0: {
					if (nowTaskId >= 7 && (smsNote & 1) == 1) {// 魔兽信件解除;
						rds.Push(gameState);
						changeGameState((byte) 36);
					} else {
						setFrameCue(34, 0);
					}
					break;
				}
				case 1:
					// isSave is true only when the last state change left GAME_CITY. The save
					// itself runs later in upDate while isSaving is set, and controls ignores this
					// screen meanwhile.
					if (isSave) {
						isSaving = true;
						if (sound.volume > 0) {
							sound.closeMusic();
						}
					} else {
						setFrameCue(14, 0);
					}
					break;
				case 2:
					canvas.getDialogs(canvas.helpStr, 200);
					rds.Push(gameState);
					changeGameState(GAME_HELP);
					break;
				case 3:
					rds.Push(gameState);
					changeGameState(GAME_SET);
					break;
				case 4:
					rds.Push(gameState);
					changeGameState(GAME_ISEXIT);
					break;
				}
			} else if (Control.IsKeyDown(GAME_KEY_B)) {
				lSoftIndex = 0;
				changeGameState((byte) rds.Pop());
			}
		}
		// Wraps the choice, then moves the highlight: the previous slot goes back to clip 16 and
		// row lSoftIndex + 27 gets clip 17.
		lSoftIndex = (byte) ((lSoftIndex + 5) % 5);
		initUIImage(15, 16);
		setUIImage(15, lSoftIndex + 27, 17);
	}

	public void exitKeyAction() {
		// A returns to the main menu through loading script 6; B pops back.
		if (Control.IsKeyDown(GAME_KEY_A)) {
			lSoftIndex = 0;
			loadIndex = 6;
			changeGameState(GAME_LOADING);
		} else if (Control.IsKeyDown(GAME_KEY_B)) {
			changeGameState((byte) (rds.Pop()));
		}
	}

	/**
	 * 游戏状态界面的键响应事件;
	 */
	private void stateKeyAction() {
		if (Control.IsKeyDown(KeyLeft)) {
			selectedTab--;
		} else if (Control.IsKeyDown(KeyRight)) {
			selectedTab++;
		} else if (Control.IsKeyDown(GAME_KEY_B)) {
			// Before leaving, stats are refreshed by the same setIndepend call as in setPlayer,
			// with player id 1 taking its hit value from getWeaponHit1 of bodyIndex.
			if (manager.player.id == 0) {
				manager.player.setIndepend((byte) 0, manager.player.weaponHit);
			} else if (manager.player.id == 1) {
				manager.player.setIndepend((byte) 1,
						manager.player.getWeaponHit1(manager.player.bodyIndex));
			}
			goBack();
			changeGameState((byte) rds.Pop());
		}
		selectedTab = (byte) ((selectedTab + 2) % 2);
	}

	/**
	 * 装备界面的键响应事件;
	 */
	private void furnishmentKeyAction() {
		if (Control.IsKeyDown(KeyUp)) {
			furnishmentIndex--;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(KeyDown)) {
			furnishmentIndex++;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(KeyOK)) {
			// Slots 0, 1 and 2 list ids 0 to 5, 6 to 11 and 12 to 17, which getItemType reports as
			// types 0, 1 and 2.
			switch (furnishmentIndex) {
			case 0:
				transformVector(singleVector, 0, 6);
				break;
			case 1:
				transformVector(singleVector, 6, 12);
				break;
			case 2:
				transformVector(singleVector, 12, 18);
				break;
			}
			rds.Push(gameState);
			changeGameState(GAME_FURNISHMENT_CHOICE);
		} else if (Control.IsKeyDown(GAME_KEY_B)) {
			changeGameState((byte) rds.Pop());
		}
		furnishmentIndex = (byte) ((furnishmentIndex + 3) % 3);
		// The highlight sits in slot 53 of frame 4. It is reset to clip 65 and then given clip 65
		// - furnishmentIndex, that is 65, 64 or 63.
		initUIImage(4, 5 * 13);
		setUIImage(4, 53, 65 - furnishmentIndex);
	}

	/**
	 * 进入装备选择界面的键操作事件;
	 */
	private void furnishmentChoiceKeyAction() {
		if (Control.IsKeyDown(KeyUp)) {
			// Moves line among 12 rows of four with a 3-row window. cursor_index and icon_index
			// come back as the window row and the scroll.
			KEY_UP(line, 12, cursor_index, 3, icon_index);// 求出游标位置;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(KeyDown)) {
			KEY_DOWN(line, 12, cursor_index, 3, icon_index);// 求出游标位置;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(KeyLeft)) {
			row--;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(KeyRight)) {
			row++;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(KeyOK)) {
			if (getObject(singleVector, cursor) != null) {// 游标选中的不是空物品;
				GameItem tempItem = (GameItem) getObject(singleVector, cursor);
				// An identified item can be equipped if the player's level meets its demand or it
				// was bought. An unidentified item first needs an item 27 in the bag so it can be
				// identified.
				if (tempItem.isAut) {
					if (getDemandLevel(tempItem.itemID,
							tempItem.quality) > manager.player.playerDynamicDatas[0]
							&& (!tempItem.isBuy)) {// 等级不够且没买;
						setFrameCue(16, 0);
					} else {
						furnishmentType = furnishmentIndex;
						// furnishmentMode true tells displaceEquip that the chosen item sits in
						// singleVector.
						furnishmentMode = true;
						manager.player.previewDatas(furnishmentIndex, tempItem);
						changeGameState(GAME_FURNISHMENT_DATA);
					}
				} else {
					if (getItemIsBe((byte) 27) != -1) {// 检查物品栏是否有碎片;
						identify = true;
						scrollSpace = getItemIsBe((byte) 27);
					} else {
						setFrameCue(13, 0);// 游戏物品中没有碎片可用;
					}
				}
			} else {
				setFrameCue(6, 0);// 空物品;
			}
		} else if (Control.IsKeyDown(GAME_KEY_B)) {
			goBack();
			changeGameState((byte) rds.Pop());
		}
		row = (byte) ((row + 4) % 4);
		cursor = (byte) (line * 4 + row);
	}

	private void identifyKeyAction(Vector vector, int idx) {//鉴定
		if (Control.IsKeyDown(KeyLeft)
				)
			selectedIndex--;
		else if (Control.IsKeyDown(KeyRight)
				)
			selectedIndex++;
		else if (Control.IsKeyDown(KeyOK)) {
			identify = false;
			// Option 0 confirms: the item is marked identified and one item 27 is taken from slot
			// scrollSpace.
			if (selectedIndex == 0) {
				GameItem tempItem = (GameItem) getObject(vector,
						idx);
				tempItem.isAut = true;
				removeItem(itemVector,
						(GameItem) getObject(itemVector,
								scrollSpace), scrollSpace, 1);
				setFrameCue(9, 0);
			}
			selectedIndex = 0;
		} else if (Control.IsKeyDown(GAME_KEY_B))
		{
			identify = false;
			selectedIndex = 0;
		}

		selectedIndex = (selectedIndex + 2) % 2;
	}

	private void setKeyAction() {
		if (Control.IsKeyDown(KeyLeft)
				)
			setIndex--;
		else if (Control.IsKeyDown(KeyRight)
				)
			setIndex++;
		else if (Control.IsKeyDown(458784))
			changeGameState((byte) rds.Pop());
		setIndex = (byte) ((setIndex + 2) % 2);

		// The toggle is applied on every call, not only on change. setIndex 0 sets volume 2 and
		// restarts the state's music; 1 sets volume 0 and closes the music.
		if (setIndex == 0) {
			sound.volume = 2;
			choiceMusic();
		} else {
			sound.volume = 0;
			sound.closeMusic();
		}
	}

	/* help */
	private void helpKeyAction() {
		// Keeps dialog_no between 0 and diaRow - 8 while scrolling.
		if (Control.IsKeyDown(KeyUp)
				) {
			if (canvas.dialog_no > 0)
				canvas.dialog_no--;
		} else if (Control.IsKeyDown(KeyDown)
				) {

			if (canvas.dialog_no < canvas.diaRow - 8)
				canvas.dialog_no++;
		} else if (Control.IsKeyDown(458784))
			changeGameState((byte) rds.Pop());
	}

	private void aboutKeyAction() {
		if (Control.IsKeyDown(KeyUp)
				) {
			System.out.println("keyUp");
			if (canvas.dialog_no > 0)
				canvas.dialog_no--;
		} else if (Control.IsKeyDown(KeyDown)
				) {
			System.out.println("keyDown");
			if (canvas.dialog_no < canvas.diaRow - 8)
				canvas.dialog_no++;
		} else if (Control.IsKeyDown(458784))
			changeGameState((byte) rds.Pop());
	}

	private void furnishmentDataKeyAction() {

		if (Control.IsKeyDown(KeyOK)) {

			// cursor is the singleVector slot when furnishmentMode is true, and the itemVector
			// slot when useItem set furnishmentMode to false.
			displaceEquip(furnishmentType, cursor,
					furnishmentMode);
			setPlayer();
			// A nonzero attribute leads to the attribute chart, which pops the stack when it is
			// closed.
			if (manager.player.attribute != 0)
				changeGameState(GAME_ATTRIBUTE_CHART);
			else {
				goBack();
				changeGameState((byte) rds.Pop());
			}
		} else if (Control.IsKeyDown(GAME_KEY_B))
		{
			goBack();
			changeGameState((byte) rds.Pop());
		}
	}

	private void attributeChartKeyAction() {
		if (Control.IsKeyDown(KeyOK))

		{
			goBack();
			changeGameState((byte) rds.Pop());
		} else if (Control.IsKeyDown(GAME_KEY_B))
		{
			goBack();
			changeGameState((byte) rds.Pop());
		}
	}

	private void displaceEquip(int index, int index2, boolean isSingle) {
		// Swaps equipment slot index with the chosen item. When the item comes from singleVector,
		// the old piece takes its place in singleVector and in itemVector, at the index that
		// transformVector stamped. When it comes from itemVector, the two are swapped directly.
		GameItem tempItem = (GameItem) manager.player.equipVector
				.elementAt(index);

		if (isSingle) {
			GameItem tempItem2 = (GameItem) singleVector
					.elementAt(index2);
			manager.player.equipVector.setElementAt(tempItem2,
					index);
			singleVector.setElementAt(tempItem, index2);
			itemVector.setElementAt(tempItem, tempItem2.index);
		} else {
			GameItem tempItem2 = (GameItem) itemVector.elementAt(index2);
			manager.player.equipVector.setElementAt(tempItem2,
					index);
			itemVector.setElementAt(tempItem, index2);

		}
		// Current life, playerDynamicDatas[2], is set to life whenever the two differ. Entry 3 is
		// lowered to dander when it is at or above it.
		if (manager.player.playerDynamicDatas[2] != manager.player.life)
			manager.player.playerDynamicDatas[2] = manager.player.life;
		if (manager.player.playerDynamicDatas[3] >= manager.player.dander)
			manager.player.playerDynamicDatas[3] = manager.player.dander;
	}

	private void setPlayer() {
		// Recomputes stats from the equipment. Ids 0 and 1 take their weapon hit from different
		// sources, and the figure image then follows the new equipment.
		manager.player.initPlayerData();

		if (manager.player.id == 0)
			manager.player.setIndepend((byte) 0,
					manager.player.weaponHit);

		else
			manager.player.setIndepend((byte) 1,
					manager.player.getWeaponHit1(manager.player.bodyIndex));

		manager.player.setFigureImage();

	}

	private void resKeyAction() {
		if (Control.IsKeyDown(KeyUp)
				) {
			// The row count is itemVector.size() >> 2; for example, 20 slots give 5 rows, shown 3
			// at a time.
			KEY_UP(line, itemVector.size() >> 2, cursor_index, 3, icon_index);
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(KeyDown)
				) {
			KEY_DOWN(line, itemVector.size() >> 2, cursor_index, 3, icon_index);
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(KeyLeft)
				) {

			row--;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(KeyRight))

		{

			row++;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(KeyOK
				))
			if (getObject(itemVector,
					cursor) != null) {
				GameItem tempItem = (GameItem) getObject(itemVector,
						cursor);
				dispose = true;

				disposeIndex = 0;
				disposeType = tempItem.itemID;
			} else
				setFrameCue(6, 0);
		else if (Control.IsKeyDown(GAME_KEY_B))

		{
			goBack();
			changeGameState((byte) rds.Pop());
		}

		row = (byte) ((row + 4) % 4);
		cursor = (byte) ((line * 4) + row);

		// Dispose menu art in slot 6 of frame 8: equipment (types below 3) uses clip 77, and types
		// 3, 4 and 6 use clip 62.
		if (dispose) {
			if (getItemType(disposeType) < 3) {
				initUIImage(8, 62);// 初始化装备和售卖
				setUIImage(8, 6, 77);
			} else if ((getItemType(disposeType) >= 3 && getItemType(disposeType) < 5)
					|| getItemType(disposeType) == 6) {
				initUIImage(8, 62);// 初始化装备和售卖
				setUIImage(8, 6, 62);// 初始化装备和售卖
			}
		}

	}

	private void disposeKeyAction() {

		// Types below 4 and type 6 get a use-or-sell choice. Other types go straight to selling on
		// OK, except type 5, which shows cue 33.
		if (getItemType(disposeType) < 4
				|| getItemType(disposeType) == 6) {
			if (Control.IsKeyDown(KeyLeft)
					)
				disposeIndex--;
			else if (Control.IsKeyDown(KeyRight)
					)
				disposeIndex++;
			else if (Control.IsKeyDown(KeyOK
					)) {
				dispose = false;
				if (disposeIndex == 0) {

					GameItem tempItem = (GameItem) getObject(itemVector,
							cursor);
					if (tempItem.isAut)
						useItem((GameItem) getObject(itemVector, cursor),
								cursor);
					else if (getItemIsBe((byte) 27) != -1) {
						identify = true;
						scrollSpace = getItemIsBe((byte) 27);
					} else
						setFrameCue(13, 0);

				}

				else {
					// Type 6 goods cannot be sold; cue 33 is shown instead.
					if (getItemType(disposeType) == 6)
						setFrameCue(33, 0);
					else
						disposeSell = true;
				}
			}

			else if (Control.IsKeyDown(GAME_KEY_B))

			{
				identify = false;
				dispose = false;
			}
			disposeIndex = (byte) ((disposeIndex + 2) % 2);
		} else if (Control.IsKeyDown(KeyOK
				)) {
			dispose = false;
			
			if(getItemType(disposeType) == 5)
			{
				setFrameCue(33, 0);
				return;
			}
			disposeSell = true;
		} else if (Control.IsKeyDown(GAME_KEY_B))

		{
			dispose = false;
		}
	}

	private void disposeSellKeyAction() {
		// tradeNums holds the count minus one, so OK sells tradeNums + 1 units and adds sellPrice
		// times that count. Holding a key repeats through IsKeyHold with 5.
		if (Control.IsKeyDown(KeyLeft)
				|| Control.IsKeyHold(KeyLeft, 5))
			tradeNums--;
		else if (Control.IsKeyDown(KeyRight)
				|| Control.IsKeyHold(KeyRight, 5))
			tradeNums++;
		else if (Control.IsKeyDown(KeyOK)) {
			GameItem tempItem2 = (GameItem) itemVector.elementAt(cursor);
			if (money < 9999999)
				money += tempItem2.sellPrice * (tradeNums + 1);
			removeItem(itemVector, tempItem2, cursor, tradeNums + 1);
			tradeNums = 0;
			disposeSell = false;
			setFrameCue(19, 0);
		} else if (Control.IsKeyDown(GAME_KEY_B))

		{
			tradeNums = 0;
			disposeSell = false;
		}

		// keep the sell count within the stack size
		if (getObject(itemVector, cursor) != null) {
			// Example: with nums 5, pressing left from 0 gives (-1 + 5) % 5 = 4, that is, sell all
			// five. Single items stay at 0.
			GameItem tempItem = (GameItem) itemVector.elementAt(cursor);
			if (getItemType(tempItem.itemID) > 2)
				tradeNums = (short) ((tradeNums + tempItem.nums) % tempItem.nums);
			else
				tradeNums = 0;
		}
	}

	void useItem(GameItem item, int idx) {

		// Equipment (types 0 to 2) opens the preview screen when the level allows or the item was
		// bought. Type 3 items act by id, and each consumes one unit only where removeItem is
		// called.
		if (getItemType(item.itemID) < 3) {
			if (getDemandLevel(item.itemID,
					item.quality) <= manager.player.playerDynamicDatas[0]
					|| item.isBuy) {
				furnishmentType = getItemType(item.itemID);
				furnishmentMode = false;
				manager.player.previewDatas(
						furnishmentType, item);
				rds.Push(gameState);
				changeGameState(GAME_FURNISHMENT_DATA);
			} else
				setFrameCue(16, 0);
		} else if (getItemType(item.itemID) < 4) {
			switch (item.itemID) {
			case 19:

				// Consumed only when life is not already full. It heals life / 5, so life 500 and
				// current 300 give 400, capped at life. tempLife keeps the value from before
				// healing.
				if (manager.player.playerDynamicDatas[2] != manager.player.life)
					removeItem(itemVector,
							item, idx, 1);

				canvas.tempLife = manager.player.playerDynamicDatas[2];

				manager.player.playerDynamicDatas[2] += (short) (manager.player.life / 5);

				if (manager.player.playerDynamicDatas[2] >= manager.player.life)
					manager.player.playerDynamicDatas[2] = manager.player.life;
				if (gameState != GAME_FIGHT)
					setFrameCue(27, 0);
				break;

			case 20:
				if (manager.player.playerDynamicDatas[2] != manager.player.life)
					removeItem(itemVector,
							item, idx, 1);

				canvas.tempLife = manager.player.playerDynamicDatas[2];

				manager.player.playerDynamicDatas[2] += (short) (manager.player.life / 2);

				if (manager.player.playerDynamicDatas[2] >= manager.player.life)
					manager.player.playerDynamicDatas[2] = manager.player.life;

				if (gameState != GAME_FIGHT)
					setFrameCue(27, 0);
				break;

			case 21:

				// In a fight without event.isDefer, the screen fades to black and loading script 5
				// takes the player to city 0 with sceneID -1. The stack is cleared because no
				// screen is returned to.
				if (isFight && !event.isDefer) {
					isGradual = true;
					darkle = true;
					Alpha = 0;
					event.doorID = 0;
					loadIndex = 5;
					cityID = 0;
					sceneID = -1;
					manager.player.inAir = false;
					
					goBack();
					rds.clearStack();
					removeItem(itemVector,
							item, idx, 1);
					return;
				}
				if (event.isDefer) {
					setFrameCue(41, 0);
					return;
				}
				setFrameCue(8, 0);
				break;
				
			case 23:
				manager.player.playerDatas[1] += 50;
				manager.player.setBaseDatas();
				setFrameCue(32, 0);
				removeItem(itemVector, item, idx, 1);
				break;
				
				
			case 22:
				manager.player.playerDatas[0] += 50;
				manager.player.setBaseDatas();
				setFrameCue(31, 0);
				removeItem(itemVector, item, idx, 1);
				break;

			case 24:
			case 25:
			case 26:

				manager.player.isCordial = true;
				manager.player.cordialIndex = 0;

				// Items 24, 25 and 26 set attribute 1, 2 and 3 and show cues 10, 11 and 12. Using
				// the one already set shows cue 43 and keeps the item.
				if (manager.player.attribute != item.itemID - 23) {
					manager.player.attribute = (byte) (item.itemID - 23);
					manager.changeEffectImage(manager.player.attribute);
					setFrameCue(item.itemID - 14, 0);
					removeItem(itemVector, item, idx, 1);
				} else
					setFrameCue(43, 0);

				break;
			}
		}

	}

	/**
	 * One step up in a scrolling list. ID is the selected entry, cursor its row in a window of
	 * displayNum rows, and step the negative scroll offset. Up from entry 0 wraps to the last
	 * entry; with 10 entries and 4 rows this gives ID 9, cursor 3, step -6, so entries 6 to 9
	 * show. Returns {ID, cursor, step}.
	 */
	private int[] itemKey_UP(int ID, int Nums, int cursor, int displayNum,
			int step) {

		int[] tempData = { ID, cursor, step };

		if (ID > 0) {
			ID--;
			if (cursor > 0)
				cursor--;
			else
				step++;

		} else {

			ID = Nums - 1;
			if (ID < 0)
				ID = 0;
			if (Nums > displayNum) {
				cursor = displayNum - 1;
				step = cursor - ID;
			} else {
				cursor = ID;
				step = 0;
			}

		}
		tempData[0] = ID;
		tempData[1] = cursor;
		tempData[2] = step;

		return tempData;
	}

	/**
	 * Down moves the cursor until the last window row and then scrolls by lowering step. From the
	 * last entry it wraps to entry 0 with no scroll.
	 */
	private int[] itemKey_Down(int ID, int Nums, int cursor, int displayNum,
			int step) {

		int[] tempData = { ID, cursor, step };

		if (ID < Nums - 1) {
			ID++;

			if (cursor < displayNum - 1)
				cursor++;
			else
				step--;

		} else {

			ID = 0;
			cursor = 0;
			step = 0;
		}

		tempData[0] = ID;
		tempData[1] = cursor;
		tempData[2] = step;

		return tempData;
	}

	/**
	 * Grid version of the list step; the result goes into line, cursor_index and icon_index.
	 */
	private void KEY_UP(int ID, int Nums, int cursor, int displayNum, int step) {
		placeData = itemKey_UP(ID, Nums, cursor, displayNum, step);
		line = (byte) placeData[0];
		cursor_index = (byte) placeData[1];
		icon_index = (byte) placeData[2];
	}

	private void KEY_DOWN(int ID, int Nums, int cursor, int displayNum,
			int step) {
		placeData = itemKey_Down(ID, Nums, cursor, displayNum, step);
		line = (byte) placeData[0];
		cursor_index = (byte) placeData[1];
		icon_index = (byte) placeData[2];
	}

	/**
	 * Mission to highlight in the current city: the first accepted one (state 2), else the first
	 * open one (state 1), else entry 0.
	 */
	private int getCursorPlace(byte[][] datas) {
		int i = 0;
		for (i = 0; i < datas[nonceMissionCityID].length; i++)
			if (datas[nonceMissionCityID][i] == 2)
				return i;
		for (i = 0; i < datas[nonceMissionCityID].length; i++)
			if (datas[nonceMissionCityID][i] == 1)
				return i;

		return 0;
	}

	void setCursorPlace(byte[][] datas, int displayNum) {
		selectedIndex = 0;
		cursor = 0;
		step = 0;
		selectedIndex = getCursorPlace(datas);

		// Replays down-steps from the top so the window shows that mission. With place 7 and 5
		// rows, cursor ends at 4 and step at -3.
		for (int i = 0; i < getCursorPlace(datas); i++) {
			if (cursor < displayNum - 1)
				cursor++;
			else
				step--;
		}
	}

	private void missionTypeKeyAction() {
		if (Control.IsKeyDown(KeyLeft
				)) {
			// Tab 0 lists lateral missions and tab 1 adhoc ones. Switching tab moves the cursor to
			// that tab's relevant mission.
			selectedTab--;
			selectedTab = (byte) ((selectedTab + 2) % 2);
			setCursorPlace((selectedTab == 0) ? lateral : adhoc, 5);
		} else if (Control.IsKeyDown(KeyRight))

		{
			selectedTab++;
			selectedTab = (byte) ((selectedTab + 2) % 2);
			setCursorPlace((selectedTab == 0) ? lateral : adhoc, 5);
		} else if (Control.IsKeyDown(KeyUp)

		) {
			// The row count comes from missionData for city index (cityID - 5) >> 2, the same
			// mapping loadUpDate uses for nonceMissionCityID.
			placeData = itemKey_UP(selectedIndex,
					missionData[selectedTab][(cityID - 5) >> 2].length, cursor,
					5, step);
			selectedIndex = placeData[0];
			cursor = placeData[1];
			step = placeData[2];
		} else if (Control.IsKeyDown(KeyDown)

		) {
			placeData = itemKey_Down(selectedIndex,

			missionData[selectedTab][(cityID - 5) >> 2].length, cursor, 5, step);
			selectedIndex = placeData[0];
			cursor = placeData[1];
			step = placeData[2];
		} else if (Control.IsKeyDown(KeyOK))

		{
			acceptMission();

		} else if (Control.IsKeyDown(GAME_KEY_B))

		{
			goBack();
			changeGameState((byte) rds.Pop());
		}

	}

	private void missionInfoKeyAction() {

		// Left and right pick page 0 or 1, and the first OK only turns to page 1.
		if (Control.IsKeyDown(KeyLeft)
				)
			infoIndex = 0;
		else if (Control.IsKeyDown(KeyRight)
				)
			infoIndex = 1;
		else if (Control.IsKeyDown(KeyUp)
				) {
			if (canvas.dialog_no > 0)
				canvas.dialog_no--;
		} else if (Control.IsKeyDown(KeyDown)
				) {

			if (canvas.dialog_no < canvas.diaRow - 8)
				canvas.dialog_no++;
		} else if (Control.IsKeyDown(KeyOK
				)) {

			if (infoIndex == 0)
				infoIndex = 1;
			else {

				// 接任务
				if (missionType != 0
						&& (missionType != 1 || getMissionState(
								missionType, missionCityID, missionID) == 0)) {

					// Reached for adhoc missions still in state 0: the conditions are only checked
					// and a failure is shown, and the mission is not accepted. Kinds: 0 level, 1
					// nowTaskId, 2 manager.countMax against amount * 10, 3 money and 4 consume
					// against amount * 1000, 5 l_complete, 6 a_complete, 7 a weighted sum. Every
					// kind except 1 also needs nowTaskId >= levelkaiqi, otherwise cue 40.
					switch (condition_adhoc[missionCityID][missionID * 2]) {

					case 0:// 等级
						if (manager.player.playerDynamicDatas[0] < condition_adhoc[missionCityID][(missionID * 2) + 1])
							setFrameCue(1, 0);
						else if (nowTaskId < levelkaiqi[missionCityID][missionID * 2])
							setFrameCue(40, 0);
						break;

					case 1:// 完成任务总数
						if (nowTaskId < condition_adhoc[missionCityID][(missionID * 2) + 1])
							setFrameCue(1, 0);
						break;
					case 2:// hp上限
						if (manager.countMax < (condition_adhoc[missionCityID][(missionID * 2) + 1] * 10))
							setFrameCue(1, 0);
						else if (nowTaskId < levelkaiqi[missionCityID][missionID * 2])
							setFrameCue(40, 0);
						break;
					case 3:// 金钱
						if (money < (condition_adhoc[missionCityID][(missionID * 2) + 1] * 1000))
							setFrameCue(1, 0);
						else if (nowTaskId < levelkaiqi[missionCityID][missionID * 2])
							setFrameCue(40, 0);
						break;
					case 4:// 消费
						if (consume < (condition_adhoc[missionCityID][(missionID * 2) + 1] * 1000))
							setFrameCue(1, 0);
						else if (nowTaskId < levelkaiqi[missionCityID][missionID * 2])
							setFrameCue(40, 0);
						break;
					case 5:// 主线任务
						if (l_complete < condition_adhoc[missionCityID][(missionID * 2) + 1])
							setFrameCue(1, 0);
						else if (nowTaskId < levelkaiqi[missionCityID][missionID * 2])
							setFrameCue(40, 0);
						break;
					case 6:// 支线任务
						if (a_complete < condition_adhoc[missionCityID][(missionID * 2) + 1])
							setFrameCue(1, 0);
						else if (nowTaskId < levelkaiqi[missionCityID][missionID * 2])
							setFrameCue(40, 0);
						break;
					
					case 7:// 主支线任务
						// Example: l_complete 23 and a_complete 18 give 23 * 100 / 46 + 18 * 100 /
						// 36 = 50 + 50 = 100.
						if ((((l_complete * 100) / 46) + ((a_complete * 100) / 36)) < condition_adhoc[missionCityID][(missionID * 2) + 1])
							setFrameCue(1, 0);
						else if (nowTaskId < levelkaiqi[missionCityID][missionID * 2])
							setFrameCue(40, 0);
						break;
					}

				}
				else {

					// The price to accept is the last value of the missionAward row. It is taken
					// from money and added to consume.
					if (money >= missionAward[missionType][missionCityID][missionID] [missionAward[missionType][missionCityID][missionID].length
							- 1]) {
						
						// State 2 marks the mission as accepted before setmission copies its goal.
						if (missionType == 0)
							lateral[missionCityID][missionID] = 2;
						else
							adhoc[missionCityID][missionID] = 2;
						
						setmission(missionType);
						
						money -= missionAward[missionType][missionCityID][missionID][missionAward[missionType][missionCityID][missionID].length
						                          			- 1];
						consume += missionAward[missionType][missionCityID][missionID][missionAward[missionType][missionCityID][missionID].length
						                         			- 1]; 
						setFrameCue(0, 0);
						
						// Collect missions count what the bag already holds, so items gathered
						// earlier count at once.
						if (currentmission[0] == 1) {
							for (int i = 1; i < currentmission.length; i += 3)
								collateMission((byte) 1,
										new short[] {
												currentmission[i],
												getItemNums(currentmission[i]) });
						}
						goBack();
						rds.removeElement(1);
						
						changeGameState((byte) rds.Pop());
					}
					
					else
						setFrameCue(17, 0);
					

				}
			}

		} else if (Control.IsKeyDown(GAME_KEY_B))

		{

			// Restores the mission fields saved when this page opened, because acceptMission
			// overwrote them.
			missionID = notemissionID;
			missionType = notemissionType;
			changeGameState((byte) rds.Pop());
		}

	}

	private void abnegateKeyAction(int type) {

		if (Control.IsKeyDown(KeyLeft)
				)
			abnegateIndex--;
		else if (Control.IsKeyDown(KeyRight)
				)
			abnegateIndex++;
		else if (Control.IsKeyDown(KeyOK
				))
			if (type == 0)
				switch (abnegateIndex) {
				case 0:
					switch (missionType) {
					case 0:
						lateral[missionCityID][missionID] = 1;
						
						break;
					case 1:
						adhoc[missionCityID][missionID] = 1;
						break;
					}
					freeMission();
					abnegateMission = false;
					
					break;

				case 1:

					abnegateMission = false;
					break;
				}
			else {
				// From the mission log, tab 1 stands for missionType 0 and tab 2 for missionType
				// 1. Abandoning puts the mission back to state 1 and frees it; option 1 or B only
				// closes the prompt.
				if (isMission && missionType == selectedTab - 1) {
					switch (abnegateIndex) {
					case 0:
						switch (selectedTab) {
						case 1:
							lateral[missionCityID][missionID] = 1;
							
							freeMission();
							abnegateMission = false;
							setFrameCue(20, 0);
							break;
						case 2:
							adhoc[missionCityID][missionID] = 1;
							
							freeMission();
							abnegateMission = false;
							setFrameCue(20, 0);
							break;
						}

						break;

					case 1:

						abnegateMission = false;
						break;
					}
				}

			}
		else if (Control.IsKeyDown(GAME_KEY_B))

			abnegateMission = false;

		abnegateIndex = (byte) ((abnegateIndex + 2) % 2);
	}

	private void acceptMission()
	{  
		// Acts on the state of the highlighted mission. State 0 is refused for lateral missions,
		// but an adhoc one still opens its info page so its conditions can be checked there. State
		// 3 shows cue 2.
		switch(getMissionState(selectedTab,nonceMissionCityID,(byte)selectedIndex))
		{
			case 0://未接取
			{
				if(selectedTab==0)
				{
					setFrameCue(1,0); 
					break;
				}
				
				// notemissionID and notemissionType keep the previous values so B on the info page
				// can restore them.
				infoIndex = 0;
				missionCityID = nonceMissionCityID;
				notemissionID = missionID;
				missionID = (byte)selectedIndex;
				notemissionType = missionType;
				missionType = selectedTab; 
				
				canvas.getDialogs(canvas.missionInfo[missionType][missionCityID][missionID][1],170);
				awardItem = getItem();
				rds.Push(gameState);
				changeGameState(GAME_MISSION_INFO);
			}
			break;
			case 3://已完成
			{
				setFrameCue(2,0);  
			}
			break;
			default://其他
			{
				// With a mission active, handing in works only when it is finished and is the
				// highlighted one. Any other choice asks whether to abandon the active mission,
				// with abnegateIndex starting at 1, the option that keeps it.
				if(isMission)//已接取任务 主线任务和支线任务
				{
					if(missionOver)//任务已完成
					{					
						if(missionCityID == nonceMissionCityID && missionID == selectedIndex && missionType == selectedTab)
						{
							// getMissionAward fails only when the award item cannot be added. The
							// bag-full cue then depends on whether packPlan has reached 3.
							if(getMissionAward(missionType,missionCityID,missionID)) //交任务成功
							{
								freeMission();																				//释放任务
								setFrameCue(3,2);
								getLateralComplete();
								getAdhocComplete();
								return; 
							}
							else
							{
								if(packPlan == 3)
								{
									setFrameCue(5,0);
								}
								else
								{
									//任务道具无法添加
									setChoiceCue(0,(byte)40); 
								}
								return;
							}
						}
						
						switch(getMissionState(selectedTab,nonceMissionCityID,(byte)selectedIndex))//根据当前选中的任务状态 提示信息
						{
							case 0:
							{
								setFrameCue(1,0);   
							}
							return;
							case 3:
							{
								setFrameCue(2,0);
								return;
							} 
							default:
							{
								abnegateIndex = 1;
								abnegateMission = true;
								return;
							}
						}
					}
					else 
					{
						abnegateIndex = 1;
						abnegateMission = true;
					}
				}
				else //未接取任务  
				{
					infoIndex = 0;
					missionCityID = nonceMissionCityID;
					notemissionID = missionID;
					missionID = (byte)selectedIndex;
					notemissionType = missionType;
					missionType = selectedTab; 
					
					canvas.getDialogs(canvas.missionInfo[missionType][missionCityID][missionID][1],170);
					awardItem = getItem();
					rds.Push(gameState);
					changeGameState(GAME_MISSION_INFO);
				}
				
			}
		}
	}

	/**
	 * 开启支线任务
	 */
	void openMission_lateral(byte NationID)
	{
		// Opens each lateral mission of the city that is still in state 0 once nowTaskId >=
		// |condition| - 1. Missions in other states are left alone.
		for(int i = 0; i < condition_lateral[NationID].length; i++)
		{
			if(lateral[NationID][i] == 0)
			{				
				if(nowTaskId >= Math.abs(condition_lateral[NationID][i])-1)
				{
					lateral[NationID][i] = 1;
				}
			}
		}
	}

	/**
	 * 开启特殊任务
	 * @param NationID
	 */
	void openMission_adhoc(byte NationID)
	{
		// Walks condition_adhoc two values at a time, so pair i / 2 belongs to mission i / 2. The
		// kinds match the check in missionInfoKeyAction; here a met condition turns state 0 into
		// 1.
		for(int i = 0; i < condition_adhoc[NationID].length; i += 2)
		{
			if(adhoc[NationID][i/2] == 0)
			{				
				boolean isOpen = false; 
				switch(condition_adhoc[NationID][i])
				{
					case 0: //等级
					{  
						if(manager.player.playerDynamicDatas[0] >= condition_adhoc[NationID][i + 1]
						  && nowTaskId>=levelkaiqi[NationID][i])
						{
							isOpen = true;						  
						}
					}break;	
					case 1: //主线任务完成数
					{
						if(nowTaskId >= condition_adhoc[NationID][i + 1])
						{
							isOpen = true;
						}
					}break;
					case 2:if(manager.countMax >= condition_adhoc[NationID][i + 1]*10
							 && nowTaskId>=levelkaiqi[NationID][i]){isOpen = true;}break;
					case 3:if(money >= condition_adhoc[NationID][i + 1] * 1000 
					  && nowTaskId>=levelkaiqi[NationID][i])isOpen = true; break;
					case 4:
					{
						if(consume >= condition_adhoc[NationID][i + 1]*1000
								 &&nowTaskId>=levelkaiqi[NationID][i])
						{
							isOpen = true;
						}
					}break;
					case 5:if(l_complete >= condition_adhoc[NationID][i + 1] 
							  && nowTaskId>=levelkaiqi[NationID][i])isOpen = true; break;
					case 6: if(a_complete >= condition_adhoc[NationID][i + 1] 
							  && nowTaskId>=levelkaiqi[NationID][i])isOpen = true; break;
					case 7: if(l_complete * 100 / 46 + a_complete * 100 / 36 >= condition_adhoc[NationID][i + 1]
																		 && nowTaskId>=levelkaiqi[NationID][i])
						{isOpen = true;}break;
				}
				
				if(isOpen)
				{
					adhoc[NationID][i/2] = 1;
				}
			}
		}
	}	

	/**
	 * 获取任务状态
	 * @return 任务状态
	 */
	public byte getMissionState(byte missionType,byte missionCityID,byte missionID)
	{   
		byte state;
		switch(missionType)
		{
			case 0:
				state = lateral[missionCityID][missionID];
			break; 
			case 1:
				state = adhoc[missionCityID][missionID];
			break; 
			default:
				state = -1;
			break;
		} 
		return state; 
	} 

	byte getGutComplete()
	{
		g_complete=nowTaskId;
		return g_complete;
	}

	/**
	 * Recounts rewarded (state 3) lateral missions over all cities and caches the count in
	 * l_complete, which achievements and the adhoc conditions read.
	 */
	private byte getLateralComplete()
	{
		l_complete = 0;
		for(int i = 0; i < lateral.length; i++)
		{
			for(int j = 0; j < lateral[i].length; j++)
			{
				if(lateral[i][j] == 3)
				{
					l_complete++;
				}
			}
		}
		return l_complete;
	}

	private byte getAdhocComplete()
	{
		a_complete = 0;
		for(int i = 0; i < adhoc.length; i++)
		{
			for(int j = 0; j < adhoc[i].length; j++)
			{
				if(adhoc[i][j] == 3)
				{
					a_complete++;
				}
			}
		} 
		return a_complete;
	}

	/**
	 * 任务窗口按键事件控制
	 * 
	 */
	private void missionKeyAction()
	{			
			//选项前移
			if(Control.IsKeyDown(KeyLeft))
			{
				selectedTab--;
			}
			//选项后移
			else if(Control.IsKeyDown(KeyRight))
			{
				selectedTab++;
			}
			
			else if(Control.IsKeyDown(KeyUp))
			{			
				if(canvas.dialog_no > 0)
				{
					canvas.dialog_no--;
				}			
			} 
			else if(Control.IsKeyDown(KeyDown))
			{
				if(canvas.dialog_no < (canvas.diaRow - 8))
				{
					canvas.dialog_no++;
				}				
			} 
			else if(Control.IsKeyDown(KeyOK))
			{
				// OK offers abandoning only on the tab of the active mission's kind: tab 1 for
				// missionType 0, tab 2 for missionType 1.
				if(isMission && selectedTab != 0 && missionType == 0 && selectedTab==1)
				{
					abnegateMission = true;
				}
				if(isMission && selectedTab != 0 && missionType == 1 && selectedTab==2)
				{
					abnegateMission = true;
				}
			}//返回城镇页面
			else if(Control.IsKeyDown(GAME_KEY_B))
			{	
				goBack();
				changeGameState((byte)rds.Pop());
			}
			
			selectedTab = (byte)((selectedTab + 3) % 3);
	}

	private void completeKeyAction()
	{
		if(Control.IsKeyDown(458784))
		{
			changeGameState((byte)rds.Pop());
		}
	}

	private void dialogKeyAction()
	{
		if(Control.IsKeyDown(KeyFire))
		{
			canvas.keyDialog();
		}
	}

	/**
	 * The cue closes only on the key the canvas asked for in cueKey.
	 */
	private void cueKeyAction()
	{
		if(Control.IsKeyDown(canvas.cueKey))
		{
			canvas.isCue = false;
		}
	}

	/**
	 * 过场动画按键事件控制
	 * 
	 */
	private void introKeyAction()
	{
		// In introState 0, fire either shows all lines of the page at once or, once they are
		// shown, moves to the next of three pages and then to state 1. In state 1, the first press
		// on a paused frame shows the page's text in full, the second resumes the animation, and
		// at frame 38 it starts loading script 4.
		if(Control.IsKeyDown(KeyFire))
		{
			if(canvas.introOver)
			{
				switch(canvas.introState)
				{
					case 0:
					{
						Alpha = 255;
						canvas.introOver = false;
						canvas.introIndex = 0;
						if(canvas.introPage < 2)
						{
							canvas.introPage++;
						}
						else
						{
							canvas.introState++;
							canvas.introPage = 0;
						}
					}
					break;
					case 1:
					{
						if(isIntro)
						{
							if(introLoop != 38)
							{
								canvas.introIndex = 0;
								Alpha = 255;
								canvas.introPage++;
								
							}
							else  
							{
								loadIndex = 4;
								changeGameState(GAME_LOADING);
							}
							
							canvas.introOver = false;
							isIntro = false;
						} 
						else
						{
							isIntro = true;
							canvas.introIndex = canvas.cartoonStrNums[canvas.introPage];
							Alpha = 0; 
						}
					}
					break;
				} 
			}
			else
			{
				if(canvas.introState == 0)
				{
					canvas.introIndex = 3;
					Alpha = 0;
					canvas.introOver = true;
				}
				else
				{
					canvas.introOver = true;
					Alpha = 0;
					canvas.introIndex = canvas.cartoonStrNums[canvas.introPage];
					// Skipping jumps introLoop to the next stop, matching the pauses in
					// introUpDate.
					if(introLoop < 4){
						introLoop = 4;
					} else if(introLoop < 12){
						introLoop = 12;
					} else if(introLoop < 14){
						introLoop = 14;
					} else if(introLoop < 28){
						introLoop = 28;
					} else if(introLoop < 29){
						introLoop = 29;
					} else if(introLoop < 38){
						introLoop = 38;
					}
				} 
			}
		}
	}

	/**
	 * 道具商店按键事件控制
	 * 
	 */
	private void shopKeyAction()
	{ 
		 
		// Tab 0 buys from city.shopVector and tab 1 sells from the bag, with 4 rows shown. Used
		// for both GAME_SHOP and GAME_PACK_BUY.
		if(Control.IsKeyDown(KeyUp))
		{
			if(selectedTab == 0)
			{
				placeData = itemKey_UP(selectedIndex,city.shopVector.length,cursor,4,step);
			}
			else
			{
				placeData = itemKey_UP(selectedIndex,itemVector.length,cursor,4,step);
			}
			selectedIndex = placeData[0];
			cursor = placeData[1];
			step = placeData[2];
			
			canvas.introIndexY = 0;
		}
		else if(Control.IsKeyDown(KeyDown))
		{
			if(selectedTab == 0)
			{
				placeData = itemKey_Down(selectedIndex,city.shopVector.length,cursor,4,step);
			}
			else
			{
				placeData = itemKey_Down(selectedIndex,itemVector.length,cursor,4,step);
			}
			selectedIndex = (byte)placeData[0];
			cursor = (byte)placeData[1];
			step = (byte)placeData[2];
			
			canvas.introIndexY = 0;			
		}
		//选项前移
		else if(Control.IsKeyDown(KeyLeft))
		{				
			// Changing tab resets the selection and the scroll through back.
			back();	
			selectedTab--;
		}
		//选项后移
		else if(Control.IsKeyDown(KeyRight))
		{					
			back();	
			selectedTab++;
		}
		//道具交易
		else if(Control.IsKeyDown(KeyOK))
		{		
			switch(selectedTab)
			{
				case 0://购买
				{ 
					// Type 6 goods are bought at once without choosing a count.
					if(getItemType(((GameItem)city.shopVector.elementAt(selectedIndex)).itemID)==6)
					{
						confirm();
					}
					else
					{ 
						isTrade = true;
					}
				}
				break;
				case 1://交易
				{
					//交易道具存在
					if(getObject(itemVector, selectedIndex) != null)
					{
						// Type 5 items show cue 0x21 and type 6 items cue 0x26 instead of opening
						// the count chooser.
						GameItem tempItem = (GameItem)itemVector.elementAt(selectedIndex);
						//交易武器
						if(getItemType(tempItem.itemID) == 5)
						{
							//武器不可交易
							setFrameCue(0x21,0); 
						}
						else if(getItemType(tempItem.itemID) == 6)
						{
							setFrameCue(0x26,0);
						}
						//交易其他
						else
						{
							isTrade = true;
						}
					}
					//交易道具不存在
					else
					{
						setFrameCue(6,0);
					}
				} 
				break;
			}
		}
		//返回城镇页面
		else if(Control.IsKeyDown(GAME_KEY_B))
		{	
			goBack();
			changeGameState((byte)rds.Pop());
		}
		
		selectedTab = (byte)((selectedTab + 2) % 2);
	}

	/**
	 * 道具交易按键事件控制
	 * 
	 */
	private void tradeKeyAction()
	{
		GameItem tempItem;
		GameItem tempItem2;
		//调整数量
		if(Control.IsKeyDown(KeyLeft)||Control.IsKeyHold(KeyLeft, 5))
		{ 
			
			tradeNums --;
			
		}
		else if(Control.IsKeyDown(KeyRight)||Control.IsKeyHold(KeyRight, 5))
		{		
			
			tradeNums ++;
			
		}
		else if(Control.IsKeyDown(KeyOK))//确定交易
		{
			switch(selectedTab)
			{
				case 0:
				{
					confirm();
				}break;
				case 1:
				{
					tempItem2 = (GameItem)itemVector.elementAt(selectedIndex);
					if(money < 9999999)
					{
						// Money is added only while it is below 9999999.
						money += tempItem2.sellPrice * (tradeNums+1);
					}
					removeItem(itemVector,tempItem2,selectedIndex, tradeNums+1);
					tradeNums = 0;
					isTrade = false;    
					setFrameCue(19,0);
				}
				break;
			}
		}
		else if(Control.IsKeyDown(GAME_KEY_B)) //取消交易
		{
			tradeNums = 0; 
			isTrade = false;
		}
		
		//限制数量范围
		if(selectedTab == 0)
		{
			// Buying allows 1 to 99 units (tradeNums 0 to 98). Selling a stack allows 1 up to its
			// nums, and a single item exactly 1.
			tradeNums = (short)((tradeNums + 99) % 99);
		}
		else 
		{
			if(getObject(itemVector, selectedIndex) != null)
			{
				tempItem = (GameItem)itemVector.elementAt(selectedIndex);
				if(getItemType(tempItem.itemID) > 2)//非消耗品
				{
					tradeNums = (short)((tradeNums + tempItem.nums) % tempItem.nums);
				}
				else//消耗品
				{
					tradeNums = 0; 
				}
			}
		}
	}

	/**
	 * 
	 * 交易判断
	 */
	private void confirm()
	{
		// The price is nums * buyPrice * (tradeNums + 1), with nums 2 on the pack screen. For
		// example, buyPrice 45 and three units cost 135, or 270 on the pack screen.
		GameItem tempItem1;		
		tempItem1 = (GameItem)city.shopVector.elementAt(selectedIndex);
		int nums=(gameState==GAME_PACK_BUY?2:1);
		//购买道具金币不足
		if(money < nums*tempItem1.buyPrice * (tradeNums+1))
		{
			setFrameCue(17,0);
		}
		//购买道具金币充足
		else if(isAddItem(tempItem1))
		{
			money -= nums*tempItem1.buyPrice * (tradeNums+1);
			consume+=nums*tempItem1.buyPrice *(tradeNums+1);
			isTrade = false; 
			if(getItemType(tempItem1.itemID)==6)
			{
				Vector v=itemVector;
				// Bag expansions 52, 53 and 54 enlarge the bag by 4, 8 and 12 slots. Each purchase
				// increments packPlan and updates the shop through setShop(id - 52).
				v.enlarge(v.size()+4*(tempItem1.itemID-51));
				
				setFrameCue(39,0);
				packPlan++;
				city.setShop((byte)(tempItem1.itemID-52));
			}
			else
			{ 
				addItem(tempItem1,tradeNums +1);
				setFrameCue(18,0);
			}
		}
		else
		{
			// Full bag: with packPlan at 3 only cue 5 shows; otherwise a prompt offers switching
			// to state 40.
			if(packPlan==3)
			{
				setFrameCue(5,0);
			}
			else
			{
			//背包已满 不能购买
			setChoiceCue(0,(byte)40); 
			}
		}
		
	}

	/**
	 * 角色鉴定按键事件控制
	 * 
	 */
	private void appraiseKeyAction()
	{		
		if(Control.IsKeyDown(KeyUp))
		{
			KEY_UP(line, 12, cursor_index, 3, icon_index);
			canvas.introIndexY = 0;
		}
		else if(Control.IsKeyDown(KeyDown))
		{
			KEY_DOWN(line, 12, cursor_index, 3, icon_index);
			canvas.introIndexY = 0;
		}
		else if(Control.IsKeyDown(KeyLeft))
		{
			row--;
			canvas.introIndexY = 0;
		} 
		else if(Control.IsKeyDown(KeyRight))
		{
			row++;
			canvas.introIndexY = 0;
		} 
		else if(Control.IsKeyDown(KeyOK))
		{
			if(getObject(singleVector,cursor) != null)
			{
				GameItem tempItem = (GameItem)getObject(singleVector,cursor);
				// An identified item shows cue 0x1a; an unidentified one opens the prompt that
				// identifies it for 100 money.
				if(tempItem.isAut)
				{
					setFrameCue(0x1a,0);
				}
				else
				{
					isAppraise = true;
				}
			}
			else
			{
				setFrameCue(6,0);
			}
		} 
		else if(Control.IsKeyDown(GAME_KEY_B))
		{			
			goBack();
			changeGameState((byte)rds.Pop());
		}
		
		row = (byte)((row + 4) % 4);
		cursor = (byte)(line * 4 + row);
		
		// Same highlight slot 53 of frame 4 as the equipment screen, here with clip 77.
		initUIImage(4, 65);
		setUIImage(4, 0x35, 77);
	}

	/**
	 * 商人按键事件控制
	 * 
	 */
	private  void dealerKeyAction()
	{ 
		//选项前移
		if(Control.IsKeyDown(KeyUp))
		{
			selectedIndex--; 
		}
		//选项后移
		else if(Control.IsKeyDown(KeyDown))
		{
			selectedIndex++; 
		} 
		//确定选择
		else if(Control.IsKeyDown(KeyOK))
		{
			// The dealer state is pushed before any option, so each sub-screen pops back here.
			// Options 0 and 1 list every equipment item, ids 0 to 17.
			rds.Push(gameState);
			switch(selectedIndex)
			{
				case 0:
				{ 
					transformVector(singleVector,0,18); 
					changeGameState(GAME_APPRAISE);
				}
				break;
				case 1:
				{
					transformVector(singleVector,0,18); 
					changeGameState(GAME_DISPART);
				}
				break;
				case 2://龙渊熔炉 
				{                     
					refineLevel = getRefineLevel();	
					changeGameState(GAME_REFINE);  
				}
				break; 
				case 3:
				{
					changeGameState(GAME_TALL_REFINE); 
				}
				break;
			}
			
		}
		//返回主界面
		else if(Control.IsKeyDown(GAME_KEY_B))
		{   
			goBack();
			changeGameState((byte)rds.Pop());	
		}	
		selectedIndex = (selectedIndex + 4) % 4;
	} 

	/**
	 * 角色炼金按键事件控制
	 * 
	 */ 
	private void dispartKeyAction()
	{	
		if(Control.IsKeyDown(KeyUp))
		{
			KEY_UP(line, 12, cursor_index, 3, icon_index);
			canvas.introIndexY = 0;				
		}
		else if(Control.IsKeyDown(KeyDown))
		{
			KEY_DOWN(line, 12, cursor_index, 3, icon_index);
			canvas.introIndexY = 0;
		}
		else if(Control.IsKeyDown(KeyLeft))
		{
			row--;
			canvas.introIndexY = 0;
		} 
		else if(Control.IsKeyDown(KeyRight))
		{
			row++;
			canvas.introIndexY = 0;
		} 
		else if(Control.IsKeyDown(KeyOK))
		{
			if(getObject(singleVector,cursor) != null)
			{
				isDispart = true;
			}
			else
			{
				setFrameCue(6,0);
			}
		} 
		else if(Control.IsKeyDown(GAME_KEY_B))
		{ 
			cursor = 0;
			row = 0;
			changeGameState((byte)rds.Pop());		
		}
		
		row = (byte)((row + 4) % 4);
		cursor = (byte)(line * 4 + row);
	} 

	/**
	 * 分解确认按键事件控制
	 * 
	 */
	private void dispartCueKeyAction()
	{
		GameItem tempItem;
		if(Control.IsKeyDown(KeyLeft))
		{
			dispartCueIndex--;
		}
		else if(Control.IsKeyDown(KeyRight))
		{
			dispartCueIndex++;
		}
		else if(Control.IsKeyDown(KeyOK))
		{ 
			isDispart = false;
			switch(dispartCueIndex)
			{
				case 0:
				{
					tempItem = (GameItem)getObject(singleVector,cursor);
					// The weapon rank, 1 to 6, is the item's position in its group of six; for
					// example, item 8 gives 8 % 6 + 1 = 3.
					getDispartRes((byte)(tempItem.itemID%6+1),tempItem.quality,tempItem.attribute);					
					rds.Push(gameState);					
					changeGameState(GAME_DISPART_CARTOON);   					
				}
				break;
				case 1:
				{
					// Option 1 pops straight out of the dispart screen.
					changeGameState((byte)rds.Pop());		
				}
				break;
			}
		}
		else if(Control.IsKeyDown(GAME_KEY_B))
		{
			dispartCueIndex = 0;
			isDispart = false;
		}
		
		dispartCueIndex = (byte)((dispartCueIndex + 2) % 2);
	}

	/**
	 * 获取龙渊熔炉等级
	 * 
	 * @return 龙渊熔炉等级
	 */
	private byte getRefineLevel()
	{
		// The highest id with any refineNote entry sets the column count: highest id 7 gives 7 / 3
		// + 1 = 3, and no entries give 1.
		byte temp = 0;
		for(int i = 0; i < refineNote.length; i++)
		{
			if(refineNote[i] != 0)
			{
				temp = (byte)i;
			}
		}
		return (byte)(temp / 3 + 1);
	}

	/**
	 * 获取中天临渊熔鼎武器的开启状态
	 * 
	 * @param index 中天临渊熔鼎的武器编号
	 * @return 解锁状态
	 */
	private boolean getTallUnlock(byte index)
	{
		// All five ids before index must hold 3 in refineNote, meaning a quality-5 item of each
		// was once added; index 5 checks ids 0 to 4. The first failing id is stored in note.
		boolean unlocked = true;
		
		for(int i = index - 5; i < index; i++)
		{
			unlocked &= refineNote[i] == 3;
			if(!unlocked)
			{
				System.out.println("refineNote[i] = " + refineNote[i]);
				note = (byte)i;
				return unlocked;
			}
		}
		
		return unlocked;
	}

	/**
	 * 移除龙渊熔炉打造武器所需的物品资源
	 */
	private void removeRefineStuff()
	{
		GameItem tempItem;
		
		// Skips the closing (18, cost) pair. Each material is taken from the first bag slot with
		// that id, and cost times 100 comes out of money. getResultType checks both first.
		for(int i = 0; i < refineData.length - 2; i+=2)
		{
			for(int j = 0; j < itemVector.length; j++)
			{
				tempItem = (GameItem)getObject(itemVector,j);
				if(tempItem.itemID == refineData[i])
				{
					removeItem(itemVector, tempItem, j, refineData[i+1]);
					break;
				}
			}
		}
		money -= refineData[refineData.length-1] * 100;
	}

	/**
	 * 龙渊熔炉按键事件控制
	 * 
	 */
	private void refineKeyAction()
	{
		if(Control.IsKeyDown(KeyUp) && !moveing)
		{ 
			refineIndex--;
		}
		else if(Control.IsKeyDown(KeyDown) && !moveing)
		{ 
			refineIndex++;
		}
		else if(Control.IsKeyDown(KeyLeft) && !moveing && refineLevel > 1)
		{ 
			// Columns exist only when refineLevel is above 1. A move sets moveLoop to -1, so the
			// slide runs for five calls and keys are held off until moveLoop reaches 4.
			selectedTab--;
			moveLoop = -1;
			moveLeft = true;
		}
		else if(Control.IsKeyDown(KeyRight) && !moveing && refineLevel > 1)
		{
			selectedTab++;
			moveLoop = -1;
			moveLeft = false;
		}
		
		if(moveLoop < 4)
		{
			moveLoop++;
			moveing = true;
		}
		else
		{
			moveing = false;
		}
		
		//确定选择
		if(Control.IsKeyDown(KeyOK) && !moveing)
		{ 
			refineData = refineDatas[refineID];
			
			rds.Push(gameState); 
			changeGameState(GAME_REFINE_LIST); 
		}
		else if(Control.IsKeyDown(GAME_KEY_B) && !moveing)
		{ 
			refineIndex = 0;
			changeGameState((byte)rds.Pop()); 			
		}
		
		// refineID = row * 6 + column; for example, row 1 and column 2 give 8, which is both the
		// forged item id and the refineDatas row.
		refineIndex = (byte)((refineIndex + 3) % 3);
		selectedTab = (byte)((selectedTab + refineLevel) % refineLevel);
		refineID = (byte)(refineIndex * 6 + selectedTab);
	}

	/**
	 * 中天临渊按键事件控制
	 * 
	 */
	private void tallRefineKeyAction()
	{
		if(Control.IsKeyDown(KeyUp))
		{ 
			refineIndex--;
		}
		else if(Control.IsKeyDown(KeyDown))
		{ 
			refineIndex++;
		}
		//确定选择
		else if(Control.IsKeyDown(KeyOK))
		{ 
			// Row r forges item r * 6 + 5, the last of its group, and needs the five items before
			// it at quality 5; otherwise cue 0x1e is shown.
			if(getTallUnlock((byte)(refineIndex * 6 + 5)))
			{ 
				refineData = refineDatas[refineIndex * 6 + 5];
				rds.Push(gameState); 
				changeGameState(GAME_TALL_LIST); 
			}
			else
			{
				setFrameCue(0x1e,0x4);
			}
		}
		
		else if(Control.IsKeyDown(GAME_KEY_B))
		{ 
			refineIndex = 0;
			changeGameState((byte)rds.Pop()); 			
		}	
		refineIndex = (byte)((refineIndex + 3) % 3);		
	}

	/**
	 * 分解动画按键控制
	 * 
	 */
	private void dispartCartoonKeyAction() {
		// OK键检测
		if (dispartStep == 2 && Control.IsKeyDown(458784)) {
			// Removes the weapon from both lists, singleVector by slot and then itemVector by
			// identity. Each material is then added as an identified item that sells for 5, and
			// the result arrays are reset for the next dispart.
			GameItem tempItem = (GameItem) getObject(singleVector, cursor);
			removeItem(singleVector, tempItem, cursor, 1);
			// 删除itemVector中等装备
			itemVector.removeElement(tempItem);
			for (int i = 0; i < stuff.length; i++) {
				if (stuff[i] != 100) {
					GameItem tempItem1 = new GameItem();
					tempItem1.itemID = stuff[i];
					tempItem1.isAut = true;
					tempItem1.sellPrice = 5;
					addItem(tempItem1, stuffNums[i]);
				}
			}
			stuff = new byte[] { 100, 100, 100 };
			stuffNums = new byte[3];
			dispartStep = 0;
			changeGameState((byte) rds.Pop());
		}

	}

	/**
	 * 获得分解材料的种类
	 * 
	 * @param stuff
	 *            材料id
	 * @return 分解材料的种类
	 */
	private byte getStuffID(byte stuff) {
		// Converts a material rank to an item id: ranks 0 to 6 map to ids 55 to 61.
		return (byte) (stuff + 55);

	}

	/**
	 * 获得分解材料的质量
	 * 
	 * @param stuffID
	 *            分解材料的id
	 * @return
	 */
	byte getStuffQuality(byte stuffID) {
		return (byte) (stuffID - 55);
	}

	/**
	 * 获得分解材料的种类数
	 * 
	 * @return
	 */
	byte getStuffTypeNums() {
		byte nums = 0;
		for (int i = 0; i < stuff.length; i++) {
			if (stuff[i] != 100) {
				nums++;
			}
		}
		return nums;

	}

	/**
	 * 获取分解基数
	 * 
	 * @param weaponID
	 *            武器id
	 * @param stuffID
	 *            材料id
	 * @param weaponQuality
	 *            武器品质
	 * @return
	 */
	private byte getDispartBase(byte weaponID, byte stuffID,
			byte weaponQuality) {
		// (weapon rank - material rank) * quality. It is zero or negative once the material rank
		// reaches the weapon rank.
		return (byte) ((weaponID - stuffID) * weaponQuality);

	}

	/**
	 * 计算分解得到的材料及数量，结果按材料id从小到大排列
	 * 
	 * @param weaponID
	 *            武器ID
	 * @param weaponQuality
	 *            武器品质
	 * @param weaponAttribute
	 *            武器属性
	 */
	private void getDispartRes(byte weaponID, byte weaponQuality,
			byte weaponAttribute) {
		// For rank r, material ranks stuffBound[r-1] - 3 to stuffBound[r-1] - 1 are tried, and
		// slot k holds the k-th. Example with rank 3, quality 2 and no attribute: ranks 1, 2 and 3
		// are tried. Rank 1 has base 4 and gives 5 or 6 of id 56, and rank 2 has base 2 and gives
		// 3 or 4 of id 57. Rank 3 has base 0 and gets (0 or 1) + (1 or 2) * (2 / 3) pieces of id
		// 58, stored as 100 when the result is 0.
		for (byte i = (byte) (stuffBound[weaponID - 1] - 3); i < stuffBound[weaponID - 1]; i++) {
			if (getDispartBase(weaponID, i, weaponQuality) > 0) {
				// Material ranks below the weapon rank minus 2 are skipped. An attribute adds one
				// piece to every positive-base result.
				if (i + 2 > weaponID - 1) {
					stuff[i - (stuffBound[weaponID - 1] - 3)] = getStuffID(i);
					stuffNums[i
							- (stuffBound[weaponID - 1] - 3)] = (byte) ((weaponAttribute > 0 ? 1
									: 0) + (getDispartBase(weaponID, i, weaponQuality) + (Util
									.getARandomInt(100) < 50 ? 1 : 2)));
				}
			} else if (getDispartBase(weaponID, i, weaponQuality) == 0) {
				// Base 0 with a lower material rank means quality 0: one or two pieces, plus one
				// when the weapon has an attribute.
				if ((weaponID - i) > 0) {
					stuffNums[i
							- (stuffBound[weaponID - 1] - 3)] = (byte) ((weaponAttribute > 0 ? 1
									: 0) + (getDispartBase(weaponID, i, weaponQuality) + (Util
									.getARandomInt(100) < 50 ? 1 : 2)));
				} else if ((weaponID - i) == 0) {
					stuffNums[i
							- (stuffBound[weaponID - 1]
									- 3)] = (byte) ((Util.getARandomInt(100) < 50 ? 1
											: 0) + ((Util
													.getARandomInt(100) < 50 ? 1
															: 2) * (weaponQuality / 3)));
				}
				stuff[i - (stuffBound[weaponID
						- 1] - 3)] = stuffNums[i
								- (stuffBound[weaponID - 1] - 3)] > 0 ? getStuffID(i)
										: (byte) 100;
			}

		}
		// The bubble sort by id carries the counts along, so empty slots (100) move to the end.
		for (int i = 0; i < stuff.length; i++) {
			for (int j = 0; j < stuff.length - 1; j++) {
				if (stuff[j] > stuff[j + 1]) {
					byte temp = stuff[j + 1];
					byte num = stuffNums[j + 1];
					stuff[j + 1] = stuff[j];
					stuffNums[j + 1] = stuffNums[j];
					stuff[j] = temp;
					stuffNums[j] = num;
				}

			}
		}
	}

	/**
	 * 获取前index+1个几率的累加值
	 * 
	 * @param index
	 *            odds中的第几个几率
	 * @return
	 */
	private short getRefineOdds(int index, short[] odds) {
		// Running total of the first index + 1 weights; for qualityOdds, index 2 gives 400 + 300 +
		// 180 = 880.
		short scale = 0;
		for (int i = 0; i < index + 1; i++) {
			scale += odds[i];
		}
		return scale;
	}

	/**
	 * 获取场地解锁情况
	 * 
	 * @return
	 */
	private byte getUnlockScene() {
		// One less than the first sceneLock index whose value is at least nowTaskId. The result is
		// -1 when that index is 0 or no entry matches.
		byte tempID = 0;

		for (int i = 0; i < event.sceneLock.length; i++) {
			if (nowTaskId <= event.sceneLock[i]) {
				tempID = (byte) i;
				break;
			}
		}
		return (byte) (tempID - 1);
	}

	/**
	 * 获取品质和属性的配置表下标
	 * 
	 * @return
	 */
	private byte getAttributeOdds() {
		// Row of attributeOdds whose scene list (entries from index 4) contains getUnlockScene().
		// The last matching row wins, and row 0 is the default.
		byte place = 0;
		for (int i = 0; i < attributeOdds.length; i++) {
			for (int j = 4; j < attributeOdds[i].length; j++) {
				if (getUnlockScene() == attributeOdds[i][j]) {
					place = (byte) i;
				}
			}
		}
		return place;
	}

	/**
	 * 生成装备 type 0为熔炼，1为宝箱，其他为品质3的装备
	 * 
	 * @return
	 */
	private GameItem makeRefineEquip(byte itemID, int type) {
		GameItem tempItem = new GameItem();
		tempItem.itemID = itemID;
		int ran = Util.getARandomInt(1000);
		// Type 0 rolls 0 to 999 against the running totals of qualityOdds: below 400 gives quality
		// 0, below 700 gives 1, and so on up to 5. Type 1 fixes quality 5, and any other type
		// fixes quality 3.
		if (type == 0) {
			for (int i = 0; i <= qualityOdds.length; i++) {
				if (ran < getRefineOdds(i, qualityOdds)) {
					tempItem.quality = (byte) i;
					break;
				}
			}
		} else if (type == 1) {
			tempItem.quality = 5;
		} else {
			tempItem.quality = 3;
		}
		ran = Util.getARandomInt(100);
		// The attribute, 0 to 3, comes from the first four weights of the chosen row; with {15,
		// 55, 15, 15}, a roll of 60 gives attribute 1.
		for (int i = 0; i < 4; i++) {
			if (ran < getRefineOdds(i, attributeOdds[getAttributeOdds()])) {
				tempItem.attribute = (byte) i;
				break;
			}
		}
		tempItem.isAut = true;// 装备已鉴定
		// 设置附加属性
		if (tempItem.quality > 0) {
			tempItem.AddOns = getAddOns(tempItem.quality);
		}
		// Stats come from itemInfo at columns quality * 2 and quality * 2 + 1. Type 2 also picks
		// exc 1, 2, 4 or 8 with equal chance.
		switch (getItemType(tempItem.itemID)) {
		case 0:
			tempItem.att = itemInfo[tempItem.itemID][tempItem.quality * 2];
			tempItem.agi = (byte) itemInfo[tempItem.itemID][tempItem.quality * 2 + 1];
			break;
		case 1:
			tempItem.def = itemInfo[tempItem.itemID][tempItem.quality * 2];
			tempItem.dander = itemInfo[tempItem.itemID][tempItem.quality * 2 + 1];
			break;
		case 2:
			ran = Util.getARandomInt(100);
			tempItem.life = itemInfo[tempItem.itemID][tempItem.quality * 2];
			for (int i = 0; i < 4; i++) {
				if (ran < getRefineOdds(i, new short[] { 25, 25, 25, 25 })) {
					tempItem.exc = (byte) (1 << i);
					break;
				}
			}
			break;
		}
		// 售价为需求等级*5加6金钱
		tempItem.sellPrice = (short) (getDemandLevel(tempItem.itemID,
				tempItem.quality) * 5 + 6);
		return tempItem;
	}

	/**
	 * 熔炼界面按键控制
	 * 
	 */
	private void refineListKeyAction() {

		// o键检测
		if (Control.IsKeyDown(KeyOK)) {
			// getResultType returns -1 when materials and money both suffice, 0 when money falls
			// short, and 1 when materials fall short.
			switch (getResultType()) {
			case -1:
				if (itemVector.residualSpace() >= 1) {
					// The first forge of item 0, 6 or 12 (refineID % 6 == 0) for each type gives a
					// fixed quality-3 result and sets that type's bit in refineTimes. Later forges
					// roll quality normally. The new item needs one free slot.
					if (refineID % 6 == 0
							&& ((refineTimes >> getItemType(refineID)) & 1) == 0) {
						// 将该类宝箱标记为已经被开过
						refineTimes |= (1 << getItemType(refineID));

						refineItem = makeRefineEquip(refineID, 2);
					} else {
						// 熔炼
						refineItem = makeRefineEquip(refineID, 0);
					}

					addItem(refineItem, 1);// 添加到物品栏中

					removeRefineStuff();

					changeGameState(GAME_RESULT);

				} else {

					if (packPlan == 3) {
						setFrameCue(5, 0);
					} else {
						setChoiceCue(0, (byte) 40);
					}
				}
				break;
			case 0:// 金钱不足

				setFrameCue(17, 0);
				break;
			case 1:// 材料不足
				setFrameCue(28, 0);

				break;
			}

			// c键检测
		} else if (Control.IsKeyDown(GAME_KEY_B)) {
			changeGameState((byte) rds.Pop());

		}

	}

	/**
	 * 宝箱键控
	 */
	private void tallListKeyAction() {
		// o键检测
		if (Control.IsKeyDown(KeyOK)) {
			// Same checks as the forge list, but the result is always quality 5 and uses the last
			// item of the chosen row.
			switch (getResultType()) {
			case -1:
				if (itemVector.residualSpace() >= 1) {
					// 宝箱
					System.out.println("sdfsadgwerwetyyrwersda");
					refineItem = makeRefineEquip(
							(byte) (refineIndex * 6 + 5), 1);

					addItem(refineItem, 1);// 添加到物品栏中

					removeRefineStuff();

					changeGameState(GAME_RESULT);

				} else {

					if (packPlan == 3) {
						setFrameCue(5, 0);
					} else {
						setChoiceCue(0, (byte) 40);
					}
				}
				break;
			case 0:// 金钱不足

				setFrameCue(17, 0);
				break;
			case 1:// 材料不足
				setFrameCue(28, 0);

				break;
			}

			// c键检测
		} else if (Control.IsKeyDown(GAME_KEY_B)) {
			changeGameState((byte) rds.Pop());

		}

	}

	private void resultKeyAction() {
		// OK键检测
		if (Control.IsKeyDown(458784)) {
			changeGameState((byte) rds.Pop());
		}
	}

	/**
	 * 获取界面结果
	 * 
	 * @return -1,材料和金钱足够，0,金钱不足，1,材料不足
	 */
	private byte getResultType() {
		// Materials are checked before money, so a shortfall of both reports 1. Row {55, 4, 56, 2,
		// 18, 1} needs four of 55, two of 56 and 1 * 100 money.
		for (int i = 0; i < refineData.length - 2; i += 2) {
			if (getItemNums(refineData[i]) < refineData[i + 1]) {

				return 1;
			}
		}
		if (money < refineData[refineData.length - 1] * 100) {
			return 0;
		}
		return -1;

	}

	/**
	 * 鉴定装备键控
	 * 
	 */
	private void isAppraiseKeyAction() {
		// 上键检测
		if (Control.IsKeyDown(KeyLeft)) {
			// Identification here costs 100 money instead of an item 27.
			selectedIndex--;

		}
		// 下键检测
		else if (Control.IsKeyDown(KeyRight)) {
			selectedIndex++;

			// o键检测
		} else if (Control.IsKeyDown(KeyOK)) {
			isAppraise = false;
			if (selectedIndex == 0) {

				if (money >= 100) {
					((GameItem) getObject(singleVector, cursor)).isAut = true;
					money -= 100;
					setFrameCue(9, 0);
				} else {
					setFrameCue(17, 0);
				}

			}
			selectedIndex = 0;
			// c键检测
		} else if (Control.IsKeyDown(GAME_KEY_B)) {
			isAppraise = false;

			selectedIndex = 0;
		}
		selectedIndex = (selectedIndex + 2) % 2;

	}

	/**
	 * Resets the list selection and scroll. Used when the tab changes and before a choice prompt
	 * switches state.
	 */
	private void back() {
		cursor = 0;
		step = 0;
		selectedIndex = 0;
	}

	/**
	 * Resets every shared cursor field so the next list screen starts at the top. Called before
	 * most screens pop back.
	 */
	private void goBack() {

		tradeNums = 0;
		line = 0;
		row = 0;
		cursor = 0;
		selectedTab = 0;
		step = 0;
		selectedIndex = 0;
		cursor_index = 0;
		icon_index = 0;
	}

	/**
	 * Returns null for any index outside 0 to length - 1, so callers can test for an empty slot.
	 */
	Object getObject(Vector vector, int idx) {
		return (idx < vector.length && idx >= 0) ? vector.elementAt(idx) : null;
	}

	/**
	 * Runs the current state's logic unless paused, then the fade, message cues and counter. The
	 * achievement checks at the end run even while paused.
	 */
	public void upDate() {
		canvas.setTSstate();
		soundUpdate();

		if (!canvas.gamePause) {
			switch (gameState) {
			case GAME_LOGO1:
				logo1Update();

				break;
			case GAME_LOGO2:
				logo2Update();
				break;

			case GAME_LOAD:
				loadUpDate();
				break;
			case GAME_MENU_CARTOON:
				menuCartoonUpDate();
				break;
			case GAME_LOADING:
				loadUpDate();
				break;
			case GAME_CITY:
				// 城镇
				if (!isGradual) {
					city.cityUpDate();
					closeScene();
					openScene();
				}

				break;
			case GAME_FIGHT:
				// 战斗
				if (!isGradual && manager.upbody == 0 && !choiceCue
						&& !fight.fightMiniMap) {
					fight.fightUpDate();
					closeScene();
					openScene();
				}
				if (manager.upbody != 0) {
					manager.bodyUpDate();
				}

				break;

			case GAME_LEFT_SOFT:
				// 存档
				if (isSaving) {
					if (saveIndex < 10) {
						if (saveIndex == 5) {
							saveGame();
						}
						saveIndex++;
					} else {
						saveIndex = 0;
						isSaving = false;
						if (sound.volume > 0) {
							choiceMusic();
						}

						setFrameCue(15, 0);
					}
				}
				break;
			case GAME_RES:
			case GAME_DEALER:
			case GAME_REFINE:
			case GAME_REFINE_LIST:
			case GAME_RESULT:
				if (!canvas.isDialog && !canvas.isPhiz) {
					if (event.eventData != null) {

						event.eventRPGProcess(manager.player);

					}
				}

				break;
			case GAME_ATTRIBUTE_CHART:
				if (!canvas.isDialog && !canvas.isPhiz && !canvas.isBodyUp) {
					if (event.feventData != null) {
						
						event.eventProcess(manager.player);
					}
				}
				break;

			case GAME_INTRO:
				introUpDate();
				break;
			}
			if (isGradual) {
				gradualUpDate();
			}
			frameCueUpDate();
			if (counter < 60)
				counter++;
			else
				counter = 0;
			canvas.ispointerPressed = false;

		}
		// Each achievement fires once: its flag is set and saved right away, and addjifen(1) adds
		// 10 to jifenScore[1].
		if (money >= 100000 && cunqian == 0) {
			winChengjiu(8);
			addjifen(1);
			cunqian = 1;
			savecunqian();
		}
		if (nowTaskId >= 57 && zhuxian == 0) {
			winChengjiu(18);
			addjifen(1);
			zhuxian = 1;
			savezhuxian();
		}
		if (l_complete >= 46 && zhixian == 0) {
			winChengjiu(19);
			addjifen(1);
			zhixian = 1;
			savezhixian();
		}
		if (a_complete >= 36 && teshu == 0) {
			winChengjiu(20);
			addjifen(1);
			teshu = 1;
			saveteshu();
		}
	}

	/**
	 * 渐变调整
	 * 
	 */
	private void gradualUpDate() {
		// With AlphaIndex 51, darkening from 0 reaches 255 in five calls, and the sixth call
		// enters GAME_LOADING with whatever loadIndex the caller set.
		if (darkle) {
			// 变黑
			if (Alpha < 255) {
				Alpha += AlphaIndex;
			} else {
				isGradual = false;
				changeGameState(GAME_LOADING);
			}
		} else {
			// 变亮
			if (Alpha > 0) {
				Alpha -= AlphaIndex;
			} else {
				isGradual = false;
				Util.gameGC();
			}
		}
	}

	/**
	 * 关闭场景
	 * 
	 */
	public void closeScene() {
		// Raises Alpha by AlphaIndex per call while canvas.isClose is set, up to 255.
		if (canvas.isClose) {
			if (Alpha < 255) {
				Alpha += AlphaIndex;
			}
		}
	}

	/**
	 * 打开场景
	 * 
	 */
	public void openScene() {
		// Lowers Alpha while canvas.isOpen is set and clears the flag once Alpha reaches 0.
		if (canvas.isOpen) {
			if (Alpha > 0) {
				Alpha -= AlphaIndex;
			} else {
				canvas.isOpen = false;
			}
		}
	}

	/**
	 * Steps through all 38 menuActions entries, one per call, then shows the menu with Alpha 255.
	 */
	private void menuCartoonUpDate() {
		if (cartoonLoop < menuActions.length - 1) {
			cartoonLoop++;
		} else {
			cartoonLoop = 0;
			Alpha = 255;
			changeGameState(GAME_MENU);
		}
	}

	/**
	 * Resets the intro to page 0 of state 0 with Alpha 255 and no pending fade direction.
	 */
	private void setIntro(int y) {
		canvas.introOver = false;
		canvas.introPage = 0;

		canvas.introIndex = 0;

		canvas.introState = 0;
		introLoop = 0;
		Alpha = 255;
		darkle = false;

	}

	/**
	 * 开场介绍的更新
	 */
	private void introUpDate() {

		// State 0 lowers Alpha by 8 per call, so 32 calls take it from 255 to 0, once for each of
		// the four lines. State 1 plays introActions up to a stop, then fades in the page's lines
		// up to cartoonStrNums[introPage] and sets isIntro.
		switch (canvas.introState) {
		case 0:
			if (!canvas.introOver) {
				if (Alpha > 0) {
					Alpha -= 8;
					if (Alpha < 0) {
						Alpha = 0;
					}
				} else {
					if (canvas.introIndex < 3) {
						Alpha = 255;
						canvas.introIndex++;
					} else {
						canvas.introOver = true;
					}
				}
			}
			break;
		case 1:
			if (!canvas.introOver) {
				if (introLoop < introActions.length - 1) {
					// 增加等待时间
					introLoop++;

					if (introLoop == 4 || introLoop == 12 || introLoop == 14
							|| introLoop == 28 || introLoop == 29
							|| introLoop == 38) {
						canvas.introOver = true;
					}
				} else {
					canvas.introOver = true;
				}
			} else {
				if (Alpha > 0) {
					Alpha -= 8;
					if (Alpha < 0) {
						Alpha = 0;
					}
				} else {
					if (canvas.introIndex < canvas.cartoonStrNums[canvas.introPage]) {
						Alpha = 255;
						canvas.introIndex++;

					} else {
						isIntro = true;
					}
				}
			}
			break;
		}
	}

	/**
	 * 获得物品的需求等级
	 * 
	 * @param id
	 *            物品id
	 * @param quality
	 *            物品品质
	 * @return
	 */
	byte getDemandLevel(byte id, byte quality) {

		// The item's position in its group of six is id - type * 6. The first item of a group
		// needs level quality * 2 + 1, and the others need position * 10 + quality * 2 - 2. For
		// example, id 8 at quality 3 needs 20 + 6 - 2 = 24, and id 6 at quality 0 needs 1.
		return id % 6 == 0 ? (byte) ((id - getItemType(id) * 6) * 10
				+ quality * 2 + 1)
				: (byte) ((id - getItemType(id) * 6) * 10 + quality * 2 - 2);

	}

	/**
	 * 清理地面的掉落物
	 * 
	 */
	private void clearItem() {
		// Hides every pool drop and takes it out of manager.roleVector. The slots stay allocated
		// for reuse.
		for (int i = 0; i < item.length; i++) {
			if (item[i] != null) {
				manager.roleVector.removeElement(item[i]);
				item[i].isBeing = false;
			}
		}
	}

	/**
	 * 获得掉落物品的ID
	 * 
	 * @param type
	 *            类型
	 * @return
	 */
	byte getItem(byte type) {
		// Rolls 0 to 99 against the running totals of the weights in row type * 2, whose pairs are
		// (item id, weight). Returns -1 when the roll passes every total.
		byte temp = -1;
		int rate = Util.getARandomInt(100);
		for (int i = 0; i < fallOdds[type * 2].length / 2; i++) {
			if (rate < getOdds((byte) (type * 2), (byte) i)) {
				temp = (byte) fallOdds[type * 2][i * 2];
				break;
			}
		}
		return temp;
	}

	/**
	 * 掉落物品
	 * 
	 * @param moneys
	 *            钱
	 * @param nums
	 *            掉落物个数
	 * @param type
	 *            物品类型
	 */
	void fallItem(GameRole role, int moneys, byte nums, byte type, int x,
			int y, int z) {
		// One drop spawns money, up to nums items and possibly a mission item, then marks the role
		// as having dropped.
		buildMoney(moneys, x, y, z);

		buildItem(nums, type, x, y, z);
		getMissionItem(x, y, z);
		role.isItemFall = true;
	}

	/**
	 * Item 18 is money and keeps its amount in datas. It rises straight up (place 0) and lasts 120
	 * updates after landing.
	 */
	private void buildMoney(int moneys, int x, int y, int z) {
		int i;

		for (i = 0; i < item.length; i++) {
			if (!item[i].isBeing) {
				item[i] = new GameItem();
				item[i].itemID = 18;
				item[i].datas = (short) moneys;

				item[i].existTime =

				120;
				item[i].x = (short) x;
				item[i].y = (short) y;
				item[i].z = (short) z;
				item[i].vy = 20;
				item[i].place = 0;
				item[i].isBeing = true;
				item[i].isPick = false;
				manager.roleVector.addElement(item[i]);
				break;
			}
		}
	}

	private void buildItem(byte nums, byte type, int x, int y, int z) {
		int i;
		for (int j = 0; j < nums; j++) {
			for (i = 0; i < item.length; i++) {
				// Each drop takes the first free slot. When getItem rolls -1, the slot stays free
				// and that drop is skipped.
				if (!item[i].isBeing) {
					item[i] = new GameItem();
					item[i].itemID = getItem(type);
					if (item[i].itemID != -1) {
						item[i].quality = getQuality(0, 4, type);
						item[i].attribute = (byte) (getQuality(4, 8, type) - 4);
						// Quality above 0 makes the item unidentified and gives it getAddOns
						// extras.
						if (item[i].quality > 0) {

							item[i].isAut = false;
							item[i].AddOns = getAddOns(item[i].quality);
						} else {
							item[i].isAut = true;
						}
						switch (getItemType(item[i].itemID)) {
						case 0:
							item[i].att = itemInfo[item[i].itemID][item[i].quality * 2];
							item[i].agi = (byte) itemInfo[item[i].itemID][item[i].quality * 2 + 1];
							break;
						case 1:
							item[i].def = itemInfo[item[i].itemID][item[i].quality * 2];
							item[i].dander = itemInfo[item[i].itemID][item[i].quality * 2 + 1];
							break;
						case 2:
							item[i].life = itemInfo[item[i].itemID][item[i].quality * 2];

							// The exc bit comes from slots 8 to 12 of the odds row; for example,
							// slot 10 gives 1 << 2 = 4.
							item[i].exc = (byte) (1 << (getQuality(8, 13,
									type)) - 8);
							break;
						}
						if (getItemType(item[i].itemID) < 3) {
							item[i].sellPrice = (short) (getDemandLevel(
									item[i].itemID, item[i].quality) * 5 + 6);
						} else {
							item[i].sellPrice = 20;
						}
						item[i].existTime =

						120;
						item[i].x = (short) x;
						item[i].y = (short) y;
						item[i].z = (short) z;
						item[i].vx = 20;
						item[i].vy = 20;
						item[i].vz = 15;
						// place 1 to 4 spreads drops toward -x, +x, -z and +z in itemUpDate; later
						// drops go straight up.
						item[i].place = (byte) (j + 1);
						item[i].isBeing = true;
						item[i].isPick = false;
						item[i].nums = 1;
						manager.roleVector.addElement(item[i]);
					}
					break;
				}
			}
		}
	}

	/**
	 * 获得物品的品质，包含附加属性、散件和历练属性
	 * 
	 * @param min
	 *            最小
	 * @param max
	 *            最大
	 * @param type
	 *            物品类型
	 * @return
	 */
	byte getQuality(int min, int max, byte type) {
		// Rolls 0 to 99 against running totals of row type * 2 + 1, starting at min. Returns the
		// first index in [min, max) whose total exceeds the roll, or -1.
		byte temp = -1;
		int rate = Util.getARandomInt(100);
		for (int i = min; i < max; i++) {

			if (rate < getOdds((byte) (type * 2 + 1), min, (byte) i)) {
				temp = (byte) i;
				break;
			}
		}
		return temp;
	}

	private byte[] getDatas(byte[] datas) {
		for (int i = 0; i < datas.length; i++) {
			if (datas.length == 1) {

				datas[i] = (byte) Util.getARandomInt(0, 4);
			}
			for (int j = 0; j < i; j++) {
				while (datas[i] == datas[j]) {
					datas[i] = (byte) Util.getARandomInt(0, 4);
					j = 0;
				}
			}
		}
		return datas;
	}

	/**
	 * 获得附加属性，每一位代表一种附加属性
	 * 
	 * @param quality
	 * @return
	 */
	private byte getAddOns(byte quality) {
		// Quality n asks getDatas for n values and sets bit 1 << value for each one, so equal
		// values share a bit.
		byte temp = 0;
		byte[] datas = new byte[quality];

		for (int i = 0; i < datas.length; i++) {
			temp |= (1 << getDatas(datas)[i]);
		}
		return temp;
	}

	/**
	 * Sum of fallOdds[place] from min through index.
	 */
	private short getOdds(byte place, int min, byte index) {
		short scale = 0;
		for (int i = min; i < index + 1; i++) {
			scale += fallOdds[place][i];
		}
		return scale;
	}

	/**
	 * Sum of the weights at the odd positions of the first index + 1 pairs in row place.
	 */
	private short getOdds(byte place, byte index) {
		short scale = 0;
		for (int i = 0; i < index + 1; i++) {
			scale += fallOdds[place][i * 2 + 1];
		}
		return scale;
	}

	/**
	 * Must run after fightID is set for the coming fight; loading script 4 calls it after initF.
	 */
	private void setItemFallOdds() {
		fallOdds = odds[fightID];
	}

	/**
	 * 获得物品的类型
	 * 
	 * @param ID
	 * @return
	 */
	byte getItemType(byte ID) {
		// Id ranges: 0 to 5 type 0, 6 to 11 type 1, 12 to 17 type 2, 18 gives -1, 19 to 26 type 3,
		// 27 type 4, 28 to 51 type 5, 52 to 54 type 6, and 55 and above type 7.
		byte result;
		if (ID < 6) {
			result = 0;
		} else if (ID < 12) {
			result = 1;
		} else if (ID < 18) {
			result = 2;
		} else if (ID < 19) {
			result = -1;
		} else if (ID < 27) {
			result = 3;
		} else if (ID < 28) {
			result = 4;
		} else if (ID < 52) {
			result = 5;
		} else if (ID < 55) {
			result = 6;
		} else {
			result = 7;
		}
		return result;

	}

	private boolean collision(int i) {
		boolean coll = false;
		// A negative index, such as pickUpItemIndex -1, never collides.
		if (i <= -1) {
			return false;
		}
		if (item[i].isBeing) {
			// Overlap test between the player's box and the drop's box, each with a depth range of
			// z plus or minus cz.
			if (Util.crashAble(manager.player.cl,
					manager.player.ct, manager.player.cr,
					manager.player.cb,
					manager.player.z - manager.player.cz,
					manager.player.z + manager.player.cz,
					item[i].cl, item[i].ct,
					item[i].cr, item[i].cb, item[i].z
							- item[i].cz, item[i].z + item[i].cz)) {
				coll = true;
			}
		}
		return coll;
	}

    // 物品的碰撞框
    public void setC(int i) {
        // Drop hit box: from x - 18 to x + 17, 32 tall above z + y, depth plus or minus 10.
        item[i].cl = item[i].x - 18;
        item[i].cr = item[i].x + 17;
        item[i].ct = item[i].z + item[i].y - 32;
        item[i].cb = item[i].z + item[i].y;
        item[i].cz = 10;
    }

    void itemUpDate() {
        int i;
        for (i = 0; i < item.length; i++) {
            if (item[i] != null) {
                if (item[i].isBeing) {
                    // Landed drops age, and the first one the player touches becomes the pickup
                    // candidate. Moving off that drop clears the candidate.
                    if (item[i].isPick) {
                        item[i].existTime--;
                        if (!manager.player.pickUp) {
                            if (collision(i)) {
                                manager.player.pickUp = true;
                                manager.player.pickUpItemIndex = (byte) i;
                            }
                        } else if (!collision(manager.player.pickUpItemIndex)) {
                            manager.player.pickUp = false;
                            manager.player.pickUpItemIndex = -1;
                        }
                        if (item[i].existTime <= 0) {
                            item[i].isBeing = false;
                            manager.roleVector.removeElement(item[i]);
                        }
                    } else {
                        // 掉落中
                        item[i].y -= item[i].vy;
                        if (item[i].y < 0) {
                            item[i].vy -= 10;
                            switch (item[i].place) {
                                case 1:
                                    item[i].x -= item[i].vx;
                                    if (item[i].vx > 0) {
                                        item[i].vx -= 5;
                                    }
                                    break;
                                case 2:
                                    item[i].x += item[i].vx;
                                    if (item[i].vx > 0) {
                                        item[i].vx -= 5;
                                    }
                                    break;
                                case 3:
                                    item[i].z -= item[i].vz;
                                    if (item[i].vz > 0) {
                                        item[i].vz -= 4;
                                    }
                                    break;
                                case 4:
                                    item[i].z += item[i].vz;
                                    if (item[i].vz > 0) {
                                        item[i].vz -= 4;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Airborne drops are clamped inside the fight's s_collideData
                            // rectangle.
                            if (item[i].x < fight.s_collideData[0]) {
                                item[i].x = fight.s_collideData[0];
                            } else if (item[i].x > fight.s_collideData[0] + fight.s_collideData[2]) {
                                item[i].x = (short) (fight.s_collideData[0] + fight.s_collideData[2]);
                            }
                            if (item[i].z < fight.s_collideData[1]) {
                                item[i].z = fight.s_collideData[1];
                            } else if (item[i].z > fight.s_collideData[1] + fight.s_collideData[3]) {
                                item[i].z = (short) (fight.s_collideData[1] + fight.s_collideData[3]);
                            }
                        } else {
                            item[i].isPick = true;
                        }
                    }
                    setC(i);
                } else if (!collision(manager.player.pickUpItemIndex)) {
                    manager.player.pickUp = false;
                    manager.player.pickUpItemIndex = -1;
                    if (touchOff) {
                        touchOff = false;
                    }
                }
            }
        }
        // Pickup happens only while nonceState is 0 or 1.
        if (manager.player.pickUp && (manager.player.nonceState == 0 || manager.player.nonceState == 1)) {
            // Money is added while it is below the cap and then shown; it never enters the bag.
            if (item[manager.player.pickUpItemIndex].itemID == 18) {
                // 金币
                if (money < 9999999) {
                    money += item[manager.player.pickUpItemIndex].datas;
                }
                item[manager.player.pickUpItemIndex].isBeing = false;
                manager.roleVector.removeElement(item[manager.player.pickUpItemIndex]);
                manager.buildShow(item[manager.player.pickUpItemIndex].datas, manager.player.x, manager.player.ct,
                        false, (byte) 18, (byte) 0);
                manager.player.pickUp = false;
            } else if (isAddItem(item[manager.player.pickUpItemIndex])) {
                item[manager.player.pickUpItemIndex].isBeing = false;
                if (addItem(item[manager.player.pickUpItemIndex], 1)) {
                    manager.roleVector.removeElement(item[manager.player.pickUpItemIndex]);
                    manager.buildShow(1, manager.player.x, manager.player.ct, false,
                            item[manager.player.pickUpItemIndex].itemID, item[manager.player.pickUpItemIndex].quality);
                } else {
                    manager.buildShow(1, manager.player.x, manager.player.ct, false, (byte) -1, (byte) -1);
                }
                manager.player.pickUp = false;
                if (isMission && currentmission[0] == 1) {
                    for (i = 1; i < currentmission.length; i += 3) {
                        collateMission((byte) 1, new short[]{currentmission[i], getItemNums(currentmission[i])});
                    }
                }
            } else if (packPlan != 3 && cuePlan == 0) {
                setChoiceCue(0, (byte) 40);
                touchOff = true;
                if (cuePlan == 0) {
                    cuePlan++;
                }
            } else {
                setFrameCue(5, 1);
            }
        }
    }

    /**
     * A full bag still accepts type 6 goods and stackable ids above 18 that are already held;
     * everything else is refused.
     */
    private boolean isAddItem(GameItem item) {
        boolean canAdd = true;
        if (itemVector.residualSpace() <= 0 && getItemType(item.itemID) != 6) {
            if (item.itemID > 18) {
                // 背包已满时,可叠加的物品仍可放入
                for (int i = 0; i < itemVector.length; i++) {
                    GameItem tempItem = (GameItem) itemVector.elementAt(i);
                    if (item.itemID == tempItem.itemID) {
                        return canAdd;
                    }
                }
            }
            canAdd = false;
        }
        return canAdd;
    }

    /**
     * Ids above 18 stack onto an existing entry, or take a new slot with nums set. Ids below 18
     * take a new slot and mark refineNote, with 3 for quality 5 and bit 1 otherwise. Id 18 is
     * refused. A failed add shows the bag-full cue itself.
     */
    boolean addItem(GameItem item, int nums) {
        boolean added = true;
        if (item.itemID > 18) {
            for (int i = 0; i < itemVector.length; i++) {
                GameItem tempItem = (GameItem) itemVector.elementAt(i);
                if (tempItem.itemID == item.itemID) {
                    tempItem.nums += nums;
                    itemVector.setElementAt(tempItem, i);
                    return added;
                }
            }
            if (itemVector.addItem(item)) {
                item.nums = (short) nums;
                return added;
            }
            if (packPlan == 3) {
                setFrameCue(5, 0);
            } else {
                setChoiceCue(0, (byte) 40);
            }
            return false;
        }
        if (item.itemID < 18) {
            if (itemVector.addItem(item)) {
                if (item.quality == 5) {
                    refineNote[item.itemID] |= 3;
                } else {
                    refineNote[item.itemID] |= 1;
                }
            } else {
                if (packPlan == 3) {
                    setFrameCue(5, 0);
                } else {
                    setChoiceCue(0, (byte) 40);
                }
                added = false;
            }
        } else {
            added = false;
        }
        return added;
    }

    /**
     * A stack loses nums and is removed at 0 or below. Equipment is removed outright. Id 18 is
     * left alone.
     */
    private void removeItem(Vector vector, GameItem item, int idx, int nums) {
        if (item.itemID > 18) {
            if (item.nums - nums > 0) {
                item.nums -= nums;
            } else {
                vector.removeElementAt(idx);
            }
        } else if (item.itemID < 18) {
            vector.removeElementAt(idx);
        }
    }

    void createItem() {
        itemNumsImage = Util.createImage("/item/2.png");
        itemImage = Util.createImages("/item", 2);
        itemModules = Util.getPlanarArray("/item/0.mou");
        Util.getThreeDimensionalArray("/item/0.frm");
        itemFrames = Util.fr;
        Util.clear();

        dispartModules = Util.getPlanarArray("/item/1.mou");
        Util.getThreeDimensionalArray("/item/1.frm");
        dispartFrames = Util.fr;
        Util.clear();

        // All 40 pool slots get an object up front, because buildMoney and the other drop builders
        // read isBeing without a null check.
        for (int i = 0; i < item.length; i++) {
            item[i] = new GameItem();
        }
        // Needs odds from initItem, which runs earlier in the boot script.
        setItemFallOdds();
    }

    private void freeDialogImage() {
        if (dialogImage != null) {
            dialogImage = null;
            Util.gameGC();
        }
    }

    private void createDialogImage() {
        dialogImage = Util.createImage("/dialog.png");
    }

    /**
     * Bubble passes by z over roles, effects, drops and sprites. Each pass moves the largest
     * remaining z to the back, and length >> 1 passes run; for example, six entries get three
     * passes.
     */
    Vector sortByZ(Vector vector) {//冒泡
        int y1 = 0;
        int y2 = 0;
        for (int j = 0; j < vector.length >> 1; j++) {
            for (int i = 0; i < vector.length - j - 1; i++) {
                Object object1 = vector.elementAt(i);
                Object object2 = vector.elementAt(i + 1);
                if (object1 instanceof GameRole) {
                    GameRole tempNpc = (GameRole) vector.elementAt(i);
                    y1 = tempNpc.z;
                } else if (object1 instanceof Effect) {
                    Effect effect = (Effect) vector.elementAt(i);
                    y1 = effect.z;
                } else if (object1 instanceof GameItem) {
                    GameItem tempItem = (GameItem) vector.elementAt(i);
                    y1 = tempItem.z;
                } else if (object1 instanceof Sprite) {
                    Sprite sp = (Sprite) vector.elementAt(i);
                    y1 = sp.z;
                }

                if (object2 instanceof GameRole) {
                    GameRole tempNpc = (GameRole) vector.elementAt(i + 1);
                    y2 = tempNpc.z;
                } else if (object2 instanceof Effect) {
                    Effect effect = (Effect) vector.elementAt(i + 1);
                    y2 = effect.z;
                } else if (object2 instanceof GameItem) {
                    GameItem tempItem = (GameItem) vector.elementAt(i + 1);
                    y2 = tempItem.z;
                } else if (object2 instanceof Sprite) {
                    Sprite sp = (Sprite) vector.elementAt(i + 1);
                    y2 = sp.z;
                }

                if (y2 < y1) {
                    vector.setElementAt(object1, i + 1);
                    vector.setElementAt(object2, i);
                }
            }
        }
        return vector;
    }

    /**
     * Starting kit used when nowTaskId is 4 on loading: base equipment and stats, an emptied bag
     * holding 10 of item 19 and 10 of item 21, and a cleared refineNote.
     */
    private void largessItem() {

        manager.player.setEquip(0, 1, 0, 0);
        manager.player.setEquip(6, 1, 0, 0);
        manager.player.setEquip(12, 1, 0, 0);
        manager.player.playerDatas = new int[]{500, 100, 20, 10, 10};
        manager.player.playerDynamicDatas = new int[]{1, 0, 550, 150, 0};
        manager.player.bodyIndex = 0;

        itemVector.removeAllElements();

        GameItem tempItem = new GameItem();
        tempItem.itemID = 19;
        tempItem.isAut = true;
        tempItem.sellPrice = 25;
        addItem(tempItem, 10);

        GameItem tempItem1 = new GameItem();
        tempItem1.itemID = 21;
        tempItem1.sellPrice = 20;
        tempItem1.isAut = true;
        addItem(tempItem1, 10);

        refineNote = new byte[1 + 17];

    }

    /**
     * Each script runs one step per call. At timer 0 nothing happens, the listed steps fire at
     * their timer values, and at timer 10 the target state is entered, so each load spans 11
     * calls.
     */
    private void loadUpDate() {
        switch (loadIndex) {
            // Script 0, boot: data tables first, objects at step 8, then the sound-choice screen.
            case 0:
                if (timer < 10) {
                    switch (timer) {
                        case 1:
                            init();
                            break;
                        case 2:
                            initAbilitys();
                            break;
                        case 3:
                            initActions();
                            break;
                        case 4:
                            initAI();
                            break;
                        case 5:
                            initItem();
                            break;
                        case 6:
                            initEnemyInfo();
                            break;
                        case 7:
                            initMission();
                            break;
                        case 8:
                            initObject();
                            break;
                    }
                    timer++;
                } else {
                    changeGameState(GAME_SOUND_SWITCH);
                }
                break;
            // Script 1, new game: the menu art is swapped for the intro art, the intro is reset, a
            // fresh save is written, and then the intro starts.
            case 1://新游戏
                if (timer < 10) {
                    switch (timer) {
                        case 1:
                            freeMenu();
                            createIntro();
                            break;
                        case 5:
                            setIntro(240);
                            break;
                        case 6:
                            newGame();
                            break;
                    }
                    timer++;
                } else {
                    changeGameState(GAME_INTRO);
                }
                break;
            // Script 2, continue: events are rebuilt before loadGame, the town is built from the
            // save, and the player is placed with the camera offset by 320 and 180 from it.
            case 2:
                if (timer < 10) {
                    switch (timer) {
                        case 1:
                            freeMenu();
                            event = null;
                            event = new GameEvent(this);
                            loadGame();
                            if (cityID == 6 || cityID == 10 || cityID == 15) {
                                nonceMissionCityID = (byte) ((cityID - 5) >> 2);
                            }//任务所在城市
                            break;
                        case 3:
                            initR();
                            break;
                        case 5:
                            if (nowTaskId == 4) {
                                largessItem();
                            }
                            GameEvent.isRPGEventPlaying = false;
                            break;
                        case 6:
                            manager.player.setPosition(manager.player.x, 0, manager.player.z);
                            c.setCameraPosition(manager.player.x - 320, manager.player.z - 180);
                            break;
                        case 9:
                            event.eventRPGProcess(manager.player);
                            break;
                    }
                    timer++;
                } else {
                    changeGameState(GAME_CITY);
                }
                break;
            // Script 3 reloads the scene for sceneID without freeing the fight assets. It rebuilds
            // enemies, updates kind-2 missions, and ends through changeFight.
            case 3:
                if (timer < 10) {
                    switch (timer) {
                        case 1:
                            Control.ClearKey();
                            event.loadEvent();
                            reposition();
                            fight.loadMapInfo();
                            break;
                        case 2:
                            manager.r_show = (Util.getARandomInt(100) < 10);
                            break;
                        case 3:
                            clearItem();
                            manager.clearEffect();
                            manager.clearEnemy();
                            manager.makeEnemy(sceneID);
                            break;
                        case 4:
                            manager.player.freeTwine();
                            break;
                        case 5:
                            if (isMission && currentmission[0] == 2) {
                                collateMission((byte) 2, new short[]{fightID, sceneID});
                            }
                            break;
                        case 9:
                            event.eventProcess(manager.player);
                            break;
                    }
                    timer++;
                } else {
                    changeFight();
                }
                break;
            // Script 4 frees the intro, town and any earlier fight before initF, and sets the drop
            // odds for fightID.
            case 4:
                if (timer < 10) {
                    switch (timer) {
                        case 1:
                            Control.ClearKey();
                            freeIntro();
                            freeR();
                            freeF();
                            break;
                        case 3:
                            initF();
                            break;
                        case 4:
                            reposition();
                            setItemFallOdds();
                            break;
                        case 9:
                            event.eventProcess(manager.player);
                            break;
                    }
                    timer++;
                } else {
                    changeGameState(GAME_FIGHT);
                }
                break;
            // Script 5, back to town: frees the fight, hands out the start kit when nowTaskId is
            // 4, and rebuilds the town at the door or exit. City 0 autosaves unless
            // event.changeScene is set, and that flag is then cleared.
            case 5:
                if (timer < 10) {
                    switch (timer) {
                        case 1:
                            Control.ClearKey();
                            freeF();
                            break;
                        case 2:
                            if (cityID == 6 || cityID == 10 || cityID == 15) {
                                nonceMissionCityID = (byte) ((cityID - 5) >> 2);
                            }//任务所在城市
                            break;
                        case 3:
                            manager.player.clearFeel();
                            break;
                        case 4:
                            if (nowTaskId == 4) {
                                largessItem();
                            }
                            break;
                        case 6:
                            initR();
                            repositionRpg();
                            break;
                        case 8:
                            if (cityID == 0 && !event.changeScene) {
                                saveGame();
                                setFrameCue(15, 0);
                            }
                            if (event.changeScene) {
                                event.changeScene = false;
                            }
                            break;
                        // With nowTaskId 4 and bit 0 of smsNote clear, the town event is not
                        // started.
                        case 9:
                            if (nowTaskId == 4&&(smsNote&1) == 0) {
                                break;
                            } else {
                                event.eventRPGProcess(manager.player);
                            }
                            break;
                    }
                    timer++;
                } else {
                    changeGameState(GAME_CITY);
                }
                break;
            // Script 6, back to the menu: the menu entry follows playOn, assets are freed, and the
            // camera is reset to the screen.
            case 6:
                if (timer < 10) {
                    switch (timer) {
                        case 1:
                            if (playOn == 1) {
                                menuIndex = 6;
                            } else {
                                menuIndex = 0;
                            }
                            break;
                        case 3:
                            freeF();
                            freeR();
                            break;
                        case 5:
                            createMenu();
                            manager.player.isrightsoft = false;
                            break;
                        case 9:
                            city.astar.setMap(phyMapData, 640, 360);
                            c.setWorld(0, 0, WIDTH, HEIGHT);
                            c.setCameraSize(WIDTH, HEIGHT);
                            c.setCameraPosition(0, 0);
                            c.setCameraPositionInScreen(0, 0);
                            break;
                    }
                    timer++;
                } else {
                    changeGameState(GAME_MENU);
                }
                break;
            // Script 7 is like script 5 without the autosave, the start kit or the mission-city
            // update.
            case 7:
                if (timer < 10) {
                    switch (timer) {
                        case 1:
                            Control.ClearKey();
                            freeF();
                            break;
                        case 6:
                            initR();
                            repositionRpg();
                            break;
                        case 9:
                            event.eventRPGProcess(manager.player);
                            break;
                    }
                    timer++;
                } else {
                    changeGameState(GAME_CITY);
                }
                break;
            // Script 8 is like script 5 but keeps the player's current coordinates through
            // repositionRpg1.
            case 8:
                if (timer < 10) {
                    switch (timer) {
                        case 1:
                            Control.ClearKey();
                            freeF();
                            break;
                        case 2:
                            if (cityID == 6 || cityID == 10 || cityID == 15) {
                                nonceMissionCityID = (byte) ((cityID - 5) >> 2);
                            }//任务所在城市
                            break;
                        case 3:
                            manager.player.clearFeel();
                            break;
                        case 4:
                            if (nowTaskId == 4) {
                                largessItem();
                            }
                            break;
                        case 6:
                            initR();
                            repositionRpg1();
                            break;
                        case 8:
                            if (cityID == 0 && !event.changeScene) {
                                saveGame();
                                setFrameCue(15, 0);
                            }
                            if (event.changeScene) {
                                event.changeScene = false;
                            }
                            break;
                        case 9:
                            if (nowTaskId == 4&&(smsNote&1) == 0) {
                                break;
                            } else {
                                event.eventRPGProcess(manager.player);
                            }
                            break;
                    }
                    timer++;
                } else {
                    changeGameState(GAME_CITY);
                }
                break;
            default:
                break;
        }
    }

    private void reposition() {

        // Places the player on door event.doorID. Column [5] value 0 puts the player halfway along
        // x using length [6]; other values put it halfway along z. Facing is set when [5] is 3.
        // The camera leads by a third of its width: with CameraW 640 it sits at x - 213, or x -
        // 427 when facing.
        if (event.doorData[event.doorID][5] == 0) {
            manager.player.setPosition(event.doorData[event.doorID][1] + event.doorData[event.doorID][6] / 2, 0, event.doorData[event.doorID][2]);

        } else {
            manager.player.setPosition(event.doorData[event.doorID][1], 0, event.doorData[event.doorID][2] + event.doorData[event.doorID][6] / 2);

        }
        manager.player.face = event.doorData[event.doorID][5] == 3 ? true : false;
        manager.player.setAction((byte) 0, false, true);

        c.setCameraPosition(manager.player.face ? manager.player.x - (c.CameraW - c.CameraW/3) : manager.player.x - c.CameraW/3, manager.player.z - 240);

    }

    private void repositionRpg() {
        if (sceneID >= 0) {
            switch (event.doorRpgData[event.doorID][5]) {
                case 0:
                    manager.player.dir = 1;
                    break;
                case 1:
                    manager.player.dir = 0;
                    break;
                case 2:
                    manager.player.dir = 2;
                    break;
                case 3:
                    manager.player.dir = 3;
                    break;
                default:
                    break;
            }

            // Door values are in 24-pixel tiles; column 10, length 2 and row 5 give x 240 + 24 =
            // 264 and z (5 + 1) * 24 = 144.
            manager.player.setPosition(
                    event.doorRpgData[event.doorID][1] * 24 + event.doorRpgData[event.doorID][6] * 24 / 2,
                    0,
                    (event.doorRpgData[event.doorID][2] + 1) * 24);
        } else {
            // A negative sceneID comes from the return-to-town paths. exitPos[fightID] gives the
            // position and facing, and sceneID goes back to 0.
            manager.player.dir = (byte) exitPos[fightID][2];
            manager.player.setPosition(
                    exitPos[fightID][0], 0, exitPos[fightID][1]);
            sceneID = 0;
        }
        manager.roleStandDir(manager.player);

        c.setCameraPosition(manager.player.x - 320, manager.player.z - 180);
    }

    private void repositionRpg1() {
        // Like repositionRpg, but when sceneID >= 0 it keeps the current coordinates and only sets
        // facing.
        if (sceneID >= 0) {
            switch (event.doorRpgData[event.doorID][5]) {
                case 0:
                    manager.player.dir = 1;
                    break;
                case 1:
                    manager.player.dir = 0;
                    break;
                case 2:
                    manager.player.dir = 2;
                    break;
                case 3:
                    manager.player.dir = 3;
                    break;
                default:
                    break;
            }

            manager.player.setPosition(manager.player.x,0,manager.player.z);
        } else {
            manager.player.dir = (byte) exitPos[fightID][2];
            manager.player.setPosition(
                    exitPos[fightID][0], 0, exitPos[fightID][1]);
            sceneID = 0;
        }
        manager.roleStandDir(manager.player);

        c.setCameraPosition(manager.player.x - 320, manager.player.z - 180);
    }

    private void changeFight() {
        // Enters GAME_FIGHT at Alpha 255 with darkle false, so gradualUpDate lowers Alpha to 0
        // over five calls.
        isGradual = true;
        darkle = false;
        Alpha = 255;
        changeGameState(GAME_FIGHT);
    }

    void setFrameCue(int type, int mode) {
        // A mode-0 cue stays for 16 calls and blocks input in controls; other modes stay for 31
        // calls without blocking.
        frameCue = true;
        frameType = (byte) type;
        frameIndex = 0;
        frameMode = (byte) mode;
    }

    void setChoiceCue(int type, byte state) {
        // Ignored while touchOff is set; otherwise it also cancels any open trade.
        if (!touchOff) {
            isTrade = false;
            choiceCue = true;
            choiceCueType = (byte) type;
            tempState = state;
        }
    }

    private void choiceCueKeyAction() {
        switch (choiceCueType) {
            case 0:
                // Key 65536 accepts: the selection resets and the current state is pushed, except
                // for states 40 and 25, before switching to tempState. Key 131072 dismisses the
                // prompt.
                if (Control.IsKeyDown(65536)) {
                    choiceCue = false;
                    choiceCueType = 0;
                    back();
                    if(gameState!=40&&gameState!=25){rds.Push(gameState);}
                    changeGameState(tempState);
                    break;
                } else if (Control.IsKeyDown(131072)) {
                    choiceCue = false;
                    choiceCueType = 0;
                    tempState = 0;
                }
                break;
            case 1:
                if (Control.IsKeyDown(65536)) {
                    if (getItemIsBe((byte) 21) != -1) {
                        useItem((GameItem) getObject(itemVector, getItemIsBe((byte) 21)), getItemIsBe((byte) 21));
                        choiceCue = false;
                        break;
                    } else {
                        choiceCue = false;
                        choiceCueType = 0;
                        back();
                        if(gameState!=40&&gameState!=25){rds.Push(gameState);}
                        changeGameState(tempState);
                        break;
                    }
                } else if (Control.IsKeyDown(131072)) {
                    choiceCue = false;
                    choiceCueType = 0;
                    tempState = 0;
                }
                break;
            default:
                break;
        }
    }

    private void frameCueUpDate() {
        if (frameCue) {
            if (frameIndex < (frameMode == 0 ? 15 : 30)) {
                frameIndex++;
            } else {
                frameIndex = 0;
                tradeNums = 0;
                frameCue = false;
                // When cue 17 ends, players with nowTaskId of 7 or more and bit 0 of smsNote are
                // taken to payment screen 35 with buyType 3.
                if (frameType == 17 && nowTaskId >= 7 && (smsNote&1) == 1) {
                    buyType = 3;
                    sendSms=0;
                    rds.Push(gameState);
                    changeGameState((byte) 35);
                }
            }
        }
    }

    byte getItemIsBe(byte ID) {//判断是否拥有这样item
        // Returns the bag index of the first item with this id and also writes it into that item's
        // index field; returns -1 when the id is absent.
        for (int i = 0; i < itemVector.length; i++) {
            GameItem tempItem = (GameItem) itemVector.elementAt(i);
            if (tempItem.itemID == ID) {
                tempItem.index = (byte) i;
                return tempItem.index;
            }
        }
        return (byte) -1;
    }

	short getItemNums(byte itemID) {
		// Count of the first stack with this id, or 0 when there is none.
		for (int i = 0; i < itemVector.length; i++) {
			GameItem tempItem = ((GameItem) itemVector.elementAt(i));
			if (tempItem.itemID == itemID) {
				return tempItem.nums;
			}
		}
		return 0;
	}

	// Drops the mission's quest item at the given position (40% chance) while fighting in the mission's fight
	private void getMissionItem(int x, int y, int z) {
		// currentmission[1] is the item to collect and currentmission[2] the fight it drops in.
		// The drop drifts toward -z (place 3).
		if (isMission && currentmission[0] == 1 && fightID == currentmission[2] && Util.getARandomInt(100) < 40) {
			for (int i = 0; i < item.length; i++) {
				if (item[i].isBeing == false) {
					item[i] = new GameItem();
					item[i].itemID = currentmission[1];
					item[i].existTime = 120;
					item[i].x = (short) x;
					item[i].y = (short) y;
					item[i].z = (short) z;
					item[i].vx = 20;
					item[i].vy = 20;
					item[i].vz = 15;
					item[i].place = 3;
					item[i].isBeing = true;
					item[i].isPick = false;
					item[i].isAut = true;
					item[i].nums=1;
					manager.roleVector.addElement(item[i]);
					return;
				}
			}
		}
	}

	private byte[] getMission(byte missionType) {
		return missionData[missionType][nonceMissionCityID][missionID];
	}

	private void freeMission() {
		// For collect missions, removes the collected quest item from the bag, then clears the
		// active-mission fields. The mission's state table is left to the caller.
		if (currentmission[0] == 1 && getItemStation(currentmission[1]) != -1) {
			itemVector.removeElementAt(getItemStation(currentmission[1]));
		}
		missionCityID = -1;
		missionType = -1;
		isMission = false;
		missionOver = false;
		missionID = -1;
	}

	private void setmission(byte missionType) {
		isMission = true;
		missionOver = false;
		currentmission = null;
		currentmission = getMission(missionType);
		currentMissionResult = null;
		currentMissionResult = new int[currentmission.length];
		currentMissionResult[0] = currentmission[0];
		// entries come in groups of three; every third value is the progress counter
		for (int i = 1; i < currentMissionResult.length; i++) {
			switch (currentmission[0]) {
			case 0:
				if (i % 3 == 0) {
					currentMissionResult[i] = 0;
					break;
				}
				currentMissionResult[i] = currentmission[i];
				break;
			case 1:
				if (i % 3 == 0) {
					currentMissionResult[i] = 0;
					break;
				}
				currentMissionResult[i] = currentmission[i];
				break;
			case 2:
				if (i % 3 == 0) {
					// Kind 2 stores target * 100 as a countdown, so 3 becomes 300; kinds 0 and 1
					// count up from 0.
					currentMissionResult[i] = (short) (currentmission[i] * 100);
					break;
				}
				currentMissionResult[i] = currentmission[i];
				break;
			default:
				break;
			}
		}
	}

	void collateMission(byte missiontype, short[] missioninfo) {
		// Updates progress only when missiontype matches the active mission's kind, then sets
		// missionOver when no group is left open. Kind 0 adds missioninfo[2] to groups matching
		// both ids. Kind 1 copies the held count for the matching item. Kind 2 counts down on a
		// matching (fightID, sceneID) pair. Counts are capped at the target.
		if (currentmission != null && currentmission.length != 0 && missiontype == currentmission[0]) {
			byte missionPhase = 0;
			switch (missiontype) {
			case 0:
				if (!missionOver) {
					for (int i = 1; i < currentMissionResult.length; i += 3) {
						if (currentMissionResult[i] == missioninfo[0]
								&& currentMissionResult[i + 1] == missioninfo[1]) {
							currentMissionResult[i + 2] += missioninfo[2];
						}
						if (currentMissionResult[i + 2] < currentmission[i + 2]) {
							missionPhase++;
						} else if (currentMissionResult[i + 2] > currentmission[i + 2]) {
							currentMissionResult[i + 2] = currentmission[i + 2];
						}
					}
				}
				break;
			case 1:
				for (int i = 1; i < currentMissionResult.length; i += 3) {
					if (currentMissionResult[i] == missioninfo[0]) {
						currentMissionResult[i + 2] = missioninfo[1];
					}
					if (currentMissionResult[i + 2] < currentmission[i + 2]) {
						missionPhase++;
					} else if (currentMissionResult[i + 2] >= currentmission[i + 2]) {
						currentMissionResult[i + 2] = currentmission[i + 2];
					}
				}
				break;
			case 2:
				if (!missionOver) {
					for (int i = 1; i < currentMissionResult.length; i += 3) {
						if (currentMissionResult[i] == missioninfo[0]
								&& currentMissionResult[i + 1] == missioninfo[1]) {
							if (currentMissionResult[i + 2] > 0) {
								currentMissionResult[i + 2]--;
								missionPhase = 1;
							} else {
								missionPhase = 0;
							}
						} else {
							missionPhase = 1;
						}
					}
				}
				break;
			default:
				break;
			}
			if (missionPhase == 0) {
				missionOver = true;
			} else {
				missionOver = false;
			}
		}
	}

	private byte getItemStation(byte itemID) {
		// Like getItemIsBe, but leaves the item's index field untouched.
		for (int i = 0; i < itemVector.length; i++) {
			GameItem tempItem = ((GameItem) itemVector.elementAt(i));
			if (tempItem.itemID == itemID) {
				return (byte)i;
			}
		}
		return -1;
	}

	private boolean getMissionAward(byte missionType, byte missionCityID, byte missionID) {
		// Fails only if the award item cannot be added. On success, lateral missions add award
		// values 0 and 1 to playerDynamicDatas[1] and [4], may move nowTaskId on through a
		// negative condition, and score addjifen(2); adhoc missions score addjifen(3). In both
		// cases a collected quest item is removed.
		boolean awarded = false;
		awardItem.isAut = true;
		awardItem.sellPrice = (short) (getDemandLevel(awardItem.itemID, awardItem.quality) * 5 + 6);
		if (addItem(awardItem, 1)) {
			switch (missionType) {
			case 0:
				manager.player.playerDynamicDatas[1] += missionAward[missionType][missionCityID][missionID][0];
				manager.player.playerDynamicDatas[4] += missionAward[missionType][missionCityID][missionID][1];
				if (currentmission[0] == 1) {
					itemVector.removeElementAt(getItemStation(currentmission[1]));
				}
				lateral[missionCityID][missionID] = 3;
				if (condition_lateral[missionCityID][missionID] < 0) {
					nowTaskId = (byte) Math.abs(condition_lateral[missionCityID][missionID]);
				}
				addjifen(2);
				System.out.println("jifenScore[\u652f\u7ebf\u4efb\u52a1] = " + jifenScore[2]);
				break;
			case 1:
				if (currentmission[0] == 1) {
					itemVector.removeElementAt(getItemStation(currentmission[1]));
				}
				adhoc[missionCityID][missionID] = 3;
				addjifen(3);
				System.out.println("jifenScore[\u7279\u6b8a\u4efb\u52a1] = " + jifenScore[3]);
				break;
			default:
				break;
			}
			awarded = true;
		}
		return awarded;
	}

	private GameItem getItem() {
		// Builds the award item from the missionAward row: [2] is the id, and for equipment [3] is
		// quality, [4] attribute and [5] exc for type 2.
		GameItem tempItem = new GameItem();
		tempItem.itemID = (byte) missionAward[missionType][missionCityID][missionID][2];
		if (tempItem.itemID < 18) {
			tempItem.quality = (byte) missionAward[missionType][missionCityID][missionID][3];
			tempItem.attribute = (byte) missionAward[missionType][missionCityID][missionID][4];
			tempItem.AddOns = getAddOns(tempItem.quality);
		}
		switch (getItemType(tempItem.itemID)) {
		case 0:
			tempItem.att = itemInfo[tempItem.itemID][tempItem.quality * 2];
			tempItem.agi = (byte) itemInfo[tempItem.itemID][tempItem.quality * 2 + 1];
			break;
		case 1:
			tempItem.def = itemInfo[tempItem.itemID][tempItem.quality * 2];
			tempItem.dander = itemInfo[tempItem.itemID][tempItem.quality * 2 + 1];
			break;
		case 2:
			tempItem.life = itemInfo[tempItem.itemID][tempItem.quality * 2];
			tempItem.exc = (byte) missionAward[missionType][missionCityID][missionID][5];
			break;
		default:
			break;
		}
		return tempItem;
	}

	public void addjifen(int index) {
		jifenScore[index] += 10;
	}

	public void winChengjiu(int index) {}

	private void loadPlayOn() {
		// Reads record 1 so the menu starts on entry 6 when playOn is 1, and on entry 0 otherwise.
		openStore();
		playOn = Util.getByteData(1);
		if (playOn == 1) {
			menuIndex = 6;
		} else {
			menuIndex = 0;
		}
		closeStore();
	}

	private void newGame() {
		// Writes a fresh save into records 1 to 20 and 26 to 34 before play starts, with the
		// mission tables, refineNote and bag capacity reset.
		manager.player.setNonceLD(manager.player.life, manager.player.dander);
		openStore();
		playOn = 0;
		Util.writeByteData((byte) 0, 1);
		Util.writeIntsData(manager.player.playerDatas = new int[]{900,100,2600,10000,20}, 2,
				manager.player.playerDatas.length);
		Util.writeIntsData(manager.player.playerDynamicDatas = new int[]{1,0,1550,350,0}, 3,
				manager.player.playerDynamicDatas.length);
		manager.player.bodyIndex = 2;
		Util.writeByteData((byte) 2, 4);
		Util.saveVector(itemVector, 5);
		manager.player.setEquip(5, 0, 0, 0);
		manager.player.setEquip(11, 0, 0, 0);
		manager.player.setEquip(17, 0, 0, 31);
		Util.saveVector(manager.player.equipVector, 6);

		money = 100;
		Util.writeIntData(100, 7);

		nowTaskId =0;
		Util.writeByteData((byte) 0, 8);
		cityID = 0;
		Util.writeByteData((byte) 0, 9);

		Util.writeIntData(manager.player.x, 10);
		Util.writeIntData(manager.player.z, 11);
		Util.writeByteData(manager.player.dir, 12);

		lateral = new byte[ 3 ] [];
		lateral[0] = new byte[ 9 ];
		lateral[1] = new byte[ 16 ];
		lateral[2] = new byte[ 21 ];

		adhoc = new byte[ 3 ] [];
		adhoc[0] = new byte[ 5 ];
		adhoc[1] = new byte[ 14 ];
		adhoc[2] = new byte[ 17 ];

		for ( int i = 13 ; i < 16 ; i ++ ) {
			Util.writeBytesData ( lateral[i-13] , i );
		}

		for ( int i = 16 ; i < 19 ; i ++ ) {
			Util.writeBytesData(adhoc[i-16], i);
		}

		Util.writeBytesData(refineNote = new byte[18], 19);

		isMission = false;
		Util.writeBooleanData(false, 20);

		g_complete = 0;
		Util.writeByteData((byte) 0, 26);
		l_complete = 0;
		Util.writeByteData((byte) 0, 27);
		a_complete = 0;
		Util.writeByteData((byte) 0, 28);

		refineTimes = 0;
		Util.writeByteData((byte) 0, 30);
		consume=0;
		Util.writeIntData(0, 34);
		// only the lowest bit of the stored SMS note survives a new game
		smsNote = Util.getByteData(29);
		smsNote &= 1;
		Util.writeByteData(smsNote, 29);
		suitUnlock = 1;
		Util.writeByteData((byte) 1, 31);
		packPlan = 0;
		Util.writeByteData((byte) 0, 32);
		Util.writeIntData ( itemVector.object.length, 33 );
		closeStore();

		event.eventRPGState = new int[18];
		event.eventState = new int [ 18 ][ 11 ];
		// New games begin with fightID 13 and sceneID 9.
		fightID=13;
		sceneID = 9;
	}

	private void saveGame() {
		// Record layout: 1 playOn, 2 and 3 stat arrays, 4 bodyIndex, 5 bag, 6 equipment, 7 money,
		// 8 nowTaskId, 9 cityID, 10 to 12 position and facing, 13 to 15 lateral, 16 to 18 adhoc,
		// 19 refineNote, 20 to 25 active mission, 26 to 28 completion counts, 29 smsNote, 30
		// refineTimes, 31 suitUnlock, 32 packPlan, 33 bag capacity, 34 consume, 35 to 46
		// achievement data.
		openStore();
		if (playOn == 0) {
			playOn = 1;
		}
		Util.writeByteData(playOn, 1);
		
		Util.writeIntsData(manager.player.playerDatas, 2,
		  manager.player.playerDatas.length);
		
		Util.writeIntsData(manager.player.playerDynamicDatas, 3,
		  manager.player.playerDynamicDatas.length);
		
		Util.writeByteData(manager.player.bodyIndex, 4);
		
		Util.saveVector(itemVector, 5);
		
		Util.saveVector(manager.player.equipVector, 6);
		
		Util.writeIntData(money, 7);
		
		Util.writeByteData(nowTaskId, 8);

		Util.writeByteData(cityID, 9);

		Util.writeIntData(manager.player.x, 10);
		Util.writeIntData(manager.player.z, 11);
		Util.writeByteData(manager.player.dir, 12);
		
		for ( int i = 13 ; i < 16 ; i ++ ) {
			Util.writeBytesData ( lateral[i-13] , i );
		}
		
		for ( int i = 16 ; i < 19 ; i ++ ) {
			Util.writeBytesData(adhoc[i-16], i);
		}

		Util.writeBytesData(refineNote, 19);

		Util.writeBooleanData(isMission, 20);
		if (isMission) {
			Util.writeByteData(missionType, 21);
			Util.writeByteData(missionID, 22);
			Util.writeByteData(missionCityID, 23);
			Util.writeBytesData(currentmission, 24);
			Util.writeIntsData(currentMissionResult, 25,
					currentMissionResult.length);
		}
		
		Util.writeByteData(g_complete, 26);
		Util.writeByteData(l_complete, 27);
		Util.writeByteData(a_complete, 28);
		
		Util.writeByteData(refineTimes, 30);

		Util.writeIntData(consume, 34);
		Util.writeByteData(smsNote, 29);
		Util.writeByteData ( suitUnlock, 31 );
		
		Util.writeByteData(packPlan, 32);
		
		Util.writeIntData ( itemVector.object.length, 33 );
		
		Util.writeBytesData(roleid,35);
		
		Util.writeByteData(cunqian,36);
		Util.writeByteData(lianji100,37);
		Util.writeByteData(lianji500,38);
		Util.writeByteData(lianji1k,39);
		System.out.println(lianji1k);
		
		Util.writeBytesData(cunyifu, 40);
		
		Util.writeByteData(cunshengji, 41);
		Util.writeByteData(cunshengji1, 42);
		
		Util.writeByteData(zhuxian, 43);
		Util.writeByteData(zhixian, 44);
		Util.writeByteData(teshu, 45);
		Util.writeIntsData(jifenScore, 46,jifenScore.length);
		closeStore();
	}

	private void loadGame() {
		openStore();

		manager.player.playerDatas = Util.getIntsData(2,manager.player.playerDatas.length);
		
		manager.player.playerDynamicDatas = Util.getIntsData(3,manager.player.playerDynamicDatas.length);
		
		manager.player.bodyIndex = Util.getByteData(4);
		
		// The bag is rebuilt at its saved capacity from record 33 before its items are read, so
		// bag enlargements carry over.
		itemVector = new Vector(Util.getIntData(33));
		Util.loadVector(itemVector, 5);
		
		Util.loadVector(manager.player.equipVector, 6);
		
		money = Util.getIntData(7);
		
		nowTaskId = Util.getByteData(8);
		 
		cityID = Util.getByteData(9);
		
		manager.player.x = Util.getIntData(10);
		manager.player.z = Util.getIntData(11);
		manager.player.dir = Util.getByteData(12);
		
		for ( int i = 13 ; i < 16 ; i ++ ) {
			lateral[i-13] = Util.getBytesData(i);  
		}
		
		for ( int i = 16 ; i < 19 ; i ++ ) {
			adhoc[i-16] = Util.getBytesData(i);  
		}
		

		refineNote = Util.getBytesData(19);
		
		isMission = Util.getBooleanData(20);
		// For an active mission, awardItem is rebuilt from the table and collect progress is
		// recounted from the bag after record 25 is read.
		if (isMission) {
			missionType = Util.getByteData(21);
			missionID = Util.getByteData(22);
			missionCityID = Util.getByteData(23);
			currentmission = Util.getBytesData(24);
			currentMissionResult = Util
					.getIntsData(25, currentmission.length);
			awardItem = getItem();
			if (currentmission[0] == 1) {
				for ( int i = 1 ; i < currentmission.length ; i += 3 ) {
					collateMission ( (byte)1 , new short[]{currentmission[i] , getItemNums(currentmission[i])});
				}
			}
		}

		g_complete = Util.getByteData(26);
		l_complete = Util.getByteData(27);
		a_complete = Util.getByteData(28);
		
		refineTimes = Util.getByteData(30);

		consume = Util.getIntData(34);
	
		smsNote = Util.getByteData(29);
		suitUnlock = Util.getByteData(31);
		packPlan = Util.getByteData(32);

		roleid = Util.getBytesData(35);
		cunqian=Util.getByteData(36);
		lianji100=Util.getByteData(37);
		lianji500=Util.getByteData(38);
		lianji1k=Util.getByteData(39);
		cunyifu=Util.getBytesData(40);
		cunshengji=Util.getByteData(41);
		cunshengji1=Util.getByteData(42);

		zhuxian=Util.getByteData(43);
		zhixian=Util.getByteData(44);
		teshu=Util.getByteData(45);
		jifenScore   = Util.getIntsData(46, jifenScore.length);

		closeStore();
		manager.player.setNonceLD((short)manager.player.playerDynamicDatas[2],
				(short)manager.player.playerDynamicDatas[3]);
	}

	private void openStore() {
		// When Util.openStore returns 1, record 1 is written as 0 first, so playOn reads 0 from
		// it.
		if (Util.openStore(storeName, 50) == 1) {
			Util.writeByteData((byte) 0, 1);
		}
	}

	private static void closeStore() {
		Util.closeStore();
	}

	private void sendMsg() {
		// Sending until the pay SDK's callback answers 2 (unpaid) or 3 (paid)
		sendSms = 1;
		// Only buyType 0 passes true as the last constructor argument. Every other argument comes
		// from tables indexed by buyType.
		if (buyType == 0) {
			SuperToolPayObject stpo = new SuperToolPayObject(  this, ActivityWKZ2.game_ID, ActivityWKZ2.zhifudian[buyType], ActivityWKZ2.zhifudian_shuoming[buyType], ActivityWKZ2.zhifudian_ID[buyType], ActivityWKZ2.zhifudian_jiage[buyType], true );
			ActivitySuperPaySDK.superPay(ActivityWKZ2.activityWKZ2, stpo, true, "10086");
		} else {
			SuperToolPayObject stpo = new SuperToolPayObject(  this, ActivityWKZ2.game_ID, ActivityWKZ2.zhifudian[buyType], ActivityWKZ2.zhifudian_shuoming[buyType], ActivityWKZ2.zhifudian_ID[buyType], ActivityWKZ2.zhifudian_jiage[buyType], false );
			ActivitySuperPaySDK.superPay(ActivityWKZ2.activityWKZ2, stpo, true, "10086");
		}
	}

	@Override
	public void suterToolPayCallback(SuperToolPayResultObject stpro) {
		
		System.out.println( "billingId= " + stpro.getBillingId() );
		System.out.println( "isSuccess= " + stpro.isSuccess() );
		
		// Success records 3 and applies the purchase at once through smsResult; failure records 2.
		if (stpro.isSuccess()) {
			sendSms = 3;
			smsResult();
			
		} else {
			gl.sendSms = 2;
			
		}
	}

	void sendSmsPU() {}

	public String jifeiString() {
		return "";
	}

	private void smsKeyAction() {
		// Key 65536 sends once, while sendSms is still 0. After a result, the same key or key
		// 131072 leaves the screen.
		if (Control.IsKeyDown(65536) && sendSms != 1 && sendSms != 3 && sendSms != 2) {
			switch (buyType) {
			case 0:
				sendMsg();
				break;
			case 1:
				sendMsg();
				break;
			case 2:
				sendMsg();
				break;
			case 3:
				sendMsg();
				break;
			case 4:
				sendMsg();
				break;
			}

		} else if ((Control.IsKeyDown(131072) && sendSms != 1) 
				|| (Control.IsKeyDown(65536) && (sendSms ==3 || sendSms == 2))) {

			System.out.println("kkk");
			// Leaving depends on buyType. For 0, an unpaid purchase reloads with script 8 and a
			// paid one starts the town event. For 2, an unpaid purchase fades out to town with
			// script 7 and sets playerDynamicDatas[2] and [3] to 1; a paid one pops back. Other
			// types pop back.
			switch (buyType) {
			case 0:
				if (sendSms == 0 || sendSms == 2) {
					loadIndex = 8;
					changeGameState ((byte) 6);
				} else {
					event.eventRPGProcess(manager.player);
					changeGameState((byte)7);
				}

				break;
			case 2:
				if (sendSms == 0 || sendSms == 2) {
					isGradual = true;
					darkle = true;
					Alpha=0;event.doorID=0;
					sceneID = -1;
					loadIndex=7;
					cityID=0;
					manager.player.playerDynamicDatas[2] = 1;
					manager.player.playerDynamicDatas[3] = 1;
				} else {
					changeGameState((byte) rds.Pop());
				}
				break;
			default:
				changeGameState((byte) rds.Pop());
			}

		}
	}

	private void superShopKeyAction() {
		if ( Control.IsKeyDown( 4100 ) ) {
			superIndex--;
		} else if ( Control.IsKeyDown( 8448 ) ) {
			superIndex++;
		} else if ( Control.IsKeyDown( 327712 ) ) {
			// Option 0 buys five levels and is refused at level 99, option 1 buys 20000 money, and
			// option 2 opens state 38.
			switch ( superIndex ) {
			case 0:
				if ( manager.player.playerDynamicDatas[0] < 99 ) {
					buyType = 1;
					sendSms = 0;
					rds.Push(gameState);
					changeGameState((byte) 35);
				} else {
					setFrameCue ( 42 , 0 );
				}
				
				break;
			case 1:
				
				buyType = 3;
				sendSms = 0;
				rds.Push(gameState);
				changeGameState((byte) 35);
				break;
			case 2:
				changeGameState ( (byte) 38 );
				break;
			default:
			}	
		} else if ( Control.IsKeyDown( 131072 ) ){
			changeGameState ( (byte)rds.Pop() );
		}

		superIndex = (byte)( ( superIndex + 3 ) % 3 );
	}

	public void NotifyWMAResult(String status, String message, String detail,
			boolean success) {
	}

	public void goubitengxu() {
		// 判断装备是否解锁
		if (manager.player.playerDynamicDatas[0] < 60) {
			suitID = (byte) (manager.player.playerDynamicDatas[0] / 10 - 1);
			suitUnlock |= (1 << (suitID + 1));
			saveUnlock();
		}
	}

	public void smsResult() {
		switch (buyType) {
		case 0:
			// 购买连招
			smsNote |= 1;
			saveSms();
			break;
		// Level goes up by 5, capped at 99. attributeUp is then called three times with the new
		// level.
		case 1:
			// 购买铜戎
			manager.player.playerDynamicDatas[0] += 5;
			if (manager.player.playerDynamicDatas[0] >= 99) {
				manager.player.playerDynamicDatas[0] = 99;
			}
			goubitengxu();
			for (int i = manager.player.playerDynamicDatas[0] - 2; i < manager.player.playerDynamicDatas[0] + 1; i++) {
				manager.attributeUp(manager.player.playerDynamicDatas[0]);
			}
			break;
		// Halves every enemy's def, refills life and dander, and sets wudi.
		case 2:
			// 购买死神眼镜
			for (int i = 0; i < manager.enemy.length; i++) {
				manager.enemy[i].def /= 2;
			}
			manager.player.playerDynamicDatas[2] = manager.player.life;
			manager.player.playerDynamicDatas[3] = manager.player.dander;
			manager.player.isDrawSprite = true;
			manager.player.setAction((byte) 0, false, true);
			manager.player.wudi = true;
			break;
		case 3:
			// 购买元宝
			if (money < 9999999)
				money += 20000;
			break;
		case 4:
			// Sets bit suitID + 1 of smsNote and adds the three pieces suitID, suitID + 6 and
			// suitID + 12.
			smsNote |= 1 << (suitID + 1);
			// 买装备
			addSuit(suitID);
			addSuit((byte) (suitID + 6));
			addSuit((byte) (suitID + 12));
			if ((suitID == 4 || suitID == 10 || suitID == 16) && cunyifu[4] == 0) {
				winChengjiu(16);
				addjifen(1);
				cunyifu[4] = 1;
				saveyifu();
			}
			if ((suitID == 5 || suitID == 11 || suitID == 17)
					&& cunyifu[5] == 0) {
				winChengjiu(17);
				addjifen(1);
				cunyifu[5] = 1;
				saveyifu();
			}
			break;
		}
	}

	/**
	 * 添加一个新套装
	 */
	private void addSuit(byte suitID) {
		// Builds a bought quality-5 piece with full stats and adds it with addElement.
		// suitBuyKeyAction checks for three free slots before either buying path.
		GameItem tempItem = new GameItem();
		tempItem.itemID = suitID;
		tempItem.isBuy = true;
		tempItem.quality = 5;
		tempItem.AddOns = getAddOns(tempItem.quality);
		tempItem.isAut = true;
		switch (this.getItemType(tempItem.itemID)) {
		case 0:
			tempItem.att = itemInfo[tempItem.itemID][tempItem.quality * 2];
			tempItem.agi = (byte) itemInfo[tempItem.itemID][tempItem.quality * 2 + 1];
			break;
		case 1:
			tempItem.def = itemInfo[tempItem.itemID][tempItem.quality * 2];
			tempItem.dander = itemInfo[tempItem.itemID][tempItem.quality * 2 + 1];
			break;
		case 2:
			tempItem.life = itemInfo[tempItem.itemID][tempItem.quality * 2];
			tempItem.exc = 0;
			break;
		}
		if (this.getItemType(tempItem.itemID) < 3) {
			tempItem.sellPrice = (short) (this.getDemandLevel(tempItem.itemID,
					tempItem.quality) * 5 + 6);
		} else {
			tempItem.sellPrice = 20;
		}
		refineNote[tempItem.itemID] |= 3;
		itemVector.addElement(tempItem);
	}

	private void saveSms() {
		// Marks the save as started and stores only progress and city.
		openStore();
		if (playOn == 0) {
			playOn = 1;
		}
		Util.writeByteData(nowTaskId, 8);
		Util.writeByteData(playOn, 1);
		Util.writeByteData(cityID, 9);
		closeStore();
	}

	private void saveMoney() {
		// Each helper from here on opens the store, writes one record and closes it again.
		openStore();
		Util.writeIntData(money, 7);
		closeStore();
	}

	private void saveNote() {
		openStore();
		Util.saveVector(itemVector, 5);
		Util.writeByteData(smsNote, 29);
		Util.writeByteData(suitUnlock, 31);
		Util.writeByteData(packPlan, 32);
		closeStore();
	}

	private void saveUnlock() {
		openStore();
		Util.writeByteData(suitUnlock, 31);
		closeStore();
	}

	private void saveExp() {
		openStore();
		Util.writeIntsData(manager.player.playerDynamicDatas, 3,
				manager.player.playerDynamicDatas.length);
		closeStore();
	}

	private void savecunqian() {
		openStore();
		Util.writeByteData(cunqian, 36);
		closeStore();
	}

	public void savelianji1() {
		openStore();
		Util.writeByteData(lianji100, 37);
		closeStore();
	}

	public void savelianji2() {
		openStore();
		Util.writeByteData(lianji500, 38);
		closeStore();
	}

	public void savelianji3() {
		openStore();
		Util.writeByteData(lianji1k, 39);
		closeStore();
	}

	public void saveyifu() {
		openStore();
		Util.writeBytesData(cunyifu, 40);
		closeStore();
	}

	public void saveshengji() {
		openStore();
		Util.writeByteData(cunshengji, 41);
		closeStore();
	}

	public void saveshengji1() {
		openStore();
		Util.writeByteData(cunshengji1, 42);
		closeStore();
	}

	public void savezhuxian() {
		openStore();
		Util.writeByteData(zhuxian, 43);
		closeStore();
	}

	public void savezhixian() {
		openStore();
		Util.writeByteData(zhixian, 44);
		closeStore();
	}

	public void saveteshu() {
		openStore();
		Util.writeByteData(teshu, 45);
		closeStore();
	}

	public boolean checktalkKey(int x, int y) {
		// Tests a screen point against a 60 by 60 box whose corner is at the player's x - 30 and
		// ct - 40 in screen coordinates; points on the edges do not count.
		int[] data = { c.getX(manager.player.x - 30),
				c.getY(manager.player.ct - 40), 60, 60 };
		return x > data[0] && x < data[0] + data[2] 
				&& y > data[1] && y < data[1] + data[3] ;
	}

	private void suitTradeKeyAction() {
		// Suits 0 to 3 cost zhuangbeijiage[suitIndex], 3000 to 12000. The pieces suitID, +6 and
		// +12 are added, the spend screen is shown, and the first purchase per suit marks its
		// cunyifu flag.
		if (Control.IsKeyDown(GAME_KEY_A)) {
			// 购买套装
			if (money >= zhuangbeijiage[suitIndex]) {
				// 购买成功
				suitID=suitIndex;
				addSuit(suitID);
				addSuit((byte)(suitID+6));
				addSuit((byte)(suitID+12));
				money -= zhuangbeijiage[suitIndex];
				rds.Push(gameState);
				changeGameState(GAME_HUAQIAN);
				isTrade = false;
				if ((suitID == 0 || suitID == 6 || suitID == 12) && cunyifu[0] == 0) {
					winChengjiu(12);
					addjifen(1);
					cunyifu[0] = 1;
					saveyifu();
				}
				if ((suitID == 1 || suitID == 7 || suitID == 13) && cunyifu[1] == 0) {
					winChengjiu(13);
					addjifen(1);
					cunyifu[1] = 1;
					saveyifu();
				}
				if ((suitID == 2 || suitID == 8 || suitID == 14) && cunyifu[2] == 0) {
					winChengjiu(14);
					addjifen(1);
					cunyifu[2] = 1;
					saveyifu();
				}
				if ((suitID == 3 || suitID == 9 || suitID == 15) && cunyifu[3] == 0) {
					winChengjiu(15);
					addjifen(1);
					cunyifu[3] = 1;
					saveyifu();
				}
			} else {
				// 钱不够
				setFrameCue(17, 0);
			}
		} else if (Control.IsKeyDown(GAME_KEY_B)) {
			isTrade = false;
		}
	}

	private void suitBuyKeyAction() {
		// Scroll list with a 5-row window: suitCursor is the row and suitStrIndex the first shown
		// entry. Wrapping up from 0 shows the last five; for example, 6 suits give suitStrIndex 1
		// and cursor 4.
		if (Control.IsKeyDown(4100)) {
			if (suitCursor > 0) {// 三角标未指向第1位
				suitCursor--;
			} else {// 以下代表窗口滚动操作
				suitStrIndex--;
			}
			suitIndex--;
			if (suitIndex < 0) {
				// 从顶端绕到最底
				suitCursor = 4;
				suitStrIndex = (byte) (canvas.suitStr.length - suitCursor-1);
			}

		}else if (Control.IsKeyDown(8448)) {
			if (suitCursor <4) {
				suitCursor++;
			} else {
				suitStrIndex++;
			}
			suitIndex++;
			if(suitIndex>canvas.suitStr.length-1){
				suitCursor=0;
				suitStrIndex=0;
			}
		} else if (Control.IsKeyDown(327712)) {
			// A suit needs its bit in suitUnlock and three free slots. Suits 0 to 3 are bought
			// with money and the rest through payment screen 35 with buyType 4. Locked suits show
			// cue suitIndex + 43.
			if ((suitUnlock & (1 << suitIndex)) != 0) {
				// 是否有足够的空间来放3个物品
				if (itemVector.residualSpace() >= 3) {
					if (suitIndex <= 3) {
						//前4套用游戏币购买
						isTrade = true;				
					} else {
						// 购买其余套装
						buyType = 4;
						suitID = suitIndex;
						sendSms = 0;
						rds.Push(gameState);
						changeGameState((byte) 35);
					}

				} else {
				
					if (packPlan == 3) {
						setFrameCue(5, 0);
					} else {
						setChoiceCue(0, (byte) 40);
					}
				}
			} else {
				// 未解锁提示
				setFrameCue(suitIndex+43, 0);
			}
		} else if (Control.IsKeyDown(131072)) {
			suitIndex=0;
			suitCursor = 0;
			suitStrIndex=0;
			changeGameState((byte) rds.Pop());
		}

		suitIndex = (byte) ((suitIndex + canvas.suitStr.length) % canvas.suitStr.length);
	}

	private void huaqianKeyAction() {
		if (Control.IsKeyDown(GAME_KEY_A)|| Control.IsKeyDown(GAME_KEY_B)) {
			changeGameState((byte) rds.Pop());
		}
	}

	private void toteShopKeyAction() {
		// Row 0 opens the pack shop and row 1 the tote exchange, both pushing this screen.
		if (Control.IsKeyDown(KeyUp)) {
			toteIndex--;
		} else if (Control.IsKeyDown(KeyDown)) {
			toteIndex++;
		} else if (Control.IsKeyDown(KeyOK)) {
			rds.Push(gameState);
			if (toteIndex == 0) {
				changeGameState(GAME_PACK_BUY);
			} else {
				changeGameState(GAME_TOTE_BUY);
			}
		} else if (Control.IsKeyDown(GAME_KEY_B)) {
			toteIndex = 0;
			changeGameState((byte) rds.Pop());
		}

		toteIndex = (byte) ((toteIndex + 2) % 2);
	}

	private void toteBuyKeyAction() {
		if (Control.IsKeyDown(KeyUp)) {
			toteBuyIndex--;
		} else if (Control.IsKeyDown(KeyDown)) {
			toteBuyIndex++;
		} else if (Control.IsKeyDown(KeyOK)) {
			// Row r turns five quality-5 items, r * 6 to r * 6 + 4, into a quality-5 item r * 6 +
			// 5; for example, row 1 needs ids 6 to 10 and gives 11. Missing pieces show cue 36 in
			// mode 3.
			if (isSatisfy(toteBuyIndex)) {
				
				// 是否有足够的空间来放下物品
				if (itemVector.residualSpace() >= 1) {
					GameItem tempItem = makeRefineEquip(
							(byte) (5 + toteBuyIndex * 6), 1);
					addItem(tempItem, 1);
					removeStuff(toteBuyIndex);
					setFrameCue(37, 0);
				} else {
					if (packPlan == 3) {
						setFrameCue(5, 0);
					} else {
						setChoiceCue(0, (byte) 40);
					}
				}
			} else {
				setFrameCue(36, 3);
			}
		} else if (Control.IsKeyDown(GAME_KEY_B)) {
			changeGameState((byte) rds.Pop());
		}

		toteBuyIndex = (byte) ((toteBuyIndex + 3) % 3);
	}

	private void removeStuff(byte idx) {
		// Removes one quality-5 item of each of the five ids.
		for (int i = 0; i < 5; i++) {
			checkItemPack((byte) (idx * 6 + i), true);
		}
	}

	private boolean isSatisfy(byte idx) {
		// Also sets bit i of equipNote for each missing piece, so the caller can tell which pieces
		// are absent.
		boolean satisfied = true;
		for (int i = 0; i < 5; i++) {
			satisfied &= checkItemPack((byte) (idx * 6 + i), false);
			if(!checkItemPack((byte) (idx * 6 + i), false)){
				equipNote|=1<<i;
			}
		}
		return satisfied;
	}

	/**
	 * Only quality-5 items count. When remove is true, the first match is removed, so one call
	 * consumes at most one item.
	 */
	private boolean checkItemPack(byte ID, boolean remove) {
		for (int i = 0; i < itemVector.length; i++) {
			GameItem tempItem = (GameItem) itemVector.elementAt(i);
			if (tempItem.itemID == ID && tempItem.quality == 5) {
				if (remove)
					itemVector.removeElementAt(i);
				return true;
			} 
		}
		return false;
	}
}
