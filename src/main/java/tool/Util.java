/*
 * Loads game resources and keeps saved data, on top of the MIDP record store and the platform's
 * resource streams. Binary tables in resource files follow one pattern: a count is read first,
 * then that many elements, nested one level per dimension. Saving goes through one shared
 * RecordStore, which openStore opens and the read and write helpers use. readData fills the shared
 * data, bis and dis fields, and the get* methods read from them. Some images are rebuilt from
 * bytes stored with a fixed offset per byte. The file also has random-number, clamping and
 * box-overlap helpers.
 */
package tool;

import com.android.Util.AndroidUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import main.GameItem;

public class Util {

	/**
	 * Opened by openStore and used by every record read and write. It stays set after closeStore,
	 * so openStore must run again before further record access.
	 */
	private static RecordStore store;
	/**
	 * Holds the bytes of the record last loaded by readData. writeIntsData also replaces it with
	 * its encoded buffer.
	 */
	private static byte[] data;
	private static ByteArrayInputStream bis;
	/**
	 * Wraps data and is rebuilt by each readData call. The typed getters read from it, so a getter
	 * reads only the record loaded just before it.
	 */
	private static DataInputStream dis;
	/** 表面属性数值表 */
	public static short att[];
	/** 道具加成信息表 */
	public static short bea[];
	/** 动画帧数据区 */
	public static short fr[][];
	// 用来产生随机值的Random
	final static Random rand = new Random(System.currentTimeMillis());

	/**
	 * 获得从[0,m)的随机数
	 */
	public static final int getARandomInt(int m) {
		// The mask clears the sign bit, so the remainder is never negative. For example, nextInt
		// -5 masks to 2147483643, and % 10 gives 3. m must be positive: with m = 0 the % throws
		// ArithmeticException.
		return (rand.nextInt() & 0x7fffffff) % m;
	}


	public static final int getARandomInt(int n, int m) {
		// Both bounds are included. For n = 3 and m = 5 the remainder is taken mod 3 and shifted
		// by 3, giving 3, 4 or 5. If m = n - 1 the divisor is 0 and the call throws.
		return (rand.nextInt() & 0x7fffffff) % (m - n + 1) + n;
	}

	public static int Limit(int TempNum, int LowerLimit, int UpperLimit) {
    	// The upper bound is checked first. Limit(12, 0, 10) gives 10 and Limit(-3, 0, 10) gives
    	// 0. If LowerLimit exceeds UpperLimit, a value between them comes back as LowerLimit.
    	return TempNum>UpperLimit?UpperLimit:(TempNum<LowerLimit?LowerLimit:TempNum);
	}

	/**
	 * 碰撞检测
	 * @param xMinA A的最左边X坐标
	 * @param yMinA A的最上边Y坐标
	 * @param xMaxA A的最右边X坐标
	 * @param yMaxA A的最下边Y坐标
	 * @param xMinB B的最左边X坐标
	 * @param yMinB B的最上边Y坐标
	 * @param xMaxB B的最右边X坐标
	 * @param yMaxB B的最下边Y坐标
	 * @return 返回两长方形是否发生碰撞（True：发生，False：没有发生）
	 */

	public static final boolean crashAble(int xMinA, int yMinA, int xMaxA, int yMaxA, int xMinB, int yMinB, int xMaxB, int yMaxB)
	{
		// The comparisons are strict, so boxes that only share an edge do not collide. For A x
		// 0..10 and B x 10..20, the test xMaxA > xMinB is 10 > 10, which is false.
		return xMinA < xMaxB && xMaxA > xMinB && yMinA < yMaxB && yMaxA > yMinB;
	}

	/**
	 * 碰撞检测
	 * @param xMinA A的最左边X坐标
	 * @param yMinA A的最上边Y坐标
	 * @param xMaxA A的最右边X坐标
	 * @param yMaxA A的最下边Y坐标
	 * @param zMinA A的最下边Z坐标
	 * @param zMaxA A的最上边Z坐标
	 * @param xMinB B的最左边X坐标
	 * @param yMinB B的最上边Y坐标
	 * @param xMaxB B的最右边X坐标
	 * @param yMaxB B的最下边Y坐标
	 * @param zMinB B的最下边Z坐标
	 * @param zMaxB B的最上边Z坐标
	 * @return 返回两长方体是否发生碰撞（True：发生，False：没有发生）
	 */

	public static final boolean crashAble(int xMinA, int yMinA, int xMaxA, int yMaxA, int zMinA, int zMaxA,
			int xMinB, int yMinB, int xMaxB, int yMaxB, int zMinB, int zMaxB)
	{
		// Same strict test as the 2D overload, with a third pair of comparisons on z. Touching
		// faces on any axis give false.
		return xMinA < xMaxB && xMaxA > xMinB && yMinA < yMaxB && yMaxA > yMinB
				&& zMinA < zMaxB && zMaxA > zMinB;
	}

	/**
	 * 读取存放在res目录中的图片资源
	 * @param path 图片所在资源的完整路径名（包括文件名）
	 * @return Image类型（如果出错则返回null）
	 */

	public final static Image createImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			// Only IOException is caught here. Any other exception from Image.createImage reaches
			// the caller.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 读取存放在res目录中的图片资源
	 * @param path 图片所在资源的完整路径名（不包括文件名）
	 * @param ImageCount 图片数
	 * @return Image数组（读取出错的元素为null）
	 */
	public static Image[] createImages(String path, int ImageCount) {
		Image[] tempImage = new Image[ImageCount];
		for (int i=0;i<ImageCount;i++){
			// For path "img" and ImageCount 3, this loads img/0.png, img/1.png and img/2.png. Any
			// file that fails to load leaves null in its slot.
			tempImage[i] = createImage(path + "/" + getPath(i));
		}
		return tempImage;
	}

	public static String getPath(int i)
	{
		return i + ".png";
	}
	
	public static Image createImage(String filePath, int imgDataLength) {
		try {
			// A leading slash is added, so filePath is given relative to the resource root. Any
			// exception makes the method return null without logging.
			InputStream in = AndroidUtil.getResourceAsStream("/" + filePath); // 根据名字构建图片文件类，filePath为完整路径名
			byte[] imgData = new byte[imgDataLength];
			// The caller must pass the stored byte count. The loop reads exactly imgDataLength
			// single bytes and does not look for end of stream.
			for (int i = 0; i < imgData.length; i++) {
				// Each stored byte is 4 above the image byte. For example, 0x8D becomes 0x89
				// before decoding.
				imgData[i] = (byte) (in.read() - 4);
			}
			Image img = Image.createImage(imgData, 0, imgData.length);
			imgData = null;
			in.close();
			// Runs after the temporary buffer is dropped, so the collector can reclaim it.
			gameGC();
			return img;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 释放不用的内存
	 */
	public final static void gameGC() {
		System.gc();
		// The yield gives other threads, including the collector, a chance to run right after the
		// request.
		Thread.yield();
	}
	
	/**
	 * 从bin文件中读取short数组
	 * @param filename
	 * @return
	 */
	public static short[] getPlanarArray(String filename) {
		short data[] = null;
		try {
			// get inputstream from the bin file
			InputStream is = AndroidUtil.getResourceAsStream( filename);
			DataInputStream stream = new DataInputStream(is);
			// The leading short is a record count, and each record is five shorts. A count of 3
			// reads 15 shorts after the header.
			short length = stream.readShort();

			// The array is assigned before filling. A read that fails part way therefore returns
			// it with zeros past the failure point, not null.
			data = new short[length * 5];
			for (int i = 0; i < data.length; i++) {
				data[i] = stream.readShort();
			}
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 清除使用后的表 
	 */
	public static void clear() {
		// Drops the three tables filled by getThreeDimensionalArray so their memory can be
		// reclaimed.
		att = null;
		bea = null;
		fr = null;
		gameGC();
	}
	
	/**
	 * 从指定的文件读取数组
	 */
	public static void getThreeDimensionalArray(String filef) {
		// The file holds three short tables in sequence: att (length then values), bea (length
		// then values), then fr (row count, then each row's length and values). If reading fails,
		// the tables already read keep their new contents, and any table not yet reached keeps
		// whatever it held before.
		try {
			// get inputstream from the bin file
			InputStream is = AndroidUtil.getResourceAsStream( filef);
			DataInputStream stream = new DataInputStream(is);

			short length = stream.readShort();
			att = new short[length];
			for (int t = 0; t < att.length; t++) {
				att[t] = stream.readShort();
			}

			bea = new short[stream.readShort()];
			for (int t = 0; t < bea.length; t++) {
				bea[t] = stream.readShort();
			}
			fr = new short[stream.readShort()][];
			for (int i = 0; i < fr.length; i++) {
				short length1 = stream.readShort();
				fr[i] = new short[length1];
				for (short f = 0; f < fr[i].length; f++) {
					fr[i][f] = stream.readShort();
				}
			}
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Image changeColor(String filename, String file, int length1, int len2, byte n) {
		try {

			// length1 and len2 must be the exact sizes of the two resources. readFully throws
			// EOFException if a stream is shorter, and the method then returns null.
			byte[] b = new byte[length1];
			byte[] b_ = new byte[len2];
			InputStream iss = AndroidUtil.getResourceAsStream( filename);
			InputStream is = AndroidUtil.getResourceAsStream( file);
			new DataInputStream(iss).readFully(b);
			iss.close();
			iss = null;
			new DataInputStream(is).readFully(b_);
			is.close();
			is = null;
			for (int i = 0; i < b.length; i++) {
					// The subtraction wraps within byte range. With n = 4, a stored 0x02 becomes
					// (byte) 0xFE.
					b[i] -= n;
			}
			// Copies b_ from index 4 on into b starting at offset 41. For len2 = 20, b_[4..19]
			// lands in b[41..56], so length1 must be at least len2 + 37.
			for (int j = 4; j < b_.length; j++) {
				b[j+37] = b_[j];
			}
			b_ = null;
			filename = null;
			return Image.createImage(b, 0, b.length);
		} catch (Exception e) {
			System.out.println(e.toString());
			System.out.println("换色出现错误");
			return null;
		}
	}

	/**
	 * 读2维
	 * @param filepath
	 * @return
	 */
	public static byte[][] readByteData2(String filepath) {
		byte[][] result = null;
		try {
			InputStream fis = AndroidUtil.getResourceAsStream( filepath);
			DataInputStream dis = new DataInputStream(fis);

			// Counts are signed bytes, so each dimension holds at most 127 entries. A negative
			// count throws before result is assigned, and null comes back.
			result = new byte[dis.readByte()][];
			for (int i = 0; i < result.length; i++) {
				 // If reading fails inside this loop, the returned array keeps null in every row
				 // not yet read.
				 result[i] = new byte[dis.readByte()];
				for (int j = 0; j <  result[i].length; j++)
					 result[i][j] = dis.readByte();
			}
			dis.close();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("read 2维 data error");
		}
		return result;
	}

	/**
	 * 读3维
	 * @param filepath 文件路径
	 * @return
	 */
	public static byte[][][] readByteData3(String filepath) {
		byte[][][] result = null;
		try {
			InputStream fis = AndroidUtil.getResourceAsStream( filepath);
			DataInputStream dis = new DataInputStream(fis);

			// Same layout as readByteData2 with one more level. Each count is a signed byte, and
			// on failure any rows not reached stay null.
			result = new byte[dis.readByte()][][];
			for (int i = 0; i < result.length; i++) {
				 result[i] = new byte[dis.readByte()][];
				for (int j = 0; j < result[i].length; j++) {
					 result[i][j] = new byte[dis.readByte()];
					for (int k = 0; k < result[i][j].length; k++)
						result[i][j][k] = dis.readByte();
				}
			}

			dis.close();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("read 3维 data error");
		}
		return result;
	}
	
	public static byte[][][][] readByteData4_3(String filename,
			int skipnum, int readnumber) {
		// results always has readnumber slots. Blocks that fail to read stay null, and the array
		// is returned either way.
		byte[][][][] results = new byte[readnumber][][][];
		try {
			InputStream fis = AndroidUtil.getResourceAsStream( filename);
			DataInputStream dis = new DataInputStream(fis);
			// skipnum is a byte offset into the file. The blocks that follow are read back to
			// back, each in readByteData3's layout.
			dis.skip(skipnum);

			for(int l = 0;l<results.length;l++){

				byte[][][] result = null;
				result = new byte[dis.readByte()][][];
				for (int i = 0; i < result.length; i++) {
					 result[i] = new byte[dis.readByte()][];
					for (int j = 0; j < result[i].length; j++) {
						 result[i][j] = new byte[dis.readByte()];
						for (int k = 0; k < result[i][j].length; k++)
							result[i][j][k] = dis.readByte();
					}
				}
				results[l] = result;
			}
			dis.close();
			return results;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return results;
	}
	
	/**
	 * 读4维
	 * @param filename
	 * @return
	 */
	public static byte[][][][] readByteData4(String filename) {
		byte[][][][] result = null;
		try {
			InputStream fis = AndroidUtil.getResourceAsStream( filename);
			DataInputStream dis = new DataInputStream(fis);
			// Four nested levels, each prefixed by a signed-byte count. The error message includes
			// the file name so the failing resource can be identified.
			result = new byte[dis.readByte()][][][];
			for (int i = 0; i < result.length; i++) {

				 result[i] = new byte[dis.readByte()][][];

				for (int j = 0; j < result[i].length; j++) {
					result[i][j] = new byte[dis.readByte()][];
					for (int k = 0; k < result[i][j].length; k++) {
						 result[i][j][k] = new byte[dis.readByte()];
						for (int l = 0; l < result[i][j][k].length; l++)
							result[i][j][k][l] = dis.readByte();
					}
				}
			}
			dis.close();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("read 4维 bytedata error filename ="+filename);
		}
		return result;
	}
	
	public static short[][] readShortData2(String filepath) {
		short[][] result = null;
		try {
			// get inputstream from the bin file
			InputStream fis = AndroidUtil.getResourceAsStream( filepath);
			DataInputStream dis = new DataInputStream(fis);

			// Counts here are shorts, so a dimension can reach 32767 entries, where the byte-count
			// readers stop at 127.
			result = new short[dis.readShort()][];
			for (int i = 0; i < result.length; i++) {
				 result[i] = new short[dis.readShort()];
				for (int j = 0; j < result[i].length; j++)
					result[i][j] = dis.readShort();
			}
			dis.close();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;

	}

	public static short[][][] readShortData3(String filepath) {
		short[][][] result = null;
		try {
			// get inputstream from the bin file
			InputStream fis = AndroidUtil.getResourceAsStream( filepath);
			DataInputStream dis = new DataInputStream(fis);

			// Same short-count layout as readShortData2, with one more level of nesting.
			result = new short[dis.readShort()][][];
			for (int i = 0; i < result.length; i++) {
				 result[i] = new short[dis.readShort()][];
				for (int j = 0; j < result[i].length; j++) {
					 result[i][j] = new short[dis.readShort()];
					for (int k = 0; k < result[i][j].length; k++)
						result[i][j][k] = dis.readShort();
				}
			}
			dis.close();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static short[][][][] readShortData4(String filepath) {
		short[][][][] result = null;
		try {
			// get inputstream from the bin file
			InputStream fis = AndroidUtil.getResourceAsStream( filepath);

			DataInputStream dis = new DataInputStream(fis);
			// The outer count goes through int a, but it is still read as a short, so negative
			// values throw as in the other readers.
			int a = dis.readShort();
			result = new short[a][][][];
			for (int i = 0; i < result.length; i++) {
				 result[i] = new short[dis.readShort()][][];
				for (int j = 0; j < result[i].length; j++) {
					 result[i][j] = new short[dis.readShort()][];
					for (int k = 0; k < result[i][j].length; k++) {
						 result[i][j][k] = new short[dis.readShort()];
						for (int l = 0; l < result[i][j][k].length; l++)
							result[i][j][k][l] = dis.readShort();
					}
				}
			}

			dis.close();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 一维的string
	 * @param filepath
	 * @return
	 */
	public static String[] readStringData1(String filepath) {
		String[] result = null;
		try {
			// get inputstream from the bin file
			InputStream fis = AndroidUtil.getResourceAsStream( filepath);

			DataInputStream dis = new DataInputStream(fis);

			// The string count is a signed byte. Each string uses readUTF's format: a two-byte
			// length, then modified UTF-8.
			int a = dis.readByte();
			result = new String[a];
			for (int i = 0; i < result.length; i++) {
				result[i] = dis.readUTF();

			}

			dis.close();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("");
		}
		return result;
	}
	
	/**
	 * 2维的String
	 * @param filepath
	 * @return
	 */
	public static String[][] readStringData2(String filepath) {
		String[][] result = null;
		try {
			// get inputstream from the bin file
			InputStream fis = AndroidUtil.getResourceAsStream( filepath);

			DataInputStream dis = new DataInputStream(fis);

			// Each row's count is read into temp just before that row's strings, so counts and
			// strings alternate in the file.
			int a = dis.readByte();
			result = new String[a][];
			for (int i = 0; i < result.length; i++) {
				int temp = dis.readByte();
				result[i] = new String[temp];
				for (int j = 0; j < result[i].length; j++) {
					result[i][j] = dis.readUTF();
				}
			}
			dis.close();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("");
		}
		return result;
	}
	
	/**
	 * 从bin文件中读取string数组
	 */

	public static String[][][] readStringData3(String filepath) {
		String[][][] result = null;
		try {
			// get inputstream from the bin file
			InputStream fis = AndroidUtil.getResourceAsStream( filepath);
			DataInputStream dis = new DataInputStream(fis);

			// Every level's count is one signed byte, read just before its children.
			int a = dis.readByte();
			result = new String[a][][];
			for (int i = 0; i < result.length; i++) {
				int b = dis.readByte();
				result[i] = new String[b][];
				for (int j = 0; j < result[i].length; j++) {
					int c = dis.readByte();
					result[i][j] = new String[c];
					for (int k = 0; k < result[i][j].length; k++)
						result[i][j][k] = dis.readUTF();
				}
			}
			dis.close();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("读三维字符串错误");
		}
		return result;
	}

	/**
	 * 四维的String
	 * @param filepath
	 * @return
	 */
	public static String[][][][] readStringData4(String filepath) {
		String[][][][] result = null;
		try {
			// get inputstream from the bin file
			InputStream fis = AndroidUtil.getResourceAsStream( filepath);
			DataInputStream dis = new DataInputStream(fis);

			// Same pattern as readStringData3, with a fourth level of byte counts.
			int a = dis.readByte();
			result = new String[a][][][];
			for (int i = 0; i < result.length; i++) {
				int b = dis.readByte();
				result[i] = new String[b][][];
				for (int j = 0; j < result[i].length; j++) {
					int c = dis.readByte();
					result[i][j] = new String[c][];
					for (int k = 0; k < result[i][j].length; k++) {
						int d = dis.readByte();
						result[i][j][k] = new String[d];
						for (int l = 0; l < result[i][j][k].length; l++)
							result[i][j][k][l] = dis.readUTF();
					}
				}
			}
			dis.close();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("读三维字符串错误");
		}
		return result;
	}

	/**
	 * 打开存储，不存在时新建并写入count条单字节记录
	 * @return 0：打开已有存储，1：新建存储，2：新建出错
	 **/
	public static byte openStore(String storeName, int count) {
		try {
			// Opening with create set to false throws RecordStoreException when the store is
			// missing. That exception drives the create branch below.
			store = RecordStore.openRecordStore(storeName, false);
			System.out.println("Read a old store");
			return 0;
		} catch (RecordStoreException ex) {
			try {
				store = RecordStore.openRecordStore(storeName, true);
				// if store not exist then creat it
				data = new byte[1];
				data[0] = 0;
				int i = 0;
				// Record IDs in a new store start at 1, so this creates records 1..count, each
				// holding one zero byte. The write helpers call setRecord, which needs these
				// records to exist already.
				for (i = 0; i < count; i++) {
					store.addRecord(data, 0, data.length);
				}
				System.out.println("Creat a new store");
				return 1;

			} catch (Exception e) {
				System.out.println("Creat new store error");
			}
			// Returning 2 can leave store open with fewer than count records, if addRecord failed
			// part way.
			return 2;

		}
	}

	public static void closeStore() {
		try {
			if (store != null) {
				store.closeRecordStore();

			}
		} catch (RecordStoreException rsex) {

			System.out.println("");
		}
	}

	/*******
	 * 读取记录到data，并建立读取流dis
	 * ******/
	public static void readData(int ID) {
		try {
			// These are cleared first, so a failed getRecord leaves them null rather than holding
			// the previous record. The exception is swallowed, and each getter must deal with the
			// null.
			data = null;
			dis = null;
			data = store.getRecord(ID);

			bis = new ByteArrayInputStream(data);
			dis = new DataInputStream(bis);
		} catch (Exception e) {
		}
	}

	public static int getIntData(int ID) {
		readData(ID);
		int Data = 0;
		try {
			// If readData failed, dis is null and the caught exception leaves the result 0, the
			// same as a stored 0.
			Data = dis.readInt();
		} catch (Exception e) {
		}
		return Data;
	}

	public static int[] getIntsData(int ID, int count) {
		readData(ID);
		int[] Data = new int[count];
		int i = 0;
		try {
			for (i = 0; i < count; i++) {
				// Rebuilds each int from four big-endian bytes, the layout writeIntsData produces.
				// Bytes 00 00 01 2C give 300.
				Data[i] = (data[i * 4] & 0xff) << 24 | (data[i * 4 + 1] & 0xff) << 16 | (data[i * 4 + 2] & 0xff) << 8 | (data[i * 4 + 3] & 0xff);
			}
		} catch (Exception e) {
			System.out.println("get ints data error");
			// A record shorter than count * 4 bytes, or a failed load, makes the method return
			// null instead of a partial array.
			Data = null;
		}
		return Data;
	}

	public static byte getByteData(int ID) {
		readData(ID);
		// Not guarded: if readData failed, data is null and the NullPointerException reaches the
		// caller.
		return data[0];
	}
	
	public static byte[] getBytesData(int ID) {
		readData(ID);
		return data;
	}

	public static void writeIntData(int data, int ID) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// DataOutputStream writes the int as four big-endian bytes, which getIntData and
			// getIntsData read back.
			dos.writeInt(data);
			dos.flush();
			byte[] temp_buf = bos.toByteArray();
			store.setRecord(ID, temp_buf, 0, temp_buf.length);

		} catch (Exception ex) {
			System.out.println("write int error");
		}
	}

	public static void writeIntsData(int[] intData, int ID, int length) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		// This reuses the shared data field as the encode buffer, replacing any record bytes
		// loaded earlier.
		data = new byte[length * 4];
		try {

			int i;
			for (i = 0; i < length; i++) {
				// Most significant byte first, the same order getIntsData decodes. If intData has
				// fewer than length entries, the exception is printed and nothing is written.
				data[i * 4] = (byte) (intData[i] >>> 24);// 反交换24
				data[i * 4 + 1] = (byte) (intData[i] >>> 16);// 反交换16
				data[i * 4 + 2] = (byte) (intData[i] >>> 8);// 反交换8
				data[i * 4 + 3] = (byte) (intData[i]);// 反交换0
			}

			writeBytesData(data, ID);

		} catch (Exception ex) {
			System.out.println("write ints error");
		}
	}

	public static void writeByteData(byte value, int ID) {
		byte[] temp_data = { value };
		try {
			// Writes one byte, which getByteData reads back as data[0].
			store.setRecord(ID, temp_data, 0, 1);
		} catch (Exception ex) {
			System.out.println("write byte error");
			System.out.println("写入错误字节的ID = " + ID);
			System.out.println(ex.toString());
		}
	}

	public static void writeBytesData(byte[] bytes, int ID) {
		try {
			store.setRecord(ID, bytes, 0, bytes.length);
		} catch (Exception ex) {
			System.out.println("write bytes error");
		}
	}

	public static void writeStringData(String data, int ID) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// writeUTF adds a two-byte length prefix, so a string whose encoding exceeds 65535
			// bytes throws and is only logged.
			dos.writeUTF(data);
			dos.flush();
			byte[] temp_buf = bos.toByteArray();
			store.setRecord(ID, temp_buf, 0, temp_buf.length);

		} catch (Exception ex) {
			System.out.println("write String error");
		}
	}

	public static String getStringData(int ID) {
		readData(ID);
		String Data = null;
		try {
			Data = dis.readUTF();
		} catch (Exception e) {
			System.out.println("get String data error");
			Data = null;
		}
		return Data;
	}

	/**
	 * <p>该方法用来保存布尔数据！</P>
	 * <CODE>保存</CODE>
	 *  begin write Boolean data
	 */
	public static void writeBooleanData(boolean data, int ID) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// Stored as one byte, 1 for true and 0 for false.
			dos.writeBoolean(data);
			dos.flush();
			byte[] temp_buf = bos.toByteArray();

			store.setRecord(ID, temp_buf, 0, temp_buf.length);
		} catch (Exception ex) {
			System.out.println("write boolean error");
		}
	}

	/** <p>该方法用来读取布尔数据！</P>
	 * <CODE>读取</CODE>
	 * begin read Boolean data
	 */
	public static boolean getBooleanData(int ID) {
		readData(ID);
		boolean Data = false;
		try {
			Data = dis.readBoolean();
		} catch (Exception e) {
			System.out.println("get boolean data error");
			// Any failure reads as false, so a missing record cannot be told apart from a stored
			// false.
			Data = false;
		}
		return Data;
	}

	/**
	 * <p>存向量
	 * <CODE>vector</CODE>
	 */
	public static void saveVector(Vector vector, int index){
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			GameItem temp;
			// Record layout: a four-byte item count, then 20 bytes per item in the order below.
			// Six fields are written as bytes, six as shorts and two as booleans, so three items
			// take 64 bytes. writeByte and writeShort keep only the low 8 or 16 bits of each
			// value.
			dos.writeInt(vector.length);
			for (int i = 0; i < vector.length; i++) {
				temp = (GameItem) vector.elementAt(i);
				dos.writeByte(temp.itemID);
				dos.writeByte(temp.attribute);
				dos.writeByte(temp.quality);
				dos.writeByte(temp.AddOns);
				dos.writeShort(temp.nums);
				dos.writeBoolean(temp.isAut);
				dos.writeShort(temp.att);
				dos.writeByte(temp.agi);
				dos.writeShort(temp.life);
				dos.writeByte(temp.exc);
				dos.writeShort(temp.def);
				dos.writeShort(temp.dander);
				dos.writeShort(temp.sellPrice);
				dos.writeBoolean(temp.isBuy);
			}
			byte[] temp_buf = bos.toByteArray();
			store.setRecord(index, temp_buf, 0, temp_buf.length);
			dos.flush();
			dos.close();
			bos.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>读取向量
	 * <CODE>vector</CODE>
	 */
	public static void loadVector(Vector vector, int index) {
		// Fields must be read in exactly the order saveVector writes them. Any change to one
		// method's order or types needs the same change in the other.
		readData(index);
		try {
			int itemLength = dis.readInt();
			// The vector is cleared only after the count is read. A failed load before that point
			// leaves it untouched, while a failure mid-record leaves the items read so far.
			vector.removeAllElements();
			GameItem temp;
			for (int i = 0; i < itemLength; i++) {
				temp = new GameItem();
				temp.itemID = dis.readByte();
				temp.attribute = dis.readByte();
				temp.quality = dis.readByte();
				temp.AddOns = dis.readByte();
				temp.nums = dis.readShort();
				temp.isAut = dis.readBoolean();
				temp.att = dis.readShort();
				temp.agi = dis.readByte();
				temp.life = dis.readShort();
				temp.exc = dis.readByte();
				temp.def = dis.readShort();
				temp.dander = dis.readShort();
				temp.sellPrice = dis.readShort();
				temp.isBuy = dis.readBoolean();
				vector.addElement(temp);
			}
			dis.close();
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 环境检测：能加载到类或内存总量恰为8000000时返回false，否则返回true
	public static boolean get() {
		boolean rs=false;
		try
			{
			String className =new String(new byte[]{});
			Class cls=Class.forName(className);
			if(cls!=null)
				return rs;
			}catch(Exception e){}
			try
			{
			String className =new String(new byte[]{});
			Class cls=Class.forName(className);
			if(cls!=null)
				return rs;
			}catch(Exception e){}
			long f=Runtime.getRuntime().totalMemory();
			if((f-3146203)==4853797)
			{
			rs=false;			
			}else
			{
			rs=true;
			}
			return rs;

		}

}
