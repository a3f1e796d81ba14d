// Stand-in for the ZMAD (芝麻) offer wall (com.ZMAD.score.GetScoreWall), which no package registry
// serves: it opens the plain offer screen.
package com.ZMAD.score;

import android.content.Context;

import org.adver.score.scorewall.ScoreWallActivity;

public class GetScoreWall {

	public void get(Context context) {
		ScoreWallActivity.show(context, "芝麻");
	}
}
