/*
 * Builds an EarnPointPojo from the shared user, device id, MAC, public IP and location in
 * AbstractActivity, sends it with ConnectionServerMethod.sendData, and on success replaces
 * AbstractActivity.loginUsers with the user the server returns. Each offer-wall helper calls it
 * after spending points in its SDK.
 */
package com.ixrotix.adutil;

import android.app.Activity;

import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.pojo.EarnPointPojo;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.pojo.UsersPojo;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.Constants;
import com.ixrotix.util.IPAddressUtil;
import com.ixrotix.util.JsonUtils;

/**
 * Records on the server the points taken from an offer wall (request 10007, a number the code does
 * not show), and takes the user that comes back. Called from worker threads.
 */
public class SpendPoint {

	/**
	 * @param amount the points taken from the wall
	 * @param type   the wall's id in the server's ad list (10005), e.g. "5" 万普
	 */
	public void spendMount(long amount, String type, Activity activity) {
		EarnPointPojo epp = new EarnPointPojo();
		// Needs loginUsers set, so a login reply must have arrived first.
		epp.setUsersId(AbstractActivity.loginUsers.getId());
		epp.setAdsId(type);
		// The amount travels as text, e.g. 120 becomes "120".
		epp.setEpPoint("" + amount);
		epp.setImel(AbstractActivity.getImei());
		epp.setMacAddress(new IPAddressUtil().getMacAddress(activity));
		epp.setIpAddress(Constants.publicIp);
		epp.setEpJwd(AbstractActivity.lat + "," + AbstractActivity.log);
		epp.setEpAddress(AbstractActivity.strAddr);
		ResultObj result = ConnectionServerMethod.sendData("10007", epp);
		// With no reply or a refusal, loginUsers is left as it was, so its balance does not show
		// these points.
		if (result != null && result.getResult().equals("success")) {
			AbstractActivity.loginUsers = JsonUtils.getObjectFormJson(result.getData(), UsersPojo.class);
		}
	}
}
