// Stand-in for the ZMAD (芝麻) offer SDK's connection (com.ZMAD.conne.AdManager), which no package
// registry serves: it keeps the wall's score, which starts at 0 and which only spendScore (or a
// test) changes.
package com.ZMAD.conne;

import android.content.Context;

public class AdManager {

	private static int score;

	public AdManager(Context context, String appId, String userTag) {
	}

	public void init() {
	}

	public static synchronized int getScore(Context context) {
		return score;
	}

	public static synchronized void spendScore(Context context, int amount) {
		score -= amount;
	}
}
