// Stand-in for the 至讯 wall SDK's AdItem: an ad whose APK was downloaded.
package com.priroren.adwall;

class AdItem {
	private String cmsId;
	private String activityId;
	private int showTime;
	private String state;
	private String softwareName;

	void setCmsId(String cmsId) {
		this.cmsId = cmsId;
	}

	void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	void setShowTime(int showTime) {
		this.showTime = showTime;
	}

	void setState(String state) {
		this.state = state;
	}

	void setSoftwareName(String softwareName) {
		this.softwareName = softwareName;
	}

	String getCmsId() {
		return cmsId;
	}

	String getState() {
		return state;
	}

	/** The APK's place in the wall's download folder (the activities' downloadDir) */
	String getApkPath() {
		return "/sdcard/adarrivedownload/" + softwareName + ".apk";
	}
}
