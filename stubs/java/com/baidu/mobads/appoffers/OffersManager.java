// Stand-in for the Baidu offers' points pool (com.baidu.mobads.appoffers.OffersManager), which no
// package registry serves: the points start at 0; subPoints takes from them when they suffice.
package com.baidu.mobads.appoffers;

import android.content.Context;

public class OffersManager {

	private static int points;

	public static synchronized boolean subPoints(Context context, int amount) {
		if (amount > points) {
			return false;
		}
		points -= amount;
		return true;
	}

	public static synchronized int getPoints(Context context) {
		return points;
	}
}
