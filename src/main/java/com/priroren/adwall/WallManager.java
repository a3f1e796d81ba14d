/*
 * Holds the ad wall's process-wide state: the application context, pay listeners, installed
 * non-system package names, jifen packages, download records and ad items. init must run first,
 * because the points methods pass the stored context to PointsService. Those methods call
 * PointsService on the caller's thread, post a success or failure notifier for each listener on
 * the main looper, and return the points or 0. Background work goes through one TaskScheduler, and
 * the poll task is scheduled at most once until destory.
 */
package com.priroren.adwall;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WallManager {
	private static WallManager instance = null;
	private Context context;
	private List payListeners = null;
	private List installedPackages = null;
	private List jifenPackages = null;
	private List downloadRecords = null;
	private Vector adItems = null; 
	private double value = 0.0;
	/**
	 * taskScheduler and pollTask are declared further down with null initializers. All field
	 * initializers run before this constructor body, so these assignments are not overwritten.
	 */
	private WallManager (){
		installedPackages = new ArrayList(1);
		payListeners = new CopyOnWriteArrayList();
		jifenPackages = new ArrayList(1);
		downloadRecords = new ArrayList(1);
		adItems = new Vector(1);
		taskScheduler = new TaskScheduler();
		pollTask = new PollTask();
	}
	private static synchronized void createInstance(){
		if (instance == null){
			instance = new WallManager();
		}
	}
	/**
	 * The unsynchronized check skips locking once the instance exists; createInstance checks again
	 * under the class lock, so only one instance is ever built.
	 */
	public static WallManager getInstance(){
		if (instance == null){
			createInstance();
		}
		return instance;
	}
	/*
	 加载已经安装的非系统应用包名
	 */
	private void loadInstalledPackages(){
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		installedPackages.clear();
		for(PackageInfo packageInfo : packageInfos){
			if ((packageInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM) == 0
		    		&& (packageInfo.applicationInfo.flags&ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0){
		    	if (installedPackages == null){
		    		installedPackages = new ArrayList(1);
		    	}
		    	installedPackages.add(packageInfo.applicationInfo.packageName);
		    }
		}
	}

	List getJifenPackages(){
		return jifenPackages;
	}
	
	public List getInstalledPackages(){
		return installedPackages;
	}
	private TaskScheduler taskScheduler = null;
	private PollTask pollTask = null;
	private ScheduledFuture pollFuture = null; 
	ScheduledFuture scheduleTask(Runnable task, long initialDelay, long period, TimeUnit unit){
		return taskScheduler.schedule(task, initialDelay, period, unit);
	}
	/**
	 * Schedules the poll only while pollFuture is null; later calls do nothing until destory
	 * resets it.
	 */
	void startPolling(long initialDelay, long period, TimeUnit unit){
		if (pollFuture == null){
			pollFuture = taskScheduler.schedule(pollTask, initialDelay, period, unit);
		}
	}
	void addJifenPackage(JifenPackage pack){
		jifenPackages.add(pack);
	}
	void runTask(Runnable task){
		taskScheduler.execute(task);
	}
	/**
	 * Passes "0000" to PointsService. A null result notifies every listener of failure and returns
	 * 0, so a return of 0 can mean either failure or a zero balance. Listeners live in a
	 * CopyOnWriteArrayList, so registering or removing one during this loop doesn't disturb it.
	 */
	public int addPoints(int score){
		PointResult pointResult = PointsService.getInstance().addPoints(context, score, "0000");
		if (pointResult == null){
			for (PayListener listener : (List<PayListener>)getInstance().getPayListeners()) {
				try {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new AddPointsFailNotifier(this, listener));
				}
				catch (Exception exception) {
				}
			}
			
			return 0;
		}
		else {
			for (PayListener listener : (List<PayListener>)getInstance().getPayListeners()) {
				try {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new AddPointsSuccessNotifier(this, pointResult, listener));
				}
				catch (Exception exception) {
				}
			}
			
			return pointResult.getPoints();
		}
	}
	public Vector getAdItems() {
		return adItems;
	}
	List getDownloadRecords() {
		return downloadRecords;
	}
	/**
	 * Same notify-and-return pattern as addPoints, but a query does not change the balance.
	 */
	public int checkPoints(){
		PointResult pointResult = PointsService.getInstance().checkPoints(context, "0000");
		if (pointResult == null){
			for (PayListener listener : (List<PayListener>)getInstance().getPayListeners()) {
				try {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new CheckPointsFailNotifier(this, listener));
				}
				catch (Exception exception) {
				}
			}
			return 0;
		}
		else {
			for (PayListener listener : (List<PayListener>)getInstance().getPayListeners()) {
				try {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new CheckPointsSuccessNotifier(this, pointResult, listener));
				}
				catch (Exception exception) {
				}
			}
			return pointResult.getPoints();
		}
	}

	/**
	 * Resetting AdConfig.initialized makes the next init run InitTask again. cancel(false) lets a
	 * poll already running finish. installedPackages and adItems are left as they are.
	 */
	public void destory(){
		AdConfig.initialized = false;
		if (null != pollFuture) {
			pollFuture.cancel(false);
			pollFuture = null;
		}
		jifenPackages.clear();
		downloadRecords.clear();
		payListeners.clear();
	}
	List getPayListeners(){
		return payListeners;
	}
	Context getContext(){
		return context;
	}
	private String program = "";
	public String getProgram() {
		return program;
	}
	/**
	 * Keeps the application context rather than the caller's, so an Activity passed in is not
	 * retained. The same id becomes both appId and channel, and installed packages are reloaded on
	 * every call.
	 */
	public void init(Context context, String programId){
		this.context = context.getApplicationContext();
		AdUtils.appId = programId;
		AdUtils.channel = programId;
		AdUtils.appContext = this.context;
		if(!AdConfig.initialized){
			runTask(new InitTask());
		}
		loadInstalledPackages();
	}
	
	/**
	 * 注册积分监听
	 * @param listener
	 */
	public void registerPayListener(PayListener listener){
		// The contains check stops duplicates, so each listener is notified once per event.
		if (!payListeners.contains(listener)){
			payListeners.add(listener);
		}
	}
	public void setProgram(String program) {
		this.program = program;
	}
	/**
	 * A null result means the spend failed: listeners get a failure notice and 0 is returned.
	 */
	public int spendPoints(int score){
		PointResult pointResult = PointsService.getInstance().spendPoints(context, score, "0000");
		if (pointResult == null){//花费积分
			for (PayListener listener : (List<PayListener>)getInstance().getPayListeners()) {
				try {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new SpendPointsFailNotifier(this, listener));
				}
				catch (Exception exception) {
				}
			}
			return 0;
		}
		else {
			for (PayListener listener : (List<PayListener>)getInstance().getPayListeners()) {
				try {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new SpendPointsSuccessNotifier(this, pointResult, listener));
				}
				catch (Exception exception) {
				}
			}
			return pointResult.getPoints();
		}
	}
	public void unRegisterPayListener(PayListener listener){
		payListeners.remove(listener);
	}
}
