// Stand-in for the 至讯 wall SDK's SpendPointsFailNotifier: tells a listener the request failed.
package com.priroren.adwall;

class SpendPointsFailNotifier implements Runnable {
	private final PayListener listener;

	SpendPointsFailNotifier(WallManager manager, PayListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.onPointsFail();
	}
}
