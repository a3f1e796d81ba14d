/*
 * Shows a page with a GDT and a Baidu interstitial button and pays a reward only when a shown ad
 * stays open through a countdown. onCreate sets the Baidu app id and secret, registers the page
 * under "onead" in Constants.ad_acticitys, wires the buttons in initView and loads each
 * interstitial whose Constants display flag is set. A click on a ready ad shows it and starts
 * timer_five_sec on a fresh Timer that run_flag selects. The ad's close callback reads
 * timer_success_flag to either send the reward request or stop the countdown. sec, timer_isstop
 * and timer_success_flag are shared between the Timer thread and the ad callbacks.
 */
package com.ixrotix.activity.ad;

import android.content.SharedPreferences;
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
import com.ixrotix.util.BaseUtil;
import com.ixrotix.util.Constants;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @decription 二级点击广告页面
 */
public class OneAdActivity extends AbstractActivity implements
		View.OnClickListener {
	@SuppressWarnings("unused")
	private int sec_time;
	/**
	 * Seconds left in the countdown: reset to 5 on each show, lowered on the Timer thread, and -1
	 * once the countdown has completed.
	 */
	private int sec = 5;
	private Button but_back;
	private Button but_gdt_banner_show_onead;
	private Button but_baidu_plug_show_onead;
	/**
	 * Stays null unless loadAd_gdt_plug ran, which happens only when display_one_gdt_banner_flag
	 * is set; onClick checks it for null before showing.
	 */
	private InterstitialAd iad;
	/**
	 * Stays null unless display_one_baidu_plug_flag is set; onClick also checks isAdReady before
	 * showing.
	 */
	private com.baidu.mobads.InterstitialAd interAd;
	// 定义一个倒计时的全局变量
	private boolean timer_success_flag = false;
	/**
	 * timer_gdt and timer_baidu each carry one ad countdown, and timer_but drives the cooldown
	 * label in but_is_click.
	 */
	private Timer timer_gdt;
	private Timer timer_baidu;
	private Timer timer_but;
	@SuppressWarnings("unused")
	private int run_flag = 0; // 0表示默认，1表示广点通信插屏，2表示百度信插屏
	/**
	 * Set when an ad is closed before the countdown ends, so any tick still queued does nothing.
	 */
	private boolean timer_isstop = false;

	/**
	 * Created on the main thread during construction, so it runs on the UI thread; the TimerTask
	 * posts here because it cannot show toasts from the Timer thread. what 0 means the countdown
	 * is done, and what 1 carries the seconds left in the "sec" extra.
	 */
	Handler handler_five_sec = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				CustomToast.showToast(OneAdActivity.this, "可以关闭", 1500);
				break;
			case 1:
				CustomToast.showToast(OneAdActivity.this,
						"倒计时：" + msg.getData().getString("sec"), 1500);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Cooldown for but_is_click: starts at 60 and is lowered by the elapsed seconds since the
	 * stored click time.
	 */
	private int tot_time = 60;

	/**
	 * Updates the GDT button label from timer_but ticks: what 0 marks it clickable, and what 1
	 * shows the seconds left from the "sec" extra.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				but_gdt_banner_show_onead.setText("可以点击！");
				break;
			case 1:
				but_gdt_banner_show_onead.setText("距下次点击还有"
						+ msg.getData().getString("sec") + "秒");
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 表示该Activity是没有标题的！
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the screen on while an ad is shown, so the countdown is not interrupted by the
		// display sleeping.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.onead);
		// The Baidu id and secret are set before any banner or interstitial is created, and they
		// are copied into Constants.appid_showing and appsec_showing.
		AdView.setAppSid(this, Constants.public_banner_baidu_id);
		AdView.setAppSec(this, Constants.public_banner_baidu_sec);
		Constants.appid_showing = Constants.public_banner_baidu_id;
		Constants.appsec_showing = Constants.public_banner_baidu_sec;
		Constants.ad_acticitys.put("onead", this);
		initView();

		if (Constants.display_one_gdt_banner_flag) {
			loadAd_gdt_plug();
		}

		if (Constants.display_one_baidu_plug_flag) {
			loadAd_baidu_plug();
		}

		initBottomAd();
	}

	// 初始化布局
	private void initView() {
		but_gdt_banner_show_onead = (Button) findViewById(R.id.but_gdt_banner_show_onead);
		but_baidu_plug_show_onead = (Button) findViewById(R.id.but_baidu_plug_show_onead);
		but_back = (Button) findViewById(R.id.but_back);
		but_back.setOnClickListener(this);

		// A network that is turned off has its button hidden, so onClick only gets clicks for
		// networks that were loaded. updateButTxt gets the numeric ad id, 53 for Baidu and 52 for
		// GDT, and send_seead_data later sends the same id as a string.
		if (!Constants.display_one_baidu_plug_flag) {
			but_baidu_plug_show_onead.setVisibility(View.GONE);
		} else {
			but_baidu_plug_show_onead.setOnClickListener(this);
			new AdListUtil().updateButTxt(53, OneAdActivity.this);
		}

		if (!Constants.display_one_gdt_banner_flag) {
			but_gdt_banner_show_onead.setVisibility(View.GONE);
		} else {
			but_gdt_banner_show_onead.setOnClickListener(this);
			new AdListUtil().updateButTxt(52, OneAdActivity.this);
		}

		// The toast appears only when both buttons are hidden.
		if (!Constants.display_one_baidu_plug_flag
				&& !Constants.display_one_gdt_banner_flag) {
			Toast.makeText(this, "抱歉！暂无可点击的广告！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.but_back:
			finish();
			break;
		case R.id.but_gdt_banner_show_onead:
			if (iad != null) {
				iad.show();
				// A cancelled java.util.Timer cannot be scheduled again, so each show gets a fresh
				// Timer, and sec, timer_isstop and timer_success_flag are reset. A countdown still
				// running for an ad that did not show (show does nothing until one is loaded) is
				// cancelled first. run_flag must be set before timer_five_sec, which schedules only
				// on the timer that run_flag names.
				if (timer_gdt != null) {
					timer_gdt.cancel();
				}
				timer_gdt = new Timer();
				run_flag = 1;
				sec = 5;
				timer_isstop = false;
				timer_success_flag = false;
				timer_five_sec();
			} else {
				Toast.makeText(this,
						"正在加载中，请稍后！如果长时间无广告，可以退出重新进入本页面~！", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.but_baidu_plug_show_onead:
			// isAdReady gates showAd, so the countdown starts only for an ad that can actually
			// appear.
			if (interAd != null && interAd.isAdReady()) {
				interAd.showAd(this);
				// Ends a countdown left running for a GDT ad that did not show.
				if (timer_gdt != null) {
					timer_gdt.cancel();
				}
				timer_baidu = new Timer();
				run_flag = 2;
				sec = 5;
				timer_isstop = false;
				timer_success_flag = false;
				timer_five_sec();
			} else {
				Toast.makeText(this,
						"正在加载中，请稍后！如果长时间无广告，可以退出重新进入本页面~！", Toast.LENGTH_LONG)
						.show();
			}
			break;

		default:
			break;
		}
	}

	// 加载广点通插屏广告
	public void loadAd_gdt_plug() {
		iad = new InterstitialAd(this, "GDT_APP_ID", "GDT_POS_ID");
		iad.setAdListener(new InterstitialAdListener() {
			@Override
			public void onAdReceive() {
			}

			@Override
			public void onBack() {
				// Each close requests the next ad straight away, so a later click can show another
				// ad.
				iad.loadAd();
				// The reward is sent only after a full countdown. Clearing the flag and stopping
				// the timer make one countdown pay out once. An earlier close stops the countdown
				// and shows a no-coins toast.
				if (timer_gdt != null && timer_success_flag) {// 可以发送自动处理积分的请求！
					timer_success_flag = false;
					timer_gdt.cancel();
					new AdListUtil().send_seead_data("52", OneAdActivity.this);
				} else {
					timer_isstop = true;
					timer_gdt.cancel();
					Toast.makeText(OneAdActivity.this, "时间不足，不能获得金币", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onExposure() {
			}

			@Override
			public void onFail() {
			}

			@Override
			public void onClicked() {

			}
		});
		// First load request; later ones come from onBack.
		iad.loadAd();
	}

	// 加载百度插屏广告
	public void loadAd_baidu_plug() {
		interAd = new com.baidu.mobads.InterstitialAd(this);
		interAd.setListener(new com.baidu.mobads.InterstitialAdListener() {

			@Override
			public void onAdReady() {
			}

			@Override
			public void onAdPresent() {
			}

			@Override
			public void onAdFailed(String arg0) {
				// A failed load is retried at once, with no delay and no limit.
				interAd.loadAd();
			}

			@Override
			public void onAdDismissed() {
				interAd.loadAd();
				// Same payout rule as the GDT close handler, but reported with ad id "53".
				if (timer_baidu != null && timer_success_flag) {// 可以发送自动处理积分的请求！
					timer_success_flag = false;
					timer_baidu.cancel();
					new AdListUtil().send_seead_data("53", OneAdActivity.this);
				} else {
					timer_isstop = true;
					timer_baidu.cancel();
					Toast.makeText(OneAdActivity.this, "时间不足，不能获得金币", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onAdClick(com.baidu.mobads.InterstitialAd arg0) {
			}
		});
		// First load request; later ones come from onAdDismissed and onAdFailed.
		interAd.loadAd();
	}

	// 初始化底部广告
	public void initBottomAd() {
		// 百度banner广告
		ActivityUtil.show_baidu_banner(this, R.id.layout_gdt_banner_bottom_one,
				0);

		// 百度banner广告
		ActivityUtil.show_baidu_banner(this,
				R.id.layout_baidu_banner_top_two, 0);

		// 百度banner广告
		ActivityUtil.show_baidu_banner(this, R.id.layout_baidu_banner_top_one,
				0);

		// 百度banner广告
		ActivityUtil.show_baidu_banner(this,
				R.id.layout_baidu_banner_bottom_one, 0);
	}

	/**
	 * Runs the countdown after an ad is shown. The first tick comes 3000 ms after showing, then
	 * one every 1000 ms. With sec = 5, the ticks at 3 to 7 s show 5 down to 1. The tick at 8 s
	 * sets timer_success_flag, says the ad can be closed and moves sec to -1. The tick at 9 s
	 * cancels the timer.
	 */
	public void timer_five_sec() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, so every UI change goes through handler_five_sec.
				if (!timer_isstop) {
					if (sec > 0) {
						Message message = new Message();
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("sec", sec + "");
						message.setData(bundle);
						handler_five_sec.sendMessage(message);
						sec--;
					} else if (sec == 0) {
						sec--;
						timer_success_flag = true;
						Message message = new Message();
						message.what = 0;
						handler_five_sec.sendMessage(message);
					} else {
						timer_success_flag = true;
						if (run_flag == 1) {// 广点通
							timer_gdt.cancel();
						} else if (run_flag == 2) {// 百度
							timer_baidu.cancel();
						}
					}
				}
			}
		};
		// When run_flag is 0, nothing is scheduled.
		if (run_flag == 1) {
			timer_gdt.schedule(task, 3000, 1000);
		} else if (run_flag == 2) {
			timer_baidu.schedule(task, 3000, 1000);
		}
	}

	/**
	 * Shows a 60 s cooldown on the GDT button, based on a click time stored under adId in the
	 * "seead" preferences. If getSeconds returns 20, tot_time becomes 60 - 20 = 40, and the ticks
	 * show 39, 38 … 0 before the label reads clickable. An empty stored value or an exception
	 * while parsing marks the button clickable without starting ticks.
	 */
	private void but_is_click(String adId) {
		timer_but = new Timer();
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"seead", MODE_PRIVATE);
		// 取出相应的数据
		String lastDateStr = sharedPreferences.getString(adId, "").trim();
		Date lastDate;
		try {
			if (lastDateStr.equals("")) {
				lastDate = new Date();
			} else {
				lastDate = new BaseUtil().toDate(lastDateStr);
			}
		} catch (Exception e) {
			but_gdt_banner_show_onead.setText("可以点击！");
			return;
		}
		if (lastDate == null) {
			but_gdt_banner_show_onead.setText("可以点击！");
		} else {
			sec_time = new BaseUtil().getSeconds(lastDate, new Date());
			tot_time -= sec_time;
			TimerTask task_but = new TimerTask() {
				@Override
				public void run() {
					Message msg;
					// A value above 60 (elapsed seconds below zero) or below 1 ends the cooldown
					// and marks the button clickable.
					if (tot_time > 60) {
						timer_but.cancel();
						msg = handler.obtainMessage(0);
					} else if (tot_time < 1) {
						timer_but.cancel();
						msg = handler.obtainMessage(0);
					} else {
						tot_time--;
						msg = handler.obtainMessage(1);
						Bundle bundle = new Bundle();
						bundle.putString("sec", tot_time + "");
						msg.setData(bundle);
					}
					handler.sendMessage(msg);
				}
			};
			if (lastDateStr != null && !lastDateStr.equals("")) {
				timer_but.schedule(task_but, 0, 1000);
			} else {
				but_gdt_banner_show_onead.setText("可以点击！");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the cooldown ticks and a running countdown so no handler touches the page after it
		// is gone.
		if (timer_but != null) {
			timer_but.cancel();
		}
		if (timer_gdt != null) {
			timer_gdt.cancel();
		}
		if (timer_baidu != null) {
			timer_baidu.cancel();
		}
		// The cache is cleared with the current time as the second argument, then cookies are
		// cleared, all before super.onDestroy.
		ActivityUtil.clearCacheFolder(getCacheDir(), System.currentTimeMillis());
		ActivityUtil.clearCookies(this);
		super.onDestroy();
	}

}
