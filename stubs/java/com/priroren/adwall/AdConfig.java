// Stand-in for the 至讯 wall SDK's AdConfig: whether the SDK has been initialised.
package com.priroren.adwall;

class AdConfig {
	static boolean initialized = false;
}
