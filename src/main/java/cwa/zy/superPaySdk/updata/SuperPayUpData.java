/*
 * Copies an APK bundled in the app's assets into the app's internal files directory, reads the
 * version code of that archive and of the installed package with the given name, and reports both
 * through the callback interface. One shared instance comes from getIntence; setContext and
 * setSuperPayUpdataInterface must be called on it before checkNeedUpdata. checkNeedUpdata stores
 * the package and file names that installApkUsedForLoction and the inner receiver later read, so
 * it has to run first. Installing opens the system installer and registers a package-added
 * receiver, which unregisters itself through close and calls installApkFinish once the matching
 * package appears.
 */
package cwa.zy.superPaySdk.updata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 类的功能：<p>
 * 超级支付通更新工具</p>
 * 
 * 使用说明：
 * ①  getIntence()  获取实例对象，并调用 setContext() 和 setSuperPayUpdataInterface()；
 * ②	checkNeedUpdata (String packName, String apkName); <p> 传入需要更新的application的包名和apk,调用完成之后，查看    <p>SuperPayUpdataInterface.versionCodes() 回调方法获取版本号。<p>应用需要更新，调用 installApkUsedForLoction()  进行覆盖安装。
 */

public final class SuperPayUpData {
	/**
	 * -1 marks an unknown version; both version lookups return this same value, so a caller can
	 * test either code against this constant.
	 */
	public static final int noneInstallVersionCode = -1;
	/**
	 *  单例对象，SuperPayUpData 静态对象
	 */
	private static SuperPayUpData instance = null;
	/**
	 *  是否已将apk拷贝到应用私有存储目录
	 */
	private static boolean isCopyOver = false;
	/**
	 *  版本更新通知接口
	 */
	private SuperPayUpdataInterface updataInterface = null;
	/**
	 *  需要判断的应用的包名
	 */
	private String packName = null;
	/**
	 *  需要检测的应用程序文件的名称
	 */
	private String apkName = null;
	/**
	 *  上下文对象
	 */
	private Context context = null;
	/**
	 *  已安装应用的版本号
	 */
	private int versionCodeLoction = noneInstallVersionCode;
	/**
	 *  assets中apk的版本号
	 */
	private int versionCodeApk = noneInstallVersionCode;
	/**
	 *  广播接收器
	 */
	private MyBroadcastReceiver receiver = null;
	/**
	 *  私有构造方法
	 */
	private SuperPayUpData() {
		
	}
	/**
	 *  初始化变量值
	 */
	public void setContext(Context c){
		// Every path lookup, package query, receiver registration and activity start below goes
		// through this context, so it must be set before any other call.
		context = c;
	}
	/**
	 *  初始化变量值
	 */
	public void setSuperPayUpdataInterface(SuperPayUpdataInterface superPayUpdataInterface) {
		// checkNeedUpdata calls this callback without a null check, so it must be set before the
		// first check.
		updataInterface = superPayUpdataInterface;
	}
	/**
	 *  获取SuperPayUpData 单例对象
	 */
	public static SuperPayUpData getIntence(){
		// Created on the first call; later calls return the same object, so the context and
		// callback set on it are shared by every caller.
		if(instance == null){
			instance = new SuperPayUpData();
		}
		return instance;
	}
	/**
	 *  检查是否需要更新，并通过回调返回两个版本号
	 */
	public void checkNeedUpdata(String packageName,String apkName){
		// The receiver later matches added packages against packName, and installApkUsedForLoction
		// reuses apkName, so an install only works after a check.
		this.packName = packageName;
		this.apkName = apkName;
		this.versionCodeLoction = this.getVersionCodeLocal();
		File copyFile = this.getFileFormSdCard(apkName);
		// The static flag makes the first check in a process always re-copy the asset, overwriting
		// any older file; later checks reuse the file while it still exists. If the copy fails the
		// flag stays false and the next check tries again.
		if(copyFile == null || !isCopyOver){
			copyFile = this.copyFileFromAssetsToSdCard(apkName);
			if(copyFile != null)
				isCopyOver = true;
		}
		
		// A null file from a failed copy yields -1 here.
		this.versionCodeApk = this.versionCodeApk(copyFile);
		updataInterface.versionCodes(this.versionCodeLoction, this.versionCodeApk);
	}
	/**
	 *  获取需要检测的版本号
	 */
	private int versionCodeApk(File localApk){
		if(localApk!=null){
			try {
				PackageManager pm = context.getPackageManager();
				// The archive is parsed from its file path; if no info comes back, reading
				// versionCode throws, which is caught below and turns into -1.
				PackageInfo info = pm.getPackageArchiveInfo(localApk.getAbsolutePath(),
					    PackageManager.GET_ACTIVITIES);
				return info.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	/**
	 *  安装应用程序
	 */
	public void installApkUsedForLoction(){
		// Fails with a message when external storage isn't mounted; otherwise it looks up the copy
		// made by checkNeedUpdata under the stored apkName.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			updataInterface.installApkFormLoctionFail("没有SD卡无法安装<超级支付通>，请您安装SD卡后再尝试。");
		}else{
			File apkFile = this.getFileFormSdCard(apkName);
			if(apkFile != null){
				// True only means the installer screen was started; the finished install is
				// reported later by the receiver through installApkFinish.
				boolean isInstalled = this.installApk(apkFile);
				if(!isInstalled){
					updataInterface.installApkFormLoctionFail("安装应用自带的<超级支付通>出错。");
				}
			}else{
				updataInterface.installApkFormLoctionFail("获取<超级支付通>安装文件失败。");
			}
		}
	}
	/**
	 *  获取已安装应用程序的版本号，未安装时返回-1
	 */
	private int getVersionCodeLocal(){
		PackageManager pm = context.getPackageManager();
		try {
			// A package that isn't installed throws NameNotFoundException, which is swallowed so
			// the method returns -1.
			PackageInfo info = pm.getPackageInfo(packName, 0);
			// 当前版本的版本号
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return -1;
	}
	/**
	 *  获取应用私有存储目录中的文件，不存在时返回null
	 */
	private File getFileFormSdCard(String filename){
		File file = new File(this.getFileAbsolutePath(filename));
		if(file!=null&&file.exists()){
			return file;
		}
		return null;
	}
	/**
	 *  获取应用私有存储目录中文件的绝对路径
	 */
	private String getFileAbsolutePath(String filename){
		// Example: a files directory of /x/files and the name pay.apk give /x/files/pay.apk.
		String filePathhead = context.getFilesDir().getAbsolutePath()+"/";
		StringBuilder buffer = new StringBuilder();
		buffer.append(filePathhead).append(filename);
		return buffer.toString();
	}
	/**
	 *  拷贝apk程序到应用私有存储目录（仅本应用可写，安装程序可读）
	 */
	private File copyFileFromAssetsToSdCard(String fileName) {
		InputStream assetsInputStream = null;
		FileOutputStream sdfileOutputStream = null;
		boolean isSuccess = false;
		File superPayFile = new File(this.getFileAbsolutePath(fileName));
		try {
			assetsInputStream = context.getAssets().open(fileName);

			byte[] buffer = new byte[1024];

			// An existing file is deleted and a missing one created; either way the stream opened
			// next starts writing from an empty file.
			if(superPayFile.exists()){
				superPayFile.delete();
			}else{
				superPayFile.createNewFile();
			}
			sdfileOutputStream = new FileOutputStream(
					this.getFileAbsolutePath(fileName));
			int length;
			// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
			while((length = assetsInputStream.read(buffer)) != -1){
				sdfileOutputStream.write(buffer, 0, length);
			}
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed here on success and on failure, each in its own try so a
			// failed close doesn't stop the other.
			if (assetsInputStream != null) {
				try {
					assetsInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (sdfileOutputStream != null) {
				try {
					sdfileOutputStream.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					sdfileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Any exception during the copy returns null, which keeps isCopyOver false in
		// checkNeedUpdata.
		if(!isSuccess){
			superPayFile = null;
		}else{
			// Readable by all users, not just the owner, so the installer, which runs as another
			// app, can open a file kept in this app's private directory.
			superPayFile.setReadable(true, false);
		}
		return superPayFile;
	}
	/**
	 *  安装Apk
	 */
	private boolean installApk(File file) {
		// 开启安装界面，系统会自动识别这是一个.apk的包，并开始安装
		if (file.exists()) {
			// The receiver is registered only once; repeated installs reuse it until close clears
			// the field.
			if (receiver == null) {
				receiver = new MyBroadcastReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
				intentFilter.addDataScheme("package");
				context.registerReceiver(receiver, intentFilter);
			}
			Intent intent = new Intent("android.intent.action.VIEW");
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			context.startActivity(intent);
			return true;
		}
		return false;
	}
	/**
	 *  关闭Receiver
	 */
	public void close(){
		//尝试注销安装成功的广播接收器
		try {
			if (receiver != null){
				// Unregistering can throw if the receiver is no longer registered; the error is
				// logged and the field is cleared anyway, so the next install registers a fresh
				// one.
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		receiver = null;
	}
	/**
	 * 内部类的功能：
	 *<p>接收安装成功的广播
	 *
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {
		/**
		 * @see android.content.BroadcastReceiver#peekService(android.content.Context, android.content.Intent)
		 */
		@Override
		public IBinder peekService(Context myContext, Intent service) {
			return super.peekService(myContext, service);
		}
		/**
		 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				// The data string has the form package:com.example.app, and the piece after the
				// last colon is the package name.
				String packageName = intent.getDataString().split(":")[intent.getDataString().split(":").length-1];
				if(packageName.equals(packName)){
					// Unregisters before the callback, so no later broadcast reaches this receiver
					// again.
					close();
					updataInterface.installApkFinish();
				}
			}
		}
	}
}
