/*
 * Reads binary map and event resources through DataInputStream into static arrays that the rest of
 * the game reads directly, and clears them again. All values are big-endian. Counts are signed
 * shorts, and each read replaces the arrays it fills. readMapData and readFMapData share the
 * header, module and screen layout, and differ in which screen types they accept and in ending
 * with a collision grid or a list of collision boxes. readEventData and readRPGEventData share one
 * layout but store values as shorts or as bytes. An IOException is printed, and any arrays already
 * replaced keep their new contents.
 */
package tool;

import com.android.Util.AndroidUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class ToLoad {
/**
 * The background colour, stored as a 32-bit int read right after mapinfo.
 */
public static int backColor;
//载入地图数据
public static short[] mapinfo;
/*
mapinfo[0]////碰撞数据的列数
mapinfo[1]////碰撞数据的行数
*/
public static short[][] fcollidedata;
/*
//碰撞区域数据
fcollidedata.length      //碰撞区域的总个数
fcollidedata[n]          //每个碰撞区域4个数据
*/

public static short[][] modulesdata;
/*
//地图模块数据
modulesdata.length       //地图使用到模块的总数
modulesdata[n]           //每个模块5个数据
*/
public static byte[][] collidedata;
/*
//碰撞数据
collidedata.length				//mapinfo[1]
collidedata[n].length		//mapinfo[0]
*/

public static byte[][][] maptype;
/*
//地图屏幕数据
maptype[m][n][0]	//类型，其余为该类型的附加数据
*/

public static short[][][][] mapdata;
/*
//地图元素数据
mapdata[m][n].length     //每个屏幕的显示元素总个数
mapdata[m][n][k].length	//每个元素的数据长度（4或5）
*/  


//载入地图事件数据
public static String[] talksdata;

/**
 * Each entry is a short array whose length is read from the resource just before its values.
 */
public static short[][] npcdata;
public static short[][] chestdata;
public static short[][] doordata;
public static short[][][] eventdata;



//RPG固定数据
public static byte[][] RPGchestdata;
/**
 * Filled only by readRPGEventData.
 */
public static byte[][] RPGnpcdata;
public static byte[][] RPGdoordata;
public static byte[][][] RPGeventdata;

/**
 * Clears the map arrays only; backColor and the event arrays keep their values.
 */
public static void clearMapData(){
	ToLoad.mapinfo=null;
	ToLoad.modulesdata=null;
	ToLoad.maptype=null;
	ToLoad.mapdata=null;
	ToLoad.collidedata=null;
	ToLoad.fcollidedata=null;
}
/**
 * Order in the stream: the mapinfo count and its shorts, the backColor int, the module count with
 * five shorts per module, the map count, then for each map a screen count and a type byte per
 * screen with its extra bytes, then all element lists, then the collision grid.
 */
public static void readMapData(String name){
	DataInputStream dis = null;
	try{
		dis=new DataInputStream(AndroidUtil.getResourceAsStream(name));
		//载入地图信息
		ToLoad.mapinfo=new short[dis.readShort()];
		for(int i=0;i<ToLoad.mapinfo.length;i++)
			ToLoad.mapinfo[i]=dis.readShort();
		//读取背景颜色
		ToLoad.backColor=dis.readInt();
		//载入模块数据
		ToLoad.modulesdata=new short[dis.readShort()][];
		for(int i=0;i<ToLoad.modulesdata.length;i++){
			ToLoad.modulesdata[i]=new short[5];
			for(int j=0;j<ToLoad.modulesdata[i].length;j++)
				ToLoad.modulesdata[i][j]=dis.readShort();
		}
		//载入地图屏的类型
		ToLoad.maptype=new byte[dis.readShort()][][];
		for(int i=0;i<ToLoad.maptype.length;i++){
			// Each map's screen count is read just before that map's type bytes.
			ToLoad.maptype[i]=new byte[dis.readShort()][];
			for(int j=0;j<ToLoad.maptype[i].length;j++){
				byte tempType=dis.readByte();
				// Type 1 stores two zero bytes without reading anything, and type 2 reads two
				// bytes from the stream.
				switch(tempType){
				case 0:
					ToLoad.maptype[i][j]=new byte[1];
					ToLoad.maptype[i][j][0]=tempType;
					break;
				case 1:
					ToLoad.maptype[i][j]=new byte[3];
					ToLoad.maptype[i][j][0]=tempType;
					ToLoad.maptype[i][j][1]=0;
					ToLoad.maptype[i][j][2]=0;
					break;
				case 2:
					ToLoad.maptype[i][j]=new byte[3];
					ToLoad.maptype[i][j][0]=tempType;
					for(int k=1;k<ToLoad.maptype[i][j].length;k++)
						ToLoad.maptype[i][j][k]=dis.readByte();
					break;
				}
			}
		}
		//载入地图模块数据
		ToLoad.mapdata=new short[ToLoad.maptype.length][][][];
		// A second pass over the same maps and screens in the same order, so all element data
		// follows all type data in the stream.
		for(int i=0;i<ToLoad.mapdata.length;i++){//导入第i个地图的数据
			ToLoad.mapdata[i]=new short[ToLoad.maptype[i].length][][];
			for(int j=0;j<ToLoad.mapdata[i].length;j++){//导入第i个地图的第j个屏的数据
				ToLoad.mapdata[i][j]=new short[dis.readShort()][];
				for(int k=0;k<ToLoad.mapdata[i][j].length;k++){//第i个地图的第j个屏的第k个元素
					// The element length follows the screen type: five shorts for type 1, four for
					// types 0 and 2.
					switch(ToLoad.maptype[i][j][0]){
					case 0:
						ToLoad.mapdata[i][j][k]=new short[4];
						break;

					case 1:
						ToLoad.mapdata[i][j][k]=new short[5];
						break;

					case 2:
						ToLoad.mapdata[i][j][k]=new short[4];
						break;
				}
					
				for(int p=0;p<ToLoad.mapdata[i][j][k].length;p++){
					ToLoad.mapdata[i][j][k][p]=dis.readShort();
				}
			}
			}
		}
		//载入碰撞数据
		ToLoad.collidedata=new byte[ToLoad.mapinfo[1]][ToLoad.mapinfo[0]];
		// Rows come from mapinfo[1] and columns from mapinfo[0], so mapinfo needs at least two
		// entries; with 3 columns and 2 rows, six bytes are read row by row.
		for(int i=0;i<ToLoad.collidedata.length;i++)
			for(int j=0;j<ToLoad.collidedata[i].length;j++)
				ToLoad.collidedata[i][j]=dis.readByte();
		dis.close();
		
	} catch (IOException ex) {
		ex.printStackTrace();
	}
}


/**
 * Same layout as readMapData, plus a type 3 screen with three extra bytes and five-short elements.
 * It ends with a list of collision boxes instead of a grid and leaves collidedata untouched.
 */
public static void readFMapData(String name){
	DataInputStream dis = null;
	try{
		dis=new DataInputStream(AndroidUtil.getResourceAsStream(name));

		//载入地图信息
		ToLoad.mapinfo=new short[dis.readShort()];
		for(int i=0;i<ToLoad.mapinfo.length;i++)
			ToLoad.mapinfo[i]=dis.readShort();
		//读取背景颜色
		ToLoad.backColor=dis.readInt();
		//载入模块数据
		ToLoad.modulesdata=new short[dis.readShort()][];
		for(int i=0;i<ToLoad.modulesdata.length;i++){
			ToLoad.modulesdata[i]=new short[5];
			for(int j=0;j<ToLoad.modulesdata[i].length;j++)
				ToLoad.modulesdata[i][j]=dis.readShort();
		}
		//载入地图屏的类型
		ToLoad.maptype=new byte[dis.readShort()][][];
		for(int i=0;i<ToLoad.maptype.length;i++){
			ToLoad.maptype[i]=new byte[dis.readShort()][];
			for(int j=0;j<ToLoad.maptype[i].length;j++){
				byte tempType=dis.readByte();
				switch(tempType){
				case 0:
					ToLoad.maptype[i][j]=new byte[1];
					ToLoad.maptype[i][j][0]=tempType;
					break;
				case 1:
					ToLoad.maptype[i][j]=new byte[3];
					ToLoad.maptype[i][j][0]=tempType;
					ToLoad.maptype[i][j][1]=0;
					ToLoad.maptype[i][j][2]=0;
					break;
				case 2:
					ToLoad.maptype[i][j]=new byte[3];
					ToLoad.maptype[i][j][0]=tempType;
					for(int k=1;k<ToLoad.maptype[i][j].length;k++)
						ToLoad.maptype[i][j][k]=dis.readByte();
					break;
				case 3:
					ToLoad.maptype[i][j]=new byte[4];
					ToLoad.maptype[i][j][0]=tempType;
					for(int k=1;k<ToLoad.maptype[i][j].length;k++)
						ToLoad.maptype[i][j][k]=dis.readByte();
					break;
				}
			}
		}
		//载入地图模块数据
		ToLoad.mapdata=new short[ToLoad.maptype.length][][][];
		for(int i=0;i<ToLoad.mapdata.length;i++){//导入第i个地图的数据
			ToLoad.mapdata[i]=new short[ToLoad.maptype[i].length][][];
			for(int j=0;j<ToLoad.mapdata[i].length;j++){//导入第i个地图的第j个屏的数据
				ToLoad.mapdata[i][j]=new short[dis.readShort()][];
				for(int k=0;k<ToLoad.mapdata[i][j].length;k++){//第i个地图的第j个屏的第k个元素
					switch(ToLoad.maptype[i][j][0]){
					case 0:
						ToLoad.mapdata[i][j][k]=new short[4];
						for(int p=0;p<ToLoad.mapdata[i][j][k].length;p++){
							ToLoad.mapdata[i][j][k][p]=dis.readShort();
						}
						break;
	
					case 1:
						ToLoad.mapdata[i][j][k]=new short[5];
						for(int p=0;p<ToLoad.mapdata[i][j][k].length;p++){
							ToLoad.mapdata[i][j][k][p]=dis.readShort();
						}
						break;
	
					case 2:
						ToLoad.mapdata[i][j][k]=new short[4];
						for(int p=0;p<ToLoad.mapdata[i][j][k].length;p++){
							ToLoad.mapdata[i][j][k][p]=dis.readShort();
						}
						break;
						
					case 3:			//读入4个数据，第5个复制第3个
						ToLoad.mapdata[i][j][k]=new short[5];
						for(int p=0;p<4;p++){
							ToLoad.mapdata[i][j][k][p]=dis.readShort();
						}
						// For example, the shorts 7, 12, 30, 40 become 7, 12, 30, 40, 30.
						ToLoad.mapdata[i][j][k][4]=ToLoad.mapdata[i][j][k][2];
						break;
				}
					
			}
			}
		}
		//载入碰撞数据

		ToLoad.fcollidedata=new short[dis.readShort()][4];
		// A box count, then four shorts per box.
		for(int i=0;i<ToLoad.fcollidedata.length;i++)
			for(int j=0;j<ToLoad.fcollidedata[i].length;j++)
				ToLoad.fcollidedata[i][j]=dis.readShort();
		dis.close();
		
	} catch (IOException ex) {
		ex.printStackTrace();
	}
}

/**
 * Order in the stream: the talk count and its strings; then the npc, chest and door tables, each
 * as a count followed by a length and shorts for every entry; then events as groups of
 * length-prefixed short arrays.
 */
public static void readEventData(String name){
	DataInputStream dis = null;
	try{
		dis=new DataInputStream(AndroidUtil.getResourceAsStream(name));
		//载入交流数据
		ToLoad.talksdata=new String[dis.readShort()];
		// readUTF reads a two-byte length and then that many bytes of modified UTF-8.
		for(int i=0;i<ToLoad.talksdata.length;i++)
			ToLoad.talksdata[i]=dis.readUTF();
		//载入人物数据
		ToLoad.npcdata=new short[dis.readShort()][];
		for(int i=0;i<ToLoad.npcdata.length;i++){
			ToLoad.npcdata[i]=new short[dis.readShort()];
			for (int j=0;j<ToLoad.npcdata[i].length;j++)
				ToLoad.npcdata[i][j]=dis.readShort();
		}
		
		//载入宝箱数据
		ToLoad.chestdata=new short[dis.readShort()][];
		for(int i=0;i<ToLoad.chestdata.length;i++){
			ToLoad.chestdata[i]=new short[dis.readShort()];
			for (int j=0;j<ToLoad.chestdata[i].length;j++)
				ToLoad.chestdata[i][j]=dis.readShort();
		}
		//载入门数据
		ToLoad.doordata=new short[dis.readShort()][];
		for(int i=0;i<ToLoad.doordata.length;i++){
			ToLoad.doordata[i]=new short[dis.readShort()];
			for (int j=0;j<ToLoad.doordata[i].length;j++)
				ToLoad.doordata[i][j]=dis.readShort();
		}
		//载入事件数据
		ToLoad.eventdata=new short[dis.readShort()][][];
		for(int i=0;i<ToLoad.eventdata.length;i++){
			ToLoad.eventdata[i]=new short[dis.readShort()][];
			for (int j=0;j<ToLoad.eventdata[i].length;j++){
				ToLoad.eventdata[i][j]=new short[dis.readShort()];
				for (int k=0;k<ToLoad.eventdata[i][j].length;k++)
					ToLoad.eventdata[i][j][k]=dis.readShort();
			}
		}
		dis.close();

	} catch (IOException ex){
		ex.printStackTrace();
	}
}


/**
 * Leaves the RPG tables alone but clears talksdata, which readRPGEventData also fills.
 */
public static void clearEventdata(){
	ToLoad.talksdata=null;
	ToLoad.npcdata=null;
	ToLoad.chestdata=null;
	ToLoad.doordata=null;
	ToLoad.eventdata=null;
}

/**
 * Same layout as readEventData; counts and lengths are still read as shorts, but each value is
 * read as one signed byte.
 */
public static void readRPGEventData(String name){
	DataInputStream dis = null;
	try{
		dis=new DataInputStream(AndroidUtil.getResourceAsStream(name));
		//载入交流数据
		ToLoad.talksdata=new String[dis.readShort()];
		for(int i=0;i<ToLoad.talksdata.length;i++)
			ToLoad.talksdata[i]=dis.readUTF();
		//载入人物数据
		ToLoad.RPGnpcdata=new byte[dis.readShort()][];
		for(int i=0;i<ToLoad.RPGnpcdata.length;i++){
			ToLoad.RPGnpcdata[i]=new byte[dis.readShort()];
			for (int j=0;j<ToLoad.RPGnpcdata[i].length;j++)
				ToLoad.RPGnpcdata[i][j]=dis.readByte();
		}
		
		//载入宝箱数据
		ToLoad.RPGchestdata=new byte[dis.readShort()][];
		for(int i=0;i<ToLoad.RPGchestdata.length;i++){
			ToLoad.RPGchestdata[i]=new byte[dis.readShort()];
			for (int j=0;j<ToLoad.RPGchestdata[i].length;j++)
				ToLoad.RPGchestdata[i][j]=dis.readByte();
		}
		//载入门数据
		ToLoad.RPGdoordata=new byte[dis.readShort()][];
		for(int i=0;i<ToLoad.RPGdoordata.length;i++){
			ToLoad.RPGdoordata[i]=new byte[dis.readShort()];
			for (int j=0;j<ToLoad.RPGdoordata[i].length;j++)
				ToLoad.RPGdoordata[i][j]=dis.readByte();
		}
		//载入事件数据
		ToLoad.RPGeventdata=new byte[dis.readShort()][][];
		for(int i=0;i<ToLoad.RPGeventdata.length;i++){
			ToLoad.RPGeventdata[i]=new byte[dis.readShort()][];
			for (int j=0;j<ToLoad.RPGeventdata[i].length;j++){
				ToLoad.RPGeventdata[i][j]=new byte[dis.readShort()];
				for (int k=0;k<ToLoad.RPGeventdata[i][j].length;k++)
					ToLoad.RPGeventdata[i][j][k]=dis.readByte();
			}
		}
		dis.close();
		
	} catch (IOException ex) {
		ex.printStackTrace();
	}
}

/**
 * Also clears talksdata, which readEventData shares, so calling this after loading plain event
 * data drops those talks as well.
 */
public static void clearRPGEventdata(){
	ToLoad.talksdata=null;
	ToLoad.RPGnpcdata=null;
	ToLoad.RPGchestdata=null;
	ToLoad.RPGdoordata=null;
	ToLoad.RPGeventdata=null;
}
}
