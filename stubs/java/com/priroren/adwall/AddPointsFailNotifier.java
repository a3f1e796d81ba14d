// Stand-in for the 至讯 wall SDK's AddPointsFailNotifier: tells a listener the request failed.
package com.priroren.adwall;

class AddPointsFailNotifier implements Runnable {
	private final PayListener listener;

	AddPointsFailNotifier(WallManager manager, PayListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.onPointsFail();
	}
}
