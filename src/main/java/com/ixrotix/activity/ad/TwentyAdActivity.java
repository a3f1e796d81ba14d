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

public class TwentyAdActivity extends AbstractActivity {
    private AdView adView_baidu;
    private Button but_back;
    private Timer timer_banner;
    private int sec = 15;
    private boolean timer_success_flag = false;

    /**
     * 0表示没有点击，1表示点击了广告
     */
    private int run_flag = 0;
    private boolean timer_isstop = false;

    private LinearLayout adLayout_baidu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.twentyad);

        AdView.setAppSid(this, Constants.public_twenty_baidu_id);
        AdView.setAppSec(this, Constants.public_twenty_baidu_sec);
        Constants.appid_showing = Constants.public_banner_baidu_id;
        Constants.appsec_showing = Constants.public_banner_baidu_sec;
        Constants.ad_acticitys.put("twentyad", this);
        initView();
        initBottomAd();
    }


    private void initView() {
        this.but_back = (Button) this.findViewById(R.id.but_back);
        this.but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (Constants.pulbic_id_clck_ad_map == null) {
            Toast.makeText(this, "抱歉！广告数据未加载完成，请退出重试！", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (Constants.pulbic_id_clck_ad_map.get("20") != null) {
            init_baidu_banner();
            new AdListUtil().updateButTxt(20, this);
        } else {
            Toast.makeText(this, "抱歉！暂无可点击的广告！", Toast.LENGTH_LONG).show();
        }
    }

    private void init_baidu_banner() {
        adLayout_baidu = (LinearLayout) findViewById(R.id.adLayout_baidu);
        adView_baidu = new AdView(this);
        adView_baidu.setListener(new AdViewListener() {
            @Override
            public void onAdClick(JSONObject arg0) {
                // A new countdown starts unless one is still running; a stopped one is replaced.
                if (timer_banner == null || timer_isstop) {
                    timer_banner = new Timer();
                    run_flag = 1;
                    sec = 15;
                    timer_isstop = false;
                    timer_success_flag = false;
                    timer_five_sec();
                }
            }
            @Override
            public void onAdFailed(String arg0) {
                init_baidu_banner();
            }

            @Override
            public void onAdReady(AdView arg0) {
            }

            @Override
            public void onAdShow(JSONObject arg0) {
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
        adLayout_baidu.removeAllViews();
        adLayout_baidu.addView(adView_baidu);
    }

    public void initBottomAd() {
        ActivityUtil.show_baidu_banner(this, R.id.layout_baidu_banner_top_twenty, 0);
        ActivityUtil.show_baidu_banner(this, R.id.layout_gdt_banner_top_twenty, 0);
        ActivityUtil.show_baidu_banner(this, R.id.layout_baidu_banner_bottom_twenty, 0);
        ActivityUtil.show_baidu_banner(this, R.id.layout_gdt_banner_bottom_twenty, 0);
    }

    @Override
    protected void onResume() {
        if (run_flag != 0) {
            if (!timer_success_flag) {
                timer_success_flag = false;
                if (timer_banner != null) {
                    timer_isstop = true;
                    timer_banner.cancel();
                }
                CustomToast.showToast(TwentyAdActivity.this, "广告页面展示时间不足，不能获得金币!", 1000);
            } else {
                if (timer_banner != null) {
                    if (run_flag == 1) {
                        timer_isstop = false;
                        timer_banner.cancel();
                        timer_banner = null;
                        String s = Constants.pulbic_id_clck_ad_map.get("20") + "";
                        new AdListUtil().send_seead_data(s, TwentyAdActivity.this);
                    }
                }
            }
        }
        super.onResume();
    }

    Handler handler_five_sec = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    CustomToast.showToast(TwentyAdActivity.this, "可以关闭！", 1500);
                    break;
                case 1:
                    Bundle bundle = msg.getData();
                    String s_sec = bundle.getString("sec");
                    CustomToast.showToast(TwentyAdActivity.this, "倒计时：" + s_sec, 1500);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void timer_five_sec() {
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (!timer_isstop) {
                    if (sec > 0) {
                        Message m = new Message();
                        m.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("sec", sec + "");
                        m.setData(bundle);
                        handler_five_sec.sendMessage(m);

                        sec--;
                    } else {
                        sec--;
                        if (run_flag == 1) {
                            if (timer_banner != null) {
                                timer_banner.cancel();
                            }
                        }
                        timer_success_flag = true;
                        Message m = new Message();
                        m.what = 0;
                        handler_five_sec.sendMessage(m);
                    }
                }
            }
        };
        if (run_flag == 1) {
            timer_banner.schedule(task, 5000, 1000);
        }
    }

    protected void onDestroy() {
        // Stops a running countdown with the page.
        if (timer_banner != null)
            timer_banner.cancel();
        ActivityUtil.clearCacheFolder(getCacheDir(), System.currentTimeMillis());
        ActivityUtil.clearCookies(this);
        super.onDestroy();
    }
}
