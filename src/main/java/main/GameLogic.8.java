package main;
import cwa.zy.superPaySdk.SuperToolCallbackInterface;

import tool.Camera;
import tool.Control;
import tool.RDS;
import tool.Util;
import tool.Vector;

public class GameLogic implements GameData,SuperToolCallbackInterface{

	
	byte gameState = 3;// 当前的游戏状态
	Camera c;
	GameSpriteManager manager;
	GameCanvas canvas;
	RDS rds;
	Vector itemVector = new Vector(20);
	short[][] itemInfo;
	byte[] refineNote;
	byte cityID;
	byte playOn;
	byte packPlan;
	boolean isTrade;
	
	public byte sendSms = 0;//购买时使用的发送标记
	byte  buyType=-1, toteIndex, toteBuyIndex,suitIndex;//用于保存购买状态
	byte equipNote;//用于保存合成符备注
	byte smsNote;//用于保存计费状态的备注
	byte suitUnlock;//判断装备是否解锁
	int money;
	 byte nowTaskId;

	byte teshu;
	byte zhixian;
	byte zhuxian;
	byte lianji100;
	byte lianji500;
	byte lianji1k;
	byte cunqian;
	byte cunshengji;
	byte cunshengji1;
	int [] zhuangbeijiage;
	byte cunyifu[];
 
	public void NotifyWMAResult(String status, String message, String detail,
			boolean success) {
	}
	
	public void goubitengxu() {
		// 判断装备是否解锁
		if (manager.player.playerDynamicDatas[0] < 60) {
			// Ties the unlocked suit to the level band. Level 35 gives suitID 2 and sets bit 3,
			// the bit suitBuyKeyAction tests for suitIndex 3. Levels below 10 give suitID -1 and
			// set bit 0.
			suitID = (byte) (manager.player.playerDynamicDatas[0] / 10 - 1);
			suitUnlock |= (1 << (suitID + 1));
			saveUnlock();
		}
	}
	
	 private byte suitID;//当装备赠送的时候可以用来赠送一套装备
	 
	public void smsResult() {
		switch (buyType) {
		case 0:
			// 购买连招
			smsNote |= 1;
			saveSms();
			break;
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
		case 2:
			// 购买死神眼镜
			for (int i = 0; i < manager.enemy.length; i++) {
				// Halves every enemy's defence with integer division, then restores life and rage
				// and makes the player invulnerable.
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
			smsNote |= 1 << (suitID + 1);
			// 买装备
			addSuit(suitID);
			// A suit's three pieces have IDs k, k+6 and k+12.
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
		GameItem tempItem = new GameItem();
		tempItem.itemID = suitID;
		tempItem.isBuy = true;
		tempItem.quality = 5;
		tempItem.AddOns = getAddOns(tempItem.quality);
		tempItem.isAut = true;
		// Stats come from columns quality*2 and quality*2+1 of the item's itemInfo row, which are
		// 10 and 11 at quality 5.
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

	/**
	 * Each save opens the store, writes to fixed record numbers and closes it. Changing a number
	 * makes existing saves read the wrong field.
	 */
	private void saveSms() {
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
		// Tests a 60x60 screen box around the player, with its corner 30 left of x and 40 above
		// ct. Points on the edges do not count.
		int[] data = { c.getX(manager.player.x - 30),
				c.getY(manager.player.ct - 40), 60, 60 };
		return x > data[0] && x < data[0] + data[2] 
				&& y > data[1] && y < data[1] + data[3] ;
	}

	byte suitCursor,suitStrIndex;//当suitCursor到达4，即竖窗口放不下了，需要启动滚动条。suitStrIndex就为滚动条的索引

	private void suitTradeKeyAction() {
		if (Control.IsKeyDown(65536)) {
			// 购买套装
			if (money >= zhuangbeijiage[suitIndex]) {
				// 购买成功
				suitID=suitIndex;
				addSuit(suitID);
				addSuit((byte)(suitID+6));
				addSuit((byte)(suitID+12));
				money -= zhuangbeijiage[suitIndex];
				// The current state is pushed so that leaving the next screen can pop back to it.
				rds.Push(gameState);
				changeGameState((byte) 41);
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
		} else if (Control.IsKeyDown(131072)) {
			isTrade = false;
		}
	}

	private void suitBuyKeyAction() {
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
				// When wrapping to the bottom, the cursor goes to the fifth visible row and the
				// scroll start goes to n-5, so the list shows its last five rows.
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

		// Wraps the index into 0..n-1 for n suit rows. With n = 6, -1 becomes 5 and 6 becomes 0.
		// This holds only for values from -n to 2n-1.
		suitIndex = (byte) ((suitIndex + canvas.suitStr.length) % canvas.suitStr.length);
	}

	private void huaqianKeyAction() {
		if (Control.IsKeyDown(65536)|| Control.IsKeyDown(131072)) {
			changeGameState((byte) rds.Pop());
		}
	}
	
	private void toteShopKeyAction() {
		if (Control.IsKeyDown(4100)) {
			toteIndex--;
		} else if (Control.IsKeyDown(8448)) {
			toteIndex++;
		} else if (Control.IsKeyDown(327712)) {
			rds.Push(gameState);
			if (toteIndex == 0) {
				changeGameState((byte) 40);
			} else {
				changeGameState((byte) 39);
			}
		} else if (Control.IsKeyDown(131072)) {
			toteIndex = 0;
			changeGameState((byte) rds.Pop());
		}

		// Keeps the two-entry menu index at 0 or 1, so -1 becomes 1 and 2 becomes 0.
		toteIndex = (byte) ((toteIndex + 2) % 2);
	}
	
	private void toteBuyKeyAction() {
		if (Control.IsKeyDown(4100)) {
			toteBuyIndex--;
		} else if (Control.IsKeyDown(8448)) {
			toteBuyIndex++;
		} else if (Control.IsKeyDown(327712)) {
			if (isSatisfy(toteBuyIndex)) {
				
				// 是否有足够的空间来放下物品
				if (itemVector.residualSpace() >= 1) {
					// The crafted result is ID idx*6+5, so idx 1 yields 11.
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
		} else if (Control.IsKeyDown(131072)) {
			changeGameState((byte) rds.Pop());
		}

		// Keeps the three-entry index between 0 and 2.
		toteBuyIndex = (byte) ((toteBuyIndex + 3) % 3);
	}
	private void removeStuff(byte idx) {
		for (int i = 0; i < 5; i++) {
			checkItemPack((byte) (idx * 6 + i), true);
		}
	}
	/**
	 * Needs all five quality-5 materials idx*6 to idx*6+4. For idx 1 that is IDs 6 to 10. Bit i of
	 * equipNote is set for each missing one, and these bits are never cleared here.
	 */
	private boolean isSatisfy(byte idx) {
		boolean boo = true;
		for (int i = 0; i < 5; i++) {
			boo &= checkItemPack((byte) (idx * 6 + i), false);
			if(!checkItemPack((byte) (idx * 6 + i), false)){
				equipNote|=1<<i;
			}
		}
		return boo;
	}
	/**
	 * Only quality-5 items count. When boo is true, the first match is removed, so one call
	 * consumes at most one item.
	 */
	private boolean checkItemPack(byte ID, boolean boo) {
		for (int i = 0; i < itemVector.length; i++) {
			GameItem tempItem = (GameItem) itemVector.elementAt(i);
			if (tempItem.itemID == ID && tempItem.quality == 5) {
				if (boo)
					itemVector.removeElementAt(i);
				return true;
			} 
		}
		return false;
	}
}
