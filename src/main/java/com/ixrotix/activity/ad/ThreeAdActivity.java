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

/**
 * 全屏页面
 *
 */
public class ThreeAdActivity extends AbstractActivity implements View.OnClickListener{
	
	private Button  but_back,but_baidu_plug_show_threead_one,but_baidu_plug_show_threead_two;
	
	private InterstitialAd interAd_one,interAd_two;
	private Timer timer_baidu_one,timer_baidu_two;
	private int  sec=5;
    private boolean timer_success_flag=false;
    private int run_flag=0;
  //true  停止定时器，避免创建多个定时器，造成程序卡顿和耗电量
    private boolean timer_isstop=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置页面屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
				   WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		setContentView(R.layout.threead);
		AdView.setAppSid(ThreeAdActivity.this,  Constants.public_banner_baidu_id);
		AdView.setAppSec(ThreeAdActivity.this,  Constants.public_banner_baidu_sec);
		Constants.appid_showing = Constants.public_banner_baidu_id;
        Constants.appsec_showing = Constants.public_banner_baidu_sec;
        Constants.ad_acticitys.put("threead", ThreeAdActivity.this);
        
		initView();//初始化view

		if(Constants.display_three_baidu_plug_one_flag){
			loadAd_baidu_plug_one();
		}
		if(Constants.display_three_baidu_plug_two_flag){
			loadAd_baidu_plug_two();
		}
		
		initBottomAd();

	}
	
	/**
	 * 初始化相关数据
	 */
	private void initView(){
		but_baidu_plug_show_threead_one=(Button)this.findViewById(R.id.but_baidu_plug_show_threead_one);
		but_baidu_plug_show_threead_two=(Button)this.findViewById(R.id.but_baidu_plug_show_threead_two);
		but_back=(Button)this.findViewById(R.id.but_back);
		but_back.setOnClickListener(this);

		if(Constants.display_three_baidu_plug_one_flag){
			but_baidu_plug_show_threead_one.setOnClickListener(this);
			new AdListUtil().updateButTxt(56, this);
		}else{
			but_baidu_plug_show_threead_one.setVisibility(View.GONE);
		}

		if(Constants.display_three_baidu_plug_two_flag){
			but_baidu_plug_show_threead_two.setOnClickListener(this);
			new AdListUtil().updateButTxt(57, this);
		}else{
			but_baidu_plug_show_threead_two.setVisibility(View.GONE);
		}
		if(!Constants.display_three_baidu_plug_one_flag&&!Constants.display_three_baidu_plug_two_flag){
			Toast.makeText(ThreeAdActivity.this, "抱歉！暂无可点击的广告！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_back:
			this.finish();
			break;
		case R.id.but_baidu_plug_show_threead_one://第一个插屏
			if(interAd_one!=null&&interAd_one.isAdReady()){
				interAd_one.showAd(this);
				timer_baidu_one=new Timer();
				sec=5;
				run_flag=1;
				timer_isstop=false;
				timer_five_sec();
			}else{
				Toast.makeText(ThreeAdActivity.this, "正在加载中，请稍后！如果长时间无广告，可以退出重新进入本页面~！", Toast.LENGTH_LONG).show();
			}
			break;
			case R.id.but_baidu_plug_show_threead_two://第二个插屏
			if(interAd_two!=null&&interAd_two.isAdReady()){
				interAd_two.showAd(this);
				timer_baidu_two=new Timer();
				sec=5;
				run_flag=2;
				timer_isstop=false;
				timer_five_sec();
			}else{
				Toast.makeText(ThreeAdActivity.this, "正在加载中，请稍后！如果长时间无广告，可以退出重新进入本页面~！", Toast.LENGTH_LONG).show();
			}

			break;
		}
	}
	
	/**
	 * 加载第一个百度插屏
	 */
	public void loadAd_baidu_plug_one(){
		interAd_one = new InterstitialAd(this);
		interAd_one.setListener(new InterstitialAdListener() {
			@Override
			public void onAdClick(InterstitialAd arg0) {
			}
			@Override
			public void onAdPresent() {
			}
			@Override
			public void onAdDismissed() {
				interAd_one.loadAd();

				if(timer_baidu_one==null||!timer_success_flag){
					timer_isstop=true;
					timer_baidu_one.cancel();
					Toast.makeText(ThreeAdActivity.this, "时间不足，不能获得金币", Toast.LENGTH_SHORT).show();
				} else {
					timer_success_flag=false;
					timer_baidu_one.cancel();
					//开始执行发送奖励
					new AdListUtil().send_seead_data("56", ThreeAdActivity.this);
				}
			}
			@Override
			public void onAdFailed(String arg0) {
				interAd_one.loadAd();
			}
			@Override
			public void onAdReady() {
			}
		});
		interAd_one.loadAd();
	}
	
	/**
	 * 加载第二个百度插屏
	 */
	public void loadAd_baidu_plug_two(){
		interAd_two = new InterstitialAd(this);
		interAd_two.setListener(new InterstitialAdListener() {
			@Override
			public void onAdClick(InterstitialAd arg0) {
			}
			@Override
			public void onAdPresent() {
			}
			@Override
			public void onAdDismissed() {
				interAd_two.loadAd();

				if(timer_baidu_two==null||!timer_success_flag){
					timer_isstop=true;
					timer_baidu_two.cancel();
					Toast.makeText(ThreeAdActivity.this, "时间不足，不能获得金币", Toast.LENGTH_SHORT).show();
				} else {
					timer_success_flag=false;
					timer_baidu_two.cancel();
					//开始执行发送奖励
					new AdListUtil().send_seead_data("57", ThreeAdActivity.this);
				}
			}
			@Override
			public void onAdFailed(String arg0) {
				interAd_two.loadAd();
			}
			@Override
			public void onAdReady() {
			}
		});
		interAd_two.loadAd();
	}
	
	/**
	 * 展示页面上下的百度横幅
	 */
	public void initBottomAd() {
		ActivityUtil.show_baidu_banner(ThreeAdActivity.this, R.id.layout_gdt_banner_bottom_one,0);
		//百度横幅
		ActivityUtil.show_baidu_banner(ThreeAdActivity.this, R.id.layout_baidu_banner_top_two,0);
		//百度横幅
		ActivityUtil.show_baidu_banner(ThreeAdActivity.this, R.id.layout_baidu_banner_top_three,0);
		//百度横幅
		ActivityUtil.show_baidu_banner(ThreeAdActivity.this, R.id.layout_baidu_banner_bottom_three,0);
		
	}
	
	/**
	 * 定时查看是否成功，5秒倒计时 每秒更新一次
	 */
	public void timer_five_sec(){
		// 定时更新五秒
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if(!timer_isstop){
					if(sec > 0) {
						Message message = new Message();
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("sec", sec + "");
						message.setData(bundle);
						handler_five_sec.sendMessage(message);
						sec--;
					}else if(sec == 0){
						sec--;
						timer_success_flag=true;//可以关闭时即成功
						Message message = new Message();
						message.what = 0;
						handler_five_sec.sendMessage(message);
					}else {
						timer_success_flag=true;//点击广告成功
						if(run_flag==1){
							timer_baidu_one.cancel();
						}else if(run_flag==2){
							timer_baidu_two.cancel();
						}
					}
				}
			}
		};
		if(run_flag==1){
			timer_baidu_one.schedule(task, 3000, 1000);
		}else if(run_flag==2){
			timer_baidu_two.schedule(task, 3000, 1000);
		}
	}
	/**
	 * 定时器每秒更新UI
	 */
	Handler handler_five_sec=new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				CustomToast.showToast(ThreeAdActivity.this, "可以关闭！", 1500);
				break;
			case 1:
				CustomToast.showToast(ThreeAdActivity.this, "倒计时："+msg.getData().getString("sec"), 1500);
				break;
				
			}
			super.handleMessage(msg);
		};
		
	};
	
	
	@Override
	protected void onDestroy() {
		// Stops a running countdown with the page.
		if(timer_baidu_one!=null)
			timer_baidu_one.cancel();
		if(timer_baidu_two!=null)
			timer_baidu_two.cancel();
		//清除系统缓存
		ActivityUtil.clearCacheFolder(this.getCacheDir(), System.currentTimeMillis());
		//清除浏览器缓存
		ActivityUtil.clearCookies(this);

		super.onDestroy();
	}

}
