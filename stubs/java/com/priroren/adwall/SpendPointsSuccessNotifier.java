// Stand-in for the 至讯 wall SDK's SpendPointsSuccessNotifier: tells a listener the new balance.
package com.priroren.adwall;

class SpendPointsSuccessNotifier implements Runnable {
	private final PointResult result;
	private final PayListener listener;

	SpendPointsSuccessNotifier(WallManager manager, PointResult result, PayListener listener) {
		this.result = result;
		this.listener = listener;
	}

	public void run() {
		listener.onPointsSuccess(result.getPoints());
	}
}
