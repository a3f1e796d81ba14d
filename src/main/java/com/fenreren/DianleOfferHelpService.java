/*
 * Runs the offer-wall tasks in the background. At creation it registers receivers for package
 * changes, package-prefixed internal actions and screen-on. It also restores the saved open-app
 * and downloaded-app lists, starts a one-second poll timer and a two-thread download executor, and
 * deletes leftover download files. An offer moves through startDownload (queued download, or
 * straight to installApk if the APK is already complete), then openApp to launch it and show a
 * tip, then rewardPoints or onAppOpened to verify it. The static installedApps and pendingApps
 * lists are shared with the repeating timer tasks that startOpenAppTimer and startDownedAppTimer
 * create. StepTrace advances once per stage: onCreate, then onStart, then the first rewardPoints
 * or onAppOpened.
 */
package com.fenreren;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DianleOfferHelpService extends Service
{
    
    /**
     * These filters are static and are rebuilt on every registerReceivers call, but each service
     * instance registers its own receiver objects with them.
     */
    private static IntentFilter appFilter = null;
    private static IntentFilter screenFilter = null;
    private static IntentFilter downloadFilter = null;
    private static ExecutorService executor = null;
    private Timer pollTimer = null;
    /**
     * Being static, these lists are shared by every instance in the process and keep their
     * contents across service restarts.
     */
    static LinkedList downloadingApps = new LinkedList();
    public static LinkedList installedApps = new LinkedList();
    public static LinkedList pendingApps = new LinkedList();
    public static OfferInfo currentApp = null;
    /**
     * downedApps and openAppTasks are persisted by saveAppLists and replaced wholesale by
     * loadAppLists. downloadQueue lives only in memory, so startDownload's duplicate check sees
     * only offers queued since this instance started.
     */
    LinkedList downedApps = new LinkedList();
    LinkedList downloadQueue = new LinkedList();
    LinkedList openAppTasks = new LinkedList();
    /**
     * Holds the last intent passed to onStart; onDestroy passes it to startService if it is set.
     */
    Intent intent;
    /**
     * showToast posts to this handler, which is created on the thread that constructs the service,
     * so toasts requested from timer or executor threads are shown on that thread.
     */
    private Handler toastHandler = new ToastHandler(this);

    private BroadcastReceiver screenReceiver = new ScreenReceiver(this);
    static boolean running = false;
    private BroadcastReceiver actionReceiver = new ActionReceiver(this);

    private BroadcastReceiver packageReceiver = new PackageReceiver(this);

    /**
     * Does nothing unless a storage path exists. Types 0, 1 and 2 are confirmed through the
     * offer's check URL and, if confirmed, get state 1 and join pendingApps. Any other type is
     * checked with isValidOffer; on success it sends "<package>.action.add_score.success" with
     * number, name and app_name, joins installedApps with state 1, and saves the just-added flag.
     * A failed check increments retryCount, and state becomes 3 from the second failure:
     * retryCount 0→1 keeps the state, 1→2 sets 3.
     */
    void rewardPoints(OfferInfo offerInfo, Context context)
    {
        // Moves StepTrace from 2 to 3 only once, on whichever of this method or onAppOpened runs
        // first after onStart.
        if (StepTrace.step == 2) {
            StepTrace.trace += "ap";
            StepTrace.step += 1;
        }
        if (StorageUtil.getStoragePath() != null) {
            if ((offerInfo.getType() == 1) || (offerInfo.getType() == 2) || (offerInfo.getType() == 0)) {
                boolean confirmed = AdChecker.checkUrl(this, offerInfo.getCheckUrl(), offerInfo.getAdId());
                if (confirmed) {
                    offerInfo.state = 1;
                    pendingApps.add(offerInfo);
                }
            }
            else {
                if (AdChecker.isValidOffer(this, offerInfo)) {
                    Intent scoreIntent = new Intent();
                    scoreIntent.setAction(String.valueOf(context.getPackageName()) + "." + "action.add_score.success");
                    scoreIntent.putExtra("number", offerInfo.getNumber());
                    scoreIntent.putExtra("name", offerInfo.getName());
                    scoreIntent.putExtra("app_name", offerInfo.getAppName());
                    sendBroadcast(scoreIntent);
                    installedApps.add(offerInfo);
                    offerInfo.state = 1;
                    AdDbHelper.saveSetting(context, "is_add_point_just_now", "true");
                }
                else {
                    int numberOfTry = offerInfo.retryCount + 1;
                    offerInfo.retryCount = numberOfTry;
                    if (numberOfTry > 1)
                        offerInfo.state = 3;
                }
            }
        }
    }

    /**
     * The file must be recorded as fully downloaded; otherwise only an error toast is shown and no
     * installer is started.
     */
    final void installApk(File file, OfferInfo offerInfo) {
        if (!AdDbHelper.isDownloadComplete(this, file.getPath()))
        {
            showToast(offerInfo.getAppName() + "下载出现错误");
            return;
        }
        offerInfo.getMessage();
        if (!offerInfo.getVerifyStatus().equals("1"))
            showToast( offerInfo.getAppName() + "已下载成功，" + "官方已验证，请放心安装试用" );
        // If the secure setting install_non_market_apps is 0, or is absent and so defaults to 0, a
        // DeleteApkTask is scheduled 3.5 s later; the installer is still launched below.
        if (Settings.Secure.getInt(getContentResolver(), "install_non_market_apps", 0) == 0)
            new Timer().schedule(new DeleteApkTask(this), 3500L);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // NEW_TASK is required because startActivity is called from a Service context rather than
        // an Activity.
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * The text travels under the bundle key "toast"; a delay of 0 queues it at once.
     */
    private void showToast(String message)
    {
        Bundle data = new Bundle();
        data.putString("toast", message);
        Message msg = new Message();
        msg.setData(data);
        toastHandler.sendMessageDelayed(msg, 0L);
    }

    /**
     * Takes the label, icon resource id and class of the first launcher activity whose package
     * equals packageName, and returns false if there is none. Otherwise it broadcasts the
     * launcher's INSTALL_SHORTCUT with duplicate=false and a MAIN intent aimed at that component.
     * True means the broadcast was sent, not that a shortcut appeared.
     */
    static final boolean createShortcut(Context context, String packageName)
    {
        String appLabel = "unknown";
        Integer appIcon = Integer.valueOf(0);
        String className = null;
        PackageManager pManager = context.getPackageManager();
        Intent resolveIntent = new Intent("android.intent.action.MAIN", null);
        resolveIntent.addCategory("android.intent.category.LAUNCHER");
        List infos = pManager.queryIntentActivities(resolveIntent, PackageManager.GET_ACTIVITIES);
        for (int i = 0; i < infos.size(); i++)
        {
            ResolveInfo resolveinfo = (ResolveInfo)infos.get(i);
            if (!resolveinfo.activityInfo.packageName.equals(packageName))
                continue;
            appLabel = resolveinfo.loadLabel(pManager).toString();
            appIcon = Integer.valueOf(resolveinfo.activityInfo.applicationInfo.icon);
            className = resolveinfo.activityInfo.name;

            break;
        }
        if (className == null) {
            return false;
        }
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        intent.putExtra("android.intent.extra.shortcut.NAME", appLabel);
        intent.putExtra("duplicate", false);
        ComponentName comp = new ComponentName(packageName, className);
        intent.putExtra("android.intent.extra.shortcut.INTENT", new Intent("android.intent.action.MAIN").setComponent(comp));
        Context sourceContext = null;
        // The icon id belongs to the target package, so it must be resolved in that package's
        // context; if that context can't be created, the shortcut is sent with no icon.
        if (context.getPackageName().equals(packageName)) {
            sourceContext = context;
        } else {
            try {
                sourceContext = context.createPackageContext(packageName,
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                sourceContext = null;
            }
        }
        if (sourceContext != null) {
            intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(sourceContext, appIcon.intValue()));
        }
        context.sendBroadcast(intent);
        return true;
    }

    /**
     * Returns false when the package has no launch intent, for example when it is not installed or
     * has no launcher activity.
     */
    private boolean launchApp(String packageName)
    {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null)
            return false;
        startActivity(intent);
        return true;
    }

    /**
     * Needs the static executor created in onCreate; at most two downloads run at once and the
     * rest wait in the pool queue.
     */
    private void submitDownload(OfferInfo offerInfo) {
        executor.execute(new SubmitDownloadTask(this, offerInfo));
    }

    /**
     * Starts the package's launch intent if it has one. Without one, the offer still counts when
     * the package appears among installed applications (compared case-insensitively): nothing is
     * launched, but the tip and the delayed task still run. Returns false only when the package is
     * not installed at all.
     */
    final boolean openApp(OfferInfo offerInfo)
    {
        PackageManager manager = getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(offerInfo.getPackageName());
        if (intent == null)
        {
            boolean exists = false;
            Iterator it = manager.getInstalledApplications(PackageManager.GET_META_DATA).iterator();
            while (it.hasNext())
            {
                if (!((ApplicationInfo)it.next()).packageName.equalsIgnoreCase(offerInfo.getPackageName()))
                    continue;
                exists = true;
                break;
            }
            if (!exists) {
                return false;
            }
        }
        else {
            startActivity(intent);
        }
        String message = offerInfo.getMessage();
        // A null or blank server message falls back to a local tip: tipType "注册" asks the user to
        // register, any other value asks for 30 seconds of use.
        if ((message == null) || (message.trim().equals("")))
        {
            String tipType = offerInfo.getTipType();
            if ((tipType != null) && (tipType.equals("注册")))
                message = "温馨提示：请试用" + offerInfo.getAppName() + "，然后注册以获得积分 ！";
            else {
                message = "温馨提示：请试用" + offerInfo.getAppName() + "，然后体验30秒以获得积分！ ";
            }
        }

        showToast(message);
        // OpenAppDelayTask runs once, 400 ms later, on a Timer thread of its own.
        new Timer().schedule(new OpenAppDelayTask(this, offerInfo), 400L);
        return true;
    }

    /**
     * Registers three receivers; onDestroy must unregister each one. The internal actions are
     * prefixed with this app's package name, and the action receiver only accepts broadcasts from
     * senders holding "<package>.permission.DIANLE_ACTION".
     */
    private void registerReceivers()
    {
        //应用安装、卸载、替换
        downloadFilter = new IntentFilter("com.downapp_receive");
        // Adding the "package" scheme means this filter only matches intents that carry a package:
        // URI, which is the form of the system's PACKAGE_ADDED, PACKAGE_REMOVED and
        // PACKAGE_REPLACED broadcasts.
        downloadFilter.addDataScheme("package");
        downloadFilter.addAction("android.intent.action.PACKAGE_ADDED");
        downloadFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        downloadFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        registerReceiver(packageReceiver, downloadFilter);
        //本应用内部动作
        appFilter = new IntentFilter();
        appFilter.addAction(new StringBuilder(String.valueOf(getPackageName())).append(".").append("android.intent.action.add_downloading_app").toString());
        appFilter.addAction(new StringBuilder(String.valueOf(getPackageName())).append(".").append("android.intent.action.stop_downloading_app").toString());
        appFilter.addAction(new StringBuilder(String.valueOf(getPackageName())).append(".").append("android.intent.action.add_open_app").toString());
        appFilter.addAction(new StringBuilder(String.valueOf(getPackageName())).append(".").append("android.intent.action.downedapp.tip").toString());
        appFilter.addAction(new StringBuilder(String.valueOf(getPackageName())).append(".").append("android.intent.action.downedapp.circletimer").toString());
        appFilter.addAction(new StringBuilder(String.valueOf(getPackageName())).append(".").append("android.intent.action.downedapp.tasktip").toString());
        appFilter.addAction(new StringBuilder(String.valueOf(getPackageName())).append(".").append("android.intent.action.downedapp.abroadoffer").toString());
        appFilter.addAction(new StringBuilder(String.valueOf(getPackageName())).append(".").append("android.intent.action.add_abroad_points").toString());
        registerReceiver(actionReceiver, appFilter, getPackageName() + ".permission.DIANLE_ACTION", null);
        //屏幕点亮
        screenFilter = new IntentFilter();
        screenFilter.addAction("android.intent.action.SCREEN_ON");
        registerReceiver(screenReceiver, screenFilter);
    }

    /**
     * Runs DownloadCheckTask at once and then every second on a new Timer. This method keeps no
     * reference to the timer, so only the task itself can stop the repetition.
     */
    final void scheduleDownloadCheck(OfferInfo offerInfo)
    {
        new Timer().schedule(new DownloadCheckTask(this, offerInfo), 0L, 1000L);
    }
    //启动的时候先清除以前的下载文件
    final synchronized void clearDownloadFiles()
    {
        // Deletes every file recorded under "threadDownSize" from <storage>/download, then empties
        // that setting. Because each pass removes index i and then steps i back, index 0 is always
        // the one processed: with three records, i goes 0→-1→0 three times until the list is
        // empty.
        LinkedList list = AdDbHelper.loadDownloadRecords(this, "threadDownSize");
        DownloadRecord record = null;
        if (list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++){
                record = (DownloadRecord)list.get(i);
                String fileName = record.getFileName();
                String filePath = StorageUtil.getStoragePath() + "/download";
                File file = new File(filePath, fileName);
                if (file.exists())
                    file.delete();
                list.remove(i);
                i--;//删除后下标回退，避免跳过下一条记录
            }

            AdDbHelper.saveSetting(this, "threadDownSize", "");
        }
    }

    /**
     * Reports an open only when storage is available and the offer passes isValidOffer; otherwise
     * only StepTrace may change.
     */
    final void onAppOpened(OfferInfo offerInfo)
    {
        if (StepTrace.step == 2) {
            StepTrace.trace += "ap";
            StepTrace.step += 1;
        }
        if ((StorageUtil.getStoragePath() != null) && (AdChecker.isValidOffer(this, offerInfo))){
            StatHelper.reportOpen(offerInfo.getPackageName());
        }
    }

    /**
     * pollTimer is kept so that onDestroy can cancel it.
     */
    private void startPollingTask() {
        pollTimer = new Timer();
        pollTimer.schedule(new PollTask(this), 0L, 1000L);
    }

    /**
     * Creates no timer when installedApps is empty. The task is given its own Timer so it can
     * cancel it; the repeat interval is 3.5 s.
     */
    final void startOpenAppTimer()
    {
        if (installedApps.size() == 0)
            return;
        Timer timer = new Timer();
        timer.schedule(new OpenAppTimerTask(this, timer), 0L, 3500L);
    }

    /**
     * Same pattern as startOpenAppTimer, but driven by pendingApps.
     */
    final void startDownedAppTimer() {
        if (pendingApps.size() == 0)
            return;
        Timer timer = new Timer();
        timer.schedule(new DownedAppTimerTask(this, timer), 0L, 3500L);
    }

    /**
     * Serializes both persisted lists into settings; synchronized with startDownload so a save
     * never overlaps a queue change made there.
     */
    synchronized void saveAppLists()
    {
        AdDbHelper.saveSetting(this, "openAppTaskList", AdDbHelper.serializeOffers(openAppTasks));
        AdDbHelper.saveSetting(this, "downedAppList", AdDbHelper.serializeOffers(downedApps));
    }

    /**
     * First removes at most one existing entry with the same package, then re-adds the offer. Type
     * 1 is always re-added. Otherwise it is re-added, and its start reported, only when the delay
     * is ≤ 0 or the type is neither 0 nor 2. For example, type 0 with delay 5 is removed and not
     * added back.
     */
    void addOpenApp(OfferInfo offerInfo)
    {
        for (int i = 0; i < openAppTasks.size(); i++)
        {
            if (!((OfferInfo)openAppTasks.get(i)).getPackageName().equals(offerInfo.getPackageName())) continue;
            openAppTasks.remove(i);
            break;
        }
        if (offerInfo.getType() == 1) {
            openAppTasks.add(offerInfo);
            saveAppLists();
        }
        else if ((offerInfo.getDelay() <= 0) || ((offerInfo.getType() != 0) && (offerInfo.getType() != 2))){
            openAppTasks.add(offerInfo);
            saveAppLists();
            StatHelper.reportStart(offerInfo.getPackageName());
        }
    }

    /**
     * An entry matches only when both package name and type are equal, so the same package under a
     * different type is not found.
     */
    boolean containsApp(LinkedList list, OfferInfo offerInfo) {
        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            if ((!((OfferInfo)list.get(i)).getPackageName().equals(offerInfo.getPackageName())) || (((OfferInfo)list.get(i)).getType() != offerInfo.getType()))
                continue;
            found = true;
            break;
        }
        return found;
    }

    /**
     * Replaces the in-memory lists outright, so onCreate runs it before anything can add entries.
     */
    void loadAppLists()
    {
        openAppTasks = AdDbHelper.loadOfferList(this, "openAppTaskList");
        downedApps = AdDbHelper.loadOfferList(this, "downedAppList");
    }
    
    /**
     * Does nothing if <storage>/download neither exists nor can be created. A complete APK that is
     * already present goes straight to installApk and is marked ad_opentime "1", either on its
     * existing downedApps entry or by adding this offer. Anything else is queued once.
     */
    synchronized void startDownload(OfferInfo offerInfo)
    { 
    	String dir = StorageUtil.getStoragePath();
    	File downloadDir = new File(dir + "/download");
    	if (downloadDir.exists() || downloadDir.mkdirs())
    	{ 
			final File file = new File(dir + "/download", offerInfo.getPackageName() + ".apk");
			//已下载
			if ((file.exists()) && (AdDbHelper.isDownloadComplete(this, file.getPath()))){
				installApk(file, offerInfo);
				boolean found = false;
				for (int i = 0; i < downedApps.size(); i++) {
					if (!offerInfo.getPackageName().equals(((OfferInfo)downedApps.get(i)).getPackageName()))
						continue;
					((OfferInfo)downedApps.get(i)).setValue("ad_opentime", "1");
					found = true;
					break;
			 	}
				if (!found) {
					offerInfo.setValue("ad_opentime", "1");
					downedApps.add(offerInfo);
				}

				saveAppLists();
				return;
		 	}

            try
            {
              //已在下载队列中
                if (containsApp(downloadQueue, offerInfo)){
                	Toast.makeText(this, offerInfo.getAppName() + " 已加入下载任务中或已下载完成！", 3000).show();
                }else { //加入下载队列
                	Toast.makeText(this, offerInfo.getAppName() + "已加入下载队列...请稍候...", 3000).show();
                	StatHelper.reportStart(offerInfo.getPackageName());
                	offerInfo.downloadTask = new DownloadTask(this, offerInfo.getDownloadUrl(), offerInfo.getAppName());
                	offerInfo.downloadTask.setListener(offerInfo.getDownloadListener());
                	downloadQueue.add(offerInfo);
                	saveAppLists();
                	submitDownload(offerInfo);
                }
            }catch (Exception e){
                downloadQueue.remove(offerInfo);
                showToast(offerInfo.getAppName() + "下载出现错误");
            }
		}
    }
    /**
     * Binding is not supported; the service only works through startService.
     */
    public final IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Order matters: the executor must exist before any startDownload reaches submitDownload, and
     * saved lists are loaded before the poll task starts reading state.
     */
    public final void onCreate()
    {
        super.onCreate();
        if (StepTrace.step == 0) {
            StepTrace.trace += "onCreate";
            StepTrace.step += 1;
        }
        registerReceivers();
        loadAppLists();
        executor = Executors.newFixedThreadPool(2);
        startPollingTask();
        clearDownloadFiles();
    }

    /**
     * shutdown lets downloads already running finish but accepts no new ones. If onStart has
     * received an intent, the service is started again with it.
     */
    public final void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(actionReceiver);
        unregisterReceiver(packageReceiver);
        unregisterReceiver(screenReceiver);
        pollTimer.cancel();
        executor.shutdown();
        if (intent != null)
            startService(intent);
    }

    /**
     * StepTrace moves from 1 to 2 only after onCreate has moved it from 0 to 1.
     */
    public final void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        if (StepTrace.step == 1) {
            StepTrace.trace += "onStart";
            StepTrace.step += 1;
        }
        this.intent = intent;
    }
}
