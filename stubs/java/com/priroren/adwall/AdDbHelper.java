// Stand-in for the 至讯 wall SDK's AdDbHelper: the database of downloaded ads (table t_ad_content).
package com.priroren.adwall;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AdDbHelper extends SQLiteOpenHelper {
	AdDbHelper(Context context) {
		super(context, "adwall.db", null, 1);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE t_ad_content (cmsID TEXT, ActivityID TEXT, showtime INTEGER, state TEXT, softwareName TEXT)");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
	}
}
