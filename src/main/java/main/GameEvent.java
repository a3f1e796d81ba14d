/*
 * Runs scripted event sequences in two modes. Fight scenes use short-array scripts in feventData,
 * city scenes use byte-array scripts in eventData, and door checks start scene or city loads. A
 * script is a list of steps whose element 0 is an opcode, and step 0 is the trigger. checkEvent
 * and checkRPGEvent scan untriggered scripts for a met trigger and start the first one found.
 * nextStep and nextRPGStep do each step's one-time setup, and eventProcess and eventRPGProcess
 * poll the step's wait condition every frame. A finished script sets its bit in eventState or
 * eventRPGState, so later scans skip it. The load methods must fill the arrays before any check or
 * process call, and every method works through shared GameLogic fields such as canvas flags,
 * camera, nowTaskId, Alpha and loadIndex.
 */
package main;

import tool.Control;
import tool.ToLoad;

public class GameEvent {
    /**
     * Chosen by setPortrait from the walk direction of city step 12: true for directions 0 and 1,
     * so eventRPGProcess moves the player along z; false for 2 and 3, so it moves along x.
     */
    private boolean isPortrait;
    /**
     * Facing that city step 15 must see again while it waits for a key. setArea copies it from the
     * area-key trigger that started the script.
     */
    private byte areaDir;
    /**
     * Copied from trigger field 5. A negative value means step 15 accepts any facing; otherwise
     * the player's dir must equal areaDir.
     */
    private byte areaType;
    /**
     * Frames left in city step 19. setVisible loads it and eventRPGProcess counts it down to zero
     * before moving on.
     */
    private byte visibleTime;
    /**
     * Tile bounds of the stored area box, filled by setArea. areaX1 and areaY1 are exclusive upper
     * edges in checkArea.
     */
    private byte areaX1;
    private byte areaX;
    private byte areaY1;
    private byte areaY;
    /**
     * Index of the running city script in eventData and of its current step. Both are written only
     * by startRPGEvent, nextRPGStep and the jump in step 15.
     */
    byte RPGeventindex;
    byte RPGeventstep;
    /**
     * Per-frame displacement for a fight move step (opcodes 10 and 11). nextStep derives it from
     * distance over canvas.moveTime, and eventProcess resets it to zero when the move ends.
     */
    private short moveVX;
    private short moveVZ;
    /**
     * Frames left in a camera pan. It starts at -1 so that no pan runs before setFilmCamChange
     * sets a positive count.
     */
    private byte cameraTime;
    /**
     * Camera shift added each frame while cameraTime is positive; cameraVY below is its y
     * counterpart.
     */
    private int cameraVX;
    private int cameraVY;
    final byte 到达地图触发F = 0;
    final byte 设置主角表情F = 1;
    final byte 对话F = 2;
    final byte 按键提示F = 3;
    final byte 变身F = 4;
    final byte 更换属性F = 5;
    final byte 切换游戏状态F = 6;
    final byte 设置主角动作F = 7;
    final byte 设置NPC动作F = 8;
    final byte 设置NPC表情F = 9;
    final byte 主角移动F = 10;
    final byte NPC移动F = 11;
    final byte 移动摄像机F = 12;
    final byte NPC死亡触发F = 13;
    final byte 停止刷兵F = 14;
    final byte 开始刷兵F = 15;
    final byte 黑屏开始F = 16;
    final byte 黑屏结束F = 17;
    final byte 主线任务条件F = 18;
    final byte 更新任务阶段F = 19;
    final byte NPC显示F = 20;
    final byte 转化场景F = 21;
    final byte 变身升级F = 22;
    final byte 区域触发F = 23;
    final byte 循环条件 = 24;
    final byte 跳转 = 25;
    short eventVx;
    short eventVz;
    byte eventMoveTime;
    /**
     * Set by fight step 24 when it stops playback. While it is true, an area trigger (23) whose
     * box still holds the player does not start again; checkEvent clears it once the player is
     * outside that box.
     */
    boolean firstenter;
    /**
     * Fight scripts indexed [event][step][field], with field 0 the opcode. The death trigger's
     * countdown in field 2 is decremented in place, so the count lives in the loaded data.
     */
    short[][][] feventData;
    boolean isEventPlaying;
    /**
     * Set by eventFinish and cleared at the start of each checkEvent. It lets the scan stop after
     * a script that ran to its end inside startEvent without ever leaving isEventPlaying true.
     */
    boolean isEventFinished;
    /**
     * City NPC, chest and door tables from loadRPGEvent. Only doorRpgData is read in this class;
     * each row holds x tile, z tile, target city, target door, exit type and span.
     */
    byte[][] npcData;
    byte[][] chestData;
    byte[][] doorRpgData;
    final byte 与NPC对话触发 = 0;
    final byte 对话 = 1;
    final byte 设置NPC表情 = 2;
    final byte 设置主角表情 = 3;
    final byte 设置主角位置 = 4;
    final byte 设置NPC位置 = 5;
    final byte 黑屏变黑 = 6;
    final byte 到达地图触发 = 7;
    final byte 主线任务条件 = 8;
    final byte 支线任务条件 = 9;
    final byte 移动摄像机 = 10;
    final byte 黑屏结束 = 11;
    final byte 主角移动 = 12;
    final byte 主角转向 = 13;
    final byte 区域按键触发 = 14;
    final byte 按键条件 = 15;
    final byte 循环事件 = 16;
    final byte 按键执行类型 = 17;
    final byte 任务阶段更新 = 18;
    final byte NPC显示 = 19;
    final byte 按键操作 = 20;
    final byte 转化场景 = 21;
    final byte 区域触发 = 22;
    final byte 奖励道具 = 23;
    final byte 延迟帧数 = 24;
    final byte 按键响应 = 25;
    final byte 插入道具 = 26;
    /**
     * Static, so the city playing flag is shared by every GameEvent instance and can be read
     * without one.
     */
    public static boolean isRPGEventPlaying;
    boolean isRPGEventFinished;
    /**
     * Bitmask of finished fight scripts per [fightID][sceneID], sized 18 by 11 here. Bit i marks
     * script i as done, so only scripts 0 to 31 get distinct bits.
     */
    int[][] eventState;
    /**
     * Dialogue strings used by both modes. Each load method replaces the array, so the last mode
     * loaded owns it.
     */
    String[] dialog;
    short[][] fnpcData;
    byte[][][] eventData;
    /**
     * Fight door rows: [1] x, [2] z, [3] target scene, [4] target door, [5] exit type, [6] span.
     * See checkDoor.
     */
    short[][] doorData;
    /**
     * Door at which the player arrives in the next loaded scene or city. Door checks and
     * setGameState write it before setting loadIndex.
     */
    byte doorID;
    /**
     * NPC id matched by death triggers (opcode 13). At -1 it matches only an NPC whose id is -1.
     */
    byte deathID;
    /**
     * Task thresholds indexed by fightID. While manager.bossPlace is not -1 and nowTaskId is below
     * the entry for the current fight, checkDoor blocks every exit.
     */
    byte[] sceneLock;
    /**
     * True while a death trigger is deferred. In that state checkDoor blocks every exit; it is
     * cleared when the death script starts or by city step 20.
     */
    boolean isDefer;
    /**
     * Index of the running fight script and its current step. eventCameraFollow on the next field
     * is not read in this class.
     */
    byte eventindex;
    byte eventstep;
    byte eventCameraFollow;
    /**
     * Written by city step 25: true when that step's field 1 is 0.
     */
    boolean isKeyRespond;
    /**
     * Player's collision box in tiles (left, right, top, bottom), refreshed by setPlayerlogicpos
     * at the start of each city check and process call.
     */
    short px;
    short px1;
    short pz;
    short pz1;
    /**
     * Written by area-key triggers in checkRPGEvent. Each opcode-14 event the scan reaches
     * overwrites it.
     */
    boolean inArea;
    /**
     * Bitmask of finished city scripts, one int per cityID, with 18 entries.
     */
    int[] eventRPGState;
    GameLogic logic;
    /**
     * Set whenever a script step asks for a scene or city load through the four-argument
     * setGameState.
     */
    boolean changeScene;
    /**
     * Result of the latest door test. It is recomputed for each door row, so only the row being
     * tested acts on it.
     */
    boolean exitResult;
    
    /**
     * Allocates the fight and city state tables, enables key response and sets cameraTime to -1 so
     * that no pan is pending. The logic reference is needed by every other method.
     */
    public GameEvent(final GameLogic p_logic) {
        this.eventState = new int[18][11];
        this.deathID = -1;
        this.sceneLock = new byte[] { 9, 12, 19, 23, 30, 31, 37, 39, 42, 49, 51, 54, 57, 57, 58, 58, 58, 58 };
        this.isKeyRespond = true;
        this.eventRPGState = new int[18];
        this.cameraTime = -1;
        this.cameraVX = 0;
        this.cameraVY = 0;
        this.logic = p_logic;
    }
    
    /**
     * Drops the fight script references so they can be collected. npcData and the other city
     * tables are left alone.
     */
    void freeEvent() {
        this.dialog = null;
        this.fnpcData = null;
        this.doorData = null;
        this.feventData = null;
    }
    
    /**
     * Builds the path from fightID and sceneID; fightID 2 and sceneID 3 give
     * "/fightscene/datas/2/e3.data". The ToLoad arrays are copied into fields before
     * clearEventdata runs, which is why the clear comes last.
     */
    public void loadEvent() {
        ToLoad.readEventData("/fightscene/datas/" + this.logic.fightID + "/e" + this.logic.sceneID + ".data");
        this.dialog = ToLoad.talksdata;
        this.fnpcData = ToLoad.npcdata;
        this.doorData = ToLoad.doordata;
        this.feventData = ToLoad.eventdata;
        this.logic.fight.initGutNpc();
        ToLoad.clearEventdata();
    }
    
    /**
     * Runs only when city scripts are loaded. It also drops dialog, which fight mode shares.
     */
    void freeRPGEvent() {
        if (this.eventData != null) {
            this.dialog = null;
            this.npcData = null;
            this.chestData = null;
            this.doorRpgData = null;
            this.eventData = null;
        }
    }
    
    /**
     * Loads "/city/re" plus cityID plus ".data" (cityID 4 gives "/city/re4.data"). The fields take
     * the ToLoad references before clearRPGEventdata is called.
     */
    public void loadRPGEvent() {
        ToLoad.readRPGEventData("/city/re" + this.logic.cityID + ".data");
        this.dialog = ToLoad.talksdata;
        this.npcData = ToLoad.RPGnpcdata;
        this.chestData = ToLoad.RPGchestdata;
        this.doorRpgData = ToLoad.RPGdoordata;
        this.eventData = ToLoad.RPGeventdata;
        ToLoad.clearRPGEventdata();
    }
    
    /**
     * eventstep is set to 0 and nextStep increments it at once, so step 0, the trigger, is never
     * run as an action. A script holding only its trigger finishes inside this call.
     */
    public void startEvent(final GamePlayer player, final int index) {
        this.eventindex = (byte)index;
        this.eventstep = 0;
        this.isEventPlaying = true;
        this.nextStep(player);
    }
    
    /**
     * Marks the script done before clearing the playing flag, then reports to GameLogic, so
     * getGutComplete already sees the finished bit.
     */
    private void eventFinish() {
        this.eventHappend(this.eventindex);
        this.isEventPlaying = false;
        this.isEventFinished = true;
        this.logic.getGutComplete();
    }
    
    /**
     * Sets bit e_index in the word for the current fight and scene; index 3 ORs in 8. Java uses
     * only the low five bits of the shift count, so index 33 would share bit 1.
     */
    private void eventHappend(final byte e_index) {
        final int[] eventState = this.eventState[this.logic.fightID];
        final int sceneID = this.logic.sceneID;
        eventState[sceneID] |= 1 << e_index;
    }
    
    /**
     * Scans fight scripts in index order, skipping finished ones and empty ones. It stops at the
     * first script that starts or finishes, so at most one starts per call.
     */
    public void checkEvent(final GamePlayer player) {
        this.isEventFinished = false;
        for (int i = 0; i < this.feventData.length; ++i) {
            if ((this.eventState[this.logic.fightID][this.logic.sceneID] & 1 << i) == 0x0) {
                if (this.feventData[i].length > 0) {
                    // Trigger opcodes: 0 starts on arrival in a scene, 13 on an NPC death, 23 when
                    // the player stands in an area. Other trigger codes are ignored.
                    switch (this.feventData[i][0][0]) {
                        case 0: {
                            if (this.feventData[i][0][1] == this.logic.sceneID) {
                                this.startEvent(player, i);
                                break;
                            }
                            break;
                        }
                        case 13: {
                            // Field 1 indexes fight.npcF, and that NPC's id must equal deathID.
                            if (this.logic.fight.npcF[this.feventData[i][0][1]].id == this.deathID) {
                                // A task threshold in field 3 already passed by nowTaskId starts
                                // the script immediately and ends any deferral.
                                if (this.feventData[i][0][3] < this.logic.nowTaskId) {
                                    this.isDefer = false;
                                    this.startEvent(player, i);
                                    break;
                                }
                                // Otherwise the death is deferred: the fight alarm is raised once
                                // nowTaskId exceeds 4, and isDefer blocks all doors.
                                if (this.logic.nowTaskId > 4) {
                                    this.logic.fight.alarm = true;
                                }
                                this.isDefer = true;
                                // Field 2 is a countdown decremented in place on every check.
                                // Starting from 0 it reaches -10 after ten checks, and the script
                                // starts on the eleventh.
                                if (this.feventData[i][0][2] <= -10) {
                                    this.isDefer = false;
                                    this.startEvent(player, i);
                                    break;
                                }
                                // The countdown does not advance while the game is in the
                                // GAME_ATTRIBUTE_CHART state.
                                if (this.logic.gameState != GameData.GAME_ATTRIBUTE_CHART) {
                                    final short[] array = this.feventData[i][0];
                                    final int n = 2;
                                    --array[n];
                                    break;
                                }
                                break;
                            }
                            break;
                        }
                        case 23: {
                            // The player's point serves as both edges of the box. Fields 1 to 4
                            // are x, y, x1 and y1 in checkArea order, with x1 and y1 exclusive.
                            if (this.checkArea(player.x, player.x, player.z, player.z, this.feventData[i][0][1], this.feventData[i][0][2], this.feventData[i][0][3], this.feventData[i][0][4])) {
                                if (!this.firstenter) {
                                    this.startEvent(player, i);
                                    break;
                                }
                                break;
                            }
                            else {
                                // Leaving the box re-arms area triggers that fight step 24
                                // suppressed.
                                this.firstenter = false;
                                break;
                            }
                        }
                    }
                    // isEventFinished covers a script that completed during startEvent, which
                    // leaves isEventPlaying false.
                    if (this.isEventPlaying || this.isEventFinished) {
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Called each frame in fight mode. While a script plays, it polls the current step and calls
     * nextStep once that step's wait is over. A step advances only through a case below or inside
     * nextStep itself. When idle, it runs the trigger scan instead.
     */
    public void eventProcess(final GamePlayer player) {
        if (this.isEventPlaying) {
            switch (this.feventData[this.eventindex][this.eventstep][0]) {
                // Expression, dialogue and NPC-expression steps advance on the frame after their
                // setup, without waiting on canvas flags here.
                case 1: {
                    this.nextStep(player);
                    break;
                }
                case 2: {
                    this.nextStep(player);
                    break;
                }
                case 3: {
                    // Waits for the key cue shown by nextStep to be cleared elsewhere
                    // (canvas.isCue false).
                    if (!this.logic.canvas.isCue) {
                        this.nextStep(player);
                        break;
                    }
                    break;
                }
                case 4: {
                    // Waits for the transformation effect started in nextStep to end
                    // (canvas.isChange false).
                    if (!this.logic.canvas.isChange) {
                        this.nextStep(player);
                        break;
                    }
                    break;
                }
                case 7: {
                    // Field 3 equal to 1 makes the camera follow the player. The step ends once
                    // the animation frame counter reaches the last frame of the current action.
                    if (this.feventData[this.eventindex][this.eventstep][3] == 1) {
                        this.logic.c.setCameraPosition(player.x - 320, player.z - 180);
                    }
                    if (player.loop >= player.action[player.nonceState].length - 1) {
                        this.nextStep(player);
                        break;
                    }
                    break;
                }
                case 8: {
                    // Same as step 7 for the NPC whose npcF index is in field 4.
                    if (this.feventData[this.eventindex][this.eventstep][3] == 1) {
                        this.logic.c.setCameraPosition(this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][4]].x - 320, this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][4]].z - 180);
                    }
                    if (this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][4]].loop >= this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][4]].action[this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][4]].nonceState].length - 1) {
                        this.nextStep(player);
                        break;
                    }
                    break;
                }
                case 9: {
                    this.nextStep(player);
                    break;
                }
                case 10: {
                    // Moves the player by the velocity from nextStep each frame. When moveTime
                    // reaches 0, velocity is zeroed, action 0 is set and the script continues. A
                    // moveTime already at 0 does nothing here, because nextStep handled that case.
                    if (this.logic.canvas.moveTime > 0) {
                        player.x += this.moveVX;
                        player.z += this.moveVZ;
                        if (this.feventData[this.eventindex][this.eventstep][7] == 1) {
                            this.logic.c.setCameraPosition(player.x - 320, player.z - 180);
                        }
                        --this.logic.canvas.moveTime;
                        if (this.logic.canvas.moveTime <= 0) {
                            this.logic.canvas.isMove = false;
                            this.moveVX = 0;
                            this.moveVZ = 0;
                            player.setAction((byte)0, false, true);
                            this.nextStep(player);
                            break;
                        }
                        break;
                    }
                    else {
                        break;
                    }
                }
                case 11: {
                    if (this.logic.canvas.moveTime > 0) {
                        // NPC version of step 10, with the npcF index in field 8 and the camera
                        // follow flag in field 7.
                        this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][8]].x += this.moveVX;
                        this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][8]].z += this.moveVZ;
                        if (this.feventData[this.eventindex][this.eventstep][7] == 1) {
                            this.logic.c.setCameraPosition(this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][8]].x - 320, this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][8]].z - 180);
                        }
                        --this.logic.canvas.moveTime;
                        if (this.logic.canvas.moveTime <= 0) {
                            this.logic.canvas.isMove = false;
                            this.moveVX = 0;
                            this.moveVZ = 0;
                            this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][8]].setAction((byte)0, false, true);
                            this.nextStep(player);
                            break;
                        }
                        break;
                    }
                    else {
                        break;
                    }
                }
                case 12: {
                    // Pans the camera by the stored step each frame until cameraTime runs out. An
                    // instant jump never reaches here, because nextStep already advanced past it.
                    if (this.cameraTime > 0) {
                        this.logic.c.setCameraPosition(this.logic.c.CameraX + this.cameraVX, this.logic.c.CameraY + this.cameraVY);
                        --this.cameraTime;
                        if (this.cameraTime <= 0) {
                            this.nextStep(player);
                            break;
                        }
                        break;
                    }
                    else {
                        break;
                    }
                }
                case 15: {
                    // isBrush stays set only while scripts play; the idle branch below clears it
                    // every frame.
                    this.logic.canvas.isBrush = true;
                    this.nextStep(player);
                    break;
                }
                case 16: {
                    // Waits until the fade started by nextStep step 16 brings logic.Alpha to 255.
                    if (this.logic.Alpha == 255) {
                        this.nextStep(player);
                        break;
                    }
                    break;
                }
                case 17: {
                    // Waits for the screen-opening effect from step 17 to finish (canvas.isOpen
                    // false).
                    if (!this.logic.canvas.isOpen) {
                        this.nextStep(player);
                        break;
                    }
                    break;
                }
                case 22: {
                    this.nextStep(player);
                    break;
                }
                case 25: {
                    // Conditional jump: if nowTaskId is past field 1, eventstep becomes field 2
                    // minus one, so nextStep's increment lands on field 2. Field 2 equal to 5 sets
                    // eventstep to 4, and step 5 runs. Otherwise the script just continues.
                    if (this.logic.nowTaskId > this.feventData[this.eventindex][this.eventstep][1]) {
                        this.eventstep = (byte)this.feventData[this.eventindex][this.eventstep][2];
                        --this.eventstep;
                        this.nextStep(player);
                        break;
                    }
                    this.nextStep(player);
                    break;
                }
            }
        }
        else {
            // No script is playing, so triggers are tested every frame.
            this.checkEvent(player);
            this.logic.canvas.isBrush = false;
        }
    }
    
    /**
     * Advances one step and performs its setup, finishing the script when the index passes the
     * end. Instant steps call nextStep again, so a run of them finishes within one call and only a
     * waiting step is left current.
     */
    private void nextStep(final GamePlayer player) {
        ++this.eventstep;
        if (this.eventstep == this.feventData[this.eventindex].length) {
            this.eventFinish();
        }
        else {
            switch (this.feventData[this.eventindex][this.eventstep][0]) {
                case 1: {
                    // Expression bubble above the player, raised 50 units for player id 0 and 80
                    // for any other id.
                    this.logic.manager.makePhiz(this.feventData[this.eventindex][this.eventstep][1], 0, player.x, player.z - ((player.id == 0) ? 50 : 80));
                    this.logic.canvas.isPhiz = true;
                    break;
                }
                case 2: {
                    // Field 1 indexes dialog and field 2 is passed to initDialog as a byte.
                    this.logic.canvas.initDialog(this.dialog[this.feventData[this.eventindex][this.eventstep][1]], (byte)this.feventData[this.eventindex][this.eventstep][2]);
                    this.logic.canvas.isDialog = true;
                    break;
                }
                case 3: {
                    this.logic.canvas.isCue = true;
                    this.logic.canvas.cueKey = this.feventData[this.eventindex][this.eventstep][1];
                    break;
                }
                case 4: {
                    // Field 2 equal to 1 plays a transformation effect and waits in eventProcess
                    // step 4. Any other value applies the size change at once and continues.
                    player.changeSize = (byte)this.feventData[this.eventindex][this.eventstep][1];
                    if (this.feventData[this.eventindex][this.eventstep][2] == 1) {
                        this.logic.manager.setChangeEffect(player, player.x, player.z, player.z + 1);
                        this.logic.canvas.isChange = true;
                        break;
                    }
                    this.logic.manager.player.setChange(player.changeSize);
                    this.nextStep(player);
                    break;
                }
                case 5: {
                    // Field 1 sets the player's attribute and refreshes the effect image, then the
                    // script continues.
                    player.attribute = (byte)this.feventData[this.eventindex][this.eventstep][1];
                    this.logic.manager.changeEffectImage(player.attribute);
                    this.nextStep(player);
                    break;
                }
                case 6: {
                    this.logic.changeGameState((byte)this.feventData[this.eventindex][this.eventstep][1]);
                    this.nextStep(player);
                    break;
                }
                case 7: {
                    // Field 2 equal to 2 faces the player one way and any other value the other.
                    // Field 1 is the order, whose animation end eventProcess step 7 waits for.
                    if (this.feventData[this.eventindex][this.eventstep][2] == 2) {
                        player.face = true;
                    }
                    else {
                        player.face = false;
                    }
                    player.setOrder((byte)this.feventData[this.eventindex][this.eventstep][1]);
                    break;
                }
                case 8: {
                    if (this.feventData[this.eventindex][this.eventstep][2] == 2) {
                        this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][4]].face = true;
                    }
                    else {
                        this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][4]].face = false;
                    }
                    this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][4]].setOrder((byte)this.feventData[this.eventindex][this.eventstep][1]);
                    break;
                }
                case 9: {
                    // Expression bubble 70 units above the fight NPC whose index is in field 2.
                    this.logic.manager.makePhiz(this.feventData[this.eventindex][this.eventstep][1], 0, this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][2]].x, this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][2]].z - 70);
                    this.logic.canvas.isPhiz = true;
                    break;
                }
                case 10: {
                    // Fields: 1 to 3 target x, y and z; 4 action; 5 facing (2 for true); 6 frames;
                    // 7 camera follow. The frame count is cast to byte, so values above 127 wrap
                    // negative and take the instant path.
                    if (this.feventData[this.eventindex][this.eventstep][5] == 2) {
                        player.face = true;
                    }
                    else {
                        player.face = false;
                    }
                    player.setAction((byte)this.feventData[this.eventindex][this.eventstep][4], false, true);
                    this.logic.canvas.moveTime = (byte)this.feventData[this.eventindex][this.eventstep][6];
                    // Zero frames teleport through setPosition and continue immediately.
                    if (this.logic.canvas.moveTime <= 0) {
                        player.setPosition(this.feventData[this.eventindex][this.eventstep][1], this.feventData[this.eventindex][this.eventstep][2], this.feventData[this.eventindex][this.eventstep][3]);
                        if (this.feventData[this.eventindex][this.eventstep][7] == 1) {
                            this.logic.c.setCameraPosition(player.x - 320, player.z - 180);
                        }
                        this.nextStep(player);
                        break;
                    }
                    // Velocity is distance divided by frames, truncated toward zero. Going from x
                    // 100 to 200 in 8 frames gives 12 per frame, or 96 units in total, and
                    // eventProcess does not place the player at the target afterwards.
                    this.moveVX = (short)((this.feventData[this.eventindex][this.eventstep][1] - player.x) / this.logic.canvas.moveTime);
                    this.moveVZ = (short)((this.feventData[this.eventindex][this.eventstep][3] - player.z) / this.logic.canvas.moveTime);
                    this.logic.canvas.isMove = true;
                    break;
                }
                case 11: {
                    // NPC move, laid out like step 10 but with the npcF index in field 8.
                    if (this.feventData[this.eventindex][this.eventstep][5] == 2) {
                        this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][8]].face = true;
                    }
                    else {
                        this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][8]].face = false;
                    }
                    this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][8]].setAction((byte)this.feventData[this.eventindex][this.eventstep][4], false, true);
                    this.logic.canvas.moveTime = (byte)this.feventData[this.eventindex][this.eventstep][6];
                    if (this.logic.canvas.moveTime <= 0) {
                        this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][8]].setPosition(this.feventData[this.eventindex][this.eventstep][1], this.feventData[this.eventindex][this.eventstep][2], this.feventData[this.eventindex][this.eventstep][3]);
                        if (this.feventData[this.eventindex][this.eventstep][7] == 1) {
                            this.logic.c.setCameraPosition(this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][8]].x - 320, this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][8]].z - 180);
                        }
                        this.nextStep(player);
                        break;
                    }
                    this.moveVX = (short)((this.feventData[this.eventindex][this.eventstep][1] - this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][8]].x) / this.logic.canvas.moveTime);
                    this.moveVZ = (short)((this.feventData[this.eventindex][this.eventstep][3] - this.logic.fight.npcF[this.feventData[this.eventindex][this.eventstep][8]].z) / this.logic.canvas.moveTime);
                    this.logic.canvas.isMove = true;
                    break;
                }
                case 12: {
                    // The target point from fields 1 and 2 is offset by 320 and 180 and passed
                    // through filmValidateCameraX/Y with the world size before any pan is planned.
                    int endX = this.feventData[this.eventindex][this.eventstep][1] - 320;
                    endX = this.logic.c.filmValidateCameraX(endX, this.logic.c.WorldW);
                    int endY = this.feventData[this.eventindex][this.eventstep][2] - 180;
                    endY = this.logic.c.filmValidateCameraY(endY, this.logic.c.WorldH);
                    // Field 3 is the frame count as a byte. A value of 0 or below jumps at once;
                    // otherwise each frame moves by the distance divided by the frames, truncated.
                    final byte time = (byte)this.feventData[this.eventindex][this.eventstep][3];
                    if (time <= 0) {
                        this.logic.c.setCameraPosition(endX, endY);
                        this.nextStep(player);
                        break;
                    }
                    final int vx = (endX - this.logic.c.CameraX) / time;
                    final int vy = (endY - this.logic.c.CameraY) / time;
                    this.setFilmCamChange(vx, vy, time);
                    break;
                }
                case 16: {
                    // Starts a fade from Alpha 0; eventProcess step 16 waits until Alpha reaches
                    // 255.
                    this.logic.Alpha = 0;
                    this.logic.canvas.isClose = true;
                    break;
                }
                case 17: {
                    // Ends the closed screen and starts opening it; eventProcess step 17 waits for
                    // isOpen to drop.
                    this.logic.canvas.isClose = false;
                    this.logic.canvas.isOpen = true;
                    break;
                }
                case 18: {
                    // Task condition: a match continues the script. A mismatch stops playback
                    // without marking the script done, so later scans can start it again, and any
                    // fight alarm is cleared.
                    if (this.feventData[this.eventindex][this.eventstep][1] == this.logic.nowTaskId) {
                        this.nextStep(player);
                        break;
                    }
                    this.isEventPlaying = false;
                    if (this.logic.fight.alarm) {
                        this.logic.fight.alarm = false;
                        break;
                    }
                    break;
                }
                case 19: {
                    // Sets the task stage from field 1 and continues, which can change what later
                    // task conditions and jumps see.
                    this.logic.nowTaskId = (byte)this.feventData[this.eventindex][this.eventstep][1];
                    this.nextStep(player);
                    break;
                }
                case 20: {
                    // Field 1 is the npcF index and field 2 its visibility (non-zero shows it).
                    this.setVisible(this.feventData[this.eventindex][this.eventstep][1], this.feventData[this.eventindex][this.eventstep][2]);
                    this.nextStep(player);
                    break;
                }
                case 21: {
                    // The four-argument setGameState advances the script itself before the load
                    // target is set; playback is forced off afterwards either way.
                    this.setGameState(this.feventData[this.eventindex][this.eventstep][1], this.feventData[this.eventindex][this.eventstep][2], this.feventData[this.eventindex][this.eventstep][3], player);
                    this.isEventPlaying = false;
                    // Scene change ends playback and clears the fight flag alarm that a deferred
                    // death event may have set.
                    if (this.logic.fight.alarm) {
                        this.logic.fight.alarm = false;
                        break;
                    }
                    break;
                }
                case 22: {
                    // Starts the body-up effect with Alpha reset; eventProcess step 22 advances on
                    // the next frame.
                    this.logic.canvas.isBodyUp = true;
                    this.logic.manager.upbody = 1;
                    this.logic.Alpha = 0;
                    this.logic.manager.upbodyIndex = 0;
                    break;
                }
                case 24: {
                    // Stops playback without finishing the script. firstenter keeps area triggers
                    // from restarting it until the player leaves their box.
                    this.isEventPlaying = false;
                    this.firstenter = true;
                    break;
                }
            }
        }
    }
    
    /**
     * Tests every fight door row against the player. Exit types: 0 moving toward smaller z past
     * the door z; 1 at or beyond the door z; 2 moving toward smaller x at or before the door x,
     * and only from task 4 on; 3 moving toward larger x. Types 0 and 1 also need x within the
     * span, types 2 and 3 z within it. The player must be in state 1 and not transforming.
     */
    public void checkDoor(final GamePlayer player) {
        for (int i = 0; i < this.doorData.length; ++i) {
            switch (this.doorData[i][5]) {
                case 0: {
                    this.exitResult = (player.v_z < 0 & player.x >= this.doorData[i][1] & player.x <= this.doorData[i][1] + this.doorData[i][6] & player.z <= this.doorData[i][2]);
                    break;
                }
                case 1: {
                    this.exitResult = (player.z >= this.doorData[i][2] & player.x >= this.doorData[i][1] & player.x <= this.doorData[i][1] + this.doorData[i][6]);
                    break;
                }
                case 2: {
                    if (this.logic.nowTaskId < 4) {
                        this.exitResult = false;
                        break;
                    }
                    this.exitResult = (player.v_x < 0 & player.x <= this.doorData[i][1] & player.z <= this.doorData[i][2] + this.doorData[i][6] & player.z >= this.doorData[i][2]);
                    break;
                }
                case 3: {
                    this.exitResult = (player.v_x > 0 & player.x >= this.doorData[i][1] & player.z <= this.doorData[i][2] + this.doorData[i][6] & player.z >= this.doorData[i][2]);
                    break;
                }
            }
            // The boss lock from sceneLock and a deferred death event each cancel any exit found
            // for this row.
            if ((this.logic.manager.bossPlace != -1 && this.logic.nowTaskId < this.sceneLock[this.logic.fightID]) || this.isDefer) {
                this.exitResult = false;
            }
            if (this.exitResult && player.nonceState == 1 && !this.logic.canvas.isChange) {
                // Starts a fade and sets the destination; GameLogic's loader picks it up through
                // loadIndex.
                this.logic.isGradual = true;
                this.logic.darkle = true;
                this.logic.Alpha = 0;
                this.logic.sceneID = (byte)this.doorData[i][3];
                // A non-negative target scene loads that fight scene at door field 4 with
                // loadIndex 3. A negative target leaves for city 0 at door 0 with loadIndex 5.
                if (this.logic.sceneID >= 0) {
                    this.doorID = (byte)this.doorData[i][4];
                    this.logic.loadIndex = 3;
                }
                else {
                    this.doorID = 0;
                    this.logic.loadIndex = 5;
                    this.logic.cityID = 0;
                }
            }
        }
    }
    
    /**
     * Tests each city door in tile units (coordinates divided by 24). Type 0 needs player state 4
     * and type 1 state 5. The x tile must lie in [x, x + span], and the collision box must
     * straddle the door row. For example, x 130 is tile 5, inside a door at tile 4 with span 2.
     */
    public void checkRPGDoor(final GamePlayer player) {
        for (int i = 0; i < this.doorRpgData.length; ++i) {
            switch (this.doorRpgData[i][5]) {
                case 0: {
                    this.exitResult = (player.nonceState == 4 & player.x / 24 >= this.doorRpgData[i][1] & player.x / 24 <= this.doorRpgData[i][1] + this.doorRpgData[i][6] & player.ct / 24 <= this.doorRpgData[i][2] & player.z / 24 >= this.doorRpgData[i][2]);
                    break;
                }
                case 1: {
                    this.exitResult = (player.nonceState == 5 & player.x / 24 >= this.doorRpgData[i][1] & player.x / 24 <= this.doorRpgData[i][1] + this.doorRpgData[i][6] & player.z / 24 >= this.doorRpgData[i][2] & player.ct / 24 <= this.doorRpgData[i][2]);
                    break;
                }
            }
            if (this.exitResult) {
                // At task 7 with bit 0 of smsNote clear, a door to city 0 does not load. It pushes
                // the current state onto rds and switches to game state 35, with buyType and
                // sendSms reset.
                if (this.logic.nowTaskId == 7 && (this.logic.smsNote & 0x1) == 0x0 && this.doorRpgData[i][3] == 0) {
                    this.logic.buyType = 0;
                    this.logic.sendSms = 0;
                    this.logic.rds.Push(this.logic.gameState);
                    this.logic.changeGameState((byte)35);
                }
                else {
                    this.logic.isGradual = true;
                    this.logic.darkle = true;
                    this.logic.Alpha = 0;
                    this.logic.cityID = this.doorRpgData[i][3];
                    this.doorID = this.doorRpgData[i][4];
                    this.logic.loadIndex = 5;
                }
            }
        }
    }
    
    /**
     * Same convention as startEvent: step 0 is the trigger, and the first action is step 1.
     */
    public void startRPGEvent(final GamePlayer player, final int index) {
        this.RPGeventindex = (byte)index;
        this.RPGeventstep = 0;
        isRPGEventPlaying = true;
        this.nextRPGStep(player);
    }
    
    /**
     * runRPGEvent and stopRPGEvent toggle only the shared flag, leaving RPGeventindex and
     * RPGeventstep intact. Running again resumes the current step, but a stopped script is not
     * marked done.
     */
    public void runRPGEvent() {
        isRPGEventPlaying = true;
    }
    
    public void stopRPGEvent() {
        isRPGEventPlaying = false;
    }
    
    /**
     * Marks the city script done, ends playback and then reports to GameLogic, in the same order
     * as eventFinish.
     */
    private void eventRPGFinish() {
        this.eventRPGHappend(this.RPGeventindex);
        isRPGEventPlaying = false;
        this.isRPGEventFinished = true;
        this.logic.getGutComplete();
    }
    
    /**
     * Sets bit e_index in the word for the current city; index 2 ORs in 4.
     */
    private void eventRPGHappend(final byte e_index) {
        final int[] eventRPGState = this.eventRPGState;
        final int cityID = this.logic.cityID;
        eventRPGState[cityID] |= 1 << e_index;
    }
    
    /**
     * Refreshes the tile box first, because area triggers test px to pz1. Trigger opcodes: 0
     * talking to the NPC in field 1 while a key is pressed, 7 arriving in city field 1, 14 area
     * plus key prompt, 22 plain area.
     */
    public void checkRPGEvent(final GamePlayer player) {
        this.isRPGEventFinished = false;
        this.setPlayerlogicpos(player);
        for (int i = 0; i < this.eventData.length; ++i) {
            if ((this.eventRPGState[this.logic.cityID] & 1 << i) == 0x0) {
                if (this.eventData[i].length > 0) {
                    switch (this.eventData[i][0][0]) {
                        case 0: {
                            if (this.eventData[i][0][1] == this.logic.city.npcIndex && this.logic.canvas.isKeyPressed) {
                                this.logic.manager.roleStandDir(player);
                                this.startRPGEvent(player, i);
                                break;
                            }
                            break;
                        }
                        case 7: {
                            if (this.eventData[i][0][1] == this.logic.cityID) {
                                this.startRPGEvent(player, i);
                                break;
                            }
                            break;
                        }
                        case 14: {
                            if (this.checkArea(this.px, this.px1, this.pz, this.pz1, this.eventData[i][0][1], this.eventData[i][0][2], this.eventData[i][0][3], this.eventData[i][0][4])) {
                                // A negative field 5 accepts any facing; otherwise player.dir must
                                // equal field 6.
                                if (this.eventData[i][0][5] < 0 || (this.eventData[i][0][5] >= 0 && this.eventData[i][0][6] == player.dir)) {
                                    this.logic.canvas.isKey = true;
                                    // Field 7 other than -1 sets up the city's pn marker, placed
                                    // one tile left of field 3 at row field 4.
                                    if (this.eventData[i][0][7] != -1) {
                                        this.logic.city.isPn = true;
                                        this.logic.city.pnID = this.eventData[i][0][7];
                                        this.logic.city.pnIndex = 0;
                                        this.logic.city.pnX = (byte)(this.eventData[i][0][3] - 1);
                                        this.logic.city.pnY = this.eventData[i][0][4];
                                    }
                                    // Stores the box for step 15 in setArea's order (x, x1, y,
                                    // y1), which is why fields 1, 3, 2 and 4 are passed in that
                                    // sequence.
                                    this.setArea(this.eventData[i][0][1], this.eventData[i][0][3], this.eventData[i][0][2], this.eventData[i][0][4], this.eventData[i][0][5], this.eventData[i][0][6]);
                                    this.startRPGEvent(player, i);
                                }
                                // inArea is true while the player stands inside this area event's
                                // box, whether or not the facing test passed.
                                this.inArea = true;
                                break;
                            }
                            this.inArea = false;
                            break;
                        }
                        case 22: {
                            if (this.checkArea(this.px, this.px1, this.pz, this.pz1, this.eventData[i][0][1], this.eventData[i][0][2], this.eventData[i][0][3], this.eventData[i][0][4])) {
                                this.startRPGEvent(player, i);
                                break;
                            }
                            break;
                        }
                    }
                    // Stops the scan at the first started or finished script, as in the fight
                    // scan.
                    if (isRPGEventPlaying || this.isRPGEventFinished) {
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Called each frame in city mode, with the tile box refreshed first. While a script plays it
     * polls the current step; when idle it scans triggers and then consumes the key press.
     */
    public void eventRPGProcess(final GamePlayer player) {
        this.setPlayerlogicpos(player);
        if (isRPGEventPlaying) {
            switch (this.eventData[this.RPGeventindex][this.RPGeventstep][0]) {
                // Dialogue, expression and fade steps advance on the frame after their setup
                // without waiting on canvas flags.
                case 1: {
                    this.nextRPGStep(player);
                    break;
                }
                case 2: {
                    this.nextRPGStep(player);
                    break;
                }
                case 3: {
                    this.nextRPGStep(player);
                    break;
                }
                case 6: {
                    this.nextRPGStep(player);
                    break;
                }
                case 10: {
                    if (this.cameraTime > 0) {
                        this.logic.c.setCameraPosition(this.logic.c.CameraX + this.cameraVX, this.logic.c.CameraY + this.cameraVY);
                        --this.cameraTime;
                        if (this.cameraTime <= 0) {
                            this.nextRPGStep(player);
                            break;
                        }
                        break;
                    }
                    else {
                        break;
                    }
                }
                case 11: {
                    if (!this.logic.canvas.isOpen) {
                        this.nextRPGStep(player);
                        break;
                    }
                    break;
                }
                case 12: {
                    // Walks toward the tile in field 2 until isgetend reports arrival, then stands
                    // the player and advances. Each frame adds getSpeedDir's signed speed on the
                    // axis chosen by isPortrait, and field 3 equal to 1 makes the camera follow.
                    if (this.isgetend(player, player.dir, this.eventData[this.RPGeventindex][this.RPGeventstep][2])) {
                        this.logic.manager.roleStandDir(player);
                        this.logic.canvas.isMove = false;
                        this.nextRPGStep(player);
                        break;
                    }
                    if (this.isPortrait) {
                        player.z += this.getSpeedDir(player, this.eventData[this.RPGeventindex][this.RPGeventstep][2]);
                    }
                    else {
                        player.x += this.getSpeedDir(player, this.eventData[this.RPGeventindex][this.RPGeventstep][2]);
                    }
                    if (this.eventData[this.RPGeventindex][this.RPGeventstep][3] == 1) {
                        this.logic.c.setCameraPosition(player.x - 320, player.z - 180);
                        break;
                    }
                    break;
                }
                case 13: {
                    // Turn pause: nextRPGStep sets actionLoop to 5, so five frames count it down
                    // to 0 and the sixth advances.
                    if (this.logic.canvas.actionLoop <= 0) {
                        this.nextRPGStep(player);
                        break;
                    }
                    --this.logic.canvas.actionLoop;
                    break;
                }
                case 15: {
                    // Waits for a key while the player stays in the stored area with the required
                    // facing. A key press with task at least field 1 clears the prompt and jumps
                    // to step field 2, using the minus-one trick. A press before that task just
                    // continues with the next step.
                    if (this.checkArea(this.px, this.px1, this.pz, this.pz1, this.areaX, this.areaY, this.areaX1, this.areaY1) && (this.areaType < 0 || player.dir == this.areaDir)) {
                        if (this.logic.canvas.isKeyPressed) {
                            if (this.eventData[this.RPGeventindex][this.RPGeventstep][1] <= this.logic.nowTaskId) {
                                this.logic.canvas.isKey = false;
                                this.logic.canvas.isKeyPressed = false;
                                this.logic.city.isPn = false;
                                this.logic.city.pnIndex = 0;
                                this.RPGeventstep = this.eventData[this.RPGeventindex][this.RPGeventstep][2];
                                --this.RPGeventstep;
                                this.nextRPGStep(player);
                                break;
                            }
                            this.logic.canvas.isKey = false;
                            this.logic.manager.roleStandDir(player);
                            this.nextRPGStep(player);
                            break;
                        }
                        break;
                    }
                    else {
                        // Leaving the area removes the prompt and pauses playback without
                        // finishing, so the trigger can start the script again.
                        this.logic.manager.freeCycPhiz();
                        this.logic.canvas.isKey = false;
                        this.logic.city.isPn = false;
                        this.logic.city.pnIndex = 0;
                        this.stopRPGEvent();
                        break;
                    }
                }
                case 19: {
                    // Holds for visibleTime frames after a visibility change, then advances.
                    if (this.visibleTime > 0) {
                        --this.visibleTime;
                        break;
                    }
                    this.nextRPGStep(player);
                    break;
                }
                case 20: {
                    this.nextRPGStep(player);
                    break;
                }
                case 23: {
                    this.nextRPGStep(player);
                    break;
                }
                case 24: {
                    // Delay step: field 1 is decremented in place each frame. A value of 3 waits
                    // three frames and advances on the fourth, and the loaded step stays at 0
                    // afterwards.
                    if (this.eventData[this.RPGeventindex][this.RPGeventstep][1] > 0) {
                        final byte[] array = this.eventData[this.RPGeventindex][this.RPGeventstep];
                        final int n = 1;
                        --array[n];
                        break;
                    }
                    this.nextRPGStep(player);
                    break;
                }
                case 25: {
                    this.nextRPGStep(player);
                    break;
                }
                case 26: {
                    this.nextRPGStep(player);
                    break;
                }
            }
        }
        else {
            this.checkRPGEvent(player);
            // The key flag is cleared after each idle scan, so one press is seen by at most one
            // scan.
            this.logic.canvas.isKeyPressed = false;
        }
    }
    
    /**
     * City counterpart of nextStep: advances, finishes past the end, or performs setup. Instant
     * steps chain through recursion.
     */
    private void nextRPGStep(final GamePlayer player) {
        ++this.RPGeventstep;
        if (this.RPGeventstep == this.eventData[this.RPGeventindex].length) {
            this.eventRPGFinish();
        }
        else {
            switch (this.eventData[this.RPGeventindex][this.RPGeventstep][0]) {
                case 1: {
                    // Field 1 indexes dialog and field 2 is the dialog byte passed to initDialog.
                    this.logic.canvas.initDialog(this.dialog[this.eventData[this.RPGeventindex][this.RPGeventstep][1]], this.eventData[this.RPGeventindex][this.RPGeventstep][2]);
                    this.logic.canvas.isDialog = true;
                    break;
                }
                case 2: {
                    // Expression id from field 2, shown 35 units above the city NPC whose index is
                    // in field 1.
                    this.logic.manager.makePhiz(this.eventData[this.RPGeventindex][this.RPGeventstep][2], 0, this.logic.city.npc[this.eventData[this.RPGeventindex][this.RPGeventstep][1]].x, this.logic.city.npc[this.eventData[this.RPGeventindex][this.RPGeventstep][1]].z - 35);
                    this.logic.canvas.isPhiz = true;
                    break;
                }
                case 3: {
                    this.logic.manager.makePhiz(this.eventData[this.RPGeventindex][this.RPGeventstep][1], 0, player.x, player.z - 35);
                    this.logic.canvas.isPhiz = true;
                    break;
                }
                case 4: {
                    // Places the player on tile (field 1, field 2) at the tile's centre x and
                    // bottom z. Tile (3, 4) gives x 84 and z 120. Direction 3 sets face false and
                    // any other direction true, and field 3 is the action.
                    player.setPosition(this.eventData[this.RPGeventindex][this.RPGeventstep][1] * 24 + 12, 0, (this.eventData[this.RPGeventindex][this.RPGeventstep][2] + 1) * 24);
                    player.dir = this.eventData[this.RPGeventindex][this.RPGeventstep][4];
                    if (player.dir == 3) {
                        player.face = false;
                    }
                    else {
                        player.face = true;
                    }
                    player.setAction(this.eventData[this.RPGeventindex][this.RPGeventstep][3], false, false);
                    this.nextRPGStep(player);
                    break;
                }
                case 5: {
                    // Same placement for the city NPC indexed by field 5.
                    this.logic.city.npc[this.eventData[this.RPGeventindex][this.RPGeventstep][5]].setPosition(this.eventData[this.RPGeventindex][this.RPGeventstep][1] * 24 + 12, 0, (this.eventData[this.RPGeventindex][this.RPGeventstep][2] + 1) * 24);
                    this.logic.city.npc[this.eventData[this.RPGeventindex][this.RPGeventstep][5]].dir = this.eventData[this.RPGeventindex][this.RPGeventstep][4];
                    if (this.logic.city.npc[this.eventData[this.RPGeventindex][this.RPGeventstep][5]].dir == 3) {
                        this.logic.city.npc[this.eventData[this.RPGeventindex][this.RPGeventstep][5]].face = false;
                    }
                    else {
                        this.logic.city.npc[this.eventData[this.RPGeventindex][this.RPGeventstep][5]].face = true;
                    }
                    this.logic.city.npc[this.eventData[this.RPGeventindex][this.RPGeventstep][5]].setAction(this.eventData[this.RPGeventindex][this.RPGeventstep][3], false, false);
                    this.nextRPGStep(player);
                    break;
                }
                case 6: {
                    this.logic.Alpha = 0;
                    this.logic.canvas.isClose = true;
                    break;
                }
                case 8: {
                    // Task condition: a mismatch stops playback without marking the script, so it
                    // remains eligible for later scans.
                    if (this.eventData[this.RPGeventindex][this.RPGeventstep][1] == this.logic.nowTaskId) {
                        this.nextRPGStep(player);
                        break;
                    }
                    isRPGEventPlaying = false;
                    break;
                }
                case 10: {
                    // Tile targets become pixels through getCoordinateX/Z; tile 10 gives x 252, so
                    // endX is -68 before validation.
                    int endX = this.getCoordinateX(this.eventData[this.RPGeventindex][this.RPGeventstep][1]) - 320;
                    endX = this.logic.c.filmValidateCameraX(endX, this.logic.c.WorldW);
                    int endY = this.getCoordinateZ(this.eventData[this.RPGeventindex][this.RPGeventstep][2]) - 180;
                    endY = this.logic.c.filmValidateCameraY(endY, this.logic.c.WorldH);
                    final byte time = this.eventData[this.RPGeventindex][this.RPGeventstep][3];
                    // As in the fight's step 12, a time of 0, or one above 127 that wraps negative,
                    // jumps at once.
                    if (time <= 0) {
                        this.logic.c.setCameraPosition(endX, endY);
                        this.nextRPGStep(player);
                        break;
                    }
                    final int vx = (endX - this.logic.c.CameraX) / time;
                    final int vy = (endY - this.logic.c.CameraY) / time;
                    this.setFilmCamChange(vx, vy, time);
                    break;
                }
                case 11: {
                    this.logic.canvas.isClose = false;
                    this.logic.canvas.isOpen = true;
                    break;
                }
                case 12: {
                    // Sets the walk direction and axis before the walk animation starts;
                    // eventRPGProcess step 12 moves the player.
                    player.dir = this.eventData[this.RPGeventindex][this.RPGeventstep][1];
                    this.setPortrait(player.dir);
                    this.logic.manager.roleMoveDir(player);
                    this.logic.canvas.isMove = true;
                    break;
                }
                case 13: {
                    player.dir = this.eventData[this.RPGeventindex][this.RPGeventstep][1];
                    this.logic.manager.roleStandDir(player);
                    // Turns the player and starts the five-frame pause counted down in
                    // eventRPGProcess step 13.
                    this.logic.canvas.actionLoop = 5;
                    break;
                }
                case 16: {
                    // Ends playback without finishing, so the script is picked up again by a later
                    // scan.
                    isRPGEventPlaying = false;
                    break;
                }
                case 17: {
                    // The next step is set up before the state change below is applied.
                    this.nextRPGStep(player);
                    this.setGameState(this.eventData[this.RPGeventindex][this.RPGeventstep - 1][1], this.eventData[this.RPGeventindex][this.RPGeventstep - 1][2]);
                    break;
                }
                case 18: {
                    // Field 1 becomes the task stage, then the script continues.
                    this.logic.nowTaskId = this.eventData[this.RPGeventindex][this.RPGeventstep][1];
                    this.nextRPGStep(player);
                    break;
                }
                case 19: {
                    // Field 3 is the NPC, field 1 its visibility and field 2 the frame count that
                    // eventRPGProcess step 19 waits out.
                    this.setVisible(this.eventData[this.RPGeventindex][this.RPGeventstep][3], this.eventData[this.RPGeventindex][this.RPGeventstep][1], this.eventData[this.RPGeventindex][this.RPGeventstep][2]);
                    break;
                }
                case 20: {
                    // simulated key press and release
                    switch (this.eventData[this.RPGeventindex][this.RPGeventstep][1]) {
                        case 1: {
                            Control.eventKeyPressed(GameData.KeyUp);
                            Control.eventKeyReleased(GameData.KeyUp);
                            break;
                        }
                        case 2: {
                            Control.eventKeyPressed(GameData.KeyDown);
                            Control.eventKeyReleased(GameData.KeyDown);
                            break;
                        }
                        case 3: {
                            Control.eventKeyPressed(GameData.KeyLeft);
                            Control.eventKeyReleased(GameData.KeyLeft);
                            break;
                        }
                        case 4: {
                            Control.eventKeyPressed(GameData.KeyRight);
                            Control.eventKeyReleased(GameData.KeyRight);
                            break;
                        }
                        case 5: {
                            Control.eventKeyPressed(GameData.GAME_KEY_A);
                            Control.eventKeyReleased(GameData.GAME_KEY_A);
                            break;
                        }
                        case 6: {
                            Control.eventKeyPressed(GameData.GAME_KEY_B);
                            Control.eventKeyReleased(GameData.GAME_KEY_B);
                            break;
                        }
                        case 7: {
                            Control.eventKeyPressed(GameData.KeyFire);
                            Control.eventKeyReleased(GameData.KeyFire);
                            break;
                        }
                    }
                    this.isDefer = false;
                    break;
                }
                case 21: {
                    // Load request through the four-argument setGameState, which advances the
                    // script first; playback then stops.
                    this.setGameState(this.eventData[this.RPGeventindex][this.RPGeventstep][1], this.eventData[this.RPGeventindex][this.RPGeventstep][2], this.eventData[this.RPGeventindex][this.RPGeventstep][3], player);
                    isRPGEventPlaying = false;
                    break;
                }
                case 23: {
                    final GameItem tempItem = new GameItem();
                    tempItem.itemID = this.eventData[this.RPGeventindex][this.RPGeventstep][1];
                    // Item ID 18 is converted to money, field 2 times 100, and is not added as an
                    // item. The limit is checked before the addition, so money at 9999990 plus 500
                    // reaches 10000490.
                    if (tempItem.itemID == 18) {
                        if (this.logic.money < 9999999) {
                            final GameLogic logic = this.logic;
                            logic.money += this.eventData[this.RPGeventindex][this.RPGeventstep][2] * 100;
                            break;
                        }
                        break;
                    }
                    else {
                        // Item types below 3 take attribute and quality from fields 3 and 4, and
                        // their sell price is 5 times the demand level plus 6 (level 4 gives 26).
                        // Other types sell for 20.
                        if (this.logic.getItemType(tempItem.itemID) < 3) {
                            tempItem.attribute = this.eventData[this.RPGeventindex][this.RPGeventstep][3];
                            tempItem.quality = this.eventData[this.RPGeventindex][this.RPGeventstep][4];
                            tempItem.sellPrice = (short)(5 * this.logic.getDemandLevel(tempItem.itemID, tempItem.quality) + 6);
                        }
                        else {
                            tempItem.sellPrice = 20;
                        }
                        tempItem.isAut = true;
                        // Field 2 is the count passed to addItem.
                        this.logic.addItem(tempItem, this.eventData[this.RPGeventindex][this.RPGeventstep][2]);
                        break;
                    }
                }
                case 25: {
                    this.isKeyRespond = (this.eventData[this.RPGeventindex][this.RPGeventstep][1] == 0);
                    break;
                }
                case 26: {
                    // Grows the item vector by four slots when full, then inserts the new item at
                    // the front. Here field 3 equal to 0 sets isAut, and no attribute is copied.
                    if (this.logic.itemVector.residualSpace() <= 0) {
                        this.logic.itemVector.enlarge(this.logic.itemVector.length + 4);
                    }
                    final GameItem tempItem2 = new GameItem();
                    tempItem2.itemID = this.eventData[this.RPGeventindex][this.RPGeventstep][1];
                    tempItem2.nums = this.eventData[this.RPGeventindex][this.RPGeventstep][2];
                    tempItem2.isAut = (this.eventData[this.RPGeventindex][this.RPGeventstep][3] == 0);
                    if (this.logic.getItemType(tempItem2.itemID) < 3) {
                        tempItem2.quality = this.eventData[this.RPGeventindex][this.RPGeventstep][4];
                        tempItem2.sellPrice = (short)(5 * this.logic.getDemandLevel(tempItem2.itemID, tempItem2.quality) + 6);
                    }
                    else {
                        tempItem2.sellPrice = 20;
                    }
                    this.logic.itemVector.insertElementAt(tempItem2, 0);
                    break;
                }
            }
        }
    }
    
    /**
     * City NPC visibility: non-zero shows the NPC, and time starts the wait for eventRPGProcess
     * step 19.
     */
    private void setVisible(final byte npcIndex, final byte visible, final byte time) {
        this.logic.city.npc[npcIndex].isDrawSprite = (visible != 0);
        this.visibleTime = time;
    }
    
    private void setVisible(final short npcIndex, final short visible) {
        // Fight NPC visibility by npcF index, with no wait.
        this.logic.fight.npcF[npcIndex].isDrawSprite = (visible != 0);
    }
    
    private void setArea(final byte x, final byte x1, final byte y, final byte y1, final byte type, final byte dir) {
        // Parameters arrive as x, x1, y, y1; eventRPGProcess passes them back to checkArea in its
        // x, y, x1, y1 order.
        this.areaX = x;
        this.areaX1 = x1;
        this.areaY = y;
        this.areaY1 = y1;
        this.areaType = type;
        this.areaDir = dir;
    }
    
    private void setGameState(final byte type, final byte id) {
        // Type 0 fades to city id at door 0 (loadIndex 5). Type 1 fades to fight id at scene 0
        // (loadIndex 4). Type 2 pushes the current game state onto rds and switches to state id,
        // and id 23 also places the cursor. Other types do nothing.
        switch (type) {
            case 0: {
                this.logic.isGradual = true;
                this.logic.darkle = true;
                this.logic.Alpha = 0;
                this.logic.loadIndex = 5;
                this.logic.cityID = id;
                this.doorID = 0;
                break;
            }
            case 1: {
                this.logic.isGradual = true;
                this.logic.darkle = true;
                this.logic.Alpha = 0;
                this.logic.loadIndex = 4;
                this.logic.fightID = id;
                this.logic.sceneID = 0;
                break;
            }
            case 2: {
                if (id == 23) {
                    this.logic.setCursorPlace(this.logic.lateral, 5);
                }
                this.logic.rds.Push(this.logic.gameState);
                this.logic.changeGameState(id);
                break;
            }
        }
    }
    
    private void setGameState(final short type, final short id, final short index, final GamePlayer player) {
        // Always starts the fade and sets changeScene. It then advances whichever script matches
        // the current game state, so any chained instant steps run before the load target below is
        // chosen.
        this.logic.isGradual = true;
        this.logic.darkle = true;
        this.logic.Alpha = 0;
        this.changeScene = true;
        if (this.logic.gameState == GameData.GAME_FIGHT) {
            this.nextStep(player);
        }
        else {
            this.nextRPGStep(player);
        }
        // Type 0 loads city id at door 0; type 1 loads fight id at scene index. Other types only
        // fade.
        switch (type) {
            case 0: {
                this.logic.loadIndex = 5;
                this.logic.cityID = (byte)id;
                this.doorID = 0;
                break;
            }
            case 1: {
                this.logic.loadIndex = 4;
                this.logic.fightID = (byte)id;
                this.logic.sceneID = (byte)index;
                break;
            }
        }
    }
    
    // tiles are 24 pixels; x is the tile centre
    private short getCoordinateX(final byte tileID) {
        // Tile 3 gives 3 * 24 + 12 = 84; the short cast keeps results in short range.
        return (short)(tileID * 24 + 12);
    }
    
    // z is the tile's bottom edge
    private short getCoordinateZ(final byte tileID) {
        // Tile 3 gives 96, matching the (tile + 1) * 24 placement in nextRPGStep steps 4 and 5.
        return (short)(tileID * 24 + 24);
    }
    
    public void setFilmCamChange(final int vx, final int vy, final byte time) {
        // Used by both modes; the pan runs in whichever process method's camera step is current,
        // and only while cameraTime is positive.
        this.cameraVX = vx;
        this.cameraVY = vy;
        this.cameraTime = time;
    }
    
    private void setPortrait(final byte dir) {
        // Other directions leave isPortrait unchanged.
        switch (dir) {
            case 0:
            case 1: {
                this.isPortrait = true;
                break;
            }
            case 2:
            case 3: {
                this.isPortrait = false;
                break;
            }
        }
    }
    
    /**
     * Returns the signed per-frame speed toward tile pos along the walk axis: 8 for vertical, 12
     * for horizontal, 0 for an unknown direction. For direction 0 with cb 240 (tile 10) and pos 7,
     * bottom tile 10 is at or past 7, so the speed is -8.
     */
    private byte getSpeedDir(final GameRole role, final byte pos) {
        byte tempSpeed = 0;
        switch (role.dir) {
            case 0: {
                if (role.cb / 24 >= pos) {
                    tempSpeed = -8;
                    break;
                }
                tempSpeed = 8;
                break;
            }
            case 1: {
                if (role.ct / 24 <= pos) {
                    tempSpeed = 8;
                    break;
                }
                tempSpeed = -8;
                break;
            }
            case 2: {
                if (role.cr / 24 >= pos) {
                    tempSpeed = -12;
                    break;
                }
                tempSpeed = 12;
                break;
            }
            case 3: {
                if (role.cl / 24 <= pos) {
                    tempSpeed = 12;
                    break;
                }
                tempSpeed = -12;
                break;
            }
        }
        return tempSpeed;
    }
    
    private void setPlayerlogicpos(final GameRole player) {
        // Integer division maps pixels to tiles, so cl 50 and cr 70 both fall in tile 2.
        this.px = (short)(player.cl / 24);
        this.px1 = (short)(player.cr / 24);
        this.pz = (short)(player.ct / 24);
        this.pz1 = (short)(player.cb / 24);
    }
    
    /**
     * Arrival needs the box to fit in one tile row or column and to have reached pos in the travel
     * direction: row at most pos for direction 0, at least pos for 1, column at most pos for 2, at
     * least pos for 3. ct 168 and cb 190 both give row 7, so direction 0 with pos 7 has arrived.
     */
    private boolean isgetend(final GameRole role, final byte dir, final byte pos) {
        final int tempx = role.cl / 24;
        final int tempx2 = role.cr / 24;
        final int tempy = role.ct / 24;
        final int tempy2 = role.cb / 24;
        switch (dir) {
            case 0: {
                if (tempy == tempy2 && tempy <= pos) {
                    return true;
                }
                break;
            }
            case 1: {
                if (tempy == tempy2 && tempy >= pos) {
                    return true;
                }
                break;
            }
            case 2: {
                if (tempx == tempx2 && tempx <= pos) {
                    return true;
                }
                break;
            }
            case 3: {
                if (tempx == tempx2 && tempx >= pos) {
                    return true;
                }
                break;
            }
        }
        return false;
    }
    
    public boolean checkArea(final int px, final int px1, final int py, final int py1, final int x, final int y, final int x1, final int y1) {
        // Box overlap with exclusive upper bounds: a point at x 5 is outside x 3 to x1 5 but
        // inside x 3 to x1 6. Fight area triggers pass the same value for both edges.
        return px < x1 && px1 >= x && py < y1 && py1 >= y;
    }
}
