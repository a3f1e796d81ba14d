/*
 * Gives two interstitial buttons, GDT and Baidu, each shown only when its Constants flag is on,
 * plus four Baidu banners. A view counts only if the ad stays open through a timed count ("58" for
 * GDT, "59" for Baidu). Tapping a button shows the ad, starts a new Timer for that network and
 * runs timer_five_sec. That task toasts 5 down to 1 and then sets timer_success_flag. The ad's
 * close callback checks this flag to either report through AdListUtil or stop the count. It also
 * reloads the ad for the next tap.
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

public class FourAdActivity extends AbstractActivity implements View.OnClickListener {

	/**
	 * Show buttons for the two interstitials. A button whose Constants flag is off is hidden and
	 * gets no listener.
	 */
	private Button but_gdt_plug_show_fourad;
	private Button but_baidu_plug_show_fourad;
	private Button but_back;

	/**
	 * The GDT interstitial. It stays null unless display_four_gdt_plug_flag made onCreate call
	 * loadAd_gdt_plug, and null makes the click show the loading toast.
	 */
	private InterstitialAd iad;

	/**
	 * The Baidu interstitial, created by loadAd_baidu_plug. Null means the same as for iad.
	 */
	private com.baidu.mobads.InterstitialAd interAd;

	/**
	 * State written by clicks and the close callbacks and read by the Timer task. sec counts 5 to
	 * 0 and then -1. timer_success_flag is set once the count ends. run_flag is 1 for GDT and 2
	 * for Baidu. timer_isstop silences the task after an early close.
	 */
	private int sec = 5;
	private boolean timer_success_flag = false;
	private int run_flag = 0;
	private boolean timer_isstop = false;

	/**
	 * Separate timers for each network. The matching close callback cancels one, and onDestroy
	 * cancels both.
	 */
	private Timer timer_gdt;
	private Timer timer_baidu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request has to precede setContentView, because Android refuses window
		// features once content is set. Keep-screen-on holds the display on while the count runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.fourad);
		/** 设置自己的appid权限验证*sid */  
		AdView.setAppSid(FourAdActivity.this, Constants.public_banner_baidu_id);
		/** 设置自己的发布密钥*sec */  
		AdView.setAppSec(FourAdActivity.this,Constants.public_banner_baidu_sec);
		
		// The Baidu id and secret are applied above, before the Baidu interstitial is created, and
		// are also copied into Constants.appid_showing and appsec_showing.
		Constants.appid_showing=Constants.public_banner_baidu_id;
		Constants.appsec_showing= Constants.public_banner_baidu_sec;
		// Stores this instance in the shared Constants.ad_acticitys map under the key "fourad".
		Constants.ad_acticitys.put("fourad", this);
		// Buttons are wired or hidden before the ads load, so a tap before a load finishes gets
		// the loading toast instead of a crash on a missing listener.
		initView();
		
		//广点通插屏广告
		if (Constants.display_four_gdt_plug_flag) {
			loadAd_gdt_plug();
		}
		//百度插屏
		if (Constants.display_four_baidu_plug_flag) {
			loadAd_baidu_plug();
		}
		initBottomAd();
	}

	private void initView() {

		but_gdt_plug_show_fourad = (Button) findViewById(R.id.but_gdt_plug_show_fourad);
		but_baidu_plug_show_fourad=(Button)findViewById(R.id.but_baidu_plug_show_fourad);
		but_back = (Button) findViewById(R.id.but_back);
		but_back.setOnClickListener(this);
		
		if (Constants.display_four_gdt_plug_flag) {
			but_gdt_plug_show_fourad.setOnClickListener(this);
			AdListUtil adlistutil = new AdListUtil();
			// 58 is also the code onBack sends for GDT, and 59 below is the Baidu code sent by
			// onAdDismissed.
			adlistutil.updateButTxt(58, FourAdActivity.this);
		} else {
			but_gdt_plug_show_fourad.setVisibility(View.GONE);
		}
		if(Constants.display_four_baidu_plug_flag){
			but_baidu_plug_show_fourad.setOnClickListener(this);
			AdListUtil adlistutil = new AdListUtil();
			adlistutil.updateButTxt(59, FourAdActivity.this);
		}else{
			but_baidu_plug_show_fourad.setVisibility(View.GONE);
		}
		// If neither flag is set, only the back button stays, and the toast tells the user there
		// is no ad.
		if(!Constants.display_four_gdt_plug_flag&&!Constants.display_four_baidu_plug_flag){
			Toast.makeText(FourAdActivity.this, "抱歉！暂无可点击的广告！",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {
		// Each ad path shows the loading toast when the ad object is null or, for Baidu, not yet
		// ready. No countdown starts in that case, so that tap can never be reported.
		switch (v.getId()) {
		case R.id.but_back:
			finish();
			break;
		case R.id.but_gdt_plug_show_fourad:
			if (iad != null) {
				iad.show();
				// A countdown still running for an ad that did not show (show does nothing until
				// one is loaded) is cancelled. A cancelled java.util.Timer cannot be reused, so
				// each showing gets its own.
				if (timer_gdt != null) {
					timer_gdt.cancel();
				}
				timer_gdt = new Timer();
				// 1 selects timer_gdt for the countdown task to cancel, and 2 selects timer_baidu.
				// sec, timer_isstop and timer_success_flag are reset so counting starts again at 5.
				run_flag = 1;
				sec=5;
				timer_isstop=false;
				timer_success_flag=false;
				timer_five_sec();
			} else {
				Toast.makeText(FourAdActivity.this,
						"正在加载中，请稍后！如果长时间无广告，可以退出重新进入本页面~！",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.but_baidu_plug_show_fourad:
			if (interAd != null) {
				if (interAd.isAdReady()) {
					interAd.showAd(FourAdActivity.this);
					// Ends a countdown left running for a GDT ad that did not show.
					if (timer_gdt != null) {
						timer_gdt.cancel();
					}
					timer_baidu = new Timer();
					run_flag = 2;
					sec=5;
					timer_isstop=false;
					timer_success_flag=false;
					timer_five_sec();
				} else {
					Toast.makeText(
							FourAdActivity.this,
							"正在加载中，请稍后！如果长时间无广告，可以退出重新进入本页面~！",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(FourAdActivity.this,
						"正在加载中，请稍后！如果长时间无广告，可以退出重新进入本页面~！",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Creates the GDT interstitial from an app id and a position id. Of its listener callbacks,
	 * only onBack does anything, and the first load starts at the end.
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
				// The next ad starts loading before the outcome is decided, so the button can be
				// used again either way.
				iad.loadAd();
				// A report is sent only after a full countdown. The flag is cleared and the timer
				// stopped so the report happens once per countdown.
				if (timer_gdt != null && timer_success_flag) {

					timer_success_flag = false;
					timer_gdt.cancel();
					AdListUtil adlistutil = new AdListUtil();
					adlistutil.send_seead_data("58", FourAdActivity.this);
				} else {
					// Closed early. For example, at 5 s after the tap sec is still 3 and the flag
					// is false, so no "58" is sent, the task is silenced and the schedule ends.
					timer_isstop = true;
					timer_gdt.cancel();
					Toast.makeText(FourAdActivity.this, "时间不足，不能获得金币",
							Toast.LENGTH_SHORT).show();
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
    	// Uses the same scheme as the GDT loader, but also reloads after a failed load, so
    	// isAdReady may be true by a later tap.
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
            	// "59" is reported only after a finished count, and the flag is cleared so it goes
            	// once. An early close stops the Baidu timer instead.
            	if (timer_baidu != null && timer_success_flag) {

					timer_success_flag = false;
					timer_baidu.cancel();
					AdListUtil adlistutil = new AdListUtil();
					adlistutil.send_seead_data("59", FourAdActivity.this);
				} else {
					timer_isstop = true;
					timer_baidu.cancel();
					Toast.makeText(FourAdActivity.this, "时间不足，不能获得金币", Toast.LENGTH_SHORT)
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
	 * Puts Baidu banners into four layout slots through ActivityUtil, one of them with a GDT-named
	 * id. It is called last in onCreate.
	 */
	public void initBottomAd() {

		ActivityUtil.show_baidu_banner(FourAdActivity.this,
				R.id.layout_gdt_banner_bottom_one, 0);
		ActivityUtil.show_baidu_banner(FourAdActivity.this,
				R.id.layout_baidu_banner_top_two, 0);
		ActivityUtil.show_baidu_banner(FourAdActivity.this,
                R.id.layout_baidu_banner_top_four, 0);
		ActivityUtil.show_baidu_banner(FourAdActivity.this,
				R.id.layout_baidu_banner_bottom_four, 0);
		
	}
	
	/**
	 * Runs on the Timer thread; toasts are posted through handler_five_sec. After the click, ticks
	 * at 3 s to 7 s show 5 down to 1. At 8 s it sets timer_success_flag, sends "can close" and sec
	 * becomes -1. At 9 s it cancels. The ad must stay up about 8 s.
	 */
	public void timer_five_sec(){
		// The task runs on the Timer thread, so it only updates fields and posts Messages, and
		// never touches views.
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
        // Both click paths set run_flag before this call. A value of 0 would leave the task
        // unscheduled.
        if(run_flag==1){
        	timer_gdt.schedule(task, 3000,1000);//延时3000毫秒后每1000毫秒执行一次
        }else if(run_flag==2){
        	timer_baidu.schedule(task, 3000,1000);//延时3000毫秒后每1000毫秒执行一次
        }
		 
	}
	
	/**
	 * Created during activity construction on the main thread, so it handles messages on the UI
	 * thread. what 1 shows the number sent under "sec", and what 0 shows the finished notice.
	 */
	Handler handler_five_sec = new Handler()  
    {  
      @Override  
      public void handleMessage(Message msg)  
      {  
	      switch (msg.what)  
	      {  
	        case 0:  
	        	CustomToast.showToast(FourAdActivity.this, "可以关闭！", 1500);
	          break;  
	        case 1:  
	        	CustomToast.showToast(FourAdActivity.this, "倒计时："+msg.getData().getString("sec"), 1500);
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
		// After both timers are cancelled, ActivityUtil clears the cache folder, passing the
		// current time, and then the cookies.
		ActivityUtil.clearCacheFolder(getCacheDir(),  
                System.currentTimeMillis());
		ActivityUtil.clearCookies(this);
	    super.onDestroy(); 
	}
}
