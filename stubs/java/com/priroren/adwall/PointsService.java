// Stand-in for the 至讯 wall SDK's PointsService, the points account on the ad server. The server
// is not here: the balance is kept in memory and starts at 0; a spend past it fails (null).
package com.priroren.adwall;

import android.content.Context;

class PointsService {
	private static final PointsService instance = new PointsService();
	private int points = 0;

	static PointsService getInstance() {
		return instance;
	}

	synchronized PointResult addPoints(Context context, int score, String key) {
		points += score;
		return new PointResult(points);
	}

	synchronized PointResult checkPoints(Context context, String key) {
		return new PointResult(points);
	}

	synchronized PointResult spendPoints(Context context, int score, String key) {
		if (score > points) {
			return null;
		}
		points -= score;
		return new PointResult(points);
	}
}
