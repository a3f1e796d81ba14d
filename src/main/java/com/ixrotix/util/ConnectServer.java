/*
 * Sends one form-encoded POST to Constants.server_url and returns the whole reply body as UTF-8
 * text. The constructor only stores the request code and the object. getreturnMsg opens a new
 * connection on every call, writes the body, then reads the reply to its end. server_url must be
 * set before the call, and connection, HTTP and encoding errors reach the caller as exceptions.
 */
package com.ixrotix.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One request to the app's server at Constants.server_url: a POST of the form fields code (the
 * request code) and param (the JSON of the request's object).
 */
public class ConnectServer {

	private String code;
	private Object param;

	public ConnectServer(String code, Object param) {
		this.code = code;
		this.param = param;
	}

	/**
	 * @return the server's reply as text (JSON of PhoneInterfaceObj)
	 */
	public String getreturnMsg() throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(Constants.server_url).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(20000);
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = con.getOutputStream();
		// Both fields are URL-encoded after param is turned into JSON, so a null param is sent as
		// the JSON text null.
		out.write(("code=" + URLEncoder.encode(code, "UTF-8") + "&param="
				+ URLEncoder.encode(JsonUtils.getJsonFromObject(param), "UTF-8")).getBytes("UTF-8"));
		out.close();
		InputStream in = con.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// The reply is gathered as raw bytes and decoded only once at the end, so a multi-byte
		// UTF-8 character split across two reads stays whole.
		for (int n; (n = in.read(buf)) > 0;) {
			reply.write(buf, 0, n);
		}
		in.close();
		con.disconnect();
		return reply.toString("UTF-8");
	}
}
