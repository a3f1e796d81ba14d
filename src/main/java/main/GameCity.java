/*
 * Runs one town scene: it loads the map art, tile data, collision grid, shop stock and NPCs into
 * the shared GameLogic, then updates and draws actors, doors, walk-path markers and place-name
 * cues. Player motion goes through collision_map, which hands off to one of four direction
 * handlers. Each handler reads the collision grid through checkMapPysical, snaps the sprite to a
 * tile edge when the step is blocked, and may slide it 8 px around a corner while scrolling the
 * camera. collide_npc tests a move against NPC boxes and records the touched NPC, which
 * cityKeyAction and drawCity then read. cityUpDate and drawCity read npc, roleVector and the map
 * arrays, so loadMap and createSprite must run before them; freeMap drops those arrays again.
 */
package main;

import javax.microedition.lcdui.Image;

import tool.AStar;
import tool.Control;
import tool.Sprite;
import tool.ToLoad;
import tool.Util;
import tool.Vector;

/**
 * Keeps a GameLogic reference and writes most of its results into it (map arrays, world bounds,
 * roleVector, doorImage), so other game code sees what is loaded here.
 */
public class GameCity {
    //速度常量
    static final byte AI_SPEED = 8;
    static final byte P_SPEED = 12;
    static final byte U_SPEED = 8;
    //碰撞状态常量，碰撞边的定义,左边上面从小到大，右边下面从小大
    static final byte COLLIDE_UP = 1;
    static final byte COLLIDE_DOWN = 2;
    static final byte COLLIDE_LEFT = 4;
    static final byte COLLIDE_RIGHT = 8;
    //屏幕上镜头跟随的边界
    static final short MAP_LEFT = 160;
    /**
     * Screen-relative scroll margins used by the corner-slide handlers. When a slide puts the
     * sprite's screen x past 480 or below 160, or its bottom edge past 240 or above 120, the
     * camera scrolls by the same 8 px.
     */
    static final short MAP_RIGHT = 480;
    static final short MAP_TOP = 120;
    static final short MAP_BOTTOM = 240;
    //每格的大小
    byte s_tileSize;
    /**
     * Pixel size of a collision tile; every pixel-to-tile division in the move handlers uses it.
     * Example: pixel x 50 lies in tile 50 / 24 = 2, whose left edge is at 48. s_tileSize, read
     * from the map file, places NPCs and doors instead.
     */
    final static byte s_tileBits = 24;

    //物理图碰撞标记
    static final byte PYSICAL_LEVEL_NULL = 0x00;    // 无碰撞
    /**
     * Collision codes are edge bit sets: UP 1, DOWN 2, LEFT 4 and RIGHT 8 mark which sides of a
     * tile are walls. The combined codes are their ORs, e.g. UPLEFT 5 = 1|4 and DOWNRIGHT 10 =
     * 2|8, and BAR 15 has all four. An upward step is stopped only by a code carrying DOWN, and
     * drawcolliderect paints one strip per bit. OUT is what checkMapPysical returns for off-grid
     * or failed lookups, and every handler treats it as a wall.
     */
    static final byte PYSICAL_LEVEL_OUT = -1;       // 出界
    static final byte PYSICAL_LEVEL_UP =          0x01;
    static final byte PYSICAL_LEVEL_DOWN =        0x02;
    static final byte PYSICAL_LEVEL_LEFT =        0x04;
    static final byte PYSICAL_LEVEL_RIGHT =       0x08;
    static final byte PYSICAL_LEVEL_UPLEFT =      0x05;
    static final byte PYSICAL_LEVEL_RIGHTUP =     0x09;
    static final byte PYSICAL_LEVEL_LEFTDOWN =    0x06;
    static final byte PYSICAL_LEVEL_DOWNRIGHT =   0x0A;
    static final byte PYSICAL_LEVEL_BAR =         0x0F;

    GameLogic logic;  //引用理逻辑类处理

    //商店物品列表：物品ID, 价格
    private short[] shopList = new short[]{
                               52, 3000, 19, 50, 20, 100, 21, 40, 22, 1000, 23, 1100, 27, 150, 24, 100, 25, 100, 26, 100,
                               55, 60,56,120,57,240,58,480,59,960,60,1920,61,3840};
    /**
     * Shop stock built by initShop from the shopList pairs and changed by setShop. It is null
     * before the first loadMap and again after freeMap.
     */
    Vector shopVector; 
    /**
     * Index into npc of the NPC hit by the latest collide_npc call, or -1 when that call hit
     * nothing; touch_npc holds the same outcome as a flag.
     */
    byte npcIndex = -1;
    boolean touch_npc;
    /**
     * Place-name cue state for drawPn: pnID indexes canvas.sceneName, pnX and pnY are tile
     * coordinates, and pnIndex is the cue frame. Of these, only pnIndex is assigned in this class.
     */
    boolean isPn;
    byte pnID, pnIndex, pnX, pnY;
    /**
     * Cue graphics loaded by createMapImage; drawPn uses them for both the pn cue and the city 0
     * task marker.
     */
    private Image[] pnImage;
    private short[] pnModules;
    private short[][] pnFrames;

    /**
     * One GameRole per row of logic.event.npcData, created by createSprite. cityUpDate and
     * collide_npc index it without a null check.
     */
    GameRole[] npc;
    /**
     * Path finder that loadMap hands the collision array and the map size in tiles.
     */
    AStar astar;
    /**
     * Read in triples at index nowTaskId * 3: scene-name index, tile x, tile y of the marker
     * drawPn shows in city 0. nowTaskId must stay below length / 3.
     */
    private byte[] phaseDatas = new byte[]{18, 5, 3, 18, 5, 3, 18, 5, 3, 18, 5, 3, 18, 5, 3, 18, 5, 3, 18, 5, 3,
                                        0, 12, 4, 0, 12, 4, 18, 5, 3, 1, 9, 7, 1, 9, 7,
                                        18, 5, 3, 18, 5, 3, 18, 5, 3, 18, 5, 3, 18, 5, 3,
                                        2, 1, 9, 2, 1, 9, 19, 2, 20, 19, 2, 20, 3, 7, 15, 3, 7, 15,
                                        19, 2, 20, 19, 2, 20, 19, 2, 20, 19, 2, 20, 19, 2, 20,
                                        4, 3, 23, 4, 3, 23, 13, 18, 3, 4, 3, 23,
                                        6, 10, 15, 20, 17, 15, 20, 17, 15, 6, 10, 15, 6, 10, 15, 20, 17, 15,
                                        7, 8, 21, 20, 17, 15, 8, 20, 16, 8, 20, 16, 13, 18, 3,
                                        20, 17, 15, 20, 17, 15, 9, 18, 8, 9, 18, 8, 9, 18, 8, 9, 18, 8,
                                        20, 17, 15, 10, 12, 19, 20, 17, 15, 11, 20, 20, 11, 20, 20,
                                        13, 18, 3, 13, 18, 3, 13, 18, 3, 20, 17, 15, 20, 17, 15};
    /**
     * Pairs of tile x and tile y; drawLPn reads them at index m * 2, where m is picked from
     * logic.currentmission.
     */
    private byte[] lPlace = new byte[]{12, 2, 9, 5, 1, 7,
                                       7, 13, 3, 21, 18, 1, 10, 13, 8,
                                       19, 20, 14, 18, 6, 12, 17, 20,
                                       18, 0, 0, 18, 1, 1, 2, 1,
                                       14, 8, 10, 15, 21};

    /**
     * Animation table indexed by NPC id; createSprite passes npcAction[id] to setActionData. Every
     * NPC id whose art is loaded must therefore be below 16, the number of entries here.
     */
    private byte[][][][] npcAction = new byte[][][][]{
        {
            {{0}},
            {{0},{0},{4},{4},{0},{0},{4},{4},{0},{0},{4},{4},{0},{0},{4},{4},{1},{2},{3},{2},{1}},
        },
        {
            {},
            {{0},{0},{0},{3},{3},{3},{0},{0},{0},{3},{3},{3},{0},{0},{0},{3},{3},{3},{3},{1},{2},{4},{1}},
        },
        {
            {},
            {{0},{0},{0},{0},{0},{1},{1},{2},{2}},
        },
        {
            {},
            {{2},{2},{0},{0},{0},{0},{0},{0},{0},{1},{1}},
        },
        {
            {},
            {{1},{1},{1},{2},{2},{2},{0},{0},{0},{0},{0},{2},{2},{2},{1},{1},{1},{2},{2},{2}},
        },
        {
            {},
            {{1},{1},{1},{2},{2},{2},{0},{0},{0},{0},{0},{2},{2},{2},{1},{1},{1},{2},{2},{2}},
        },
        {
            {},
            {{2},{2},{1},{1},{2},{2},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{1},{1}},
        },
        {
            {},
            {{2},{2},{1},{1},{2},{2},{0},{0},{0},{0},{0},{0},{0},{0},{0},{0},{1},{1}},
        },
        {
            {},
            {{0},{0},{0},{0},{0},{1},{1},{2},{2},{1},{1},{2},{2},{1},{1},{2},{2}},
        },
        {
            {},
            {{0},{0},{0},{0},{0},{1},{1},{2},{2},{1},{1},{2},{2},{1},{1},{2},{2}},
        },
        {
            {},
            {{0},{0},{0},{0},{0},{1},{1},{2},{2},{1},{1},{2},{2},{1},{1},{2},{2}},
        },
        {
            {},
            {{0},{0},{0},{0},{0},{1},{1},{1},{1}},
        },
        {
        },
        {
            {{0},{1},{2},{3},{4},{5}},
        },
        {
            {{0},{1},{2},{3},{4},{5}},
        },
        {
            {{0},{1},{2},{3},{4},{5}},
        },
    };
    /**
     * Passed unchanged to every NPC's setNextActionData by createSprite.
     */
    private byte[][] nextNpcAction = new byte[][]{{0,0,0},{1,0,0},{2,0,0},{3,0,0},{4,0,0},{5,0,0},{6,0,0},{2,0,0}};
    /**
     * Only stores the shared GameLogic and creates the path finder; nothing is loaded until
     * loadMap.
     */
    public GameCity(GameLogic tool) {
        logic = tool;
        astar = new AStar();
    }

    /**
     * Picks the tile image set by cityID. City 0 reads three images from /city/0, and cities 1 to
     * 3 share three from /city/1. Cities 8, 9, 10, 11, 13 and 15 load exactly two files from
     * /city/2, and every other id reads three images from /city/2. The cue graphics are loaded
     * afterwards for every city.
     */
    private void createMapImage() {
        switch (logic.cityID) {
            case 0:
                logic.mapImage = Util.createImages("/city/0", 3);
                break;
            case 1:
            case 2:
            case 3:
                logic.mapImage = Util.createImages("/city/1", 3);
                break;
            default:
                switch (logic.cityID) {
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 13:
                    case 15:
                        logic.mapImage = new Image[2];
                        logic.mapImage[0] = Util.createImage("/city/2/1" + ".png");
                        logic.mapImage[1] = Util.createImage("/city/2/2" + ".png");
                        break;
                    default :
                        logic.mapImage = Util.createImages("/city/2", 3);
                        break;
                }
                break;

        }
        // Util.getThreeDimensionalArray leaves its frames in the static Util.fr, so pnFrames must
        // be copied before Util.clear runs two lines later.
        pnImage = Util.createImages("/city/cue", 1);
        pnModules = Util.getPlanarArray("/city/cue/0.mou");
        Util.getThreeDimensionalArray("/city/cue/0.frm");
        pnFrames = Util.fr;
        Util.clear();

    }

    /**
     * Drops the shop, NPCs and map arrays, then asks for garbage collection. The map arrays are
     * nulled only when mapImage is set; loadMap rebuilds all of them.
     */
    void freeMap() {
        freeShop();

        if (npc != null) {
            npc = null;
        }
        if (logic.mapImage != null) {
            logic.mapImage = null;
            logic.mapData = null;
            logic.mapType = null;
            logic.modulesData = null;
            logic.phyMapData = null;

        }
        Util.gameGC();
    }

    /**
     * The 640 and 360 minimums keep the world bounds passed to setWorld at least 640 by 360 px,
     * however small the map is.
     */
    void loadMap() {
       int min_windows_width = 640;
       int min_windows_height = 360;
        createMapImage();
        // ToLoad returns results in static fields, so each one is copied into logic here, before
        // clearMapData runs.
        ToLoad.readMapData("/city/" + logic.cityID + ".data");
        logic.mapData = ToLoad.mapdata;
        logic.mapType = ToLoad.maptype;
        logic.modulesData = ToLoad.modulesdata;
        logic.mapWidth = ToLoad.mapinfo[0];
        logic.mapHeight = ToLoad.mapinfo[1];
        // Tile size from the map file, used only for NPC and door placement; collision keeps the
        // fixed s_tileBits.
        s_tileSize = (byte) ToLoad.mapinfo[2];;
        logic.backColor = ToLoad.backColor;                 //得到背景颜色
        logic.phyMapData = ToLoad.collidedata;
        ToLoad.clearMapData();

        // initShop builds the stock only when shopVector is null, which is the case on the first
        // load or after freeMap.
        initShop();

        // The A* grid gets the same collision array the move handlers read through
        // checkMapPysical.
        astar.setMap(logic.phyMapData, logic.mapWidth,logic.mapHeight);
        // World size is the map size in pixels, raised to at least 640 by 360. Example: a 20 by 12
        // tile map is 480 by 288 px, so its bounds become 640 by 360. Cities 0 to 3 always start
        // at x 0.
        switch (logic.cityID) {
            case 0:
            case 1:
            case 2:
            case 3:
                 logic.c.setWorld(0, 0,
                (logic.mapWidth * s_tileBits) >= min_windows_width ? (logic.mapWidth * s_tileBits) : min_windows_width,
                (logic.mapHeight * s_tileBits) >= min_windows_height ? (logic.mapHeight * s_tileBits) : min_windows_height);
                break;
            default:
                 // Outside cities 0 to 3, a narrow map is centred. For 480 px the left bound is
                 // -(640 - 480) / 2 = -80; a map of 640 px or more starts at 0.
                 logic.c.setWorld(- Math.max(min_windows_width - logic.mapWidth * s_tileBits, 0) / 2, 0,
                (logic.mapWidth * s_tileBits) >= min_windows_width ? (logic.mapWidth * s_tileBits) : min_windows_width,
                (logic.mapHeight * s_tileBits) >= min_windows_height ? (logic.mapHeight * s_tileBits) : min_windows_height);
                break;
        }
    }

    /**
     * Empties and drops the stock; the next initShop builds a fresh one.
     */
    private void freeShop() {
        if(shopVector != null){
            shopVector.removeAllElements();
            shopVector = null;
        }
    }

    /**
     * Changes the first stock slot. Case 0 or 1 replaces the first item with one priced 4000 or
     * 5000 whose sell price equals its buy price. Case 2 removes the first item, and any other
     * value leaves the stock unchanged. The vector must already exist and hold at least one item.
     */
    void setShop(byte i) {
        GameItem itemTemp = new GameItem();
        switch (i) {
            case 0:
                itemTemp.itemID = 53;
                itemTemp.buyPrice = 4000;
                itemTemp.sellPrice = 4000;
                itemTemp.isAut = true;
                itemTemp.nums = 1;
                shopVector.setElementAt(itemTemp,0);
                break;
            case 1:
                itemTemp.itemID = 54;
                itemTemp.buyPrice = 5000;
                itemTemp.sellPrice = 5000;
                itemTemp.isAut = true;
                itemTemp.nums = 1;
                shopVector.setElementAt(itemTemp,0);
                break;
            case 2:     //删除第一个物品
                shopVector.removeElementAt(0);
                break;
        }
    }

    /**
     * Turns the shopList (item id, buy price) pairs into items in list order, then applies
     * setShop(packPlan - 1).
     */
    private void initShop() {
        if(shopVector == null){
            shopVector = new Vector(9);
            for (int i = 0; i < shopList.length;) {
                GameItem itemTemp = new GameItem();
                // The byte cast keeps every id unchanged, since all ids in shopList are below 128.
                itemTemp.itemID = (byte) shopList[i++];
                itemTemp.buyPrice = shopList[i++];
                // Items sell back for half their buy price: the first pair, 52 and 3000, gives a
                // sell price of 1500.
                itemTemp.sellPrice = (short) (itemTemp.buyPrice / 2);
                itemTemp.isAut = true;
                itemTemp.nums = 1;
                shopVector.addElement(itemTemp);
            }
            // packPlan 1, 2 or 3 selects setShop case 0, 1 or 2. packPlan 0 gives -1, which
            // matches no case, so the stock stays unchanged.
            setShop((byte) (logic.packPlan - 1));
        }
    }

    /**
     * Handles one call's input. A pending right-soft-key choice runs first and skips player
     * movement for that call. Otherwise the player moves, and a fire press while an NPC is touched
     * or canvas.isKey is set becomes a key press.
     */
    void cityKeyAction() {
          if (logic.manager.player.isrightsoft && logic.rSoftIndex < 0) {
            // A negative rSoftIndex marks a pending choice and is converted to an index, e.g. -3
            // becomes 2, before rSoftKeyAction runs. The result is non-negative, so this branch
            // does not repeat until the value is set negative again.
            logic.rSoftIndex = java.lang.Math.abs(logic.rSoftIndex) - 1;
            logic.rSoftKeyAction();
        } else {
            //方向键控制主角移动
            logic.manager.player.playerKeyAction_RPG();

            //移动后判断是否与npc碰撞，是否碰撞的标志
            if((touch_npc || logic.canvas.isKey) && Control.IsKeyDown(GameData.KeyFire))
          {
                // Marks the press on the canvas and clears ispointerPressed, so the two flags do
                // not both stay set.
                logic.canvas.isKeyPressed = true;
                logic.canvas.ispointerPressed = false;

            }

        }
    }

    private byte[][] getphyMapdata(){
        return logic.phyMapData;
    }

    int getMapWidth() {
        return logic.mapWidth;
    }

    int getMapHeight() {
        return logic.mapHeight;
    }

    //根据坐标返回碰撞图数据表示
    byte checkMapPysical(int tile_x, int tile_y) {
        // Starts as OUT, so a tile outside the grid in either x or y returns -1, e.g. (-1, 3) or
        // (mapWidth, 0). The catch also turns a missing grid or a short row into OUT.
        byte phy = PYSICAL_LEVEL_OUT;

        try {
            if (tile_x >= 0 && tile_x <= getMapWidth() - 1) {
                if (tile_y >= 0 && tile_y <= getMapHeight() - 1) {
                    phy = getphyMapdata()[tile_y][tile_x];
                }
            }
            else {
                phy = PYSICAL_LEVEL_OUT;
            }
        }
        catch (Exception e) {
            phy = PYSICAL_LEVEL_OUT;
        }
        return phy;
    }

    private void setVx(Sprite sprite, int vx) {
        sprite.x += vx;
    }

    /**
     * Vertical map movement changes z, not y; createSprite likewise puts the map row in z and
     * passes y as 0.
     */
    private void setVy(Sprite sprite, int vy) {
        sprite.z += vy;
    }

    /**
     * Side 0 to 3 means up, down, left, right, the same order collide_npc uses. A return of true
     * means the step hit a wall; the handler may already have shifted the sprite. Any other side
     * value returns false.
     */
    boolean collision_map(Sprite sprite, int speed, byte side) {
        boolean colliding = false;
        switch (side) {
            case 0:
                colliding = MoveUpTrend(sprite, speed);
                break;
            case 1:
                colliding = MoveDownTrend(sprite, speed);
                break;
            case 2:
                colliding = MoveLeftTrend(sprite, speed);
                break;
            case 3:
                colliding = MoveRightTrend(sprite, speed);
                break;
        }
        return colliding;
    }

    /**
     * 主角向上移动碰撞趋势/处理
     */
    private boolean MoveUpTrend(Sprite sprite, int collisionU) {
        // The upward check uses the tile holding the top edge ct, in the column of sprite.x. Java
        // division truncates toward zero, so pixels -23 to -1 map to tile 0, not -1.
        int tile_y = sprite.ct / s_tileBits;//上距离
        int tile_x = sprite.x / s_tileBits;
        // off_y is the negative distance from ct to one pixel below its tile's top, ranging from
        // -22 to 1. Example: ct 50 lies in tile 2, which starts at 48, so off_y is -1.
        int off_y = (tile_y) * s_tileBits - sprite.ct + 1;

        byte phy_u = PYSICAL_LEVEL_OUT;
        boolean colliding = false;

        // Being inside a BAR tile reports a block without moving the sprite.
        if (checkMapPysical(tile_x, tile_y) == PYSICAL_LEVEL_BAR) {
            colliding = true;
        }
        else if (off_y > -collisionU) {
            // Reached only when the step of collisionU px crosses into the row above (off_y >
            // -collisionU): with speed 12, off_y -1 passes and -15 does not. The tile above blocks
            // on OUT or on any code with a DOWN bit.
            phy_u = checkMapPysical(tile_x, tile_y - 1);
            if (phy_u == PYSICAL_LEVEL_OUT ||
                phy_u == PYSICAL_LEVEL_BAR ||
                phy_u == PYSICAL_LEVEL_DOWN ||
                phy_u == PYSICAL_LEVEL_LEFTDOWN ||
                phy_u == PYSICAL_LEVEL_DOWNRIGHT)
                {
                        // Moves the sprite by off_y instead of the full step, e.g. 1 px up for ct
                        // 50. MoveUpLR then tries an 8 px sideways slide around the wall.
                        setVy(sprite, off_y);
                    MoveUpLR(sprite, tile_x, tile_y);
                    colliding = true;
            }
            else {
                 // When the box straddles two columns, the diagonal tile above the other column is
                 // checked too, so a wall corner there also stops the move.
                 int tile_left_x = sprite.cl / s_tileBits;
                 int tile_right_x = sprite.cr / s_tileBits;

                 if (tile_left_x != tile_right_x) {
                     if (tile_x == tile_left_x) {
                         // tile_x is the left column here, so the upper-right diagonal is tested;
                         // it blocks on OUT or on a DOWN or LEFT bit.
                         phy_u = checkMapPysical(tile_x + 1, tile_y - 1);
                         if (phy_u == PYSICAL_LEVEL_OUT ||
                             phy_u == PYSICAL_LEVEL_BAR ||
                             phy_u == PYSICAL_LEVEL_DOWN ||
                             phy_u == PYSICAL_LEVEL_LEFTDOWN ||
                             phy_u == PYSICAL_LEVEL_DOWNRIGHT ||
                             phy_u == PYSICAL_LEVEL_LEFT ||
                             phy_u == PYSICAL_LEVEL_UPLEFT) {
                                   setVy(sprite, off_y);
                               // Pulls the right edge back into column tile_x: cr 50 in column 1
                               // gives 48 - 50 - 1 = -3, leaving cr at 47.
                               int off_x = (tile_x + 1) * s_tileBits - sprite.cr - 1;
                               setVx(sprite, off_x);
                              colliding = true;
                         }
                         }
                         else {
                             // tile_x is the right column here, so the upper-left diagonal is
                             // tested; it blocks on OUT or on a DOWN or RIGHT bit.
                             phy_u = checkMapPysical(tile_x - 1, tile_y - 1);
                             if (phy_u == PYSICAL_LEVEL_OUT ||
                                 phy_u == PYSICAL_LEVEL_BAR ||
                                 phy_u == PYSICAL_LEVEL_DOWN ||
                                 phy_u == PYSICAL_LEVEL_LEFTDOWN ||
                                 phy_u == PYSICAL_LEVEL_DOWNRIGHT ||
                                 phy_u == PYSICAL_LEVEL_RIGHT ||
                                 phy_u == PYSICAL_LEVEL_RIGHTUP) {
                                     setVy(sprite, off_y);
                                 // Pushes the left edge into column tile_x: cl 46 with tile_x 2
                                 // gives 48 - 46 + 1 = 3, leaving cl at 49.
                                 int off_x = tile_x * s_tileBits - sprite.cl + 1;
                                 setVx(sprite, off_x);
                                colliding = true;
                             }
                         }
                 }
            }
        }
        return colliding;
    }

    /**
     * After an upward block, tries to slide 8 px right. That needs a tile to the right with no UP
     * or LEFT bit and a tile above it with no DOWN bit. Otherwise it tries 8 px left under the
     * same test, with RIGHT in place of LEFT. The slide is always 8 px, whatever speed the caller
     * passed, and OUT and BAR never pass either test.
     */
    private void MoveUpLR(Sprite sprite, int tile_x, int tile_y) {
        //上面 上右 右 右上 右下
        byte phy_up=checkMapPysical(tile_x + 1, tile_y - 1);
        byte phy_right = checkMapPysical(tile_x + 1, tile_y);
        /**
         * 若右边格子为可移行区域
         */
        if ((phy_right == PYSICAL_LEVEL_NULL || phy_right == PYSICAL_LEVEL_DOWN ||
             phy_right == PYSICAL_LEVEL_RIGHT || phy_right == PYSICAL_LEVEL_DOWNRIGHT) &&
            (phy_up == PYSICAL_LEVEL_NULL || phy_up == PYSICAL_LEVEL_UP ||
                  phy_up == PYSICAL_LEVEL_LEFT || phy_up == PYSICAL_LEVEL_RIGHT ||
                  phy_up == PYSICAL_LEVEL_UPLEFT || phy_up == PYSICAL_LEVEL_RIGHTUP)) {
            setVx(sprite,8);
            // The camera scrolls only when the sprite's screen x (map x minus CameraX) goes past
            // 480. moveCamera gets the map size in pixels, e.g. 30 * 24 = 720 for a 30-column map.
            if (sprite.x - logic.c.CameraX > MAP_RIGHT) {
                logic.c.moveCamera(8, 0,
                                              getMapWidth() * s_tileBits,
                                              getMapHeight() * s_tileBits);
            }
        }
        else {
            //左边 右上 上 左上 左下
            phy_up = checkMapPysical(tile_x - 1, tile_y - 1);
            phy_right = checkMapPysical(tile_x - 1, tile_y);
            if ( (phy_right == PYSICAL_LEVEL_NULL || phy_right == PYSICAL_LEVEL_DOWN ||
                  phy_right == PYSICAL_LEVEL_LEFT || phy_right == PYSICAL_LEVEL_LEFTDOWN) &&
                (phy_up == PYSICAL_LEVEL_NULL || phy_up == PYSICAL_LEVEL_UP ||
                 phy_up == PYSICAL_LEVEL_LEFT || phy_up == PYSICAL_LEVEL_RIGHT ||
                 phy_up == PYSICAL_LEVEL_UPLEFT || phy_up == PYSICAL_LEVEL_RIGHTUP)) {
                // Mirror of the right slide; the camera scrolls when screen x drops below 160.
                setVx(sprite,-8);
                 if (sprite.x - logic.c.CameraX < MAP_LEFT ) {
                     logic.c.moveCamera( -8, 0,
                                                   getMapWidth() * s_tileBits,
                                                   getMapHeight() * s_tileBits);
                 }
            }
        }
    }

    /**
     * 主角向左移动碰撞趋势/处理
     */
    private boolean MoveLeftTrend(Sprite sprite, int collisionL) {
        // The leftward check uses the tile of the left edge cl, in the row of the bottom edge cb.
        int tile_x = sprite.cl / s_tileBits;
        int tile_y = sprite.cb / s_tileBits;
        // off_x is the negative distance from cl to one pixel inside its column, from -22 to 1: cl
        // 50 gives 48 - 50 + 1 = -1.
        int off_x = (tile_x) * s_tileBits - sprite.cl + 1;

        byte phy_l = PYSICAL_LEVEL_OUT;
        boolean colliding = false;

        if (checkMapPysical(tile_x, tile_y) == PYSICAL_LEVEL_BAR) {
            colliding = true;
        }
        else if (off_x > -collisionL) {
            // Reached once the step can reach the next column (off_x > -collisionL). The tile to
            // the left blocks on OUT or on any code with a RIGHT bit.
            phy_l = checkMapPysical(tile_x - 1, tile_y);
            if (phy_l == PYSICAL_LEVEL_OUT ||
                phy_l == PYSICAL_LEVEL_BAR ||
                phy_l == PYSICAL_LEVEL_RIGHT ||
                phy_l == PYSICAL_LEVEL_RIGHTUP ||
                phy_l == PYSICAL_LEVEL_DOWNRIGHT)
                {
                               // Leaves the left edge one pixel inside its column, then MoveLeftUD
                               // tries an 8 px vertical slide.
                               setVx(sprite, off_x);
                    MoveLeftUD(sprite, tile_x, tile_y);
                    colliding = true;
            }
            else {
                 int tile_top_y = sprite.ct / s_tileBits;
                 int tile_bottom_y = sprite.cb / s_tileBits;

                 // Only a box whose top and bottom fall in different rows gets the diagonal check.
                 if (tile_top_y != tile_bottom_y) {
                     if (tile_y == tile_top_y) {
                         // Tests the lower-left diagonal, which blocks on OUT or on a RIGHT or UP
                         // bit. A block also pulls the bottom edge up to the last pixel of row
                         // tile_y.
                         phy_l = checkMapPysical(tile_x - 1, tile_y + 1);
                         if (phy_l == PYSICAL_LEVEL_OUT ||
                             phy_l == PYSICAL_LEVEL_BAR ||
                             phy_l == PYSICAL_LEVEL_RIGHT ||
                             phy_l == PYSICAL_LEVEL_RIGHTUP ||
                             phy_l == PYSICAL_LEVEL_DOWNRIGHT ||
                             phy_l == PYSICAL_LEVEL_UP ||
                             phy_l == PYSICAL_LEVEL_UPLEFT) {
                                       setVx(sprite, off_x);
                                 int off_y = (tile_y + 1) * s_tileBits - sprite.cb - 1;
                                 setVy(sprite, off_y);
                                 colliding = true;
                             }
                         }                         else                                 {
                             // Tests the upper-left diagonal, which blocks on OUT or on a RIGHT or
                             // DOWN bit.
                             phy_l = checkMapPysical(tile_x - 1, tile_y - 1);
                             if (phy_l == PYSICAL_LEVEL_OUT ||
                                 phy_l == PYSICAL_LEVEL_BAR ||
                                 phy_l == PYSICAL_LEVEL_RIGHT ||
                                 phy_l == PYSICAL_LEVEL_RIGHTUP ||
                                 phy_l == PYSICAL_LEVEL_DOWNRIGHT ||
                                 phy_l == PYSICAL_LEVEL_DOWN ||
                                 phy_l == PYSICAL_LEVEL_LEFTDOWN) {
                                     setVx(sprite, off_x);
                                 // Pushes the top edge down to the row boundary: ct 40 with tile_y
                                 // 2 gives 48 - 40 = 8, leaving ct at 48.
                                 int off_y = (tile_y) * s_tileBits - sprite.ct;
                                 setVy(sprite, off_y);
                                 colliding = true;
                             }
                         }
                 }
            }
        }
        return colliding;
    }

    /**
     * After a leftward block, slides 8 px down if the tile below has no UP or LEFT bit and the
     * tile below-left has no RIGHT bit. Otherwise it slides 8 px up if the tile above has no DOWN
     * or LEFT bit and the tile above-left has no RIGHT bit.
     */
    private void MoveLeftUD(Sprite sprite, int tile_x, int tile_y) {
        byte phy_left=checkMapPysical(tile_x - 1, tile_y + 1);
        byte phy_down = checkMapPysical(tile_x, tile_y + 1);
        /*若下边格子为可移行区域*/
        if ( (phy_down == PYSICAL_LEVEL_NULL || phy_down == PYSICAL_LEVEL_DOWN ||
              phy_down == PYSICAL_LEVEL_RIGHT || phy_down == PYSICAL_LEVEL_DOWNRIGHT) &&
            (phy_left == PYSICAL_LEVEL_NULL || phy_left == PYSICAL_LEVEL_UP ||
             phy_left == PYSICAL_LEVEL_DOWN || phy_left == PYSICAL_LEVEL_UPLEFT ||
             phy_left == PYSICAL_LEVEL_LEFTDOWN || phy_left == PYSICAL_LEVEL_LEFT)) {
            setVy(sprite,8);
            // Vertical scrolling compares the bottom edge cb on screen with 240 when moving down
            // and 120 when moving up.
            if (sprite.cb - logic.c.CameraY > MAP_BOTTOM) {
                logic.c.moveCamera( 0, 8,
                                              getMapWidth() * s_tileBits,
                                              getMapHeight() * s_tileBits);
            }
        }
        else {
            //下边 上左 左 左上 左下
            phy_down = checkMapPysical(tile_x, tile_y - 1);
            phy_left = checkMapPysical(tile_x - 1, tile_y - 1);
            if ( (phy_down == PYSICAL_LEVEL_NULL || phy_down == PYSICAL_LEVEL_UP ||
                  phy_down == PYSICAL_LEVEL_RIGHT || phy_down == PYSICAL_LEVEL_RIGHTUP) &&
                (phy_left == PYSICAL_LEVEL_NULL || phy_left == PYSICAL_LEVEL_DOWN ||
                 phy_left == PYSICAL_LEVEL_LEFT || phy_left == PYSICAL_LEVEL_UP ||
                 phy_left == PYSICAL_LEVEL_UPLEFT || phy_left == PYSICAL_LEVEL_LEFTDOWN)) {
                setVy(sprite,-8);
                if (sprite.cb - logic.c.CameraY < MAP_TOP) {
                    logic.c.moveCamera( 0, -8,
                                                  getMapWidth() * s_tileBits,
                                                  getMapHeight() * s_tileBits);
                }
            }
        }
    }

    /**
     * 主角向下移动碰撞趋势/处理
     */
    private boolean MoveDownTrend(Sprite sprite, int collisionD) {
        // The downward check uses the row of the bottom edge cb, in the column of sprite.x.
        int tile_y = sprite.cb / s_tileBits;
        int tile_x = sprite.x / s_tileBits;
        // off_y is the gap from cb to the last pixel of its row, 0 to 23: cb 70 in row 2 gives 72
        // - 70 - 1 = 1. A step reaches the next row only when off_y < collisionD.
        int off_y = (tile_y + 1) * s_tileBits - sprite.cb - 1;

        byte phy_d = PYSICAL_LEVEL_OUT;
        boolean colliding = false;

        if (checkMapPysical(tile_x, tile_y) == PYSICAL_LEVEL_BAR) {
            colliding = true;
        }
        else if (off_y < collisionD) {
            // The tile below blocks on OUT or on any code with an UP bit. The sprite then moves
            // down only off_y, so cb ends on its row's last pixel.
            phy_d = checkMapPysical(tile_x, tile_y + 1);
            if (phy_d == PYSICAL_LEVEL_OUT ||
                phy_d == PYSICAL_LEVEL_BAR ||
                phy_d == PYSICAL_LEVEL_UP ||
                phy_d == PYSICAL_LEVEL_UPLEFT ||
                phy_d == PYSICAL_LEVEL_RIGHTUP)
                {
                         setVy(sprite, off_y);
                    MoveDownLR(sprite, tile_x, tile_y);
                    colliding = true;
            }
            else {

                 int tile_left_x = sprite.cl / s_tileBits;
                 int tile_right_x = sprite.cr / s_tileBits;

                 if (tile_left_x != tile_right_x) {
                     if (tile_x == tile_left_x) {
                         // Tests the lower-right diagonal for a box straddling columns; it blocks
                         // on OUT or on an UP or LEFT bit, with the same x pull-back as the upward
                         // case.
                         phy_d = checkMapPysical(tile_x + 1, tile_y + 1);
                         if (phy_d == PYSICAL_LEVEL_OUT ||
                             phy_d == PYSICAL_LEVEL_BAR ||
                             phy_d == PYSICAL_LEVEL_UP ||
                             phy_d == PYSICAL_LEVEL_UPLEFT ||
                             phy_d == PYSICAL_LEVEL_RIGHTUP ||
                             phy_d == PYSICAL_LEVEL_LEFT ||
                             phy_d == PYSICAL_LEVEL_LEFTDOWN) {
                                   setVy(sprite, off_y);
                             int off_x = (tile_x + 1) * s_tileBits - sprite.cr - 1;
                             setVx(sprite, off_x);
                             colliding = true;
                         }
                         }
                         else {
                             // Tests the lower-left diagonal, which blocks on OUT or on an UP or
                             // RIGHT bit.
                             phy_d = checkMapPysical(tile_x - 1, tile_y + 1);
                             if (phy_d == PYSICAL_LEVEL_OUT ||
                                 phy_d == PYSICAL_LEVEL_BAR ||
                                 phy_d == PYSICAL_LEVEL_UP ||
                                 phy_d == PYSICAL_LEVEL_UPLEFT ||
                                 phy_d == PYSICAL_LEVEL_RIGHTUP ||
                                 phy_d == PYSICAL_LEVEL_RIGHT ||
                                 phy_d == PYSICAL_LEVEL_DOWNRIGHT) {
                                    setVy(sprite, off_y);
                                 int off_x = tile_x * s_tileBits - sprite.cl + 1;
                                 setVx(sprite, off_x);
                                 colliding = true;
                             }
                         }
                 }
            }
        }
        return colliding;
    }

    /**
     * After a downward block, slides 8 px right if the tile to the right has no DOWN or LEFT bit
     * and the tile below-right has no UP bit. Otherwise it slides 8 px left if the tile to the
     * left has no DOWN or RIGHT bit and the tile below-left has no UP bit.
     */
    private void MoveDownLR(Sprite sprite, int tile_x, int tile_y) {
        byte phy_down = checkMapPysical(tile_x + 1, tile_y + 1);
        byte phy_right = checkMapPysical(tile_x + 1, tile_y);
        /**
         * 若右边格子为可移行区域
         */
        if ( (phy_right == PYSICAL_LEVEL_NULL || phy_right == PYSICAL_LEVEL_UP ||
              phy_right == PYSICAL_LEVEL_RIGHT || phy_right == PYSICAL_LEVEL_RIGHTUP) &&
            (phy_down == PYSICAL_LEVEL_NULL || phy_down == PYSICAL_LEVEL_DOWN ||
             phy_down == PYSICAL_LEVEL_LEFT || phy_down == PYSICAL_LEVEL_RIGHT ||
             phy_down == PYSICAL_LEVEL_LEFTDOWN || phy_down == PYSICAL_LEVEL_DOWNRIGHT)) {
            setVx(sprite, 8);
            if (sprite.x - logic.c.CameraX > MAP_RIGHT ) {
                logic.c.moveCamera( 8, 0,
                                              getMapWidth() * s_tileBits,
                                              getMapHeight() * s_tileBits);
            }
        }
        else {
            //左边 左下 下 左上
            phy_down = checkMapPysical(tile_x - 1, tile_y + 1);
            phy_right = checkMapPysical(tile_x - 1, tile_y);
            if ( (phy_right == PYSICAL_LEVEL_NULL || phy_right == PYSICAL_LEVEL_UP ||
                  phy_right == PYSICAL_LEVEL_LEFT || phy_right == PYSICAL_LEVEL_UPLEFT) &&
                (phy_down == PYSICAL_LEVEL_NULL || phy_down == PYSICAL_LEVEL_DOWN ||
                 phy_down == PYSICAL_LEVEL_LEFT || phy_down == PYSICAL_LEVEL_RIGHT ||
                 phy_down == PYSICAL_LEVEL_DOWNRIGHT || phy_down == PYSICAL_LEVEL_LEFTDOWN)) {
                setVx(sprite,-8);
                 if (sprite.x - logic.c.CameraX < MAP_LEFT) {
                     logic.c.moveCamera( -8, 0,
                                                   getMapWidth() * s_tileBits,
                                                   getMapHeight() * s_tileBits);
                 }
            }
        }
    }


    /**
     * 主角向右移动碰撞趋势/处理
     */
    private boolean MoveRightTrend(Sprite sprite, int collisionR) {
        // The rightward check uses the column of cr and the row of cb. off_x is the gap from cr to
        // its column's last pixel, 0 to 23: cr 70 gives 72 - 70 - 1 = 1.
        int tile_x = (sprite.cr) / s_tileBits;
        int tile_y = sprite.cb / s_tileBits;
        int off_x = (tile_x + 1) * s_tileBits - sprite.cr - 1;

        byte phy_r = PYSICAL_LEVEL_OUT;
        boolean colliding = false;

        if (checkMapPysical(tile_x, tile_y) == PYSICAL_LEVEL_BAR) {
            colliding = true;
        } else if (off_x < collisionR) {
            // The tile to the right blocks on OUT or on any code with a LEFT bit.
            phy_r = checkMapPysical(tile_x + 1, tile_y);
            if ((phy_r == PYSICAL_LEVEL_OUT) ||
                (phy_r == PYSICAL_LEVEL_BAR) ||
                (phy_r == PYSICAL_LEVEL_LEFT) ||
                (phy_r == PYSICAL_LEVEL_LEFTDOWN) ||
                (phy_r == PYSICAL_LEVEL_UPLEFT)) {
                    setVx(sprite, off_x);
                MoveRightUD(sprite, tile_x, tile_y);
                colliding = true;
            } else {
                int tile_top_y = sprite.ct / s_tileBits;
                int tile_bottom_y = sprite.cb / s_tileBits;

                if (tile_top_y != tile_bottom_y) {
                    if (tile_y == tile_top_y) {
                        // Tests the lower-right diagonal, which blocks on OUT or on a LEFT or UP
                        // bit.
                        phy_r = checkMapPysical(tile_x + 1, tile_y + 1);
                        if ((phy_r == PYSICAL_LEVEL_OUT ||
                             phy_r == PYSICAL_LEVEL_BAR ||
                             phy_r == PYSICAL_LEVEL_LEFT ||
                             phy_r == PYSICAL_LEVEL_LEFTDOWN ||
                             phy_r == PYSICAL_LEVEL_UPLEFT ||
                             phy_r == PYSICAL_LEVEL_UP ||
                             phy_r == PYSICAL_LEVEL_RIGHTUP)) {
                                setVx(sprite, off_x);
                            int off_y = (tile_y + 1) * s_tileBits - sprite.cb - 1;
                            setVy(sprite, off_y);
                            colliding = true;
                        }
                    } else {
                        // Tests the upper-right diagonal, which blocks on OUT or on a LEFT or DOWN
                        // bit; the y push matches the leftward case.
                        phy_r = checkMapPysical(tile_x + 1, tile_y - 1);
                        if ((phy_r == PYSICAL_LEVEL_OUT ||
                             phy_r == PYSICAL_LEVEL_BAR ||
                             phy_r == PYSICAL_LEVEL_LEFT ||
                             phy_r == PYSICAL_LEVEL_LEFTDOWN ||
                             phy_r == PYSICAL_LEVEL_UPLEFT ||
                             phy_r == PYSICAL_LEVEL_DOWN ||
                             phy_r == PYSICAL_LEVEL_DOWNRIGHT)) {
                                setVx(sprite, off_x);
                            int off_y = (tile_y) * s_tileBits - sprite.ct;
                            setVy(sprite, off_y);
                            colliding = true;
                        }
                    }
                }
            }
        }
        return colliding;
    }
    /**
     * After a rightward block, slides 8 px down if the tile below has no UP or RIGHT bit and the
     * tile below-right has no LEFT bit. Otherwise it slides 8 px up if the tile above has no DOWN
     * or RIGHT bit and the tile above-right has no LEFT bit.
     */
    private void MoveRightUD(Sprite sprite, int tile_x, int tile_y){
        //下边 右下 右 右上
        byte phy_down = checkMapPysical(tile_x + 1, tile_y + 1);
        byte phy_left = checkMapPysical(tile_x, tile_y + 1);
        /*若下边格子为可移行区域*/
        if ((phy_left == PYSICAL_LEVEL_NULL || phy_left == PYSICAL_LEVEL_DOWN ||
              phy_left == PYSICAL_LEVEL_LEFT || phy_left == PYSICAL_LEVEL_LEFTDOWN) &&
            (phy_down == PYSICAL_LEVEL_NULL || phy_down == PYSICAL_LEVEL_UP ||
             phy_down == PYSICAL_LEVEL_DOWN || phy_down == PYSICAL_LEVEL_RIGHTUP ||
             phy_down == PYSICAL_LEVEL_DOWNRIGHT || phy_down == PYSICAL_LEVEL_RIGHT)) {
            setVy(sprite,8);
            if (sprite.cb - logic.c.CameraY > MAP_BOTTOM) {
                logic.c.moveCamera( 0, 8,
                                              getMapWidth() * s_tileBits,
                                              getMapHeight() * s_tileBits);
            }
        }
        else {
            //上边 上右 右 右下
            phy_down = checkMapPysical(tile_x + 1, tile_y - 1);
            phy_left = checkMapPysical(tile_x, tile_y - 1);
            if ( (phy_left == PYSICAL_LEVEL_NULL || phy_left == PYSICAL_LEVEL_UP ||
                  phy_left == PYSICAL_LEVEL_LEFT || phy_left == PYSICAL_LEVEL_UPLEFT) &&
                (phy_down == PYSICAL_LEVEL_NULL || phy_down == PYSICAL_LEVEL_UP ||
                 phy_down == PYSICAL_LEVEL_DOWN || phy_down == PYSICAL_LEVEL_RIGHT ||
                 phy_down == PYSICAL_LEVEL_DOWNRIGHT || phy_down == PYSICAL_LEVEL_RIGHTUP)) {
                setVy(sprite,-8);
                if (sprite.cb - logic.c.CameraY < MAP_TOP) {
                    logic.c.moveCamera( 0, -8,
                                                  getMapWidth() * s_tileBits,
                                                  getMapHeight() * s_tileBits);
                }
            }
        }
    }

    //角色NPC碰撞
    boolean collide_npc(Sprite roleMan, byte hSpeed, byte direction) {
        // Tests NPCs in array order and stops at the first hit, so of two overlapping NPCs the
        // lower index wins. The player's box is stretched by hSpeed on the moving side only.
        for (byte index = 0; index < npc.length; index++) {
            switch (direction) {
                case 0:
                    if (Util.crashAble(roleMan.cl, roleMan.ct - hSpeed, roleMan.cr, roleMan.cb,
                        npc[index].cl, npc[index].ct, npc[index].cr, npc[index].cb)) {
                        // Moves the player by the NPC's bottom minus the player's top, so the
                        // boxes meet: npc cb 100 and player ct 104 give -4.
                        setVy(roleMan, (npc[index].cb - roleMan.ct));
                         npcIndex = index;
                        touch_npc = true;
                        return true;
                    }
                    break;
                case 1:
                    if (Util.crashAble(roleMan.cl, roleMan.ct, roleMan.cr, roleMan.cb + hSpeed,
                        npc[index].cl, npc[index].ct, npc[index].cr, npc[index].cb)) {
                        setVy(roleMan, (npc[index].ct - roleMan.cb));
                         npcIndex = index;
                        touch_npc = true;
                        return true;
                    }
                    break;

                case 2:
                    if (Util.crashAble(roleMan.cl - hSpeed, roleMan.ct, roleMan.cr, roleMan.cb,
                        npc[index].cl, npc[index].ct, npc[index].cr, npc[index].cb)) {
                        // Left and right hits snap on x the same way, using the facing edges of
                        // the two boxes.
                        setVx(roleMan, (npc[index].cr - roleMan.cl));
                         npcIndex = index;
                        touch_npc = true;
                        return true;
                    }
                    break;
                case 3:
                    if (Util.crashAble(roleMan.cl, roleMan.ct, roleMan.cr + hSpeed, roleMan.cb,
                        npc[index].cl, npc[index].ct, npc[index].cr, npc[index].cb)) {
                        setVx(roleMan, (npc[index].cl - roleMan.cr));
                         npcIndex = index;
                        touch_npc = true;
                        return true;
                    }
                    break;
            }
        }
        // A call with no hit clears both values, so they reflect only the latest call.
        touch_npc = false; //没有碰撞
        npcIndex = -1;

        return false;
    }

     /**
      * Order: the actors move first, then sortByZ, camera, phiz and the cue run. Door checks are
      * skipped in city 0. RPG events wait while a dialog or phiz is shown.
      */
     void cityUpDate(){
        logic.manager.player.actorUpDate();
        for (int i = 0; i < npc.length; i++) {
             npc[i].actorUpDate();
        } 
        logic.sortByZ(logic.manager.roleVector);

        logic.manager.cameraUpDate();
        logic.manager.phizUpDate();
        pnUpDate();
        // Both mission checks run on every call, whatever the dialog or phiz state.
        logic.openMission_lateral(logic.nonceMissionCityID);
        logic.openMission_adhoc(logic.nonceMissionCityID);

         if (logic.cityID != 0)
         {
             //下面主要是判断是否是切换到下个场景
             logic.event.checkRPGDoor(logic.manager.player);
         }
         //处理RPG剧情事件

        if(!logic.canvas.isDialog && !logic.canvas.isPhiz){
            // isDialog and isPhiz hold back only this event step; actor updates, sorting and the
            // camera above still run.
            logic.event.eventRPGProcess(logic.manager.player);
        } 

    }

     /**
      * Advances the cue one frame per call, 0 to 1 to 2, then holds at 2; it does nothing while
      * isPn is false.
      */
     private void pnUpDate(){
        if (isPn){
            if (pnIndex < 2){
                pnIndex++;
            }
            else{
                pnIndex = 2;
            }
        }
    }

     private void drawPn(){
        if (isPn){
            // Draws the cue at the pixel position of tile (pnX, pnY).
            logic.manager.drawArraryFrame(pnImage, pnModules, pnFrames, pnX * s_tileBits, pnY * s_tileBits, pnIndex, true);
	   // The scene name appears 61 px above the cue, and only once the cue holds its last frame.
	   if (pnIndex == 2){
               logic.canvas.g.setColor(0x000000);
               logic.canvas.g.drawString(logic.canvas.sceneName[pnID],logic.c.getX(pnX * s_tileBits), logic.c.getY(pnY * s_tileBits) - 61, 33);
            }
        }
        // In city 0 the task marker blinks: it is shown when counter % 10 is 0 to 6, hidden for 7
        // to 9, and skipped while isGradual is set.
        if (logic.cityID == 0 && logic.counter % 10 < 7 && !logic.isGradual){
            // The marker sits one row below the stored tile y: tile x 5 and y 3 give pixel (120,
            // (3 + 1) * 24 = 96).
            logic.manager.drawArraryFrame(pnImage, pnModules, pnFrames, phaseDatas[logic.nowTaskId * 3 + 1] * s_tileBits,
                                          (phaseDatas[logic.nowTaskId * 3 + 2] + 1) * s_tileBits, 2, true);
            logic.canvas.g.setColor(0x000000);
            logic.canvas.g.drawString(logic.canvas.sceneName[phaseDatas[logic.nowTaskId * 3]],logic.c.getX(phaseDatas[logic.nowTaskId * 3 + 1] * s_tileBits),
                    logic.c.getY((phaseDatas[logic.nowTaskId * 3 + 2] + 1) * s_tileBits) - 61, 33);

        }
    }

     private void drawLPn(){
        // Draws only in city 0 during a mission. The lPlace pair is chosen by currentmission[1]
        // when currentmission[0] is 2, and by currentmission[2] otherwise; a value of 4 reads
        // lPlace[8] and lPlace[9]. Subtracting counter % 2 makes the icon bob by 1 px.
        if (logic.isMission && logic.cityID == 0 && !logic.isGradual){
            //下面是关于阶段图标的显示处理
            logic.canvas.tg.drawImage(logic.doorImage, logic.c.getX(lPlace[(logic.currentmission[0] == 2 ? logic.currentmission[1] : logic.currentmission[2]) * 2] * s_tileBits),
                                      logic.c.getY((lPlace[(logic.currentmission[0] == 2 ? logic.currentmission[1] : logic.currentmission[2]) * 2 + 1] + 1) * s_tileBits - logic.counter % 2), 3, 33);
        }
    }

    /**
     * Draw order decides what overlaps: background, layer 0, doors, path markers, actors, then
     * layer 1 over the actors. The talk icon, phiz, mission marker and cue come last, on top.
     */
    void drawCity() {
        logic.canvas.fillBack();
        logic.canvas.drawLayer(0);
        //城内RPG场景门的显示
        drawRPGDoor();

        if (logic.cityID == 0){
            // Markers start at pathIndex, so steps already walked are not drawn. The final point
            // uses the second rpgActions animation. The offsets -12 + 10 and -18 + 12 shift each
            // marker by -2 and -6 px.
            if(logic.manager.player.isFeel && logic.manager.player.feelPath != null)
            {
                for(int i = logic.manager.player.pathIndex ; i < logic.manager.player.feelPath.length - 1 ; i++)
                {
                    logic.manager.drawArraryFrame(logic.xingzouImage, logic.rpgModules, logic.rpgFrames,
                            logic.manager.player.feelPath[i][0] - 12 + 10, logic.manager.player.feelPath[i][1] - 18 + 12,
                        logic.rpgActions[0][logic.counter % logic.rpgActions[0].length], true);
                }
                logic.manager.drawArraryFrame(logic.xingzouImage, logic.rpgModules, logic.rpgFrames,
                            logic.manager.player.feelPath[logic.manager.player.feelPath.length - 1][0] - 12 + 10, logic.manager.player.feelPath[logic.manager.player.feelPath.length - 1][1] - 18 + 12,
                        logic.rpgActions[1][logic.counter%logic.rpgActions[1].length], true);
            }
        }
        else{
            // Outside city 0 the path is hidden while an RPG event plays.
            if(logic.manager.player.isFeel && logic.manager.player.feelPath != null && !GameEvent.isRPGEventPlaying)
            {
                for(int i = logic.manager.player.pathIndex ; i < logic.manager.player.feelPath.length - 1 ; i++)
                {
                    logic.manager.drawArraryFrame(logic.xingzouImage, logic.rpgModules, logic.rpgFrames,
                            logic.manager.player.feelPath[i][0] - 12 + 10, logic.manager.player.feelPath[i][1] - 18 + 12,
                        logic.rpgActions[0][logic.counter % logic.rpgActions[0].length], true);
                }
                logic.manager.drawArraryFrame(logic.xingzouImage, logic.rpgModules, logic.rpgFrames,
                            logic.manager.player.feelPath[logic.manager.player.feelPath.length - 1][0] - 12 + 10, logic.manager.player.feelPath[logic.manager.player.feelPath.length - 1][1] - 18 + 12,
                        logic.rpgActions[1][logic.counter%logic.rpgActions[1].length], true);
            }
        }

        //城内所有角色的显示
        drawCityRole();

        //绘制图层1
        logic.canvas.drawLayer(1);

        // Shows the talk icon 40 px above the player's top edge while an NPC is touched or isKey
        // is set.
        if (logic.canvas.isKey || touch_npc){
            logic.manager.drawArraryFrame(logic.duihuaImage, logic.duihuaModules, logic.duihuaFrames, logic.manager.player.x,
                                          logic.manager.player.ct - 40, logic.duihuaActions[0][logic.counter % logic.duihuaActions[0].length], true);
        } 

        logic.manager.drawPhiz();
        drawLPn();
        drawPn();
    }

    /**
     * Overlays the collision grid at s_tileBits per cell; negative cells, such as OUT, are
     * skipped.
     */
    void drawCollide() {
        for (int i = 0; i < logic.phyMapData.length; i++) {
            for (int j = 0; j < logic.phyMapData[i].length; j++) {
                if (logic.phyMapData[i][j] > -1) {
                    drawcolliderect(logic.phyMapData[i][j], j * s_tileBits, i * s_tileBits, s_tileBits, s_tileBits);
                }
            }
        }
    }

    void drawcolliderect(int data, int x, int y, int w, int h) {
        // Each edge bit paints a red strip a quarter tile thick on that side, 6 px for a 24 px
        // tile, so BAR gets all four. Code 0 draws nothing; every other code also gets a blue
        // outline.
        if (data != PYSICAL_LEVEL_NULL) {
            //上
            if ((data & PYSICAL_LEVEL_UP) == PYSICAL_LEVEL_UP) {
                fillRect(0xff0000, x, y, w, h / 4);
            }
            //下
            if ((data & PYSICAL_LEVEL_DOWN) == PYSICAL_LEVEL_DOWN) {
                fillRect(0xff0000, x, y + h - h / 4, w, h / 4);
            }
            //左
            if ((data & PYSICAL_LEVEL_LEFT) == PYSICAL_LEVEL_LEFT) {
                fillRect(0xff0000, x, y, w / 4, h);
            }
            //右
            if ((data & PYSICAL_LEVEL_RIGHT) == PYSICAL_LEVEL_RIGHT) {
                fillRect(0xff0000, x + w - w / 4, y, w / 4, h);
            }

            drawRect(0xff, x, y, w, h);
        }

    }

    private void fillRect(int color, int x, int y, int w, int h) {
        logic.canvas.g.setColor(color);
        // x and y are map pixels that logic.c converts to screen positions; width and height are
        // passed unchanged.
        logic.canvas.g.fillRect(logic.c.getX(x), logic.c.getY(y), w, h);
    }

    private void drawRect(int color, int x, int y, int w, int h) {
        logic.canvas.g.setColor(color);
        logic.canvas.g.drawRect(logic.c.getX(x), logic.c.getY(y), w, h);
    }

    /**
     * Builds one GameRole per npcData row, then adds the player to roleVector last. The row fields
     * used are 0 id, 1 and 2 tile x and y, 5 dir, 6 starting action and 7 shape.
     */
    void createSprite(){
        Image img[] = null;
        short mod[] = null, att[] = null, bea[] = null;
        short frm[][] = null;
        byte act[][][] = null;
        npc = new GameRole[logic.event.npcData.length];

        // roleVector is replaced here, so actors from the previous map are no longer sorted or
        // drawn.
        logic.manager.roleVector = new Vector(npc.length + 1);
        for (int i = 0; i < npc.length; i++) {
                //减少内存分配
                for(int x = 0; x < i; x++) {
                 // An NPC whose id already appears at a lower index shares that NPC's images,
                 // modules, frames and actions instead of loading them again; the search stops at
                 // the first match.
                 if(logic.event.npcData[i][0] == npc[x].id) {
                     img = npc[x].image;
                     mod = npc[x].modules;
                     att = npc[x].att_b;
                     bea = npc[x].bea_b;
                     frm = npc[x].frames;
                     act = npc[x].action;
                     break;
                 }
             }
            npc[i] = new GameRole(logic);
            npc[i].id = logic.event.npcData[i][0];
            npc[i].shape = logic.event.npcData[i][7];
            // With no earlier match, art is loaded from /city/npc/<id>, and att, bea and fr are
            // copied from Util's static fields right after getThreeDimensionalArray fills them.
            if (img == null) {
                img = new Image[]{Util.createImage("/city/npc/" + npc[i].id + ".png")};
                mod = Util.getPlanarArray("/city/npc/" + npc[i].id + ".mou");
                Util.getThreeDimensionalArray("/city/npc/" + npc[i].id + ".frm");
                att = Util.att;
                bea = Util.bea;
                frm = Util.fr;
                act = npcAction[npc[i].id];
            }
            npc[i].setSprite(img, mod, frm, att, bea);
            npc[i].setActionData(act);
            npc[i].setNextActionData(nextNpcAction);
            // Centres the NPC in its tile and sets its ground z 6 px above the tile's bottom: tile
            // (3, 4) at size 24 gives x 84, y 0, z 114.
            npc[i].setPosition(logic.event.npcData[i][1] * s_tileSize + (s_tileSize >> 1), 0,
                               logic.event.npcData[i][2] * s_tileSize + s_tileSize - 6);
            // Shape 1 only sets isDrawSprite false; the NPC stays in npc and roleVector, so
            // collide_npc still tests it.
            if(npc[i].shape == 1){
                npc[i].isDrawSprite = false;
            }
            else {
                npc[i].isDrawSprite = true;
            }
            npc[i].dir = logic.event.npcData[i][5];
            npc[i].setAction(logic.event.npcData[i][6], false, false);
            // Every direction other than 3 sets face.
            if(npc[i].dir != 3){
                npc[i].face = true;
            }
            logic.manager.roleVector.addElement(npc[i]);
            // The locals are reset, so the next NPC either finds its own match or loads fresh art
            // instead of inheriting this NPC's.
            img = null;
            mod = null;
            att = null;
            bea = null;
            frm = null;
            act = null;
        }
        logic.manager.roleVector.addElement(logic.manager.player);
        // Door image shared by drawRPGDoor and drawLPn.
        logic.doorImage = Util.createImage("/city/0.png");
        Util.gameGC();
    }

    /**
     * Draws in roleVector order, which cityUpDate sorts by z, and skips elements that are not
     * GameRole. NPC id 12 never gets a shadow.
     */
    private void drawCityRole(){
        for (int i = 0; i < logic.manager.roleVector.length; i++) {
          if(logic.manager.roleVector.elementAt(i) instanceof GameRole){
               GameRole tempNpc = (GameRole) logic.manager.roleVector.elementAt(i);
               if(tempNpc.shadowAble && tempNpc.id != 12){
                    logic.manager.drawShadow(logic.c,tempNpc.x, tempNpc.y, tempNpc.z, tempNpc.cr, tempNpc.cl);
               }
               tempNpc.drawActor(logic.c);
          }
        }
    }
    private void drawRPGDoor(){
         for(int i = 0; i < logic.event.doorRpgData.length; i++){
             // A door row is skipped when field 3 is -1. Field 6 times half a tile is added to x,
             // so a value of 2 centres the image over two tiles.
             if (logic.event.doorRpgData[i][3] != -1)
             {
                 // Style 0 places the image at the bottom of the door row and style 1 at its top,
                 // both bobbing by counter % 2. Any other style draws nothing.
                 switch (logic.event.doorRpgData[i][5])
                 {
                     case 0:
                         logic.canvas.tg.drawImageInCamera(logic.doorImage,
                                                   logic.event.doorRpgData[i][1] * s_tileSize + logic.event.doorRpgData[i][6] * s_tileSize / 2,
                                                   (logic.event.doorRpgData[i][2] + 1) * s_tileSize + logic.counter % 2, 0, 17);
                         break;
                     case 1:
                         logic.canvas.tg.drawImageInCamera(logic.doorImage,
                                                   logic.event.doorRpgData[i][1] * s_tileSize + logic.event.doorRpgData[i][6] * s_tileSize / 2,
                                                   (logic.event.doorRpgData[i][2]) * s_tileSize + logic.counter % 2, 3, 3);
                         break;
                 }
             }
         }
    }
}
