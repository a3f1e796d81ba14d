// Stand-in for the 至讯 wall SDK's ItemClickThread: hands a click on the app list to the UI thread.
package com.priroren.adwall;

class ItemClickThread extends Thread {
	private final ApplistActivity activity;
	private final int position;

	ItemClickThread(ApplistActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public void run() {
		activity.uiHandler.obtainMessage(1, position, 0).sendToTarget();
	}
}
