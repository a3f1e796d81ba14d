/*
 * Reads two device identifiers through Android system services: the Wi-Fi MAC address and the SIM
 * operator code. Each call queries the service again, and nothing is cached.
 */
package com.ixrotix.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The device's MAC address and SIM.
 */
public class IPAddressUtil {

	public String getMacAddress(Context context) {
		WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE)).getConnectionInfo();
		// When there is no connection info the result is an empty string rather than null.
		return info == null ? "" : info.getMacAddress();
	}

	/**
	 * @return the SIM's operator code, or "-1" when there is no usable SIM
	 */
	public String getSimMsg(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Any state other than READY (absent, locked, unknown) gives "-1", so the operator code is
		// only read from a ready SIM.
		if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
			return "-1";
		}
		return tm.getSimOperator();
	}
}
