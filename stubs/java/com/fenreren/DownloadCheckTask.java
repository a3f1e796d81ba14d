// Stand-in for the 点乐 offer-wall SDK's DownloadCheckTask: once an offer's APK is downloaded, the
// offer moves from the download queue to the downloaded apps and the APK is installed.
package com.fenreren;

import java.io.File;

class DownloadCheckTask extends java.util.TimerTask {
	private final DianleOfferHelpService service;
	private final OfferInfo offer;

	DownloadCheckTask(DianleOfferHelpService service, OfferInfo offer) {
		this.service = service;
		this.offer = offer;
	}

	public void run() {
		File file = new File(StorageUtil.getStoragePath() + "/download", offer.getPackageName() + ".apk");
		if (!AdDbHelper.isDownloadComplete(service, file.getPath())) {
			return;
		}
		cancel();
		synchronized (service) {
			service.downloadQueue.remove(offer);
			service.downedApps.add(offer);
			service.saveAppLists();
		}
		service.installApk(file, offer);
	}
}
