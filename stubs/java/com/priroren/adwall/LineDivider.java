// Stand-in for the 至讯 wall SDK's LineDivider: the reward list's divider, in one colour.
package com.priroren.adwall;

import android.graphics.drawable.ColorDrawable;

class LineDivider extends ColorDrawable {
	LineDivider(int color) {
		super(color);
	}
}
