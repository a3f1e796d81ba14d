// Stand-in for the Easou (易搜) offer wall's points callback, which no package registry serves: it
// is told the wall's balance each time it changes.
package com.zqb.ad.easou.offer;

public interface PointsChangeListener {

	void onPointsChanged(int total);
}
