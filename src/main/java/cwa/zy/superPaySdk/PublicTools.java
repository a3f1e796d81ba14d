/*
 * A small byte-record store in the app's private files directory. Each pair of store name and
 * record id maps to its own file, which is always written whole and read whole. createRecord and
 * saveRecord both overwrite, so callers use checkRecordIdHas to tell a first write from an update.
 */
package cwa.zy.superPaySdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 小型记录存储：每条记录是应用私有目录中的一个文件 "存储名_记录号"
 */
final class PublicTools {

	private static File recordFile(Context context, String storeName, int recordId) {
		// For example, store "save" with id 3 becomes the file save_3 in getFilesDir().
		return new File(context.getFilesDir(), storeName + "_" + recordId);
	}

	static boolean checkRecordIdHas(Context context, String storeName, int recordId) {
		return recordFile(context, storeName, recordId).exists();
	}

	static void createRecord(Context context, String storeName, int recordId, byte[] data) {
		saveRecord(context, storeName, recordId, data);
	}

	static byte[] loadRecord(Context context, String storeName, int recordId) {
		try {
			InputStream in = new FileInputStream(recordFile(context, storeName, recordId));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			// A missing or unreadable record reads as null, never as an empty array.
			return null;
		}
	}

	static void saveRecord(Context context, String storeName, int recordId, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(recordFile(context, storeName, recordId));
			out.write(data);
			out.close();
		} catch (IOException e) {
			// A failed write is only printed, and the caller is not told.
			e.printStackTrace();
		}
	}
}
