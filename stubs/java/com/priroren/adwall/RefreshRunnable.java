// Stand-in for the 至讯 wall SDK's RefreshRunnable: loads the reward list again.
package com.priroren.adwall;

class RefreshRunnable implements Runnable {
	private final JifenqiangActivity activity;

	RefreshRunnable(JifenqiangActivity activity) {
		this.activity = activity;
	}

	public void run() {
		new LoadCallback(activity).run();
	}
}
