/*
 * Shared constants for the game, kept in an interface so that any class implementing it can use
 * the names unqualified. Every interface field is implicitly public static final, so none of these
 * values can change at run time. The fields fall into groups: small byte codes, role action codes,
 * image transform codes, directions, game state codes that are compared against gameState, and int
 * key bit masks. Values repeat across groups and sometimes inside one group. A number therefore
 * only has a meaning together with the group it is read from.
 */
package main;

public interface GameData {
	/**
	 * Codes are reused freely: BYBANG, 退出 and 无语 are all 4, and 游戏设置 and 获得成就 are both 1, so a
	 * value alone cannot tell these names apart.
	 */
	byte BYBANG = 4;
	byte 关于 = 3;
	byte 游戏帮助 = 2;
	byte 游戏设置 = 1;
	byte 获得成就 = 1;
	byte 继续游戏 = 6;
	byte 新游戏 = 0;
	byte 更多游戏 = 5;
	byte 退出 = 4;
	byte 无语 = 4;
	byte 无奈 = 8;
	byte 生气 = 3;
	byte 叹号 = 0;
	byte 问号1 = 1;
	byte 问号2 = 2;
	byte 特殊任务 = 3;
	byte 支线任务 = 2;
	byte 击败首领 = 0;
	byte 初始 = 0;
	/**
	 * The numbered codes with suffixes _1 to _3 interleave rather than run in blocks: 小屋_1 4,
	 * 道具店_1 5, 任务局_1 6, 武器铺_1 7, 道具店_2 8, and so on up to 武器铺_3 17, so together they cover 4 to 17
	 * once each.
	 */
	byte 任务局_1 = 6;
	byte 任务局_2 = 10;
	byte 任务局_3 = 15;
	byte 静止 = 7;
	byte 武器铺_1 = 7;
	byte 武器铺_2 = 11;
	byte 武器铺_3 = 17;
	byte 道具店_1 = 5;
	byte 道具店_2 = 8;
	byte 道具店_3 = 13;
	byte 小屋_1 = 4;
	byte 小屋_3 = 12;
	/**
	 * These codes, 8 to 11 plus 绕背 12, overlap the codes above; for example, 横先靠近 and 道具店_2 are
	 * both 8.
	 */
	byte 横先远离 = 10;
	byte 横先靠近 = 8;
	byte 纵先远离 = 11;
	byte 纵先靠近 = 9;
	byte 旅馆_2 = 9;
	byte 旅馆_3 = 14;
	byte 武斗会_3 = 16;
	byte 绕背 = 12;
	byte 铁匠 = 11;
	byte 主城1 = 1;
	byte 主城2 = 2;
	byte 主城3 = 3;
	byte 妖界1 = 5;
	byte 妖界2 = 13;
	byte 大地图 = 0;
	byte 青龙山 = 0;
	byte 枯松涧 = 9;
	byte 金兜林 = 1;
	byte 平顶山 = 4;
	byte 花果山 = 2;
	byte 火焰山 = 6;
	byte 麒麟山 = 12;
	byte 流沙河 = 14;
	byte 黑松林 = 16;
	byte 女青年1 = 6;
	byte 女青年2 = 7;
	byte 狮驼岭 = 7;
	byte 通天河 = 8;
	byte 双叉岭 = 15;
	byte 黑水河 = 10;
	byte 男青年1 = 4;
	byte 男青年2 = 5;
	byte 小男孩 = 0;
	byte 小女孩 = 1;
	byte 壮汉 = 8;
	byte 御姐1 = 8;
	byte 御姐2 = 9;
	byte 御姐3 = 10;
	byte 两届山 = 17;
	byte 老头 = 3;
	byte 老太婆 = 2;
	byte 碧波潭 = 3;
	byte 七绝山 = 11;
	byte 小猴 = 0;
	byte 大猴 = 1;
	byte 铁扇 = 2;
	byte 青牛 = 3;
	byte 蜈蚣精 = 4;
	byte 银角 = 5;
	byte 龙 = 6;
	byte 小妖怪 = 7;
	byte 小蜈蚣 = 9;
	byte 琵琶精 = 10;
	byte 龙爪 = 11;
	byte 悟空 = 12;
	byte 金角 = 14;
	byte 攻击1 = 1;
	byte 攻击2 = 2;
	byte 攻击3 = 3;
	byte 攻击4 = 4;
	byte 攻击5 = 5;
	byte 攻击6 = 6;
	byte 按键5 = 9;
	byte 反击 = 13;
	byte 紫 = 16;
	byte 绿 = 17;
	byte 红 = 18;
	byte 蓝 = 19;
	//==============

	final byte STAND = 0;
	/**
	 * Role action and task codes share values in several places: MOVE, COLLECT and TASK are 1,
	 * KILL and LEVEL are 0, HIT and COMEIN are 2, and ATTACK, DONE and FALLDOWN2 are 7, so equal
	 * numbers here do not mean the same thing.
	 */
	final byte MOVE = 1;
	final byte COLLECT = 1;
	final byte KILL = 0;
	final byte TASK = 1;
	final byte LEVEL = 0;
	final byte HIT = 2;
	final byte CONSUME = 4;
	final byte COMEIN = 2;
	final byte DEAD = 3;
	final byte ADONE = 6;
	final byte LDONE = 5;
	final byte DONE = 7;
	final byte FALLDOWN = 5;
	final byte FALLDOWN1 = 6;
	final byte FALLDOWN2 = 7;
	final byte ATTACK = 7;
	/**
	 * ATTACK1 to ATTACK6 are one apart, so ATTACKn is 11 + n; for example, ATTACK3 is 14.
	 */
	final byte ATTACK1 = 12;
	final byte ATTACK2 = 13;
	final byte ATTACK3 = 14;
	final byte ATTACK4 = 15;
	final byte ATTACK5 = 16;
	final byte ATTACK6 = 17;
	final byte DORTUNE = 3;
	final byte EXC = 18;
	final byte DOATTACK = 30;

	/**
	 * These match the values of the javax.microedition.lcdui.game.Sprite transform constants, 0 to
	 * 7 in the same order.
	 */
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	public static final byte DIR_UP = 0;
	public static final byte DIR_DOWN = 1;
	public static final byte DIR_LEFT = 2;
	public static final byte DIR_RIGHT = 3;

	
	public static final byte STAND_UP = 0;
	public static final byte STAND_DOWN = 1;
	public static final byte STAND_RIGHT = 2;
	/**
	 * Each MOVE code is its STAND code plus 4; for example, STAND_DOWN 1 gives MOVE_DOWN 5.
	 */
	public static final byte MOVE_UP = 4;
	public static final byte MOVE_DOWN = 5;
	public static final byte MOVE_RIGHT = 6;

	/**
	 * With 叹号 0 through 无奈 8 above, these give each code from 0 to 8 exactly once.
	 */
	public static final byte 不屑 = 5;
	public static final byte 焦虑 = 6;
	public static final byte 高兴 = 7;

	/**
	 * Item codes are not unique: 13 is shared by 降魔冠, 战斗鸟 and 绿宝石, and 15 by 假龙, 红宝石 and 混元冲冠.
	 */
	public static final byte 生铁棍 = 0;
	public static final byte 伏魔棒 = 1;
	public static final byte 紫金圣棒 = 2;
	public static final byte 混元擎天棍 = 3;
	public static final byte 如意金箍棒 = 4;
	public static final byte 齐天如意棒 = 5;
	public static final byte 铁腰环 = 6;
	public static final byte 如意腰环 = 10;
	public static final byte 齐天幌金带 = 11;
	public static final byte 铁头环 = 12;
	public static final byte 降魔冠 = 13;
	/**
	 * The largest item code, 61, still fits in a byte, whose maximum is 127.
	 */
	public static final byte 如意五彩石 = 60;
	public static final byte 齐天幌金石 = 61;
	public static final byte 仙桃 = 19;
	public static final byte 羊脂玉净露 = 20;
	public static final byte 筋斗云 = 21;
	public static final byte 封魔腰带 = 7;
	public static final byte 混元圣带 = 9;
	public static final byte 假龙 = 15;
	public static final byte 幌金袋 = 54;
	public static final byte 混元袋 = 53;
	public static final byte 乾坤袋 = 52;
	public static final byte 战斗鱼 = 12;
	public static final byte 战斗鸟 = 13;
	/**
	 * From 生命金丹 22 to 千年灵芝 47, the codes run one apart in declaration order; 乾坤袋 52 to 齐天幌金石 61
	 * form a second unbroken run.
	 */
	public static final byte 生命金丹 = 22;
	public static final byte 怒气金丹 = 23;
	public static final byte 火龙果 = 24;
	public static final byte 水蜜桃 = 25;
	public static final byte 金木瓜 = 26;
	public static final byte 鉴定神水 = 27;
	public static final byte 布料 = 28;
	public static final byte 丝料 = 29;
	public static final byte 银线 = 30;
	public static final byte 水 = 31;
	public static final byte 清泉 = 32;
	public static final byte 河水样本 = 33;
	public static final byte 山楂 = 34;
	public static final byte 桃子 = 35;
	public static final byte 肉干 = 36;
	public static final byte 鱼 = 37;
	public static final byte 黑鱼 = 38;
	public static final byte 干货 = 39;
	public static final byte 野猪肉 = 40;
	public static final byte 香料 = 41;
	public static final byte 染料 = 42;
	public static final byte 和田玉 = 43;
	public static final byte 奇石 = 44;
	public static final byte 珍珠 = 45;
	public static final byte 黑珍珠 = 46;
	public static final byte 千年灵芝 = 47;
	public static final byte 云石 = 55;
	public static final byte 玄铁石 = 56;
	public static final byte 乾坤铜石 = 57;
	public static final byte 紫金圣石 = 58;
	public static final byte 绿宝石 = 13;
	public static final byte 蓝宝石 = 14;
	public static final byte 红宝石 = 15;
	public static final byte 金钱 = 18;
	public static final byte 紫金腰环 = 8;
	public static final byte 混元神石 = 59;
	public static final byte 紫金冠 = 14;
	public static final byte 混元冲冠 = 15;
	public static final byte 如意头环 = 16;
	public static final byte 齐天玲珑冠 = 17;

	/**
	 * 640 is outside the byte range, so these are kept as short.
	 */
	public static final short WIDTH = (short)640;
	public static final short HEIGHT = (short)(360);
	/**
	 * These extend the action codes above: BEBOOKED 10 and EDDY 11, then SKILL1 to SKILL4 at 19 to
	 * 22 following EXC 18, then STANDA to DOWNA at 23 to 26.
	 */
	public static final byte BEBOOKED = 10;
	public static final byte EDDY = 11;
	public static final byte SKILL1 = 19;
	public static final byte SKILL2 = 20;
	public static final byte SKILL3 = 21;
	public static final byte SKILL4 = 22;
	public static final byte STANDA = 23;
	public static final byte MOVEA = 24;
	public static final byte UPA = 25;
	public static final byte DOWNA = 26;
	public static final byte DEADBYBANG = 8;
	public static final byte DIE = 9;

	public final static short PER_FRAME_TIME = 80;
	public final static short EDGE = (short)(30);
	public final static short SPEED = (short)(30);
	public final static short YO = (short)(280);
	public final static String storeName = "WKZ2";
	
	public final static byte COPIT1 = 2;
	public final static byte COPIT2 = 3;

	/**
	 * GameMIDlet.pauseApp skips pausing while gameState equals GAME_LOGO1, GAME_LOGO2 or
	 * GAME_LOAD.
	 */
	public final static byte GAME_LOGO1 = 0;
	public final static byte GAME_LOGO2 = 1;
	public final static byte GAME_SOUND_SWITCH = 2;
	public final static byte GAME_LOAD = 3;

	public final static byte GAME_MENU_CARTOON = 4;
	public final static byte GAME_MENU = 5;
	public final static byte GAME_LOADING = 6;

	public final static byte GAME_CITY = 7;
	public final static byte GAME_FIGHT = 8;
	public final static byte GAME_LEFT_SOFT = 10;
	public final static byte GAME_STATE = 11;
	public static final byte GAME_FURNISHMENT = 12;
	public static final byte GAME_RES = 13;
	public static final byte GAME_MISSION = 14;

	public static final byte GAME_COMPLETE = 15;
	public static final byte GAME_FURNISHMENT_CHOICE = 16;
	public static final byte GAME_FURNISHMENT_DATA = 17;
	public static final byte GAME_ATTRIBUTE_CHART = 18;
	public static final byte GAME_INTRO = 19;
	public static final byte GAME_SET = 20;
	public static final byte GAME_HELP = 21;
	public static final byte GAME_ABOUT = 22;
	public static final byte GAME_MISSION_TYPE = 23;
	public static final byte GAME_MISSION_INFO = 24;
	public static final byte GAME_SHOP = 25;
	public static final byte GAME_APPRAISE = 26;
	public static final byte GAME_DEALER = 27;
	public static final byte GAME_DISPART = 28;
	public static final byte GAME_REFINE = 29;
	/**
	 * The state codes continue below the key masks with 30 and with 32 to 42.
	 */
	public static final byte GAME_DISPART_CARTOON = 31;
	/*
	 * 组合按键
	 */
	public final static int KeyOK = (0x1 << 18) + (0x1 << 16) + (0x1 << 5);
	/**
	 * Each combined mask ORs single-key bits from the list below, so one AND against a key state
	 * accepts any of its keys; KeyOK above is C, A and 5, that is 262144 + 65536 + 32 = 327712.
	 */
	public final static int KeyPause1 = 0x1 << 16;
	public final static int KeyPause2 = 0x1 << 17;
	/**
	 * Shift binds tighter than |, so KeyUp is 4096 | 4 = 4100, the arrow bit plus the digit 2 bit.
	 */
	public final static int KeyUp = 0x1 << 12 | 0x1 << 2;
	public final static int KeyDown = 0x1 << 13 | 0x1 << 8;
	public final static int KeyLeft = 0x1 << 14 | 0x1 << 4;
	public final static int KeyRight = 0x1 << 15 | 0x1 << 6;
	/**
	 * The bits are distinct, so + gives the same result as |: 262144 + 32 = 262176, which is KeyOK
	 * without bit 16.
	 */
	public final static int KeyFire = (0x1 << 18) + (0x1 << 5);
	/**
	 * This is the same single bit as KeyPause2 and GAME_KEY_B.
	 */
	public final static int KeyCancel = 0x1 << 17;
	/*
	 * 按键定义
	 */
	public final static int GAME_KEY_C = 1 << 18;
	/**
	 * One bit per key: digits 0 to 9 use bits 0 to 9, then bit 10 is SHARP and POUND, 11 is STAR,
	 * 12 to 15 are the arrows, 16 to 18 are A, B and C, and 19 is SEND.
	 */
	public final static int GAME_KEY_LEFT = 0x1 << 14;
	public final static int GAME_KEY_RIGHT = 0x1 << 15;
	public final static int GAME_KEY_UP = 0x1 << 12;
	public final static int GAME_KEY_DOWN = 0x1 << 13;
	public final static int GAME_KEY_0 = 0x1;
	public final static int GAME_KEY_1 = 0x1 << 1;
	public final static int GAME_KEY_2 = 0x1 << 2;
	public final static int GAME_KEY_3 = 0x1 << 3;
	public final static int GAME_KEY_4 = 0x1 << 4;
	public final static int GAME_KEY_5 = 0x1 << 5;
	public final static int GAME_KEY_6 = 0x1 << 6;
	public final static int GAME_KEY_7 = 0x1 << 7;
	public final static int GAME_KEY_8 = 0x1 << 8;
	public final static int GAME_KEY_9 = 0x1 << 9;
	public final static int GAME_KEY_A = 0x1 << 16;
	public final static int GAME_KEY_B = 0x1 << 17;
	public final static int GAME_KEY_SHARP = 0x1 << 10;
	public final static int GAME_KEY_STAR = 0x1 << 11;
	public final static int GAME_KEY_POUND = 0x1 << 10;
	/**
	 * 0xffffffff is the int -1 with all 32 bits set, so ANDing it with any non-zero key state
	 * stays non-zero.
	 */
	public final static int GAME_KEY_ANY = 0xffffffff;
	public final static int GAME_KEY_SEND = 0x1 << 19;
	public static final byte GAME_TALL_REFINE = 30;
	public static final byte GAME_REFINE_LIST = 32;
	/**
	 * The declaration order does not affect the values; GAME_RESULT is 34 even though it comes
	 * before GAME_TALL_LIST at 33.
	 */
	public static final byte GAME_RESULT = 34;
	public static final byte GAME_TALL_LIST = 33;
	public static final byte GAME_SMS = 35;
	public static final byte GAME_SUPER_SHOP = 36;
	public static final byte GAME_TOTE_SHOP = 37;
	public static final byte GAME_SUIT_BUY = 38;
	public static final byte GAME_TOTE_BUY = 39;
	public static final byte GAME_PACK_BUY = 40;
	public static final byte GAME_HUAQIAN = 41;
	public static final byte GAME_ISEXIT = 42;
	/**
	 * Although these lack final, interface fields are implicitly final; logo1Time is the constant
	 * 43.
	 */
	static short logo1Time = 30 + 13;
	static short logo2Time = 20;

}
