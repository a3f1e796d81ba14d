package main;
import cwa.zy.superPaySdk.SuperToolCallbackInterface;

import javax.microedition.lcdui.Image;

import tool.Camera;
import tool.Control;
import tool.RDS;
import tool.Sprite;
import tool.Util;
import tool.Vector;

public class GameLogic implements GameData,SuperToolCallbackInterface {
    boolean choiceCue;
    byte choiceCueType;
    GameCity city;
    byte cityID;
    byte cuePlan;
    byte[] currentmission;
    boolean darkle;
    Image dialogImage;
    short[][] dispartFrames;
    short[] dispartModules;
    GameEvent event;
    GameFightScene fight;
    byte fightID;
    boolean frameCue;
    byte frameIndex;
    byte frameMode;
    byte frameType;
    boolean isGradual;
    boolean isMission;
    boolean isTrade;
    short[][] itemFrames;
    Image[] itemImage;
    short[] itemModules;
    Image itemNumsImage;
    byte loadIndex;
    GameSpriteManager manager;
    byte menuIndex;
    int money;
    byte nonceMissionCityID;
    byte nowTaskId;
    byte packPlan;
    byte[][] phyMapData;
    byte playOn;
    RDS rds;
    byte sceneID;
    byte smsNote;
    byte tempState;
    byte timer;
    boolean touchOff;
    short tradeNums;
    byte gameState = 3;
    Vector itemVector = new Vector(20);
    public byte sendSms=0;
    byte buyType = (byte) -1;
    byte[] refineNote;
    int Alpha;
    GameItem[] item;
    private final short[][] exitPos;
    Camera c;

    // 物品的碰撞框
    public void setC(int i) {
        // The pickup box is 35 pixels wide around x (x=100 gives 82..117). It is 32 pixels tall,
        // ending at the item's drawn ground point z+y, so it follows the item while it is in the
        // air.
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
                    if (item[i].isPick) {
                        // The lifetime counts down only after landing. At zero the item leaves
                        // both the update and roleVector.
                        item[i].existTime--;
                        // Only one item is tracked at a time, through pickUpItemIndex. A new one
                        // can be taken only after the player leaves the tracked item's box.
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
                        // y is the height offset and is negative while airborne. vy drops by 10
                        // each frame, so the item rises and then falls back. For example, from y=0
                        // with vy=30, y goes -30, -50, -60, -60, -50 and so on. Once y is no
                        // longer negative the item lands and becomes pickable.
                        if (item[i].y < 0) {
                            item[i].vy -= 10;
                            // place picks the drift axis and sign: 1 is -x, 2 is +x, 3 is -z, 4 is
                            // +z. Horizontal speed decays by 5 per frame and depth speed by 4 per
                            // frame, while positive.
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
                            // This keeps the landing point inside the fight area rectangle (left,
                            // top, width, height) so the item cannot fall out of reach.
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
                    // touchOff is released only here, once the tracked item is gone and the player
                    // has left its box, so the full-pack prompt can be blocked again later.
                    if (touchOff) {
                        touchOff = false;
                    }
                }
            }
        }
        // A touched item is only collected while the player is in state 0 or 1. Otherwise the
        // pickup flag stays set until collision ends.
        if (manager.player.pickUp && (manager.player.nonceState == 0 || manager.player.nonceState == 1)) {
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
                    // currentmission holds entries in groups of three starting at index 1. The
                    // first of each group is an item ID whose held count is re-reported.
                    for (i = 1; i < currentmission.length; i += 3) {
                        collateMission((byte) 1, new short[]{currentmission[i], getItemNums(currentmission[i])});
                    }
                }
            } else if (packPlan != 3 && cuePlan == 0) {
                // setChoiceCue runs before touchOff is set, because a set touchOff blocks it.
                // Bumping cuePlan limits this full-pack prompt to its first occurrence.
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

    private boolean isAddItem(GameItem item) {
        boolean canAdd = true;
        // A full pack still accepts type 6 items. It also accepts a stackable ID (over 18) that is
        // already held, because addItem merges it into the existing stack without using a slot.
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

    boolean addItem(GameItem item, int nums) {
        boolean added = true;
        // IDs above 18 stack: an existing stack of the same ID absorbs the count, and a new one
        // gets nums only after the add succeeds. IDs below 18 are single entries. ID 18 (gold) is
        // never stored and returns false.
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
                    // In refineNote, bit 0 records that this equipment ID has been obtained.
                    // Quality 5 additionally sets bit 1.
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

    private void removeItem(Vector vector, GameItem item, int idx, int nums) {
        if (item.itemID > 18) {
            // A stack whose count would reach zero or below is removed instead of going to zero.
            // ID 18 entries are left untouched.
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
        // Images and tables must be loaded before the item slots are created and the fall odds are
        // set.
        itemNumsImage = Util.createImage("/item/2.png");
        itemImage = Util.createImages("/item", 2);
        itemModules = Util.getPlanarArray("/item/0.mou");
        Util.getThreeDimensionalArray("/item/0.frm");
        // Util.fr is shared scratch storage filled by getThreeDimensionalArray. It must be
        // captured here, before Util.clear() and before the next file is read into it.
        itemFrames = Util.fr;
        Util.clear();

        dispartModules = Util.getPlanarArray("/item/1.mou");
        Util.getThreeDimensionalArray("/item/1.frm");
        dispartFrames = Util.fr;
        Util.clear();

        for (int i = 0; i < item.length; i++) {
            item[i] = new GameItem();
        }
        setItemFallOdds();
    }

    private void freeDialogImage() {
        if (dialogImage != null) {
            dialogImage = null;
            // The reference is dropped before collecting, so the image memory can be reclaimed.
            Util.gameGC();
        }
    }

    private void createDialogImage() {
        dialogImage = Util.createImage("/dialog.png");
    }

    Vector tick(Vector vector) {//冒泡
        int y1 = 0;
        int y2 = 0;
        // Only length/2 bubble passes run per call. Each pass sinks the largest remaining z to the
        // end, so after one call only the last length/2 slots are certain to be in order. The
        // strict < keeps equal-z elements in their existing order.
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

        // The 18 slots cover item IDs 0..17, which are exactly the IDs that addItem marks in
        // refineNote. The two starting items above use IDs over 18, so resetting it after them
        // loses nothing.
        refineNote = new byte[1 + 17];

    }

    private void loadUpDate() {
        // Loading is spread over frames, with one step per timer value from 1 to 9. When timer
        // reaches 10 the next state is entered. Timer values not listed do nothing, which spaces
        // the heavy steps apart.
        switch (loadIndex) {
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
                    changeGameState((byte) 2);
                }
                break;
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
                    changeGameState((byte) 19);
                }
                break;
            case 2:
                if (timer < 10) {
                    switch (timer) {
                        case 1:
                            freeMenu();
                            event = null;
                            event = new GameEvent(this);
                            loadGame();
                            if (cityID == 6 || cityID == 10 || cityID == 15) {
                                // This maps the three mission cities to 0..2: (6-5)>>2=0,
                                // (10-5)>>2=1, (15-5)>>2=2. Any other cityID leaves
                                // nonceMissionCityID unchanged.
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
                            // 320 and 180 are half of the 640x360 view, so the player starts
                            // centred.
                            c.setCameraPosition(manager.player.x - 320, manager.player.z - 180);
                            break;
                        case 10:
                            event.eventRPGProcess(manager.player);
                            break;
                    }
                    timer++;
                } else {
                    changeGameState((byte) 7);
                }
                break;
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
                            // A 10% chance per fight load.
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
                    changeGameState((byte) 8);
                }
                break;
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
                            // The game autosaves in city 0 only when it was not reached through a
                            // scene change. The flag is consumed here so the next arrival is
                            // judged afresh.
                            if (cityID == 0 && !event.changeScene) {
                                saveGame();
                                setFrameCue(15, 0);
                            }
                            if (event.changeScene) {
                                event.changeScene = false;
                            }
                            break;
                        case 9:
                            // In task 4, the RPG event is skipped while bit 0 of smsNote is clear.
                            if (nowTaskId == 4&&(smsNote&1) == 0) {
                                break;
                            } else {
                                event.eventRPGProcess(manager.player);
                            }
                            break;
                    }
                    timer++;
                } else {
                    changeGameState((byte) 7);
                }
                break;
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
                            // The menu uses a fixed 640x360 world with the camera at the origin,
                            // replacing whatever the last scene set.
                            city.astar.setMap(phyMapData, 640, 360);
                            c.setWorld(0, 0, 640, 360);
                            c.setCameraSize(640, 360);
                            c.setCameraPosition(0, 0);
                            c.setCameraPositionInScreen(0, 0);
                            break;
                    }
                    timer++;
                } else {
                    changeGameState((byte) 5);
                }
                break;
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
                    changeGameState((byte) 7);
                }
                break;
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
                    changeGameState((byte) 7);
                }
                break;
            default:
                break;
        }
    }

    private void reposition() {

        if (event.doorData[event.doorID][5] == 0) {
            // Door fields: [1] is x, [2] is z, [5] is direction, [6] is width. Direction 0 spreads
            // the door along x; any other direction spreads it along z. The player appears at the
            // middle of the door.
            manager.player.setPosition(event.doorData[event.doorID][1] + event.doorData[event.doorID][6] / 2, 0, event.doorData[event.doorID][2]);

        } else {
            manager.player.setPosition(event.doorData[event.doorID][1], 0, event.doorData[event.doorID][2] + event.doorData[event.doorID][6] / 2);

        }
        manager.player.face = event.doorData[event.doorID][5] == 3 ? true : false;
        manager.player.setAction((byte) 0, false, true);

        // The player is placed one third of the camera width in from the side they face away from.
        // With CameraW=640 (640/3=213), facing gives x-427 and not facing gives x-213, so more of
        // the view lies ahead.
        c.setCameraPosition(manager.player.face ? manager.player.x - (c.CameraW - c.CameraW/3) : manager.player.x - c.CameraW/3, manager.player.z - 240);

    }

    private void repositionRpg() {
        if (sceneID >= 0) {
            // Door directions 0 and 1 map to player directions 1 and 0; 2 and 3 map to themselves.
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

            // Door data is in 24-pixel tiles. The player is placed at the door's horizontal
            // centre, one tile below its row. For example, column 5, row 3 and width 2 give
            // x=120+24=144 and z=96.
            manager.player.setPosition(
                    event.doorRpgData[event.doorID][1] * 24 + event.doorRpgData[event.doorID][6] * 24 / 2,
                    0,
                    (event.doorRpgData[event.doorID][2] + 1) * 24);
        } else {
            // A negative sceneID means the player is returning from a fight. The exit point comes
            // from exitPos by fightID, and sceneID is reset to 0.
            manager.player.dir = (byte) exitPos[fightID][2];
            manager.player.setPosition(
                    exitPos[fightID][0], 0, exitPos[fightID][1]);
            sceneID = 0;
        }
        manager.roleStandDir(manager.player);

        c.setCameraPosition(manager.player.x - 320, manager.player.z - 180);
    }

    private void repositionRpg1() {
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

            // This is the same as repositionRpg, except the player keeps their current coordinates
            // instead of being moved to the door.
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
        isGradual = true;
        darkle = false;
        // The scene transition starts from fully opaque.
        Alpha = 255;
        changeGameState((byte) 8);
    }

    void setFrameCue(int type, int mode) {
        frameCue = true;
        frameType = (byte) type;
        frameIndex = 0;
        frameMode = (byte) mode;
    }

    void setChoiceCue(int type, byte state) {
        // While touchOff is set, further choice prompts are ignored.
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
                if (Control.IsKeyDown(65536)) {
                    choiceCue = false;
                    choiceCueType = 0;
                    back();
                    // The current state is pushed so it can be returned to, except when it is
                    // state 40 or 25.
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
                    // If item 21 is held, confirming uses it and stays in the current state
                    // instead of switching to tempState.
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
            // Mode 0 shows the cue for 15 frames; any other mode shows it for 30.
            if (frameIndex < (frameMode == 0 ? 15 : 30)) {
                frameIndex++;
            } else {
                frameIndex = 0;
                tradeNums = 0;
                frameCue = false;
                // When frame cue 17 finishes, from task 7 on with bit 0 of smsNote set, the game
                // opens state 35 with buyType 3 and remembers the current state.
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
        for (int i = 0; i < itemVector.length; i++) {
            GameItem tempItem = (GameItem) itemVector.elementAt(i);
            if (tempItem.itemID == ID) {
                // The found position is also stored in the item's index field. -1 means the ID is
                // not held.
                tempItem.index = (byte) i;
                return tempItem.index;
            }
        }
        return (byte) -1;
    }

}
