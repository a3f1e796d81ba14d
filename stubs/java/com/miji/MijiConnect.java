// Stand-in for the Miji (米积分) offer wall (com.miji.MijiConnect), which no package registry serves:
// it opens the plain offer screen and keeps the wall's points, which start at 0 and which only
// spendPoints (or a test) changes.
package com.miji;

import android.content.Context;

import org.adver.score.scorewall.ScoreWallActivity;

public class MijiConnect {

	private static final MijiConnect instance = new MijiConnect();
	private Context context;
	private int points;

	public static void requestConnect(Context context, String appId, String channel) {
		instance.context = context;
	}

	public static MijiConnect getInstance() {
		return instance;
	}

	public void showOffers() {
		ScoreWallActivity.show(context, "米积分");
	}

	public synchronized int getPoints() {
		return points;
	}

	public synchronized void spendPoints(int amount) {
		points -= amount;
	}
}
