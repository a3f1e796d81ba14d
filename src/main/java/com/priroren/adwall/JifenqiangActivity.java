/*
 * Shows a reward list under a blue header and turns taps into launching apps, reporting download
 * state or offering rewards. onCreate records the shorter screen side as screenWidth, sets
 * DownloadConfig.listType, creates the item lists and builds the views. It then asks WallManager
 * to run a LoadCallback and to schedule a RefreshRunnable, whose future onDestroy cancels.
 * handleRewardClick matches a RewardItem against the download records by adId, then launches the
 * installed app, reports the download state or opens a RewardDialog; handleTaskClick does the same
 * for AppItem tasks and can start RewardLoadThread. launchInstalledApp resolves a package's
 * launcher activity and starts it along with LaunchTrackThread.
 */
package com.priroren.adwall;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class JifenqiangActivity extends Activity {

	/**
	 * Class-wide copies of the last task tapped in handleTaskClick, separate from
	 * ApplistActivity's fields of the same names.
	 */
	static String selectedAppId;
	static String selectedAdId;
	static String selectedIconUrl;
	static String selectedTitle;
	static String selectedUrl;

	/**
	 * Starts hidden while loadingBar shows; see buildRewardList.
	 */
	ListView rewardList;
	private LinearLayout headerLayout;
	private LinearLayout headerRow;
	LinearLayout contentLayout;
	ProgressBar loadingBar;

	/**
	 * RewardItem objects. rewardIcons holds the Drawable for the same position, and
	 * handleRewardClick reads both lists with one index, so the two must stay aligned.
	 */
	List rewardItems = null;
	List rewardIcons = null;
	/**
	 * AppItem objects read by handleTaskClick.
	 */
	List taskItems = null;
	List completedItems = null;

	private ImageView backButton = null;
	private TextView titleView = null;
	private ImageView logoView = null;

	RewardAdapter rewardAdapter = null;
	/**
	 * Handle of the periodic refresh, kept so onDestroy can cancel it.
	 */
	private ScheduledFuture refreshTask = null;

	/**
	 * Shorter display side after onCreate; it is 0 until then, and buildLayout sizes the header
	 * from it.
	 */
	int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Display density; while it is 0 before onCreate, every density-scaled padding comes out as 0
	 * px.
	 */
	double density = 0;
	String listType = "5";

	String downloadDir = "/sdcard/adarrivedownload/";
	String imageDir = "/sdcard/adarrivedownload/image/";

	final Handler uiHandler = new JifenqiangHandler(this);

	/**
	 * Loaded through BitmapLoader when the activity object is constructed.
	 */
	final BitmapDrawable bannerOne = BitmapLoader
			.load("/com/priroren/adwall/bb1.png");
	final BitmapDrawable bannerTwo = BitmapLoader
			.load("/com/priroren/adwall/bb2.png");
	/**
	 * One shared placeholder: loadRemoteDrawable returns this same instance for every empty URL or
	 * failed download.
	 */
	final BitmapDrawable defaultIcon = new BitmapDrawable(createRoundedBitmap(
			100, 100, 9));
	/**
	 * Decoded from a classpath resource at construction.
	 */
	Drawable downIcon = new BitmapDrawable(getClass()
			.getResourceAsStream("/com/priroren/adwall/down.png"));

	private final ViewGroup.LayoutParams wrapParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	/**
	 * Returns a new width × height ARGB_8888 bitmap with a transparent background and a rounded
	 * rectangle of the given corner radius, filled with opaque 0xFF02AEFF.
	 * createRoundedBitmap(100, 100, 9) gives a 100 px square with 9 px corners, the placeholder
	 * used by both activities.
	 */
	static Bitmap createRoundedBitmap(int width, int height, int radius) {
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		int startColor = 0xFE5F03;
		int endColor = 0xFCDF77;
		new LinearGradient(0.0F, 0.0F, width, height,
				startColor, endColor, Shader.TileMode.MIRROR);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, width, height);
		RectF rectF = new RectF(rect);
		float roundPx = radius;

		paint.setAntiAlias(true);
		// Clears every pixel to fully transparent, so the corners outside the rounded shape stay
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF02AEFF);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return bitmap;
	}

	/**
	 * Builds the header row and then, through buildRewardList, the list and progress bar below it,
	 * all inside headerLayout, which becomes the content view. screenWidth and density must
	 * already be set: with screenWidth 720 the arrow is 80 × 65 px, the logo 72 × 60 px and the
	 * title text 42 px.
	 */
	final void buildLayout() {
		headerLayout = new LinearLayout(this);
		headerLayout.setMinimumHeight(30);
		headerLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout.setBackgroundColor(0xFF606366);

		backButton = new ImageView(this);
		titleView = new TextView(this);

		backButton.setImageDrawable(BitmapLoader
				.load("/com/priroren/adwall/arrow.png"));
		backButton.setBackgroundColor(0xFF02AEFF);
		backButton.setOnClickListener(new BackClickListener(this));
		titleView.setText("免费获取奖励");
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 17);

		logoView = new ImageView(this);
		logoView.setImageDrawable(BitmapLoader
				.load("/com/priroren/adwall/logo.png"));
		logoView.setBackgroundColor(0xFFFFFF);
		headerRow = new LinearLayout(this);
		headerRow.setMinimumHeight(25);
		headerRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		headerRow.setOrientation(LinearLayout.HORIZONTAL);
		// At density 3.0 each side of the row gets 30 px.
		headerRow.setPadding((int) (density * 10), (int) (density * 10),
				(int) (density * 10), (int) (density * 10));
		headerRow.setBackgroundColor(0xFF02AEFF);

		headerRow.addView(backButton, new LinearLayout.LayoutParams(
				screenWidth / 9, screenWidth / 11));
		// Weight 1 lets the title fill the width left by the fixed-size arrow and logo.
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
		titleView.setPadding((int) (15 * density), 0, 0, 0);
		headerRow.addView(titleView, titleParams);
		headerRow.addView(logoView, new LinearLayout.LayoutParams(
				(int) ((screenWidth / 12) * 1.2), screenWidth / 12));
		new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				screenWidth / 8);
		headerLayout.addView(headerRow);

		buildRewardList();
		setContentView(headerLayout);
	}

	/**
	 * Blocks on a network read, so it belongs on a worker thread. A null or empty src and any
	 * IOException give defaultIcon; data that does not decode gives whatever
	 * Drawable.createFromStream returns, which can be null.
	 */
	public Drawable loadRemoteDrawable(String src) {
		Drawable drawable = null;

		if ((src == null) || (src.equals(""))) {
			drawable = this.defaultIcon;
		} else {
			try {
				URL url = new URL(src);
				InputStream iconStream = url.openStream();
				drawable = Drawable.createFromStream(iconStream,
						"image.png");
				iconStream.close();
			} catch (IOException e) {
				drawable = this.defaultIcon;
			}
		}

		return drawable;
	}

	/**
	 * Appends to headerLayout, so it runs only after buildLayout has created that layout and added
	 * the header row; the list lands above the progress bar in the vertical layout.
	 */
	public void buildRewardList() {
		rewardAdapter = new RewardAdapter(this);
		rewardList = new ListView(this);
		rewardList.setAdapter(this.rewardAdapter);
		rewardList.setOnItemClickListener(new RewardItemClickListener(this));
		rewardList.setBackgroundColor(0xFFDDDDDD);
		rewardList.setDivider(new LineDivider(0));
		rewardList.setDividerHeight(1);
		// Weight 2 lets the list take the spare height in the vertical layout.
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0F);
		headerLayout.addView(rewardList, listParams);
		// The list starts GONE while the progress bar added next is visible.
		rewardList.setVisibility(View.GONE);
		loadingBar = new ProgressBar(this);
		headerLayout.addView(loadingBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Returns at once on an empty list; otherwise position must be valid for both rewardItems and
	 * rewardIcons, or get throws. All fields are read up front and passed on to the dialog or the
	 * launcher.
	 */
	void handleRewardClick(int position) {
		if (rewardItems.isEmpty())
			return;

		String adId = ((RewardItem) rewardItems.get(position)).getAdId();
		String iconUrl = ((RewardItem) rewardItems.get(position)).getIconUrl();
		String title = ((RewardItem) rewardItems.get(position)).getTitle();
		String downloadUrl = ((RewardItem) rewardItems.get(position))
				.getDownloadUrl();
		String summary = ((RewardItem) rewardItems.get(position)).getSummary();
		((RewardItem) rewardItems.get(position)).getDescription();
		((RewardItem) rewardItems.get(position)).getSize();
		((RewardItem) rewardItems.get(position)).getEventName();
		float rewardAmount = ((RewardItem) rewardItems.get(position))
				.getRewardAmount();
		String rewardUnit = ((RewardItem) rewardItems.get(position))
				.getRewardUnit();
		String ratio = ((RewardItem) rewardItems.get(position)).getRatio();
		String appUrl = ((RewardItem) rewardItems.get(position)).getAppUrl();
		String adDesc = ((RewardItem) rewardItems.get(position)).getAdDesc();
		String url = ((RewardItem) rewardItems.get(position)).getUrl();
		String taskUrl = ((RewardItem) rewardItems.get(position)).getTaskUrl();
		int eventReward = ((RewardItem) rewardItems.get(position))
				.getEventReward();

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Records match on adId alone here, unlike handleTaskClick, which also compares appId;
			// the first matching record decides, and the method returns.
			Iterator iterator = WallManager.getInstance()
					.getDownloadRecords().iterator();
			// 已经安装或下载中。
			while (iterator.hasNext()) {
				DownloadRecord record = (DownloadRecord) iterator.next();
				if (record.adId.equals(adId)) {
					// Progress of 99 or more counts as finished.
					if (record.progress >= 99) {
						if (record.installed) {
							Toast.makeText(this, "已安装", 1000).show();
							// An installed app is launched directly, and the method returns before
							// the TipDialog.
							launchInstalledApp(((RewardItem) rewardItems
									.get(position)).getPackageName(), adId,
									iconUrl, url, eventReward, this);
							return;
						}
						Toast.makeText(this, "已完成下载", 1000).show();
					} else {
						Toast.makeText(this, "正在下载，请稍等", 1000).show();
					}

					// A finished but uninstalled download, or one still running, shows this
					// dialog.
					TipDialog tipDialog = new TipDialog(this);
					tipDialog.setCanceledOnTouchOutside(true);
					tipDialog.show();
					return;
				}
			}

			// Only an item with no download record reaches the RewardDialog. The reward text
			// truncates the amount toward zero, so 12.8 with unit "pts" becomes "12pts".
			RewardDialog rewardDialog = new RewardDialog(this, "web", title,
					appUrl, ratio, adDesc, adId, iconUrl, url, downloadUrl,
					summary, new StringBuilder().append((int) rewardAmount)
							.append(rewardUnit).toString(), taskUrl,
					eventReward, (Drawable) rewardIcons.get(position));
			// An outside touch does not close it, unlike the TipDialog.
			rewardDialog.setCanceledOnTouchOutside(false);
			rewardDialog.show();
		} else {
			Toast.makeText(this, "SD卡未找到，无法下载", 1000).show();
		}
	}

	/**
	 * Starts the launcher activity of packageName and then a LaunchTrackThread, which gets this
	 * activity rather than context, along with the ad data. A null or dot-less name such as
	 * "example" is refused with a toast; "com.example.app" goes on to the package query.
	 */
	public void launchInstalledApp(String packageName, String adId,
			String iconUrl, String url, int eventReward,
			Context context) {
		if ((packageName == null) || !packageName.contains(".")) {
			Toast.makeText(this, "启动失败", 1000).show();
		} else {
			PackageManager packageManager = context.getPackageManager();
			Intent mainIntent = new Intent("android.intent.action.MAIN", null);
			mainIntent.addCategory("android.intent.category.LAUNCHER");
			// Limits the query to launcher activities of this one package.
			mainIntent.setPackage(packageName);
			List resolveInfos = packageManager.queryIntentActivities(
					mainIntent, 0);
			if ((resolveInfos != null) && (!resolveInfos.isEmpty())) {
				// When a package has several launcher activities, the first one returned is used.
				ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.iterator()
						.next();

				if (resolveInfo != null) {
					String className = resolveInfo.activityInfo.name;
					Intent openIntent = new Intent("android.intent.action.MAIN");
					openIntent.addCategory("android.intent.category.LAUNCHER");
					// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity.
					openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					openIntent.setComponent(new ComponentName(packageName,
							className));
					context.startActivity(openIntent);
					// The tracking thread starts only after startActivity returned without
					// throwing.
					new LaunchTrackThread(this, packageName, adId, iconUrl,
							url, eventReward).start();
				}
			} else {
				Toast.makeText(this, "未找到此应用，启动失败", 1000).show();
			}
		}
	}

	/**
	 * Same lookup as ApplistActivity.handleItemClick, by adId and appId over WallManager's
	 * records, but an installed app is also launched, with eventReward fixed at 1. A null
	 * taskItems does nothing, and click types other than "2" only update the selected* statics.
	 */
	public void handleTaskClick(int i) {
		if (taskItems != null) {
			String clickType = ((AppItem) taskItems.get(i)).getClickType();
			selectedAppId = ((AppItem) taskItems.get(i)).getAppId();
			selectedAdId = ((AppItem) taskItems.get(i)).getAdId();
			selectedIconUrl = ((AppItem) taskItems.get(i)).getIconUrl();
			selectedTitle = ((AppItem) taskItems.get(i)).getTitle();
			selectedUrl = ((AppItem) taskItems.get(i)).getUrl();
			if (clickType.equals("2")) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					boolean itemDownloaded = false;
					for (int j = 0; j < WallManager.getInstance()
							.getDownloadRecords().size(); j++) {
						DownloadRecord record = (DownloadRecord) WallManager
								.getInstance().getDownloadRecords().get(j);
						if (record.adId.equals(selectedAdId)
								&& record.appId
										.equals(((AppItem) taskItems.get(i))
												.getAppId())) {
							itemDownloaded = true;
							if (record.progress >= 99) {
								if (record.installed) {
									Toast.makeText(this, "已安装", 1000).show();
									// Launches the app and still falls through to the TipDialog
									// below.
									launchInstalledApp(
											((AppItem) taskItems.get(i)).getPackageName(),
											((AppItem) taskItems.get(i)).getAdId(),
											((AppItem) taskItems.get(i)).getIconUrl(),
											((AppItem) taskItems.get(i)).getUrl(),
											1, this);
								} else {
									Toast.makeText(this, "已完成下载", 1000).show();
								}
							} else {
								Toast.makeText(this, "正在下载，请稍等", 1000).show();
							}
							TipDialog tipDialog = new TipDialog(this);
							tipDialog.setCanceledOnTouchOutside(true);
							tipDialog.show();
							break;
						}
					}
					if (!itemDownloaded) {
						// 不在下载记录中
						if (((AppItem) taskItems.get(i)).getInstallState().equals("1")) {
							Toast.makeText(this, "已安装", 1000).show();
							launchInstalledApp(
									((AppItem) taskItems.get(i)).getPackageName(),
									((AppItem) taskItems.get(i)).getAdId(),
									((AppItem) taskItems.get(i)).getIconUrl(),
									((AppItem) taskItems.get(i)).getUrl(), 1, this);
						} else {
							Toast.makeText(this, "开始下载，请稍后", 1000).show();
							new RewardLoadThread(this).start();
							DownloadConfig.setActive(false);
						}
					}
				} else {
					Toast.makeText(this, "SD卡未找到，无法下载", 1000).show();
				}
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics metrics = new DisplayMetrics();
		// Reads metrics from the window's default display, then keeps the shorter side as
		// screenWidth, so 1080 × 1920 and 1920 × 1080 both give 1080.
		getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		density = metrics.density;
		if (metrics.widthPixels < metrics.heightPixels) {
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
		} else {
			screenWidth = metrics.heightPixels;
			screenHeight = metrics.widthPixels;
		}

		// Class-wide setting, written on every create.
		DownloadConfig.listType = "5";

		// The lists exist before buildLayout creates the adapter and before the load task is
		// submitted.
		rewardIcons = new ArrayList();
		rewardItems = new ArrayList();
		completedItems = new ArrayList();
		taskItems = new ArrayList();

		buildLayout();
		WallManager.getInstance().runTask(new LoadCallback(this));
		// Runs RefreshRunnable repeatedly through WallManager, with 10 and 10 seconds as the
		// timing arguments; the returned future is the only handle for stopping it.
		refreshTask = WallManager.getInstance().scheduleTask(
				new RefreshRunnable(this), 10, 10, TimeUnit.SECONDS);
	}

	protected void onDestroy() {
		super.onDestroy();
		// cancel(false) stops further runs without interrupting one already in progress.
		if (refreshTask != null)
			refreshTask.cancel(false);
	}

	protected void onStart() {
		super.onStart();

	}

	protected void onStop() {
		super.onStop();
	}
}
