// Stand-in for the 至讯 wall SDK's DownloadThread: downloads the app chosen on the app list (see
// DownloadRecord.download).
package com.priroren.adwall;

class DownloadThread extends Thread {
	private final ApplistActivity activity;

	DownloadThread(ApplistActivity activity) {
		this.activity = activity;
	}

	public void run() {
		DownloadRecord.download(activity, ApplistActivity.selectedAdId, ApplistActivity.selectedAppId);
	}
}
