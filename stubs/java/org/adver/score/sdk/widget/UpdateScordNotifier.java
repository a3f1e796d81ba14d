// Stand-in for the YJF (易积分) offer SDK's score callback
// (org.adver.score.sdk.widget.UpdateScordNotifier), which no package registry serves.
package org.adver.score.sdk.widget;

public interface UpdateScordNotifier {
	void updateScoreSuccess(int typeid, int score, int total, String info);

	void updateScoreFailed(int typeid, int errorcode, String errormsg);
}
