package main;

import com.ixrotix.ActivityWKZ2;

import cwa.zy.superPaySdk.ActivitySuperPaySDK;
import cwa.zy.superPaySdk.SuperToolCallbackInterface;
import cwa.zy.superPaySdk.SuperToolPayObject;
import cwa.zy.superPaySdk.SuperToolPayResultObject;

import tool.Control;
import tool.RDS;
import tool.Util;
import tool.Vector;

public class GameLogic implements GameData,SuperToolCallbackInterface{
	public static GameLogic gl;
	byte a_complete;
	byte[][] adhoc;
	GameItem awardItem;
	byte cityID;
	int consume;
	int[] currentMissionResult;
	byte[] currentmission;
	boolean darkle;
	GameEvent event;
	byte fightID;
	byte g_complete;
	boolean isGradual;
	boolean isMission;
	short[][] itemInfo;
	byte l_complete;
	byte[][] lateral;
	byte loadIndex;
	GameSpriteManager manager;
	byte menuIndex;
	short[][][][] missionAward;
	byte missionCityID;
	byte[][][][] missionData;
	boolean missionOver;
	int money;
	byte nonceMissionCityID;
	byte nowTaskId;
	byte packPlan;
	byte playOn;
	RDS rds;
	byte refineTimes;
	byte sceneID;
	byte smsNote;
	byte suitUnlock;
	byte superIndex;
	byte gameState = 3;
	Vector itemVector = new Vector(20);
	public byte sendSms = 0;
	byte buyType = -1;
	private final byte[][] condition_lateral;
	byte[] refineNote;
	byte teshu;
	byte zhixian;
	byte zhuxian;
	byte lianji100;
	byte lianji500;
	byte lianji1k;
	byte cunqian;
	byte cunshengji;
	byte cunshengji1;
	int Alpha;
	GameItem[] item;
	byte missionType;
	byte missionID;
	int []jifenScore;
	byte[] roleid;
	byte []cunyifu;

	short getItemNums(byte itemID) {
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
		for (int i = 0; i < itemVector.length; i++) {
			GameItem tempItem = ((GameItem) itemVector.elementAt(i));
			if (tempItem.itemID == itemID) {
				return (byte)i;
			}
		}
		return -1;
	}

	private boolean getMissionAward(byte missionType, byte missionCityID, byte missionID) {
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
		lateral = new byte[ 3 ] [];
		lateral[0] = new byte[ 9 ];
		lateral[1] = new byte[ 16 ];
		lateral[2] = new byte[ 21 ];

		adhoc = new byte[ 3 ] [];
		adhoc[0] = new byte[ 5 ];
		adhoc[1] = new byte[ 14 ];
		adhoc[2] = new byte[ 17 ];
		fightID=13;
		sceneID = 9;
	}

	private void saveGame() {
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
		if (Util.openStore("WKZ2", 50) == 1) {
			Util.writeByteData((byte) 0, 1);
		}
	}

	
	private static void closeStore() {
		Util.closeStore();
	}

	private void sendMsg() {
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
}
