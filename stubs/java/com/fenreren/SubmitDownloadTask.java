// Stand-in for the 点乐 offer-wall SDK's SubmitDownloadTask: downloads an offer's APK to
// <storage>/download/<package>.apk and has the service watch for its end.
package com.fenreren;

import java.io.File;
import java.io.IOException;

class SubmitDownloadTask implements Runnable {
	private final DianleOfferHelpService service;
	private final OfferInfo offer;

	SubmitDownloadTask(DianleOfferHelpService service, OfferInfo offer) {
		this.service = service;
		this.offer = offer;
	}

	public void run() {
		try {
			offer.downloadTask.download(new File(StorageUtil.getStoragePath() + "/download", offer.getPackageName() + ".apk"));
			service.scheduleDownloadCheck(offer);
		} catch (IOException e) {
		}
	}
}
