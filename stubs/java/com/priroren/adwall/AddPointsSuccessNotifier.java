// Stand-in for the 至讯 wall SDK's AddPointsSuccessNotifier: tells a listener the new balance.
package com.priroren.adwall;

class AddPointsSuccessNotifier implements Runnable {
	private final PointResult result;
	private final PayListener listener;

	AddPointsSuccessNotifier(WallManager manager, PointResult result, PayListener listener) {
		this.result = result;
		this.listener = listener;
	}

	public void run() {
		listener.onPointsSuccess(result.getPoints());
	}
}
