/*
 * Answers install broadcasts by matching the installed package against the APK files of the ad
 * items. On a match, and only when a network type is known and the network is available, it starts
 * a ReportThread with the item and its state. Items come from WallManager's in-memory list, or,
 * when that list is empty, are rebuilt row by row from table t_ad_content. Only the first matching
 * item is reported.
 */
package com.priroren.adwall;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * 应用程序安装完成后的广播接收处理
 * 用于应用程序安装完成时报告安装状态		     
 */
public class SoftBroadcast extends BroadcastReceiver
{
	/**
	 * Set on each onReceive; AdUtils.getNetworkType reads it from here.
	 */
	Context context = null;

	/**
	 * Starts the first launcher activity found in packageName and does nothing when there is none;
	 * NEW_TASK is needed because the context is not an Activity.
	 */
	public void launchPackageMainActivity(String packageName,
			Context context) {
		PackageManager manager = context.getPackageManager();
		Intent resolveIntent = new Intent("android.intent.action.MAIN",
				null);
		resolveIntent.addCategory("android.intent.category.LAUNCHER");
		resolveIntent.setPackage(packageName);

		List<ResolveInfo> resolveinfoList = manager
				.queryIntentActivities(resolveIntent, 0);
		Iterator<ResolveInfo> it = resolveinfoList.iterator();
		ResolveInfo resolveinfo = it.hasNext() ? it.next() : null;

		if (resolveinfo != null) {
			String className = resolveinfo.activityInfo.name; // launchable
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			ComponentName cn = new ComponentName(packageName,
					className);
			intent.setComponent(cn);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 检测应用程序安装完成时报告安装状态
	 */
	public void onReceive(Context context, Intent intent)
	{
		this.context = context;
		// The data URI has the form "package:com.example", so the scheme-specific part is the bare
		// package name "com.example".
		String packageName = intent.getData().getSchemeSpecificPart();
		
		//安装完成
		if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || "android.intent.action.PACKAGE_INSTALL".equals(intent.getAction()))
		{
			//内存中没有广告列表时从数据库读取
			if (WallManager.getInstance().getAdItems().isEmpty()) {
				AdDbHelper dataBaseHelper = new AdDbHelper(context);
				Cursor cursor = dataBaseHelper.query("t_ad_content", AdColumns.PROJECTION, null, null, null);
				if (cursor != null){
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						AdItem app = new AdItem();
						app.setCmsId(cursor.getString(cursor.getColumnIndex("cmsID")));
						app.setActivityId(cursor.getString(cursor.getColumnIndex("ActivityID")));
						app.setShowTime(cursor.getInt(cursor.getColumnIndex("showtime")));
						app.setState(cursor.getString(cursor.getColumnIndex("state")));
						app.setSoftwareName(cursor.getString(cursor.getColumnIndex("softwareName")));
						
						String apkFilePath = app.getApkPath();//apk文件路径
						String apkPackageName = null;//记录包名
	
						// getPackageArchiveInfo parses the APK file on disk and returns null when
						// it is missing or unreadable, so such items never match.
						PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);

						if (packageInfo != null) {
							apkPackageName = packageInfo.applicationInfo.packageName;
						} else {
							apkPackageName = null;
						}
						
						if ((apkPackageName != null) && (apkPackageName.equals(packageName)))
						{
							if (-1 != AdUtils.getNetworkType(this.context))//有网络时才报告
							{
								if (AdUtils.isNetworkAvailable(context)) {
									new ReportThread(this, app, packageName, app.getState()).start();
								}
							}
							
							// Stops at the first match; the cursor and helper are still closed
							// below.
							break;
						}
					}
					
				}
				// Cleanup runs whether or not a match was found, so the helper is closed on every
				// database path.
				if (cursor != null) {
					cursor.close();
				}
				if (dataBaseHelper != null) {
					dataBaseHelper.close();
				}
				
			}else { //从内存中的广告列表查找
				Iterator<AdItem> ite = WallManager.getInstance().getAdItems().iterator();
				while (ite.hasNext()) {
					AdItem app = ite.next();
					
					String apkFilePath = app.getApkPath();//apk文件路径
					String apkPackageName = null;//记录包名
		
					PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
		
					if (packageInfo != null) {
						apkPackageName = packageInfo.applicationInfo.packageName;
					} else {
						apkPackageName = null;
					}
					
					if ((apkPackageName != null) && (apkPackageName.equals(packageName)))
					{
						if (-1 != AdUtils.getNetworkType(this.context))//有网络时才报告
						{
							if (AdUtils.isNetworkAvailable(context)) {
								new ReportThread(this, app, packageName, app.getState()).start();
							}
						}
						
						// The in-memory path ends at the first match, the same as the break in the
						// database path.
						return;
					}
				}
			}
			
		}
	}
}
