// Stand-in for the 至讯 wall SDK's SpaceDivider: the app list's divider, in one colour.
package com.priroren.adwall;

import android.graphics.drawable.ColorDrawable;

class SpaceDivider extends ColorDrawable {
	SpaceDivider(int color) {
		super(color);
	}
}
