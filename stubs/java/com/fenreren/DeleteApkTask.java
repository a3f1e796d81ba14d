// Stand-in for the 点乐 offer-wall SDK's DeleteApkTask: with installs from unknown sources off, the
// downloaded APKs are deleted.
package com.fenreren;

import java.io.File;

class DeleteApkTask extends java.util.TimerTask {
	DeleteApkTask(DianleOfferHelpService service) {
	}

	public void run() {
		File[] files = new File(StorageUtil.getStoragePath() + "/download").listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().endsWith(".apk")) {
				files[i].delete();
			}
		}
	}
}
