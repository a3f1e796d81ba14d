package com.ixrotix.activity.ad;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.CustomDialog;
import com.ixrotix.adutil.AdListUtil;
import com.ixrotix.util.ActivityUtil;
import com.ixrotix.util.Constants;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SeventeenAdActivity extends AbstractActivity {
	private AdView adView_baidu;
	private Button but_back;
	private SharedPreferences.Editor editor;

	private int sec = 15;
	private boolean timer_success_flag = false;
	private int run_flag = 0;// 开启倒计时标志位，1：开启；0：未开启
	private Timer timer_banner;
	private boolean timer_isstop = false;

	private LinearLayout adLayout_baidu = null;
	
	private TextView ad_txt_click_seventeen_top = null;
	private TextView ad_txt_click_seventeen = null;
	
	private int txt_sec = 60;
	private Timer timer_txt = null;
	private SharedPreferences sharedPreferences = null;
	
	private boolean isDisplayBd = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.seventeenad);

		AdView.setAppSid(this, Constants.public_seventeen_baidu_id);
		AdView.setAppSec(this, Constants.public_seventeen_baidu_sec);
		Constants.appid_showing = Constants.public_banner_baidu_id;
		Constants.appsec_showing = Constants.public_banner_baidu_sec;
		 
		Constants.ad_acticitys.put("tenad", this);// 保存当前activity

		initView();
		initBottomAd();
		
		sharedPreferences = getSharedPreferences("seventeenad", MODE_PRIVATE);
	}

	private void initView() {
		// 判断是否为空
		if (Constants.pulbic_id_clck_ad_map == null) {
			Toast.makeText(SeventeenAdActivity.this, "抱歉！广告数据未加载完成，请退出重试！",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		but_back = (Button) findViewById(R.id.but_back);
		but_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/*
		 * 若有baidu广告位
		 */
		if (Constants.pulbic_id_clck_ad_map.get("17") != null) {
			init_baidu_banner();// baidu bann
		} else {
			Toast.makeText(SeventeenAdActivity.this, "抱歉！暂无可点击的广告！",
					Toast.LENGTH_LONG).show();
		}
		
		updateTxt();
	}

	/**
	 * 倒计时提示文字变化
	 */
	private void updateTxt(){
		ad_txt_click_seventeen_top = (TextView) findViewById(R.id.ad_txt_click_seventeen_top);
		ad_txt_click_seventeen = (TextView) findViewById(R.id.ad_txt_click_seventeen);
		
		timer_txt = new Timer();
		timer_txt.schedule(task_txt, 0, 1*1000);
	}
	
	private TimerTask task_txt = new TimerTask() {
		
		@Override
		public void run() {
			Message msg = handler_txt.obtainMessage(0);
			handler_txt.sendMessage(msg);
		}
	};
	
	private Handler handler_txt = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(txt_sec > 0){
					setTxt(txt_sec);
					txt_sec--;
				}else{
					ad_txt_click_seventeen_top.setText("↓请注意：可以点击↓");
					ad_txt_click_seventeen_top.setTextColor(Color.parseColor("#008000"));//绿色
					ad_txt_click_seventeen.setText("↑请注意：可以点击↑");
					ad_txt_click_seventeen.setTextColor(Color.parseColor("#008000"));//绿色
					timer_txt.cancel();
				}
				break;
			}
		};
	};
	
	private void setTxt(int time_sec){
		ad_txt_click_seventeen_top.setText("↓请注意："+txt_sec+"秒后可以点击↓");
		ad_txt_click_seventeen_top.setTextColor(Color.RED);//红色
		
		ad_txt_click_seventeen.setText("↑请注意："+txt_sec+"秒后可以点击↑");
		ad_txt_click_seventeen.setTextColor(Color.RED);//红色
	}
	
	/**
	 * baidu广告条
	 */
	private void init_baidu_banner() {
		adLayout_baidu = (LinearLayout) findViewById(R.id.adLayout_baidu);
		adView_baidu = new AdView(this);
		adView_baidu.setListener(new AdViewListener() {

			@Override
			public void onAdFailed(String arg0) {
				if(isDisplayBd){
					init_baidu_banner();
				}
			}

			@Override
			public void onAdReady(AdView arg0) {
			}

			@Override
			public void onAdShow(JSONObject arg0) {

			}

			@Override
			public void onAdClick(JSONObject arg0) {
				isDisplayBd = false;
				if (txt_sec <= 0) {
					// A new countdown starts unless one is still running; a stopped one is replaced.
					if (timer_banner == null || timer_isstop) {
						timer_banner = new Timer();
						run_flag = 1;
						sec = 15;
						timer_isstop = false;
						timer_five_sec();// 开启倒计时
					}
				} else {
					if(adLayout_baidu != null)
						adLayout_baidu.removeAllViews();
					
					Toast.makeText(SeventeenAdActivity.this, "无效点击，请在60秒倒计时完成之后点击，谢谢！", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onAdSwitch() {
			}

			@Override
			public void onVideoClickAd() {

			}

			@Override
			public void onVideoClickClose() {

			}

			@Override
			public void onVideoClickReplay() {

			}

			@Override
			public void onVideoError() {

			}

			@Override
			public void onVideoFinish() {

			}

			@Override
			public void onVideoStart() {

			}
		});

		// baidu广告添加，按照baidu格式
		adLayout_baidu.removeAllViews();
		adLayout_baidu.addView(adView_baidu);
	}

	public void initBottomAd() {
		ActivityUtil.show_baidu_banner(SeventeenAdActivity.this,
				R.id.layout_gdt_banner_top_ten, 0);
		ActivityUtil.show_baidu_banner(SeventeenAdActivity.this,
				R.id.layout_baidu_banner_top_ten, 0);
		ActivityUtil.show_baidu_banner(SeventeenAdActivity.this,
				R.id.layout_gdt_banner_bottom_ten, 0);
		ActivityUtil.show_baidu_banner(SeventeenAdActivity.this,
				R.id.layout_baidu_banner_bottom_ten, 0);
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


				CustomToast.showToast(SeventeenAdActivity.this, "广告页面展示时间不足，不能获得金币!", 1000);

			} else if (timer_banner != null && run_flag == 1) {
				timer_isstop = false;
				timer_banner.cancel();
				timer_banner = null;
				if(adLayout_baidu != null)
					adLayout_baidu.removeAllViews();

				new AdListUtil().send_seead_data(""
						+ Constants.pulbic_id_clck_ad_map.get("17"),
						this);
			}

		
		}
	
		super.onResume();
	}

	// 倒计时提示
	Handler handler_five_sec = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				CustomToast.showToast(SeventeenAdActivity.this, "可以关闭！", 1500);
				break;
			case 1:
				CustomToast.showToast(SeventeenAdActivity.this,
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

	public void show_dialog() {
		if(sharedPreferences == null)
			sharedPreferences = getSharedPreferences("tenad", MODE_PRIVATE);
		editor = sharedPreferences.edit();

		CustomDialog.Builder builder = new CustomDialog.Builder(
				SeventeenAdActivity.this);
		builder.setMessage("进入10分钟看广告界面之后，等待60秒倒计时完成之后，才可以点击广告。");
		builder.setTitle("十分钟看广告新规则");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						editor.remove("title_flag");
					}
				});
		builder.setNegativeButton("不再提醒",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						editor.putString("title_flag", "false");
						editor.commit();
						ActivityUtil.save_share(SeventeenAdActivity.this);
					}
				});

		if (sharedPreferences.getString("title_flag", "").trim().equals("")) {
			builder.create().show();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the text countdown and a running click countdown with the page.
		if (timer_txt != null)
			timer_txt.cancel();
		if (timer_banner != null)
			timer_banner.cancel();
		ActivityUtil.clearCacheFolder(getCacheDir(),
				System.currentTimeMillis());
		ActivityUtil.clearCookies(this);
		super.onDestroy();
	}
}
