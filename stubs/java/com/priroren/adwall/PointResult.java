// Stand-in for the 至讯 wall SDK's PointResult: the points balance an answer carries.
package com.priroren.adwall;

class PointResult {
	private final int points;

	PointResult(int points) {
		this.points = points;
	}

	int getPoints() {
		return points;
	}
}
