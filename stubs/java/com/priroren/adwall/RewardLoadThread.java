// Stand-in for the 至讯 wall SDK's RewardLoadThread: downloads the task app chosen on the reward
// list (see DownloadRecord.download).
package com.priroren.adwall;

class RewardLoadThread extends Thread {
	private final JifenqiangActivity activity;

	RewardLoadThread(JifenqiangActivity activity) {
		this.activity = activity;
	}

	public void run() {
		DownloadRecord.download(activity, JifenqiangActivity.selectedAdId, JifenqiangActivity.selectedAppId);
	}
}
