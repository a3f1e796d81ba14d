package main;
import cwa.zy.superPaySdk.SuperToolCallbackInterface;
import tool.Control;
import tool.RDS;
import tool.Sound;
import tool.Util;
import tool.Vector;

public class GameLogic implements GameData, SuperToolCallbackInterface {
	int selectedIndex;

	int step;

	byte dispartStep;

	byte[] stuff, stuffBound;

	byte gameState = 3;

	GameItem[] item;

	short[][] itemInfo;

	private short[][] fallOdds;

	private short[][][] odds;

	int money;

	Vector itemVector = new Vector(20), singleVector = new Vector(48);

	byte[] refineData;

	byte[] stuffNums;

	short[] qualityOdds;

	short[][] attributeOdds;

	byte refineIndex, refineID;

	byte refineTimes;

	GameItem refineItem;

	byte selectedTab;

	boolean isAppraise;

	int cursor;

	GameSpriteManager manager;

	boolean isSaving, isIntro;

	private byte saveIndex;

	byte cursor_index, icon_index;

	short tradeNums;

	byte introLoop;

	byte[] introActions;

	GameEvent event;

	RDS rds;

	byte row, line, cartoonLoop, fightID, counter;

	byte[] menuActions;

	Sound sound = new Sound();

	boolean darkle, isGradual;

	int Alpha, AlphaIndex;

	boolean choiceCue;

	byte packPlan;

	GameFightScene fight;

	byte nowTaskId;

	byte teshu;

	byte zhixian;

	byte zhuxian;

	byte cunqian;

	byte l_complete;

	byte a_complete;

	GameCanvas canvas;

	GameCity city;

	/**
	 * 分解动画按键控制
	 * 
	 */
	private void dispartCartoonKeyAction() {
		// OK键检测
		if (dispartStep == 2 && Control.IsKeyDown(458784)) {
			// The item is removed from both the list view and itemVector before its materials are
			// added.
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
			// Clears the slots to empty so the next dispart starts fresh.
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
		// Material item IDs are the material index plus 55; getStuffQuality undoes this, so 3 maps
		// to 58 and back.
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
		// The product is cast to byte, so it is negative when the material index is above the
		// weapon ID. Weapon 5, material 3, quality 2 gives 4.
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
		// Scans the three material indices just below stuffBound[weaponID - 1]; i - (bound - 3)
		// maps them to slots 0..2 of stuff and stuffNums. With bound 10, i runs 7, 8, 9 into slots
		// 0, 1, 2.
		for (byte i = (byte) (stuffBound[weaponID - 1] - 3); i < stuffBound[weaponID - 1]; i++) {
			if (getDispartBase(weaponID, i, weaponQuality) > 0) {
				if (i + 2 > weaponID - 1) {
					stuff[i - (stuffBound[weaponID - 1] - 3)] = getStuffID(i);
					stuffNums[i
							- (stuffBound[weaponID - 1] - 3)] = (byte) ((weaponAttribute > 0 ? 1
									: 0) + (getDispartBase(weaponID, i, weaponQuality) + (Util
									.getARandomInt(100) < 50 ? 1 : 2)));
				}
			} else if (getDispartBase(weaponID, i, weaponQuality) == 0) {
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
				// A slot whose count came out 0 is set to 100, the empty marker that dispart and
				// getStuffTypeNums skip.
				stuff[i - (stuffBound[weaponID
						- 1] - 3)] = stuffNums[i
								- (stuffBound[weaponID - 1] - 3)] > 0 ? getStuffID(i)
										: (byte) 100;
			}

		}
		// The bubble sort swaps stuffNums together with stuff so each count stays with its
		// material. Empty slots (100) move after every lower ID.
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
		short scale = 0;
		// Running total of the first index+1 weights: {25, 25, 25, 25} at index 1 gives 50.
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
		byte tempID = 0;

		for (int i = 0; i < event.sceneLock.length; i++) {
			if (nowTaskId <= event.sceneLock[i]) {
				tempID = (byte) i;
				break;
			}
		}
		// Returns the index of the first sceneLock entry not below nowTaskId, minus 1. With
		// sceneLock {0, 10, 20} and task 15 this gives 1. It gives -1 when no entry qualifies or
		// the first one does.
		return (byte) (tempID - 1);
	}

	/**
	 * 获取品质和属性的配置表下标
	 * 
	 * @return
	 */
	private byte getAttributeOdds() {
		byte place = 0;
		for (int i = 0; i < attributeOdds.length; i++) {
			// Picks the last row whose scene entries contain the unlocked scene, or row 0 if none
			// match.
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
		if (type == 0) {
			// The roll is taken against 1000, so qualityOdds is compared as per-thousand weights.
			// Quality is the first index whose running total exceeds the roll.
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
		for (int i = 0; i < 4; i++) {
			// Only the first four entries of the attribute row are percentage weights. Entries
			// from index 4 on hold scene numbers matched by getAttributeOdds.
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
		switch (getItemType(tempItem.itemID)) {
		case 0:
			// Each itemInfo row stores two stats per quality, at columns quality*2 and
			// quality*2+1. Quality 3 uses columns 6 and 7.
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
				// Equal weights give exc one of the bits 1, 2, 4 or 8.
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
		if (Control.IsKeyDown(327712)) {
			switch (getResultType()) {
			case -1:
				if (itemVector.residualSpace() >= 1) {
					// Each item type has one bit in refineTimes. The first refine of a chest ID (a
					// multiple of 6) for a type sets that bit and yields a fixed quality 3 item;
					// later refines roll quality.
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

					changeGameState((byte) 34);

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
		} else if (Control.IsKeyDown(131072)) {
			changeGameState((byte) rds.Pop());

		}

	}

	/**
	 * 宝箱键控
	 */

	private void tallListKeyAction() {
		// o键检测
		if (Control.IsKeyDown(327712)) {
			switch (getResultType()) {
			case -1:
				if (itemVector.residualSpace() >= 1) {
					// 宝箱
					System.out.println("sdfsadgwerwetyyrwersda");
					// Chest item IDs are refineIndex*6 + 5, so index 2 gives 17; type 1 fixes
					// quality at 5.
					refineItem = makeRefineEquip(
							(byte) (refineIndex * 6 + 5), 1);

					addItem(refineItem, 1);// 添加到物品栏中

					removeRefineStuff();

					changeGameState((byte) 34);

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
		} else if (Control.IsKeyDown(131072)) {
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
		// refineData holds (itemID, count) pairs, and its last byte is the price in hundreds, so 3
		// means 300 money. Materials are checked first, so a material shortage is reported even
		// when money is also short.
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
		if (Control.IsKeyDown(16400)) {
			selectedIndex--;

		}
		// 下键检测
		else if (Control.IsKeyDown(32832)) {
			selectedIndex++;

			// o键检测
		} else if (Control.IsKeyDown(327712)) {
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
		} else if (Control.IsKeyDown(131072)) {
			isAppraise = false;

			selectedIndex = 0;
		}
		// Wraps the two-choice menu, so -1 becomes 1.
		selectedIndex = (selectedIndex + 2) % 2;

	}

	private void back() {
		cursor = 0;
		step = 0;
		selectedIndex = 0;
	}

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

	Object getObject(Vector vector, int idx) {
		// Returns null for an index out of range.
		return (idx < vector.length && idx >= 0) ? vector.elementAt(idx) : null;
	}

	public void upDate() {
		canvas.setTSstate();
		soundUpdate();

		if (!canvas.gamePause) {
			switch (gameState) {
			case 0:
				logo1Update();

				break;
			case 1:
				logo2Update();
				break;

			case 3:
				loadUpDate();
				break;
			case 4:
				menuCartoonUpDate();
				break;
			case 6:
				loadUpDate();
				break;
			case 7:
				// 城镇
				if (!isGradual) {
					city.cityUpDate();
					closeScene();
					openScene();
				}

				break;
			case 8:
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

			case 10:
				// 存档
				if (isSaving) {
					// The save runs on the sixth update, and the cue appears once the count
					// reaches 10.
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
			case 13:
			case 27:
			case 29:
			case 32:
			case 34:
				if (!canvas.isDialog && !canvas.isPhiz) {
					if (event.eventData != null) {

						event.eventRPGProcess(manager.player);

					}
				}

				break;
			case 18:
				if (!canvas.isDialog && !canvas.isPhiz && !canvas.isBodyUp) {
					if (event.feventData != null) {
						
						event.eventProcess(manager.player);
					}
				}
				break;

			case 19:
				introUpDate();
				break;
			}
			if (isGradual) {
				gradualUpDate();
			}
			frameCueUpDate();
			// counter cycles through 0..60.
			if (counter < 60)
				counter++;
			else
				counter = 0;
			// Cleared each frame so that one tap is handled once.
			canvas.ispointerPressed = false;

		}
		// These checks run even while paused. Each flag is set and saved so an achievement and its
		// points are granted only once.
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
		if (darkle) {
			// 变黑
			if (Alpha < 255) {
				Alpha += AlphaIndex;
			} else {
				isGradual = false;
				// Once fully dark, the game switches to state 6.
				changeGameState((byte) 6);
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
		if (canvas.isOpen) {
			if (Alpha > 0) {
				Alpha -= AlphaIndex;
			} else {
				canvas.isOpen = false;
			}
		}
	}

	private void menuCartoonUpDate() {
		if (cartoonLoop < menuActions.length - 1) {
			cartoonLoop++;
		} else {
			cartoonLoop = 0;
			Alpha = 255;
			changeGameState((byte) 5);
		}
	}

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

		switch (canvas.introState) {
		case 0:
			if (!canvas.introOver) {
				if (Alpha > 0) {
					// Fades by 8 per frame, clamped at 0.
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

					// The intro stops and waits at these frames.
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
					// Shows each text line of the page in turn, then marks the intro as finished.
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

		// Chest IDs (multiples of 6) add 1, other items subtract 2. ID 7 (type 1) at quality 2
		// gives 1*10 + 4 - 2 = 12; ID 6 at quality 5 gives 11.
		return id % 6 == 0 ? (byte) ((id - getItemType(id) * 6) * 10
				+ quality * 2 + 1)
				: (byte) ((id - getItemType(id) * 6) * 10 + quality * 2 - 2);

	}

	/**
	 * 清理地面的掉落物
	 * 
	 */
	private void clearItem() {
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
		byte temp = -1;
		int rate = Util.getARandomInt(100);
		// Row type*2 of fallOdds holds (itemID, weight) pairs. A roll above every weight returns
		// -1 and no item drops.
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
		buildMoney(moneys, x, y, z);

		buildItem(nums, type, x, y, z);
		getMissionItem(x, y, z);
		role.isItemFall = true;
	}

	private void buildMoney(int moneys, int x, int y, int z) {
		int i;

		// Every item slot must already hold an object, since isBeing is read before the slot is
		// replaced. If all slots are in use, no money is dropped.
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
		// Each drop takes a free slot. If getItem gives -1, the slot stays free but the drop is
		// still used up. Drops use place j+1, leaving place 0 for money.
		for (int j = 0; j < nums; j++) {
			for (i = 0; i < item.length; i++) {
				if (!item[i].isBeing) {
					item[i] = new GameItem();
					item[i].itemID = getItem(type);
					if (item[i].itemID != -1) {
						item[i].quality = getQuality(0, 4, type);
						// Attribute indices 4..7 are shifted back to 0..3.
						item[i].attribute = (byte) (getQuality(4, 8, type) - 4);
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

							// Exc index 8..12 becomes a single bit, 1 << 0 through 1 << 4.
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
		byte temp = -1;
		int rate = Util.getARandomInt(100);
		for (int i = min; i < max; i++) {

			// Row type*2+1 holds separate percent tables: quality in 0-3, attribute in 4-7, exc in
			// 8-12. Summing from min keeps each range on its own scale.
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
			// Duplicates are rerolled and j restarts, so the entries end up distinct. quality must
			// not exceed the number of distinct values Util.getARandomInt(0, 4) can return, or
			// this loop never ends.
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
		byte temp = 0;
		byte[] datas = new byte[quality];

		for (int i = 0; i < datas.length; i++) {
			// Each set bit is one add-on, so quality add-ons give quality bits.
			temp |= (1 << getDatas(datas)[i]);
		}
		return temp;
	}

	private short getOdds(byte place, int min, byte index) {
		short scale = 0;
		for (int i = min; i < index + 1; i++) {
			scale += fallOdds[place][i];
		}
		return scale;
	}

	private short getOdds(byte place, byte index) {
		short scale = 0;
		for (int i = 0; i < index + 1; i++) {
			scale += fallOdds[place][i * 2 + 1];
		}
		return scale;
	}

	private void setItemFallOdds() {
		// Drop tables are chosen by fightID.
		fallOdds = odds[fightID];
	}

	/**
	 * 获得物品的类型
	 * 
	 * @param ID
	 * @return
	 */
	byte getItemType(byte ID) {
		// ID 18 is the money pickup made by buildMoney and has type -1. IDs 55 and up are dispart
		// materials.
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
		// A negative index means no item, so there is no collision.
		if (i <= -1) {
			return false;
		}
		if (item[i].isBeing) {
			// The boxes must overlap in x/y, and the z spans (z ± cz) must overlap too.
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

}
