/*
 * The game's screen and input handling. A 640x360 Canvas owns the game-loop thread, the touch
 * handling and all drawing of the menus, shops, dialogs and HUD, while GameLogic holds the game
 * state. Each loop step first applies a pending tap, then runs the logic, then paints, so paint
 * always sees state changed only on that same thread. Touches arrive on the UI thread: some hold
 * key bits in Control, and others leave a choice in tapChoice for takeTap. paint picks its screen
 * from logic.gameState, then overlays the dialog, fade, cues and pause.
 */
package main;

import com.ixrotix.ActivityWKZ2;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tool.Camera;
import tool.Control;
import tool.TGraphics;
import tool.Util;
import tool.Vector;

/**
 * 游戏画布: its own thread runs logic.controls(), logic.upDate() and the paint every
 * PER_FRAME_TIME ms. Keys go to Control as they are; taps go through the touch layout
 * (Control.pointerArea) that setTSstate picks for the current state.
 */
public class GameCanvas extends Canvas implements Runnable, GameData {

	/**
	 * Used by gameStop to end the app.
	 */
	GameMIDlet midlet;
	/**
	 * Holds all game state; it is created after the camera, which it shares with tg.
	 */
	GameLogic logic;
	/** The Graphics of the frame being painted; tg and the camera's tg draw through it */
	Graphics g;
	/**
	 * Draws through the camera; paint rebinds it to each frame's Graphics.
	 */
	TGraphics tg;
	/**
	 * The game-loop thread, started at the end of the constructor.
	 */
	private Thread thread;
	/**
	 * Cleared by gameStop; the loop checks it once per frame.
	 */
	private boolean running = true;
	/** Index of the touch layout in Control.pointerArea, -1 for none */
	private int touchState = -1;
	/** Key bits held by the current touch */
	private int touchKey;
	/**
	 * True while the current touch began on the direction pad, so drags steer and the release lets
	 * go.
	 */
	private boolean padTouch;
	/**
	 * The pad's centre and radius in frame pixels: a touch within 70 of (90, 270) is on the pad.
	 */
	private static final int PAD_X = 90, PAD_Y = 270, PAD_R = 70;
	/**
	 * paint indexes this by gameState, so the two logo states must be 0 and 1; the array is null
	 * outside createLogo and clearLogo.
	 */
	private Image[] logoImage;
	/**
	 * A touch the game thread takes before its next controls(): a row or cell (0..11) of the
	 * layout, TAP_CITY for a tap on the city (walk or talk at tapX, tapY), or -1
	 */
	private volatile int tapChoice = -1;
	/**
	 * The point of the last city tap; it is written before the volatile tapChoice, whose write
	 * makes it visible to the game thread.
	 */
	private int tapX, tapY;
	/**
	 * Above every row or cell index (0..11), so it can never be taken for one.
	 */
	private static final int TAP_CITY = 100;
	/** The main menu's choice on screen, and the frames its slide has left */
	private int shownMenu = -1, menuMove;
	/** The dialog box's speaker side: 0 the player (left), else the other (right) */
	private byte dialogType;

	/**
	 * Takes precedence over every state: paint draws the pause box and setTSstate picks layout 34.
	 */
	boolean gamePause;
	/**
	 * isDialog makes paint draw the dialog box and sends touches to layout 1 in the states that
	 * allow it.
	 */
	boolean isDialog, isPhiz, isCue, isKey, isKeyPressed, ispointerPressed;
	/**
	 * isOpen and isClose, like logic.isGradual, make paint draw the black fade.
	 */
	boolean isMove, isOpen, isClose, isChange, isBodyUp, isBrush;
	/**
	 * The city tap point that takeTap hands on as a walk target, together with ispointerPressed.
	 */
	int feelX, feelY;
	/**
	 * In a fight cue, bit 32 picks touch layout 32 instead of 10.
	 */
	int cueKey;
	int tempLife;
	byte moveTime, actionLoop;
	/** The intro pages */
	boolean introOver;
	/**
	 * In introState 0, page introPage of the text pages shows. In state 1 the cartoon shows and,
	 * once introOver, the text at introStr[3 + introPage]. introIndex is the line fading in.
	 */
	int introIndex, introIndexY, introPage, introState;
	/** Text lines of each cartoon stop */
	byte[] cartoonStrNums = { 1, 2, 1, 2, 1, 2 };
	/** Lines of the text getDialogs wrapped, the first one shown and their count */
	String[] dialogs;
	/**
	 * dialog_no is the first line shown and diaRow the line count; keyDialog moves dialog_no.
	 */
	int dialog_no, diaRow;
	/**
	 * [type][city][mission][0] is a mission's title. Type 0 is a side mission and type 1 a special
	 * one, matching the mission list's tabs.
	 */
	String[][][][] missionInfo;
	/**
	 * Main-story text by nowTaskId; an id past the end shows the last entry.
	 */
	String[] missionIntro;
	/** The suits of the suit shop: suit k is the items k, k + 6 and k + 12 */
	String[] suitStr = { "生铁套装", "伏魔套装", "紫金套装", "混元套装", "如意套装", "齐天套装" };
	/** Places by fightID (0..17), then the three towns */
	String[] sceneName = { "青龙山", "金兜林", "花果山", "碧波潭", "平顶山", "妖界", "火焰山", "狮驼岭", "通天河",
			"枯松涧", "黑水河", "七绝山", "麒麟山", "五行山", "流沙河", "双叉岭", "黑松林", "两界山", "长安城", "宝象国", "车迟国" };
	/** By itemID; 18 is money, 48..51 the attribute marks of gear */
	String[] itemName = { "生铁棍", "伏魔棒", "紫金圣棒", "混元擎天棍", "如意金箍棒", "齐天如意棒", "铁腰环", "封魔腰带",
			"紫金腰环", "混元圣带", "如意腰环", "齐天幌金带", "铁头环", "降魔冠", "紫金冠", "混元冲冠", "如意头环", "齐天玲珑冠",
			"金钱", "仙桃", "羊脂玉净露", "筋斗云", "生命金丹", "怒气金丹", "火龙果", "水蜜桃", "金木瓜", "鉴定神水", "布料",
			"丝料", "银线", "水", "清泉", "河水样本", "山楂", "桃子", "肉干", "鱼", "黑鱼", "干货", "野猪肉", "香料", "染料",
			"和田玉", "奇石", "珍珠", "黑珍珠", "千年灵芝", "无印", "火印", "水印", "木印", "乾坤袋", "混元袋", "幌金袋", "云石",
			"玄铁石", "乾坤铜石", "紫金圣石", "混元神石", "如意五彩石", "齐天幌金石" };
	/** [enemy id - 2][shape] */
	String[][] enemyName;
	/** By item quality */
	int[] c_color = { 0xffffff, 0x40ff40, 0x4080ff, 0xc040ff, 0xffa000, 0xff4040 };
	/** Frame cue texts by logic.frameType */
	private String[] cueStr = { "任务已接取", "条件不足", "任务已完成", "任务完成，获得奖励", "提示", "背包已满", "没有物品",
			"提示", "只能在战斗中使用", "鉴定成功", "获得火属性", "获得水属性", "获得木属性", "没有鉴定神水", "现在不能存档", "存档成功",
			"等级不足", "金钱不足", "购买成功", "出售成功", "任务已放弃", "怒气不足，无法变身", "怒气不足", "没有属性，无法使用", "提示",
			"提示", "已经鉴定过了", "生命恢复", "材料不足", "提示", "前面的锻造尚未完成", "生命上限提升", "怒气上限提升", "此物品不能出售",
			"尚未开启", "提示", "需要五件品质5的同类装备", "合成成功", "此物品不能交易", "背包已扩充", "剧情进度不足", "现在不能使用", "等级已满",
			"已经拥有此属性", "达到10级解锁", "达到20级解锁", "达到30级解锁", "达到40级解锁", "达到50级解锁" };
	/** Yes/no questions by logic.choiceCueType */
	private String[] choiceStr = { "背包已满，是否购买背包扩充？", "是否使用筋斗云？" };
	/** Intro pages: three text pages, then a text for each stop of the cartoon */
	private String[][] introStr = { { "五百年前，齐天大圣大闹天宫，", "被如来佛祖压在五行山下。", "五百年后，封印松动……" },
			{ "群妖趁机四起，占山为王，", "花果山的猴儿们日夜受苦，", "盼着大王早日归来。" },
			{ "这一日，一道金光冲破山石——", "大圣重获自由！", "一场降妖除魔的冒险就此开始。" },
			{ "大圣回到了花果山。" }, { "山下妖云翻滚，", "一个妖怪拦住了去路。" }, { "妖怪：哪里来的猴子，敢闯我的地盘！" },
			{ "悟空：俺老孙回来了，", "尔等妖孽还不速速退去！" }, { "妖怪：小的们，给我上！" }, { "大圣举起金箍棒，", "冲进了妖群之中……" } };

	/** Tips shown while loading */
	String[] gameCue = { "提示：打败敌人可以获得经验和金钱", "提示：生命值低时记得喝药",
			"提示：记得及时存档", "提示：背包满了可以去商店卖掉道具" };
	/**
	 * Which gameCue tip drawLoading shows.
	 */
	byte gameCueIndex;
	String helpStr = "方向键移动，5键或确定键攻击，左软键打开系统菜单，右软键返回。"
			+ "城镇中点击地面行走，点击头顶的气泡交谈，右上角的菜单按钮打开状态、装备、背包、任务和系统菜单。"
			+ "打败敌人获得经验和金钱，完成任务获得奖励，战魂满后可以变身。";
	/**
	 * Labels of the right-soft bar, drawn in the city on touch layout 6.
	 */
	private static final String[] RSOFT = { "状态", "装备", "背包", "任务", "信件", "系统", "返回" };
	/**
	 * Rows of the system menu: lSoftIndex indexes them, and takeTap ignores cells at or past this
	 * length.
	 */
	private static final String[] LSOFT = { "商城", "存档", "帮助", "设置", "退出" };
	/**
	 * Equipment slots in equipVector order, also the row order of touch layout 28.
	 */
	private static final String[] SLOT = { "武器", "护甲", "头饰" };
	/**
	 * Rows of the equipment comparison, in the order of previewData[1..5].
	 */
	private static final String[] STAT = { "生命", "怒气", "攻击", "防御", "速度" };
	/** Attributes of gear and player: none, fire, water, wood */
	private static final String[] ATTR = { "无", "火", "水", "木" };
	/**
	 * Indexed by a mission's state byte from lateral or adhoc; state 1, open to take, is drawn
	 * green.
	 */
	private static final String[] MISSION_STATE = { "未开启", "可接取", "进行中", "已完成" };
	/** What the items 19 to 27 do */
	private static final String[] ITEM_USE = { "恢复五分之一的生命", "恢复一半的生命", "战斗中使用，立刻回到大地图",
			"生命上限+50", "怒气上限+50", "获得火属性", "获得水属性", "获得木属性", "鉴定未知的装备" };
	/** The dealer's four services, and what each does */
	private static final String[] DEALER = { "鉴定", "分解", "龙渊熔炉", "宝箱" };
	/**
	 * Matched by index with DEALER; drawShops masks the index with 3 so it stays within the four.
	 */
	private static final String[] DEALER_USE = { "鉴定未知的装备，每件100金钱", "把装备分解成锻造材料",
			"用材料和金钱锻造装备", "开启宝箱，获得极品神兵" };
	/**
	 * Wrapped at 200 pixels into dialogs on every paint of the about page; '\n' forces the breaks.
	 */
	private static final String ABOUT = "动作角色扮演游戏\n版本 1.0\n方向键移动，5键确定，右软键返回。";
	/** Main menu choices, by the numbers of GameData (新游戏 0 … 继续游戏 6) */
	private String[] menuStr = { "新游戏", "游戏设置", "游戏帮助", "关于", "退出", "更多游戏", "继续游戏" };

	/**
	 * Links the camera and TGraphics both ways, builds the enemy names, creates the logic and only
	 * then starts the loop.
	 */
	public GameCanvas(GameMIDlet m) {
		midlet = m;
		Camera c = new Camera();
		tg = new TGraphics();
		tg.setCamera(c);
		c.tg = tg;
		String[] names = { "铁扇公主", "青牛精", "蜈蚣精", "银角大王", "龙王", "小妖", "狼妖", "小蜈蚣", "琵琶精", "龙爪",
				"石猴", "蝙蝠妖", "金角大王", "黑龙" };
		enemyName = new String[names.length][];
		for (int i = 0; i < names.length; i++) {
			// Each enemy gets its plain name for shape 0 and two suffixed forms for shapes 1 and
			// 2.
			enemyName[i] = new String[] { names[i], names[i] + "·怒", names[i] + "·真身" };
		}
		logic = new GameLogic(this, c);
		// Started only after logic exists, because run calls logic.controls() straight away.
		thread = new Thread(this);
		thread.start();
	}

	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			// The tap is applied here on the game thread, so takeTap never changes logic while
			// controls() or upDate() is running.
			if (tapChoice != -1) {
				takeTap(tapChoice);
				// At most one tap is applied per frame; a newer tap replaces one not yet taken.
				tapChoice = -1;
			}
			logic.controls();
			logic.upDate();
			repaint();
			// Sleeps for whatever is left of PER_FRAME_TIME; a frame that ran over leaves a
			// negative rest and sleeps only 1 ms.
			long rest = PER_FRAME_TIME - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(rest > 0 ? rest : 1);
			} catch (InterruptedException e) {
				// An interrupt ends the loop for good.
				return;
			}
		}
	}

	/** Stops the game and ends the app; later calls do nothing */
	void gameStop() {
		// running doubles as the once-only guard.
		if (!running) {
			return;
		}
		running = false;
		// Joining from the game thread itself would deadlock, so the join runs only when another
		// thread calls; it waits for the frame in progress to finish.
		if (Thread.currentThread() != thread) {
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		}
		// When another thread called, the music closes only after the loop has stopped; the
		// activity is finished last.
		logic.sound.closeMusic();
		midlet.notifyDestroyed();
	}

	/**
	 * Loaded on demand and dropped by clearLogo, so the logo pictures can be freed once the logo
	 * states are over.
	 */
	void createLogo() {
		logoImage = Util.createImages("/logo", 2);
	}

	void clearLogo() {
		logoImage = null;
	}

	/** Picks the touch layout of the current state */
	void setTSstate() {
		// Pause and the yes/no question cover every state, so they are checked first.
		if (gamePause) {
			touchState = 34;
			return;
		}
		if (logic.choiceCue) {
			touchState = 8;
			return;
		}
		switch (logic.gameState) {
		case GAME_SOUND_SWITCH:
			touchState = 0;
			break;
		case GAME_MENU_CARTOON:
		case GAME_INTRO:
			touchState = 1;
			break;
		case GAME_MENU:
			// The new-game question uses the two-button layout 5, which the exit question also
			// uses.
			touchState = logic.newGameCue ? 5 : 7;
			break;
		case GAME_FIGHT:
			// Order matters: the mini map first, then a cue, then a dialog, then the plain fight
			// layout with or without the right-soft bar.
			if (logic.fight.fightMiniMap) {
				touchState = 37;
			} else if (isCue) {
				// Layout 10 keeps the direction pad working during a cue, because only layouts 10
				// and 36 have it.
				touchState = (cueKey & 32) != 0 ? 32 : 10;
			} else if (isDialog) {
				touchState = 1;
			} else {
				touchState = logic.manager.player.isrightsoft ? 36 : 10;
			}
			break;
		case GAME_SMS:
			touchState = 33;
			break;
		case GAME_CITY:
			// In the city a dialog comes first, then the right-soft bar (6), else the plain layout
			// with the menu button (11).
			touchState = isDialog ? 1 : logic.manager.player.isrightsoft ? 6 : 11;
			break;
		case GAME_LEFT_SOFT:
			touchState = 4;
			break;
		case GAME_STATE:
			touchState = 16;
			break;
		case GAME_FURNISHMENT:
			touchState = 28;
			break;
		case GAME_RES:
			// In the bag the sell count (15) takes precedence over the use and identify questions
			// (31), which take precedence over the grid (13).
			touchState = isDialog ? 1 : logic.disposeSell ? 15 : logic.dispose || logic.identify ? 31 : 13;
			break;
		case GAME_FURNISHMENT_CHOICE:
			touchState = logic.identify ? 31 : 13;
			break;
		case GAME_MISSION:
			touchState = logic.abnegateMission ? 29 : 19;
			break;
		case GAME_MISSION_TYPE:
			touchState = logic.abnegateMission ? 29 : 25;
			break;
		case GAME_MISSION_INFO:
			touchState = 26;
			break;
		case GAME_COMPLETE:
		case GAME_FURNISHMENT_DATA:
		case GAME_ATTRIBUTE_CHART:
			touchState = 30;
			break;
		case GAME_SET:
			touchState = 27;
			break;
		case GAME_HELP:
		case GAME_ABOUT:
			touchState = 37;
			break;
		case GAME_ISEXIT:
			touchState = 5;
			break;
		case GAME_SHOP:
		case GAME_PACK_BUY:
			// isTrade shows the count box, which has its own layout 15.
			touchState = logic.isTrade ? 15 : 9;
			break;
		case GAME_APPRAISE:
			touchState = logic.isAppraise ? 31 : 13;
			break;
		case GAME_DISPART:
			touchState = logic.isDispart ? 35 : 13;
			break;
		case GAME_DEALER:
			touchState = isDialog ? 1 : 12;
			break;
		case GAME_REFINE:
			touchState = isDialog ? 1 : 14;
			break;
		case GAME_TALL_REFINE:
			touchState = 23;
			break;
		case GAME_DISPART_CARTOON:
		case GAME_REFINE_LIST:
		case GAME_TALL_LIST:
		case GAME_RESULT:
		case GAME_HUAQIAN:
			touchState = isDialog ? 1 : 30;
			break;
		case GAME_SUPER_SHOP:
			touchState = 17;
			break;
		case GAME_TOTE_SHOP:
			touchState = 22;
			break;
		case GAME_SUIT_BUY:
			touchState = logic.isTrade ? 5 : 21;
			break;
		case GAME_TOTE_BUY:
			touchState = 20;
			break;
		default:
			// -1 makes pointerPressed ignore every touch.
			touchState = -1;
			break;
		}
	}

	protected void keyPressed(int keyCode) {
		// Hardware keys go straight to Control; the touch layouts do not apply to them.
		Control.keyPressed(keyCode);
	}

	protected void keyReleased(int keyCode) {
		Control.keyReleased(keyCode);
	}

	protected void pointerPressed(int x, int y) {
		// Read once, so the whole touch uses one layout even if setTSstate changes it meanwhile.
		int z = touchState;
		if (z < 0) {
			return;
		}
		// Only the fight layouts 10 and 36 have the pad; a touch inside its circle steers and
		// presses no button.
		padTouch = (z == 10 || z == 36) && pad(x, y);
		if (padTouch) {
			return;
		}
		int[] area = null;
		// Each area is {x, y, width, height, code}; the first area containing the point wins, so
		// earlier areas cover later ones where they overlap.
		for (int i = 0; i < Control.pointerArea[z].length && area == null; i++) {
			if (Control.getkey(Control.pointerArea[z][i], x, y)) {
				area = Control.pointerArea[z][i];
			}
		}
		int code = area == null ? 0 : area[4];
		if (area == null) {
			// A city tap on no button, and not in the dialog layout 1, becomes a walk or talk
			// target.
			if (logic.gameState == GAME_CITY && z != 1) {
				tapX = x;
				tapY = y;
				tapChoice = TAP_CITY;
			}
			return;
		}
		// A negative code marks a right-soft bar button: the code is kept in rSoftIndex and the
		// touch acts as fire.
		if (code < 0) {
			logic.rSoftIndex = code;
			code = KeyFire;
		} else if (code < 12 && z != 10 && z != 24 && z != 36) {
			// a row or cell index of a list or grid; the fight's buttons send the keys 0, 1, 3
			tapChoice = code;
			// The choice is left for takeTap and no key is held, so the release has nothing to
			// clear.
			return;
		} else if ((z == 25 || z == 9) && y < 70 && logic.selectedTab == (code == KeyLeft ? 0 : 1)) {
			// the mission list's or the shop's tab already shown (its tabs send left and right)
			return;
		}
		// Kept so that pointerReleased lets go of exactly this key.
		touchKey = code;
		Control.setKeyCode(code);
	}

	/** Presses and releases key bits for one frame */
	private static void press(int key) {
		Control.setKeyCode(key);
		Control.clearKeyCode(key);
	}

	/**
	 * A touch on the game thread: in the city a tap on the talk bubble talks, any other walks
	 * there; a row or cell k of a list or grid becomes the state's choice, and a list's row (or
	 * a grid's cell already chosen) is confirmed with OK
	 */
	private void takeTap(int k) {
		GameLogic l = logic;
		int ok = KeyOK;
		switch (l.gameState) {
		case GAME_CITY:
			// Taps are ignored while a story event plays, unless isKey is raised.
			if (k != TAP_CITY || GameEvent.isRPGEventPlaying && !isKey) {
				return;
			}
			// Talking needs isKey or a touched NPC, and checktalkKey must accept the point;
			// otherwise the point becomes the walk target.
			if ((isKey || l.city.touch_npc) && l.checktalkKey(tapX, tapY)) {
				press(KeyFire);
			} else {
				feelX = tapX;
				feelY = tapY;
				// Raised together with the new target point.
				ispointerPressed = true;
			}
			return;
		case GAME_LEFT_SOFT:
			// Layout 4 has more cells than the menu has rows; only cells 0..4 are rows.
			if (k >= LSOFT.length) {
				// the icons over the menu (keys 9, 3 and 7) have nothing behind them
				return;
			}
			l.lSoftIndex = (byte) k;
			break;
		case GAME_STATE:
			// A tab tap switches the tab without pressing OK.
			l.selectedTab = (byte) k;
			return;
		case GAME_FURNISHMENT:
			l.furnishmentIndex = (byte) k;
			break;
		case GAME_RES:
		case GAME_FURNISHMENT_CHOICE:
			if (l.dispose) {
				// For an item that can be used or equipped, the cell picks the answer. For a
				// sell-only item, cell 1 (cancel) presses B and cell 0 presses OK.
				if (usable(l.disposeType)) {
					l.disposeIndex = (byte) k;
				} else if (k == 1) {
					ok = GAME_KEY_B;
				}
			} else if (l.identify) {
				l.selectedIndex = k;
			} else if (!cell(k)) {
				return;
			}
			break;
		case GAME_APPRAISE:
		case GAME_DISPART:
			if (l.isAppraise) {
				l.selectedIndex = k;
			} else if (l.isDispart) {
				l.dispartCueIndex = (byte) k;
			} else if (!cell(k)) {
				return;
			}
			break;
		case GAME_SHOP:
		case GAME_PACK_BUY:
			// Rows past the end of the shown list (shop stock on tab 0, bag on tab 1) are ignored;
			// the item index is the row minus step, the same offset drawShops uses.
			if (k - l.step >= (l.selectedTab == 0 ? l.city.shopVector.length : l.itemVector.length)) {
				return;
			}
			l.cursor = k;
			l.selectedIndex = k - l.step;
			// Resets the text scroll, so the new item's text starts from its first line.
			introIndexY = 0;
			break;
		case GAME_DEALER:
			l.selectedIndex = k;
			break;
		case GAME_SUPER_SHOP:
			l.superIndex = (byte) k;
			break;
		case GAME_REFINE:
			l.refineIndex = (byte) k;
			// The recipe id is row * 6 + tab, matching itemName's six items per kind; for example,
			// row 2 on tab 1 gives 13.
			l.refineID = (byte) (k * 6 + l.selectedTab);
			break;
		case GAME_TALL_REFINE:
			l.refineIndex = (byte) k;
			break;
		case GAME_TOTE_SHOP:
			l.toteIndex = (byte) k;
			break;
		case GAME_TOTE_BUY:
			l.toteBuyIndex = (byte) k;
			break;
		case GAME_SUIT_BUY:
			// Rows past the last suit are ignored; suitStrIndex is the list's scroll offset.
			if (l.suitStrIndex + k >= suitStr.length) {
				return;
			}
			l.suitIndex = (byte) (l.suitStrIndex + k);
			l.suitCursor = (byte) k;
			break;
		case GAME_MISSION:
			// Without the give-up question a tap only picks the tab; with it, the cell is the
			// answer.
			if (!l.abnegateMission) {
				l.selectedTab = (byte) k;
				return;
			}
			l.abnegateIndex = (byte) k;
			break;
		case GAME_MISSION_TYPE:
			if (l.abnegateMission) {
				l.abnegateIndex = (byte) k;
			} else if (k - l.step < l.missionData[l.selectedTab][l.nonceMissionCityID].length) {
				l.cursor = k;
				l.selectedIndex = k - l.step;
			} else {
				return;
			}
			break;
		default:
			return;
		}
		// Every case that reaches here confirms with OK, or with B for the sell-only cancel.
		press(ok);
	}

	/** Chooses cell k of the item grid; true when it was chosen already */
	private boolean cell(int k) {
		GameLogic l = logic;
		// Cell k is row k >> 2 and column k & 3 of the visible grid; for example, k 6 is row 1,
		// column 2. The item index cursor is (row - icon_index) * 4 + column, just as drawBag
		// reads it.
		if (l.cursor_index == k >> 2 && l.row == (k & 3)) {
			return true;
		}
		l.cursor_index = (byte) (k >> 2);
		l.line = (byte) (l.cursor_index - l.icon_index);
		l.row = (byte) (k & 3);
		l.cursor = l.line * 4 + l.row;
		introIndexY = 0;
		return false;
	}

	/** Whether the bag offers use (or equip) for items of this id, else only selling */
	private boolean usable(byte id) {
		int t = logic.getItemType(id);
		// Types below 4 and type 6 count as usable; all other types can only be sold.
		return t < 4 || t == 6;
	}

	protected void pointerDragged(int x, int y) {
		// Drags matter only for a touch that began on the pad; anywhere else the button stays
		// held.
		if (padTouch) {
			pad(x, y);
		}
	}

	protected void pointerReleased(int x, int y) {
		// Lets go of whatever key this touch held; a tap that went to tapChoice held 0.
		Control.clearKeyCode(touchKey);
		touchKey = 0;
		padTouch = false;
	}

	/** Holds the direction of a touch on the pad; false when the point is off the pad */
	private boolean pad(int x, int y) {
		int dx = x - PAD_X, dy = y - PAD_Y;
		// Compares squared distances, so no square root is needed: the point (140, 300) is 50 and
		// 30 off the centre, and 2500 + 900 = 3400 is within 4900, so it is on the pad.
		if (dx * dx + dy * dy > PAD_R * PAD_R) {
			return false;
		}
		// Each axis has a dead zone of 15 pixels, and both bits can be set for a diagonal; for
		// example, dx -30 and dy -20 give left and up.
		int key = (dx < -15 ? GAME_KEY_LEFT : dx > 15 ? GAME_KEY_RIGHT : 0) | (dy < -15 ? GAME_KEY_UP : dy > 15 ? GAME_KEY_DOWN : 0);
		// Control changes only when the direction does, and the old bits are cleared first, so one
		// touch holds one direction at a time.
		if (key != touchKey) {
			Control.clearKeyCode(touchKey);
			Control.setKeyCode(key);
			touchKey = key;
		}
		return true;
	}

	/** The direction pad, its knob towards the held direction */
	void drawPad() {
		drawInterfaceItem(logic.fangxiang, logic.fangxiangModules, logic.fangxiangFrames, PAD_X, PAD_Y, 0);
		// The knob moves 35 pixels towards each held direction and stays centred when the pad is
		// not touched.
		int k = padTouch ? touchKey : 0;
		g.setColor(0xc0c8d0);
		g.fillArc(PAD_X - 12 + ((k & GAME_KEY_LEFT) != 0 ? -35 : (k & GAME_KEY_RIGHT) != 0 ? 35 : 0),
				PAD_Y - 12 + ((k & GAME_KEY_UP) != 0 ? -35 : (k & GAME_KEY_DOWN) != 0 ? 35 : 0), 24, 24, 0, 360);
	}

	/** Wraps text into lines of at most width pixels ('\n' also breaks) and shows the first */
	void getDialogs(String text, int width) {
		dialogs = wrap(text, width);
		diaRow = dialogs.length;
		dialog_no = 0;
	}

	private String[] wrap(String text, int width) {
		Font f = Font.getDefaultFont();
		// Sized for the worst case, every character on its own line plus one; an empty text gives
		// one empty line.
		String[] lines = new String[text.length() + 1];
		int n = 0;
		int from = 0;
		for (int i = 0; i <= text.length(); i++) {
			// A '\n' or the end of the text closes the line, and the newline itself is dropped.
			if (i == text.length() || text.charAt(i) == '\n') {
				lines[n++] = text.substring(from, i);
				from = i + 1;
			} else if (f.stringWidth(text.substring(from, i + 1)) > width && i > from) {
				lines[n++] = text.substring(from, i);
				from = i;
			}
		}
		String[] r = new String[n];
		System.arraycopy(lines, 0, r, 0, n);
		return r;
	}

	/** Number of decimal digits of n */
	int getDigit(int n) {
		// Math.abs keeps the minus sign out of the count; for example, -250 gives 3.
		return String.valueOf(Math.abs(n)).length();
	}

	/** Draws one frame of a sprite set at screen point x, y */
	void drawInterfaceItem(Image[] image, short[] modules, short[][] frames, int x, int y, int frame) {
		// Each frame is a flat list of quadruples {module, transform, dx, dy}. Each module is five
		// shorts: image, source x, y, width and height.
		for (int j = 0; j < frames[frame].length >> 2; j++) {
			int m = frames[frame][j << 2] * 5;
			tg.drawRegionInCamera1(image[modules[m]], modules[m + 1], modules[m + 2], modules[m + 3],
					modules[m + 4], frames[frame][(j << 2) + 1], frames[frame][(j << 2) + 2] + x,
					frames[frame][(j << 2) + 3] + y);
		}
	}

	/** A dialog box of three lines a page; the caller raises isDialog */
	void initDialog(String text, byte type) {
		// 480 pixels is the text width of the dialog box.
		getDialogs(text, 480);
		dialogType = type;
	}

	/** Next page; after the last one the box closes */
	void keyDialog() {
		// Pages are three lines long; for example, seven lines show as 0-2, 3-5 and 6, and the
		// next call after that closes the box.
		dialog_no += 3;
		if (dialog_no >= diaRow) {
			dialog_no = 0;
			isDialog = false;
		}
	}

	/**
	 * A layer of the map: every element {module, transform, x, y} of each of its screens, at its
	 * world point
	 */
	void drawLayer(int layer) {
		for (int j = 0; j < logic.mapData[layer].length; j++) {
			for (int k = 0; k < logic.mapData[layer][j].length; k++) {
				// e[0] indexes modulesData, whose five shorts give the image and the source
				// rectangle; e[1..3] give the transform and the world point.
				short[] e = logic.mapData[layer][j][k];
				short[] m = logic.modulesData[e[0]];
				tg.drawRegionInCameraMap(logic.mapImage[m[0]], m[1], m[2], m[3], m[4], e[1], e[2], e[3]);
			}
		}
	}

	void fillBack() {
		g.setColor(logic.backColor);
		g.fillRect(0, 0, WIDTH, HEIGHT);
	}

	/** Black over the screen at logic.Alpha (0 clear .. 255 black) */
	void gradualChange() {
		if (logic.pixelArray == null) {
			// Allocated once with WIDTH ints and kept on logic for reuse.
			logic.pixelArray = new int[WIDTH];
		}
		// Alpha is clamped to 0..255 and moved into the top byte over black; for example, Alpha
		// 128 gives 0x80000000.
		int a = Math.max(0, Math.min(255, logic.Alpha)) << 24;
		for (int i = 0; i < WIDTH; i++) {
			logic.pixelArray[i] = a;
		}
		// scanlength 0 makes drawRGB reuse the one row for every line, so a single row of WIDTH
		// pixels covers the whole screen.
		g.drawRGB(logic.pixelArray, 0, 0, 0, 0, WIDTH, HEIGHT, true);
	}

	/** The charge glow: on the player in a fight, mid-screen during the body-up */
	void drawCharge() {
		GameSpriteManager m = logic.manager;
		boolean up = m.upbody != 0;
		// During body-up the glow sits at (320, 190); otherwise it sits 40 pixels above the
		// player's screen point. Its frame cycles with logic.counter.
		drawInterfaceItem(m.backEffect, m.backModules, m.backFrames, up ? 320 : logic.c.getX(m.player.x),
				(up ? 230 : logic.c.getY(m.player.z + m.player.y)) - 40, logic.counter % m.backFrames.length);
	}

	/** value in digits cells of w x h from the 0-9 strip image, one every w + 1 pixels from x */
	void drawNumbers(int value, int digits, int x, int y, int w, int h, Image image, int nums, int anchor,
			boolean b) {
		for (int i = 0; i < digits; i++) {
			// Digits are counted from the left: value 305 with 4 digits gives 0, 3, 0, 5, and a
			// value with more digits loses its top ones.
			int d = value / (int) Math.pow(10, digits - 1 - i) % 10;
			// Each cell is clipped, and the strip is drawn shifted left by d * w so that digit d
			// falls into the cell; anchor 20 is TOP|LEFT.
			g.setClip(x + i * (w + 1), y, w, h);
			g.drawImage(image, x + i * (w + 1) - d * w, y, 20);
		}
		g.setClip(0, 0, WIDTH, HEIGHT);
	}

	protected void paint(Graphics gr) {
		// Kept so the draw helpers, which run only from paint, use this frame's Graphics.
		g = gr;
		tg.setGraphics(gr);
		switch (logic.gameState) {
		case GAME_LOGO1:
		case GAME_LOGO2:
			g.setColor(0xffffff);
			g.fillRect(0, 0, WIDTH, HEIGHT);
			if (logoImage != null) {
				tg.drawImage(logoImage[logic.gameState], WIDTH / 2, HEIGHT / 2, 0, 3);
			}
			break;
		case GAME_SOUND_SWITCH:
			g.setColor(0);
			g.fillRect(0, 0, WIDTH, HEIGHT);
			g.setColor(0xffffff);
			// Anchor 17 is TOP|HCENTER: the text is centred on x with its top at y.
			g.drawString("是否开启音乐？", WIDTH / 2, 160, 17);
			drawSoftKeys("是", "否");
			break;
		case GAME_LOAD:
		case GAME_LOADING:
			drawLoading();
			break;
		case GAME_MENU_CARTOON:
			g.setColor(0);
			g.fillRect(0, 0, WIDTH, HEIGHT);
			drawInterfaceItem(logic.menuImage, logic.menuModules, logic.menuFrames, 0, 0,
					logic.menuActions[logic.cartoonLoop]);
			break;
		case GAME_MENU:
			drawMenu();
			break;
		case GAME_CITY:
			logic.city.drawCity();
			drawCityHud();
			break;
		case GAME_FIGHT:
			logic.fight.drawFight();
			break;
		case GAME_INTRO:
			drawIntro();
			break;
		case GAME_SMS:
			drawBack();
			drawSms();
			break;
		default:
			// The menu and shop states form contiguous number ranges in GameData, so the order of
			// those constants matters here.
			if (logic.gameState >= GAME_LEFT_SOFT && logic.gameState <= GAME_MISSION_INFO
					|| logic.gameState == GAME_ISEXIT) {
				drawBack();
				drawMenus();
			} else if (logic.gameState >= GAME_SHOP && logic.gameState <= GAME_HUAQIAN) {
				drawBack();
				drawShops();
			}
			break;
		}
		// The overlays come in a fixed order: dialog, fade, frame cue, yes/no question, and pause
		// on top.
		if (isDialog) {
			drawDialog();
		}
		if (logic.isGradual || isOpen || isClose) {
			gradualChange();
		}
		if (logic.frameCue) {
			drawPanel(170, 150, 300, 50);
			g.drawString(cueStr[logic.frameType], WIDTH / 2, 165, 17);
		}
		if (logic.choiceCue) {
			drawPanel(160, 110, 320, 140);
			g.drawString(choiceStr[logic.choiceCueType], WIDTH / 2, 130, 17);
			drawButton("是", 225, 190);
			drawButton("否", 335, 190);
		}
		if (gamePause) {
			g.setColor(0x202020);
			g.fillRect(220, 140, 200, 60);
			g.setColor(0xffffff);
			g.drawString("游戏暂停", WIDTH / 2, 160, 17);
			drawSoftKeys(null, "继续");
		}
	}

	private void drawSoftKeys(String left, String right) {
		g.setColor(0xffffff);
		if (left != null) {
			// Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, which puts the labels in the bottom
			// corners.
			g.drawString(left, 8, HEIGHT - 6, 36);
		}
		if (right != null) {
			g.drawString(right, WIDTH - 8, HEIGHT - 6, 40);
		}
	}

	/** Loading image, progress of the ten load steps, and in state 6 a tip */
	private void drawLoading() {
		g.setColor(0);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		if (logic.loadingImage != null) {
			g.drawImage(logic.loadingImage, 0, 0, 20);
		}
		g.setColor(0xffffff);
		g.drawRect(170, 300, 300, 12);
		g.setColor(0xffcc00);
		// The bar fills a tenth per load step, up to ten; for example, timer 4 fills 4 * 299 / 10
		// = 119 of the 299 pixels.
		g.fillRect(171, 301, Math.min(logic.timer, 10) * 299 / 10, 11);
		if (logic.gameState == GAME_LOADING) {
			g.setColor(0xffffff);
			// Anchor 33 is BOTTOM|HCENTER, which puts the tip just above the bar.
			g.drawString(gameCue[gameCueIndex], WIDTH / 2, 290, 33);
		}
	}

	/** The menu picture, its three icons, the choice between two arrows, and the new-game question */
	private void drawMenu() {
		drawInterfaceItem(logic.menuImage, logic.menuModules, logic.menuFrames, 0, 0, 34);
		g.drawImage(logic.centerImage, 280, 13, 20);
		g.drawImage(logic.paihangImage, 380, 11, 20);
		g.drawImage(logic.chengjiuImage, 480, 12, 20);
		g.setColor(0x203060);
		g.fillRect(229, 297, 187, 48);
		g.setColor(0xffffff);
		g.drawRect(229, 297, 186, 47);
		// A changed choice starts the slide, except on the first draw (shownMenu -1), which shows
		// it in place.
		if (shownMenu != logic.menuIndex) {
			// the new choice slides in; the menu takes no key until it stands
			menuMove = shownMenu < 0 ? 0 : 2;
			shownMenu = logic.menuIndex;
			logic.menuMoveing = menuMove > 0;
		}
		g.setClip(230, 298, 185, 46);
		// The text is drawn 40 pixels right for each remaining slide frame (80, then 40, then in
		// place) and clipped to the box.
		g.drawString(menuStr[logic.menuType[logic.playOn][logic.menuIndex]], 322 + menuMove * 40, 310, 17);
		g.setClip(0, 0, WIDTH, HEIGHT);
		// Counts down once per paint; at zero the menu takes keys again.
		if (menuMove > 0 && --menuMove == 0) {
			logic.menuMoveing = false;
		}
		tg.drawImage(logic.arrowImage, 229 - 22, 321, 2, 3);
		tg.drawImage(logic.arrowImage, 416 + 22, 321, 0, 3);
		if (logic.newGameCue) {
			g.setColor(0x302010);
			g.fillRect(160, 110, 320, 120);
			g.setColor(0xffffff);
			g.drawRect(160, 110, 319, 119);
			g.drawString("开始新游戏将覆盖存档，确定吗？", WIDTH / 2, 125, 17);
			drawButton("是", 205, 170);
			drawButton("否", 365, 170);
		}
	}

	private void drawPanel(int x, int y, int w, int h) {
		g.setColor(0x302010);
		g.fillRect(x, y, w, h);
		g.setColor(0xffffff);
		g.drawRect(x, y, w - 1, h - 1);
	}

	/**
	 * State 0: three text pages, their lines fading in one by one (the line introIndex at
	 * logic.Alpha); state 1: the cartoon, and at each stop its text
	 */
	private void drawIntro() {
		g.setColor(0);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		String[] page;
		int y;
		if (introState == 0) {
			page = introStr[introPage];
			y = 110;
		} else {
			drawInterfaceItem(logic.introImage, logic.introModules, logic.introFrames, 0, 0,
					logic.introActions[logic.introLoop]);
			if (!introOver) {
				return;
			}
			page = introStr[3 + introPage];
			g.setColor(0x000000);
			g.fillRect(0, 276, WIDTH, 84);
			y = 286;
		}
		for (int i = 0; i < page.length && i <= introIndex; i++) {
			// Lines before introIndex are white. Line introIndex brightens as Alpha falls: Alpha
			// 255 draws it black and Alpha 0 white.
			int c = i < introIndex ? 255 : 255 - Math.max(0, Math.min(255, logic.Alpha));
			g.setColor(c << 16 | c << 8 | c);
			g.drawString(page[i], WIDTH / 2, y + i * 30, 17);
		}
		// Blinks the prompt, showing it for six frames of every ten.
		if (introOver && logic.counter % 10 < 6) {
			g.setColor(0xffe080);
			g.drawString("按5键继续", WIDTH - 10, HEIGHT - 6, 40);
		}
	}

	/** Three lines of the dialog from dialog_no, the speaker's portrait on their side */
	private void drawDialog() {
		g.drawImage(logic.dialogImage, 20, 236, 20);
		// The portrait sits on the left at x 28 for the player (dialogType 0) and on the right at
		// x 568 otherwise.
		g.drawImage(logic.fightImage[0], dialogType == 0 ? 28 : 568, 248, 20);
		g.setColor(0xffffff);
		// Up to three lines from dialog_no; the last page may have fewer.
		for (int i = dialog_no; i < diaRow && i < dialog_no + 3; i++) {
			g.drawString(dialogs[i], 84, 252 + (i - dialog_no) * 28, 20);
		}
		if (logic.counter % 10 < 6) {
			g.drawString("▼", 604, 330, 20);
		}
	}

	/** The pay prompt of logic.buyType: ask (sendSms 0), sending (1), unpaid (2), paid (3) */
	private void drawSms() {
		drawPanel(120, 60, 400, 200);
		int t = logic.buyType;
		g.drawString(ActivityWKZ2.zhifudian[t], WIDTH / 2, 72, 17);
		String[] lines = wrap(ActivityWKZ2.zhifudian_shuoming[t], 360);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], 140, 100 + i * 22, 20);
		}
		int s = logic.sendSms;
		g.setColor(0xffe080);
		// zhifudian_jiage is divided by 100 with integer division; for example, 650 shows as 6.
		g.drawString(s == 0 ? "资费" + ActivityWKZ2.zhifudian_jiage[t] / 100 + "元，是否购买？"
				: s == 1 ? "正在发送，请稍候……" : s == 2 ? "购买未成功。" : "购买成功！", WIDTH / 2, 166, 17);
		// While sending there is no button, and only the asking state offers a way back.
		if (s != 1) {
			drawButton("确定", 231, 193);
		}
		if (s == 0) {
			drawButton("返回", 335, 193);
		}
	}

	private void drawButton(String s, int x, int y) {
		g.setColor(0x406080);
		g.fillRect(x, y, 70, 40);
		g.setColor(0xffffff);
		g.drawString(s, x + 35, y + 10, 17);
	}

	/** Level, life and money; the menu button, or the right-soft bar while it is open */
	private void drawCityHud() {
		GamePlayer p = logic.manager.player;
		g.setColor(0x202020);
		g.fillRect(4, 322, 204, 10);
		g.setColor(0x40e040);
		// The bar width is current life over maximum life times 204, capped at full: 150 of 300
		// gives 102 pixels, and a maximum of 0 draws nothing.
		g.fillRect(4, 322, p.life > 0 ? Math.min(p.playerDynamicDatas[2], p.life) * 204 / p.life : 0, 10);
		logic.c.drawDoubleString("Lv" + p.playerDynamicDatas[0] + "  金钱" + logic.money, 6, 334, 20, 0xffffff, 0x000000);
		if (p.isrightsoft) {
			drawKeys(6, -1, RSOFT);
		} else {
			drawKeys(11, -1, "菜单");
		}
	}

	/** The scene under a menu: the main menu, city or fight that the state stack goes back to */
	private void drawBack() {
		int s = logic.isFight ? GAME_FIGHT : GAME_CITY;
		// Searches the state stack from the top for the nearest scene below the menus; if there is
		// none, isFight picks fight or city.
		for (int i = logic.rds.Top; i >= 0; i--) {
			int t = logic.rds.stackData[i];
			if (t == GAME_MENU || t == GAME_CITY || t == GAME_FIGHT) {
				s = t;
				break;
			}
		}
		if (s == GAME_MENU) {
			drawMenu();
		} else if (s == GAME_FIGHT) {
			logic.fight.drawFight();
		} else {
			logic.city.drawCity();
			drawCityHud();
		}
	}

	/** States 10 to 24 and 42: the system menu and the player's screens */
	private void drawMenus() {
		GameLogic l = logic;
		GamePlayer p = l.manager.player;
		switch (l.gameState) {
		case GAME_LEFT_SOFT:
			// the rows lit as lSoftIndex chooses: a change of state empties uiRds, so a row lit
			// before help or settings would stay lit beside the new one
			for (int i = 0; i < LSOFT.length; i++) {
				// Row i's quadruple starts at (27 + i) * 4 in frame 15; its module becomes 17 for
				// the chosen row and 16 for the rest.
				l.frames_UI[15][(27 + i) * 4] = (short) (i == l.lSoftIndex ? 17 : 16);
			}
			drawInterfaceItem(l.image_UI, l.module_UI, l.frames_UI, 0, 0, 15);
			g.setColor(0xffffff);
			g.drawString("系统菜单", WIDTH / 2, 64, 17);
			drawKeys(4, -1, null, null, null, null, null, "确定", "返回");
			for (int i = 0; i < LSOFT.length; i++) {
				int[] r = Control.pointerArea[4][i];
				// The row boxes are drawn from the touch areas themselves, so drawing and touch
				// cannot drift apart.
				g.drawRect(r[0], r[1], r[2] - 1, r[3] - 1);
				g.drawString(LSOFT[i], WIDTH / 2, r[1] + 5, 17);
			}
			if (l.isSaving) {
				drawPanel(220, 150, 200, 50);
				g.drawString("正在存档……", WIDTH / 2, 165, 17);
			}
			break;
		case GAME_STATE:
			drawWindow(null);
			drawKeys(16, l.selectedTab + 2, "◀", "▶", "属性", "能力", "返回");
			int[] d = p.playerDynamicDatas;
			// Tab 0 lists level, experience, life, rage, soul and money; tab 1 lists attack,
			// defence, speed, attribute and the mission counts.
			drawLines(215, 80, l.selectedTab == 0
					? new String[] { "等级  " + d[0], "经验  " + d[1], "生命  " + d[2] + "/" + p.life,
							"怒气  " + d[3] + "/" + p.dander, "战魂  " + d[4], "金钱  " + l.money }
					: new String[] { "攻击  " + p.att, "防御  " + p.def, "速度  " + p.agi,
							"属性  " + ATTR[p.attribute], "支线任务  " + l.l_complete + "/46",
							"特殊任务  " + l.a_complete + "/36" });
			break;
		case GAME_FURNISHMENT:
			drawWindow("装备");
			drawKeys(28, -1, null, null, null, "更换", "返回");
			for (int i = 0; i < 3; i++) {
				int[] r = Control.pointerArea[28][i];
				// Slots 0..2 of equipVector match SLOT and the rows of touch layout 28.
				GameItem it = (GameItem) p.equipVector.elementAt(i);
				g.setColor(0xffffff);
				g.drawString(SLOT[i], r[0] - 6, r[1] + 6, 24);
				drawItem(it, r, i == l.furnishmentIndex);
				// c_color is indexed by quality 0..5.
				g.setColor(c_color[it.quality]);
				g.drawString(itemName[it.itemID], r[0] + r[2] + 8, r[1] + 6, 20);
			}
			drawText(itemText((GameItem) p.equipVector.elementAt(l.furnishmentIndex)), 222, 3);
			break;
		case GAME_RES:
		case GAME_FURNISHMENT_CHOICE:
			drawBag(l.gameState == GAME_RES ? l.itemVector : l.singleVector,
					l.gameState == GAME_RES ? "背包  金钱" + l.money : SLOT[l.furnishmentIndex]);
			break;
		case GAME_FURNISHMENT_DATA:
			drawWindow("装备比较");
			drawKeys(30, -1, "装备", "返回");
			g.setColor(0xffd060);
			g.drawString(itemName[p.previewID], WIDTH / 2, 56, 17);
			int[] now = { p.life, p.dander, p.att, p.def, p.agi };
			for (int i = 0; i < 5; i++) {
				// previewData[0] is the new attribute and [1..5] are the new stats in STAT order;
				// green marks a gain and red a loss.
				int v = p.previewData[i + 1];
				g.setColor(0xffffff);
				g.drawString(STAT[i] + "  " + now[i], 215, 90 + i * 28, 20);
				g.setColor(v > now[i] ? 0x60ff60 : v < now[i] ? 0xff6060 : 0xffffff);
				g.drawString("" + v, 380, 90 + i * 28, 20);
			}
			g.setColor(0xffffff);
			g.drawString("属性  " + ATTR[p.attribute], 215, 230, 20);
			g.drawString(ATTR[p.previewData[0]], 380, 230, 20);
			break;
		case GAME_ATTRIBUTE_CHART:
			drawWindow("套装属性");
			drawKeys(30, -1, "确定", "返回");
			drawLines(215, 80, new String[] { "三件装备同为" + ATTR[p.attribute] + "属性，", "攻击附带" + ATTR[p.attribute] + "属性伤害。" });
			break;
		case GAME_MISSION:
			drawWindow(null);
			drawKeys(19, l.selectedTab + 4, "◀", "▶", "▲", "▼", "主线", "支线", "特殊", "放弃", "返回");
			if (l.selectedTab == 0) {
				// The main tab shows the current story text, clamped to the last entry.
				drawLines(215, 104, wrap(missionIntro[Math.min(l.nowTaskId, missionIntro.length - 1)], 210));
			} else if (l.isMission && l.missionType == l.selectedTab - 1) {
				g.setColor(0xffd060);
				g.drawString(missionInfo[l.missionType][l.missionCityID][l.missionID][0], 215, 104, 20);
				drawDialogs(215, 130, 6);
				String s = "已完成，回去领取奖励";
				// Goals come in triples from index 1 with the count at i + 2, and the last
				// triple's progress is shown; a finished mission keeps the completion text.
				for (int i = 1; i + 2 < l.currentmission.length && !l.missionOver; i += 3) {
					s = "进度  " + l.currentMissionResult[i + 2] + "/" + l.currentmission[i + 2];
				}
				g.setColor(0x60ff60);
				g.drawString(s, 215, 264, 20);
			} else {
				drawLines(215, 104, new String[] { "暂无任务" });
			}
			if (l.abnegateMission) {
				drawAsk("是否放弃当前任务？", 29, l.abnegateIndex);
			}
			break;
		case GAME_COMPLETE:
			drawWindow("任务完成");
			drawKeys(30, -1, "确定", "返回");
			drawLines(215, 80, new String[] { "主线进度  " + l.g_complete, "支线任务  " + l.l_complete + "/46",
					"特殊任务  " + l.a_complete + "/36" });
			break;
		case GAME_SET:
			drawWindow("游戏设置");
			drawKeys(27, -1, "◀", "▶", "确定", "返回");
			// setIndex 0 means music on.
			drawLines(WIDTH / 2 - 36, 110, new String[] { "音乐：" + (l.setIndex == 0 ? "开" : "关") });
			break;
		case GAME_HELP:
		case GAME_ABOUT:
			drawWindow(l.gameState == GAME_HELP ? "游戏帮助" : "关于");
			drawKeys(37, -1, "▲", "▼", "确定", "返回");
			// The about text is wrapped into dialogs again on every paint, replacing what the help
			// page showed.
			if (l.gameState == GAME_ABOUT) {
				dialogs = wrap(ABOUT, 200);
				diaRow = dialogs.length;
			}
			drawDialogs(220, 100, 8);
			break;
		case GAME_MISSION_TYPE:
			drawWindow(null);
			drawKeys(25, l.selectedTab + 5, null, null, null, null, null, "支线", "特殊", "▲", "▼", "查看", "返回");
			byte[] st = l.selectedTab == 0 ? l.lateral[l.nonceMissionCityID] : l.adhoc[l.nonceMissionCityID];
			// Shows up to five rows, stopping at the end of the missions; m = i - step is the
			// mission index.
			for (int i = 0; i < 5 && i - l.step < st.length; i++) {
				int[] r = Control.pointerArea[25][i];
				int m = i - l.step;
				g.setColor(i == l.cursor ? 0xa07030 : 0x304860);
				g.fillRect(r[0], r[1], r[2], r[3] - 2);
				g.setColor(0xffffff);
				g.drawString(missionInfo[l.selectedTab][l.nonceMissionCityID][m][0], r[0] + 4, r[1] + 4, 20);
				// State 1 is green and all others grey.
				g.setColor(st[m] == 1 ? 0x60ff60 : 0xc0c0c0);
				g.drawString(MISSION_STATE[st[m]], r[0] + r[2] - 4, r[1] + 4, 24);
			}
			if (l.abnegateMission) {
				drawAsk("是否放弃当前任务？", 29, l.abnegateIndex);
			}
			break;
		case GAME_MISSION_INFO:
			drawWindow(missionInfo[l.missionType][l.missionCityID][l.missionID][0]);
			// infoIndex 0 shows the description; 1 shows the reward page, whose OK accepts the
			// mission.
			drawKeys(26, -1, "▶", "◀", "▲", "▼", l.infoIndex == 0 ? "下页" : "接受", "返回");
			if (l.infoIndex == 0) {
				drawDialogs(232, 100, 8);
			} else {
				short[] a = l.missionAward[l.missionType][l.missionCityID][l.missionID];
				drawLines(232, 100, new String[] { "奖励", "经验  " + a[0], "战魂  " + a[1],
						"物品  " + itemName[l.awardItem.itemID], "费用  " + a[a.length - 1] });
			}
			break;
		case GAME_ISEXIT:
			drawPanel(160, 110, 320, 120);
			g.drawString("是否退出，回到主菜单？", WIDTH / 2, 125, 17);
			drawButton("是", 205, 170);
			drawButton("否", 365, 170);
			break;
		}
	}

	/** States 25 to 41 but 35: the shops, the dealer's services and the shops of the full version */
	private void drawShops() {
		GameLogic l = logic;
		switch (l.gameState) {
		case GAME_SHOP:
		case GAME_PACK_BUY:
			// m is the price multiplier: GAME_PACK_BUY charges double.
			int m = l.gameState == GAME_PACK_BUY ? 2 : 1;
			boolean buy = l.selectedTab == 0;
			Vector v = buy ? l.city.shopVector : l.itemVector;
			drawWindow(null);
			g.drawString("金钱" + l.money, 440, 66, 24);
			drawKeys(9, l.selectedTab + 4, null, null, null, null, "购买", "出售", "◀", "▶", "▲", "▼", "确定", "返回");
			for (int i = 0; i < 4; i++) {
				int[] r = Control.pointerArea[9][i];
				GameItem it = (GameItem) l.getObject(v, i - l.step);
				drawItem(it, r, i == l.cursor);
				if (it != null) {
					g.setColor(c_color[it.quality]);
					g.drawString(itemName[it.itemID], r[0] + r[2] + 8, r[1] + 8, 20);
					g.setColor(0xffe080);
					// Buying shows the price; selling shows the count for ids above 18, while gear
					// shows none.
					g.drawString(buy ? "" + it.buyPrice * m : it.itemID > 18 ? "×" + it.nums : "", 440, r[1] + 8, 24);
				}
			}
			GameItem it = (GameItem) l.getObject(v, l.selectedIndex);
			if (it != null) {
				drawText(itemText(it), 256, 2);
				if (l.isTrade) {
					// Selling uses sellPrice without the multiplier.
					drawCount(buy ? "购买" : "出售", buy ? it.buyPrice * m : it.sellPrice);
				}
			}
			break;
		case GAME_APPRAISE:
		case GAME_DISPART:
			drawBag(l.singleVector, l.gameState == GAME_APPRAISE ? "鉴定  金钱" + l.money : "分解");
			if (l.isAppraise) {
				drawAsk("花费100金钱鉴定？", 31, l.selectedIndex);
			} else if (l.isDispart) {
				drawAsk("分解成材料？", 35, l.dispartCueIndex);
			}
			break;
		case GAME_DEALER:
			drawWindow("铁匠铺");
			drawKeys(12, l.selectedIndex, DEALER[0], DEALER[1], DEALER[2], DEALER[3], "确定", "返回");
			// & 3 keeps the index inside the four services.
			drawText(DEALER_USE[l.selectedIndex & 3], 262, 2);
			break;
		case GAME_REFINE:
			drawWindow("龙渊熔炉  " + (l.selectedTab + 1) + "/" + l.refineLevel);
			// The tab arrows show only when more than one level is unlocked.
			drawKeys(14, -1, null, null, null, l.refineLevel > 1 ? "◀" : null, l.refineLevel > 1 ? "▶" : null, "确定",
					"返回");
			for (int i = 0; i < 3; i++) {
				// Row i shows item i * 6 + tab, the same id that takeTap stores in refineID.
				drawRow(Control.pointerArea[14][i], i * 6 + l.selectedTab, i == l.refineIndex, null, 0xffffff);
			}
			drawText(needText(l.refineDatas[l.refineID]), 222, 3);
			break;
		case GAME_TALL_REFINE:
			drawWindow("宝箱");
			drawKeys(23, -1, null, null, null, "确定", "返回");
			for (int i = 0; i < 3; i++) {
				// The chests are items 5, 11 and 17, the last item of each kind.
				drawRow(Control.pointerArea[23][i], i * 6 + 5, i == l.refineIndex, "宝箱：", 0xffffff);
			}
			drawText("需先锻造出五件同类极品，再用材料和金钱开启", 236, 3);
			break;
		case GAME_REFINE_LIST:
		case GAME_TALL_LIST:
			boolean tall = l.gameState == GAME_TALL_LIST;
			drawWindow(tall ? "开启宝箱" : "熔炼");
			drawKeys(30, -1, tall ? "开启" : "熔炼", "返回");
			int id = tall ? l.refineIndex * 6 + 5 : l.refineID;
			drawRow(Control.pointerArea[14][0], id, true, null, 0xffffff);
			byte[] d = l.refineData;
			for (int i = 0; i < d.length; i += 2) {
				boolean last = i == d.length - 2;
				// The last pair of refineData is money in hundreds, compared with logic.money; for
				// example, a count of 5 needs 500. The other pairs compare item counts.
				int have = last ? l.money : l.getItemNums(d[i]), need = last ? d[i + 1] * 100 : d[i + 1];
				g.setColor(have < need ? 0xff6060 : 0x60ff60);
				g.drawString(itemName[d[i]] + "  " + have + "/" + need, 215, 160 + i * 12, 20);
			}
			break;
		case GAME_RESULT:
			drawWindow("获得");
			drawKeys(30, -1, "确定", "返回");
			drawRow(Control.pointerArea[14][0], l.refineItem.itemID, true, null, c_color[l.refineItem.quality]);
			drawText(itemText(l.refineItem), 160, 5);
			break;
		case GAME_DISPART_CARTOON:
			drawDispart();
			break;
		case GAME_SUPER_SHOP:
			drawWindow("商城");
			drawKeys(17, l.superIndex, ActivityWKZ2.zhifudian[1], ActivityWKZ2.zhifudian[3], "购买套装", "确定", "返回");
			drawText(l.superIndex < 2 ? ActivityWKZ2.zhifudian_shuoming[l.superIndex * 2 + 1] : "各种极品套装", 240, 3);
			break;
		case GAME_TOTE_SHOP:
			drawWindow("信件");
			drawKeys(22, l.toteIndex, "随身商店", "神兵合成", "确定", "返回");
			drawText(l.toteIndex == 0 ? "随时随地购买道具，价格加倍" : "用五件极品装备合成神兵", 200, 3);
			break;
		case GAME_TOTE_BUY:
			drawWindow("神兵合成");
			drawKeys(20, l.toteBuyIndex, itemName[5], itemName[11], itemName[17], "合成", "返回");
			String s = "需要品质5的";
			for (int i = 0; i < 5; i++) {
				// The needed items are the first five of the kind, toteBuyIndex * 6 + 0..4; the
				// sixth one is the item made.
				s += (i > 0 ? "、" : "") + itemName[l.toteBuyIndex * 6 + i];
			}
			drawText(s, 215, 4);
			break;
		case GAME_SUIT_BUY:
			drawWindow("套装");
			drawKeys(21, -1, null, null, null, null, null, "确定", "返回", "▲", "▼");
			for (int i = 0; i < 5 && l.suitStrIndex + i < suitStr.length; i++) {
				int k = l.suitStrIndex + i;
				int[] r = Control.pointerArea[21][i];
				g.setColor(i == l.suitCursor ? 0xa07030 : 0x304860);
				g.fillRect(r[0], r[1], r[2], r[3] - 2);
				// Bit k of suitUnlock marks suit k as unlocked; locked suits are drawn grey.
				g.setColor((l.suitUnlock & 1 << k) != 0 ? 0xffffff : 0x808080);
				g.drawString(suitStr[k], r[0] + 4, r[1] + 4, 20);
				// Suits 0..3 cost zhuangbeijiage; the rest show zhifudian_jiage[4] divided by 100.
				g.drawString(k <= 3 ? l.zhuangbeijiage[k] + "金" : ActivityWKZ2.zhifudian_jiage[4] / 100 + "元", r[0]
						+ r[2] - 4, r[1] + 4, 24);
			}
			int k = l.suitIndex;
			drawText(itemName[k] + "、" + itemName[k + 6] + "、" + itemName[k + 12]
					+ ((l.suitUnlock & 1 << k) != 0 ? "" : "  未解锁"), 262, 2);
			if (l.isTrade) {
				drawAsk("花费" + l.zhuangbeijiage[k] + "金钱购买" + suitStr[k] + "？", 5, -1);
			}
			break;
		case GAME_HUAQIAN:
			drawWindow("购买成功");
			drawKeys(30, -1, "确定", "返回");
			drawLines(215, 80, new String[] { "花费" + l.zhuangbeijiage[l.suitIndex] + "金钱，", "获得" + suitStr[l.suitIndex] + "。" });
			break;
		}
	}

	/**
	 * The dispart: the cartoon (dispartStep 0), then the stuff it gave, one a few frames (1),
	 * then all of it until a key (2)
	 */
	private void drawDispart() {
		GameLogic l = logic;
		drawWindow("分解");
		int n = l.getStuffTypeNums();
		if (l.dispartStep == 0) {
			drawInterfaceItem(l.itemImage, l.dispartModules, l.dispartFrames, WIDTH / 2, 150,
					l.dispartActions[l.dispartLoop]);
			// One cartoon frame is drawn per paint; after the last frame, stage 1 begins.
			if (++l.dispartLoop == l.dispartActions.length) {
				l.dispartLoop = 0;
				l.dispartStep = 1;
			}
			return;
		}
		// Stage 1 reveals one more material every three frames; for example, dispartLoop 7 shows 7
		// / 3 + 1 = 3.
		int shown = l.dispartStep == 2 ? n : Math.min(n, l.dispartLoop / 3 + 1);
		for (int i = 0; i < shown; i++) {
			// The quality colour is capped at 5, the last entry of c_color.
			drawRow(Control.pointerArea[14][i], l.stuff[i], false, null, c_color[Math.min(5, l.getStuffQuality(l.stuff[i]))]);
			g.drawString("×" + l.stuffNums[i], 420, Control.pointerArea[14][i][1] + 6, 24);
		}
		// After n * 3 frames everything is shown, and stage 2 waits for a key.
		if (l.dispartStep == 1 && ++l.dispartLoop > n * 3) {
			l.dispartLoop = 0;
			l.dispartStep = 2;
		}
		if (l.dispartStep == 2) {
			drawKeys(30, -1, "确定", "确定");
		}
	}

	/** An item's icon in the box r and its name beside it (after a word) in a colour */
	private void drawRow(int[] r, int id, boolean chosen, String word, int color) {
		drawIcon(r, chosen, id);
		g.setColor(color);
		// The text's top sits 10 pixels above the box's middle.
		g.drawString((word == null ? "" : word) + itemName[id], r[0] + r[2] + 8, r[1] + r[3] / 2 - 10, 20);
	}

	/** What a recipe of (item, count) pairs, money last in hundreds, needs */
	private String needText(byte[] d) {
		String s = "需要";
		for (int i = 0; i < d.length; i += 2) {
			// The last pair is money, shown times 100 without the "×": pairs (a, 3) and (b, 5)
			// read as name a ×3 and name b 500.
			s += (i > 0 ? "、" : "") + itemName[d[i]] + (i == d.length - 2 ? d[i + 1] * 100 : "×" + d[i + 1]);
		}
		return s;
	}

	/** The count of a trade (tradeNums + 1) and its money, with the keys of layout 15 */
	private void drawCount(String what, int price) {
		drawPanel(200, 110, 240, 120);
		// tradeNums counts from 0, so one more is shown; for example, tradeNums 2 at price 40
		// shows 3 and 120.
		g.drawString(what + "数量  " + (logic.tradeNums + 1), WIDTH / 2, 122, 17);
		g.drawString((what.equals("出售") ? "得到" : "花费") + "金钱  " + price * (logic.tradeNums + 1), WIDTH / 2, 148, 17);
		drawKeys(15, -1, "◀", "▶", "确定", "返回");
	}

	/** The item grid of the bag or of one equipment slot, the chosen item's text, and its pop-ups */
	private void drawBag(Vector v, String title) {
		GameLogic l = logic;
		drawWindow(title);
		drawKeys(13, -1, null, null, null, null, null, null, null, null, null, null, null, null, "▲", "◀", "▼", "▶",
				"选择", "返回");
		for (int k = 0; k < 12; k++) {
			int[] r = Control.pointerArea[13][k];
			// The same index rule as cell uses: (row - icon_index) * 4 + column.
			GameItem it = (GameItem) l.getObject(v, ((k >> 2) - l.icon_index) * 4 + (k & 3));
			drawItem(it, r, k >> 2 == l.cursor_index && (k & 3) == l.row);
			// Stack counts are drawn only for ids above 18.
			if (it != null && it.itemID > 18) {
				logic.c.drawDoubleString("" + it.nums, r[0] + r[2] - 2, r[1] + r[3] - 1, 40, 0xffffff, 0);
			}
		}
		GameItem it = (GameItem) l.getObject(v, l.cursor);
		if (it != null) {
			g.setColor(c_color[it.quality]);
			g.drawString(itemName[it.itemID], 215, 240, 20);
			drawText(itemText(it), 262, 2);
		}
		if (l.dispose) {
			boolean u = usable(l.disposeType);
			// The first answer is equip for types 0..2, use for other usable items, or sell. The
			// second is sell or cancel, matching what takeTap does with each cell.
			drawAsk(itemName[l.disposeType], 31, u ? l.disposeIndex : -1, u && l.getItemType(l.disposeType) < 3 ? "装备"
					: u ? "使用" : "出售", u ? "出售" : "取消");
		} else if (l.disposeSell) {
			drawCount("出售", it == null ? 0 : it.sellPrice);
		} else if (l.identify) {
			drawAsk("是否用鉴定神水鉴定？", 31, l.selectedIndex);
		}
	}

	/** An item's icon (a gear's attribute mark under it) in the box r, framed when chosen */
	private void drawItem(GameItem it, int[] r, boolean chosen) {
		if (it == null) {
			drawIcon(r, chosen);
		} else if (it.itemID < 18) {
			// Gear draws its attribute mark (ids 48..51 for attributes 0..3) first, with the
			// item's icon on top.
			drawIcon(r, chosen, it.attribute + 48, it.itemID);
		} else {
			drawIcon(r, chosen, it.itemID);
		}
	}

	/** The icons of items ids, one over the other, in the box r, framed when chosen */
	private void drawIcon(int[] r, boolean chosen, int... ids) {
		g.setColor(0x203040);
		g.fillRect(r[0], r[1], r[2], r[3]);
		for (int i = 0; i < ids.length; i++) {
			drawInterfaceItem(logic.itemImage, logic.itemModules, logic.itemFrames, r[0] + r[2] / 2, r[1] + r[3] - 1,
					ids[i]);
		}
		g.setColor(chosen ? 0xffe040 : 0x8090a0);
		// A chosen box gets a second, inner outline.
		g.drawRect(r[0], r[1], r[2], r[3]);
		if (chosen) {
			g.drawRect(r[0] + 1, r[1] + 1, r[2] - 2, r[3] - 2);
		}
	}

	/** What an item does or adds, and its price */
	private String itemText(GameItem it) {
		int t = logic.getItemType(it.itemID);
		String s;
		if (t < 3) {
			// Unidentified gear (isAut false) hides its stats. Each kind shows two: attack and
			// speed for weapons, defence and rage for armour, life and critical for headgear.
			s = it.isAut ? (t == 0 ? "攻击+" + it.att + " 速度+" + it.agi : t == 1 ? "防御+" + it.def + " 怒气+"
					+ it.dander : "生命+" + it.life + " 暴击+" + it.exc) + " " + ATTR[it.attribute] + "属性"
					: "未鉴定，用鉴定神水可知属性";
			s += " 需要等级" + logic.getDemandLevel(it.itemID, it.quality);
		} else {
			// Types 3 and 4 are the usable items 19..27; for example, id 22 reads ITEM_USE[3].
			s = t < 5 ? ITEM_USE[it.itemID - 19] : t == 6 ? "扩充背包" : t == 7 ? "锻造用的宝石" : "任务和锻造的材料";
		}
		return s + "\n售价" + it.sellPrice;
	}

	/**
	 * rows lines of the text from y (three a panel), a longer text scrolling up a line every
	 * ten frames: introIndexY counts the frames since the choice changed
	 */
	private void drawText(String text, int y, int rows) {
		String[] lines = wrap(text, 220);
		int first = lines.length > rows ? introIndexY / 10 % (lines.length - rows + 1) : 0;
		// Counted per paint and reset to 0 when the choice changes.
		introIndexY++;
		g.setColor(0xffffff);
		for (int i = 0; i < rows && first + i < lines.length; i++) {
			g.drawString(lines[first + i], 215, y + i * 22, 20);
		}
	}

	/** Lines of the text getDialogs wrapped, rows of them from dialog_no */
	private void drawDialogs(int x, int y, int rows) {
		g.setColor(0xffffff);
		for (int i = dialog_no; i < diaRow && i < dialog_no + rows; i++) {
			g.drawString(dialogs[i], x, y + (i - dialog_no) * 24, 20);
		}
	}

	private void drawLines(int x, int y, String[] lines) {
		g.setColor(0xffffff);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], x, y + i * 28, 20);
		}
	}

	/** The menus' window, with a title */
	private void drawWindow(String title) {
		drawPanel(190, 20, 260, 335);
		if (title != null) {
			g.drawString(title, WIDTH / 2, 28, 17);
		}
	}

	/** A question over the window, answered by the two choices of touch layout z */
	private void drawAsk(String q, int z, int chosen, String... answers) {
		drawPanel(200, 110, 240, 120);
		g.drawString(q, WIDTH / 2, 130, 17);
		// Without answers the two buttons read yes and no.
		drawKeys(z, chosen, answers.length > 0 ? answers : new String[] { "是", "否" });
	}

	/** The buttons of touch layout z, button i labelled labels[i] (null: none), one highlighted */
	private void drawKeys(int z, int hl, String... labels) {
		// A null label leaves its area undrawn, but the area still takes touches in
		// pointerPressed.
		for (int i = 0; i < labels.length; i++) {
			if (labels[i] != null) {
				int[] r = Control.pointerArea[z][i];
				// The highlighted button is drawn amber; hl -1 highlights none.
				g.setColor(i == hl ? 0xa07030 : 0x406080);
				g.fillRect(r[0], r[1], r[2] - 1, r[3] - 1);
				g.setColor(0xffffff);
				g.drawRect(r[0], r[1], r[2] - 1, r[3] - 1);
				// The label is centred, with its top 11 pixels above the button's middle.
				g.drawString(labels[i], r[0] + r[2] / 2, r[1] + r[3] / 2 - 11, 17);
			}
		}
	}
}
