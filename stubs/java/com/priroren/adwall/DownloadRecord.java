// Stand-in for the 至讯 wall SDK's DownloadRecord and its APK download. The APKs lie on the ad
// server, which is not here: a download fetches nothing and is recorded as done at once.
package com.priroren.adwall;

import android.content.ContentValues;
import android.content.Context;

class DownloadRecord {
	String adId;
	String appId;
	int progress = 0;
	boolean installed = false;

	DownloadRecord(String adId, String appId) {
		this.adId = adId;
		this.appId = appId;
	}

	/** Records the ad's download in WallManager and in t_ad_content, for SoftBroadcast */
	static void download(Context context, String adId, String appId) {
		DownloadRecord record = new DownloadRecord(adId, appId);
		record.progress = 100;
		AdItem ad = new AdItem();
		ad.setCmsId(adId);
		ad.setActivityId(appId);
		ad.setState("0");
		ad.setSoftwareName(adId);
		WallManager.getInstance().getDownloadRecords().add(record);
		WallManager.getInstance().getAdItems().add(ad);
		ContentValues values = new ContentValues();
		values.put("cmsID", adId);
		values.put("ActivityID", appId);
		values.put("showtime", 0);
		values.put("state", "0");
		values.put("softwareName", adId);
		AdDbHelper db = new AdDbHelper(context);
		db.getWritableDatabase().insert("t_ad_content", null, values);
		db.close();
	}
}
