/*
 * Runs a daily check-in screen that also shows a banner ad and an interstitial ad. Pressing the
 * submit button shows the interstitial if one was created, opens a progress dialog in dialog_all,
 * and runs thread_reg in the background. thread_reg fills a RegisteWaterPojo from the logged-in
 * user, the device and the location, and sends it with code "10004". It posts message 0, 1 or 2 to
 * handler_reg, which dismisses that dialog and shows a toast. The back key and the back button
 * both return to StartActivity and finish this screen.
 */
package com.ixrotix.activity.reg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.MenuCommon;
import com.ixrotix.activity.common.TitleCommon;
import com.ixrotix.activity.main.StartActivity;
import com.ixrotix.pojo.RegisteWaterPojo;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.Constants;
import com.ixrotix.util.IPAddressUtil;
import com.ixrotix.util.UsersUtil;

public class RegActivity extends AbstractActivity implements View.OnClickListener{

	private Button but_back;
	private Button qianDaoSubmit;
	private TextView qiandaoText1;
	
	private InterstitialAd interAd;// 声明插屏对象

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActicitys().put("QianDaoActivity", this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.reg);
		MenuCommon menuCommon = new MenuCommon();
		menuCommon.main_button_function(this,-1);
		TitleCommon title = new TitleCommon();
		title.initPageTitle(this, "每日签到");
		but_back=(Button)findViewById(R.id.but_back);
		but_back.setOnClickListener(this);
		// The value is 0 here, so the label reads "0金币+".
		int qianDaoJiFen = 0;
		
		qianDaoSubmit = (Button)findViewById(R.id.qianDaoSubmit);
		qiandaoText1 = (TextView)findViewById(R.id.qiandaoText1);
		qiandaoText1.setText(qianDaoJiFen+"金币+");
		
		qianDaoSubmit.setOnClickListener(this);
        AdView.setAppSid(this, Constants.public_banner_baidu_id);
		AdView.setAppSec(this, Constants.public_banner_baidu_id);
		// The interstitial is created and loaded here, before any click can reach the null check
		// in onClick.
		init_plug_baidu();//百度插屏
		LinearLayout layout_start_banner_reg = (LinearLayout) findViewById(R.id.layout_fanqie_banner_reg);
		 AdView adView_baidu_bottom = new AdView(this);
		 layout_start_banner_reg.removeAllViews();
		 layout_start_banner_reg.addView(adView_baidu_bottom);
	}
	
	/**
	 * 按钮事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A progress dialog is shown, StartActivity is started and this activity finishes; the key
		// event is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog_all =ProgressDialog.show(RegActivity.this,"加载中...","加载中...请稍后！");
			Intent intent = new Intent(RegActivity.this, StartActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.but_back:
			dialog_all =ProgressDialog.show(RegActivity.this,"加载中...","加载中...请稍后！");
			Intent intent = new Intent(RegActivity.this, StartActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.qianDaoSubmit:
			if (interAd != null) {
				interAd.showAd(RegActivity.this);// 展示对象
			}
			// dialog_all must be assigned before the background run starts, because handler_reg
			// dismisses whatever dialog_all holds when the reply arrives.
			dialog_all =ProgressDialog.show(RegActivity.this,"签到中...","签到中...请稍后！");
			this.runInBackground(thread_reg,this);
			break;
		}
		
	}
	
	/**
	 * This runs off the UI thread, so it only builds the request and posts to handler_reg; all
	 * widget work happens in the handler.
	 */
	Thread thread_reg = new Thread() {
		public void run() {
			RegisteWaterPojo rwp = new RegisteWaterPojo();
			rwp.setUsersId(loginUsers.getId());
			rwp.setRegImel(AbstractActivity.getImei());
			rwp.setIpAddress(Constants.publicIp);
			rwp.setMacAddress(new IPAddressUtil().getMacAddress(RegActivity.this));
			rwp.setRegJwd(AbstractActivity.lat+","+AbstractActivity.log);
			rwp.setRegAddress(AbstractActivity.strAddr);
			rwp.setSimCardFlag(new IPAddressUtil().getSimMsg(RegActivity.this));
			ResultObj result = ConnectionServerMethod.sendData("10004",rwp);
			Bundle bundle = new Bundle();
			bundle.putSerializable("result", result);
				// A null reply maps to what 0 and sends no bundle. A result of exactly "success"
				// maps to 1, and any other result maps to 2; both carry the reply under the key
				// "result".
				if (result == null) {
					Message message = handler_reg.obtainMessage(0);
					handler_reg.sendMessage(message);
				} else if(result.getResult().equals("success")){
					Message message = handler_reg.obtainMessage(1);
					message.setData(bundle);
					handler_reg.sendMessage(message);
				}else {
					Message message = handler_reg.obtainMessage(2);
					message.setData(bundle);
					handler_reg.sendMessage(message);
				}
		}
	};
	
	/**
	 * Because it is created during activity construction, this handler is bound to the main
	 * thread's looper, so toasts and the dialog dismiss run on the UI thread.
	 */
	Handler handler_reg = new Handler() {
		public void handleMessage(Message msg) {
			dialog_all.dismiss();
			switch (msg.what) {
			case 0:
				Toast.makeText(RegActivity.this, "亲，服务器返回数据为空！我们会尽快处理！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				UsersUtil usersUtil = new UsersUtil();
				usersUtil.getUsersPojo();
				// The reply is read back from the bundle under the same "result" key that
				// thread_reg used.
				ResultObj ro_suc = (ResultObj) msg.getData().getSerializable("result");
				Toast.makeText(RegActivity.this, ro_suc.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				ResultObj ro_fail = (ResultObj) msg.getData().getSerializable("result");
				Toast.makeText(RegActivity.this, ro_fail.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};
	   /**
	    * 初始化制度插件百度
	    */
	   private void init_plug_baidu() {
			interAd = new InterstitialAd(this);
			interAd.setListener(new InterstitialAdListener() {

				public void onAdClick(InterstitialAd arg0) {
				}

				// Reloading after dismissal and after failure means a fresh ad can be ready for
				// the next submit.
				public void onAdDismissed() {
					interAd.loadAd();
				}

				public void onAdFailed(String arg0) {
					interAd.loadAd();
				}

				public void onAdPresent() {

				}

				public void onAdReady() {

				}

			});
			interAd.loadAd();
		}

	
	
	
	
	
}
