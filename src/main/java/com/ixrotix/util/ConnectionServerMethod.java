/*
 * Runs one ConnectServer round trip and unwraps it. The reply is read as a PhoneInterfaceObj
 * envelope, whose body is itself JSON text of a ResultObj. The I/O blocks, so callers run it off
 * the main thread, and every failure comes back as null.
 */
package com.ixrotix.util;

import com.ixrotix.pojo.PhoneInterfaceObj;
import com.ixrotix.pojo.ResultObj;

/**
 * Sends a request to the app's server from a worker thread.
 */
public class ConnectionServerMethod {

	/**
	 * @param code  request code, e.g. "10004"
	 * @param param the request's object (sent as JSON), or null
	 * @return the server's ResultObj, or null when there is no reply or it cannot be read
	 */
	public static ResultObj sendData(String code, Object param) {
		try {
			PhoneInterfaceObj pio = JsonUtils.getObjectFormJson(
					new ConnectServer(code, param).getreturnMsg(), PhoneInterfaceObj.class);
			// A reply of the text null gives a null pio; the NullPointerException this raises is
			// caught below and also ends in null.
			return JsonUtils.getObjectFormJson(pio.getBody(), ResultObj.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
