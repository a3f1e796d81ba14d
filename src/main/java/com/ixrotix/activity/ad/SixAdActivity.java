package com.ixrotix.activity.ad;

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
 * 广告列表六
 *
 */
public class SixAdActivity extends AbstractActivity implements View.OnClickListener  {
	
	private AdView adView_baidu;
	private Button but_back;
	private int sec = 15;
	private boolean timer_success_flag = false;
	private int run_flag = 0;//开启倒计时标志位，1：开启；0：未开启
	private Timer timer_banner;
	private boolean timer_isstop = false;
	private Timer timer_plug;
	private LinearLayout adLayout_baidu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.sixad);

		Constants.ad_acticitys.put("sixad", this);//保存当前activity
		AdView.setAppSid(this, Constants.public_six_baidu_id);
		AdView.setAppSec(this, Constants.public_six_baidu_sec);
		Constants.appid_showing = Constants.public_banner_baidu_id;
		Constants.appsec_showing = Constants.public_banner_baidu_sec;
		
		initView();
		initBottomAd();
	}
	
	private void initView() {
		// 赋值操作和初始设置
		but_back = (Button) findViewById(R.id.but_back);
		but_back.setOnClickListener(this);
		if(Constants.pulbic_id_clck_ad_map == null){//判断是否为空
			Toast.makeText(SixAdActivity.this,"抱歉！广告数据未加载完成，请退出重试！",Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		if (Constants.pulbic_id_clck_ad_map.get("6") != null) {
			init_baidu_banner();//baidu bann
			new AdListUtil().updateButTxt(6,SixAdActivity.this);
		}
		
		if (Constants.pulbic_id_clck_ad_map.get("6") == null) {
			Toast.makeText(SixAdActivity.this,"抱歉！暂无可点击的广告！",Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_back:
			finish();
			break;
		}
	}

	/**
	 * baidu广告条
	 */
	private void init_baidu_banner() {
		adLayout_baidu =  (LinearLayout)findViewById(R.id.adLayout_baidu);
		adView_baidu = new AdView(this);
		adView_baidu.setListener(new AdViewListener() {
			@Override
			public void onAdSwitch() {
			}

			@Override
			public void onAdShow(JSONObject arg0) {

			}

			@Override
			public void onAdReady(AdView arg0) {
			}

			@Override
			public void onAdFailed(String arg0) {
				init_baidu_banner();
			}

			@Override
			public void onAdClick(JSONObject arg0) {
				// A new countdown starts unless one is still running; a stopped one is replaced.
				if (timer_banner == null || timer_isstop) {
					timer_banner = new Timer();
					run_flag = 1;
					sec = 15;
					timer_isstop = false;
					timer_success_flag = false;
					timer_five_sec();// 开启倒计时
				}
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
			
			@Override
			public void onVideoClickReplay() {
				
			}
			
			@Override
			public void onVideoClickClose() {
				
			}
			
			@Override
			public void onVideoClickAd() {
				
			}
		});
		// baidu广告添加，按照baidu格式
		adLayout_baidu.removeAllViews();
		adLayout_baidu.addView(adView_baidu);
	}
	
	public void initBottomAd() {
    	ActivityUtil.show_baidu_banner(SixAdActivity.this, R.id.layout_gdt_banner_top_six, 0);
    	ActivityUtil.show_baidu_banner(SixAdActivity.this, R.id.layout_baidu_banner_top_six, 0);
    	ActivityUtil.show_baidu_banner(SixAdActivity.this, R.id.layout_gdt_banner_bottom_six, 0);
    	ActivityUtil.show_baidu_banner(SixAdActivity.this, R.id.layout_baidu_banner_bottom_six, 0);
    }
	
	@Override
	protected void onResume() {
	
			if (run_flag != 0){
				if (!timer_success_flag) {
					timer_success_flag = false;
					if (timer_banner != null){
						timer_isstop = true;
						timer_banner.cancel();
					}
					if(timer_plug != null){
						timer_isstop = true;
						timer_plug.cancel();
					}

					CustomToast.showToast(SixAdActivity.this, "广告页面展示时间不足，不能获得金币!", 1000);

				} else if (timer_banner != null && run_flag == 1) {
					timer_isstop = false;
					timer_banner.cancel();
					timer_banner = null;

						new AdListUtil().send_seead_data(
								"" + Constants.pulbic_id_clck_ad_map.get("6"),
								SixAdActivity.this);

				}
			}
		
		super.onResume();
	}

	// 倒计时提示
	Handler handler_five_sec = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				CustomToast.showToast(SixAdActivity.this,"可以关闭！", 1500);
				break;
			case 1:
				CustomToast.showToast(SixAdActivity.this,
						"倒计时：" + msg.getData().getString("sec"), 1500);
				break;
			}
			super.handleMessage(msg);
		};
	};

	// 点击广告后延迟5秒开始倒计时
	public void timer_five_sec() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				if (!timer_isstop) {// 判断倒计时是否失效
					if (sec > 0) {
						Message msg = new Message();
						msg.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("sec", sec + "");
						msg.setData(bundle);
						handler_five_sec.sendMessage(msg);
						sec--;
					} else {
						sec--;
						if (run_flag == 1 && timer_banner != null)
							timer_banner.cancel();
						timer_success_flag = true;// 倒计时完成则标记为true
						Message msg = new Message();
						msg.what = 0;
						handler_five_sec.sendMessage(msg);
					}
				}

			}
		};

		if (run_flag == 1) 
			timer_banner.schedule(task, 5 * 1000, 1 * 1000);
	}
	
	@Override
	protected void onDestroy() {
		// Stops a running countdown with the page.
		if (timer_banner != null)
			timer_banner.cancel();
		ActivityUtil.clearCacheFolder(getCacheDir(),System.currentTimeMillis());
		ActivityUtil.clearCookies(this);
		super.onDestroy();
	}
}
