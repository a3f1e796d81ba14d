// Stand-in for the 点乐 offer-wall SDK's OfferInfo: an offer as the SDK's server sends it, kept as
// JSON so that it can be saved and handed on in an Intent.
package com.fenreren;

import org.json.JSONException;
import org.json.JSONObject;

class OfferInfo {
	public int state = 0;
	public int retryCount = 0;
	public DownloadTask downloadTask = null;
	final JSONObject values;

	OfferInfo(JSONObject values) {
		this.values = values;
	}

	int getType() { return values.optInt("type"); }
	String getCheckUrl() { return values.optString("checkUrl"); }
	String getAdId() { return values.optString("adId"); }
	int getNumber() { return values.optInt("number"); }
	String getName() { return values.optString("name"); }
	String getAppName() { return values.optString("appName"); }
	String getMessage() { return values.optString("message"); }
	String getVerifyStatus() { return values.optString("verifyStatus"); }
	String getPackageName() { return values.optString("packageName"); }
	String getTipType() { return values.optString("tipType"); }
	int getDelay() { return values.optInt("delay"); }
	String getDownloadUrl() { return values.optString("downloadUrl"); }

	/** The SDK's offer screen follows a download's progress through it; the plain one does not */
	Object getDownloadListener() {
		return null;
	}

	void setValue(String key, String value) {
		try {
			values.put(key, value);
		} catch (JSONException e) {
		}
	}
}
