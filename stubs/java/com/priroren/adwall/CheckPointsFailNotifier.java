// Stand-in for the 至讯 wall SDK's CheckPointsFailNotifier: tells a listener the request failed.
package com.priroren.adwall;

class CheckPointsFailNotifier implements Runnable {
	private final PayListener listener;

	CheckPointsFailNotifier(WallManager manager, PayListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.onPointsFail();
	}
}
