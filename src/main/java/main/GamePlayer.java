/*
 * Drives the player character in two modes: a town mode with tile-sized key steps and tap-to-walk
 * along an A* path, and a fight mode with velocity movement, combos, grabs, two switchable forms
 * and a minimap. Three equipment slots in equipVector feed setAddOnsDatas and setBaseDatas, which
 * add item stats to playerDatas; previewDatas repeats the same sums on a copy for a swap preview.
 * The per-frame update methods each count a timer and clear their flag at a fixed limit. initEquip
 * and three setEquip calls must come before createRpgPlayer or createFightPlayer, because
 * initPlayerData reads equipment elements 0, 1 and 2.
 */
package main;

import javax.microedition.lcdui.Image;

import tool.Control;
import tool.Util;
import tool.Vector;

public class GamePlayer extends GameRole{
	/**
	 * Indexed [form][weapon-hit index] by setIndepend, which hands the selected entry to
	 * setAbilitys.
	 */
	short[][][][] Abilitys;
	
	private short[] Att_F;
	private short[] Bea_F;
	private short[][] Frames_F;
	private Image[][] Image_F;
	private Image[] Image_R;
	private short[] Module_F;
	private short[] Module_R;
	byte bodyIndex;
	short cordialIndex;
	boolean isCordial;
	
	boolean pickUp;
	byte pickUpItemIndex;
	
	byte weaponID;
	byte weaponHit;
	byte starShowerID;
	byte starShowerNums;
	boolean starShowerDir;
	byte ib_Type,ib_Idx;
	/**
	 * Frame limits per invincibility type; invincibilityUpDate compares ib_Idx against
	 * ib_Time[ib_Type], so ib_Type must stay in 0..2.
	 */
	byte[] ib_Time = new byte[]{30,20,23};
	byte twineIndex,twineCounter;
	/**
	 * Counts down in wudiUpDate while wudi is set, and goes back to 309 when it runs out so the
	 * next period has the same length.
	 */
	short wuditime = 309;
	/**
	 * Only each row's length is read in this class: setIndepend copies it into doubleHitTime, e.g.
	 * hitType[0][2] has five entries, giving 5.
	 */
	byte[][][] hitType = new byte[][][]{
			{
					{12,13,14},
					{12,13,12,14},
					{12,13,12,15,16},
					{12,13,12,15,17},
			},
			{
					{16,12,14},
					{16,12,13,14},
					{12,14,13,15,16},
					{16,12,16,13,15,14},
			}
	};
	/**
	 * One flag per star type 1..5, set at index type-1 when makeStarShower spawns a star of that
	 * type.
	 */
	boolean[] starShowerType = new boolean[5];
	/**
	 * Five star slots laid out as [type, x, y, z, last-star flag]; a slot counts as free while
	 * element 0 is 0.
	 */
	short[][] starShower = new short[5][5];
	/**
	 * Five status effects with frame counters; abnUpDate ends each one at its own limit, and
	 * playerMove_F mirrors the left and right keys while effect 0 is active.
	 */
	boolean abnState[] = new boolean[5];
	short abnTime[] = new short[5];
	
	Vector equipVector;//装备
	/**
	 * Bonus added to addOnsDatas[j] for each item whose AddOns has bit j set; an item with bits 0
	 * and 2 adds 10 to index 0 and 1 to index 2.
	 */
	private byte[] datas = new byte[]{10,20,1,15,15};
	byte previewID;
	Vector previewVector;
	/**
	 * Layout: [0] set attribute, [1] hp, [2] rage, [3] attack, [4] defence, [5] speed, the same
	 * order the preview stats are filled in.
	 */
	short[] previewData = new short[6];//预览装备加成
	byte[] previewAddOns = new byte[5];
	//按顺序：
	//气血、怒气、攻击、防御、速度
	int[] playerDatas = new int[5];
	/**
	 * Within this class, index 2 acts as current hp measured against life and index 3 as current
	 * rage measured against dander.
	 */
	int[] playerDynamicDatas = new int[5];
	byte[] addOnsDatas = new byte[5];
	
	int pointerx,pointery;
	boolean isrightsoft;
	
	/**
	 * Town-mode action table given to setActionData in createRpgPlayer; npcMove's walking states
	 * 4, 5 and 6 select rows 4 to 6 here.
	 */
	private byte[][][] Action_R = {
			{{4},{4},{4},{4},{4},{5},{5},{5},{5}},
			{new byte[1],new byte[1],new byte[1],new byte[1],new byte[1],{1},{1},{1},{1}},
			{{2},{2},{2},{2},{2},{3},{3},{3},{3}},
			{},
			{{12},{13},{14},{15},{16},{17}},
			{{6},{7},{8},{9},{10},{11}},
			{{18},{19},{20},{21},{22},{23}},
	};
	/**
	 * Town-mode follow-up table, given to setNextActionData together with Action_R.
	 */
	private byte[][] NextAction_R = new byte[][]{
			new byte[3],
			{1,0,0},
			{2,0,0},
			{3,0,0},
			{4,0,0},
			{5,0,0},
			{6,0,0}
	};
	/**
	 * Waypoints in pixel coordinates once setFeel has converted them from tiles; pathIndex points
	 * at the waypoint being approached.
	 */
	int[][] feelPath;
	int pathIndex;
	boolean isFeel;
	boolean isSkillIce;
	byte changeSize;
	boolean isTwine;
	
	public GamePlayer(GameLogic logic)
	{
		super(logic);
	}
	
	void initEquip()
	{
		// Must run before any setEquip call. The stat methods read elements 0 to 2 by position, so
		// all three slots must later be filled.
		equipVector = new Vector(3);
		previewVector = new Vector(3);
	}
	
	void setEquip(int ID,int attribute,int quality,int exc)
	{
		// Stats come from row ID of logic.itemInfo with two columns per quality: quality q reads
		// columns 2q and 2q+1, so quality 1 reads columns 2 and 3. An ID whose type is not 0, 1 or
		// 2 still stores an item with default fields.
		GameItem tempItem = new GameItem();
		switch (logic.getItemType((byte)ID)) 
		{
		case 0:
			tempItem.itemID = (byte) ID;
			tempItem.quality = (byte) quality;
			tempItem.att = logic.itemInfo[ID][tempItem.quality * 2];
			tempItem.agi = (byte) logic.itemInfo[ID][tempItem.quality * 2 + 1];
			tempItem.attribute = (byte) attribute;
			tempItem.isAut = true;
			break;
		case 1:
			tempItem.itemID = (byte) ID;
			tempItem.quality = (byte) quality;
			tempItem.def = logic.itemInfo[ID][tempItem.quality * 2];
			tempItem.dander = logic.itemInfo[ID][tempItem.quality * 2 + 1];
			tempItem.attribute = (byte) attribute;
			tempItem.isAut = true;
			break;
		case 2:
			tempItem.itemID = (byte) ID;
			tempItem.quality = (byte) quality;
			tempItem.life = logic.itemInfo[ID][tempItem.quality * 2];
			tempItem.exc = (byte) exc;
			tempItem.attribute = (byte) attribute;
			tempItem.isAut = true;
			break;
		default:
			break;
		}
		// Until three items exist, each call appends, so each item's position equals its call
		// order. After that an item replaces the slot numbered by its type.
		if (equipVector.length >= 3) {
			equipVector.setElementAt(tempItem,logic.getItemType((byte)ID));
		}else {
			equipVector.addElement(tempItem);
		}
	}

	void initPlayerData()
	{	
		// Add-ons are computed first because setBaseDatas reads addOnsDatas. While isCordial
		// holds, attribute is left as it is and cordialUpDate recomputes it when that state ends.
		setAddOnsDatas();
		setBaseDatas();
		if (!isCordial) 
			attribute = getNonceAttribute((byte)-1, null);
		weaponID = getWeaponFigure(((GameItem)equipVector.elementAt(0)).itemID);
		weaponHit = getWeaponHit(((GameItem)equipVector.elementAt(0)).itemID);
	}
	
	/**
	 * Integer maths with truncation. Example: playerDatas[2] = 50, weapon att 30 and
	 * addOnsDatas[0] = 10 give 80 + 80*10/100 = 88 attack.
	 */
	void setBaseDatas() {
		//hp:人物+生命
		life = (short) (playerDatas[0] + ((GameItem)equipVector.elementAt(2)).life);
		
		//dp:人物+怒气
		dander = (short) (playerDatas[1] + ((GameItem)equipVector.elementAt(1)).dander);
		
		//pa:人物+（武器）*（加成）
		att = (short) (playerDatas[2] + ((GameItem)equipVector.elementAt(0)).att
				+ (playerDatas[2] + ((GameItem)equipVector.elementAt(0)).att)* addOnsDatas[0]/100);
		
		//pd:人物+防具
		def = (short) (playerDatas[3] + ((GameItem)equipVector.elementAt(1)).def);
		
		//pag:人物+（武器）*（加成）
		agi = (short) (playerDatas[4] + ((GameItem)equipVector.elementAt(0)).agi
				+ (playerDatas[4] + ((GameItem)equipVector.elementAt(0)).agi)* addOnsDatas[1]/100);
	}
	
	void setNonceLD(short life,short dander)
	{
		nonceLife = life;
		nonceDander = dander;
	}
	
	void setIndepend(byte type,byte index)
	{
		// type selects the form row of hitType and Abilitys (0 or 1), and index selects the
		// weapon-hit column (0 to 3).
		doubleHitTime = (byte) hitType[type][index].length;
		setAbilitys(Abilitys[type][index]);
	}
	
	/**
	 * index：正在替换的物品位置 0/1/2，item：预览替换的物品
	 * 
	 */
	private void setPreviewVector(int index,GameItem item)
	{
		// Copies the current equipment references and then swaps the candidate into slot index, so
		// equipVector itself is not changed by a preview.
		previewVector.removeAllElements();
		for (int i = 0; i < equipVector.length; i++) {
			previewVector.addElement(equipVector.elementAt(i));
		}
		previewVector.setElementAt(item, index);
	}
	
	byte getExc()
	{
		// Reads the exc value of the item in slot 2, the only slot whose exc setEquip fills.
		return ((GameItem)equipVector.elementAt(2)).exc;
	}
	
	void previewDatas(byte index,GameItem item)
	{
		// index is the slot being replaced. getNonceAttribute receives the candidate's own type as
		// the slot to substitute, and it calls changeEffectImage whenever the resulting attribute
		// differs from the current one, previews included.
		previewID = item.itemID;
		setPreviewVector(index,item);
		setPreviewAddOns();
		
		previewData[0] = getNonceAttribute(logic.getItemType(item.itemID), item);
		
		//hp:人物+生命
		previewData[1] = (short) (playerDatas[0] + ((GameItem)previewVector.elementAt(2)).life);
				
				//dp:人物+怒气
		previewData[2] = (short) (playerDatas[1] + ((GameItem)previewVector.elementAt(1)).dander);
				
				//pa:人物+（武器）*（加成）
		previewData[3] = 
				(short) (playerDatas[2] + ((GameItem)previewVector.elementAt(0)).att
						+ (playerDatas[2] + ((GameItem)previewVector.elementAt(0)).att)* previewAddOns[0]/100);
				
				//pd:人物+防具
		previewData[4] = (short) (playerDatas[3] + ((GameItem)previewVector.elementAt(1)).def);
		
		//pag:人物+（武器）*（加成）
		previewData[5] = (short) (playerDatas[4] + ((GameItem)previewVector.elementAt(0)).agi
						+ (playerDatas[4] + ((GameItem)previewVector.elementAt(0)).agi)* previewAddOns[1]/100);
	}
	
	//获得被影响的当前属性
	private byte getNonceAttribute(byte index,GameItem item)
	{
		// An index of -1 uses the worn items; 0 to 2 puts item into that slot first. The result is
		// the shared attribute only when all three items match, otherwise 0: attributes 2, 2, 2
		// give 2, while 2, 2, 1 give 0.
		byte temp = 0;
		GameItem tempItem1 = (GameItem) equipVector.elementAt(0);
		GameItem tempItem2 = (GameItem) equipVector.elementAt(1);
		GameItem tempItem3 = (GameItem) equipVector.elementAt(2);
		switch (index) {
		case 0:
			tempItem1 = item;
			break;
		case 1:
			tempItem2 = item;
			break;
		case 2:
			tempItem3 = item;
			break;
		default:
			break;
		}
		if (tempItem1.attribute == tempItem2.attribute && tempItem1.attribute == tempItem3.attribute) {
			temp = tempItem1.attribute;
		}
		if (temp != attribute) {
			logic.manager.changeEffectImage(temp);
		}
		return temp;
	}
	
	/**
	 * 评估当前身上附加属性
	 */
	private void setAddOnsDatas()
	{
		//初始化
		for (int i = 0; i < addOnsDatas.length; i++) {
			// Cleared first because the loop below accumulates into the array. Two items both
			// carrying bit 0 give addOnsDatas[0] = 20.
			addOnsDatas[i] = 0;
		}
		
		//遍历所有装备
		for (int i = 0; i < equipVector.length; i++) {
			GameItem tempItem = (GameItem) equipVector.elementAt(i);
			//遍历每个装备的附加属性位
			for (int j = 0; j < addOnsDatas.length; j++) {
				if ((tempItem.AddOns & (1 << j)) != 0) {
					addOnsDatas[j] += datas[j];
				}
			}
		}
	}
	
	private void setPreviewAddOns()
	{
		// Same bit scan as setAddOnsDatas, but over previewVector, producing the add-on
		// percentages that previewDatas uses.
		for (int i = 0; i < previewAddOns.length; i++) {
			previewAddOns[i] = 0;
		}
		for (int i = 0; i < previewVector.length; i++) {
			GameItem tempItem = (GameItem) previewVector.elementAt(i);
			//遍历每个装备的附加属性位
			for (int j = 0; j < previewAddOns.length; j++) {
				if ((tempItem.AddOns & (1 << j)) != 0) {
					previewAddOns[j] += datas[j];
				}
			}
		}
	}
	
	//得到武器攻击招式
	private byte getWeaponHit(byte itemID)
	{
		// Maps item IDs to hit indexes 0 to 3: IDs 0 and below give 0, ID 1 gives 1, ID 2 gives 2,
		// and 3 or more give 3.
		byte index = 0;
		if (itemID < 1) 
			index = 0;
		else if (itemID < 2) 
			index = 1;
		else if (itemID < 3)
			index = 2;
		else {
			index = 3;
		}
		return index;
	}
	
	byte getWeaponHit1(byte bodyIndex)
	{
		// Caps bodyIndex at 3 so it fits the four hit rows; values 0 to 2 pass through unchanged.
		byte index = 0;
		if (bodyIndex < 3) 
			index = bodyIndex;
		else {
			index = 3;
		}
		return index;
	}
	
	//得到武器图像索引
	private byte getWeaponFigure(byte itemID)
	{
		// Returns the ID unchanged; setFigureImage and createFightPlayer add 10 to build the
		// weapon image path.
		return itemID;
	}
	
	//得到装备四五图像索引
	private byte getWeaponFigure1(byte bodyIndex)
	{
		// Caps at 5. Callers subtract 1 for the file name, so bodyIndex 7 loads "/actor/14/4.png".
		byte index = 0;
		if (bodyIndex < 5) 
			index = bodyIndex;
		else {
			index = 5;
		}
		return index;
	}
	
	//得到装备图像索引
	private byte getEquipFigure(byte bodyIndex)
	{
		// Caps at 2. Callers add 4 for the file name, so bodyIndex 1 loads 5.png and any bodyIndex
		// of 2 or more loads 6.png.
		byte index = 0;
		if (bodyIndex < 2) 
			index = bodyIndex;
		else {
			index = 2;
		}
		return index;
	}
	
	void cordialUpDate()
	{
		// cordialIndex climbs to 800. The following call ends the state and recomputes the
		// attribute that initPlayerData skipped while it lasted.
		if (isCordial) {
			if (cordialIndex < 800) {
				cordialIndex++;
			}else {
				isCordial = false;
				cordialIndex = 0;
				attribute = getNonceAttribute((byte)-1, null);
			}
		}
	}
	
	void setInvincibility(int type)
	{
		// type indexes ib_Time, so only 0, 1 or 2 are valid.
		ib_Type = (byte) type;
		invincibility = true;
		ib_Idx = 0;
	}
	
	void invincibilityUpDate()
	{
		if (invincibility) {
			// The flag stays set for ib_Time[type] + 1 calls: for type 1, ib_Idx climbs from 0 to
			// 20, and the 21st call clears it.
			if (ib_Idx < ib_Time[ib_Type]) {
				ib_Idx++;
			}else {
				invincibility = false;
			}
		}
	}
	
	void playerKeyAction_RPG()
	{
		// Movement runs first so that by the idle check below, a tap path that has just ended has
		// already cleared isFeel.
		playerMove_RPG();
		
		if (Control.IsKeyDown(GameData.GAME_KEY_B)) 
		{
			isrightsoft = !isrightsoft;
		}
		
		// Walking states 4 to 6 return to standing only when no tap path is active and no
		// direction key is down or held.
		if ((nonceState == 4
				|| nonceState == 5
				|| nonceState == 6) && !isFeel
				&& !Control.IsKeyHold(GameData.KeyLeft)
				&& !Control.IsKeyHold(GameData.KeyRight)
				&& !Control.IsKeyHold(GameData.KeyUp)
				&& !Control.IsKeyHold(GameData.KeyDown)
				&& !Control.IsKeyDown(GameData.KeyLeft)
				&& !Control.IsKeyDown(GameData.KeyRight)
				&& !Control.IsKeyDown(GameData.KeyUp)
				&& !Control.IsKeyDown(GameData.KeyDown))
		{ 
			logic.manager.roleStandDir(this);
		}
	}
	
	private void playerMove_RPG()
	{
		// Only one direction per frame, in the priority up, down, left, right. Steps are 8 px
		// vertically and 12 px horizontally, applied only if neither the map nor an NPC blocks
		// them. The walk animation is set even when blocked, and any key press clears
		// ispointerPressed.
		if (Control.IsKeyDown(GameData.KeyUp) 
				|| Control.IsKeyHold(GameData.KeyUp))
		{
			logic.canvas.ispointerPressed = false;
			dir = 0;
			if (!logic.city.collision_map(this, 8, (byte) 0) &&
					!logic.city.collide_npc(this, (byte) 8, (byte) 0)) {
				z -= 8;
			}
			npcMove();
		}else if (Control.IsKeyDown(GameData.KeyDown) 
				|| Control.IsKeyHold(GameData.KeyDown)) 
		{
			logic.canvas.ispointerPressed = false;
			dir = 1;
			if (!logic.city.collision_map(this, 8, (byte) 1) &&
					!logic.city.collide_npc(this, (byte) 8, (byte) 1)) {
				z += 8;
			}
			npcMove();
		}else if (Control.IsKeyDown(GameData.KeyLeft) 
				|| Control.IsKeyHold(GameData.KeyLeft))
		{
			logic.canvas.ispointerPressed = false;
			face = true;
			dir = 2;
			if (!logic.city.collision_map(this, 12, (byte) 2) &&
					!logic.city.collide_npc(this, (byte) 12, (byte) 2)) {
				x -= 12;
			}
			npcMove();
		}else if (Control.IsKeyDown(GameData.KeyRight) 
				|| Control.IsKeyHold(GameData.KeyRight)) 
		{
			logic.canvas.ispointerPressed = false;
			face = false;
			dir = 3;
			if (!logic.city.collision_map(this, 12, (byte) 3) &&
					!logic.city.collide_npc(this, (byte) 12, (byte) 3)) {
				x += 12;
			}
			npcMove();
		}
		// Runs on every frame, so a tap path keeps advancing on frames with no key input.
		feelMove();
	}
	
	private void feelMove()
	{
		// Moves toward the current waypoint, closing x first and then z; each step is clamped onto
		// the waypoint so the exact-match test can advance pathIndex. Only NPC collision is
		// checked here. A block, the end of the path or a null path each end the walk and stand
		// the player.
		if (isFeel) 
		{
			if (feelPath != null) 
			{
				if (pathIndex < feelPath.length) {
					if (x == feelPath[pathIndex][0] && z == feelPath[pathIndex][1]) {
						pathIndex++;
					}
					
					if (pathIndex < feelPath.length) {
						if (x < feelPath[pathIndex][0])	{
							face = false;
							dir = 3;
							
							if (!logic.city.collide_npc(this, (byte) 12, (byte) 3)) {
								x += 12;
								if (x > feelPath[pathIndex][0]) {
									x = feelPath[pathIndex][0];
								}
								npcMove();
							}else {
								isFeel = false;
								logic.manager.roleStandDir(this);
							}
						}else if (x > feelPath[pathIndex][0]) {
							face = true;
							dir = 2;
							
							if (!logic.city.collide_npc(this, (byte) 12, (byte) 2)) {
								x -= 12;
								if (x < feelPath[pathIndex][0]) {
									x = feelPath[pathIndex][0];
								}
								npcMove();
							}else {
								isFeel = false;
								logic.manager.roleStandDir(this);
							}
						}else if (z < feelPath[pathIndex][1]) {
							dir = 1;
							
							if (!logic.city.collide_npc(this, (byte) 12, (byte) 1)) {
								z += 8;
								if (z > feelPath[pathIndex][1]) {
									z = feelPath[pathIndex][1];
								}              
								npcMove();
							}else {
								isFeel = false;
								logic.manager.roleStandDir(this);
							}
						}else if (z > feelPath[pathIndex][1]) {
							dir = 0;
							
							if (!logic.city.collide_npc(this, (byte) 12, (byte) 0)) {
								z -= 8;
								if (z < feelPath[pathIndex][1]) {
									z = feelPath[pathIndex][1];
								}              
								npcMove();
							}else {
								isFeel = false;
								logic.manager.roleStandDir(this);
							}
						}
					}else {
						isFeel = false;
						logic.manager.roleStandDir(this);
					}
				}else {
					isFeel = false;
					logic.manager.roleStandDir(this);
				}
			}else {
				// A null path means no route, or an empty one from setFeel, so the player turns
				// toward the tap instead. The centre (x+12, z+18) is the offset setFeel adds to
				// waypoints. Example: player at (100,100) gives centre (112,118); a tap at
				// (120,60) is closer vertically (8 < 58) and above it, so dir becomes 0.
				isFeel = false;
				logic.manager.roleStandDir(this);
				int tempx = x+12;
				int tempz = z+18;
				
				if (Math.abs(pointerx - tempx) < Math.abs(pointery - tempz)) 
				{
					if (pointery < tempz) {
						dir = 0;
						setAction((byte) 0, false, true);
					}else if (pointery >= tempz) {
						dir = 1;
						setAction((byte) 1, false, true);
					}
				}else if (Math.abs(pointerx - tempx) >= Math.abs(pointery - tempz)) {
					if (pointerx < tempx) {
						face = true;
						dir = 2;
						setAction((byte) 2, false, true);
					}else if (pointerx >= tempx) {
						face = false;
						dir = 3;
						setAction((byte) 2, false, true);
					}
				}
			}
		}
	}
	
	void clearFeel()
	{
		// Also clears the canvas pointer flag so the tap is not handled again.
		isFeel = false;
		feelPath = null;
		pathIndex = 0;
		logic.canvas.ispointerPressed = false;
	}
	
	void setFeel(int xx,int yy)
	{
		// Screen tap plus camera offset gives world coordinates; the path comes back in tiles.
		// Each tile is turned into a pixel target: with a tile size of 24, tile (3,5) becomes
		// (84,138). An empty path is stored as null, and isFeel is still set so feelMove turns the
		// player instead.
		pointerx = logic.c.CameraX + xx;
		pointery = logic.c.CameraY + yy;
		feelPath = logic.city.astar.getPath(x, z, pointerx, pointery);
		pathIndex = 0;
		
		isFeel = true;
		if (feelPath != null) 
		{
			if (feelPath.length == 0) {
				feelPath = null;
			}else {
				
				for (int i = 0; i < feelPath.length; i++) {
					feelPath[i][0] = feelPath[i][0]*logic.city.s_tileSize + 12;
					feelPath[i][1] = feelPath[i][1]*logic.city.s_tileSize + 18;
				}
			}
		}
	}
	
	void npcFellMove()
	{
		npcMove();
	}
	
	void npcMove()
	{
		// Maps dir to a walking state (0 to 4, 1 to 5, left and right to 6), so setAction is only
		// called when the walking state changes.
		switch (dir) {
		case 0:
			if (nonceState != 4) {
				setAction((byte) 4, false, true);
			}
			break;
		case 1:
			if (nonceState != 5) {
				setAction((byte) 5, false, true);
			}
			break;
		case 2:
		case 3:
			if (nonceState != 6) {
				setAction((byte) 6, false, true);
			}
			break;
		default:
			break;
		}
	}
	
	void freeRpgPlayer()
	{
		if (Image_R != null) {
			Image_R = null;
			Module_R = null;
		}
	}
	
	void createRpgPlayer()
	{
		id = 12;
		// The return value of getThreeDimensionalArray is not kept; setSprite reads Util.fr,
		// Util.att and Util.bea, and Util.clear comes only after setSprite has taken them.
		Image_R = Util.createImages("/city/npc/0", 2);
		Module_R = Util.getPlanarArray("/city/npc/0/0.mou");
		Util.getThreeDimensionalArray("/city/npc/0/0.frm");
		setSprite(Image_R, Module_R, Util.fr, Util.att, Util.bea);
		Util.clear();
		initPlayerData();
		setIndepend((byte)0, weaponHit);
		setActionData(Action_R);
		setNextActionData(NextAction_R);
		face = true;
		isDrawSprite = true;
	}
	
	void freeFightPlayer()
	{
		// Also zeroes velocity and replaces the star arrays so the next fight starts with no
		// stars; freeTwine runs even if no fight images were loaded.
		if (Image_F != null) {
			Image_F = null;
			Module_F = null;
			Att_F = null;
			Bea_F = null;
			Frames_F = null;
			v_x = v_z = 0;
			starShowerType = new boolean[5];
			starShower = new short[5][5];
		}
		freeTwine();
	}
	
	void freeTwine()
	{
		isTwine = false;
		twineCounter = 0;
	}
	
	void twineUpDate()
	{
		// After 80 counted frames the grabbed enemy manager.enemy[twineIndex] is released: set to
		// action 5, placed at the player's x and z+1, and told to cancel.
		if (isTwine) 
		{
			if (twineCounter < 80) {
				twineCounter++;
			}else {
				isTwine = false;
				twineCounter = 0;
				logic.manager.enemy[twineIndex].setAction((byte) 5, false, true);
				logic.manager.enemy[twineIndex].setPosition(x, 0, z + 1);
				logic.manager.enemy[twineIndex].performCancelOff();
			}
		}
	}
	
	void addDander()
	{
		// Attacks with attackIndex 5 to 10 give no rage. Others give addOnsDatas[2] + 2, capped at
		// dander; one item with bit 2 gives 3 per hit.
		if (attackIndex < 5 || attackIndex > 10) 
		{
			playerDynamicDatas[3] += addOnsDatas[2] + 2;
			if (playerDynamicDatas[3] >= dander) 
				playerDynamicDatas[3] = dander;
		}
	}
	
	void danderUpDate()
	{
		// Only in form 1, outside a form change and after task 3. Rage drains by 1 on frames where
		// counter is a multiple of 5 other than 60, and at zero the player is changed back with
		// changeSize 0.
		if (id == 1 && !logic.canvas.isChange
				&& logic.nowTaskId > 3) {
			if (playerDynamicDatas[3] > 0) {
				if (logic.counter % 5 == 0 && logic.counter != 60) 
				{
					playerDynamicDatas[3]--;
				}
			}else {
				playerDynamicDatas[3] = 0;
				changeSize = 0;
				logic.manager.setChangeEffect(this, x, z, z+1);
				logic.canvas.isChange = true;
			}	
		}
	}
	
	void playerKeyAction_F()
	{
		if (!logic.fight.fightMiniMap) 
		{
			if (Control.IsKeyDown(GameData.GAME_KEY_B)) {
				isrightsoft = !isrightsoft;
			}
			
			// Key 7 uses item 19 if owned, else item 20, and only while hp is below life and the
			// player is not in state 8 or 9.
			if (nonceState != 8
					&& nonceState != 9
					&& Control.IsKeyDown(GameData.GAME_KEY_7)) {
				if (logic.getItemIsBe((byte) 19) != -1
						&&logic.manager.player.playerDynamicDatas[2] < logic.manager.player.life) {
					logic.useItem((GameItem)logic.getObject(logic.itemVector, logic.getItemIsBe((byte) 19)), logic.getItemIsBe((byte) 19));
				}else if (logic.getItemIsBe((byte) 20) != -1
						&&logic.manager.player.playerDynamicDatas[2] < logic.manager.player.life) {
					logic.useItem((GameItem)logic.getObject(logic.itemVector, logic.getItemIsBe((byte) 20)), logic.getItemIsBe((byte) 20));
				}
			}
			
			if (nonceState == 0
					|| nonceState == 1
					|| nonceState == 23
					|| nonceState == 24) 
				playerMove_F();
			
			// Attacks and skills are accepted from idle or walking states 0, 1, 23 and 24, or
			// mid-combo in states 12 to 17 once doubleHited is set.
			if ((nonceState == 0
					|| nonceState == 1
					|| nonceState == 23
					|| nonceState == 24) 
					||
				(((nonceState == 12
				 || nonceState == 13
				 || nonceState == 14
				 || nonceState == 15
				 || nonceState == 16
				 || nonceState == 17)
				  && doubleHited))) 
			{
				if ((Control.IsKeyDown(GameData.KeyFire) 
						|| Control.IsKeyHold(GameData.KeyFire))) {
					// While grabbing, fire throws with a random order of 25 or 26. While twined,
					// each fresh press adds 20 to twineCounter, and a press at 80 or above frees
					// the enemy the same way twineUpDate does.
					if (isAhold) {
						setOrder((byte) Util.getARandomInt(25, 26));
						isAhold = false;
					}else if (isTwine) {
						if (Control.IsKeyDown(GameData.KeyFire)) {
							if (twineCounter < 80) {
								twineCounter += 20;
							}else {
								twineCounter = 0;
								isTwine = false;
								logic.manager.enemy[twineIndex].setAction((byte) 5, false, true);
								logic.manager.enemy[twineIndex].setPosition(x, 0, z + 1);
								logic.manager.enemy[twineIndex].performCancelOff();
							}
						}
					}else {
						setOrder((byte) 30);
					}
				}
				
				if (!isAhold 
						&& !logic.canvas.isChange
						&& Control.IsKeyDown(GameData.GAME_KEY_9) && logic.nowTaskId > 3) {
					// Key 9 changes form: form 0 needs more than 30 rage, and form 1 can always
					// change back. changeSize is 1 when going to form 1. Otherwise frame cue 21 is
					// shown.
					if ( (id == 0 && playerDynamicDatas[3] > 30) 
							|| (id == 1) ) {
						changeSize = (byte) (id == 0? 1:0);
						logic.manager.setChangeEffect(this, x, z, z+1);
						logic.canvas.isChange = true;
					}else {
						logic.setFrameCue(21, 1);
					}
				}else if (!isAhold 
						&& id == 1 
						&& !logic.canvas.isChange) {
					if (Control.IsKeyDown(GameData.GAME_KEY_1)) 
					{
						// Form 1 skills: key 1 costs 30 rage for order 22, and key 3 costs 20 for
						// order 19, 20 or 21 by attribute 1, 2 or 3. The cost is only taken after
						// task 3, though the same rage threshold applies before it. Cue 22 means
						// too little rage, and cue 23 means no set attribute.
						if (playerDynamicDatas[3] > 30) {
							if (logic.nowTaskId > 3)
								playerDynamicDatas[3] -= 30;
							setOrder((byte) 22);
						}else {
							logic.setFrameCue(22, 1);
						}
					}else if (Control.IsKeyDown(GameData.GAME_KEY_3)) 
					{
						if (attribute > 0) {
							if (playerDynamicDatas[3] > 20) {
								if (logic.nowTaskId > 3)
									playerDynamicDatas[3] -= 20;
								switch (attribute) {
								case 1:
									setOrder((byte) 19);
									break;
								case 2:
									setOrder((byte) 20);
									break;
								case 3:
									setOrder((byte) 21);
									break;
								default:
									break;
								}
							}else {
								logic.setFrameCue(22, 1);
							}
						}else {
							logic.setFrameCue(23, 1);
						}
					}
				}
				
			}

			// Walking with no direction held returns to idle: state 24 goes to 23 while grabbing,
			// and state 1 goes to 0 otherwise.
			if (nonceState == 1 || nonceState == 24) {
				if (!Control.IsKeyHold(GameData.KeyLeft) 
						&& !Control.IsKeyHold(GameData.KeyRight)
						&& !Control.IsKeyHold(GameData.KeyUp)
						&& !Control.IsKeyHold(GameData.KeyDown)) {
					if (isAhold)
					{
						if (nonceState == 24) {
							setOrder((byte) 23);
						}
					}else {
						if (nonceState == 1) {
							setOrder((byte) 0);
						}
					}
				}
			}
			
			if (Control.IsKeyDown(GameData.GAME_KEY_0)
					&& logic.nowTaskId > 3) {
				logic.fight.fightMiniMap = true;
				logic.fight.setMiniMapPos();
			}
		}else {
			miniMapKeyAction();
		}
	}
	
	private void miniMapKeyAction()
	{
		// Pans the map 10 px per frame and clamps it around the hero's anchor 200 -
		// heroc*mapCellW. Example: heroc 5 and mapCellW 8 give 160; with miniMapW 40, miniMapX
		// stays between 120 and 200. The vertical bounds use 230 and 180 the same way, and raw key
		// code 131073 closes the map.
		if (Control.IsKeyHold(GameData.KeyLeft)
				|| Control.IsKeyDown(GameData.KeyLeft)) {
			logic.fight.miniMapX += 10;
			if (logic.fight.miniMapX - logic.fight.miniMapW > 200 -logic.fight.heroc*logic.fight.mapCellW) {
				logic.fight.miniMapX = (short) (200 -logic.fight.heroc*logic.fight.mapCellW + logic.fight.miniMapW);
			}
		}else if (Control.IsKeyHold(GameData.KeyRight)
				|| Control.IsKeyDown(GameData.KeyRight)) {
			logic.fight.miniMapX -= 10;
			if (logic.fight.miniMapX + logic.fight.miniMapW < 200 -logic.fight.heroc*logic.fight.mapCellW) {
				logic.fight.miniMapX = (short) (200 -logic.fight.heroc*logic.fight.mapCellW - logic.fight.miniMapW);
			}
		}
		
		if (Control.IsKeyHold(GameData.KeyUp)
				|| Control.IsKeyDown(GameData.KeyUp)) {
			logic.fight.miniMapY += 10;
			if (logic.fight.miniMapY > 230 -logic.fight.heror*logic.fight.mapCellH) {
				logic.fight.miniMapY = (short) (230 -logic.fight.heror*logic.fight.mapCellH);
			}
		}else if (Control.IsKeyHold(GameData.KeyDown)
				|| Control.IsKeyDown(GameData.KeyDown)) {
			logic.fight.miniMapY -= 10;
			if (logic.fight.miniMapY + logic.fight.miniMapH < 180 -logic.fight.heror*logic.fight.mapCellH) {
				logic.fight.miniMapY = (short) (180 -logic.fight.heror*logic.fight.mapCellH - logic.fight.miniMapH);
			}
		}
		
		if (Control.IsKeyDown(131073)) {
			logic.fight.fightMiniMap = false;
		}
	}
	
	private void playerMove_F() 
	{
		// Form 0 moves at 8 vertically and 10 horizontally, form 1 at 6 and 8. When both keys of
		// one axis are held, neither branch runs and that velocity keeps its last value.
		if (Control.IsKeyHold(GameData.KeyUp) 
				&& !Control.IsKeyHold(GameData.KeyDown)) 
		{
			v_z = (byte) (id == 0? -8:-6);
			move();
		}else if (!Control.IsKeyHold(GameData.KeyUp)
				&& !Control.IsKeyHold(GameData.KeyDown)) 
		{
			v_z = 0;
		}
		if (Control.IsKeyHold(GameData.KeyDown) 
				&& !Control.IsKeyHold(GameData.KeyUp)) 
		{
			v_z = (byte) (id == 0? 8:6);
			move();
		}else if (!Control.IsKeyHold(GameData.KeyUp)
				&& !Control.IsKeyHold(GameData.KeyDown)) 
		{
			v_z = 0;
		}
		if (Control.IsKeyHold(GameData.KeyLeft) 
				&& !Control.IsKeyHold(GameData.KeyRight)) 
		{
			// Effect 0 reverses the left and right keys; while grabbing, face is kept so the held
			// enemy stays in front.
			if (!abnState[0])	{
				if (!isAhold) 
					face = true;
				v_x = (byte) (id == 0? -10:-8);
			}else {
				if (!isAhold) 
					face = false;
				v_x = (byte) (id == 0? 10:8);
			}
			move();
		}else if (!Control.IsKeyHold(GameData.KeyLeft)
				&& !Control.IsKeyHold(GameData.KeyRight)) 
		{
			v_x = 0;
		}
		if (Control.IsKeyHold(GameData.KeyRight) 
				&& !Control.IsKeyHold(GameData.KeyLeft)) 
		{
			if (!abnState[0]) {
				if (!isAhold) 
					face = false;
				v_x = (byte) (id == 0? 10:8);
			}else {
				if (!isAhold) 
					face = true;
				v_x = (byte) (id == 0? -10:-8);
			}
			move();
		}else if (!Control.IsKeyHold(GameData.KeyLeft)
				&& !Control.IsKeyHold(GameData.KeyRight)) 
		{
			v_x = 0;
		}
	}
	
	void drawAbn()
	{
		// Each active effect draws stateImage[22] at (0,65) but clips to the 23-px cell at i*23,
		// so effect i shows the i-th 23-px column of that strip. 20 is TOP|LEFT in MIDP Graphics.
		logic.canvas.g.setClip(0, 0, 0, 0);
		for (int i = 0; i < abnState.length; i++) {
			if (abnState[i]) {
				logic.canvas.g.setClip(i*23, 65, 23, 23);
				logic.canvas.g.drawImage(logic.stateImage[22], 0, 65, 20);
			}
		}
		logic.canvas.g.setClip(0, 0, GameData.WIDTH, GameData.HEIGHT);
	}
	
	void wudiUpDate()
	{
		// Lasts 310 calls: 309 decrements, then one call that clears wudi and resets the timer.
		if (wudi) {
			if (wuditime > 0) {
				wuditime--;
			}else {
				wudi = false;
				wuditime = 309;
			}
		}
	}
	
	void abnUpDate()
	{
		// Limits for effects 0 to 4. Effect 4 deals damage at abnTime 0, 20, and so on up to 180,
		// ten ticks in all: 5 while hp is at least half of life, 1 while at least a fifth, 0 below
		// that. With life 100, hp 60 takes 5, hp 30 takes 1 and hp 15 takes 0.
		short[] tempTime = new short[]{
			120, 60, 60, 60, 200
		};
		int temp;
		for (int i = 0; i < abnState.length; i++) {
			if (abnState[i]) {
				if (abnTime[i] < tempTime[i]) {
					if (i == 4 && abnTime[i]%20 == 0) {
						if (playerDynamicDatas[2]<life/5) {
							temp = 0;
						}else if (playerDynamicDatas[2]<life/2) {
							temp = 1;
						}else {
							temp = 5;
						}
						playerDynamicDatas[2] -= temp;
						logic.manager.makeDamage(1, x, ct, temp);
					}
					abnTime[i]++;
				}else {
					abnState[i] = false;
					abnTime[i] = 0;
				}
			}
		}
	}
	
	private void move()
	{
		// Walking while grabbing uses state 24, otherwise state 1; the order is only issued on a
		// state change.
		if (isAhold) {
			if (nonceState != 24) 
				setOrder((byte) 24);
		}else {
			if (nonceState != 1)
				setOrder((byte) 1);
		}
	}
	
	private void drop()
	{
		// Releases the grab and knocks manager.enemy[index] away with the same setBybang values as
		// attack type 2.
		isAhold = false;
		logic.manager.setBybang(logic.manager.enemy[index], 
				(byte) 4, -4, 3, -18, 1, -6);
	}
	
	public void collisionEnemy(GameEnemy enemy) 
	{
		// Three stages: an attack-box hit test, else a grab test, then attackType and
		// enemy.beatType follow-ups that run on every call, hit or not. actionRenewal re-arms
		// isContinue, and a landed hit clears both, so each renewal allows one hit.
		if (actionRenewal) {
			enemy.isContinue = true;
		}
		
		if (aAble && enemy.cAble
				&& Util.crashAble(
						al, at, ar, ab, z - az, z + az, 
						enemy.cl, enemy.ct, enemy.cr, enemy.cb, enemy.z - enemy.cz, enemy.z + enemy.cz)
				&& enemy.isContinue
				&& !logic.event.isDefer) 
		{
			actionRenewal = false;
			enemy.isContinue = false;
			
			// The enemy is only turned to face the player when cease is 0. Column 6 of the current
			// ability row sets the hit-stop delay in most cases.
			if (enemy.cease == 0) {
				if (face) 
					enemy.face = false;
				else {
					enemy.face = true;
				}
			}
			enemy.beatType = attackType;
			switch (enemy.beatType) 
			{
			case 0:
				logic.manager.addCount();

				logic.manager.setHited(this, enemy);
				logic.manager.setHitBack(enemy);
				logic.manager.setDelay(this, enemy, 1, abilitys[attackIndex][6], abilitys[attackIndex][6] - 1);
				break;
			case 1:
				logic.manager.addCount();

				logic.manager.setHited(this, enemy);
				if (enemy.cease == 0) 
				{
					enemy.setAction((byte) 3, false, true);
					enemy.x -= face ? 6 : -6;
				}
				logic.manager.setDelay(this, enemy, 1, abilitys[attackIndex][6], abilitys[attackIndex][6] - 1);
				break;
			case 2:
				logic.manager.addCount();

				logic.manager.setHited(this, enemy);
				logic.manager.setHitBack(enemy);
				if (enemy.cease == 0) 
				{
					logic.manager.setBybang(enemy, 
							(byte) 4, -4, 3, -18, 1, -6);
				}
				logic.manager.setDelay(this, enemy, 1, abilitys[attackIndex][6], abilitys[attackIndex][6] - 1);
				break;
			case 3:
				logic.manager.addCount();

				logic.manager.setHited(this, enemy);
				if (enemy.cease == 0) 
				{
					enemy.y -= 10;
					enemy.setAction((byte) 3, false, true);
				}
				logic.manager.setDelay(this, enemy, 1, abilitys[attackIndex][6], abilitys[attackIndex][6] - 1);
				break;
			case 4:
				logic.manager.addCount();

				logic.manager.setHited(this, enemy);
				if (enemy.cease == 0) 
				{
					logic.manager.setBump(enemy);
				}
				logic.manager.setDelay(this, enemy, 1, abilitys[attackIndex][6], abilitys[attackIndex][6] - 1);
				logic.manager.setAttackingEffect(this, enemy, 1);
				break;
			case 5:
				logic.manager.addCount();

				logic.manager.setHited(this, enemy);
				logic.manager.setDelay(this, enemy, 1, 3, 1);
				break;
			case 14:
				// Type 14 carries the enemy 6 px ahead and 32 px up each call; the damage is dealt
				// by beatType 14 in the follow-up switch below.
				enemy.x = x - (face ? 6 : -6);
				enemy.y = y - 32;
				enemy.z = z + 1;
				break;
			case 15:
				logic.manager.setHited(this, enemy);
				logic.manager.setBybang(enemy, 
						(byte) 4, -35, 3, -18, 1, -6);
				enemy.beatType = -2;
				break;
			case 17:
				logic.manager.addCount();
				logic.manager.setHited(this, enemy);
				if (enemy.cease == 0) 
				{
					logic.manager.setBybang(enemy, 
							(byte) 4, -5, 3, -28, 1, -6);
				}
				logic.manager.setDelay(this, enemy, 1, abilitys[attackIndex][6], abilitys[attackIndex][6] - 1);
				break;
			case 18:
				// Type 18 sets actionRenewal again, so the next call re-arms isContinue and the
				// move can hit on consecutive calls.
				actionRenewal = true;
				enemy.isContinue = false;
				logic.manager.addCount();
				logic.manager.setHited(this, enemy);
				if (enemy.cease == 0) 
				{
					logic.manager.setBybang(enemy, (byte) 4, -4, 3, -28, 1, -6);
				}
				logic.manager.setDelay(this, enemy, 2, abilitys[attackIndex][6], abilitys[attackIndex][6] - 1);
				break;
			default:
				break;
			}
			logic.manager.setAttackingEffect(this, enemy, 0);
			// Column 3 of the ability row is a shake strength; -1 or below means no shake.
			if (abilitys[attackIndex][3] > -1) 
				logic.fight.setShake(abilitys[attackIndex][3]);
			
			// Enemy ids below 7, except 4, change shape once at a third of their life unless a
			// story event is playing; id 2 also swaps image 2. Id 4 changes in two stages, only in
			// states 13 and 14: with life 300, stage 1 at nonceLife 101 to 200 and stage 2 at 100
			// or less.
			if (enemy.id < 7 && enemy.id != 4)
			{
				//生命低于三分之一且没在播剧情时变形
				if (enemy.nonceLife <= enemy.life / 3 && enemy.shape < 1 
						&& !logic.event.isEventPlaying)
				{
					enemy.shape = 1;
					enemy.performRewriteAI(enemy);
					if (enemy.id == 2) 
						enemy.image[2] = Util.createImage("/actor/14/7.png");
				}
			} else {
				if (enemy.id == 4)
				{
					if (enemy.nonceLife <= enemy.life * 2 / 3
							&& enemy.nonceLife > enemy.life / 3 
							&& enemy.shape < 1
							&& (enemy.nonceState == 13 
							 || enemy.nonceState == 14))
					{
						enemy.shape = 1;
						enemy.setAction((byte) 2, false, false);
						enemy.performMakeSprite((byte) 13, enemy, 
								enemy.x + (enemy.face ? -20 : 20), enemy.y - 40, enemy.z - 1);
						enemy.performRewriteActionData(enemy);
					} 
					else if (enemy.nonceLife <= enemy.life / 3
							&& enemy.shape < 2
							&& (enemy.nonceState == 13 
							 || enemy.nonceState == 14)
							)
					{
						enemy.shape = 2;
						enemy.setAction((byte) 2, false, false);
						enemy.performMakeSprite((byte) 13, enemy, 
								enemy.x + (enemy.face ? -20 : 20), enemy.y - 40, enemy.z - 1);
						enemy.performRewriteActionData(enemy);
						if (!logic.event.isEventPlaying)
							enemy.performRewriteAI(enemy);
					}
				}
			}
		}//判定结束
		else if (Util.crashAble(	cl, ct, cr, cb, z - cz, z + cz, 
						enemy.cl, enemy.ct, enemy.cr, enemy.cb, enemy.z - 1, enemy.z + 1)
						&& nonceState == 1 
						&& (enemy.nonceState == 0 || enemy.nonceState == 1)  
						&& !isAhold
						&& id == 1
						&& enemy.cease != 2
						&& enemy.id > 6
						&& enemy.id > 14) 
		{
			index = enemy.index;
			isAhold = true;
			enemy.isAhold = true;
			enemy.beatType = 13;
			enemy.face = !face;
			setAction((byte) 23, false, true);
			enemy.setAction((byte) 10, false, true);
		}
		
		// attackType advances per frame: type 1 renews while not delayed, type 3 becomes 5 at loop
		// 6, type 15 becomes 4 after loop 1, and type 17 in form 1 spawns an effect 59 px ahead at
		// loop 3.
		switch (attackType) {
		case 1:
			if (!delay) {
				actionRenewal = true;
			}
			break;
		case 3:
			if (loop == 6) {
				actionRenewal = true;
				attackType = 5;
			}
			break;
		case 15:
			if (loop > 1) {
				attackType = 4;
				actionRenewal = true;
			}
			break;
			
		case 17:
			if (loop == 3 && id == 1) {
				logic.manager.setAttackedEffect(this, 0, 
						face ? x - 59 : x + 59, z + 8, z + 1);
			}
			break;

		default:
			break;
		}
		
		// Follow-ups: beatType 3 launches once the delay ends and 5 calls setFailing, each then
		// set negative so it runs once. 13 keeps a grabbed enemy 44 px ahead and 38 up, and 14
		// deals the final hit at loop 4.
		switch (enemy.beatType) {
		case 3:
			if (!enemy.delay && enemy.cease == 0) {
				logic.manager.setBybang(enemy, 
						(byte) 4, -35, 3, -18, 1, -6);
				enemy.beatType = -1;
			}
			break;
		
		case 5:
			if (enemy.cease == 0) {
				logic.manager.setFailing(enemy);
				enemy.beatType = -2;
			}
			break;
			
		case 13:
			enemy.face = !face;
			enemy.x = x - (face ? 44 : -44);
			enemy.y = y - 38;
			enemy.z = z - 1;
			break;
			
		case 14:
			if (loop == 4) {
				logic.manager.addCount();

				logic.manager.setHited(this, enemy);
				logic.manager.setFailing(enemy);
			}
			break;

		default:
			break;
		}
	}
	
	//在第一个空位上生成一颗流星
	public void makeStarShower(byte type)
	{
		// Uses the first free slot; if all five are taken nothing spawns and starShowerNums is
		// unchanged. Higher types get a larger z and a higher start. Example type 1: z 230, y
		// -260, offset draw 200 gives 130 - 200 = -70, so x = CameraX + 70 on the left-side path.
		for (int i = 0; i < starShower.length; i++) {
			if (starShower[i][0] == 0) {
				starShower[i][0] = type;
				starShowerID = (byte) i;
				
				switch (starShower[i][0]) {
				case 1:
					starShower[i][3] = (short) Util.getARandomInt(210, 250);
					starShower[i][2] = (short) Util.getARandomInt(-starShower[i][3], 
							-(starShower[i][3] + 60));
					if (!starShowerDir) 
						starShower[i][1] = (short) (logic.c.CameraX - (-starShower[i][2] / 2-Util.getARandomInt(134, 454)));
					else
						starShower[i][1] = (short) (logic.c.CameraX + logic.c.CameraW + (-starShower[i][2] / 2-Util.getARandomInt(134, 454)));
					break;
				case 2:
					starShower[i][3] = (short) Util.getARandomInt(210, 250);
					starShower[i][2] = (short) Util.getARandomInt(-(starShower[i][3] + 40), 
							-(starShower[i][3] + 80));
					if (!starShowerDir) 
						starShower[i][1] = (short) (logic.c.CameraX - (-starShower[i][2] / 2-Util.getARandomInt(222, 542)));
					else
						starShower[i][1] = (short) (logic.c.CameraX + logic.c.CameraW + (-starShower[i][2] / 2-Util.getARandomInt(222, 542)));
					break;
				case 3:
					starShower[i][3] = (short) Util.getARandomInt(260, 290);
					starShower[i][2] = (short) Util.getARandomInt(-(starShower[i][3] + 60), 
							-(starShower[i][3] + 100));
					if (!starShowerDir) 
						starShower[i][1] = (short) (logic.c.CameraX - (-starShower[i][2] / 2-Util.getARandomInt(178, 488)));
					else
						starShower[i][1] = (short) (logic.c.CameraX + logic.c.CameraW + (-starShower[i][2] / 2-Util.getARandomInt(178, 488)));
					break;
				case 4:
					starShower[i][3] = (short) Util.getARandomInt(300, 330);
					starShower[i][2] = (short) Util.getARandomInt(-(starShower[i][3] + 80), 
							-(starShower[i][3] + 120));
					if (!starShowerDir) 
						starShower[i][1] = (short) (logic.c.CameraX - (-starShower[i][2] / 2-Util.getARandomInt(134, 454)));
					else
						starShower[i][1] = (short) (logic.c.CameraX + logic.c.CameraW + (-starShower[i][2] / 2-Util.getARandomInt(134, 454)));
					break;
				case 5:
					starShower[i][3] = (short) Util.getARandomInt(300, 330);
					starShower[i][2] = (short) Util.getARandomInt(-(starShower[i][3] + 100), 
							-(starShower[i][3] + 140));
					if (!starShowerDir) 
						starShower[i][1] = (short) (logic.c.CameraX - (-starShower[i][2] / 2-Util.getARandomInt(222, 542)));
					else
						starShower[i][1] = (short) (logic.c.CameraX + logic.c.CameraW + (-starShower[i][2] / 2-Util.getARandomInt(222, 542)));
					break;
				default:
					break;
				}
				performMakeSprite((byte) 14, this, starShower[i][1],
						starShower[i][2], starShower[i][3]);
				// The star that brings starShowerNums to 0 has its slot marked as the last one.
				starShowerNums--;
				if (starShowerNums == 0) 
					starShower[i][4] = 1;
				else 
					starShower[i][4] = 0;
				starShowerType[starShower[i][0]-1] = true;
				return ;
			}
		}
	}
	
	void setChange(byte p_id)
	{
		// Needs the Image_F arrays from createFightPlayer. Form 0 keeps the weapon-based hit row,
		// while form 1 uses bodyIndex capped at 3. Entering form 1 costs 30 rage, and clearing
		// isChange ends the change started by key 9 or by danderUpDate.
		id = p_id;
		Module_F = logic.manager.roleModules[id];
		Att_F = logic.manager.roleAtt[id];
		Bea_F = logic.manager.roleBea[id];
		Frames_F = logic.manager.roleFrames[id];
		setSprite(Image_F[id], Module_F, Frames_F, Att_F, Bea_F);
		setActionData(logic.manager.Actions[id]);
		setNextActionData(logic.manager.NextActions[id]);
		if (id == 0) {
			setIndepend(id,weaponHit);
		}else {
			setIndepend(id,getWeaponHit1(bodyIndex));
		}
		if (id == 1) {
			playerDynamicDatas[3] -= 30;
		}
		doubleHit = 0;
		doubleHiting = false;
		loop = 0;
		logic.canvas.isChange = false;
	}
	
	void setFigureImage()
	{
		// Rebuilds the equipment-dependent images: weaponID 3 loads "/actor/14/13.png" into form
		// 0's image 1. Form 1 only replaces images 3 and 4 when bodyIndex is above 0.
		if (id == 0) 
		{
			if (weaponID > 0) 
			{
				Image_F[0][1] = Util.createImage("/actor/14/" + (weaponID+10) + ".png");
			} else 
			{
				Image_F[0][1] = Util.createImage("/actor/0/" + "1" + ".png");
			}
		} else if(id == 1 && bodyIndex > 0)
		{
			Image_F[1][3] = Util.createImage("/actor/14/" + (getEquipFigure(bodyIndex)+4) + ".png");
			Image_F[1][4] = Util.createImage("/actor/14/" + (getWeaponFigure1(bodyIndex)-1) + ".png");
		}
	}
	
	void createFightPlayer()
	{
		// Starts in form 0 and loads both forms' images. initPlayerData must come before
		// setIndepend and the weapon image choice, because it sets weaponHit and weaponID. The
		// skill sprite is attached as sprite 5 before the player is added to roleVector.
		Image_F = new Image[2][];
		id = 0;
		Module_F = logic.manager.roleModules[id];
		Att_F = logic.manager.roleAtt[id];
		Bea_F = logic.manager.roleBea[id];
		Frames_F = logic.manager.roleFrames[id];
		
		Image_F[0] = Util.createImages("/actor/0",3);
		Image_F[1] = Util.createImages("/actor/1",6);
		initPlayerData();
		setIndepend(id,weaponHit);
		if (weaponID > 0) 
			Image_F[0][1] = Util.createImage("/actor/14/" + (weaponID+10) + ".png");
		else 
			Image_F[0][1] = Util.createImage("/actor/0/" + "1" + ".png");
		if (bodyIndex > 0) 
		{
			Image_F[1][3] = Util.createImage("/actor/14/" + (getEquipFigure(bodyIndex)+4) + ".png");
			Image_F[1][4] = Util.createImage("/actor/14/" + (getWeaponFigure1(bodyIndex)-1) + ".png");
		}
		setSprite(Image_F[0], Module_F, Frames_F, Att_F, Bea_F);
		setActionData(logic.manager.Actions[id]);
		setNextActionData(logic.manager.NextActions[id]);
		isDrawSprite = true;
		setSpriteBehavior(new OffensiveSprite());
		performSetSprite((byte) 5, logic.manager.skillImage,
			logic.manager.skillModules, logic.manager.skillFrames,
			logic.manager.skillAtt, logic.manager.skillBea);
		logic.manager.roleVector.addElement(logic.manager.player);
	}

	
	void dieJudge()
	{
		// Fires once when hp reaches 0 outside states 8, 9 and 10 and outside failing. cease 2
		// gives action 9 without a fall; otherwise action 8 falls away from the facing side (face
		// true gives +3). Attack and collision are then disabled.
		if(playerDynamicDatas[2] <= 0 && nonceState != 8 && !failing 
				&& nonceState != 9
				&& nonceState != 10)
		{
			if (cease != 2) {
				setAction((byte) 8, false, false);
				setFall(face ? 3 : -3, -18, 1, -6);
			}else {
				setAction((byte) 9, false, false);
			}
			
			aAble = false;
			cAble = false;
			cease = 0;
			beatType = -2;
			attackType = -2;
		}
	}
}
