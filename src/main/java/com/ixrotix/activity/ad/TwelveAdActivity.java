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

public class TwelveAdActivity extends AbstractActivity {
    private AdView adView_baidu;
    private Button but_back;
    private Timer timer_banner;
    private int sec = 15;
    private boolean timer_success_flag = false;
    private int run_flag = 0;
    private boolean timer_isstop = false;
    private LinearLayout adLayout_baidu = null;
    private TextView ad_txt_click_twelve_top = null;
    private TextView ad_txt_click_twelve = null;
    private int txt_sec = 60;
    private Timer timer_txt = null;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences = null;

    private boolean isDisplayBd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.twelvead);

        AdView.setAppSid(this, Constants.public_twelve_baidu_id);
        AdView.setAppSec(this, Constants.public_twelve_baidu_sec);
        Constants.appid_showing = Constants.public_banner_baidu_id;
        Constants.appsec_showing = Constants.public_banner_baidu_sec;
        Constants.ad_acticitys.put("twelvead", this);
        initView();
        initBottomAd();
        sharedPreferences = getSharedPreferences("twelvead", MODE_PRIVATE);
    }

    private void initView() {
        if (Constants.pulbic_id_clck_ad_map == null) {
            Toast.makeText(TwelveAdActivity.this, "抱歉！广告数据未加载完成，请退出重试！", Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }
        this.but_back = (Button) this.findViewById(R.id.but_back);
        this.but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (Constants.pulbic_id_clck_ad_map.get("12") != null) {
            init_baidu_banner();
        } else {
            Toast.makeText(this, "抱歉！暂无可点击的广告！", Toast.LENGTH_LONG).show();
        }
        updateTxt();
    }

    private void updateTxt() {
        ad_txt_click_twelve_top = (TextView) findViewById(R.id.ad_txt_click_twelve_top);
        ad_txt_click_twelve = (TextView) findViewById(R.id.ad_txt_click_twelve);
        timer_txt = new Timer();
        timer_txt.schedule(task_txt, 0, 1000);
    }

    private TimerTask task_txt = new TimerTask() {
        @Override
        public void run() {
            Message msg = handler_txt.obtainMessage(0);
            handler_txt.sendMessage(msg);
        }
    };

    private Handler handler_txt = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            if (what == 0) {
                if (txt_sec > 0) {
                    setTxt(txt_sec);
                    txt_sec--;
                } else {
                    ad_txt_click_twelve_top.setText("↓请注意：可以点击↓");
                    ad_txt_click_twelve_top.setTextColor(Color.parseColor("#008000"));
                    ad_txt_click_twelve.setText("↑请注意：可以点击↑");
                    ad_txt_click_twelve.setTextColor(Color.parseColor("#008000"));
                    timer_txt.cancel();
                }
            }
        }
    };

    private void setTxt(int time_sec) {
        ad_txt_click_twelve_top.setText("↓请注意：" + txt_sec + "秒后可以点击↓");
        ad_txt_click_twelve_top.setTextColor(Color.RED);
        ad_txt_click_twelve.setText("↑请注意：" + txt_sec + "秒后可以点击↑");
        ad_txt_click_twelve.setTextColor(Color.RED);
    }

    private void init_baidu_banner() {
        adLayout_baidu = (LinearLayout) findViewById(R.id.adLayout_baidu);
        adView_baidu = new AdView(this);
        adView_baidu.setListener(new AdViewListener() {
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
                        timer_five_sec();
                    }
                } else {
                    if (adLayout_baidu != null)
                        adLayout_baidu.removeAllViews();
                    Toast.makeText(TwelveAdActivity.this, "无效点击，请在60秒倒计时完成之后点击，谢谢！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdFailed(String arg0) {
                if(isDisplayBd)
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
        ActivityUtil.show_baidu_banner(this, R.id.layout_gdt_banner_top_twelve, 0);
        ActivityUtil.show_baidu_banner(this, R.id.layout_baidu_banner_top_twelve, 0);
        ActivityUtil.show_baidu_banner(this, R.id.layout_gdt_banner_bottom_twelve, 0);
        ActivityUtil.show_baidu_banner(this, R.id.layout_baidu_banner_bottom_twelve, 0);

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
                CustomToast.showToast(TwelveAdActivity.this, "广告页面展示时间不足，不能获得金币!", 1000);
            } else {
                if (timer_banner != null) {
                    if (run_flag == 1) {
                        timer_isstop = false;
                        timer_banner.cancel();
                        timer_banner = null;
                        if (adLayout_baidu != null)
                            adLayout_baidu.removeAllViews();
                        String s = Constants.pulbic_id_clck_ad_map.get("12") + "";
                        AdListUtil clkUtil = new AdListUtil();
                        clkUtil.send_seead_data(s, TwelveAdActivity.this);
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
                    CustomToast.showToast(TwelveAdActivity.this, "可以关闭！", 1500);
                    break;
                case 1:
                    Bundle bundle = msg.getData();
                    String s_sec = bundle.getString("sec");
                    CustomToast.showToast(TwelveAdActivity.this, "倒计时：" + s_sec, 1500);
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

    public void show_dialog() {
        if (sharedPreferences == null)
            sharedPreferences = getSharedPreferences("twelvead", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("进入12分钟看广告界面之后，等待60秒倒计时完成之后，才可以点击广告。"
        );
        builder.setTitle("十分钟看广告新规则");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                editor.remove("title_flag");
            }
        });
        builder.setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                editor.putString("title_flag", "false");
                editor.commit();
                ActivityUtil.save_share(TwelveAdActivity.this);
            }
        });
        String s = sharedPreferences.getString("title_flag", "").trim();
        if (s.equals("")) {
            builder.create().show();
        }
    }

    protected void onDestroy() {
        // Stops the text countdown and a running click countdown with the page.
        if (timer_txt != null)
            timer_txt.cancel();
        if (timer_banner != null)
            timer_banner.cancel();
        ActivityUtil.clearCacheFolder(getCacheDir(), System.currentTimeMillis());
        ActivityUtil.clearCookies(this);
        super.onDestroy();
    }

}
