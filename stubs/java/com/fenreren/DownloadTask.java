// Stand-in for the 点乐 offer-wall SDK's DownloadTask. The offers' APKs lie on the SDK's server,
// which is not here: a download fetches nothing and leaves an empty file in the APK's place.
package com.fenreren;

import android.content.Context;

import java.io.File;
import java.io.IOException;

class DownloadTask {
	DownloadTask(Context context, String url, String appName) {
	}

	void setListener(Object listener) {
	}

	void download(File file) throws IOException {
		file.createNewFile();
	}
}
