package main;
import cwa.zy.superPaySdk.SuperToolCallbackInterface;
import tool.Control;
import tool.RDS;
import tool.Sound;
import tool.Vector;

public class GameLogic implements GameData,
		SuperToolCallbackInterface {

	GameEvent event;

	GameCanvas canvas;
	Sound sound = new Sound();
	GameSpriteManager manager;

	RDS rds;

	/* gradual */
	boolean isGradual;
	boolean darkle;
	boolean isMission;
	int Alpha;

	byte loadIndex;
	byte sceneID;
	byte cityID;

	byte nowTaskId;

	/* gameState flow */
	byte gameState = 3;
	
	byte row;
	byte line;
	byte cursor_index;
	byte icon_index;

	int[] placeData = new int[3];
	int cursor;

	/* itemList */
	boolean dispose;
	byte disposeIndex;
	boolean disposeSell;
	int money;
	int consume;

	

	byte disposeType;

	Vector itemVector = new Vector(20);

	Vector singleVector = new Vector(48);

	/* useItem */
	byte furnishmentType;
	boolean furnishmentMode;

	/* disposeSell */
	short tradeNums;

	byte scrollSpace;
	byte selectedTab;
	byte l_complete;
	byte a_complete;
	byte[] currentmission;
	public byte[][] levelkaiqi;
	
	
	private final byte[][] condition_adhoc;

	private void identifyKeyAction(Vector vector, int idx) {//鉴定
		if (Control.IsKeyDown(16400)
				)
			selectedIndex--;
		else if (Control.IsKeyDown(32832)
				)
			selectedIndex++;
		else if (Control.IsKeyDown(327712)) {
			identify = false;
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
		} else if (Control.IsKeyDown(131072))
		{
			identify = false;
			selectedIndex = 0;
		}

		// Wraps the two-option choice: -1 becomes 1 and 2 becomes 0, so one step past either end
		// lands on the other option.
		selectedIndex = (selectedIndex + 2) % 2;
	}

	private void setKeyAction() {
		if (Control.IsKeyDown(16400)
				)
			setIndex--;
		else if (Control.IsKeyDown(32832)
				)
			setIndex++;
		else if (Control.IsKeyDown(458784))
			changeGameState((byte) rds.Pop());
		// setIndex is re-wrapped and applied on every call, so option 0 keeps music on at volume 2
		// and option 1 keeps it closed.
		setIndex = (byte) ((setIndex + 2) % 2);

		if (setIndex == 0) {
			sound.volume = 2;
			choiceMusic();
		} else {
			sound.volume = 0;
			sound.closeMusic();
		}
	}
	
	byte setIndex;
	/* help */
	private void helpKeyAction() {
		if (Control.IsKeyDown(4100)
				) {
			if (canvas.dialog_no > 0)
				canvas.dialog_no--;
		} else if (Control.IsKeyDown(8448)
				) {

			// Scrolling stops once dialog_no reaches diaRow - 8, so the last position still has 8
			// rows from dialog_no to diaRow.
			if (canvas.dialog_no < canvas.diaRow - 8)
				canvas.dialog_no++;
		} else if (Control.IsKeyDown(458784))
			changeGameState((byte) rds.Pop());
	}

	private void aboutKeyAction() {
		if (Control.IsKeyDown(4100)
				) {
			System.out.println("keyUp");
			if (canvas.dialog_no > 0)
				canvas.dialog_no--;
		} else if (Control.IsKeyDown(8448)
				) {
			System.out.println("keyDown");
			if (canvas.dialog_no < canvas.diaRow - 8)
				canvas.dialog_no++;
		} else if (Control.IsKeyDown(458784))
			changeGameState((byte) rds.Pop());
	}

	private void furnishmentDataKeyAction() {

		if (Control.IsKeyDown(327712)) {

			// furnishmentMode chooses whether cursor indexes singleVector or itemVector.
			displaceEquip(furnishmentType, cursor,
					furnishmentMode);
			// Stats are rebuilt after the swap. A nonzero attribute shows state 18 next instead of
			// returning.
			setPlayer();
			if (manager.player.attribute != 0)
				changeGameState((byte) 18);
			else {
				goBack();
				changeGameState((byte) rds.Pop());
			}
		} else if (Control.IsKeyDown(131072))
		{
			goBack();
			changeGameState((byte) rds.Pop());
		}
	}

	private void attributeChartKeyAction() {
		if (Control.IsKeyDown(327712))

		{
			goBack();
			changeGameState((byte) rds.Pop());
		} else if (Control.IsKeyDown(131072))
		{
			goBack();
			changeGameState((byte) rds.Pop());
		}
	}

	/**
	 * Swaps the equipped item in slot index with a list item. In single mode the replaced item is
	 * also written into itemVector at the position stored in the incoming item's index.
	 */
	private void displaceEquip(int index, int index2, boolean isSingle) {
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
		// Current HP is always reset to the new maximum life. Dander is only lowered, never
		// raised.
		if (manager.player.playerDynamicDatas[2] != manager.player.life)
			manager.player.playerDynamicDatas[2] = manager.player.life;
		if (manager.player.playerDynamicDatas[3] >= manager.player.dander)
			manager.player.playerDynamicDatas[3] = manager.player.dander;
	}

	private void setPlayer() {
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
		if (Control.IsKeyDown(4100)
				) {
			// The item grid has 4 columns, so size >> 2 is the row count, e.g. 20 items give 5
			// rows, with 3 rows shown.
			KEY_UP(line, itemVector.size() >> 2, cursor_index, 3, icon_index);
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(8448)
				) {
			KEY_DOWN(line, itemVector.size() >> 2, cursor_index, 3, icon_index);
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(16400)
				) {

			row--;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(32832))

		{

			row++;
			canvas.introIndexY = 0;
		} else if (Control.IsKeyDown(327712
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
		else if (Control.IsKeyDown(131072))

		{
			goBack();
			changeGameState((byte) rds.Pop());
		}

		row = (byte) ((row + 4) % 4);
		cursor = (byte) ((line * 4) + row);

		if (dispose) {
			// Types below 3 and types 3, 4 and 6 get the same panel with different second frames.
			// Type 5 gets no panel here.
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

		// Types below 4 and type 6 offer two options, use or sell. Other types go straight to
		// selling on confirm.
		if (getItemType(disposeType) < 4
				|| getItemType(disposeType) == 6) {
			if (Control.IsKeyDown(16400)
					)
				disposeIndex--;
			else if (Control.IsKeyDown(32832)
					)
				disposeIndex++;
			else if (Control.IsKeyDown(327712
					)) {
				dispose = false;
				if (disposeIndex == 0) {

					GameItem tempItem = (GameItem) getObject(itemVector,
							cursor);
					// An item that is not yet identified can only be used if an item with id 27 is
					// held. Its position is kept in scrollSpace for identifyKeyAction to consume.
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
					if (getItemType(disposeType) == 6)
						setFrameCue(33, 0);
					else
						disposeSell = true;
				}
			}

			else if (Control.IsKeyDown(131072))

			{
				identify = false;
				dispose = false;
			}
			disposeIndex = (byte) ((disposeIndex + 2) % 2);
		} else if (Control.IsKeyDown(327712
				)) {
			dispose = false;
			
			if(getItemType(disposeType) == 5)
			{
				setFrameCue(33, 0);
				return;
			}
			disposeSell = true;
		} else if (Control.IsKeyDown(131072))

		{
			dispose = false;
		}
	}

	private void disposeSellKeyAction() {
		if (Control.IsKeyDown(16400)
				|| Control.IsKeyHold(16400, 5))
			tradeNums--;
		else if (Control.IsKeyDown(32832)
				|| Control.IsKeyHold(32832, 5))
			tradeNums++;
		else if (Control.IsKeyDown(327712)) {
			GameItem tempItem2 = (GameItem) itemVector.elementAt(cursor);
			// The sale is credited only while money is below 9999999. The items are removed either
			// way.
			if (money < 9999999)
				money += tempItem2.sellPrice * (tradeNums + 1);
			removeItem(itemVector, tempItem2, cursor, tradeNums + 1);
			tradeNums = 0;
			disposeSell = false;
			setFrameCue(19, 0);
		} else if (Control.IsKeyDown(131072))

		{
			tradeNums = 0;
			disposeSell = false;
		}

		// keep the sell count within the stack size
		if (getObject(itemVector, cursor) != null) {
			GameItem tempItem = (GameItem) itemVector.elementAt(cursor);
			// Wraps the count modulo the stack size, so tradeNums + 1 stays in 1..nums. For
			// example, with nums 5, -1 becomes 4 and sells all 5. Types 0 to 2 always sell one.
			if (getItemType(tempItem.itemID) > 2)
				tradeNums = (short) ((tradeNums + tempItem.nums) % tempItem.nums);
			else
				tradeNums = 0;
		}
	}

	void useItem(GameItem item, int idx) {

		// Gear is usable at or above its demand level, or if it was bought. The current state is
		// pushed so the preview can pop back to it.
		if (getItemType(item.itemID) < 3) {
			if (getDemandLevel(item.itemID,
					item.quality) <= manager.player.playerDynamicDatas[0]
					|| item.isBuy) {
				furnishmentType = getItemType(item.itemID);
				furnishmentMode = false;
				manager.player.previewDatas(
						furnishmentType, item);
				rds.Push(gameState);
				changeGameState((byte) 17);
			} else
				setFrameCue(16, 0);
		} else if (getItemType(item.itemID) < 4) {
			switch (item.itemID) {
			case 19:

				// The potion is consumed only when HP is below maximum, but the heal and clamp
				// still run. tempLife keeps the pre-heal HP for the canvas.
				if (manager.player.playerDynamicDatas[2] != manager.player.life)
					removeItem(itemVector,
							item, idx, 1);

				canvas.tempLife = manager.player.playerDynamicDatas[2];

				// Heals a fifth of maximum life, e.g. 60 for life 300. Item 20 heals half.
				manager.player.playerDynamicDatas[2] += (short) (manager.player.life / 5);

				if (manager.player.playerDynamicDatas[2] >= manager.player.life)
					manager.player.playerDynamicDatas[2] = manager.player.life;
				if (gameState != 8)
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

				if (gameState != 8)
					setFrameCue(27, 0);
				break;

			case 21:

				// Only works during a fight without a pending defer. It starts a fade into city 0,
				// clears the state stack and consumes the item.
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
				// the attribute already held shows cue 43 and keeps the item.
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
	 * ID is the selected entry, cursor its visible row, and step the scroll offset, never
	 * positive. Every move keeps ID == cursor - step.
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
			// Wrapping to the last entry puts it on the bottom row, e.g. Nums 8 and displayNum 5
			// give ID 7, cursor 4, step -3. With no entries ID stays 0.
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
	 * Prefers the first entry in state 2, then the first in state 1, else 0.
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

		// Replays down moves from the top so cursor and step match the chosen index.
		for (int i = 0; i < getCursorPlace(datas); i++) {
			if (cursor < displayNum - 1)
				cursor++;
			else
				step--;
		}
	}

	private void missionTypeKeyAction() {
		if (Control.IsKeyDown(16400
				)) {
			selectedTab--;
			selectedTab = (byte) ((selectedTab + 2) % 2);
			setCursorPlace((selectedTab == 0) ? lateral : adhoc, 5);
		} else if (Control.IsKeyDown(32832))

		{
			selectedTab++;
			selectedTab = (byte) ((selectedTab + 2) % 2);
			setCursorPlace((selectedTab == 0) ? lateral : adhoc, 5);
		} else if (Control.IsKeyDown(4100)

		) {
			placeData = itemKey_UP(selectedIndex,
					missionData[selectedTab][(cityID - 5) >> 2].length, cursor,
					5, step);
			selectedIndex = placeData[0];
			cursor = placeData[1];
			step = placeData[2];
		} else if (Control.IsKeyDown(8448)

		) {
			placeData = itemKey_Down(selectedIndex,

			missionData[selectedTab][(cityID - 5) >> 2].length, cursor, 5, step);
			selectedIndex = placeData[0];
			cursor = placeData[1];
			step = placeData[2];
		} else if (Control.IsKeyDown(327712))

		{
			acceptMission();

		} else if (Control.IsKeyDown(131072))

		{
			goBack();
			changeGameState((byte) rds.Pop());
		}

	}

	byte infoIndex;

	private void missionInfoKeyAction() {

		if (Control.IsKeyDown(16400)
				)
			infoIndex = 0;
		else if (Control.IsKeyDown(32832)
				)
			infoIndex = 1;
		else if (Control.IsKeyDown(4100)
				) {
			if (canvas.dialog_no > 0)
				canvas.dialog_no--;
		} else if (Control.IsKeyDown(8448)
				) {

			if (canvas.dialog_no < canvas.diaRow - 8)
				canvas.dialog_no++;
		} else if (Control.IsKeyDown(327712
				)) {

			// The first confirm only switches to the second page. Accepting needs a second
			// confirm.
			if (infoIndex == 0)
				infoIndex = 1;
			else {

				// 接任务
				if (missionType != 0
						&& (missionType != 1 || getMissionState(
								missionType, missionCityID, missionID) == 0)) {

					// Each mission has a pair of entries: a condition type at missionID * 2 and
					// its threshold next to it. Failing a check only shows a cue.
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
						// Thresholds are scaled. The HP threshold is times 10, and money and
						// spending are times 1000, e.g. 5 needs 5000.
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
						// Adds the main and side completion percentages, out of 46 and 36, with
						// integer division. For example, 23 and 18 give 50 + 50 = 100.
						if ((((l_complete * 100) / 46) + ((a_complete * 100) / 36)) < condition_adhoc[missionCityID][(missionID * 2) + 1])
							setFrameCue(1, 0);
						else if (nowTaskId < levelkaiqi[missionCityID][missionID * 2])
							setFrameCue(40, 0);
						break;
					}

				}
				else {

					// The last value of a mission's award array is its fee. It is taken from money
					// and added to consume, and the mission is marked state 2.
					if (money >= missionAward[missionType][missionCityID][missionID] [missionAward[missionType][missionCityID][missionID].length
							- 1]) {
						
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
						
						if (currentmission[0] == 1) {
							// Mission entries come in triples after the flag byte. The first of
							// each triple is an item id whose held count is passed to
							// collateMission.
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

		} else if (Control.IsKeyDown(131072))

		{

			// Cancel restores the mission id and type that were noted before browsing.
			missionID = notemissionID;
			missionType = notemissionType;
			changeGameState((byte) rds.Pop());
		}

	}

	byte abnegateIndex;// 放弃

	private void abnegateKeyAction(int type) {

		if (Control.IsKeyDown(16400)
				)
			abnegateIndex--;
		else if (Control.IsKeyDown(32832)
				)
			abnegateIndex++;
		else if (Control.IsKeyDown(327712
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
				// Tab 1 maps to missionType 0 (lateral) and tab 2 to type 1 (adhoc). Only the
				// active mission of that tab can be abandoned. Abandoning writes state 1 back.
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
		else if (Control.IsKeyDown(131072))

			abnegateMission = false;

		abnegateIndex = (byte) ((abnegateIndex + 2) % 2);
	}

	byte missionCityID;
	byte missionType;
	byte missionID;

	byte notemissionID;
	byte notemissionType;
	byte nonceMissionCityID;
	boolean isFight;

	byte[][] lateral;

	byte[][] adhoc;

	boolean abnegateMission;

	short[][][][] missionAward;

	byte[][][][] missionData;

	int step;

	int selectedIndex;

	boolean identify;
}
