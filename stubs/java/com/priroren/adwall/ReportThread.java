// Stand-in for the 至讯 wall SDK's ReportThread, which reports an install to the ad server. The
// server is not here: the report marks the ad's download record installed, then the app is opened.
package com.priroren.adwall;

import java.util.List;

class ReportThread extends Thread {
	private final SoftBroadcast receiver;
	private final AdItem ad;
	private final String packageName;

	ReportThread(SoftBroadcast receiver, AdItem ad, String packageName, String state) {
		this.receiver = receiver;
		this.ad = ad;
		this.packageName = packageName;
	}

	public void run() {
		List records = WallManager.getInstance().getDownloadRecords();
		for (int i = 0; i < records.size(); i++) {
			DownloadRecord record = (DownloadRecord) records.get(i);
			if (record.adId.equals(ad.getCmsId())) {
				record.progress = 100;
				record.installed = true;
			}
		}
		receiver.launchPackageMainActivity(packageName, receiver.context);
	}
}
