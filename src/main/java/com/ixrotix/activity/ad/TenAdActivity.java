package com.ixrotix.activity.ad;

import android.content.Context;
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

/**
 * 看广告页面
 *
 */
public class TenAdActivity extends AbstractActivity{
	
	private Button but_back;
	
	private AdView adView_baidu;
    private int  sec=15;
    private boolean timer_success_flag=false;
    private Timer timer_banner;
    private int run_flag=0;
    //true  停止定时器，避免创建多个定时器，造成程序卡顿和耗电量
    private boolean timer_isstop=false;
	private LinearLayout adLayout_baidu=null;
	
	private TextView ad_txt_click_ten_top=null;
	private TextView ad_txt_click_ten=null;
	private int txt_sec = 60;
	private Timer timer_txt=null;
	private SharedPreferences sharedPreferences=null;
	private SharedPreferences.Editor editor;
	
	//是否展示百度横幅
	private boolean isDisplayBd = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置页面屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   
				   WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		setContentView(R.layout.tenad);
		AdView.setAppSid(TenAdActivity.this,  Constants.public_ten_baidu_id);
		AdView.setAppSec(TenAdActivity.this,  Constants.public_ten_baidu_sec);
		Constants.appid_showing = Constants.public_banner_baidu_id;
        Constants.appsec_showing = Constants.public_banner_baidu_sec;
        Constants.ad_acticitys.put("tenad", TenAdActivity.this);
        
		initView();//初始化view
		
		initBottomAd();
		
		//获取共享参数
		sharedPreferences=getSharedPreferences("tenad", Context.MODE_PRIVATE);
	}
		
	/**
	 * 初始化相关数据
	 */
	private void initView(){
		if(Constants.pulbic_id_clck_ad_map==null){
			Toast.makeText(this, "抱歉！广告数据未加载完成，请退出重试！", Toast.LENGTH_LONG).show();
			this.finish();
			return;
		}
		
		but_back=(Button)this.findViewById(R.id.but_back);
		but_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				TenAdActivity.this.finish();
			}
		});
		if(Constants.pulbic_id_clck_ad_map.get("10")!=null){
			init_baidu_banner();
		}else{
			Toast.makeText(TenAdActivity.this, "抱歉！暂无可点击的广告！", Toast.LENGTH_LONG).show();
		}
		//开始显示60秒倒计时
		updateTxt();
		
	}
	
	/**
	 * 开始进入页面，显示60秒
	 */
	private void updateTxt(){
		ad_txt_click_ten_top=(TextView)this.findViewById(R.id.ad_txt_click_ten_top);
		ad_txt_click_ten=(TextView)this.findViewById(R.id.ad_txt_click_ten);
		timer_txt = new Timer();
		timer_txt.schedule(task_txt, 0,1000);


	}

	private void setTxt(int time_sec){
		ad_txt_click_ten_top.setText("↓请注意：" + txt_sec +"秒后可以点击↓");
		ad_txt_click_ten_top.setTextColor(Color.RED);
		ad_txt_click_ten.setText("↑请注意：" + txt_sec + "秒后可以点击↑");
		ad_txt_click_ten.setTextColor(Color.RED);
	}
	//定时器
	private TimerTask task_txt = new TimerTask() {
		@Override
		public void run() {
			Message msg = handler_txt.obtainMessage(0);
			handler_txt.sendMessage(msg);
		}
		};

	private Handler handler_txt = new Handler() {
		@Override
		public void handleMessage(Message msg ) {
			switch (msg.what) {
				case 0:
					if(txt_sec > 0){
						setTxt(txt_sec);
						txt_sec --;
					}else {
						ad_txt_click_ten_top.setText("↓请注意：可以点击↓");
						ad_txt_click_ten_top.setTextColor(Color.parseColor("#008000"));
						ad_txt_click_ten.setText("↑请注意：可以点击↑");
						ad_txt_click_ten.setTextColor(Color.parseColor("#008000"));

						timer_txt.cancel();
					}
				break;
			}
		}
	};

	/////////////////////////////////////////
	/**
	 * 初始化百度横幅广告
	 */
	private void init_baidu_banner(){
        adLayout_baidu=(LinearLayout)findViewById(R.id.adLayout_baidu);  
        adView_baidu = new AdView(this);   
        adView_baidu.setListener(new AdViewListener() {
        	
			@Override
			public void onAdFailed(String arg0) {
				if(isDisplayBd){
					init_baidu_banner();
				}
			}
			
			@Override
			public void onAdClick(JSONObject arg0) {
				isDisplayBd = false;
				if(txt_sec <= 0){
					// A new countdown starts unless one is still running; a stopped one is replaced.
					if(timer_banner==null||timer_isstop){
						timer_banner=new Timer();//定时查看是否成功
						run_flag=1;
						sec=15;
						timer_isstop=false;
						timer_five_sec();
					}
				}else {
					if(adLayout_baidu != null){
						adLayout_baidu.removeAllViews();
					}
					Toast.makeText(TenAdActivity.this, "无效点击，请在60秒倒计时完成之后点击，谢谢！", Toast.LENGTH_SHORT).show();
				}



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
	/**
	 * 展示页面上下的百度横幅
	 */
	public void initBottomAd() {
		ActivityUtil.show_baidu_banner(TenAdActivity.this, R.id.layout_gdt_banner_top_ten, 0);
		//百度横幅
		ActivityUtil.show_baidu_banner(TenAdActivity.this, R.id.layout_baidu_banner_top_ten, 0);
		ActivityUtil.show_baidu_banner(TenAdActivity.this, R.id.layout_gdt_banner_bottom_ten, 0);
		//百度横幅
		ActivityUtil.show_baidu_banner(TenAdActivity.this, R.id.layout_baidu_banner_bottom_ten, 0);
	}
	
	@Override
	protected void onResume() {
		if(run_flag!=0){
			if(timer_success_flag==false){
				timer_success_flag=false;
				if(timer_banner!=null){
					timer_isstop=true;
					timer_banner.cancel();
				}
				CustomToast.showToast(TenAdActivity.this, "广告页面展示时间不足，不能获得金币!", 1000);
			}else{
				/**
				 * 执行任务
				 */
				if(timer_banner!=null&&run_flag==1){//发送奖励
					timer_isstop=false;
					
					timer_banner.cancel();
					timer_banner=null;
					if(adLayout_baidu!=null){
						adLayout_baidu.removeAllViews();
					}
					// 直接发送已生效广告id数据至服务器
					new AdListUtil().send_seead_data(""+Constants.pulbic_id_clck_ad_map.get("10"), TenAdActivity.this);
				}
			}
		}
		super.onResume();
	}

	/**
	 * 定时查看是否成功，15秒 每秒更新一次
	 */
	public void timer_five_sec(){
		// 每秒更新倒计时
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if(!timer_isstop){
					if(sec>0){
						Message message = new Message();
						message.what=1;
						Bundle bundle=new Bundle();
						bundle.putString("sec",sec+"");
						message.setData(bundle);
						handler_five_sec.sendMessage(message);
						sec--;
					}else{
						sec--;
						if(run_flag==1){
							if(timer_banner!=null){
								timer_banner.cancel();
							}
						}
						timer_success_flag=true;//点击广告成功
						Message message = new Message();
						message.what = 0;
						handler_five_sec.sendMessage(message);
					}
				}
			}
		};
		if(run_flag==1){
			timer_banner.schedule(task, 5000, 1000);
		}
	}
	/**
	 * 定时器每秒更新UI
	 */
	Handler handler_five_sec=new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				CustomToast.showToast(TenAdActivity.this, "可以关闭！", 1500);
				break;
			case 1:
				CustomToast.showToast(TenAdActivity.this, "倒计时："+msg.getData().getString("sec"), 1500);
				break;
			}
			super.handleMessage(msg);
		};
		
	};

	/**
	 * 展示进入页面时的一次性弹框
	 */
	public void show_dialog(){
		if(sharedPreferences==null){
			sharedPreferences=getSharedPreferences("tenad", Context.MODE_PRIVATE);
		}
		editor=sharedPreferences.edit();
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("进入10分钟看广告界面之后，等待60秒倒计时完成之后，才可以点击广告。");
		builder.setTitle("十分钟看广告新规则");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						//移除键值对
						editor.remove("title_flag");
					}
				});
        builder.setNegativeButton("不再提醒",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //写入共享参数
                        editor.putString("title_flag", "false");
                        //提交共享参数的改变
                        editor.commit();
                        ActivityUtil.save_share(TenAdActivity.this);
                    }
                });
        //判断是否需要显示提示框
        String title_flag=sharedPreferences.getString("title_flag", "");
        if(title_flag.trim().equals("")){
            builder.create().show();
        }
	}
	
	@Override
	protected void onDestroy() {
		// Stops the text countdown and a running click countdown with the page.
		if(timer_txt!=null)
			timer_txt.cancel();
		if(timer_banner!=null)
			timer_banner.cancel();


		//清除系统缓存
		ActivityUtil.clearCacheFolder(this.getCacheDir(), System.currentTimeMillis());
		//清除浏览器缓存
		ActivityUtil.clearCookies(this);
		
		super.onDestroy();
	}
}
