package com.ixrotix.activity.ad;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.adutil.AdListUtil;
import com.ixrotix.util.ActivityUtil;
import com.ixrotix.util.Constants;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Ad page that pays for time spent away in a clicked ad. The countdown starts on a banner click,
 * and the result is judged in onResume when the user comes back.
 */
public class EightAdActivity extends AbstractActivity implements View.OnClickListener {
	private Button but_back;
	private LinearLayout adLayout_baidu;				//普通广告
	private com.baidu.mobads.AdView adView_baidu;
	private InterstitialAd interAd;			//插屏广告
	private Timer timer_banner;							//banner类型计时
	private Timer timer_plug;							//插屏类型计时
	
	private int sec=15;									//倒计时  秒
	private boolean timer_success_flag=false;			//节点标记位-----标记计时是否成功
	
	/**
	 * Set by an ad click, where 1 is banner and 2 is interstitial. Nonzero tells onResume that the
	 * user left through an ad.
	 */
	private int run_flag=0;							//0 未计时  1 banner  2 插屏播放
	private boolean timer_isstop=false;
//========================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.eightad);
		// 批量存储当前Activity
		Constants.ad_acticitys.put("eightad", EightAdActivity.this);
		// 在使用广告前，首先要调用这个函数配置您的应用
		AdView.setAppSid(this, Constants.public_eight_baidu_id);
		AdView.setAppSec(this, Constants.public_eight_baidu_sec);
		//底部广告ID
		Constants.appid_showing=Constants.public_banner_baidu_id;
		//密钥
		Constants.appsec_showing=Constants.public_banner_baidu_sec;
		initView();
		initBottomAd();
	}
	
	private void initView(){
		//返回上一页
		but_back=(Button) findViewById(R.id.but_back);
		but_back.setOnClickListener(this);
		
		// finish() only schedules closing, so onCreate still goes on to initBottomAd after this
		// return.
		if(Constants.pulbic_id_clck_ad_map==null){
			Toast.makeText(this, "抱歉！广告数据未加载完成，请退出重试！", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		if(Constants.pulbic_id_clck_ad_map.get("8")!=null){
			//百度banner广告
			init_baidu_banner();
			//更新按钮文字
			AdListUtil adlistutil=new AdListUtil();
			adlistutil.updateButTxt(8, EightAdActivity.this);
		}
		if(Constants.pulbic_id_clck_ad_map.get("8")==null){
			Toast.makeText(this, "抱歉！暂无可点击的广告！",Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	/************************** 百度 *****************************************/
	// 百度广告弹窗banner
	@SuppressLint("NewApi")
	private void init_baidu_banner() {
		adLayout_baidu=(LinearLayout)findViewById(R.id.adLayout_baidu);
		
		adView_baidu = new AdView(this);
		adView_baidu.setListener(new AdViewListener() {
			@Override
			public void onAdReady(AdView adview) {
			}
			@Override
			public void onAdSwitch() {
			}
			@Override
			public void onAdShow(JSONObject info) {
			}
			@Override
			public void onAdFailed(String reason) {
				// Every failure builds a new AdView and swaps it into the layout. There is no
				// retry limit.
				init_baidu_banner();
			}
			@Override
			public void onAdClick(JSONObject arg0) {
				// A new countdown starts unless one is still running; one that onResume stopped
				// after a short stay is replaced.
				if(timer_banner==null||timer_isstop){
					timer_banner = new Timer();
					run_flag=1;
					sec=15;
					timer_isstop=false;
					timer_success_flag=false;
					timer_five_sec();
				}
			}
			@Override
			public void onVideoClickReplay() {
			}
			@Override
			public void onVideoClickClose() {
			}
			@Override
			public void onVideoClickAd() {
			}
			@Override
			public void onVideoStart() {
			}
			@Override
			public void onVideoFinish() {
			}
			@Override
			public void onVideoError() {
			}
		});
		// 将AdView添加到父控件中
         adLayout_baidu.removeAllViews();
		 adLayout_baidu.addView(adView_baidu);

	}

	

	// 百度插屏广告
	private void init_baidu_inter() {
		interAd = new InterstitialAd(this);
		// delegate方式监听广告
		interAd.setListener(new InterstitialAdListener() {
			@Override
			public void onAdReady() {
			}
			@Override
			public void onAdPresent() {
			}
			@Override
			public void onAdFailed(String reason) {
			}
			@Override
			public void onAdDismissed() {
				// Reloading on dismiss keeps an ad ready for the next show.
				interAd.loadAd();
			}
			@Override
			public void onAdClick(InterstitialAd arg0) {
				timer_plug = new Timer();
				run_flag=2;
				sec=15;
				timer_isstop=false;
				timer_five_sec();
			}
		});
		interAd.loadAd();
	}
	
	public void initBottomAd(){
		ActivityUtil.show_baidu_banner(this, R.id.layout_gdt_banner_top_eight, 0);
		ActivityUtil.show_baidu_banner(this, R.id.layout_baidu_banner_top_eight, 0);
		ActivityUtil.show_baidu_banner(this, R.id.layout_gdt_banner_bottom_eight, 0);
		ActivityUtil.show_baidu_banner(this, R.id.layout_baidu_banner_bottom_eight, 0);
	}
	
	@Override
	protected void onResume() {
		// run_flag stays 0 until an ad click, so an ordinary resume skips all of this.
		if(run_flag!=0){
			//根据标记判断页面停留情况
			if(!timer_success_flag){
				timer_success_flag=false;
				if(timer_banner!=null){
					// Also makes a still-running task stop sending countdown toasts.
					timer_isstop=true;
					timer_banner.cancel();
				}
				if(timer_plug!=null){
					timer_isstop=true;
					timer_plug.cancel();
				}
				CustomToast.showToast(this, "广告页面展示时间不足，不能获得金币!", 1000);
			}else{
				if(timer_banner!=null&&run_flag==1){
					timer_isstop=false;
					timer_banner.cancel();
					// Nulling the timer makes later resumes skip this branch, so the report goes
					// out once per finished countdown.
					timer_banner=null;
					AdListUtil adlistutil=new AdListUtil();
					adlistutil.send_seead_data(String.valueOf(Constants.pulbic_id_clck_ad_map.get("8")), EightAdActivity.this);
				}else{
					if(timer_plug!=null&&run_flag==2){
						timer_isstop=false;
						timer_plug.cancel();
						timer_plug=null;
						AdListUtil adlistutil=new AdListUtil();
						adlistutil.send_seead_data("63", EightAdActivity.this);
					}
				}
			}
		}
		super.onResume();
	}
	//倒计时：延迟5秒后每秒一次
	public void timer_five_sec(){
		// Runs on the Timer thread, so toasts go through handler_five_sec. The first tick comes 5
		// s after the click. With sec=15 it shows 15 down to 1, and on the 16th tick it sets the
		// success flag, about 20 s after the click.
		TimerTask task2 = new TimerTask() {
			@Override
			public void run() {
				if(!timer_isstop){
				if(sec>0){
					Message msg=new Message();
					msg.what=1;
					// 定义Bundle对象(消息扩展信息)
					Bundle bundle = new Bundle();
					// 向Bundle对象添加字符串类型信息 
					bundle.putString("sec",""+sec);
					msg.setData(bundle); 
					handler_five_sec.sendMessage(msg);
					sec--;
				}else{
					sec--;
					// Cancelling from inside the task lets this run finish and stops later ones.
					if(run_flag==1&&timer_banner!=null)
						timer_banner.cancel();
					//成功标记
					timer_success_flag=true;
					Message msg=new Message();
					msg.what=0;
					handler_five_sec.sendMessage(msg);
				}
				}
			}
		};
		if(run_flag==1)
			timer_banner.schedule(task2, 5000,  1000); 
	}
	//handler
	Handler handler_five_sec=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				CustomToast.showToast(EightAdActivity.this, "可以关闭！", 1500);
				break;
			case 1:
				//bundle获取信息
				Bundle b=msg.getData();
				CustomToast.showToast(EightAdActivity.this, "倒计时："+b.getString("sec"), 1500);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {
		// Stops a running countdown with the page.
		if(timer_banner!=null)
			timer_banner.cancel();
		//清除缓存和Cookie
		ActivityUtil.clearCacheFolder(this.getCacheDir(), System.currentTimeMillis());
		ActivityUtil.clearCookies(this);
		super.onDestroy();
	}
	
}
