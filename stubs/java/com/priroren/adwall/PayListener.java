// Stand-in for the 至讯 wall SDK's PayListener: told of the result of a points request.
package com.priroren.adwall;

public interface PayListener {
	void onPointsSuccess(int points);

	void onPointsFail();
}
