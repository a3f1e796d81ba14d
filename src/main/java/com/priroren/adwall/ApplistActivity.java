/*
 * Shows a scrollable list of apps under a blue header with a back arrow, a title and a logo, and
 * starts or reports downloads when an item is tapped. onCreate records the shorter screen side as
 * screenWidth, creates the item lists and builds the views; onStart then starts LoadAppsThread
 * while appItems is empty. A tap is checked for external storage and handed to ItemClickThread
 * with its position. handleItemClick copies the item's fields into the class-wide selected*
 * statics, then either reports an existing download record or starts DownloadThread. loadAppIcon
 * returns an icon from the SD-card cache; failing that it downloads and caches one, and failing
 * that it returns a rounded placeholder.
 */
package com.priroren.adwall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表界面
 */
public class ApplistActivity extends Activity implements
		android.widget.AbsListView.OnScrollListener,
		android.widget.AdapterView.OnItemClickListener {

	// 选中的应用数据
	static String selectedAppId = null;
	static String selectedAdId = null;
	static String selectedIconUrl = null;
	static String selectedTitle = null;
	static String selectedUrl = null;

	private ListView appList;
	/**
	 * Holds AppItem objects indexed by list position; handleItemClick casts each element it reads
	 * to AppItem.
	 */
	List appItems = null;
	/**
	 * Replaced by a new empty list on every onStart.
	 */
	List downloadedItems = null;
	ImageView backButton = null;
	TextView titleView = null;
	ImageView logoView = null;
	/**
	 * Decoded from a classpath resource when the activity object is constructed, before onCreate
	 * runs.
	 */
	Drawable defaultIcon = new BitmapDrawable(getClass()
			.getResourceAsStream("/com/priroren/adwall/appdownload.png"));
	ApplistAdapter listAdapter = null;
	private LinearLayout rootLayout;
	private LinearLayout headerLayout;
	private LinearLayout footerView;
	private LinearLayout emptyLayout;

	/**
	 * The progress bar and the empty-list text share this one instance.
	 */
	private final ViewGroup.LayoutParams wrapParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	/**
	 * Last visibleItemCount reported by onScroll.
	 */
	int visibleCount;
	/**
	 * Last state reported by onScrollStateChanged.
	 */
	int scrollState;

	String adId = null;
	private int footerThreshold = 0;
	/**
	 * Set in onCreate to the shorter display side, so header sizes stay the same in either
	 * orientation; it is still 0 before onCreate, which is why buildLayout must run after it.
	 */
	public int screenWidth = 0;
	public int screenHeight = 0;
	public float density = 1;

	/**
	 * imageDir lies inside downloadDir, so loadAppIcon creates downloadDir before imageDir.
	 */
	String downloadDir = "/sdcard/adarrivedownload/";
	String imageDir = "/sdcard/adarrivedownload/image/";
	Handler uiHandler = new ApplistHandler(this);

	/**
	 * Builds the whole view tree in code and installs it as the content view; it reads screenWidth
	 * and density, so onCreate sets those first. With screenWidth 720 the title text is 720/17 =
	 * 42 px, the back arrow 80 × 65 px and the logo 72 × 60 px, all by integer division.
	 */
	public void buildLayout() {
		listAdapter = new ApplistAdapter(this);

		footerView = new LinearLayout(this);
		footerView.setMinimumHeight(30);
		footerView.setGravity(Gravity.CENTER);
		footerView.setOrientation(LinearLayout.VERTICAL);
		footerView.setBackgroundColor(0xFF606366);

		rootLayout = new LinearLayout(this);
		rootLayout.setMinimumHeight(30);
		rootLayout.setGravity(Gravity.TOP);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(0xFF606366);

		backButton = new ImageView(this);
		titleView = new TextView(this);
		backButton.setImageDrawable(new BitmapDrawable(
				getClass()
						.getResourceAsStream("/com/priroren/adwall/arrow.png")));
		backButton.setBackgroundColor(0xFF02AEFF);
		backButton.setOnClickListener(new ArrowClickListener(this));
		titleView.setText("精品推荐");
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 17);
		titleView.setGravity(Gravity.CENTER);
		logoView = new ImageView(this);
		logoView.setImageDrawable(new BitmapDrawable(
				getClass()
						.getResourceAsStream("/com/priroren/adwall/logo.png")));
		logoView.setBackgroundColor(0xFFFFFF);
		headerLayout = new LinearLayout(this);
		headerLayout.setMinimumHeight(25);
		headerLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Padding scales with density: at density 2.0 each side gets 20 px.
		headerLayout.setPadding((int) (density * 10), (int) (density * 10),
				(int) (density * 10), (int) (density * 10));
		headerLayout.setBackgroundColor(0xFF02AEFF);

		headerLayout.addView(backButton, new LinearLayout.LayoutParams(
				screenWidth / 9, screenWidth / 11));
		// Weight 1 gives the title all the width left over by the fixed-size arrow and logo.
		LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		// Left padding of 15 × density px keeps the text off the arrow.
		titleView.setPadding((int) (15 * density), 0, 0, 0);
		headerLayout.addView(titleView, titleViewParams);
		headerLayout.addView(logoView, new LinearLayout.LayoutParams(
				(int) ((screenWidth / 12) * 1.2), screenWidth / 12));
		new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				screenWidth / 8);
		rootLayout.addView(headerLayout);

		// 底部提示：进度条和“暂无应用”文字，列表为空时显示，有应用后随底部视图移除
		emptyLayout = new LinearLayout(this);
		emptyLayout.setMinimumHeight(30);
		emptyLayout.setGravity(Gravity.CENTER);
		emptyLayout.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar progBar = new ProgressBar(this);
		progBar.setPadding(0, 0, 15, 0);
		emptyLayout.addView(progBar, wrapParams);
		TextView empTextView = new TextView(this);
		empTextView.setText("暂时未有符合要求的精品应用...");
		emptyLayout.addView(empTextView, wrapParams);
		emptyLayout.setVisibility(LinearLayout.VISIBLE);
		footerView.addView(emptyLayout);

		// 设置列表
		appList = new ListView(this);
		// Not selectable, so a tap on the footer is no item click.
		appList.addFooterView(footerView, null, false);
		// setAdapter comes after addFooterView, an order older platform versions require for
		// footers.
		appList.setAdapter(listAdapter);
		appList.setOnScrollListener(this);
		appList.setOnItemClickListener(this);
		appList.setBackgroundColor(0xFFDDDDDD);
		appList.setDivider(new SpaceDivider(0));
		appList.setDividerHeight(1);
		// The list takes all the space left below the header.
		rootLayout.addView(appList, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		setContentView(rootLayout);
	}

	/**
	 * 处理列表项：已在下载记录中则提示状态，否则开始下载
	 */
	public void handleItemClick(int position) {
		// Does nothing while appItems is null, and a position outside appItems throws. Only click
		// type "2" goes on to the download checks; a null click type throws at the equals call.
		if (appItems != null) {
			String clickType = ((AppItem) appItems.get(position)).getClickType();
			// The selected* statics are overwritten before any check, so they hold the last tapped
			// item even when no download starts.
			selectedAppId = ((AppItem) appItems.get(position)).getAppId();
			selectedAdId = ((AppItem) appItems.get(position)).getAdId();
			selectedIconUrl = ((AppItem) appItems.get(position)).getIconUrl();
			selectedTitle = ((AppItem) appItems.get(position)).getTitle();
			selectedUrl = ((AppItem) appItems.get(position)).getUrl();
			if (clickType.equals("2")) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 判断是否下载或安装的应用
					boolean itemDownloaded = false;
					// Scans WallManager's download records. A record matches only if both its adId
					// and its appId equal the tapped item's, and the break stops at the first
					// match.
					for (int i = 0; i < WallManager.getInstance()
							.getDownloadRecords().size(); i++) {
						DownloadRecord record = (DownloadRecord) WallManager
								.getInstance().getDownloadRecords().get(i);
						if (record.adId.equals(selectedAdId)
								&& record.appId.equals(((AppItem) appItems
										.get(position)).getAppId())) {
							itemDownloaded = true;
							// Progress of 99 or more counts as finished: 99 reports installed or
							// downloaded, while 98 reports still downloading.
							if (record.progress >= 99) {
								if (record.installed) {
									Toast.makeText(this, "已安装", 1000).show();
								} else {
									Toast.makeText(this, "已完成下载", 1000).show();
								}
							} else {
								Toast.makeText(this, "正在下载，请稍等", 1000).show();
							}
							// Every matched record, whatever its state, also gets a TipDialog that
							// closes on an outside touch.
							TipDialog tipDialog = new TipDialog(this);
							tipDialog.setCanceledOnTouchOutside(true);
							tipDialog.show();
							break;
						}
					}
					if (!itemDownloaded) {
						Toast.makeText(this, "开始下载，请稍后", 1000).show();
						// Started only when no record matched; DownloadConfig.setActive(false)
						// follows the thread start.
						new DownloadThread(this).start();
						DownloadConfig.setActive(false);
					}
				} else {
					Toast.makeText(this, "SD卡未找到，无法下载", 1000).show();
				}
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Null when the starting intent carries no "adid" extra.
		adId = getIntent().getStringExtra("adid");

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Orientation-independent sizing: a 1920 × 1080 landscape screen gives screenWidth 1080
		// and screenHeight 1920, the same as in portrait.
		if (dm.widthPixels < dm.heightPixels) {
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		} else {
			screenWidth = dm.heightPixels;
			screenHeight = dm.widthPixels;
		}
		density = dm.density;

		downloadedItems = new ArrayList();
		// Both lists exist before onStart, so its isEmpty check starts the first load.
		appItems = new ArrayList();
		buildLayout();
	}

	/**
	 * 点击列表，开始下载应用
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Storage is checked here, before the worker thread is started, so no thread starts
		// without a mounted card.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "未检测到sd卡，无法存储", 1000).show();
		} else {
			new ItemClickThread(this, position).start();
		}
	}

	/**
	 * 列表拉动状态改变
	 * 
	 * 记录可见位置，列表数量超过阈值时移除底部视图
	 */
	public void onScroll(AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		visibleCount = visibleItemCount;
		// Index of the last visible row: firstVisibleItem 3 with 5 visible rows gives 7.
		lastVisibleIndex = firstVisibleItem + visibleCount - 1;
		// footerThreshold stays 0, so the footer is removed as soon as the adapter reports any
		// item. This check repeats on every scroll callback. The list calls this from its layout,
		// which would drop the new layout a removal asks for, so the removal is posted.
		if (listAdapter.itemCount > footerThreshold) {
			appList.post(new Runnable() {
				public void run() {
					appList.removeFooterView(footerView);
				}
			});
		}
	}

	private int lastVisibleIndex = 0;

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	protected void onStart() {
		super.onStart();

		// A fresh empty list on each start. appItems is kept, so a restart after a successful load
		// does not reload.
		downloadedItems = new ArrayList();
		if (appItems == null || appItems.isEmpty()) {
			new LoadAppsThread(this).start();
		}
	}

	/**
	 * Opens a network stream, so it must run off the main thread. The file extension is the text
	 * after the last dot of iconUrl, and it names the cache file.
	 */
	public Drawable loadAppIcon(String iconUrl, String adid, String appid) {
		Drawable drawable = null;
		if (iconUrl != null && !iconUrl.equals("")) {
			// 优先使用SD卡上已缓存的图标
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				int index = iconUrl.split("\\.").length;
				if (index > 0) {
					File checkFile = iconCacheFile(adid, appid,
							iconUrl.split("\\.")[(index - 1)]);
					// A cached copy is decoded straight from disk and the network is not used.
					if (checkFile != null && checkFile.exists())
						return Drawable.createFromPath(checkFile.getPath());
				}
			}
			try {
				InputStream iconStream = new URL(iconUrl).openStream();
				drawable = Drawable.createFromStream(iconStream, "image.png");
				iconStream.close();
				if (drawable != null) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					if (bitmap != null) {
						int index = iconUrl.split("\\.").length;
						File image = index > 0 ? iconCacheFile(adid, appid,
								iconUrl.split("\\.")[(index - 1)]) : null;
						if (image != null) {
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								// mkdir makes only one level, so the parent directory is created
								// before the image directory.
								File downFile = new File(downloadDir);
								File imageFile = new File(imageDir);
								if (downFile != null && !downFile.exists()) {
									downFile.mkdir();
								}
								if (imageFile != null
										&& !imageFile.exists()) {
									imageFile.mkdir();
								}
								if (image != null && !image.exists()) {
									image.createNewFile();
								}
							}
							// This runs whether or not storage is mounted; an IOException from it
							// reaches the catch, which keeps the downloaded drawable.
							BufferedOutputStream stream = new BufferedOutputStream(
									new FileOutputStream(image));
							// Only an exact "png" or "PNG" extension is written as PNG; "Png",
							// "jpg" or anything else is written as JPEG, both at quality 100.
							if (iconUrl.split("\\.")[(index - 1)]
									.equals("png")
									|| iconUrl.split("\\.")[(index - 1)]
											.equals("PNG")) {
								bitmap.compress(Bitmap.CompressFormat.PNG,
										100, stream);
							} else
								bitmap.compress(Bitmap.CompressFormat.JPEG,
										100, stream);
							stream.flush();
							stream.close();
						}
					} else
						drawable = new BitmapDrawable(
								JifenqiangActivity.createRoundedBitmap(100,
										100, 9));
				} else
					drawable = new BitmapDrawable(
							JifenqiangActivity
									.createRoundedBitmap(100, 100, 9));
			} catch (IOException e) {
				if (drawable == null)
					drawable = new BitmapDrawable(
							JifenqiangActivity.createRoundedBitmap(100, 100, 9));
			}
		} else
			drawable = new BitmapDrawable(
					JifenqiangActivity.createRoundedBitmap(100, 100, 9));
		// On IOException a failed download gives the placeholder; if only the cache write failed,
		// the downloaded icon is kept.
		return drawable;
	}

	/**
	 * Builds imageDir/adid_appid.ext, so adid "12", appid "7" and ext "png" give 12_7.png. Returns
	 * null on an IOException or when the canonical path leaves imageDir, as for adid "../a". The
	 * appended separator keeps a sibling such as image2/ from passing the prefix test.
	 */
	private File iconCacheFile(String adid, String appid, String ext) {
		try {
			File base = new File(imageDir);
			File file = new File(base, adid + "_" + appid + "." + ext);
			String basePath = base.getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(basePath)) {
				return null;
			}
			return file;
		} catch (IOException e) {
			return null;
		}
	}

}
