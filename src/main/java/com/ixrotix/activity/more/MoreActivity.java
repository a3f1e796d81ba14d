/*
 * Builds a menu screen whose rows open other screens, check a server for a newer build of the app,
 * download and verify that build, or delete APK files, app cache and cookies. onCreate binds every
 * row to this activity, and onClick dispatches on the clicked view's id. Update checks run a
 * background request whose result is posted to handler_updateApk on the main thread. Accepting the
 * prompt starts DownloadApkThread, which reports through mHandler and ends in installApk. Cleanup
 * runs thread_delApk off the main thread and reports through handler_delApk, with fields such as
 * downurl, progress and dialog_all shared between threads and handlers.
 */
package com.ixrotix.activity.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.CustomDialog;
import com.ixrotix.activity.common.MenuCommon;
import com.ixrotix.activity.common.TitleCommon;
import com.ixrotix.activity.main.StartActivity;
import com.ixrotix.activity.percenter.MyDownActivity;
import com.ixrotix.activity.percenter.MyRecommendActivity;
import com.ixrotix.pojo.PhoneInterfaceObj;
import com.ixrotix.pojo.ProductVersionPojo;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.util.ActivityUtil;
import com.ixrotix.util.ConnectServer;
import com.ixrotix.util.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MoreActivity extends AbstractActivity implements View.OnClickListener {
	// 画面内实体对象
	private RelativeLayout zhanghushezhi;
	private RelativeLayout ruanjiangengxin;
	private RelativeLayout xinshoubangzhu;
	private RelativeLayout yonghufankui;
	private RelativeLayout qinglihuancun;
	private RelativeLayout guanyuwomen;
	private RelativeLayout rel_join_us;
	private RelativeLayout more_rank_week_rec;
	private RelativeLayout more_rank_week_task;
	private RelativeLayout more_rank_month;
	private RelativeLayout more_myrec;
	private RelativeLayout more_mydown;
	private Button but_back;

	/**
	 * Defaults kept until getVersionName overwrites them from the installed package; versioncode
	 * is what the server's version count is compared against.
	 */
	public String version = "1.0";
	public int versioncode = 1;
	private ProgressDialog pBar;
	/**
	 * Message codes sent by DownloadApkThread and handled by mHandler.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	HashMap<String, String> mHashMap;
	private String mSavePath;
	private int progress;
	/**
	 * Loop condition of the download loop; the loop keeps reading while this is false.
	 */
	private boolean cancelUpdate = false;
	private Context mContext;
	private ProgressBar mProgressBar;
	private Dialog mDownloadDialog;
	/**
	 * Set by handler_updateApk from the server reply before the download thread can read it.
	 */
	private String downurl = "";
	private TextView textViewProgress;
	private Handler handler_updateApk;

	/**
	 * Filled with absolute paths by findAllAPKFile and deleted one by one in thread_delApk.
	 */
	private List<String> listApks = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);

		// Registers this instance in the map returned by getActicitys under the key "more".
		AbstractActivity.getActicitys().put("more", this);

		MenuCommon menuCommon = new MenuCommon();
		menuCommon.main_button_function(this, 4);

		// 加载标头信息
		TitleCommon tc = new TitleCommon();
		tc.initPageTitle(this, "更多");

		// 取得画面对象
		zhanghushezhi = (RelativeLayout) this.findViewById(R.id.zhanghushezhi);
		ruanjiangengxin = (RelativeLayout) this
				.findViewById(R.id.ruanjiangengxin);
		xinshoubangzhu = (RelativeLayout) this
				.findViewById(R.id.xinshoubangzhu);
		yonghufankui = (RelativeLayout) this.findViewById(R.id.yonghufankui);
		qinglihuancun = (RelativeLayout) this.findViewById(R.id.qinglihuancun);
		guanyuwomen = (RelativeLayout) this.findViewById(R.id.guanyuwomen);
		more_rank_week_rec = (RelativeLayout) this
				.findViewById(R.id.more_rank_week_rec);
		more_rank_week_task = (RelativeLayout) this
				.findViewById(R.id.more_rank_week_task);
		more_rank_month = (RelativeLayout) this
				.findViewById(R.id.more_rank_month);
		more_myrec = (RelativeLayout) this.findViewById(R.id.more_myrec);
		rel_join_us = (RelativeLayout) this.findViewById(R.id.rel_join_us);
		more_mydown = (RelativeLayout) this.findViewById(R.id.more_mydown);
		but_back = (Button) this.findViewById(R.id.but_back);

		// 添加画面事件监听
		zhanghushezhi.setOnClickListener(this);
		ruanjiangengxin.setOnClickListener(this);
		xinshoubangzhu.setOnClickListener(this);
		yonghufankui.setOnClickListener(this);
		qinglihuancun.setOnClickListener(this);
		guanyuwomen.setOnClickListener(this);
		more_rank_week_rec.setOnClickListener(this);
		more_rank_week_task.setOnClickListener(this);
		more_rank_month.setOnClickListener(this);
		more_myrec.setOnClickListener(this);
		rel_join_us.setOnClickListener(this);
		more_mydown.setOnClickListener(this);
		but_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.but_back: {
			// A loading dialog is shown while StartActivity starts and this activity finishes. The
			// key listener lets Back dismiss it and returns false, so the key event is not
			// consumed.
			dialog_all = ProgressDialog.show(this, "加载中...",
					"加载中...请稍后！");
			dialog_all.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog_all.dismiss();
					}
					return false;
				}
			});
			Intent intent = new Intent(this, StartActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.more_rank_week_rec: {
			Intent intent_week_rec = new Intent();
			intent_week_rec.putExtra("viewFlag", 0);
			intent_week_rec.setClass(this, LinelistActivity.class);
			MoreActivity.this.startActivityForResult(intent_week_rec, 1);
			break;
		}
		case R.id.more_rank_week_task: {

			Intent intent_week_task = new Intent();
			intent_week_task.putExtra("viewFlag", 1);
			intent_week_task.setClass(this, LinelistActivity.class);
			MoreActivity.this.startActivityForResult(intent_week_task, 1);
			break;
		}
		case R.id.more_rank_month: {
			Intent intent_month = new Intent();
			intent_month.putExtra("viewFlag", 2);
			intent_month.setClass(this, LinelistActivity.class);
			MoreActivity.this.startActivityForResult(intent_month, 1);
			break;
		}
		case R.id.more_myrec: {
			Intent intent_myrec = new Intent();
			intent_myrec.setClass(this, MyRecommendActivity.class);
			MoreActivity.this.startActivityForResult(intent_myrec, 1);
			break;
		}
		case R.id.more_mydown: {
			// Only when getIsVip returns exactly "1" is the download list opened; any other value
			// shows a toast instead.
			if (loginUsers.getIsVip().equals("1")) {
				Intent intent_mydown = new Intent();
				intent_mydown.setClass(this, MyDownActivity.class);
				MoreActivity.this.startActivityForResult(intent_mydown, 1);
			} else {
				Toast.makeText(this, "抱歉！该功能暂未开通！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
		case R.id.zhanghushezhi: {
			Intent intentZhangHaoShiZhi = new Intent();
			intentZhangHaoShiZhi.setClass(this, AccountSetActivity.class);
			MoreActivity.this.startActivityForResult(intentZhangHaoShiZhi, 1);
			break;
		}
		// Reads the installed version into the fields, then queries the server; updateApk reads
		// the version again itself.
		case R.id.ruanjiangengxin:
			getVersionName();
			updateApk();
			break;
		case R.id.xinshoubangzhu: {
			Intent helpShiZhi = new Intent();
			helpShiZhi.setClass(this, HelpActivity.class);
			MoreActivity.this.startActivityForResult(helpShiZhi, 1);
			break;
		}
		case R.id.yonghufankui: {
			Intent feedback_intent = new Intent();
			feedback_intent.setClass(this, FeedbackActivity.class);
			MoreActivity.this.startActivityForResult(feedback_intent, 1);
			break;
		}
		case R.id.qinglihuancun: {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			// Nothing is deleted until the user confirms. Each confirm wraps thread_delApk in a
			// new Thread, so the same Runnable can be run again on later clicks.
			builder.setMessage("该功能会删除SD卡上所有apk安装包，请谨慎使用，确定要继续吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialog_all = ProgressDialog.show(MoreActivity.this,
									"清理中...", "清理中...请稍后！");
							new Thread(thread_delApk).start();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		}
		case R.id.guanyuwomen: {
			Intent guanyuwomen = new Intent();
			guanyuwomen.setClass(this, AboutUsActivity.class);
			MoreActivity.this.startActivityForResult(guanyuwomen, 1);
			break;
		}
		case R.id.rel_join_us:
			{
				// Copies a fixed string to the clipboard through the older android.text clipboard
				// API and confirms with a toast.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText("123456789");
				Toast.makeText(MoreActivity.this, "QQ官方群号已经成功复制到剪切板！",Toast.LENGTH_SHORT).show();
				break;
			}
			
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back mirrors the but_back branch, but the event is still passed on to super.onKeyDown
		// after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog_all = ProgressDialog.show(this, "加载中...", "加载中...请稍后！");
			dialog_all.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog_all.dismiss();
					}
					return false;
				}
			});
			Intent intent = new Intent(this, StartActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * On NameNotFoundException the fields keep their previous values, which are the defaults "1.0"
	 * and 1 on first use.
	 */
	private void getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
			versioncode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送服务端更新软件接口
	 */
	public void updateApk() {
		getVersionName();
		// Created on the thread that calls updateApk, the main thread when reached from onClick,
		// so handleMessage can build dialogs there.
		handler_updateApk = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Only what 0 is handled; what 1, sent when there is no reply or no data, falls
				// through and nothing is shown.
				case 0:// 成功获取软件
					Bundle bData = msg.getData();
					final ProductVersionPojo version = (ProductVersionPojo) bData
							.getSerializable("version");
					downurl = version.getVersionUrl();
					// The count arrives as a string; a non-numeric value makes parseInt throw
					// here.
					int versionCount = Integer.parseInt(version
							.getVersionCount());
					// The prompt appears only when the server count is above the installed code.
					// For example, installed code 5 with server count 7 shows a dialog offering
					// "later".
					if (versionCount > versioncode) {
						String strListDesc = "";
						String[] descArr = version.getVersionContent()
								.split(";");
						for (int i = 0; i < descArr.length; i++) {
							// Entries are separated by semicolons and numbered from 1, so "a;b"
							// becomes "\r\n1:a\r\n2:b".
							strListDesc += "\r\n" + (i + 1) + ":" + descArr[i];
						}
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								MoreActivity.this);
						dialog.setTitle("发现新版本");
						dialog.setMessage("软件版本：V" + version.getVersionNum()
								+ "\r\n更新日期：" + version.getVersionDate()
								+ "\r\n文件大小:" + version.getVersionSize()
								+ "MB\r\n" + strListDesc);
						dialog.setPositiveButton("立即下载",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										showDownloadDialog();
									}
								});
						// Forced mode applies when the server is more than 9 versions ahead. With
						// installed code 5, count 15 gives 6 > 5 and the exit button is shown,
						// while count 14 gives 5 > 5, which is false, and offers "later".
						if (Integer.parseInt(version.getVersionCount()) - 9 > versioncode) {
							dialog.setNegativeButton("退  出",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											finish();
											System.exit(0);
										}
									});
						} else {
							dialog.setNegativeButton("稍后更新", null);
						}
						dialog.create();
						// Non-cancelable, so Back does not cancel it. The key listener below still
						// sees Back, dismisses the dialog, and in forced mode finishes and exits
						// the process.
						dialog.setCancelable(false);
						AlertDialog shown = dialog.show();
						shown.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									dialog.dismiss();
									if (Integer.parseInt(version
											.getVersionCount()) - 9 > versioncode) {
										finish();
										System.exit(0);
									}
								}
								return false;
							}
						});
					}
					break;
				}
			}
		};
		Thread thread_updateApk = new Thread() {
			@Override
			public void run() {
				String result = null;
				Looper.prepare();
				ConnectServer cs = new ConnectServer(
						"10001",
						new Object());
				try {
					result = cs.getreturnMsg();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg;
				// A null result covers both an exception in getreturnMsg and a reply that never
				// arrived.
				if (result == null) {
					msg = handler_updateApk
							.obtainMessage(1);
					handler_updateApk.sendMessage(msg);
				} else {
					// The reply is parsed in three layers: the envelope's body is a ResultObj, and
					// that ResultObj's data is the version JSON.
					PhoneInterfaceObj pio = JsonUtils.getObjectFormJson(result,
							PhoneInterfaceObj.class);
					ResultObj ro = JsonUtils.getObjectFormJson(pio.getBody(),
							ResultObj.class);
					if (ro.getData() == null) {
						msg = handler_updateApk
								.obtainMessage(1);
						handler_updateApk.sendMessage(msg);
					} else {
						ProductVersionPojo updateDate = JsonUtils
								.getObjectFormJson(ro.getData(),
										ProductVersionPojo.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("version", updateDate);
						msg = handler_updateApk
								.obtainMessage(0);
						msg.setData(bundle);
						handler_updateApk.sendMessage(msg);
					}
				}
			}
		};
		runInBackground(thread_updateApk, this);
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog() {
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("下载中");
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		mProgressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		textViewProgress = (TextView) v.findViewById(R.id.textViewProgress);

		builder.setView(v);
		mDownloadDialog = builder.create();
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();
		// 下载文件
		downloadApk();
	}

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		// 启动新线程下载软件
		new DownloadApkThread().start();
	}

	/**
	 * 下载文件线程
	 */
	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			// When external storage is not mounted, nothing is downloaded and control goes
			// straight to the dialog dismissal at the end.
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					// The file always lands at download/zhuanqianbao.apk under external storage,
					// replacing any earlier download with that name.
					mSavePath = sdpath + "download";
					URL url = new URL(downurl);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();
					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						// mkdir creates only this last directory level and its result is not
						// checked.
						file.mkdir();
					}
					File apkFile = new File(mSavePath, "zhuanqianbao.apk");
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						// Progress is a percentage of the Content-Length, 0 when there is none. For
						// example, 512000 of 1024000 bytes gives 50. The field is written here and
						// read by mHandler on the main thread.
						int numread = is.read(buf);
						// read returns -1 at end of stream, so clamping at 0 keeps the running
						// count from shrinking on the final pass.
						count += Math.max(numread, 0);
						// 计算进度条位置
						progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// The last read still posts a DOWNLOAD update before DOWNLOAD_FINISH, so
						// the bar shows its final value before installApk runs.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// cancelUpdate为真时停止下载
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 取消下载对话框显示
			mDownloadDialog.dismiss();
		}
	}

	/**
	 * 将安装器的更新进度、完成状态、跳转新下载软件
	 * 
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 正在下载
			case DOWNLOAD:
				// 设置进度条位置
				mProgressBar.setProgress(progress);
				textViewProgress.setText(progress + "%");
				break;
			case DOWNLOAD_FINISH:
				// 安装文件
				installApk();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 下载完成，安装apk
	 */
	private void installApk() {
		// Rebuilds the same path DownloadApkThread wrote to.
		File apkFile = new File(mSavePath, "zhuanqianbao.apk");
		// A package that fails the check is deleted and never reaches the installer.
		if (!isSignedLikeThisApp(apkFile)) {
			apkFile.delete();
			Toast.makeText(this, "安装包校验失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file Uri with the package-archive MIME type asks the system to open its package
		// installer for the downloaded file.
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 校验安装包的包名与签名是否与当前应用一致
	 */
	private boolean isSignedLikeThisApp(File apkFile) {
		PackageManager pm = getPackageManager();
		// Returns null when the file cannot be parsed as a package, which the next check treats as
		// a failure.
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals requires the same number of signatures and each pair equal in order,
			// so one extra or differing certificate rejects the file.
			return Arrays.equals(installedInfo.signatures,
					archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Used only as a Runnable. It collects APK paths from all of external storage, clears the
	 * cache directory and cookies, deletes the collected files, and then posts to handler_delApk.
	 */
	Thread thread_delApk = new Thread() {
		public void run() {
			MoreActivity.this.findAllAPKFile(Environment
					.getExternalStorageDirectory());
			ActivityUtil.clearCacheFolder(MoreActivity.this.getCacheDir(),
					System.currentTimeMillis());
			MoreActivity.this.clearCookies(MoreActivity.this);

			// Results of delete are ignored, so files that cannot be removed are skipped without
			// notice.
			if (listApks != null && listApks.size() > 0) {
				for (int i = 0; i < listApks.size(); i++) {
					File apk = new File(listApks.get(i));
					apk.delete();
				}
			}
			Message message = handler_delApk
					.obtainMessage(0);
			handler_delApk.sendMessage(message);
			super.run();
		}
	};

	/**
	 * Created on the main thread with the activity, so dismissing the cleanup dialog and showing
	 * the toast happen on the UI thread.
	 */
	Handler handler_delApk = new Handler() {
		public void handleMessage(Message msg) {
			dialog_all.dismiss();
			Toast.makeText(MoreActivity.this, "清理完成！", Toast.LENGTH_SHORT)
					.show();
			super.handleMessage(msg);
		}
	};

	/***
	 * 查找所有的apk文件
	 * 
	 * @param file
	 */
	public void findAllAPKFile(File file) {
		// The match ignores case, so "Game.APK" is collected. Directories recurse into their
		// children, for example root/a.apk and root/sub/b.apk both end up in listApks.
		if (file.isFile()) {
			if (file.getName().toLowerCase().endsWith(".apk")) {
				String apk_path = file.getAbsolutePath();
				listApks.add(apk_path);
			}
		} else {
			// listFiles returns null for directories that cannot be read; those are skipped
			// instead of aborting the scan.
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				for (File child : files) {
					findAllAPKFile(child);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void clearCookies(Context context) {
		// createInstance must run before CookieSyncManager.getInstance, which throws
		// IllegalStateException if no instance exists yet.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
}
