/*
 * Shows a Baidu and a GDT interstitial behind buttons that flags in Constants switch on, surrounds
 * them with Baidu banners, and reports a view only when the ad stays open through a countdown
 * ("60" for Baidu, "61" for GDT). A tap shows the ad, gives that network a new Timer, sets
 * run_flag and resets sec, timer_isstop and timer_success_flag, and then calls timer_five_sec.
 * timer_five_sec schedules a task that sends toasts through handler_five_sec. When the ad closes,
 * its listener reads timer_success_flag and either reports once through AdListUtil or stops the
 * count. Each close also reloads the ad so the button works again.
 */
package com.ixrotix.activity.ad;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.qq.e.ads.InterstitialAd;
import com.qq.e.ads.InterstitialAdListener;
import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.adutil.AdListUtil;
import com.ixrotix.util.ActivityUtil;
import com.ixrotix.util.Constants;

import java.util.Timer;
import java.util.TimerTask;

public class FiveAdActivity extends AbstractActivity implements View.OnClickListener {

	/**
	 * Show buttons for the two interstitials. Each one is hidden in initView when its Constants
	 * flag is off, and in that case it never gets a click listener.
	 */
	private Button but_gdt_banner_show_fivead;
	private Button but_baidu_plug_show_fivead;
	private Button but_back;

	/**
	 * The GDT interstitial, built only by loadAd_gdt_plug. It stays null when
	 * display_five_gdt_banner_flag is off, and the click handler treats null as still loading.
	 */
	private InterstitialAd iad;

	/**
	 * The Baidu interstitial, built by loadAd_baidu_plug. Null here means the same as for iad.
	 */
	private com.baidu.mobads.InterstitialAd interAd;

	/**
	 * Countdown state shared by the click handler, the Timer thread and the close callbacks. sec
	 * is the next number to show and runs 5 down to 0, then -1. timer_success_flag marks a
	 * finished count. run_flag picks the timer: 1 for GDT, 2 for Baidu, 0 before any tap.
	 * timer_isstop turns the task into a no-op after an early close.
	 */
	private int sec = 5;
	private boolean timer_success_flag = false;
	private int run_flag = 0;
	private boolean timer_isstop = false;

	/**
	 * One Timer per network. A cancelled java.util.Timer cannot schedule again, so the click
	 * handler builds a fresh one for each showing.
	 */
	private Timer timer_gdt;
	private Timer timer_baidu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws. Keep-screen-on
		// stops the display from sleeping during the countdown.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.fivead);
		/** 设置自己的appid权限验证*sid */  
		AdView.setAppSid(FiveAdActivity.this, Constants.public_banner_baidu_id);
		/** 设置自己的发布密钥*sec */  
		AdView.setAppSec(FiveAdActivity.this,Constants.public_banner_baidu_sec);
		
		// The Baidu app id and secret are set above, before any Baidu ad is built, and the same
		// pair is copied into the Constants fields appid_showing and appsec_showing.
		Constants.appid_showing=Constants.public_banner_baidu_id;
		Constants.appsec_showing= Constants.public_banner_baidu_sec;
		// Stores this instance in the shared Constants.ad_acticitys map under the key "fivead".
		Constants.ad_acticitys.put("fivead", this);
		// initView runs before the loaders, so the buttons are wired or hidden and the empty-page
		// toast can appear even when both flags are off.
		initView();
		//百度插屏
		if (Constants.display_five_baidu_plug_flag) {
			loadAd_baidu_plug();
		}
		
		//广点通插屏广告
		if (Constants.display_five_gdt_banner_flag) {
			loadAd_gdt_plug();
		}
		initBottomAd();
	}

	
	private void initView() {

		but_gdt_banner_show_fivead = (Button) findViewById(R.id.but_gdt_banner_show_fivead);
		but_baidu_plug_show_fivead=(Button)findViewById(R.id.but_baidu_plug_show_fivead);
		but_back = (Button) findViewById(R.id.but_back);
		but_back.setOnClickListener(this);
		
		if(Constants.display_five_baidu_plug_flag){
			but_baidu_plug_show_fivead.setOnClickListener(this);
			AdListUtil adlistutil = new AdListUtil();
			// 60 matches the code that onAdDismissed reports for the Baidu ad, and 61 below
			// matches the GDT report in onBack.
			adlistutil.updateButTxt(60, FiveAdActivity.this);
		}else{
			but_baidu_plug_show_fivead.setVisibility(View.GONE);
		}
		
		if (Constants.display_five_gdt_banner_flag) {
			but_gdt_banner_show_fivead.setOnClickListener(this);
			AdListUtil adlistutil = new AdListUtil();
			adlistutil.updateButTxt(61, FiveAdActivity.this);
		} else {
			but_gdt_banner_show_fivead.setVisibility(View.GONE);
		}
		
		// With both flags off, only the back button is visible, so the toast explains there is
		// nothing to tap.
		if(!Constants.display_five_baidu_plug_flag&&!Constants.display_five_gdt_banner_flag){
			Toast.makeText(FiveAdActivity.this, "抱歉！暂无可点击的广告！",
					Toast.LENGTH_LONG).show();
		}

	}
	
	@Override
	public void onClick(View v) {
		// Each show path falls back to the same loading toast when the ad object is null or, for
		// Baidu only, not ready. No countdown starts then, so no report can follow that tap.
		switch (v.getId()) {
		case R.id.but_back:
			finish();
			break;
		case R.id.but_baidu_plug_show_fivead:
			if (interAd != null) {
				if (interAd.isAdReady()) {
					interAd.showAd(FiveAdActivity.this);
					// Ends a countdown left running for a GDT ad that did not show.
					if (timer_gdt != null) {
						timer_gdt.cancel();
					}
					timer_baidu = new Timer();
					// run_flag tells the shared countdown task which timer to cancel (1 GDT, 2
					// Baidu). Resetting sec, timer_isstop and timer_success_flag restarts the count
					// from 5.
					run_flag = 2;
					sec=5;
					timer_isstop=false;
					timer_success_flag=false;
					timer_five_sec();
				} else {
					Toast.makeText(
							FiveAdActivity.this,
							"正在加载中，请稍后！如果长时间无广告，可以退出重新进入本页面~！",
							Toast.LENGTH_LONG).show();
				}
				
			} else {
				Toast.makeText(FiveAdActivity.this,
						"正在加载中，请稍后！如果长时间无广告，可以退出重新进入本页面~！",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.but_gdt_banner_show_fivead:
			// The GDT ad is shown whenever an instance exists, with no readiness check, unlike the
			// Baidu path; show does nothing until an ad is loaded, so a countdown started by an
			// earlier tap may still be running and is cancelled.
			if (iad != null) {
				iad.show();
				if (timer_gdt != null) {
					timer_gdt.cancel();
				}
				timer_gdt = new Timer();
				run_flag = 1;
				sec=5;
				timer_isstop=false;
				timer_success_flag=false;
				timer_five_sec();
			} else {
				Toast.makeText(FiveAdActivity.this,
						"正在加载中，请稍后！如果长时间无广告，可以退出重新进入本页面~！",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the GDT interstitial from an app id and a position id, attaches a listener in which
	 * only onBack acts, and starts the first load.
	 */
	public void loadAd_gdt_plug() {
		iad = new InterstitialAd(this, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");
		iad.setAdListener(new InterstitialAdListener() {

			@Override
			public void onAdReceive() {

			}

			@Override
			public void onFail() {

			}

			@Override
			public void onBack() {
				// Reloads first, so that a new ad is on its way whichever branch runs next.
				iad.loadAd();
				// Report only when the countdown completed. Clearing the flag and stopping the
				// timer mean one countdown yields at most one report.
				if (timer_gdt != null && timer_success_flag) {

					timer_success_flag = false;
					timer_gdt.cancel();
					AdListUtil adlistutil = new AdListUtil();
					adlistutil.send_seead_data("61", FiveAdActivity.this);
				} else {
					// Closed before the count finished. For example, at 6 s after the tap the flag
					// is still false, so nothing is reported, further task runs do nothing, and
					// the schedule stops.
					timer_isstop = true;
					timer_gdt.cancel();
					Toast.makeText(FiveAdActivity.this, "时间不足，不能获得金币", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onExposure() {

			}

			@Override
			public void onClicked() {

			}

		});
		iad.loadAd();
	}
	
	  /** 创建插屏广告实例 */
    public void loadAd_baidu_plug() {
    	// Follows the same scheme as the GDT loader, except that a failed load also triggers
    	// loadAd again, so isAdReady can become true on a later tap.
    	interAd = new com.baidu.mobads.InterstitialAd(this);
		/** 设置插屏广告监听器 */
    	interAd.setListener(new com.baidu.mobads.InterstitialAdListener() {
            
            @Override
            public void onAdReady() {
                
            }
            
            @Override
            public void onAdPresent() {
                
            }
            
            @Override
            public void onAdFailed(String reason) {
            	interAd.loadAd();
            }
            
            @Override
            public void onAdDismissed() {
            	interAd.loadAd();
            	// A finished count reports "60" once. Otherwise timer_isstop is set and the Baidu
            	// timer is cancelled, as in the GDT onBack.
            	if (timer_baidu != null && timer_success_flag) {

					timer_success_flag = false;
					timer_baidu.cancel();
					AdListUtil adlistutil = new AdListUtil();
					adlistutil.send_seead_data("60", FiveAdActivity.this);
				} else {
					timer_isstop = true;
					timer_baidu.cancel();
					Toast.makeText(FiveAdActivity.this, "时间不足，不能获得金币", Toast.LENGTH_SHORT)
							.show();
				}
            }
            
            @Override
            public void onAdClick(com.baidu.mobads.InterstitialAd ad) {
                
            }
        });
        
        /** 加载插屏广告 */
		interAd.loadAd();

    }
	
	/**
	 * Fills four layout slots with Baidu banners through ActivityUtil, including the slot whose id
	 * names GDT. It runs last in onCreate, after both interstitials have started loading.
	 */
	public void initBottomAd() {

		ActivityUtil.show_baidu_banner(FiveAdActivity.this,
				R.id.layout_gdt_banner_bottom_one, 0);
		ActivityUtil.show_baidu_banner(FiveAdActivity.this,
				R.id.layout_baidu_banner_top_two, 0);
		ActivityUtil.show_baidu_banner(FiveAdActivity.this,
                R.id.layout_baidu_banner_top_five, 0);
		ActivityUtil.show_baidu_banner(FiveAdActivity.this,
				R.id.layout_baidu_banner_bottom_five, 0);
		
	}

	/**
	 * The task runs on the Timer's background thread, so UI updates go through handler_five_sec.
	 * Timeline after the click: ticks at 3 s to 7 s show 5 down to 1. At 8 s it sets
	 * timer_success_flag, sends "can close" and sec becomes -1. At 9 s it cancels. The ad must
	 * therefore stay open about 8 s.
	 */
	public void timer_five_sec(){
		// run() executes on the Timer thread and must not touch views, so every visible effect
		// goes out as a Message.
		TimerTask task = new TimerTask(){
            public void run(){
            	if(!timer_isstop){
            		if(sec>0){
            			Message message = new Message();
                        message.what = 1;
                        Bundle bundle=new Bundle();
                        bundle.putString("sec", sec+"");
                        message.setData(bundle);
                        handler_five_sec.sendMessage(message);
            			sec=sec-1;
            		}else if(sec==0){
            			sec=sec-1;
            			timer_success_flag = true;
            			Message message1 = new Message();
                        message1.what = 0;
                        handler_five_sec.sendMessage(message1);
            		}else{
            			timer_success_flag = true;
						if (run_flag == 1) {
							timer_gdt.cancel();
						} else if (run_flag == 2) {
							timer_baidu.cancel();
						}
            		}
            	}
            }
        };
        // Both click paths set run_flag before calling here. With 0, no task would be scheduled.
        if(run_flag==1){
        	timer_gdt.schedule(task, 3000,1000);//延时3000毫秒后每1000毫秒执行一次
        }else if(run_flag==2){
        	timer_baidu.schedule(task, 3000,1000);//延时3000毫秒后每1000毫秒执行一次
        }
		 
	}
	
	/**
	 * Built with the activity on the main thread, so messages reach the UI thread, where toasts
	 * may be shown. what 0 is the "can close" notice, and what 1 carries the number under the key
	 * "sec".
	 */
	Handler handler_five_sec = new Handler()  
    {  
      @Override  
      public void handleMessage(Message msg)  
      {  
	      switch (msg.what)  
	      {  
	        case 0:  
	        	CustomToast.showToast(FiveAdActivity.this, "可以关闭！", 1500);
	          break;  
	        case 1:  
	        	CustomToast.showToast(FiveAdActivity.this, "倒计时："+msg.getData().getString("sec"), 1500);
	          break;  
	      }  
	  
	      super.handleMessage(msg);  
      }  
    };
	
	@Override  
    protected void onDestroy() {
		// Stops a running countdown with the page.
		if (timer_gdt != null)
			timer_gdt.cancel();
		if (timer_baidu != null)
			timer_baidu.cancel();
		// With the timers already stopped, ActivityUtil clears the cache folder, given the current
		// time, and then the cookies.
		ActivityUtil.clearCacheFolder(getCacheDir(),  
                System.currentTimeMillis());
		ActivityUtil.clearCookies(this);
	    super.onDestroy(); 
	}
}
