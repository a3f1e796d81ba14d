// Stand-in for the YJF (易积分) offer SDK's score wall (org.adver.score.scorewall.ScoreWallSDK), which
// no package registry serves: it opens the plain offer screen and keeps the wall's score, which
// starts at 0 and which only consumeScore (or a test) changes.
package org.adver.score.scorewall;

import android.content.Context;

public class ScoreWallSDK {

	private static ScoreWallSDK instance;
	private Context context;
	private int score;

	public static synchronized ScoreWallSDK getInstance(Context context) {
		if (instance == null) {
			instance = new ScoreWallSDK();
		}
		instance.context = context;
		return instance;
	}

	public void showScoreWall() {
		ScoreWallActivity.show(context, "易积分");
	}

	public synchronized int getScore() {
		return score;
	}

	public synchronized void consumeScore(int points) {
		score -= points;
	}
}
