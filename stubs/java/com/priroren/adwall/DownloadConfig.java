// Stand-in for the 至讯 wall SDK's DownloadConfig: the list on show and whether a download runs.
package com.priroren.adwall;

class DownloadConfig {
	static String listType = "5";
	static boolean active = false;

	static void setActive(boolean isActive) {
		active = isActive;
	}
}
