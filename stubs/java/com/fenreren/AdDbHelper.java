// Stand-in for the 点乐 offer-wall SDK's AdDbHelper: its settings, offer lists and download records,
// kept in shared preferences.
package com.fenreren;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

class AdDbHelper {
	private static SharedPreferences settings(Context context) {
		return context.getSharedPreferences("dianle", Context.MODE_PRIVATE);
	}

	static void saveSetting(Context context, String key, String value) {
		settings(context).edit().putString(key, value).commit();
	}

	static boolean isDownloadComplete(Context context, String path) {
		return new File(path).exists();
	}

	/** The files of unfinished downloads, a setting of names separated by ';' */
	static LinkedList loadDownloadRecords(Context context, String key) {
		LinkedList list = new LinkedList();
		for (String name : settings(context).getString(key, "").split(";")) {
			if (name.length() > 0) {
				list.add(new DownloadRecord(name));
			}
		}
		return list;
	}

	static String serializeOffers(LinkedList offers) {
		JSONArray array = new JSONArray();
		for (Object offer : offers) {
			array.put(((OfferInfo) offer).values);
		}
		return array.toString();
	}

	static LinkedList loadOfferList(Context context, String key) {
		LinkedList list = new LinkedList();
		try {
			JSONArray array = new JSONArray(settings(context).getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(new OfferInfo(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
		}
		return list;
	}
}
