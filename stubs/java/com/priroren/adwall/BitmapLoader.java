// Stand-in for the 至讯 wall SDK's BitmapLoader: an image of the SDK's jar as a drawable.
package com.priroren.adwall;

import android.graphics.drawable.BitmapDrawable;

class BitmapLoader {
	static BitmapDrawable load(String path) {
		return new BitmapDrawable(BitmapLoader.class.getResourceAsStream(path));
	}
}
