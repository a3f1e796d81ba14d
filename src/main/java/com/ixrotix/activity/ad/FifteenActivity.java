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
import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.adutil.AdListUtil;
import com.ixrotix.util.ActivityUtil;
import com.ixrotix.util.Constants;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Single-banner version of the ad page. A banner click starts a countdown, and onResume decides on
 * return whether the stay counts.
 */
public class FifteenActivity extends AbstractActivity{
	private LinearLayout adLayout_baidu;				//普通广告
	private Button but_back;	private com.baidu.mobads.AdView adView_baidu;
	private Timer timer_banner;							//banner类型计时
	private int sec=15;									//倒计时  秒
	private boolean timer_success_flag=false;			//节点标记位-----标记计时是否成功
	/**
	 * Only the banner path exists here. Any nonzero value means the user left through a banner
	 * click.
	 */
	private int run_flag=0;							//0 未计时  1 banner
	private boolean timer_isstop=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.fifteenad);
		AdView.setAppSid(this, Constants.public_fifteen_baidu_id);
		AdView.setAppSec(this, Constants.public_fifteen_baidu_sec);
		//底部广告ID
		Constants.appid_showing=Constants.public_banner_baidu_id;
		//密钥
		Constants.appsec_showing=Constants.public_banner_baidu_sec;
		// 批量存储当前Activity
		Constants.ad_acticitys.put("fifteenad", FifteenActivity.this);
		initView();
		initBottomAd();
	}
	
	private void initView(){
		but_back=(Button) findViewById(R.id.but_back);        
		but_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FifteenActivity.this.finish();
			}
		});
		if(Constants.pulbic_id_clck_ad_map==null){
			Toast.makeText(this, "抱歉！广告数据未加载完成，请退出重试！", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		if(Constants.pulbic_id_clck_ad_map.get("15")!=null){
			//百度banner广告
			init_baidu_banner();
			//更新按钮文字
			AdListUtil adlistutil=new AdListUtil();
			adlistutil.updateButTxt(15, this);
		}
		if(Constants.pulbic_id_clck_ad_map.get("15")==null)
			Toast.makeText(this, "抱歉！暂无可点击的广告！", Toast.LENGTH_LONG).show();
	}
	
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
				// Each failure recreates the AdView and replaces it in the layout, with no retry
				// limit.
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
	
	//=============位置==================
	public void initBottomAd(){
		ActivityUtil.show_baidu_banner(this, R.id.layout_baidu_banner_top_fifteen, 0);
		ActivityUtil.show_baidu_banner(this, R.id.layout_gdt_banner_top_fifteen, 0);
		ActivityUtil.show_baidu_banner(this, R.id.layout_baidu_banner_bottom_fifteen, 0);
		ActivityUtil.show_baidu_banner(this, R.id.layout_gdt_banner_bottom_fifteen, 0);
	}
	
	@Override
	protected void onResume() {
		// Stays 0 until a banner click, so normal resumes do nothing here.
		if(run_flag!=0){
			//根据标记判断页面停留情况
			if(!timer_success_flag){
				timer_success_flag=false;
				if(timer_banner!=null){
					// Also silences a task that is still running.
					timer_isstop=true;
					timer_banner.cancel();
				}
				CustomToast.showToast(this, "广告页面展示时间不足，不能获得金币!", 1000);
				
			}else{
				if(timer_banner!=null&&run_flag==1){
					timer_isstop=false;
					timer_banner.cancel();
					// Nulling the timer means later resumes skip this branch, so one countdown
					// reports only once.
					timer_banner=null;
					AdListUtil adlistutil=new AdListUtil();
					adlistutil.send_seead_data(String.valueOf(Constants.pulbic_id_clck_ad_map.get("15")), FifteenActivity.this);
				}
			}
		}
		super.onResume();
	}
	//倒计时：延迟5秒后每秒一次
	public void timer_five_sec(){
		// Runs on the Timer thread and reaches the UI only through handler_five_sec. With a 5000
		// ms delay and 1000 ms period, sec=15 shows 15 through 1, and the 16th tick, about 20 s
		// after the click, marks success.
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
					// Cancelling inside the task ends the schedule after this run.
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
				CustomToast.showToast(FifteenActivity.this, "可以关闭！", 1500);
				break;
			case 1:
				//bundle获取信息
				Bundle b=msg.getData();
				CustomToast.showToast(FifteenActivity.this, "倒计时："+b.getString("sec"), 1500);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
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
