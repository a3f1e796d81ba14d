// Stand-in for the Xiaomai (小麦) offer wall's points callback, which no package registry serves:
// it is told the wall's balance when the app asks for it.
package net.ad.xiaomai.manager;

public interface PointListener {

	void onPoints(int points);
}
