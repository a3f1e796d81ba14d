/*
 * Shows one Baidu interstitial button and pays a reward, reported with ad id "64", only when the
 * ad stays open through a countdown. onCreate sets the Baidu app id and secret, registers the page
 * under "oneonead", wires the buttons and loads the ad when display_oneone_baidu_plug_flag is set.
 * A click on a ready ad shows it and starts timer_five_sec on a new timer_baidu. onAdDismissed
 * then reads timer_success_flag, which the Timer thread sets, to choose between sending the reward
 * and stopping the countdown.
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

/**
 * @decription 二级二点击广告页面
 */
public class OneoneAdActivity extends AbstractActivity implements
		View.OnClickListener {
	private Button but_back;
	private Button but_baidu_plug_show_oneonead;
	/**
	 * Stays null unless display_oneone_baidu_plug_flag is set; onClick checks both null and
	 * isAdReady.
	 */
	private InterstitialAd interAd;
	// 定义一个倒计时的全局变量
	private boolean timer_success_flag = false;
	private Timer timer_baidu;
	@SuppressWarnings("unused")
	private int run_flag = 0; // 0表示默认，2表示百度信插屏
	/**
	 * Reset to 5 on each show and reaches -1 after the last countdown tick.
	 */
	private int sec = 5;
	/**
	 * Set on an early close, so any tick still queued does nothing.
	 */
	private boolean timer_isstop = false;

	/**
	 * Built on the main thread, so the toasts run on the UI thread. what 0 means the ad can be
	 * closed, and what 1 carries the seconds left in "sec".
	 */
	Handler handler_five_sec = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				CustomToast.showToast(OneoneAdActivity.this, "可以关闭", 1500);
				break;
			case 1:
				CustomToast.showToast(OneoneAdActivity.this,
						"倒计时：" + msg.getData().getString("sec"), 1500);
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
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.oneonead);
		AdView.setAppSid(this, Constants.public_banner_baidu_id);
		AdView.setAppSec(this, Constants.public_banner_baidu_sec);
		Constants.appid_showing = Constants.public_banner_baidu_id;
		Constants.appsec_showing = Constants.public_banner_baidu_sec;
		Constants.ad_acticitys.put("oneonead", this);
		initView();

		if (Constants.display_oneone_baidu_plug_flag) {
			loadAd_baidu_plug();
		}

		initBottomAd();
	}

	// 初始化布局
	private void initView() {
		but_baidu_plug_show_oneonead = (Button) findViewById(R.id.but_baidu_plug_show_oneonead);
		but_back = (Button) findViewById(R.id.but_back);
		but_back.setOnClickListener(this);

		// With the flag off, the button is hidden and has no listener. Otherwise updateButTxt gets
		// 64, the same id that send_seead_data reports as "64".
		if (!Constants.display_oneone_baidu_plug_flag) {
			but_baidu_plug_show_oneonead.setVisibility(View.GONE);
		} else {
			but_baidu_plug_show_oneonead.setOnClickListener(this);
			new AdListUtil().updateButTxt(64, OneoneAdActivity.this);
		}

		// Uses the same flag as above, so this toast appears exactly when the button is hidden.
		if (!Constants.display_oneone_baidu_plug_flag) {
			Toast.makeText(this, "抱歉！暂无可点击的广告！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.but_back:
			finish();
			break;
		case R.id.but_baidu_plug_show_oneonead:
			if (interAd != null && interAd.isAdReady()) {
				interAd.showAd(this);
				// A new Timer is made for each show, since a cancelled java.util.Timer cannot
				// schedule again. run_flag must be 2 before timer_five_sec runs, or nothing is
				// scheduled.
				timer_baidu = new Timer();
				run_flag = 2;
				sec = 5;
				timer_isstop = false;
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

	// 加载百度插屏广告
	public void loadAd_baidu_plug() {
		interAd = new com.baidu.mobads.InterstitialAd(this);
		interAd.setListener(new InterstitialAdListener() {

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
				// The next ad is requested on each close, so a later click can show again.
				interAd.loadAd();
				// The reward is sent only after a full countdown. Clearing the flag makes one
				// countdown pay out once, while an early close stops the ticks and shows a
				// no-coins toast.
				if (timer_baidu != null && timer_success_flag) {// 可以发送自动处理积分的请求！
					timer_success_flag = false;
					timer_baidu.cancel();
					new AdListUtil().send_seead_data("64",
							OneoneAdActivity.this);
				} else {
					timer_isstop = true;
					timer_baidu.cancel();
					Toast.makeText(OneoneAdActivity.this, "时间不足，不能获得金币",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onAdClick(InterstitialAd arg0) {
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
	 * The first tick comes 3000 ms after showing, then one every 1000 ms. Ticks at 3 to 7 s show 5
	 * down to 1, the tick at 8 s sets timer_success_flag and says the ad may be closed, and at 9 s
	 * the timer stops.
	 */
	public void timer_five_sec() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, so the toasts go through handler_five_sec.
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
						if (run_flag == 2) {// 百度
							timer_baidu.cancel();
						}
					}
				}
			}
		};
		if (run_flag == 2) {
			timer_baidu.schedule(task, 3000, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		if (timer_baidu != null) {
			timer_baidu.cancel();
		}
		// The timer is cancelled first so no tick reaches the handler after the page is gone. Then
		// the cache and cookies are cleared, all before super.onDestroy.
		ActivityUtil.clearCacheFolder(getCacheDir(), System.currentTimeMillis());
		ActivityUtil.clearCookies(this);
		super.onDestroy();
	}

}
