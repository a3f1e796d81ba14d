// Stand-in for the 至讯 wall SDK's CheckPointsSuccessNotifier: tells a listener the new balance.
package com.priroren.adwall;

class CheckPointsSuccessNotifier implements Runnable {
	private final PointResult result;
	private final PayListener listener;

	CheckPointsSuccessNotifier(WallManager manager, PointResult result, PayListener listener) {
		this.result = result;
		this.listener = listener;
	}

	public void run() {
		listener.onPointsSuccess(result.getPoints());
	}
}
