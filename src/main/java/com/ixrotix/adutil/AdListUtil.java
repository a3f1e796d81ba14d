/*
 * Records a user's completed ad view with the server, enforces per-ad cooldowns, and shows a live
 * countdown until each ad can be opened again. send_seead_data checks the cooldown, the logged-in
 * user, the ad id and today's per-IP count, then posts the view on a worker thread. The worker
 * reports back to handler as message 0 to 3. On success it stores the view time and raises the IP
 * count in the "seead" preferences, and handler then calls updateButTxt. updateButTxt starts a
 * one-second timer whose ticks reach handler_but, which reads the stored time and updates a
 * TextView or Button.
 */
package com.ixrotix.adutil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.pojo.AdsPojo;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.pojo.UsersPojo;
import com.ixrotix.util.ActivityUtil;
import com.ixrotix.util.BaseUtil;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.Constants;
import com.ixrotix.util.IPAddressUtil;
import com.ixrotix.util.JsonUtils;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开口广告
 */
public class AdListUtil {
	private Button but;
	private Timer timer_but;
	private Activity activity;
	private TextView txt;
	private String adid;
	private int sec = 5;
	/**
	 * Replaced on each loadSound call; the previous pool is released first.
	 */
	private SoundPool sndPool;
	/**
	 * Stays 0 until the background load in loadSound returns an id, and handler plays a sound only
	 * when it is non-zero.
	 */
	private int sndsrcid = 0;
	/**
	 * Holds, per mapped ad id, the last view time as a string, plus per-day, per-IP view counters.
	 */
	private SharedPreferences sharedPreferences;
	
	/**
	 * A no-argument Handler binds to the looper of the constructing thread, so this object must be
	 * created on the UI thread for the toasts and view updates below.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 服务器返回结果为空
				Toast.makeText(activity, "服务器返回数据为空！", Toast.LENGTH_LONG).show();
				break;
				
			case 1:
				// success
				if(sndsrcid!=0){
					sndPool.play(sndsrcid,(float)1.0,(float)1.0,0,0,(float)1.0);
				}
				
				ResultObj ro_suc = (ResultObj) msg.getData().getSerializable("result");
				// Replaces the shared logged-in user with the user parsed from the result's data.
				AbstractActivity.loginUsers = JsonUtils.getObjectFormJson(ro_suc.getData()+"", UsersPojo.class);
				
				Toast.makeText(activity, ro_suc.getMsg(), Toast.LENGTH_LONG).show();
				
				// Passing (0, null) makes updateButTxt reuse adid and the stored activity. By now
				// the worker has already rewritten adid to its mapped key.
				updateButTxt(0,null);
				
				break;
				
			case 2:
				// fail
				ResultObj ro_fail = (ResultObj) msg.getData().getSerializable("result");
				
				Toast.makeText(activity, ro_fail.getMsg(), Toast.LENGTH_LONG).show();
				
				break;
				
			case 3:
				// 异常退出
				Toast.makeText(activity, "异常退出，请稍后重试！", Toast.LENGTH_LONG).show();
				// Closes the screen after any exception in the worker, including a failed network
				// call.
				activity.finish();
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 向服务器发送看广告的数据
	 * 
	 * @param id 广告id
	 */
	public void send_seead_data(String id,final Activity ac) {
		activity = ac;
		adid = id;
		// Must be assigned before is_send_data runs, because that method reads these preferences
		// without checking for null.
		sharedPreferences = ac.getSharedPreferences("seead", Context.MODE_PRIVATE);
		
		// Key is today's short date plus the public IP, so the counter starts over each day and
		// for each IP.
		String ipCountStr = sharedPreferences
				.getString(BaseUtil.toShortDate(new Date())
						+ Constants.publicIp, "");
		boolean isAccess = true;

		if (!is_send_data(ac, id)) {
			Toast.makeText(ac, "距离上次看广告间隔时间不足，无效点击！",
					Toast.LENGTH_LONG).show();
			return;
		}
		
		// 用户信息不存在
		if (AbstractActivity.loginUsers.getId() == null
				|| AbstractActivity.loginUsers.getId().trim().equals("")) {
			Toast.makeText(ac, "用户信息错误！请退出本软件重新进入！",
					Toast.LENGTH_LONG).show();
			return;
		}
		
		// 广告标示不存在
		if (adid == null || adid.trim().equals("")) {
			Toast.makeText(ac, "系统信息错误！请退出本软件重新进入！",
					Toast.LENGTH_LONG).show();
			return;
		}

		
		if (!ipCountStr.equals("")) {
			// Blocks only above 500, so a stored "500" still passes and "501" shows the exit
			// dialog.
			if (Integer.parseInt(ipCountStr) > 500) {
				isAccess = false;
			}
		}

		if (!isAccess) {// 对本IP封杀
			ActivityUtil.showBuilder_seead_exit_sys(ac);
			return;
		}

		Toast.makeText(activity, "广告关闭，金币增加中。。。", Toast.LENGTH_SHORT).show();
		// Started before the request so the sound can be ready when the success message arrives.
		loadSound();
		
		// The network call runs off the UI thread, and every outcome returns through handler as
		// what 0 (no result), 1 (success), 2 (server refusal) or 3 (exception).
		Thread thread = new Thread() {
			@Override
			public void run() {
				Message msg = null;
				try {
					AdsPojo ap = new AdsPojo();
					ap.setUsersId(AbstractActivity.loginUsers.getId());

					ap.setAdsId(adid);
					ap.setImel(AbstractActivity.getImei());
					ap.setMacAddress(new IPAddressUtil().getMacAddress(activity));

					ap.setIpAddress(Constants.publicIp);
					ap.setJwd(AbstractActivity.lat + "," + AbstractActivity.log);
					ap.setAddress(AbstractActivity.strAddr);
					ap.setSimCardFlag(new IPAddressUtil().getSimMsg(activity));
					
					// application信息
					ap.setAppid(Constants.appid_showing);
					ap.setAppsec(Constants.appsec_showing);
					
					// "10020" selects the server operation; the result's getResult() decides
					// success.
					ResultObj result = ConnectionServerMethod.sendData("10020", ap);
					Bundle bundle = new Bundle();
					bundle.putSerializable("result", result);
					if(result == null)
						msg = handler.obtainMessage(0);
					else if (result.getResult().equals("success")){	
						msg = handler.obtainMessage(1);
						msg.setData(bundle);	
						
						SharedPreferences.Editor editor = sharedPreferences.edit();
						
						// 将数据库id转换为 开口 id
						for(String key : Constants.pulbic_id_clck_ad_map.keySet()){
							if(adid.equals(String.valueOf(Constants.pulbic_id_clck_ad_map.get(key)))){
								adid = key;
							}
						}
						
						// 记录本次看广告的时间
						if(!sharedPreferences.getString(adid, "").trim().equals("")){
							editor.remove(adid);
						}
						editor.putString(adid,new BaseUtil().getStr(Calendar.getInstance()));
						
						// 当天本IP的次数加一
						String ipCountStr = sharedPreferences
								.getString(BaseUtil.toShortDate(new Date())
										+ Constants.publicIp, "");
						// Example: a stored "7" becomes 8; an empty value starts at 1.
						int ipCount = 1;
						if (ipCountStr.equals("")) {
							ipCount = 1;
						}else {
							ipCount = Integer.parseInt(ipCountStr) + 1;
						}
						editor.putString(BaseUtil.toShortDate(new Date())+ Constants.publicIp,ipCount+"");
						// commit writes synchronously, which is fine here because this runs on the
						// worker thread.
						editor.commit();
						
						ActivityUtil.save_share(activity);
					}else{				
						msg = handler.obtainMessage(2);
						msg.setData(bundle);	
					}
				} catch (Exception e) {
					msg = handler.obtainMessage(3);
					e.printStackTrace();
				}
				// Exactly one message is sent per run, since every branch and the catch assign
				// msg.
				handler.sendMessage(msg);
				super.run();
			}
		};
		// The anonymous Thread serves only as a Runnable here, so its run() executes on the new
		// wrapper thread.
		new Thread(thread).start();
	}
	
	/**
	 * 距离上次看该广告的间隔时间是否足够
	 */
	private boolean is_send_data(final Activity ac, String id) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		// 将数据库id转换为 开口 id
		for(String key : Constants.pulbic_id_clck_ad_map.keySet()){
			if(id.equals(String.valueOf(Constants.pulbic_id_clck_ad_map.get(key)))){
				id = key;
			}
		}
		
		String lastDateStr = sharedPreferences.getString(id,"").trim();
		if (lastDateStr.trim().equals("")) {// 第一次，可以点击
			return true;
		}
		Date lastDate = null;
		try {
			lastDate = new BaseUtil().toDate(lastDateStr);
		} catch (ParseException e1) {
			return false;
		}
		
		if (id != null && !id.trim().equals("")) {
			// The mapped key must be numeric for the switch below.
			int num = Integer.parseInt(id);
			
			int sec = new BaseUtil().getSeconds(lastDate,new Date());
			
			// For keys 6 through 25 the cooldown in minutes equals the key. Example: key 54 seen
			// 100 s ago gives 100 > 120, which is false; after 130 s it is true.
			switch (num) {
			// seead
			case 6:
				if (sec > (6 * 60))
					return true;
				break;
			case 8:
				if (sec > (8 * 60))
					return true;
				break;
			case 10:
				if (sec > (10 * 60))
					return true;
				break;
			case 12:
				if (sec > (12 * 60))
					return true;
				break;
			case 15:
				if (sec > (15 * 60))
					return true;
				break;
			case 17:
				if (sec > (17 * 60))
					return true;
				break;
			case 20:
				if (sec > (20 * 60))
					return true;
				break;
			case 22:
				if (sec > (22 * 60))
					return true;
				break;
			case 25:
				if (sec > (25 * 60))
					return true;
				break;

			case 52: // 广点通
				if(sec >(1*60))return true;
				break;
				
			// 百度广告
			case 53:
				if(sec >(1*60))return true;
				break;

			case 54:
				if(sec >(2*60))return true;
				break;
				
			case 55:
				if(sec >(2*60))return true;
				break;
				
			case 56:
				if(sec >(3*60))return true;
				break;
				
			case 57:
				if(sec >(3*60))return true;
				break;
				
			case 58: // 广点通
				if(sec >(4*60))return true;
				break;
				
			case 59: // 百度
				if(sec >(4*60))return true;
				break;
				
			case 60: // 百度
				if(sec >(5*60))return true;
				break;
				
			case 61: // 广点通
				if(sec >(5*60))return true;
				break;
				
			case 62: // 百度
				if(sec >(2*60))return true;
				break;
				
			case 63:
				if(sec >(8*60))return true;
				break;
				
			case 64: // 百度
				if(sec >(1*60))return true;
				break;
				
			default:
				break;
			}
		}

		return false;
	}
	
	/**
	 * @param activity_ad_id   广告位置
	 * @param activity_ac      广告节目
	 */
	public void updateButTxt(int activity_ad_id,Activity activity_ac){
		// A fresh Timer is needed on each call because click_is_pro cancels the previous one, and
		// a cancelled Timer cannot schedule again.
		timer_but = new Timer();
		if(activity_ad_id == 0 && activity_ac ==null){
			if(adid!=null){
				id = Integer.parseInt(adid);
			}
		}else{
			id = activity_ad_id;
			activity = activity_ac;
		}
		
		// 将数据库id转换为 开口 id
		for(String key : Constants.pulbic_id_clck_ad_map.keySet()){
			if(String.valueOf(id).equals(String.valueOf(Constants.pulbic_id_clck_ad_map.get(key)))){
				id = Integer.parseInt(key);
			}
		}
		
		// Text ids 6 to 25 bind txt and button ids 52 to 64 bind but. Both tot_time and ad_all_sec
		// are set to the cooldown in seconds, matching is_send_data.
		switch (id) {
		// SeeAD
		case 6:
			txt = (TextView) activity.findViewById(R.id.ad_txt_click_six);
			tot_time = 6*60  ;
			ad_all_sec = 6*60;
			// First tick fires immediately, then one every 1000 ms.
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
		case 8:
			txt = (TextView) activity.findViewById(R.id.ad_txt_click_eight);
			tot_time = 8*60  ;
			ad_all_sec = 8*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
		case 10:
			txt = (TextView) activity.findViewById(R.id.ad_txt_click_ten);
			tot_time = 10*60  ;
			ad_all_sec = 10*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
		case 12:
			txt = (TextView) activity
					.findViewById(R.id.ad_txt_click_twelve);
			tot_time = 12*60;
			ad_all_sec = 12*60;
			
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
		case 15:
			txt = (TextView) activity.findViewById(R.id.ad_txt_click_fifteen);
			tot_time = 15*60 ;
			ad_all_sec = 15*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
		case 17:
			txt = (TextView) activity
					.findViewById(R.id.ad_txt_click_seventeen);
			tot_time = 17*60  ;
			ad_all_sec = 17*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
		case 20:
			txt = (TextView) activity.findViewById(R.id.ad_txt_click_twenty);
			tot_time = 20*60  ;
			ad_all_sec = 20*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
		case 22:
			txt = (TextView) activity
					.findViewById(R.id.ad_txt_click_twenty_two);
			tot_time = 22*60  ;
			ad_all_sec = 22*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
		case 25:
			txt = (TextView) activity
					.findViewById(R.id.ad_txt_click_twentyfive);
			tot_time = 25*60  ;
			ad_all_sec = 25*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
			
		
		// 广点通广告
		case 52:
			but = (Button)activity.findViewById(R.id.but_gdt_banner_show_onead);
			tot_time = 1*60  ;
			ad_all_sec = 1*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
			
		case 58:
			but = (Button)activity.findViewById(R.id.but_gdt_plug_show_fourad);
			tot_time = 4*60  ;
			ad_all_sec = 4*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;	
			
		case 61:
			but = (Button)activity.findViewById(R.id.but_gdt_banner_show_fivead);
			tot_time = 5*60  ;
			ad_all_sec = 5*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
			
		// 百度广告
		case 53:
			but = (Button)activity.findViewById(R.id.but_baidu_plug_show_onead);
			tot_time = 1*60  ;
			ad_all_sec = 1*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
		case 54:
			but = (Button)activity.findViewById(R.id.but_baidu_plug_show_twoad_one);
			tot_time = 2*60  ;
			ad_all_sec = 2*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
			
		case 55:
			but = (Button)activity.findViewById(R.id.but_baidu_plug_show_twoad_two);
			tot_time = 2*60  ;
			ad_all_sec = 2*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
			
		case 56:
			but = (Button)activity.findViewById(R.id.but_baidu_plug_show_threead_one);
			tot_time = 3*60  ;
			ad_all_sec = 3*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;	
			
		case 57:
			but = (Button)activity.findViewById(R.id.but_baidu_plug_show_threead_two);
			tot_time = 3*60  ;
			ad_all_sec = 3*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;	
			
		case 59:
			but = (Button)activity.findViewById(R.id.but_baidu_plug_show_fourad);
			tot_time = 4*60  ;
			ad_all_sec = 4*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;	
			
		case 60:
			but = (Button)activity.findViewById(R.id.but_baidu_plug_show_fivead);
			tot_time = 5*60  ;
			ad_all_sec = 5*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
			
			
		case 62:
			but = (Button)activity.findViewById(R.id.but_baidu_plug_show_twotwoad_one);
			tot_time = 2*60  ;
			ad_all_sec = 2*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
			
		case 64:
			but = (Button)activity.findViewById(R.id.but_baidu_plug_show_oneonead);
			tot_time = 1*60  ;
			ad_all_sec = 1*60;
			timer_but.schedule(task_but, 0, 1000); // 开启计时器
			break;
			
		// Unknown ids leave the timer unscheduled, so nothing on screen changes.
		default:
			break;
		}
	}
	
	/**
	 * Mapped key of the ad being counted down; handler_but and the click methods branch on it.
	 */
	int id = 0;
	/**
	 * Seconds shown in the countdown.
	 */
	private int tot_time = 60;
	/**
	 * Full cooldown length in seconds for the current ad.
	 */
	private int ad_all_sec = 60;
	/**
	 * Runs on the Timer's thread and only posts a message, so every view update happens on
	 * handler_but's thread.
	 */
	private TimerTask task_but = new TimerTask() {
		@Override
		public void run() {
			Message msg = handler_but.obtainMessage(0);
			handler_but.sendMessage(msg);
		}
	};

	private Handler handler_but = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A closed screen ends its countdown.
				if(activity.isFinishing()){
					timer_but.cancel();
					break;
				}
				// Lazily opened when updateButTxt was called directly, without a prior
				// send_seead_data.
				if(sharedPreferences==null){
					sharedPreferences = activity.getSharedPreferences("seead", Context.MODE_PRIVATE);
				}
				SharedPreferences.Editor editor = sharedPreferences.edit();
				
				String lastDateStr = sharedPreferences.getString(String.valueOf(id),"").trim();
				Date lastDate;
				try {
					// 无点击时间，可以点击
					if(lastDateStr.equals("")){
						click_is_pro();
						break;
					}
					lastDate = new BaseUtil().toDate(lastDateStr);
				} catch (Exception e) {
					// 时间解析失败，可以点击
					click_is_pro();
					break;
				}
				if(lastDate == null){
					// 时间解析失败，可以点击
					click_is_pro();
					break;
				}
				
				// Example: ad_all_sec 300 and last view 120 s ago gives sec_time 120, taking the
				// last branch and showing 180.
				int sec_time = new BaseUtil().getSeconds(lastDate,new Date());
				if(sec_time>ad_all_sec){
					click_is_pro();
				}else if(sec_time<0){
					// 时间不可能为负数，无法用错误ID直进入
					click_is_pro();
				}else if(sec_time==0){
					tot_time -- ;
					click_no_pro(tot_time);
				}else{
					// When sec_time equals ad_all_sec this shows 0; the next tick unlocks.
					tot_time = ad_all_sec - sec_time;
					click_no_pro(tot_time);
				}
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		}		
	};
	/**
	 * Text ids keep the timer running after unlocking, until the screen closes. Button ids cancel
	 * it.
	 */
	private void click_is_pro(){
		if(id == 6 || id == 8 || id == 10 || id==12 || id==15 || id==17 
				|| id==20 || id==22 || id==25){
			if( txt != null){
				txt.setText("↑↑可以点击↑↑");
			}else{
				txt.setText("文本 txt 为空。。。。。");
			}
		}else{
			but.setText("可以点击！");
			but.setClickable(true);
			but.setTextColor(Color.parseColor("#008000"));
			timer_but.cancel();
		}
	}
	
	/**
	 * Shows s seconds remaining. Text ids only change their text, while button ids also become
	 * unclickable and grey. The timer keeps running.
	 */
	private void click_no_pro(int s){
		if(id == 6 || id == 8 || id == 10 || id==12 || id==15 || id==17 
			|| id==20 || id==22 || id==25){
			if( txt != null){
				txt.setText("↑↑距离下次看广告还有" +s+ "秒↑↑");
			}else{
				txt.setText("文本 txt 为空。。。。。");
			}
		}else{
			but.setText("距离下次看广告还有" +s+ "秒");
			but.setClickable(false);
			but.setTextColor(Color.GRAY);
		}
	}
	
	/**
	 * 初始化声音池
	 */
	private void loadSound() {
		// 先回收以前的音频流
		if (sndPool != null) {
			// Frees the earlier pool's resources before creating a new one on repeated sends.
			sndPool.release();
		}
		// One simultaneous stream on the system audio channel.
		sndPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
		new Thread(){
			@Override
			public void run() {
				try {
					// Loading an asset file descriptor is done on its own thread; sndsrcid is
					// assigned only when load returns.
					sndsrcid = sndPool.load(activity.getAssets().openFd("sound/diaoluo_xiao.mp3"), 1);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
}
