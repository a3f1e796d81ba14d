package main;
import cwa.zy.superPaySdk.SuperToolCallbackInterface;
import tool.Control;
import tool.RDS;
import tool.Vector;

/**
 * 游戏逻辑相关类
 */

public class GameLogic implements GameData , SuperToolCallbackInterface
{
	GameSpriteManager manager; //精灵管理对象
	GameCanvas canvas; //画布对象
	GameCity city; //城镇类
	RDS rds; //游戏状态栈
	byte gameState=3; //游戏状态
	byte selectedTab; //选项卡编号
	
	int consume;//累计消费
	int money;//金钱
	byte infoIndex; //信息编号
	
	byte icon_index;  //属性选择编号
	int cursor;  //道具选择编号	
	byte cursor_index;
	byte packPlan; //包裹扩充次数
	byte line;
	byte row;
	 
	int selectedIndex; //道具选择编号
	int step; //道具选择步进值
	
	Vector itemVector = new Vector(20); //道具存储向量
	GameItem awardItem;//奖励道具
	Vector singleVector = new Vector(48);//单个道具
	boolean isTrade; //交易标志 false=未点击交易 true=已点击交易
	boolean isDispart; //分解标志 false=未点击分解 true=已点击分解
	boolean isAppraise; //鉴定标志 false=未点击鉴定 true=已点击鉴定
	boolean isMission; //任务标志 false=未点击任务 true=已点击任务
	boolean missionOver;//任务结束标志
	boolean isIntro;
	short tradeNums; //交易数量
	byte abnegateIndex;  //放弃任务选择编号 0=否 1=是
	boolean abnegateMission; //放弃任务标志 false=未点击 true=已点击
	byte missionType; //任务类型
	byte missionCityID; //任务城镇编号
	byte missionID; //任务编号
	byte notemissionType;
	byte notemissionID;
	byte nonceMissionCityID;
	byte nowTaskId;
	int[] placeData = new int[3];//占位参数
	int Alpha; //渐变程度

	//掉宝结果
	byte dispartCueIndex; //分解结果提示编号 0=是 1=否
	byte loadIndex;
	
	//龙渊熔炉参数
	boolean moveing;
	boolean moveLeft;//向左滑动标志
	byte introLoop;
	byte moveLoop;//滑动循环点
	byte refineIndex; //品阶编号
	byte refineLevel;
	byte refineID;
	byte note;
	byte a_complete,l_complete,g_complete;
	
	private final byte[][] condition_lateral;
	
	private final byte[][] condition_adhoc;
	
	public byte[][] levelkaiqi;
	byte[][] lateral;
	byte[][] adhoc;

	byte[][] refineDatas;
	byte[] refineData;
	byte[] refineNote;
	
	byte[][] cueKeyAction;
	
	private void acceptMission()
	{  
		switch(getMissionState(selectedTab,nonceMissionCityID,(byte)selectedIndex))
		{
			case 0://未接取
			{
				if(selectedTab==0)
				{
					setFrameCue(1,0); 
					break;
				}
				
				infoIndex = 0;
				missionCityID = nonceMissionCityID;
				notemissionID = missionID;
				missionID = (byte)selectedIndex;
				notemissionType = missionType;
				missionType = (byte)selectedTab; 
				
				canvas.getDialogs(canvas.missionInfo[missionType][missionCityID][missionID][1],170);
				awardItem = getItem();
				// Pushing the current state first lets the mission info screen return here by
				// popping.
				rds.Push(gameState);
				changeGameState((byte)24);
			}
			break;
			case 3://已完成
			{
				setFrameCue(2,0);  
			}
			break;
			default://其他
			{
				if(isMission)//已接取任务 主线任务和支线任务
				{
					if(missionOver)//任务已完成
					{					
						// A finished mission is turned in only when the selected one is the held
						// one.
						if(missionCityID == nonceMissionCityID && missionID == selectedIndex && missionType == selectedTab)
						{
							if(getMissionAward(missionType,missionCityID,missionID)) //交任务成功
							{
								freeMission();																				//释放任务
								setFrameCue(3,2);
								// Completion counts are recounted after a turn-in so the special
								// mission conditions see the new totals.
								getLateralComplete();
								getAdhocComplete();
								return; 
							}
							else
							{
								// packPlan 3 means the bag has had its three expansions, so a
								// different cue is shown.
								if(packPlan == 3)
								{
									setFrameCue(5,0);
								}
								else
								{
									//任务道具无法添加
									setChoiceCue(0,(byte)40); 
								}
								return;
							}
						}
						
						switch(getMissionState(selectedTab,nonceMissionCityID,(byte)selectedIndex))//根据当前选中的任务状态 提示信息
						{
							case 0:
							{
								setFrameCue(1,0);   
							}
							return;
							case 3:
							{
								setFrameCue(2,0);
								return;
							} 
							default:
							{
								abnegateIndex = 1;
								abnegateMission = true;
								return;
							}
						}
					}
					else 
					{
						abnegateIndex = 1;
						abnegateMission = true;
					}
				}
				else //未接取任务  
				{
					infoIndex = 0;
					missionCityID = nonceMissionCityID;
					notemissionID = missionID;
					missionID = (byte)selectedIndex;
					notemissionType = missionType;
					missionType = (byte)selectedTab; 
					
					canvas.getDialogs(canvas.missionInfo[missionType][missionCityID][missionID][1],170);
					awardItem = getItem();
					rds.Push(gameState);
					changeGameState((byte)24);
				}
				
			}
		}
	}
	
	/**
	 * 开启支线任务
	 */
	void openMission_lateral(byte NationID)
	{
		for(int i = 0; i < condition_lateral[NationID].length; i++)
		{
			if(lateral[NationID][i] == 0)
			{				
				// A lateral mission opens once nowTaskId reaches |condition| - 1. A condition of 5
				// opens it at nowTaskId 4. Only state 0 is raised to 1, so later states are never
				// reset.
				if(nowTaskId >= Math.abs(condition_lateral[NationID][i])-1)
				{
					lateral[NationID][i] = 1;
				}
			}
		}
	}
	
	/**
	 * 开启特殊任务
	 * @param NationID
	 */
	void openMission_adhoc(byte NationID)
	{
		// condition_adhoc holds (condition type, threshold) pairs, so adhoc is read at i/2 while
		// levelkaiqi is read at i.
		for(int i = 0; i < condition_adhoc[NationID].length; i += 2)
		{
			if(adhoc[NationID][i/2] == 0)
			{				
				boolean isOpen = false; 
				switch(condition_adhoc[NationID][i])
				{
					case 0: //等级
					{  
						if(manager.player.playerDynamicDatas[0] >= condition_adhoc[NationID][i + 1]
						  && nowTaskId>=levelkaiqi[NationID][i])
						{
							isOpen = true;						  
						}
					}break;	
					case 1: //主线任务完成数
					{
						if(nowTaskId >= condition_adhoc[NationID][i + 1])
						{
							isOpen = true;
						}
					}break;
					// Thresholds are scaled: countMax compares against threshold × 10, money and
					// consume against threshold × 1000. A threshold of 5 under type 3 needs 5000
					// money.
					case 2:if(manager.countMax >= condition_adhoc[NationID][i + 1]*10
							 && nowTaskId>=levelkaiqi[NationID][i]){isOpen = true;}break;
					case 3:if(money >= condition_adhoc[NationID][i + 1] * 1000 
					  && nowTaskId>=levelkaiqi[NationID][i])isOpen = true; break;
					case 4:
					{
						if(consume >= condition_adhoc[NationID][i + 1]*1000
								 &&nowTaskId>=levelkaiqi[NationID][i])
						{
							isOpen = true;
						}
					}break;
					case 5:if(l_complete >= condition_adhoc[NationID][i + 1] 
							  && nowTaskId>=levelkaiqi[NationID][i])isOpen = true; break;
					case 6: if(a_complete >= condition_adhoc[NationID][i + 1] 
							  && nowTaskId>=levelkaiqi[NationID][i])isOpen = true; break;
					// The two terms are truncated separately before they are added. 23 and 18 give
					// 50 + 50 = 100.
					case 7: if(l_complete * 100 / 46 + a_complete * 100 / 36 >= condition_adhoc[NationID][i + 1]
																		 && nowTaskId>=levelkaiqi[NationID][i])
						{isOpen = true;}break;
				}
				
				if(isOpen)
				{
					adhoc[NationID][i/2] = 1;
				}
			}
		}
	}	

	/**
	 * 获取任务状态
	 * @return 任务状态
	 */
	public byte getMissionState(byte missionType,byte missionCityID,byte missionID)
	{   
		byte state;
		switch(missionType)
		{
			case 0:
				state = lateral[missionCityID][missionID];
			break; 
			case 1:
				state = adhoc[missionCityID][missionID];
			break; 
			default:
				// Any type other than 0 or 1 reports -1, which acceptMission handles in its
				// default branch.
				state = -1;
			break;
		} 
		return state; 
	} 
	
	byte getGutComplete()
	{
		// g_complete simply mirrors nowTaskId.
		g_complete=nowTaskId;
		return g_complete;
	}
	private byte getLateralComplete()
	{
		l_complete = 0;
		for(int i = 0; i < lateral.length; i++)
		{
			for(int j = 0; j < lateral[i].length; j++)
			{
				if(lateral[i][j] == 3)
				{
					l_complete++;
				}
			}
		}
		return l_complete;
	}
	private byte getAdhocComplete()
	{
		a_complete = 0;
		for(int i = 0; i < adhoc.length; i++)
		{
			for(int j = 0; j < adhoc[i].length; j++)
			{
				if(adhoc[i][j] == 3)
				{
					a_complete++;
				}
			}
		} 
		return a_complete;
	}
	
	
	/**
	 * 任务窗口按键事件控制
	 * 
	 */
	private void missionKeyAction()
	{			
			//选项前移
			if(Control.IsKeyDown(16400))
			{
				selectedTab--;
			}
			//选项后移
			else if(Control.IsKeyDown(32832))
			{
				selectedTab++;
			}
			
			else if(Control.IsKeyDown(4100))
			{			
				if(canvas.dialog_no > 0)
				{
					canvas.dialog_no--;
				}			
			} 
			else if(Control.IsKeyDown(8448))
			{
				// Keeps dialog_no between 0 and diaRow - 8.
				if(canvas.dialog_no < (canvas.diaRow - 8))
				{
					canvas.dialog_no++;
				}				
			} 
			else if(Control.IsKeyDown(327712))
			{
				// Abandoning needs the held mission's type to match the tab: type 0 on tab 1, type
				// 1 on tab 2.
				if(isMission && selectedTab != 0 && missionType == 0 && selectedTab==1)
				{
					abnegateMission = true;
				}
				if(isMission && selectedTab != 0 && missionType == 1 && selectedTab==2)
				{
					abnegateMission = true;
				}
			}//返回城镇页面
			else if(Control.IsKeyDown(131072))
			{	
				goBack();
				changeGameState((byte)rds.Pop());
			}
			
			// Adding 3 before the modulo lets -1 wrap to 2.
			selectedTab = (byte)((selectedTab + 3) % 3);
	}
	
	private void completeKeyAction()
	{
		if(Control.IsKeyDown(458784))
		{
			changeGameState((byte)rds.Pop());
		}
	}
	
	private void dialogKeyAction()
	{
		if(Control.IsKeyDown(262176))
		{
			canvas.keyDialog();
		}
	}
	
	private void cueKeyAction()
	{
		if(Control.IsKeyDown(canvas.cueKey))
		{
			canvas.isCue = false;
		}
	}
	
	/**
	 * 过场动画按键事件控制
	 * 
	 */
	private void introKeyAction()
	{
		if(Control.IsKeyDown(262176))
		{
			if(canvas.introOver)
			{
				switch(canvas.introState)
				{
					case 0:
					{
						Alpha = 255;
						canvas.introOver = false;
						canvas.introIndex = 0;
						// Intro state 0 shows pages 0 to 2, then moves to state 1 with the page
						// reset.
						if(canvas.introPage < 2)
						{
							canvas.introPage++;
						}
						else
						{
							canvas.introState++;
							canvas.introPage = 0;
						}
					}
					break;
					case 1:
					{
						if(isIntro)
						{
							if(introLoop != 38)
							{
								canvas.introIndex = 0;
								Alpha = 255;
								canvas.introPage++;
								
							}
							else  
							{
								loadIndex = 4;
								changeGameState((byte)6);
							}
							
							canvas.introOver = false;
							isIntro = false;
						} 
						else
						{
							isIntro = true;
							canvas.introIndex = canvas.cartoonStrNums[canvas.introPage];
							Alpha = 0; 
						}
					}
					break;
				} 
			}
			else
			{
				if(canvas.introState == 0)
				{
					canvas.introIndex = 3;
					Alpha = 0;
					canvas.introOver = true;
				}
				else
				{
					canvas.introOver = true;
					Alpha = 0;
					canvas.introIndex = canvas.cartoonStrNums[canvas.introPage];
					// introLoop jumps to the next checkpoint among 4, 12, 14, 28, 29 and 38. At
					// 38, the next confirm loads state 6.
					if(introLoop < 4){
						introLoop = 4;
					} else if(introLoop < 12){
						introLoop = 12;
					} else if(introLoop < 14){
						introLoop = 14;
					} else if(introLoop < 28){
						introLoop = 28;
					} else if(introLoop < 29){
						introLoop = 29;
					} else if(introLoop < 38){
						introLoop = 38;
					}
				} 
			}
		}
	}
	
	/**
	 * 道具商店按键事件控制
	 * 
	 */
	private void shopKeyAction()
	{ 
		 
		if(Control.IsKeyDown(4100))
		{
			if(selectedTab == 0)
			{
				placeData = itemKey_UP(selectedIndex,city.shopVector.length,cursor,4,step);
			}
			else
			{
				placeData = itemKey_UP(selectedIndex,itemVector.length,cursor,4,step);
			}
			selectedIndex = placeData[0];
			cursor = placeData[1];
			step = placeData[2];
			
			canvas.introIndexY = 0;
		}
		else if(Control.IsKeyDown(8448))
		{
			if(selectedTab == 0)
			{
				placeData = itemKey_Down(selectedIndex,city.shopVector.length,cursor,4,step);
			}
			else
			{
				placeData = itemKey_Down(selectedIndex,itemVector.length,cursor,4,step);
			}
			selectedIndex = (byte)placeData[0];
			cursor = (byte)placeData[1];
			step = (byte)placeData[2];
			
			canvas.introIndexY = 0;			
		}
		//选项前移
		else if(Control.IsKeyDown(16400))
		{				
			back();	
			selectedTab--;
		}
		//选项后移
		else if(Control.IsKeyDown(32832))
		{					
			back();	
			selectedTab++;
		}
		//道具交易
		else if(Control.IsKeyDown(327712))
		{		
			switch(selectedTab)
			{
				case 0://购买
				{ 
					// Type 6 goods skip the quantity step and buy at once.
					if(getItemType(((GameItem)city.shopVector.elementAt(selectedIndex)).itemID)==6)
					{
						confirm();
					}
					else
					{ 
						isTrade = true;
					}
				}
				break;
				case 1://交易
				{
					//交易道具存在
					if(getObject(itemVector, selectedIndex) != null)
					{
						GameItem tempItem = (GameItem)itemVector.elementAt(selectedIndex);
						//交易武器
						if(getItemType(tempItem.itemID) == 5)
						{
							//武器不可交易
							setFrameCue(0x21,0); 
						}
						else if(getItemType(tempItem.itemID) == 6)
						{
							setFrameCue(0x26,0);
						}
						//交易其他
						else
						{
							isTrade = true;
						}
					}
					//交易道具不存在
					else
					{
						setFrameCue(6,0);
					}
				} 
				break;
			}
		}
		//返回城镇页面
		else if(Control.IsKeyDown(131072))
		{	
			goBack();
			changeGameState((byte)rds.Pop());
		}
		
		// Keeps the shop on its two tabs, buy and trade.
		selectedTab = (byte)((selectedTab + 2) % 2);
	}
	
	/**
	 * 道具交易按键事件控制
	 * 
	 */
	private void tradeKeyAction()
	{
		GameItem tempItem;
		GameItem tempItem2;
		//调整数量
		if(Control.IsKeyDown(16400)||Control.IsKeyHold(16400, 5))
		{ 
			
			tradeNums --;
			
		}
		else if(Control.IsKeyDown(32832)||Control.IsKeyHold(32832, 5))
		{		
			
			tradeNums ++;
			
		}
		else if(Control.IsKeyDown(327712))//确定交易
		{
			switch(selectedTab)
			{
				case 0:
				{
					confirm();
				}break;
				case 1:
				{
					tempItem2 = (GameItem)itemVector.elementAt(selectedIndex);
					// Money is credited only while below 9999999; the items are removed either
					// way.
					if(money < 9999999)
					{
						money += tempItem2.sellPrice * (tradeNums+1);
					}
					removeItem(itemVector,tempItem2,selectedIndex, tradeNums+1);
					tradeNums = 0;
					isTrade = false;    
					setFrameCue(19,0);
				}
				break;
			}
		}
		else if(Control.IsKeyDown(131072)) //取消交易
		{
			tradeNums = 0; 
			isTrade = false;
		}
		
		//限制数量范围
		if(selectedTab == 0)
		{
			// Buy quantity is tradeNums + 1, so wrapping into 0..98 allows 1 to 99. Pressing left
			// at 0 gives 98, meaning 99 items.
			tradeNums = (short)((tradeNums + 99) % 99);
		}
		else 
		{
			if(getObject(itemVector, selectedIndex) != null)
			{
				tempItem = (GameItem)itemVector.elementAt(selectedIndex);
				if(getItemType(tempItem.itemID) > 2)//非消耗品
				{
					// A stack of nums items wraps to 0..nums-1, so 1 to nums can be sold. Types 2
					// and below always trade one unit.
					tradeNums = (short)((tradeNums + tempItem.nums) % tempItem.nums);
				}
				else//消耗品
				{
					tradeNums = 0; 
				}
			}
		}
	}
	
	/**
	 * 
	 * 交易判断
	 */
	private void confirm()
	{
		GameItem tempItem1;		
		tempItem1 = (GameItem)city.shopVector.elementAt(selectedIndex);
		// Prices double when gameState is 40. buyPrice 50 with tradeNums 2 costs 2 × 50 × 3 = 300.
		int nums=(gameState==40?2:1);
		//购买道具金币不足
		if(money < nums*tempItem1.buyPrice * (tradeNums+1))
		{
			setFrameCue(17,0);
		}
		//购买道具金币充足
		else if(isAddItem(tempItem1))
		{
			money -= nums*tempItem1.buyPrice * (tradeNums+1);
			consume+=nums*tempItem1.buyPrice *(tradeNums+1);
			isTrade = false; 
			if(getItemType(tempItem1.itemID)==6)
			{
				Vector v=itemVector;
				// Type 6 items enlarge the bag instead of entering it. itemID 52 adds 4 slots,
				// itemID 53 adds 8.
				v.enlarge(v.size()+4*(tempItem1.itemID-51));
				
				setFrameCue(39,0);
				packPlan++;
				city.setShop((byte)(tempItem1.itemID-52));
			}
			else
			{ 
				addItem(tempItem1,tradeNums +1);
				setFrameCue(18,0);
			}
		}
		else
		{
			if(packPlan==3)
			{
				setFrameCue(5,0);
			}
			else
			{
			//背包已满 不能购买
			setChoiceCue(0,(byte)40); 
			}
		}
		
	}
	
	/**
	 * 角色鉴定按键事件控制
	 * 
	 */
	private void appraiseKeyAction()
	{		
		if(Control.IsKeyDown(4100))
		{
			KEY_UP(line, 12, cursor_index, 3, icon_index);
			canvas.introIndexY = 0;
		}
		else if(Control.IsKeyDown(8448))
		{
			KEY_DOWN(line, 12, cursor_index, 3, icon_index);
			canvas.introIndexY = 0;
		}
		else if(Control.IsKeyDown(16400))
		{
			row--;
			canvas.introIndexY = 0;
		} 
		else if(Control.IsKeyDown(32832))
		{
			row++;
			canvas.introIndexY = 0;
		} 
		else if(Control.IsKeyDown(327712))
		{
			if(getObject(singleVector,cursor) != null)
			{
				GameItem tempItem = (GameItem)getObject(singleVector,cursor);
				if(tempItem.isAut)
				{
					setFrameCue(0x1a,0);
				}
				else
				{
					isAppraise = true;
				}
			}
			else
			{
				setFrameCue(6,0);
			}
		} 
		else if(Control.IsKeyDown(131072))
		{			
			goBack();
			changeGameState((byte)rds.Pop());
		}
		
		row = (byte)((row + 4) % 4);
		cursor = (byte)(line * 4 + row);
		
		initUIImage(4, 65);
		setUIImage(4, 0x35, 77);
	}
	/**
	 * 商人按键事件控制
	 * 
	 */
	private  void dealerKeyAction()
	{ 
		//选项前移
		if(Control.IsKeyDown(4100))
		{
			selectedIndex--; 
		}
		//选项后移
		else if(Control.IsKeyDown(8448))
		{
			selectedIndex++; 
		} 
		//确定选择
		else if(Control.IsKeyDown(327712))
		{
			// Pushed before every choice so each sub screen can pop back to the dealer.
			rds.Push(gameState);
			switch(selectedIndex)
			{
				case 0:
				{ 
					transformVector(singleVector,0,18); 
					changeGameState((byte)26);
				}
				break;
				case 1:
				{
					transformVector(singleVector,0,18); 
					changeGameState((byte)28);
				}
				break;
				case 2://龙渊熔炉 
				{                     
					refineLevel = getRefineLevel();	
					changeGameState((byte)29);  
				}
				break; 
				case 3:
				{
					changeGameState((byte)30); 
				}
				break;
			}
			
		}
		//返回主界面
		else if(Control.IsKeyDown(131072))
		{   
			goBack();
			changeGameState((byte)rds.Pop());	
		}	
		// Four dealer options, wrapping at both ends.
		selectedIndex = (selectedIndex + 4) % 4;
	} 

	/**
	 * 角色炼金按键事件控制
	 * 
	 */ 
	private void dispartKeyAction()
	{	
		if(Control.IsKeyDown(4100))
		{
			KEY_UP(line, 12, cursor_index, 3, icon_index);
			canvas.introIndexY = 0;				
		}
		else if(Control.IsKeyDown(8448))
		{
			KEY_DOWN(line, 12, cursor_index, 3, icon_index);
			canvas.introIndexY = 0;
		}
		else if(Control.IsKeyDown(16400))
		{
			row--;
			canvas.introIndexY = 0;
		} 
		else if(Control.IsKeyDown(32832))
		{
			row++;
			canvas.introIndexY = 0;
		} 
		else if(Control.IsKeyDown(327712))
		{
			if(getObject(singleVector,cursor) != null)
			{
				isDispart = true;
			}
			else
			{
				setFrameCue(6,0);
			}
		} 
		else if(Control.IsKeyDown(131072))
		{ 
			// Cursor and row are cleared so the next visit starts at the first slot.
			cursor = 0;
			row = 0;
			changeGameState((byte)rds.Pop());		
		}
		
		row = (byte)((row + 4) % 4);
		cursor = (byte)(line * 4 + row);
	} 
	
	/**
	 * 分解确认按键事件控制
	 * 
	 */
	private void dispartCueKeyAction()
	{
		GameItem tempItem;
		if(Control.IsKeyDown(16400))
		{
			dispartCueIndex--;
		}
		else if(Control.IsKeyDown(32832))
		{
			dispartCueIndex++;
		}
		else if(Control.IsKeyDown(327712))
		{ 
			isDispart = false;
			switch(dispartCueIndex)
			{
				case 0:
				{
					tempItem = (GameItem)getObject(singleVector,cursor);
					// For non-negative IDs this gives a kind in 1..6. itemID 14 gives 3.
					getDispartRes((byte)(tempItem.itemID%6+1),tempItem.quality,tempItem.attribute);					
					// Pushed so the result screen returns to the dealer list.
					rds.Push(gameState);					
					changeGameState((byte)31);   					
				}
				break;
				case 1:
				{
					changeGameState((byte)rds.Pop());		
				}
				break;
			}
		}
		else if(Control.IsKeyDown(131072))
		{
			dispartCueIndex = 0;
			isDispart = false;
		}
		
		// Two answers, wrapping between 0 and 1.
		dispartCueIndex = (byte)((dispartCueIndex + 2) % 2);
	}
	
	/**
	 * 获取龙渊熔炉等级
	 * 
	 * @return 龙渊熔炉等级
	 */
	private byte getRefineLevel()
	{
		byte temp = 0;
		for(int i = 0; i < refineNote.length; i++)
		{
			if(refineNote[i] != 0)
			{
				temp = (byte)i;
			}
		}
		// Level is the highest slot with a nonzero note, divided by 3, plus 1. A last nonzero slot
		// of 7 gives 3; with no nonzero slot the level is 1.
		return (byte)(temp / 3 + 1);
	}
	
	/**
	 * 获取中天临渊熔鼎武器的开启状态
	 * 
	 * @param index 中天临渊熔鼎的武器编号
	 * @return 解锁状态
	 */
	private boolean getTallUnlock(byte index)
	{
		boolean boo = true;
		
		// Checks the five slots just before index, which must all equal 3. With refineIndex 1 the
		// index is 11, so slots 6 to 10 are checked. The first failing slot is stored in note.
		for(int i = index - 5; i < index; i++)
		{
			boo &= refineNote[i] == 3;
			if(!boo)
			{
				System.out.println("refineNote[i] = " + refineNote[i]);
				note = (byte)i;
				return boo;
			}
		}
		
		return boo;
	}
	
	/**
	 * 移除龙渊熔炉打造武器所需的物品资源
	 */
	private void removeRefineStuff()
	{
		GameItem tempItem;
		
		// refineData holds (itemID, count) pairs and ends in a money cost in hundreds; stopping at
		// length-2 keeps the last two bytes out of the pairs. A last byte of 12 costs 1200.
		for(int i = 0; i < refineData.length - 2; i+=2)
		{
			for(int j = 0; j < itemVector.length; j++)
			{
				tempItem = (GameItem)getObject(itemVector,j);
				if(tempItem.itemID == refineData[i])
				{
					removeItem(itemVector, tempItem, j, refineData[i+1]);
					break;
				}
			}
		}
		money -= refineData[refineData.length-1] * 100;
	}
	
	/**
	 * 龙渊熔炉按键事件控制
	 * 
	 */
	private void refineKeyAction()
	{
		if(Control.IsKeyDown(4100) && !moveing)
		{ 
			refineIndex--;
		}
		else if(Control.IsKeyDown(8448) && !moveing)
		{ 
			refineIndex++;
		}
		else if(Control.IsKeyDown(16400) && !moveing && refineLevel > 1)
		{ 
			selectedTab--;
			moveLoop = -1;
			moveLeft = true;
		}
		else if(Control.IsKeyDown(32832) && !moveing && refineLevel > 1)
		{
			selectedTab++;
			moveLoop = -1;
			moveLeft = false;
		}
		
		// Setting moveLoop to -1 keeps moveing true for five calls (values 0 to 4). Keys that
		// check !moveing are ignored until the slide ends.
		if(moveLoop < 4)
		{
			moveLoop++;
			moveing = true;
		}
		else
		{
			moveing = false;
		}
		
		//确定选择
		if(Control.IsKeyDown(327712) && !moveing)
		{ 
			// refineData must be set before state 32 is entered.
			refineData = refineDatas[refineID];
			
			rds.Push(gameState); 
			changeGameState((byte)32); 
		}
		else if(Control.IsKeyDown(131072) && !moveing)
		{ 
			refineIndex = 0;
			changeGameState((byte)rds.Pop()); 			
		}
		
		refineIndex = (byte)((refineIndex + 3) % 3);
		// selectedTab wraps within refineLevel, which getRefineLevel keeps at 1 or more. refineID
		// takes rows of six: refineIndex 2 with tab 1 gives 13.
		selectedTab = (byte)((selectedTab + refineLevel) % refineLevel);
		refineID = (byte)(refineIndex * 6 + selectedTab);
	}

	/**
	 * 中天临渊按键事件控制
	 * 
	 */
	private void tallRefineKeyAction()
	{
		if(Control.IsKeyDown(4100))
		{ 
			refineIndex--;
		}
		else if(Control.IsKeyDown(8448))
		{ 
			refineIndex++;
		}
		//确定选择
		else if(Control.IsKeyDown(327712))
		{ 
			// Only column 5 of each row of six is offered here, and it opens after the five slots
			// before it are all 3.
			if(getTallUnlock((byte)(refineIndex * 6 + 5)))
			{ 
				refineData = refineDatas[refineIndex * 6 + 5];
				rds.Push(gameState); 
				changeGameState((byte)33); 
			}
			else
			{
				setFrameCue(0x1e,0x4);
			}
		}
		
		else if(Control.IsKeyDown(131072))
		{ 
			refineIndex = 0;
			changeGameState((byte)rds.Pop()); 			
		}	
		refineIndex = (byte)((refineIndex + 3) % 3);		
	}
	
}
