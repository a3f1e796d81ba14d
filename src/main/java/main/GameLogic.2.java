package main;

import cwa.zy.superPaySdk.SuperToolCallbackInterface;

import javax.microedition.lcdui.Image;
import tool.Control;
import tool.RDS;
import tool.Sound;
import tool.Util;
import tool.Vector;

public class GameLogic implements GameData, SuperToolCallbackInterface {
	//界面模型数据;
	short[] module_UI;
	//界面帧数组;
	short[][] frames_UI;
	//界面图片数组;
	Image[] image_UI;
	//播放箭头;
	Image arrowImage;
	//图片寄存栈;
	RDS uiRds;
	
	//攻击值界面图片数组;
	Image[] damageImage;
	//格档界面图片数组;
	Image[] hitImage;
	
	//跑动标题;
	Image[] xingzouImage;
	short[] rpgModules;
	short[][] rpgFrames;
	byte[][] rpgActions;
	//标题图片数组;
	Image[] rpgImage;
	
	//菜单界面图片数组;
	Image[] menuImage;
	short[] menuModules;
	short[][] menuFrames;
	byte[] menuActions;
	//菜单是否在移动;
	boolean menuMoveing;
	Image[] fightImage;
	//中心图片;
	Image centerImage;
	//排行榜;
	Image paihangImage;
	//成就;
	Image chengjiuImage;
	
	//方向图片数组;
	Image[] fangxiang;
	short[] fangxiangModules;
	short[][] fangxiangFrames;
	
	//对话界面图片数组;
	Image[] duihuaImage;
	short[] duihuaModules;
	short[][] duihuaFrames;
	byte[][] duihuaActions;
	//播放游戏动画时的人物状态图片数组;
	Image[] stateImage;
	//游戏开始动画图片数组;
	Image[] introImage;
	short[] introModules;
	short[][] introFrames;
	byte[] introActions;
	GameCity city;
	//游戏当前运行状态;
	byte gameState = 3;
	GameFightScene fight;
	boolean isFight;
	//游戏事件;
	GameEvent event;
	//播放声音;
	Sound sound = new Sound();
	//菜单类型;
	byte[][] menuType;
	//游戏当前菜单;
	byte menuIndex;
	//用于游戏类型的选择,0：新游戏;1:继续游戏;
	byte playOn;
	//是否选择是否存档/读档;
	boolean newGameCue;
	//读取类型;
	byte loadIndex;
	//普通攻击健状态是否是帧控制状态;
	boolean frameCue;
	//帧控制类型;
	byte frameMode;
	//左右功能键可选择项索引;
	byte lSoftIndex;
	int rSoftIndex;
	//当前任务;
	byte nowTaskId;
	//任务信息;
	byte missionType, missionID, missionCityID;
	//任务能否被放弃;
	boolean abnegateMission;
	//是否开始领取任务;
	boolean isMission;
	//是否开始播放过场动画;
	boolean isGradual;
	//是否可以存档;
	private boolean isSave;
	//存档选项是否选定;
	boolean isSaving;
	//保存装备类型;
	byte furnishmentType;
	//保存用户选定的装备;
	boolean furnishmentMode;
	//装备界面选中项;
	byte furnishmentIndex;
	//存档/读档Id;
	byte setIndex;
	//是否进行了选择
	boolean choiceCue;
	//状态界面选中的页;
	byte selectedTab;
	boolean dispose, disposeSell, identify;
	byte scrollSpace;
	boolean isTrade, isAppraise, isDispart;
	byte smsNote;

	
	//游戏物品容器;
	Vector itemVector = new Vector(20);
	//装备栏装备容器;
	Vector singleVector = new Vector(48);
	//所有保存的游戏数据;
	RDS rds;
	//左右键要屏蔽的键;
	byte[][] cueKeyAction;
	int cursor;
	byte cursor_index, icon_index, row, line;
	GameCanvas canvas;
	GameSpriteManager manager;

	/**
	 * 初始化游戏界面资源;
	 */
	private void initUI() {
		module_UI = Util.getPlanarArray("/interface/0.mou");
		// The frame table comes back through the shared Util.fr, so it must be read right after
		// each .frm load, before the next load replaces it.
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
		// Undoes the last highlight: pops the slot that setUIImage pushed and writes the given
		// value back into that slot's first entry. An empty stack (Top == -1) means nothing is
		// highlighted yet, so the first call does nothing.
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
		// The slot is pushed so the next initUIImage can restore it. Each frame part takes four
		// shorts, and the first of them is the clip index. For example, slot 28 is written at
		// entry 112.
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
		retValue.removeAllElements();
		// The target is rebuilt from scratch. Each matching item gets its position in itemVector
		// stored in index, so entries in singleVector can point back to the main container. The
		// range is min inclusive and max exclusive.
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
		// The null check on the images keeps a second call from running the GC again.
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
		if (canvas.gamePause) {
			// While paused, only this key resumes and restarts the music. All other input is
			// swallowed by the return.
			if (Control.IsKeyDown(131072)) {
				canvas.gamePause = false;
				sound.musicPlay();
			}
			return;
		}
		// By precedence this reads (frameCue && frameMode == 0) || isGradual || choiceCue. Any of
		// these blocks every per-state handler, and only choiceCue still gets key handling.
		if (frameCue && frameMode == 0 || isGradual || choiceCue) {
			if (choiceCue) {
				// 选择相应操作;
				choiceCueKeyAction();
			}
			return;
		}
		if (gameState == 20) {
			// The flag is true only while in state 20 and is reset for every other state.
			Sound.sound_tiaojie = true;
		} else {
			Sound.sound_tiaojie = false;
		}
		switch (gameState) {
		case 2:
			if (Control.IsKeyDown(327712)) {
				sound.volume = 2;
				sound.setVolume();
				changeGameState((byte) 4);
			} else if (Control.IsKeyDown(131072)) {
				sound.volume = 0;
				// This choice also sets the volume to 0 and setIndex to 1 before continuing to
				// state 4.
				sound.setVolume();
				setIndex = 1;
				changeGameState((byte) 4);
			}
			break;
		case 4:
			if (Control.IsKeyDown(-1)) {
				changeGameState((byte) 5);
			}
			break;
		case 5:
			menuKeyAction();
			break;
		// 游戏主界面;
		case 7:
			if ((GameEvent.isRPGEventPlaying && !canvas.isKey) || isGradual) {
				dialogKeyAction();
			} else {
				city.cityKeyAction();
			}
			if (canvas.ispointerPressed) {
				manager.player.setFeel(canvas.feelX, canvas.feelY);
			}
			break;
		case 8:
			//当小地图打开时,如果右功能键有事件则执行右功能键的操作;
			if (manager.player.isrightsoft && rSoftIndex < 0) {
				// A negative rSoftIndex holds a pending right-soft choice encoded as -(n+1). For
				// example, -6 becomes 5, the only way to reach case 5, because the wrap below
				// keeps normal values in 0 to 4.
				rSoftIndex = Math.abs(rSoftIndex) - 1;
				rSoftKeyAction();
				break;
			}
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
		case 10:
			if (isSaving == false) {
				lSoftKeyAction();//左功能键;
			}
			break;
		case 11:
			stateKeyAction();
			break;
		case 12:
			furnishmentKeyAction();
			break;
		case 13:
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
		case 14:
			if (!abnegateMission) {
				missionKeyAction();
			} else {
				abnegateKeyAction(1);
			}
			break;
		case 15:
			completeKeyAction();
			break;
		case 16:
			if (!identify) {
				furnishmentChoiceKeyAction();
			} else {
				identifyKeyAction(singleVector, cursor);
			}
			break;
		case 17:
			furnishmentDataKeyAction();
			break;
		case 18:
			if (event.isEventPlaying && !canvas.isKey) {
				dialogKeyAction();
			} else {
				attributeChartKeyAction();
			}
			break;
		case 19:
			introKeyAction();
			break;
		case 20:
			setKeyAction();
			break;
		case 21:
			helpKeyAction();
			break;
		case 22:
			aboutKeyAction();
			break;
		case 23:
			if (!abnegateMission) {
				missionTypeKeyAction();
			} else {
				abnegateKeyAction(0);
			}
			break;
		case 24:
			missionInfoKeyAction();
			break;
		case 25:
			if (!isTrade) {
				shopKeyAction();
			} else {
				tradeKeyAction();
			}
			break;
		case 26:
			if (!isAppraise) {
				appraiseKeyAction();
			} else {
				isAppraiseKeyAction();
			}
			break;
		case 27:
			if (canvas.isDialog) {
				dialogKeyAction();
			} else {
				dealerKeyAction();
			}
			break;
		case 28:
			if (!isDispart) {
				dispartKeyAction();
			} else {
				dispartCueKeyAction();
			}
			break;
		case 29:
			if (canvas.isDialog) {
				dialogKeyAction();
			} else {
				refineKeyAction();
			}
			break;
		// 锻造的动画;
		case 30:
			if (!frameCue) {
				tallRefineKeyAction();
			}
			break;
		case 31:
			dispartCartoonKeyAction();
			break;
		case 32:
			if (canvas.isDialog) {
				dialogKeyAction();
			} else {
				refineListKeyAction();
			}
			break;
		case 33:
			tallListKeyAction();
			break;
		case 34:
			if (canvas.isDialog) {
				dialogKeyAction();
			} else {
				resultKeyAction();
			}
			break;
		case 35:
			smsKeyAction();
			break;
		case 36:
			superShopKeyAction();
			break;
		case 37:
			toteShopKeyAction();
			break;
		case 38:
			if (!isTrade) {
				suitBuyKeyAction();
			} else {
				suitTradeKeyAction();
			}
			break;
		case 39:
			toteBuyKeyAction();
			break;
		case 40:
			if (!isTrade) {
				shopKeyAction();
			} else {
				tradeKeyAction();
			}
			break;
		case 41:
			huaqianKeyAction();
			break;
		case 42:
			exitKeyAction();
			break;
		}
	}
	private void menuKeyAction() {
		if (newGameCue) {
			if (Control.IsKeyDown(65536)) {
				loadIndex = 1;
				newGameCue = false;
				changeGameState((byte) 6);
			} else if (Control.IsKeyDown(131072)) {
				newGameCue = false;
			}
		} else {
			if (Control.IsKeyDown(16400) && !menuMoveing) {
				menuIndex--;
				// Indices 3 and 5 are always stepped over in both directions, so they can never be
				// selected from the keys.
				if (menuIndex == 3) {
					menuIndex--;
				}
				if (menuIndex == 5) {
					menuIndex--;
				}
			}
			Control.IsKeyDown(2);
			Control.IsKeyDown(8);
			Control.IsKeyDown(128);
			if (Control.IsKeyDown(32832) && !menuMoveing) {
				menuIndex++;
				if (menuIndex == 3) {
					menuIndex++;
				}
				if (menuIndex == 5) {
					menuIndex++;
				}
				System.out.println("menuIndex=" + menuIndex);
			}
			if (Control.IsKeyDown(327712) && !menuMoveing) {
				switch (menuIndex) {
				case 0:
					// With playOn == 0, a new game starts at once. Otherwise the newGameCue
					// confirmation is shown first and handled at the top of this method.
					if (playOn == 0) {
						loadIndex = 1;
						changeGameState((byte) 6);
					} else {
						newGameCue = true;
					}
					break;
				case 1:
					// The current state is pushed so the back key in the target screen can pop it.
					// Every Push here must be matched by one Pop on leaving.
					rds.Push(gameState);
					changeGameState((byte) 20);
					break;
				case 2:
					canvas.getDialogs(canvas.helpStr, 200);
					rds.Push(gameState);
					changeGameState((byte) 21);
					break;
				case 4:
					canvas.gameStop();
					break;
				case 6:
					loadIndex = 2;
					changeGameState((byte) 6);
					break;
				}
			}
		}
		// Wraps within the current menu list. For example, -1 with a list of 7 becomes 6.
		menuIndex = (byte) ((menuIndex + menuType[playOn].length) % menuType[playOn].length);
	}

	/**
	 * 右功能的键的动作;
	 */
	public void rSoftKeyAction() {
		if (Control.IsKeyDown(16400)) {
			rSoftIndex--;
		} else if (Control.IsKeyDown(32832)) {
			rSoftIndex++;
		} else if (Control.IsKeyDown(262176)) {
			switch (rSoftIndex) {
			case 0:
				// Entries 0 to 3 stay locked behind frame cue 34 until nowTaskId passes 3.
				if (nowTaskId > 3) {
					rds.Push(gameState);
					changeGameState((byte) 11);
				} else {
					setFrameCue(34, 0);
				}
				break;
			case 1:
				if (nowTaskId > 3) {
					rds.Push(gameState);
					changeGameState((byte) 12);
				} else {
					setFrameCue(34, 0);
				}
				break;
			case 2:
				if (nowTaskId > 3) {
					rds.Push(gameState);
					changeGameState((byte) 13);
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
					changeGameState((byte) 14);
				} else {
					setFrameCue(34, 0);
				}
				break;
			}
			case 4:
				// Needs task 7 or later and bit 0 of smsNote set.
				if (nowTaskId >= 7 && (smsNote & 1) == 1) {// 魔兽信件解除;
					rds.Push(gameState);
					changeGameState((byte) 37);
				} else {
					setFrameCue(34, 0);
				}
				break;
			case 5:
				// Resets the left-soft highlight by hand before entering state 10: entry 0 (slot
				// 27) is selected with 17 and slots 28 to 31 are cleared to 16. This matches what
				// lSoftKeyAction draws for index 0.
				frames_UI[15][27 * 4] = 17;
				frames_UI[15][28 * 4] = 16;
				frames_UI[15][29 * 4] = 16;
				frames_UI[15][30 * 4] = 16;
				frames_UI[15][31 * 4] = 16;
				rds.Push(gameState);
				changeGameState((byte) 10);
				break;
			}
		} else if (Control.IsKeyDown(131072)) {
			rSoftIndex = 0;
			changeGameState((byte) rds.Pop());
		}
		if (isFight) {// 用其他键关闭小地图普通攻击分支;
			if (Control.IsKeyDown(1) && nowTaskId > 3) {// *号功能键;
				fight.fightMiniMap = true;
				rds.Push(gameState);
				changeGameState((byte) 8);
			}
		}
		// Five entries, so -1 wraps to 4 and 5 wraps to 0. Values below -5 would stay negative.
		rSoftIndex = (byte) ((rSoftIndex + 5) % 5);
	}

	private void lSoftKeyAction() {
		if (Control.IsKeyDown(4100)) {
			lSoftIndex--;
		} else if (Control.IsKeyDown(8448)) {
			lSoftIndex++;
		} else if (!Control.IsKeyDown(512) && !Control.IsKeyDown(8) && !Control.IsKeyDown(128)) {
			if (Control.IsKeyDown(327712)) {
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
					if (isSave) {
						// isSaving stops controls() from calling this handler in state 10 until it
						// is cleared. Music is closed only when the volume is above zero.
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
					changeGameState((byte) 21);
					break;
				case 3:
					rds.Push(gameState);
					changeGameState((byte) 20);
					break;
				case 4:
					rds.Push(gameState);
					changeGameState((byte) 42);
					break;
				}
			} else if (Control.IsKeyDown(131072)) {
				lSoftIndex = 0;
				changeGameState((byte) rds.Pop());
			}
		}
		lSoftIndex = (byte) ((lSoftIndex + 5) % 5);
		// Restores the previously highlighted slot to 16, then marks slot 27 + lSoftIndex with 17.
		// For example, index 3 highlights slot 30.
		initUIImage(15, 16);
		setUIImage(15, lSoftIndex + 27, 17);
	}

	public void exitKeyAction() {
		if (Control.IsKeyDown(65536)) {
			lSoftIndex = 0;
			loadIndex = 6;
			changeGameState((byte) 6);
		} else if (Control.IsKeyDown(131072)) {
			changeGameState((byte) (rds.Pop()));
		}
	}

	/**
	 * 游戏状态界面的键响应事件;
	 */
	private void stateKeyAction() {
		if (Control.IsKeyDown(16400)) {
			selectedTab--;
		} else if (Control.IsKeyDown(32832)) {
			selectedTab++;
		} else if (Control.IsKeyDown(131072)) {
			// Before leaving, the character's values are set again from the weapon for id 0 or 1.
			// Other ids are left unchanged.
			if (manager.player.id == 0) {
				manager.player.setIndepend((byte) 0, manager.player.weaponHit);
			} else if (manager.player.id == 1) {
				manager.player.setIndepend((byte) 1,
						manager.player.getWeaponHit1(manager.player.bodyIndex));
			}
			goBack();
			changeGameState((byte) rds.Pop());
		}
		// Two tabs: -1 wraps to 1 and 2 wraps to 0.
		selectedTab = (byte) ((selectedTab + 2) % 2);
	}

	/**
	 * 装备界面的键响应事件;
	 */
	private void furnishmentKeyAction() {
		if (Control.IsKeyDown(4100)) {
			furnishmentIndex--;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(8448)) {
			furnishmentIndex++;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(327712)) {
			switch (furnishmentIndex) {
			case 0:
				// Entries 0, 1 and 2 select item ids 0 to 5, 6 to 11 and 12 to 17 into
				// singleVector.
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
			changeGameState((byte) 16);
		} else if (Control.IsKeyDown(131072)) {
			changeGameState((byte) rds.Pop());
		}
		// Three entries, so -1 wraps to 2.
		furnishmentIndex = (byte) ((furnishmentIndex + 3) % 3);
		// Unmarks with 65, then sets slot 53 to 65 minus the index, so entries 0, 1 and 2 show
		// clips 65, 64 and 63.
		initUIImage(4, 5 * 13);
		setUIImage(4, 53, 65 - furnishmentIndex);
	}

	/**
	 * 进入装备选择界面的键操作事件;
	 */
	private void furnishmentChoiceKeyAction() {
		if (Control.IsKeyDown(4100)) {
			KEY_UP(line, 12, cursor_index, 3, icon_index);// 求出游标位置;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(8448)) {
			KEY_DOWN(line, 12, cursor_index, 3, icon_index);// 求出游标位置;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(16400)) {
			row--;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(32832)) {
			row++;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(327712)) {
			if (getObject(singleVector, cursor) != null) {// 游标选中的不是空物品;
				GameItem tempItem = (GameItem) getObject(singleVector, cursor);
				if (tempItem.isAut) {
					// Equipping is refused only when the required level is above
					// playerDynamicDatas[0] and the item was not bought.
					if (getDemandLevel(tempItem.itemID,
							tempItem.quality) > manager.player.playerDynamicDatas[0]
							&& (!tempItem.isBuy)) {// 等级不够且没买;
						setFrameCue(16, 0);
					} else {
						furnishmentType = furnishmentIndex;
						furnishmentMode = true;
						manager.player.previewDatas(furnishmentIndex, tempItem);
						changeGameState((byte) 17);
					}
				} else {
					// An item with isAut false needs an item with id 27 in the inventory. Its
					// position, as returned by getItemIsBe, is kept in scrollSpace for the
					// identify step, and -1 means there is none.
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
		} else if (Control.IsKeyDown(131072)) {
			goBack();
			changeGameState((byte) rds.Pop());
		}
		row = (byte) ((row + 4) % 4);
		cursor = (byte) (line * 4 + row);
	}

}
