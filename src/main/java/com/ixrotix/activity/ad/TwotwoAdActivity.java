/*
 * Offers one Baidu interstitial behind a single button and reports the viewing as "62" only when
 * the ad stays open through a countdown. onCreate sets the Baidu credentials and wires the
 * buttons, then preloads the ad when display_two_baidu_plug_one_flag is on, the same flag that
 * gates the first slot of TwoAdActivity. A click shows the ready ad and starts timer_five_sec. The
 * Timer task counts down in the background, posts toasts through handler_five_sec and sets
 * timer_success_flag, which onAdDismissed reads to choose between send_seead_data and a no-coins
 * toast.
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
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.adutil.AdListUtil;
import com.ixrotix.util.ActivityUtil;
import com.ixrotix.util.Constants;

import java.util.Timer;
import java.util.TimerTask;

public class TwotwoAdActivity extends AbstractActivity implements View.OnClickListener{
	
	private Button but_baidu_plug_show_twotwoad_one,but_back;
	
	//百度插屏广告的实例对象
	private InterstitialAd interAd_one;
	/**
	 * sec counts down from 5 for each showing, run_flag is 1 while a countdown is scheduled, and
	 * timer_isstop silences the remaining ticks after an early close.
	 */
	private Timer timer_baidu_one;
	private int sec = 5;
	private boolean timer_success_flag = false;
	private int run_flag = 0;
	private boolean timer_isstop = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.twotwoad);
		// Registers this activity in the shared Constants.ad_acticitys map under the key
		// "twotwoad".
		Constants.ad_acticitys.put("twotwoad", this);
		// 设置百度应用ID
		AdView.setAppSid(this, Constants.public_banner_baidu_id);
		// 设置百度应用密钥
		AdView.setAppSec(this, Constants.public_banner_baidu_sec);
		
		Constants.appid_showing = Constants.public_banner_baidu_id;
		Constants.appsec_showing = Constants.public_banner_baidu_sec;
		
		initView();
		
		// With the flag off, interAd_one stays null and every click only shows the wait message.
		if(Constants.display_two_baidu_plug_one_flag){
			loadAd_baidu_plug_one();
		}
		
		initBottomAd();
	}
	
	private void initView(){
		but_baidu_plug_show_twotwoad_one = (Button) findViewById(R.id.but_baidu_plug_show_twotwoad_one);
		but_back = (Button) findViewById(R.id.but_back);
		but_back.setOnClickListener(this);
		
		if(Constants.display_two_baidu_plug_one_flag){
			but_baidu_plug_show_twotwoad_one.setOnClickListener(this);
			AdListUtil ad = new AdListUtil();
			// The same number 62 is sent as "62" by onAdDismissed when the viewing counts.
			ad.updateButTxt(62,this);
		}else{
			but_baidu_plug_show_twotwoad_one.setVisibility(View.GONE);
		}
		if(!Constants.display_two_baidu_plug_one_flag){
			Toast.makeText(this, "抱歉！暂无可点击的广告！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_back:
			finish();
			break;
		case R.id.but_baidu_plug_show_twotwoad_one:
			if(interAd_one!=null && interAd_one.isAdReady()){
				interAd_one.showAd(this);
				
				// A new Timer per click, with the shared countdown state reset so an earlier
				// showing's ended countdown does not carry over.
				timer_baidu_one = new Timer();
				sec = 5;
				run_flag = 1;
				timer_isstop = false;
				timer_five_sec();
			}else{
				Toast.makeText(this, "正在加载中，请稍后！如果长时间无广告，可以退出重新进入本页面~！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	
	public void loadAd_baidu_plug_one(){
		interAd_one = new InterstitialAd(this);
		interAd_one.setListener(new InterstitialAdListener() {
			
			@Override
			public void onAdReady() {
			}
			
			@Override
			public void onAdPresent() {
			}
			
			@Override
			public void onAdFailed(String reason) {
				// Requests again at once after each failure so the button can become usable
				// without reopening the page.
				interAd_one.loadAd();
			}
			
			@Override
			public void onAdDismissed() {
				// Loads the next ad before the reward check so another showing can follow.
				interAd_one.loadAd();
				// timer_success_flag becomes true only with the close message, so an early close
				// goes to the else branch and earns nothing.
				if(timer_baidu_one!=null && timer_success_flag){
					timer_success_flag = false;
					timer_baidu_one.cancel();
					new AdListUtil().send_seead_data("62", TwotwoAdActivity.this);
				}else{
					// timer_isstop makes any tick still running or queued do nothing.
					timer_isstop = true;
					timer_baidu_one.cancel();
					Toast.makeText(TwotwoAdActivity.this, "时间不足，不能获得金币", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onAdClick(InterstitialAd inter) {
			}
		});
		interAd_one.loadAd();
	}
	
	//显示页面中的百度横幅广告
	public void initBottomAd(){
			// Fills four banner containers from the twotwoad layout, each with the same 0
			// argument.
			ActivityUtil.show_baidu_banner(this, R.id.layout_gdt_banner_bottom_one, 0);
			ActivityUtil.show_baidu_banner(this, R.id.layout_baidu_banner_top_two, 0);
		ActivityUtil.show_baidu_banner(this, R.id.layout_baidu_banner_bottom_top, 0);
		ActivityUtil.show_baidu_banner(this, R.id.layout_baidu_banner_bottom_bottom, 0);
	}
	
	/**
	 * Built on the main thread with the activity, so the toasts posted from the Timer thread are
	 * shown from the main thread.
	 */
	Handler handler_five_sec = new Handler(){
		public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
            	CustomToast.showToast(TwotwoAdActivity.this, "可以关闭！", 1500);
                break;
            case 1:
            	String sec = msg.getData().getString("sec");
            	CustomToast.showToast(TwotwoAdActivity.this,"倒计时："+sec, 1500);
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        };
	};
	
	//用于定时操作(毫秒)(定时五秒，显示Toast)
  	public void timer_five_sec() {
  		// Runs on the Timer's thread; it touches only fields and the handler.
  		TimerTask task = new TimerTask() {
  			@Override
  			public void run() {
  				
  				if(!timer_isstop){
  					// The timer starts 3000 ms after the click and ticks every 1000 ms. It shows 5
  					// down to 1 at 3 to 7 s, sets the success flag and shows the close message at
  					// 8 s, and ends at 9 s.
  					if(sec>0){
  		  				Message message = new Message();
  		                message.what = 1;
  		                Bundle d = new Bundle();
  		                d.putString("sec", sec+"");
  		                message.setData(d);
  		                handler_five_sec.sendMessage(message);
  		                sec = sec - 1;
  		  			}else if(sec==0){
  		  				// Dropping sec to -1 makes this branch run once; the next tick takes the
  		  				// ending branch.
  		  				sec = sec - 1;
  		  				timer_success_flag = true;
  		  				Message message = new Message();
  		  				message.what = 0;
  		  				handler_five_sec.sendMessage(message);
  		  			}else{
  		  				//小于零,结束定时器
  		  				timer_success_flag = true;
  		  				if(run_flag==1){
  		  					timer_baidu_one.cancel();
  		  				}
  		  			}
  				}
  			}
  		};
  		if(run_flag==1){
  			timer_baidu_one.schedule(task, 3000, 1000);// 3秒后开始执行，1秒执行一次
  		}
  	}
	
	protected void onDestroy() {
		// Cancels a countdown that may still be running when the page closes.
		if(timer_baidu_one!=null)
			timer_baidu_one.cancel();
		//清理缓存
		ActivityUtil.clearCacheFolder(getCacheDir(),System.currentTimeMillis());
		ActivityUtil.clearCookies(this);
		super.onDestroy();
	}
}
