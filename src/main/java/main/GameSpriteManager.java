/*
 * Runs the fight-side sprite bookkeeping for GameLogic. It holds the player, the enemy array and a
 * shared roleVector that logic.sortByZ reorders each tick, plus fixed pools of floating damage
 * numbers, pickup texts, homing war sprites, effects and afterimages. roleUpDate drives one tick:
 * player and enemy updates, collisions, AI, boundary clamps, camera follow, respawn and combo
 * timing. Hits go from setHited to setDamage, which lowers life and queues numbers that
 * damageUpdate ages and drawDamage paints. Experience and war points feed levelUp and bodyUp,
 * whose animations are state machines stepped by upgradeUpDate and bodyUpDate; the create methods
 * must load resources before the matching update and draw methods run.
 */
package main;

import javax.microedition.lcdui.Image;

import tool.Camera;
import tool.Sprite;
import tool.Util;
import tool.Vector;

/**
 * Implements GameData; the unqualified constants used here (WIDTH, HEIGHT, GAME_FIGHT, GAME_CITY)
 * come from it.
 */
public class GameSpriteManager implements GameData {
	/** ***********角色集****************************************************** */
	GamePlayer player; // 玩家

	/**
	 * Enemy slots for the current fight; makeEnemy sizes and fills it from the spawn table and
	 * clearEnemy sets it back to null. clearEnemy and refurbishEnemy dereference every slot, so
	 * each slot must be filled before they run.
	 */
	GameEnemy[] enemy; // 敌人

	GameLogic logic;

	/**
	 * Shared list of drawable objects (player, enemies, war sprites, effects); each add elsewhere
	 * in this class is paired with a removeElement when the object ends, and roleUpDate sorts the
	 * list by z once per tick.
	 */
	Vector roleVector; // 数据集合（玩家，敌人）

	/** ---------------------- Action ---------------------------- */
	byte[][][] off_actions; // 。。。。。。Action索引值

	/**
	 * Action data indexed by actor id, handed to each enemy through setActionData; ids 14 and 15
	 * use the entries of ids 5 and 6.
	 */
	byte[][][][] Actions; // 。。。。。。动作集合

	byte[][][] NextActions; // 。。。。。下一动作集合

	/**
	 * Ability rows indexed by enemy id minus 2 (id minus 11 for ids 14 and 15); column 0 is a
	 * percentage applied to damage in setDamage and column 6 above zero makes setDelay stop both
	 * roles.
	 */
	short[][][] abilitys;

	byte[][][] aiDatas;

	short[][][] att_bounds;

	short[] playerInfo;

	/** ----------------------- Datas ----------------------------- */
	Image[] npcImage;

	short[] npcModules;
	short[] npcAtt;
	short[] npcBea;
	short[][] npcFrames;

	Image[] skillImage;

	short[] skillModules;
	short[] skillAtt;
	short[] skillBea;
	short[][] skillFrames;

	/**
	 * Highest combo reached; connectUpDate raises it when a combo times out.
	 */
	short countMax; // 最大连击

	/**
	 * Current combo length; addCount raises it and connectUpDate resets it to 0 once 20 ticks pass
	 * without a hit.
	 */
	private short count; // 连击数

	/**
	 * Ticks since the last counted hit, held at 20 once the combo has ended.
	 */
	private byte countLoop; // 攻击连击机制

	/**
	 * Frames the combo counter has been drawn since the last hit; drawConnect shows the alternate
	 * label only while this is 0.
	 */
	private byte connectTime;

	private boolean connectchange;

	/***************************************************************************
	 * 人物强化动画类
	 **************************************************************************/

	Image[] upImage;
	short[] upgradeModules;
	short[][] upgradeFrames;
	/**
	 * Position in upgradeActions for the level-up animation; upgradeUpDate advances it one step
	 * per tick while upgrade is true.
	 */
	short upgradeIndex;
	boolean upgrade;

	byte enemyIndex;
	/** ------------------------ * 攻击组/被攻击组 ------------------------ */
	Sprite[] war;

	Image[] warImage;

	short[] warModules;
	short[] warAtt;
	short[] warBea;
	short[][] warFrames;

	/** ---------------------- * 魅魔组 ---------------------- */
	Image[] phizImage;

	short[] phizModules;
	short[][] phizFrames;
	/**
	 * Afterimage slots, each {active flag, frame, cycle (-1 loops), x, y, age}; createPhiz
	 * allocates five of them.
	 */
	int[][] phiz;

	/** ---------------------------------- * 击中效果数据 ----------------------------------- */
	private int[][] damage = new int[10][5];

	/*****************************************
	 * 获得效果表
	 * */
	int[][] getShow = new int[10][8];

	Image[][] enemyImage; // 怪物图片

	/**
	 * Enemy stat rows for the current difficulty: columns 0..2 are id, shape and attribute, 3..10
	 * go to setEnemyBasDatase, and column 11 above zero selects an offensive sprite behaviour.
	 */
	private short[][] enemyInfo;// 怪物数据

	/**
	 * One enemyInfo table per difficulty level; setEnemyDatas picks one through sceneDiff.
	 */
	short[][][] enemyInfos;

	/*****************************************
	 * 变身动画数据
	 * */
	byte[] upbodyActions = { 0, 0, 1, 1, 67, 68, 69, 70, 71, 72, 73, 74, 74,
			75, 75, 74, 74, 75, 75, 74, 74, 75, 75, 76, 77, 78, 79, 65, 65, 65,
			65, 65, 65, 65, 65, 65, 65, 0, 0, 1, 1, 2, 2, 3, 3 };

	/**
	 * Step in upbodyActions, reused as a 10-tick counter while upbody is 2.
	 */
	byte upbodyIndex;
	/**
	 * Frame indices of the level-up animation, one per tick; the repeated 12 and 13 hold those
	 * frames longer.
	 */
	byte[] upgradeActions = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 12,
			12, 12, 12, 12, 12, 12, 13, 13 };

	/**
	 * Turns on the dark corner images in drawDark; setDelay sets it, and no method here clears it.
	 */
	boolean isDark;
	Image[] darkImage;

	/**
	 * War sprite frame lists by state id: row 0 plays when it appears, row 1 while it homes in,
	 * row 2 after it reaches the player.
	 */
	byte[][] warActions = { { 0, 5, 6, 7, 7, 6, 5, 0 }, { 0 },
			{ 1, 1, 2, 3, 4, 4 } };
	/**
	 * 变身标志
	 * */
	byte upbody;

	/*****************************************
	 * 技能效果数据*
	 * */
	private Image[] effectImage[] = new Image[7][];
	private short[] effectModules[] = new short[7][];
	private short[][] effectFrames[] = new short[7][][];
	private byte[][] effectActions[] = new byte[7][][];

	Image[] backEffect = new Image[1];
	short[] backModules;

	short[][] backFrames;

	/**
	 * 弹幕角色
	 * */
	Effect[] effect;

	/*****************************************
	 * 怪物动作帧数据*
	 * */
	byte[] enemyType; // 怪物类型表

	/**
	 * Actor type ids loaded for each fightID; createEnemyImage builds one image set per entry, so
	 * row 12, being empty, loads none.
	 */
	private byte[][] fightEnemyType = { { 7, 10, 13, 5 }, { 7, 10, 13, 3 },
			{ 7, 10, 13, 4 }, { 7, 10, 9, 12, 15, 11 }, { 7, 9, 10, 13, 5, 14 },
			{ 7, 9, 10, 13, 3, 5 }, { 7, 9, 10, 13, 2 },
			{ 7, 10, 9, 8, 13, 4 }, { 7, 10, 9, 8, 12, 6, 11 },
			{ 7, 10, 9, 8, 13, 3 }, { 7, 10, 9, 8, 12, 15, 11 },
			{ 7, 10, 9, 8, 13, 2 }, {}, { 7, 10, 9, 8, 13, 6, 11 },
			{ 7, 10, 9, 8, 12, 2 }, { 7, 10, 9, 8, 13, 4 },
			{ 7, 10, 9, 8, 13, 15, 11 }, { 7, 10, 9, 8, 13, 3 } }; // 不同关卡所对应的怪物组

	/** *************************** 怪物类型表 *********************************** */
	byte[] i_nums = { 3, 6, 5, 3, 3, 2, 4, 3, 4, 2, 2, 1, 1, 1, 2, 4 }; // 怪物图片数目

	/**
	 * Difficulty level per fightID, used as the index into enemyInfos; fightID 3 gives level 2.
	 */
	byte[] sceneDiff = { 0, 0, 1, 2, 2, 2, 3, 3, 3, 4, 4, 5, 5, 5, 6, 6, 6, 6 };

	AI ai; // AI

	byte[][] att_sequence = { { 12 }, { 13 }, { 14 }, { 13, 14 },
			{ 6, 13, 7 }, { 6, 14, 7 } };

	/***************************************************************************
	 * * 战场怪资料
	 **************************************************************************/
	private byte[][][] arisenEnemy; // 怪物地图数据

	/**
	 * Spawn tables per fightID, then per scene; each row holds an enemyInfo row index at [0] and a
	 * count at [2], and rows with four or more entries spawn only when r_show is set.
	 */
	byte[][][][] arisenEnemyInfo;

	boolean r_show;

	/**
	 * Slot index of the last boss-class enemy placed by imbarkEnmey, or -1 when there is none.
	 */
	byte bossPlace = -1;

	short[][] off_datas = { { 0, 70, 0 }, { 1, 70, 0 }, { 4, 90, -32 },
			{ 6, 0, 0 }, { 8, 60, -77 }, { 16, 50, 0 }, { 17, 0, 0 },
			{ 18, 153, 28 } };

	/**
	 * Only the player is built here; enemies, images and tables come from the create and make
	 * methods and from fields filled from outside.
	 */
	public GameSpriteManager(GameLogic l) {
		logic = l;

		roleVector = new Vector();
		player = new GamePlayer(logic);
	}

	/**
	 * Starts a hit stop: index 0 delays r by i frames, index 1 delays r by i and r_A by j only
	 * when the attacker's ability column 6 is positive, any other index delays r_A by i. A role
	 * already in a delay keeps its current one.
	 */
	void setDelay(GameRole r, GameRole r_A, int index, int i, int j) {
		if (index == 0) {
			if (!r.delay) {
				r.delayLoop = 0;
				r.delay = true;
				r.delayFrame = (byte) i;
			}
		} else if (index == 1) {

			if (r.abilitys[r.attackIndex][6] > 0) {
				if (!r.delay) {
					r.delayLoop = 0;
					r.delay = true;
					r.delayFrame = (byte) i;
				}
				if (!r_A.delay) {
					r_A.delayLoop = 0;
					r_A.delay = true;
					r_A.delayFrame = (byte) j;
				}
			}
		} else {
			if (!r_A.delay) {
				r_A.delayLoop = 0;
				r_A.delay = true;
				r_A.delayFrame = (byte) i;
			}

		}
		// A delay of 3 or more frames, on the role the index delays first, turns on the dark
		// screen border.
		if ((index == 0 || index == 1 ? r : r_A).delayFrame >= 3) {
			isDark = true;
		}
	}

	/**
	 * The entry point for a landed hit: r_A is the attacker and r the target.
	 */
	void setHited(GameRole r_A, GameRole r) {
		setDamage(r_A, r);
	}

	/**
	 * 连击数累加
	 */
	void addCount() {
		count++;
		countLoop = 0;
		connectTime = 0;
	}

	/**
	 * Advances the combo timeout once per tick. After 20 ticks without addCount the combo ends,
	 * countMax keeps the best value and count drops to 0. The three milestone checks each fire at
	 * most once, since their logic flag is set and saved on the first crossing.
	 */
	private void connectUpDate() {
		if (countLoop < 20)
			countLoop++;
		else {
			if (count > countMax)
				countMax = count;
			countLoop = 20;
			count = 0;
		}
		// Milestones are checked every tick against the live count, so a single long combo can
		// pass all three.
		if (count >= 100 && logic.lianji100 == 0) {
			logic.winChengjiu(9);
			logic.addjifen(1);
			logic.lianji100 = 1;
			logic.savelianji1();
		}
		if (count >= 500 && logic.lianji500 == 0) {
			logic.winChengjiu(10);
			logic.addjifen(1);
			logic.lianji500 = 1;
			logic.savelianji2();
		}
		if (count >= 1000 && logic.lianji1k == 0) {
			logic.winChengjiu(11);
			logic.addjifen(1);
			logic.lianji1k = 1;
			logic.savelianji3();
		}
	}

	/***********************************************************************************************
	 * 连击显示效果
	 **********************************************************************************************/
	void drawConnect(GameRole r) {
		// connectTime is 0 only on the first draw after a hit, which selects hitImage[2] for that
		// frame and hitImage[1] afterwards.
		if (connectTime == 0) {
			connectchange = false;
		} else {
			connectchange = true;
		}
		// A single hit is not shown; the digits are right-aligned so they end near x 570, e.g. 3
		// digits start at 570 - 63 = 507.
		if (count > 1) {
			logic.canvas.drawNumbers(count, logic.canvas.getDigit(count),
					570 - logic.canvas.getDigit(count) * 21, 80, 20, 24,
					logic.hitImage[0], logic.canvas.getDigit(count), 20, true);
			if (connectchange == false) {
				logic.canvas.tg.drawImage(logic.hitImage[2], 636, 73, 0, 24);
			} else {
				logic.canvas.tg.drawImage(logic.hitImage[1], 636, 73, 0, 24);
			}

			connectTime++;
		}
	}

	/***************************************************************************
	 * ************************敌对双方伤害结算***********************************************************
	 **************************************************************************/
	void setDamage(GameRole r_A, GameRole r) {
		// Critical hit when a random value below 100 is under the attacker's agi, so agi acts as a
		// percent chance; a critical adds a third to both damage parts.
		int baoji;
		if (Util.getARandomInt(100) < r_A.agi) {
			baoji = 2;
		} else
			baoji = 1;
		// Base damage is attack minus defence, and a value of 0 or less is replaced by a small
		// random amount. Trace: att 40, def 10 gives 30; with ability column 0 at 150 it becomes
		// 45, and a critical makes it 60.
		int damageNums = r_A.att - r.def;
		if (damageNums <= 0)
			damageNums = Util.getARandomInt(3, 5);
		// The bonus or penalty from the attribute match is kept apart from base damage so it can
		// be shown as a second number; e.g. base 50, attribute 1 against 0 gives 70 - 50 = 20.
		int aDamageNums = getDamage(r_A.attribute, r.attribute, damageNums)
				- damageNums;
		/***********************************************************************
		 * 玩家攻击额外算分
		 */
		if (r_A.id == 1) {
			// Integer division: (130 + bodyIndex*5)/100 is 1 for bodyIndex 0 to 13, so the first
			// term is just damageNums, and the flat bonus is 10 per body level; bodyIndex 2 adds
			// 30.
			damageNums = (130 + +player.bodyIndex * 5) / 100 * damageNums
					+ (player.bodyIndex + 1) * 10;
		}
		/** --------------------------------------------------------------- */
		damageNums = r_A.abilitys[r_A.attackIndex][0] * damageNums / 100;
		aDamageNums = r_A.abilitys[r_A.attackIndex][0] * aDamageNums / 100;
		if (baoji == 2) {
			damageNums += damageNums / 3;
			aDamageNums += aDamageNums / 3;
		}
		int tDamageNums = damageNums + aDamageNums;
		// Ids 0 and 1 are the player, so any hit the player lands builds dander.
		if (r_A.id < 2)
			player.addDander();
		// Ids above 1 except 11 lose life from nonceLife, clamped at 0; player ids use
		// playerDynamicDatas[2] instead.
		if (r.id > 1 && r.id != 11) {
			r.nonceLife -= tDamageNums;
			if (r.nonceLife <= 0)
				r.nonceLife = 0;

		} else if (r.id < 2) {
			// While nowTaskId is below 4 the player takes no damage, and the zeroed values are
			// also what gets shown.
			if (logic.nowTaskId < 4) {
				damageNums = 0;
				aDamageNums = 0;
				tDamageNums = 0;
			}
			player.playerDynamicDatas[2] -= tDamageNums;
			// Dropping below three fifths of max life raises the first fight cue flag.
			if (player.playerDynamicDatas[2] < player.life * 3 / 5) {
				logic.fight.isCue[0] = true;
			}
			if (player.playerDynamicDatas[2] <= 0)
				player.playerDynamicDatas[2] = 0;
		}
		// The base number is queued with the critical flag as its type (1 or 2) at the target's
		// top edge; the attribute part is type 3 at the bottom edge.
		makeDamage(baoji, r.x, r.ct, damageNums);
		makeDamage(3, r.x, r.cb, aDamageNums);
	}

	/**
	 * 真正估算伤害的计算式
	 * 
	 * @param nature
	 *            伤害属性
	 * @param nature2
	 *            防御属性
	 * @return
	 * 
	 */
	private int getDamage(byte nature, byte nature2, int damage) {
		// Attribute 0 on the defender takes +20% +10 from any non-zero attack attribute;
		// attributes 1, 2 and 3 form a cycle where each beats one (+40% +20) and is resisted by
		// another (60%). Example: 50 from 2 onto 1 gives 90, from 1 onto 2 gives 30. Pairs not
		// listed are returned unchanged.
		if (nature != 0 && nature2 == 0) {
			damage = damage * 6 / 5 + 10;
		} else if ((nature == 1 && nature2 == 3)
				|| (nature == 2 && nature2 == 1) || (nature == 3 && nature2 == 2)) {
			damage = damage * 7 / 5 + 20;
		} else if ((nature == 1 && nature2 == 2)
				|| (nature == 2 && nature2 == 3) || (nature == 3 && nature2 == 1)) {
			damage = damage * 3 / 5;
		}
		return damage;
	}

	/**
	 * 产生伤害值
	 * 
	 * @param id
	 *            伤害类型
	 * @param x
	 * @param y
	 * @param nums
	 *            伤害值
	 */
	void makeDamage(int id, int x, int y, int nums) {
		// Damage pool of 10 slots, each {type, x, y, age, value}; type 0 marks a free slot. With
		// all slots busy the number is dropped.
		for (int i = 0; i < damage.length; i++) {
			if (damage[i][0] == 0) {
				damage[i][0] = id;
				damage[i][1] = x;
				damage[i][2] = y;
				damage[i][3] = 0;
				damage[i][4] = nums;
				break;
			}
		}
	}

	/**
	 * 控制伤害值机制（方向）
	 */
	public void drawDamage() {
		// Type 2 (critical) adds a marker image above the number. Type 3 shows a sign image for
		// negative values and draws the absolute value, and skips zero; other types draw the value
		// with the larger digit strip. The x term centres the digits in a 104 px wide box around
		// the role.
		for (int i = 0; i < damage.length; i++) {
			if (damage[i][0] != 0) {
				if (damage[i][0] == 2) {
					logic.canvas.tg.drawImageInCamera(logic.damageImage[0],
							damage[i][1], damage[i][2], 0, 33);
				}
				if (damage[i][0] == 3) {
					if (damage[i][4] < 0) {
						logic.canvas.tg.drawImage(
								logic.damageImage[3],
								((104 - logic.canvas
										.getDigit(damage[i][4]) * 19) >> 1)
										+ logic.c
												.getX(damage[i][1] - 52) + 0,
								logic.c.getY(damage[i][2]) - 42, 0, 24);
					}
					if (damage[i][4] != 0) {
						int Nums = Math.abs(damage[i][4]);
						drawSmallNumbers(
								Nums,
								logic.damageImage[2],
								15,
								20,
								((104 - logic.canvas.getDigit(damage[i][4]) * 19) >> 1)
										+ logic.c
												.getX(damage[i][1] - 52) + 0,
								logic.c.getY(damage[i][2]) - 46, 20);
					}
				} else {
					drawSmallNumbers(
							damage[i][4],
							logic.damageImage[1],
							22,
							27,
							((104 - logic.canvas
									.getDigit(damage[i][4]) * 19) >> 1)
									+ logic.c.getX(damage[i][1] - 52) + 0,
							logic.c.getY(damage[i][2]) - 46, 20);
				}
			}
		}
	}

	/**
	 * 描绘点数
	 * 
	 * @param nums
	 * @param image
	 * @param width
	 * @param heigth
	 * @param x
	 * @param y
	 */
	void drawSmallNumber(int nums, Image image, int width, int heigth, int x,
			int y) {
		logic.canvas.g.setClip(x, y, width, heigth);
		// The image is a horizontal strip of digit glyphs; the clip limits drawing to one cell and
		// the image is shifted left by digit*width, so digit 7 at width 15 draws the strip at x -
		// 105.
		logic.canvas.g.drawImage(image, x - nums * width, y, 20);
		// The clip is reset to the full camera size so later drawing is not cut to this cell.
		logic.canvas.g.setClip(0, 0, logic.c.CameraW, logic.c.CameraH);
	}

	/**
	 * 描绘漂浮数字
	 * 
	 * @param nums
	 * @param image
	 * @param width
	 * @param heigth
	 * @param x
	 * @param y
	 * @param left
	 *            居左
	 */
	void drawSmallNumbers(int nums, Image image, int width, int heigth, int x,
			int y, int left) {
		// Only alignment 20 draws anything. Each character is parsed as a single digit, so nums
		// must be non-negative; drawDamage passes an absolute value for type 3 for this reason.
		String str = String.valueOf(nums);
		if (left == 20) {
			for (int i = 0; i < str.length(); i++) {
				drawSmallNumber(
						Integer.valueOf(String.valueOf(str.charAt(i)))
								.intValue(), image, width, heigth, x + i
								* width, y);
			}
		}
	}

	/**
	 * Ages each damage number once per tick: type 3 lasts 6 ticks and rises 4 px per tick from its
	 * second tick, other types last 3 ticks and rise 2 px, after which the slot is freed.
	 */
	void damageUpdate() {
		for (int i = 0; i < damage.length; i++) {
			if (damage[i][0] != 0) {
				if (damage[i][0] == 3) {
					if (damage[i][3] < 6) {
						damage[i][3]++;
						if (damage[i][3] >= 2) {
							damage[i][2] -= 4;
						}
					} else {
						damage[i][0] = 0;
					}
				} else {
					if (damage[i][3] < 3) {
						damage[i][3]++;
						if (damage[i][3] >= 2) {
							damage[i][2] -= 2;
						}
					} else {
						damage[i][0] = 0;
					}
				}
			}
		}
	}

	// 外力攻击（控制对象，打断动作，方向变动，滑动物理值）
	void setBybang(GameRole r, byte t, int cy, int speed_x, int speed_z,
			int intertia_x, int intertia_y) {
		// Knock-back: shifts y by cy, forces action t, and sets fall speeds whose x sign follows
		// the role's face so the push is applied the same way for either facing.
		r.y += cy;
		r.setAction(t, false, true);
		r.setFall(!r.face ? -speed_x : speed_x, speed_z, intertia_x, intertia_y);
	}

	/**
	 * Starts a wall bounce: isBump 1 means the role is flying sideways at 30 per tick until
	 * bumpUpDate sees it reach a camera edge.
	 */
	void setBump(GameRole r) {
		r.isBump = 1;
		r.setAction((byte) 3, false, true);
		r.setFall(r.face ? 30 : -30, -1, 0, 0);
	}

	/**
	 * Wall bounce states: 1 waits for the role to reach the left or right camera edge, pins it 30
	 * px beyond that edge and starts a 1-frame stop; 2 waits for the stop to end, turns the role
	 * around, shakes the fight view and knocks it back (action 14 for sprite roles, 11 otherwise);
	 * 0 does nothing.
	 */
	void bumpUpDate(GameRole r) {
		switch (r.isBump) {
		case 0:
			break;
		case 1:
			if (r.x + 30 >= logic.c.CameraX + logic.c.CameraW + 30) {
				r.x = logic.c.CameraX + logic.c.CameraW + 30;
				setDelay(r, null, 0, 1, 0);
				r.isBump = 2;
			} else if (r.x - 30 <= logic.c.CameraX - 30) {
				r.x = logic.c.CameraX - 30;
				setDelay(r, null, 0, 1, 0);
				r.isBump = 2;
			}
			break;
		case 2:
			if (!r.delay) {
				r.face = !r.face;
				logic.fight.setShake(0);
				if (r.isSprite)
					setBybang(r, (byte) 14, -30, 4, -18, 1, -6);
				else
					setBybang(r, (byte) 11, -30, 4, -18, 1, -6);
				r.isBump = 0;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * While r_1 spins, r_2 is held in action 3 and moved round r_1 over a 4-tick cycle: centre,
	 * right edge, centre, left edge, one z step behind or in front so it is drawn on alternate
	 * sides.
	 */
	void eddyRole(GameRole r_1, GameRole r_2) {
		if (r_1.eddy) {
			r_2.setAction((byte) 3, false, false);
			switch (r_1.loop % 4) {
			case 0:
				r_2.setPosition(r_1.x, (r_1.y - 10), r_1.z - 1);
				break;
			case 1:
				r_2.setPosition(r_1.ar, (r_1.y - 10), r_1.z + 1);
				break;
			case 2:
				r_2.setPosition(r_1.x, (r_1.y - 10), r_1.z + 1);
				break;
			case 3:
				r_2.setPosition(r_1.al, (r_1.y - 10), r_1.z - 1);
				break;
			}
			// When the spin has run for as many ticks as the current state's action list, r_2 is
			// released on r_1's facing side and thrown with action 11.
			if (r_1.loop >= off_actions[r_1.nonceState].length) {
				r_1.eddy = false;
				r_1.nonceState = 3;
				r_1.loop = 0;
				r_2.x = r_1.face ? r_1.al : r_1.ar;
				setBybang(r_2, (byte) 11, -15, 4, -22, 1, -6);
			}
		}
	}

	/**
	 * Falling knock-down: action 7 with a fixed launch whose horizontal sign follows face.
	 */
	void setFailing(GameRole r) {
		r.failing = true;
		r.setAction((byte) 7, false, true);
		r.setFall(r.face ? 35 : -35, 25, 1, -35);
	}

	// 追踪移动
	// 参数(直线速度值、目标X、目标Y、施动者X、施动者Y)
	public int[] tracerMove(int speed, int x, int y, int tx, int ty) {
		// Returns the per-tick step from the mover (tx, ty) toward the target (x, y), scaled to
		// length speed. Example: speed 20, target 100 units straight along x gives {20, 0}. When
		// both points match, temp is 0 and the step stays {0, 0}, so there is no division by zero.
		int px = tx;
		int py = ty;
		int[] speeds = new int[2];
		int tempx = x - px;
		int tempy = y - py;
		int temp = tempx * tempx + tempy * tempy;
		if (temp > 0) {
			speeds[0] = (speed * tempx) / sqrt(temp);
			speeds[1] = (speed * tempy) / sqrt(temp);
		}
		return speeds;
	}

	/**
	 * Integer square root, built one result bit at a time: the start bit is a power of four, which
	 * gives floor(sqrt(m)) for m below 2^22. Trace for 25: bit 16 takes 16 (rest 9, result 16),
	 * bit 4 is skipped (result 8), bit 1 takes 9 (rest 0, result 5), returns 5.
	 */
	int sqrt(long m) {
		int i = 0;
		for (int shift1 = (int) (0x40000000L >> 10); shift1 != 0; shift1 >>= 2) {
			int i1 = i + shift1;
			i >>= 1;
			if (i1 <= m) {
				m -= i1;
				i += shift1;
			}
		}
		return i;
	}

	/**
	 * Pushes r1 horizontally away from r2; if r1 is within 15 px of the world edge on that side,
	 * r2 is moved the other way instead, so the pair still separates.
	 */
	void moveRole(GameRole r1, GameRole r2, int speed) {
		if (r1.x > r2.x) {
			if (r1.x >= logic.c.WorldX + logic.c.WorldW - 15) {
				r2.x -= speed;
			} else
				r1.x += speed;
		} else {
			if (r1.x <= logic.c.WorldX + 15) {
				r2.x += speed;
			} else
				r1.x -= speed;
		}
	}

	/**
	 * Roles with cease set ignore hit reactions; otherwise state 2 switches to action 3, any other
	 * state to action 2.
	 */
	void setHitBack(GameRole r) {
		if (r.cease == 0) {
			if (r.nonceState == 2)
				r.setAction((byte) 3, false, true);
			else
				r.setAction((byte) 2, false, true);
		}
	}

	/*****************************************
	 * 获得效果
	 * */
	void buildShow(int Exp, int x, int y, boolean isExp, byte ID, byte Q) {
		// Pickup text pool. Slot i stores i + 1 as its marker so that drawShown and showUpDate can
		// find the previous slot (marker - 2). [1] is the amount, [2] the rise, [3]/[4] the
		// position, [5] is 0 for experience and 1 for items, [6] the item id, [7] the colour
		// index. A full pool drops the text.
		for (int i = 0; i < getShow.length; i++) {
			if (getShow[i][0] == 0) {
				getShow[i][0] = i + 1;
				getShow[i][1] = Exp;
				getShow[i][2] = 0;
				getShow[i][3] = x;
				getShow[i][4] = y;
				getShow[i][5] = !isExp ? 1 : 0;
				if (!isExp) {
					getShow[i][6] = ID;
					getShow[i][7] = Q;
				} else {
					getShow[i][6] = 0;
				}
				break;
			}
		}
	}

	/*************************************************
	 * d对应显示文字
	 * */
	void drawShown(Camera c) {
		for (int i = 0; i < getShow.length; i++) {
			if (getShow[i][0] != 0) {
				if (getShow[i][6] > -1) {
					if (getShow[i][5] == 0) {
						// A text waits until the slot before it has risen more than 10 px, so a
						// burst of pickups appears one after another; slot 0 needs no wait. A
						// freed slot keeps its rise of 20, so it does not block the next one.
						if ((getShow[i][0] != 1 && getShow[getShow[i][0] - 2][2] > 10)
								|| getShow[i][0] == 1)
							c.drawDoubleString(
									"经验+" + getShow[i][1],
									logic.c.getX(getShow[i][3]),
									logic.c.getY(getShow[i][4]
											- getShow[i][2]), 33, 0xffffff,
									0x00ff00);
					} else {
						if ((getShow[i][0] != 1 && getShow[getShow[i][0] - 2][2] > 10)
								|| getShow[i][0] == 1) {
							// Item 18 also shows its amount; other items show only their name,
							// coloured by the quality index in [7].
							if (getShow[i][6] == 18) {

								c.drawDoubleString(
										logic.canvas.itemName[getShow[i][6]]
												+ "+" + getShow[i][1],
										logic.c.getX(getShow[i][3]),
										logic.c.getY(getShow[i][4]
												- getShow[i][2]), 33, 0xffffff,
										logic.canvas.c_color[getShow[i][7]]);
							} else {
								c.drawDoubleString(
										logic.canvas.itemName[getShow[i][6]],
										logic.c.getX(getShow[i][3]),
										logic.c.getY(getShow[i][4]
												- getShow[i][2]), 33, 0xffffff,
										logic.canvas.c_color[getShow[i][7]]);
							}
						}
					}
				} else {
					// A negative id in [6] shows the full bag message in red.
					if ((getShow[i][0] != 1 && getShow[getShow[i][0] - 2][2] > 10)
							|| getShow[i][0] == 1)
						c.drawDoubleString("背包已满",
								logic.c.getX(getShow[i][3]),
								logic.c.getY(getShow[i][4]
										- getShow[i][2]), 33, 0xffffff,
								0xff0000);
				}
			}
		}
	}

	/**
	 * Each visible text rises 2 px per tick until 20 px, then its slot is freed; texts still
	 * waiting behind an earlier slot do not rise.
	 */
	void showUpDate() {
		for (int i = 0; i < getShow.length; i++) {
			if (getShow[i][0] != 0) {
				if ((getShow[i][0] != 1 && getShow[getShow[i][0] - 2][2] > 10)
						|| getShow[i][0] == 1) {
					if (getShow[i][2] < 20) {
						getShow[i][2] += 2;
					} else {
						getShow[i][2] = 20;
						getShow[i][0] = 0;
					}
				}
			}
		}
	}

	// **********************************以下方法是升级系统****************************************/
	void getExp(short E, byte LEVEL) {
		// A player above the enemy's level loses 15% of the experience per level of difference: E
		// 100, player 12 against level 10 gives 100 - 30 = 70. If the penalty would leave nothing,
		// a level 99 player gains 0 and anyone else gets the full E.
		if (player.playerDynamicDatas[0] > LEVEL) {
			if (E - (player.playerDynamicDatas[0] - LEVEL) * 15 * E / 100 > 0) {
				player.playerDynamicDatas[1] += E
						- (player.playerDynamicDatas[0] - LEVEL) * 15 * E / 100;
				buildShow(E - (player.playerDynamicDatas[0] - LEVEL) * 15 * E
						/ 100, player.x, player.ct, true, (byte) 0,
						(byte) 0);
			} else if (player.playerDynamicDatas[0] == 99) {
				player.playerDynamicDatas[1] += 0;
				buildShow(0, player.x, player.ct, true, (byte) 0,
						(byte) 0);
			} else {
				player.playerDynamicDatas[1] += E;
				buildShow(E, player.x, player.ct, true, (byte) 0,
						(byte) 0);
			}
		} else {
			player.playerDynamicDatas[1] += E;
			buildShow(E, player.x, player.ct, true, (byte) 0, (byte) 0);
		}
		// Checks for a level-up after every gain, using the current level.
		levelUp(player.playerDynamicDatas[0]);
	}

	/**
	 * Experience needed to leave a level: 4L² + 7L + 52, so level 1 needs 63 and level 10 needs
	 * 522.
	 */
	int getLevelUpExp(int level) {
		return ((level * 4 * level + level * 7 + 52));
	}

	/**
	 * 。。。。。。人物强化动画类型
	 */
	void createUpgrade() {
		// Util returns parsed frame data through its fr field, so it is read right after each load
		// before another load replaces it.
		upImage = Util.createImages("/level", 1);
		upgradeModules = Util.getPlanarArray("/level/0.mou");
		Util.getThreeDimensionalArray("/level/0.frm");
		upgradeFrames = Util.fr;
	}

	void drawUpgrade() {
		if (upgrade) {
			drawArraryFrame(upImage, upgradeModules, upgradeFrames, player.x,
					player.cb, upgradeActions[upgradeIndex], true);
		}
	}

	/**
	 * Plays upgradeActions once, one frame per tick, then switches the effect off and rewinds it.
	 */
	void upgradeUpDate() {
		if (upgrade) {
			if (upgradeIndex < upgradeActions.length - 1) {
				upgradeIndex++;
			} else {
				upgrade = false;
				upgradeIndex = 0;
			}
		}
	}

	/**
	 * Spends the threshold, raises the level (held at 99), grants short invincibility and stat
	 * gains, then recurses while enough experience remains, so one large gain can give several
	 * levels. The threshold is capped at 32500.
	 */
	void levelUp(int index) {
		int Exps = getLevelUpExp(index);
		if (Exps >= 32500)
			Exps = 32500;
		if (player.playerDynamicDatas[1] >= Exps) {
			player.playerDynamicDatas[1] -= Exps;
			if (player.playerDynamicDatas[0] >= 99) {
				player.playerDynamicDatas[0] = 99;
			} else
				player.playerDynamicDatas[0]++;
			logic.goubitengxu();
			upgrade = true;
			player.setInvincibility(2);
			attributeUp(player.playerDynamicDatas[0]);
			/**
			 * 如果上一级经验足够是，一起升级
			 */
			Exps = player.playerDynamicDatas[0] * 4 * player.playerDynamicDatas[0]
					+ player.playerDynamicDatas[0] * 7 + 52;
			if (player.playerDynamicDatas[1] >= Exps)
				levelUp(player.playerDynamicDatas[0]);
		}
		// Achievement checks run on each call, and each one is given once because its logic flag
		// is saved when it fires.
		if (player.playerDynamicDatas[0] >= 10 && logic.cunshengji == 0) {
			logic.winChengjiu(0);
			logic.addjifen(1);
			logic.cunshengji = 1;
			logic.saveshengji();
		}
		if (player.playerDynamicDatas[0] == 99 && logic.cunshengji1 == 0) {
			logic.winChengjiu(21);
			logic.addjifen(1);
			logic.cunshengji1 = 1;
			logic.saveshengji1();
		}
	}

	/**
	 * Every level adds 10 to stat 0 and 5 to stat 1; stats 2 and 3 gain 6 on multiples of 10 and 2
	 * otherwise, and stat 4 gains 1 on multiples of 4. Level 20 gives +6, +6 and +1. Life is
	 * refilled after setBaseDatas recomputes the derived values.
	 */
	void attributeUp(int index_1) {
		if (index_1 % 10 == 0) {
			player.playerDatas[2] += 6;
			player.playerDatas[3] += 6;
		} else {
			player.playerDatas[2] += 2;
			player.playerDatas[3] += 2;
		}
		if (index_1 % 4 == 0)
			player.playerDatas[4]++;
		player.playerDatas[0] += 10;
		player.playerDatas[1] += 5;
		player.setBaseDatas();
		player.playerDynamicDatas[2] = player.life;
	}

	/***************************************************************************
	 * * 攻击&被攻击类型
	 **************************************************************************/
	void createWar() {
		// Ten war sprites at most; slots are built on first use in makeWar and share the images
		// and tables loaded here.
		war = new Sprite[10];
		warImage = Util.createImages("/war", 1);
		warModules = Util.getPlanarArray("/war/0.mou");
		// Util leaves the frame, attack and body box data in static fields; they are copied out
		// before Util.clear resets them.
		Util.getThreeDimensionalArray("/war/0.frm");
		warFrames = Util.fr;
		warAtt = Util.att;
		warBea = Util.bea;
		Util.clear();
	}

	void makeWar(int x, int y, int z) {
		// Uses the first slot not being drawn, building a Sprite if the slot is empty, and adds it
		// to roleVector; with all ten busy nothing is spawned.
		for (int i = 0; i < war.length; i++) {
			if (war[i] == null) {
				war[i] = new Sprite();
				war[i].setSprite(warImage, warModules, warFrames, warAtt, warBea);
			}
			if (!war[i].isDrawSprite) {
				war[i].isDrawSprite = true;
				war[i].x = x;
				war[i].y = y;
				war[i].z = z;
				war[i].frame = 0;
				war[i].id = 0;
				roleVector.addElement(war[i]);
				break;
			}
		}
	}

	void drawWar(Sprite war) {
		if (war != null && war.isDrawSprite)
			war.draw( logic.c);
	}

	/**
	 * Box test between the sprite's collision box, with its z depth, and the player's, after setC
	 * refreshes the sprite's box.
	 */
	private boolean warColl(int i) {
		boolean b = false;
		war[i].setC();
		if (Util.crashAble(war[i].cl,
				war[i].ct, war[i].cr,
				war[i].cb, war[i].z - war[i].cz,
				war[i].z + war[i].cz, player.cl,
				player.ct, player.cr, player.cb,
				player.z - player.cz, player.z + player.cz))
			b = true;
		return b;
	}

	/**
	 * War sprite states: 0 plays warActions[0] then rewinds loop for state 1; 1 moves 20 units per
	 * tick toward the player in the x/z plane until it touches the player; 2 sticks one z step in
	 * front of the player, plays warActions[2], then hides and leaves roleVector.
	 */
	void warUpDate() {
		for (int i = 0; i < war.length; i++) {
			if ((war[i] != null) && war[i].isDrawSprite) {
				if (war[i].id == 0) {
					if (war[i].loop < warActions[war[i].id].length) {
						war[i].frame = warActions[war[i].id][war[i].loop];
						war[i].loop++;
					} else {
						war[i].id = 1;
						war[i].loop = 0;
					}
				} else if (war[i].id == 1) {
					int[] speeds = tracerMove(20, player.x, player.z, war[i].x,
							war[i].z);
					war[i].x += speeds[0];
					war[i].z += speeds[1];
					if (warColl(i))
						war[i].id = 2;
				} else if (war[i].id == 2) {
					war[i].x = player.x;
					war[i].z = player.z + 1;
					if (war[i].loop < warActions[war[i].id].length) {
						war[i].frame = warActions[war[i].id][war[i].loop];
						war[i].loop++;
					} else {
						war[i].isDrawSprite = false;
						war[i].loop = 0;
						roleVector.removeElement(war[i]);
					}
				}
			}
		}
	}

	/***************************************************************************
	 * ****************************以下方法是变身系统*****************************************************
	 **************************************************************************/
	/**
	 * 攻击&被攻击结束
	 * 
	 * @param war
	 */
	void getWar(short war) {
		// Half of the war points are banked only after task 3; bodyUp then tests the cost of the
		// next body level.
		if (logic.nowTaskId > 3)
			player.playerDynamicDatas[4] += war >> 1;
		bodyUp((byte) (player.bodyIndex + 1));
	}

	/**
	 * 变身渐变特效描写
	 */
	void drawBodyUp() {
		// Drawn over the fade while upbody is 2 or 3; state 3 blacks the screen, adds the charge
		// effect from step 27 on, and draws the player's figure at the centre with the current
		// transformation frame.
		if (upbody != 0) {
			logic.canvas.gradualChange( );
			if (upbody == 2) {
				logic.canvas.g.setColor(0xffffff);
				logic.canvas.g.drawString("获得足够战魂，变身升级", 320, 170, 17);
			} else if (upbody == 3) {
				logic.canvas.g.setColor(0x000000);
				logic.canvas.g.fillRect(0, 0, WIDTH, HEIGHT);

				if (upbodyIndex >= 27) {
					logic.canvas.drawCharge();
				}
				logic.canvas.drawInterfaceItem(player.image, player.modules,
						player.frames, 320, 230, upbodyActions[upbodyIndex]);
			}
		}
	}

	/**
	 * Transformation states: 1 raises Alpha by 51 per tick (255 after 5 ticks) and applies a
	 * change to player id 0; 2 waits 10 ticks; 3 plays upbodyActions and at step 23 raises
	 * bodyIndex, refills stat 3 from dander and reloads weapon data and images; 4 fades Alpha back
	 * and returns to 0.
	 */
	void bodyUpDate() {
		if (upbody == 1) {
			if (logic.Alpha < 255) {
				logic.Alpha += 51;
			} else {
				upbody = 2;
				if (player.id == 0) {
					player.setChange((byte) 1);
				}
			}
		} else if (upbody == 2) {
			if (upbodyIndex < 10) {
				upbodyIndex++;
			} else {
				upbody = 3;
				upbodyIndex = 0;
				logic.Alpha = 0;
			}
		} else if (upbody == 3) {
			if (upbodyIndex < upbodyActions.length - 1) {
				if (upbodyIndex == 23) {
					player.bodyIndex++;
					player.playerDynamicDatas[3] = player.dander;
					player.setIndepend((byte) 1,
							player.getWeaponHit1(player.bodyIndex));
					player.setFigureImage();
				}
				upbodyIndex++;
			} else {
				upbody = 4;
				upbodyIndex = 0;
			}
		} else if (upbody == 4) {
			if (logic.Alpha > 0) {
				logic.Alpha -= 51;
			} else {
				if (logic.canvas.isBodyUp == true) {
					logic.canvas.isBodyUp = false;
				}
				upbody = 0;
			}
		}
	}

	/**
	 * Cost of body level n is n²(n+3)·100, capped at 32500: level 1 costs 400, 2 costs 2000, 3
	 * costs 5400. In a fight the animation applies the level at its step 23; elsewhere bodyIndex
	 * rises at once.
	 */
	void bodyUp(byte nums) {
		int Exps = getBodyUp(nums);
		if (Exps >= 32500)
			Exps = 32500;
		if (player.playerDynamicDatas[4] >= Exps) {
			player.playerDynamicDatas[4] -= Exps;
			if (logic.gameState == GAME_FIGHT) {
				upbody = 1;
				logic.Alpha = 0;
				upbodyIndex = 0;
			} else {
				player.bodyIndex++;
			}
		}
	}

	int getBodyUp(int index) {
		return index * index * (index + 3) * 100;
	}

	/**
	 * Spawns temp1 sprites of kind 11 at the role's x and z, at y 90.
	 */
	public void setLaser(GameRole r, int temp1) {
		for (int i = 0; i < temp1; i++) {
			r.performMakeSprite((byte) 11, r, r.x, 90, r.z);
		}
	}

	// ***************************************************************************

	/**
	 * 描绘镜头
	 */
	void cameraUpDate() {
		// The camera does not follow while an RPG event plays, unless isKey is set.
		if (!logic.event.isRPGEventPlaying || logic.canvas.isKey) {
			// In the city the camera is simply offset from the player by 320 and 180.
			if (logic.gameState == GAME_CITY) {
				logic.c.setCameraPosition(player.x - 320, player.z - 180);
			} else {
				// In fights the camera eases 15 px per tick so the player sits a third of the view
				// from the left when face is false and two thirds when true; it snaps to the
				// target once the step passes it. With a 640 px view the targets are 213 and 427.
				if (!player.face) { // 角色向左走时
					if (player.x > logic.c.CameraX
							+ (logic.c.CameraW / 3)) {
						logic.c.CameraX += 15;
						if (player.x <= logic.c.CameraX
								+ (logic.c.CameraW / 3)) {
							logic.c.CameraX = player.x
									- (logic.c.CameraW / 3);
						}
					} else {
						logic.c.CameraX -= 15;
						if (player.x >= logic.c.CameraX
								+ (logic.c.CameraW / 3)) {
							logic.c.CameraX = player.x
									- (logic.c.CameraW / 3);
						}
					}
				} else { // 角色向右走时
					if (player.x > logic.c.CameraX
							+ (logic.c.CameraW - (logic.c.CameraW / 3))) {
						logic.c.CameraX += 15;
						if (player.x <= logic.c.CameraX
								+ (logic.c.CameraW - (logic.c.CameraW / 3))) {
							logic.c.CameraX = player.x
									- (logic.c.CameraW - (logic.c.CameraW / 3));
						}
					} else {
						logic.c.CameraX -= 15;
						if (player.x >= logic.c.CameraX
								+ (logic.c.CameraW - (logic.c.CameraW / 3))) {
							logic.c.CameraX = player.x
									- (logic.c.CameraW - (logic.c.CameraW / 3));
						}
					}
				}
				/** ---------------------------------------------------------------- */
				if (player.z < logic.c.CameraY + 240) {
					logic.c.CameraY -= 10;
					if (player.z >= logic.c.CameraY + 240) {
						logic.c.CameraY = player.z - 240;
					}
				} else if (player.z > logic.c.CameraY + 240) {
					logic.c.CameraY += 10;
					if (player.z <= logic.c.CameraY + 240) {
						logic.c.CameraY = player.z - 240;
						if (logic.c.CameraY > 160) {
							logic.c.CameraY = 160;
						}
					}
				}
				logic.c.moveCamera(0, 0, logic.mapWidth, logic.mapHeight);
			}
		}
	}

	/***************************************************************************
	 * * 描绘主角
	 **************************************************************************/
	void roleUpDate() {
		// Player first, then each enemy, so enemies react to the player's new position in the same
		// tick.
		player.actorUpDate();
		player.performSpriteUpDate();
		player.setA();
		bumpUpDate(player);

		vergeUpDate(player, true);

		for (int i = 0; i < enemy.length; i++) {
			if (enemy[i] != null) {
				// When an enemy's current action has played out it takes the next step of its
				// attack sequence, or clears the sequence if there is none.
				if (enemy[i].loop >= enemy[i].action[enemy[i].nonceState].length) {
					if (enemy[i].sepuence[1] != -1) {
						ai.getNextAttack(enemy[i]);
					} else {
						enemy[i].sepuence[0] = -1;
					}
				}
				player.collisionEnemy(enemy[i]);
				player.perforCollision(enemy[i]);
				// The player's ice skill freezes enemy animation, while cooldowns, AI and
				// collisions keep running.
				if ( !(player.isSkillIce) ) {
					enemy[i].actorUpDate();
				}
				enemy[i].att_cdUpDate();
				if (enemy[i].spritebehavior != null)
					enemy[i].performSpriteUpDate();
				enemy[i].setA();
				bumpUpDate(enemy[i]);
				if (!enemy[i].isAhold) {
					ai.process(enemy[i]);
				}
				vergeUpDate(enemy[i], false);
				enemy[i].collisionPlayer(player);
				if (enemy[i].spritebehavior != null)
					enemy[i].perforCollision(player);
				enemy[i].dieJudge();
			}
		}

		player.invincibilityUpDate();
		player.danderUpDate();
		player.abnUpDate();
		player.wudiUpDate();
		player.dieJudge();
		player.twineUpDate();

		cameraUpDate();
		refurbishEnemy();
		connectUpDate();
		// Sorted by z after all movement so the draw order matches this tick's positions.
		logic.sortByZ(roleVector);

		logic.event.checkDoor(player);
	}

	// *******************************Verge_UpDate******************************//
	void vergeUpDate(GameRole r, boolean isPlayer) {
		// s_collideData is {x, z, width, depth}; the player is kept inside on both axes, enemies
		// only in depth, which lets them stand beyond the sides, as the spawns at x 700 or below 0
		// do.
		if (isPlayer) {
			if (r.x < logic.fight.s_collideData[0])
				r.x = logic.fight.s_collideData[0];
			else if (r.x > logic.fight.s_collideData[0]
					+ logic.fight.s_collideData[2])
				r.x = logic.fight.s_collideData[0]
						+ logic.fight.s_collideData[2];
			if (r.z < logic.fight.s_collideData[1])
				r.z = logic.fight.s_collideData[1];
			else if (r.z > logic.fight.s_collideData[1]
					+ logic.fight.s_collideData[3])
				r.z = logic.fight.s_collideData[1]
						+ logic.fight.s_collideData[3];
		} else {
			if (r.z < logic.fight.s_collideData[1])
				r.z = logic.fight.s_collideData[1];
			else if (r.z > logic.fight.s_collideData[1]
					+ logic.fight.s_collideData[3])
				r.z = logic.fight.s_collideData[1]
						+ logic.fight.s_collideData[3];
		}
	}

	// **********************************Draw->Effect**********************************************//
	void createBackEffect() {
		backEffect[0] = Util.createImage("/effect/back.png");
		backModules = Util.getPlanarArray("/effect/back.mou");
		Util.getThreeDimensionalArray("/effect/back.frm");
		backFrames = Util.fr;
		Util.clear();
	}

	void clearEffect() {
		// Removes the effects from both lists, since makeEffect may have put them in either one.
		for (int i = 0; i < effect.length; i++) {
			if (effect[i] != null) {
				roleVector.removeElement(effect[i]);
				logic.fight.gutVector.removeElement(effect[i]);
				effect[i] = null;
			}
		}
	}

	/**
	 * 300 effect slots. This loads the image sets for kinds 1, 2, 4 and 6 plus the background and
	 * dark images; kinds 0, 3 and 5 have their own loaders.
	 */
	void createEffect() {
		effect = new Effect[300];
		createEffect_1();
		createEffect_2();
		createEffect_4();
		createEffect_6();
		createBackEffect();
		darkImage = Util.createImages("/effect/6", 2);
	}

	/***************************************************************************
	 * 【玩家血量】
	 **************************************************************************/
	void createEffect_0() {
		effectImage[0] = new Image[1];
		effectImage[0][0] = Util.createImage("/effect/0/0.png");
		effectModules[0] = Util.getPlanarArray("/effect/0/0.mou");
		Util.getThreeDimensionalArray("/effect/0/0.frm");
		effectFrames[0] = Util.fr;
		Util.clear();

		/* 0.蓄力1 */
		/* 1.蓄力2 */
		/* 2.蓄力3 */

		effectActions[0] = new byte[][] { { 0, 1, 2, 3 }, { 4, 5, 6, 7 },
				{ 8, 9, 10, 11 } };
	}

	/**
	 * 【改变颜色】
	 * */
	void changeEffectImage(byte idx) {
		// Swaps only the first image of kind 1 for one of four files; any other idx leaves it
		// unchanged but still calls gameGC.
		switch (idx) {
		case 0:
			effectImage[1][0] = Util.createImage("/effect/1/0.png");
			break;
          case 1:
                  effectImage[1][0] = Util.createImage("/effect/1/0_0.png");
                  break;
          case 2:
                  effectImage[1][0] = Util.createImage("/effect/1/0_1.png");
                  break;
          case 3:
                  effectImage[1][0] = Util.createImage("/effect/1/0_2.png");
                  break;
		}
		Util.gameGC();
	}

	/***************************************************************************
	 * 【强化技能】
	 **************************************************************************/
	void createEffect_1() {
		effectImage[1] = new Image[3];
		effectImage[1] = Util.createImages("/effect/1", 3);
		effectModules[1] = Util.getPlanarArray("/effect/1/0.mou");
		Util.getThreeDimensionalArray("/effect/1/0.frm");
		effectFrames[1] = Util.fr;
		Util.clear();

		// One row per type for kind 1; setAttackingEffect uses type 0 for a normal hit and type 1
		// for the other case.
		effectActions[1] = new byte[][] { { 0, 0, 1, 2, 3, 4, 5 },
				{ 6, 7, 8, 9, 10, 11 } };
	}

	/**
	 * 【蓄力技能】
	 */
	void createEffect_2() {
		effectImage[2] = new Image[2];
		effectImage[2] = Util.createImages("/effect/2", 2);
		effectModules[2] = Util.getPlanarArray("/effect/2/0.mou");
		Util.getThreeDimensionalArray("/effect/2/0.frm");
		effectFrames[2] = Util.fr;
		Util.clear();

		effectActions[2] = new byte[][] { { 0, 1, 2, 3, 4 },
				{ 5, 6, 7, 8 }
		};
	}

	/**
	 * 【锁定攻击】
	 */
	void createEffect_3() {
		effectImage[3] = new Image[2];
		effectImage[3] = Util.createImages("/effect/3", 2);
		effectModules[3] = Util.getPlanarArray("/effect/3/0.mou");
		Util.getThreeDimensionalArray("/effect/3/0.frm");
		effectFrames[3] = Util.fr;
		Util.clear();

		effectActions[3] = new byte[][] { { 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 },
				{ 10, 11, 12 }, { 13, 14, 15, 16, 17, 18, 19, 20 },
				{ 21, 22, 23, 24, 25, 26, 27, 28 } };
	}

	/***************************************************************************
	 * 【烟尘效果】
	 **************************************************************************/
	void createEffect_4() {
		effectImage[4] = new Image[1];
		effectImage[4][0] = Util.createImage("/effect/4/0.png");
		effectModules[4] = Util.getPlanarArray("/effect/4/0.mou");
		Util.getThreeDimensionalArray("/effect/4/0.frm");
		effectFrames[4] = Util.fr;
		Util.clear();
		// Rows 0 to 2 are fall dust types chosen by the caller; row 3 is the move dust used by
		// setMoveDust, which is why its frames come after row 2's.
		effectActions[4] = new byte[][] { { 0, 1, 2, 3, 4 },
				{ 5, 6, 7, 8, 9 },
				{ 15, 16, 17, 18, 19 },
				{ 10, 11, 12, 13, 14 }
		};
	}

	/**
	 * 星星。。。眩晕
	 */
	void createEffect_5() {
		effectImage[5] = new Image[1];
		effectImage[5][0] = Util.createImage("/effect/5/0.png");
		effectModules[5] = Util.getPlanarArray("/effect/5/0.mou");
		Util.getThreeDimensionalArray("/effect/5/0.frm");
		effectFrames[5] = Util.fr;

		Util.clear();

		effectActions[5] = new byte[][] { { 3, 4, 5 },
				{ 0, 0, 1, 1, 2, 2, 1, 1 },
				{ 6, 7, 8, 9, 9, 9, 9, 9, 8, 7 }

		};
	}

	/**
	 * 【爆裂弹幕】
	 * */
	void createEffect_6() {
		effectImage[6] = new Image[1];
		effectImage[6][0] = Util.createImage("/effect/7/0.png");
		effectModules[6] = Util.getPlanarArray("/effect/7/0.mou");
		Util.getThreeDimensionalArray("/effect/7/0.frm");
		effectFrames[6] = Util.fr;
		Util.clear();
		effectActions[6] = new byte[][] { { 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 3,
				4, 5, 6, 7, 8, 9 } };
	}

	/***************************************************************************
	 * 【黑画面】
	 **************************************************************************/
	void drawDark() {
		if (isDark) {
			// The same image is drawn in all four corners with different transforms and anchors,
			// mirroring it for each side.
			logic.canvas.tg.drawImage(darkImage[0], 0, 0, 0, 20);
			logic.canvas.tg.drawImage(darkImage[0], WIDTH, 0, 2, 24);
			logic.canvas.tg.drawImage(darkImage[0], 0, HEIGHT, 1, 36);
			logic.canvas.tg.drawImage(darkImage[0], WIDTH, HEIGHT, 3, 40);

		}
	}

	/***************************************************************************
	 * 【警报】
	 **************************************************************************/
	void drawAlarm() {
		logic.canvas.tg.drawImage(darkImage[1], 0, 0, 0, 20);
		logic.canvas.tg.drawImage(darkImage[1], WIDTH, 0, 2, 24);
	}

	/**
	 * 产生效果动画
	 * 
	 * @param kind
	 * @param type
	 * @param x
	 * @param y
	 * @param z
	 * @param face
	 */
	void makeEffect(int kind, int type, int x, int y, int z, boolean face) {
		// Takes the first empty slot; when all 300 are used the effect is dropped.
		for (int i = 0; i < effect.length; i++) {
			if (effect[i] == null) {
				effect[i] = new Effect();
				effect[i].kind = (byte) kind;
				effect[i].type = (byte) type;
				effect[i].x = x;
				effect[i].y = y;
				effect[i].z = z;
				effect[i].face = face;
				effect[i].effectLoop = 0;

				// Kind 5 and kind 3 except type 1 loop until removed from outside; the rest end
				// after one play.
				if ((effect[i].kind == 3 && effect[i].type != 1)
						|| effect[i].kind == 5)
					effect[i].cyc = true;
				else
					effect[i].cyc = false;
				// During an event the effect goes to the fight's gut list instead of roleVector.
				if (logic.event.isEventPlaying)
					logic.fight.gutVector.addElement(effect[i]);
				else
					roleVector.addElement(effect[i]);
				break;
			}
		}
	}

	/**
     * 攻击效果
     * 
     * @param r
     * @param att
     * @param x
     * @param y
     * @param z
     */
	void setAttackEffect(GameRole r, int att, int x, int y, int z) {
		byte b = r.attribute;
	}

	/**
	 * 战斗命中效果
	 * 
	 * @param r
	 * @param r_A
	 * @param index
	 */
	void setAttackingEffect(GameRole r, GameRole r_A, int index) {
		// Hit point: the overlap of the attacker's attack box (al, ar, at, ab) with the target's
		// collision box. Index 0 places the spark at a random point in that overlap; other indexes
		// place type 1 at the target's right edge, half way up.
		int cl, cr, ct, cb;
		if (r.al > r_A.cl)
			cl = r.al;
		else
			cl = r_A.cl;
		if (r.ar < r_A.cr)
			cr = r.ar;
		else
			cr = r_A.cr;
		if (r.at > r_A.ct)
			ct = r.at;
		else
			ct = r_A.ct;
		if (r.ab < r_A.cb)
			cb = r.ab;
		else
			cb = r_A.cb;
		if (index == 0)
			makeEffect(1, index, Util.getARandomInt(cl, cr), Util
					.getARandomInt(ct, cb), r_A.z + 1, r.face);
		else
			makeEffect(1, 1, r_A.cr, r_A.cb - ((r_A.cb - r_A.ct) >> 1),
					r_A.z + 1, r_A.face);
	}

	/**
	 * 
	 * @param r
	 * @param index
	 * @param x
	 * @param y
	 * @param z
	 */
	void setAttackedEffect(GameRole r, int index, int x, int y, int z) {
		makeEffect(2, index, x, y, z, r.face);
	}

	void setAssistantEffect(GameRole r, int index, int x, int y, int z) {
		makeEffect(3, index, x, y, z, r.face);
	}

	void setChangeEffect(GamePlayer r, int x, int y, int z) {
		r.setInvincibility(1);
		makeEffect(6, 0, x, y, z, r.face);
	}

	/**
	 * Dust uses the role's z as its draw y and sits one z step behind the role.
	 */
	void setFallDust(GameRole r, int index) {
		makeEffect(4, index, r.x, r.z, r.z - 1, r.face);
	}

	void setMoveDust(GameRole r) {
		// Move dust starts at the trailing edge chosen by face and is drawn one z step in front.
		int cl = r.face ? r.cl : r.cr;
		int ct = r.y;
		makeEffect(4, 3, cl, ct + r.z, r.z + 1, r.face);
	}

	void effectUpDate() {
		for (int i = 0; i < effect.length; i++) {
			if (effect[i] != null) {
				// Effects advance one frame per tick; kinds 5 and 6 follow the player, and kind 6
				// applies the player's pending size change when it reaches frame step 13.
				if (effect[i].effectLoop < effectActions[effect[i].kind][effect[i].type].length - 1) {
					if ((effect[i].kind == 6) || (effect[i].kind == 5)) {
						effect[i].x = player.x;
						effect[i].y = player.z;
						effect[i].z = player.z + 1;
						if (effect[i].kind == 6 && effect[i].effectLoop == 13) {
							player.setChange(player.changeSize);
						}
					}
					effect[i].effectLoop++;
				} else if (effect[i].cyc)
					effect[i].effectLoop = 0;
				else {
					// A finished one-shot effect leaves both lists and frees its slot.
					roleVector.removeElement(effect[i]);
					logic.fight.gutVector.removeElement(effect[i]);
					effect[i] = null;
				}
			}
		}
	}

	/**
	 * 效果动画绘制
	 * 
	 * @param e
	 */
	void drawEffect(Effect e) {
		if (e != null)
			drawArraryFrame(effectImage[e.kind], effectModules[e.kind],
					effectFrames[e.kind], e.x, e.y,
					effectActions[e.kind][e.type][e.effectLoop], e.face);
	}

	/**
	 * 物品动画绘制
	 * 
	 * @param item
	 */
	void drawItem(GameItem item) {
		if (item.isBeing) {
			// Items with an id below 18 first draw an extra frame (48 + attribute) beneath the
			// item's own frame.
			if (item.itemID < 18)// 礼包
				drawArraryFrame(logic.itemImage, logic.itemModules,
						logic.itemFrames, item.x, item.y + item.z,
						item.attribute + 48, true);
			drawArraryFrame(logic.itemImage, logic.itemModules,
					logic.itemFrames, item.x, item.y + item.z, item.itemID, true);
		}
	}

	/**
	 * 通用动画绘制
	 * 
	 * @param image
	 * @param modules
	 * @param frames
	 * @param x
	 * @param y
	 * @param angle
	 * @param b
	 *            是否不镜像
	 */
	void drawArraryFrame(Image[] image, short[] modules, short[][] frames,
			int x, int y, int angle, boolean b) {
		// frames[angle] is a flat list of 4-value parts: module index, a value passed through to
		// the draw, x offset and y offset. Each module takes 5 values, starting with an image
		// index. When b is false the x offsets are subtracted to mirror the frame around x.
		if (b) {
			for (int j = 0; j < frames[angle].length >> 2; j++) {
				logic.canvas.tg.drawRegionInCamera(image[modules[frames[angle][(j << 2)] * 5]],
						modules[frames[angle][(j << 2)] * 5 + 1],
						modules[frames[angle][(j << 2)] * 5 + 2],
						modules[frames[angle][(j << 2)] * 5 + 3],
						modules[frames[angle][(j << 2)] * 5 + 4],
						frames[angle][(j << 2) + 1], frames[angle][(j << 2) + 2]
								+ x, frames[angle][(j << 2) + 3] + y);
			}
		} else {
			for (int j = 0; j < frames[angle].length >> 2; j++) {
				logic.canvas.tg.drawRegionInCameraMirror(image[modules[frames[angle][(j << 2)] * 5]],
						modules[frames[angle][(j << 2)] * 5 + 1],
						modules[frames[angle][(j << 2)] * 5 + 2],
						modules[frames[angle][(j << 2)] * 5 + 3],
						modules[frames[angle][(j << 2)] * 5 + 4],
						frames[angle][(j << 2) + 1], x
								- frames[angle][(j << 2) + 2],
						frames[angle][(j << 2) + 3] + y);
			}
		}
	}

	void drawArraryFrame1(Image[] image, short[] modules, short[][] frames,
			int x, int y, int angle, boolean b) {
		// Same walk as drawArraryFrame, but the unmirrored path draws through drawRegionInCamera1.
		if (b) {
			for (int j = 0; j < frames[angle].length >> 2; j++) {
				logic.canvas.tg.drawRegionInCamera1(image[modules[frames[angle][(j << 2)] * 5]],
						modules[frames[angle][(j << 2)] * 5 + 1],
						modules[frames[angle][(j << 2)] * 5 + 2],
						modules[frames[angle][(j << 2)] * 5 + 3],
						modules[frames[angle][(j << 2)] * 5 + 4],
						frames[angle][(j << 2) + 1], frames[angle][(j << 2) + 2]
								+ x, frames[angle][(j << 2) + 3] + y);
			}
		} else {
			for (int j = 0; j < frames[angle].length >> 2; j++) {
				logic.canvas.tg.drawRegionInCameraMirror(image[modules[frames[angle][(j << 2)] * 5]],
						modules[frames[angle][(j << 2)] * 5 + 1],
						modules[frames[angle][(j << 2)] * 5 + 2],
						modules[frames[angle][(j << 2)] * 5 + 3],
						modules[frames[angle][(j << 2)] * 5 + 4],
						frames[angle][(j << 2) + 1], x
								- frames[angle][(j << 2) + 2],
						frames[angle][(j << 2) + 3] + y);
			}
		}
	}

	short[][][] roleFrames;
	short[][] roleAtt;
	short[][] roleBea;
	short[][] roleModules;

	/***************************************************************************
	 * 【怪物】
	 **************************************************************************/
	void createRole() {
		// Actor folders 0 to 13 hold the enemy animation tables indexed by enemy id; 15 and 16
		// hold the NPC and skill sets.
		roleModules=new short[14][];
		roleAtt=new short[14][];
		roleBea=new short[14][];
		roleFrames=new short[14][][];
        for(int i=0;i<roleModules.length;i++){
                roleModules[i] = Util.getPlanarArray("/actor/"+i+"/0.mou");
                Util.getThreeDimensionalArray("/actor/"+i+"/0.frm");
                roleAtt[i]=Util.att;
                roleBea[i]=Util.bea;
                roleFrames[i] = Util.fr;
                Util.clear();
        }
		npcImage = Util.createImages("/actor/15", 4);
		npcModules = Util.getPlanarArray("/actor/15/0.mou");
		Util.getThreeDimensionalArray("/actor/15/0.frm");
		npcAtt = Util.att;
		npcBea = Util.bea;
		npcFrames = Util.fr;
		Util.clear();
		skillImage = Util.createImages("/actor/16", 2);
		skillModules = Util.getPlanarArray("/actor/16/0.mou");
		Util.getThreeDimensionalArray("/actor/16/0.frm");
		skillAtt = Util.att;
		skillBea = Util.bea;
		skillFrames = Util.fr;
		Util.clear();

	}

	/**
	 * 释放怪物
	 */
	void freeEnemy() {
		if (enemyImage != null) {
			for (int i = 0; i < enemyImage.length; i++) {
				enemyImage[i] = null;
			}
			enemyImage = null;
		}
		clearEnemy();
	}

	/**
	 * 清空怪物
	 */
	public void clearEnemy() {
		// Enemies with a sprite behaviour cancel it first, then all leave roleVector; the boss
		// index is reset as well.
		if (enemy != null) {
			for (int i = 0; i < enemy.length; i++) {
				if (enemy[i].spritebehavior != null)
					enemy[i].performCancelOff();
				roleVector.removeElement(enemy[i]);
			}
			enemy = null;
			bossPlace = -1;
			Util.gameGC();
		}
	}

	void setEnemyDatas() {
		// Picks the stat table by the fight's difficulty level and the spawn tables by fightID;
		// createEnemyImage calls this first.
		enemyInfo = enemyInfos[sceneDiff[logic.fightID]];
		arisenEnemy = arisenEnemyInfo[logic.fightID];
	}

	/**
	 * 创建怪物图片
	 */
	void createEnemyImage() {
		setEnemyDatas();
		enemyType = fightEnemyType[logic.fightID];
		enemyImage = new Image[enemyType.length][];
		for (int i = 0; i < enemyImage.length; i++) {
			// Each entry gets i_nums[type] image slots, which the sharing cases below fill in part
			// or in whole.
			enemyImage[i] = new Image[i_nums[enemyType[i]]];
			int j;
			// A type 3 listed after a type 8 loads two images and reuses type 8's last image
			// instead of loading its own third.
			for (j = 0; j < i; j++) {
				if (enemyType[i] == 3 && enemyType[j] == 8) {
					enemyImage[i][0] = Util.createImage("/actor/3/0.png");
					enemyImage[i][1] = Util.createImage("/actor/3/1.png");
					enemyImage[i][2] = enemyImage[j][i_nums[enemyType[j]] - 1];
					break;
				}
			}
			// Type 14 is a recoloured type 5 sheet and shares type 5's second image when a type 5
			// comes earlier; without one, type 14 loads type 5's files and type 15 loads the
			// recoloured type 6 set.
			if (enemyType[i] == 14 || enemyType[i] == 15) {
				for (j = 0; j < i; j++) {
					if (enemyType[i] == 14 && enemyType[j] == 5) {
						enemyImage[i][0] = Util.changeColor("/actor/5/0.png",
								"/actor/5/0.date", 16144, 305, (byte) 0);
						enemyImage[i][1] = enemyImage[j][1];
						break;
					}
				}
				if (enemyImage[i][0] == null) {
					if (enemyType[i] == 14) {
						enemyImage[i][0] = Util.changeColor("/actor/5/0.png",
								"/actor/5/0.date", 16144, 305, (byte) 0);
						enemyImage[i][1] = Util.createImage("/actor/5/1.png");
					} else {
						enemyImage[i][0] = Util.changeColor("/actor/6/0.png",
								"/actor/6/0.date", 15132, 776, (byte) 0);
						enemyImage[i][1] = Util.createImage("/actor/6/1.png");
						enemyImage[i][2] = Util.createImage("/actor/6/2.png");
						enemyImage[i][3] = Util.createImage("/actor/6/3.png");
					}
				}
			} else if (enemyType[i] == 3 || enemyType[i] == 8) {
				// Types 3 and 8 load their own files only when the last slot is still empty, which
				// skips a type 3 already filled by the sharing above.
				if (enemyImage[i][i_nums[enemyType[i]] - 1] == null) {
					if (enemyType[i] == 3) {
						enemyImage[i][0] = Util.createImage("/actor/3/0.png");
						enemyImage[i][1] = Util.createImage("/actor/3/1.png");
						enemyImage[i][2] = Util.createImage("/actor/14/10.png");
					} else {
						enemyImage[i][0] = Util.createImage("/actor/8/0.png");
						enemyImage[i][1] = Util.createImage("/actor/8/1.png");
						enemyImage[i][2] = Util.createImage("/actor/8/2.png");
						enemyImage[i][3] = Util.createImage("/actor/14/10.png");
					}
				}
			} else
				enemyImage[i] = Util.createImages("/actor/" + enemyType[i],
						i_nums[enemyType[i]]);
		}
	}

	/**
	 * 制造怪物
	 * 
	 * @param pic
	 *            关卡场景
	 */
	public void makeEnemy(byte pic) {
		// On first call for the fight the array is sized by adding the counts of all spawn rows,
		// minus 4 when r_show is off, and tmp collects each slot's stat row index.
		byte[] tmp = new byte[1];
		int tempEnemy;
		if (enemy == null) {
			tempEnemy = 0;
			for (int i = 0; i < arisenEnemy[pic].length; i++)
				tempEnemy += arisenEnemy[pic][i][2];
			if (!r_show)
				tempEnemy -= 4;
			enemy = new GameEnemy[tempEnemy];
			tmp = new byte[enemy.length];
			int k = 0;
			for (int i = 0; i < arisenEnemy[pic].length; i++) {
				tempEnemy = arisenEnemy[pic][i][2];
				while (tempEnemy > 0) {
					if (arisenEnemy[pic][i].length < 4)
						tmp[k] = arisenEnemy[pic][i][0];
					else if (r_show)
						tmp[k] = arisenEnemy[pic][i][0];
					else
						tempEnemy -= 4;
					tempEnemy--;
					k++;
				}
			}
		}
		// Only empty slots are filled, since makeMiniEnemy fills the slots after a small enemy
		// itself.
		for (int i = 0; i < enemy.length; i++) {
			if (enemy[i] == null) {
				enemy[i] = new GameEnemy(logic);
				enemy[i].id = (byte) enemyInfo[tmp[i]][0];
				enemy[i].shape = (byte) enemyInfo[tmp[i]][1];
				enemy[i].attribute = (byte) enemyInfo[tmp[i]][2];
				imbarkEnmey(i);
			}
		}
	}

    /***************************************************************************
	 * * 刷新怪物
	 **************************************************************************/
	private void refurbishEnemy() {
		// Enemies marked for respawn come back with full life and re-enter roleVector, but only
		// after task 3.
		for (int i = 0; i < enemy.length; i++) {
			if (enemy[i].isRefurbish && logic.nowTaskId > 3) {
				enemy[i].isRefurbish = false;
				enemy[i].nonceLife = enemy[i].life;
				enemy[i].isDrawSprite = true;
				enemy[i].index = (byte) i;
				enemy[i].isItemFall = false;
				if (enemy[i].id == 9)
					enemy[i].cease = 2;
				enemy[i].setAction((byte) 0, false, false);

				roleVector.addElement(enemy[i]);
			}
		}
	}

	/***************************************************************************
	 * * 数据装填
	 **************************************************************************/
	private void imbarkEnmey(int i) {
		// ******************************************根据敌人ID得到ANI******************************************//
		for (int k = 0; k < enemyType.length; k++) {
			// Ids 14 and 15 reuse the animation data of ids 5 and 6 (id - 9) and the ability rows
			// of ids 3 and 4 (id - 11); other ids use their own data and ability row id - 2.
			if (enemy[i].id == enemyType[k]) {
				if (enemy[i].id != 14 && enemy[i].id != 15) {
					enemy[i].setSprite(enemyImage[k], roleModules[enemy[i].id],
							roleFrames[enemy[i].id], roleAtt[enemy[i].id],
							roleBea[enemy[i].id]);
					enemy[i].setActionData(Actions[enemy[i].id]);
					enemy[i].setNextActionData(NextActions[enemy[i].id]);
					enemy[i].setAbilitys(abilitys[enemy[i].id - 2]);
				} else {
					enemy[i].setSprite(enemyImage[k], roleModules[enemy[i].id - 9],
							roleFrames[enemy[i].id - 9], roleAtt[enemy[i].id - 9],
							roleBea[enemy[i].id - 9]);
					enemy[i].setActionData(Actions[enemy[i].id - 9]);
					enemy[i].setNextActionData(NextActions[enemy[i].id - 9]);
					enemy[i].setAbilitys(abilitys[enemy[i].id - 11]);
				}
				enemy[i].setAction((byte) 0, false, false);
			}
		}
		// ******************************************根据敌人ID,属性，得到怪物数值******************************************//
		for (int k = 0; k < enemyInfo.length; k++) {
			// Stats come from the row matching both id and attribute; ids 12 and 13 are spawned as
			// groups through makeMiniEnemy.
			if (enemy[i].id == enemyInfo[k][0]
					&& enemy[i].attribute == enemyInfo[k][2]) {
				if (enemy[i].id != 12 && enemy[i].id != 13) {
					setEnemyBasDatase(i, k);
					if (enemy[i].id == 9 || enemy[i].id == 11
							|| enemy[i].id == 6 || enemy[i].id == 15
							|| enemy[i].id == 4)
						enemy[i].cease = 2;
					if (enemyInfo[k][11] > 0) {
						enemy[i].setSpriteBehavior(new OffensiveSprite());
						enemy[i].performSetSprite((byte) enemyInfo[k][11],
								enemy[i].image, enemy[i].modules,
								enemy[i].frames, enemy[i].att_b,
								enemy[i].bea_b);
					}
					if (enemy[i].id < 7)
						enemy[i].setRewriteBehavior(new RewriteEnemy());
                      // Ids 6 and 15 enter from x 700 facing one way, or from x 30 the other way
                      // in fight 16; others start at a random x from 170 to 560. All get a random
                      // depth from 182 to 332.
                      if(enemy[i].id == 6 || enemy[i].id == 15) {
                              enemy[i].setPosition(700, 0,
                                              Util.getARandomInt(182, 332));
                              enemy[i].face = true;
                              if(logic.fightID==16){
                                      enemy[i].setPosition(30, 0, Util.getARandomInt(182, 332));
                                      enemy[i].face=false;
                              }
                      } else
											enemy[i].setPosition(Util.getARandomInt(170, 560),
													0,
													Util.getARandomInt(182, 332));
					// Ids 2 to 6 and above 13 count as bosses, and the last one placed sets
					// bossPlace.
					if ((enemy[i].id > 1) && (enemy[i].id < 7)
							|| enemy[i].id > 13) {
						bossPlace = enemy[i].index;
					}
					roleVector.addElement(enemy[i]);
				} else
					makeMiniEnemy(i, k);
			}
		}
	}

	// ********************小***************怪**********************//
	private int makeMiniEnemy(int i, int k) {
		// Builds a group of four in slots i to i+3 with one shared depth and facing. Slots after
		// the first copy the previous slot's image and the first slot's id, shape and attribute.
		// Since i and j rise together, each slot gets the stats, and x is offset 50 per member: 0,
		// -50, -100, -150 when face is false, 960, 910, 860, 810 otherwise. Returns the slot after
		// the group.
		short tempZ = (short) Util.getARandomInt(182, 332);
		byte tempFace = (byte) Util
				.getARandomInt(2);
		int tempI = i;
		for (int j = i; j < tempI + 4; j++) {
			if (enemy[j] == null) {
				enemy[j] = new GameEnemy(logic);
				enemy[j].id = enemy[tempI].id;
				enemy[j].shape = enemy[tempI].shape;
				enemy[j].attribute = enemy[tempI].attribute;
				enemy[j].setSprite(enemy[j - 1].image, roleModules[enemy[j].id],
						roleFrames[enemy[j].id], roleAtt[enemy[j].id],
						roleBea[enemy[j].id]);
				enemy[j].setActionData(Actions[enemy[j].id]);
				enemy[j].setNextActionData(NextActions[enemy[j].id]);
				enemy[j].setAbilitys(abilitys[enemy[j].id - 2]);
			}
			setEnemyBasDatase(i, k);
			enemy[j].setAction((byte) 12, true, true);
			enemy[j].face = tempFace < 1 ? true : false;
			enemy[j].cease = 2;
			enemy[j].setPosition(!enemy[j].face ? -(i - tempI) * 50
					: 960 - (i - tempI) * 50, 0, tempZ);
			roleVector.addElement(enemy[j]);
			i++;
		}
		return i;
	}

	// ********************敌人各种参数的数据装填（需要保存的）**********************//
	private void setEnemyBasDatase(int i, int k) {
		// Copies stat columns 3 to 10 and resets the live state, so the same call also serves for
		// a fresh spawn.
		enemy[i].att = enemyInfo[k][3];
		enemy[i].def = enemyInfo[k][4];
		enemy[i].agi = enemyInfo[k][5];
		enemy[i].life = enemyInfo[k][6];
		enemy[i].exp = enemyInfo[k][7];
		enemy[i].war = enemyInfo[k][8];
		enemy[i].refurbishTime = enemyInfo[k][9];
		enemy[i].level = (byte) enemyInfo[k][10];
		enemy[i].isRefurbish = false;
		enemy[i].nonceLife = enemy[i].life;
		enemy[i].isDrawSprite = true;
		enemy[i].index = (byte) i;
		enemy[i].isItemFall = false;
		enemy[i].setAI();
	}

	/**
     * 绘制残影
	 */
		void drawPhiz() {
				for (int i = 0; i < phiz.length; i++) {
						if (phiz[i][0] == 1)
								drawArraryFrame(phizImage, phizModules, phizFrames,
												phiz[i][3], phiz[i][4], phiz[i][1], true);
				}
	}

	/**
	 * 产生残影，请视作为直接画在场景上而非人物身上
	 * 
	 * @param index
	 *            残影类型
	 * @param cycle
	 *            为-1时是循环残影（需要从外部手动删除的残影）
	 * @param x
	 * @param y
	 */
	void makePhiz(int index, int cycle, int x, int y) {
		// Takes the first free afterimage slot with age 0; when all five are busy, nothing is
		// added.
		for (int i = 0; i < phiz.length; i++) {
			if (phiz[i][0] == 0) {
				phiz[i][0] = 1;
				phiz[i][1] = index;
				phiz[i][2] = cycle;
				phiz[i][3] = x;
				phiz[i][4] = y;
				phiz[i][5] = 0;
				break;
			}
		}
	}

	/**
	 * 释放所有循环残影
	 */
	void freeCycPhiz() {
		for (int i = 0; i < phiz.length; i++) {
			if (phiz[i][0] != 0 && phiz[i][2] == -1)
				phiz[i][0] = 0;
		}
	}

	/**
	 * Non-looping afterimages live 10 ticks and drift up by age % 3 during the first 5 (0+1+2+0+1
	 * = 4 px); looping ones restart their age. When a non-looping one ends, the canvas phiz flag
	 * is cleared.
	 */
	void phizUpDate() {
		for (int i = 0; i < phiz.length; i++) {
			if (phiz[i][0] == 1) {
				if (phiz[i][5] < 10) {
					if (phiz[i][2] != -1) {
						if (phiz[i][5] < 5)
							phiz[i][4] -= phiz[i][5] % 3;
					}
					phiz[i][5]++;
				} else if (phiz[i][2] == -1)
					phiz[i][5] = 0;
				else {
					phiz[i][0] = 0;
					if (logic.canvas.isPhiz)
						logic.canvas.isPhiz = false;
				}
			}
		}
	}

	void freePhiz() {
		if (phizImage != null) {
			phizImage = null;
			phizModules = null;
			phizFrames = null;
			Util.clear();
		}
	}

	void createPhiz() {
		phiz = new int[5][6];
		phizImage = Util.createImages("/phiz", 1);
		phizModules = Util.getPlanarArray("/phiz/0.mou");
		Util.getThreeDimensionalArray("/phiz/0.frm");
		phizFrames = Util.fr;
		Util.clear();
	}

	void roleStandDir(GameRole t) {
		// Directions 0 and 1 each have their own standing action; 2 and 3 share action 2 and
		// differ only in face.
		switch (t.dir) {
		case 0:
			t.setAction((byte) 0, false, true);
			break;
		case 1:
			t.setAction((byte) 1, false, true);
			break;
		case 2:
			t.face = true;
			t.setAction((byte) 2, false, true);
			break;
		case 3:
			t.face = false;
			t.setAction((byte) 2, false, true);
			break;
		default:
			break;
		}
	}

	void roleMoveDir(GameRole t) {
		// Walking uses actions 4 and 5 for directions 0 and 1 and action 6 for 2 and 3; the action
		// is not forced, unlike standing.
		switch (t.dir) {
		case 0:
			t.setAction((byte) 4, false, false);
			break;
		case 1:
			t.setAction((byte) 5, false, false);
			break;
		case 2:
			t.face = true;
			t.setAction((byte) 6, false, false);
			break;
		case 3:
			t.face = false;
			t.setAction((byte) 6, false, false);
			break;
		default:
			break;
		}
	}

	public void drawShadow(Camera c, int x, int y, int z, int cr, int cl) {
		c.tg.g.setColor(0);
		// Half width is half the collision width plus y/6 plus 5, at least 5: a 40 px wide role at
		// y 0 gets 25, an ellipse 50 px wide and 10 px high centred 6 units above its z; a
		// negative y makes it smaller.
		int halfWidth = Math.abs(cr - cl) / 2 + y / 6 + 5;
		if (halfWidth < 5)
			halfWidth = 5;
		c.tg.g.fillArc(c.getX(x - halfWidth), c.getY(z - 6), halfWidth * 2, 10, 0, 360);
	}

}
