// Stand-in for the 点乐 offer-wall SDK's StorageUtil: the external storage, null when not mounted.
package com.fenreren;

import android.os.Environment;

class StorageUtil {
	static String getStoragePath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getPath();
	}
}
