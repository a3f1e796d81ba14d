// Stand-in for the Easou (易搜) offer SDK's set-up (com.zqb.ad.easou.offer.SDKInitial), which no
// package registry serves: there is nothing to set up.
package com.zqb.ad.easou.offer;

import android.content.Context;

public class SDKInitial {

	public static void initialize(Context context) {
	}
}
