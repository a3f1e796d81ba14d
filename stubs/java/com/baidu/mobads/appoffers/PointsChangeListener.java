// Stand-in for the Baidu offers' points callback (com.baidu.mobads.appoffers.PointsChangeListener),
// which no package registry serves.
package com.baidu.mobads.appoffers;

public interface PointsChangeListener {

	void onPointsChanged(int points);
}
