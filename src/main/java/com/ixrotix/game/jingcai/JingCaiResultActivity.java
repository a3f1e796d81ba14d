/*
 * Shows one round of the guessing game from a JingCaiPojo passed in the intent under jcp_result
 * and fills each label from it. From here the user can open the guess entry screen, refresh the
 * round, or return to the start screen. A refresh posts under code 10023 on a background thread.
 * On success it reopens this same activity with the new object and finishes the old one.
 * handler_jc dismisses the inherited dialog_all, which into_jc opens before the thread starts.
 */
package com.ixrotix.game.jingcai;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.main.StartActivity;
import com.ixrotix.pojo.JingCaiPojo;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.Constants;
import com.ixrotix.util.IPAddressUtil;
import com.ixrotix.util.JsonUtils;
import com.ixrotix.util.UsersUtil;

public class JingCaiResultActivity extends AbstractActivity implements
		View.OnClickListener {

	/**
	 * Labels are filled once in initView; nothing updates them afterwards, because a refresh
	 * replaces the whole screen instead.
	 */
	private TextView lastZjNum, lastZjDescribe, lastMe, nowRemainTime,
			nowTotalPoint, nowJc, jcRule, lastKjDate, nowKjDate;
	private Button my_jc_but, rerush_jc_but, but_back;
	/**
	 * The round data this screen was started with; it is set only in onCreate.
	 */
	private JingCaiPojo jcp_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jingcairesult);

		getActicitys().put("jingcairesult", this);

		// A missing object ends the screen before initView, so no views are bound or filled.
		jcp_result = (JingCaiPojo) getIntent().getExtras().getSerializable(
				"jcp_result");
		if (jcp_result == null) {
			Toast.makeText(this, "数据错误，请重试！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		initView();
		init_bottom_banner();
	}

	private void initView() {
		lastZjNum = (TextView) findViewById(R.id.lastZjNum);
		lastZjNum.setText(jcp_result.getLastZjNum());
		lastZjDescribe = (TextView) findViewById(R.id.lastZjDescribe);
		lastZjDescribe.setText(jcp_result.getLastZjDescribe());
		lastMe = (TextView) findViewById(R.id.lastMe);
		but_back = (Button) findViewById(R.id.but_back);
		but_back.setOnClickListener(this);
		lastMe.setText(jcp_result.getLastMe());
		nowRemainTime = (TextView) findViewById(R.id.nowRemainTime);
		nowRemainTime.setText(jcp_result.getNowRemainTime());
		nowTotalPoint = (TextView) findViewById(R.id.nowTotalPoint);
		nowTotalPoint.setText(jcp_result.getNowTotalPoint());
		nowJc = (TextView) findViewById(R.id.nowJc);
		nowJc.setText(jcp_result.getNowJc());
		jcRule = (TextView) findViewById(R.id.jcRule);
		jcRule.setText(jcp_result.getJcRule());
		lastKjDate = (TextView) findViewById(R.id.lastKjDate);
		lastKjDate.setText(jcp_result.getLastKjDate());
		nowKjDate = (TextView) findViewById(R.id.nowKjDate);
		nowKjDate.setText(jcp_result.getNowKjDate());
		my_jc_but = (Button) findViewById(R.id.my_jc_but);
		my_jc_but.setOnClickListener(this);
		rerush_jc_but = (Button) findViewById(R.id.rerush_jc_but);
		rerush_jc_but.setOnClickListener(this);
		// Exactly one of the guess button and the current-guess label stays visible. The button
		// shows when the server's current-guess text is the fixed not-yet-guessed marker, and the
		// label shows otherwise.
		if (!jcp_result.getNowJc().equals("未竞猜")) {
			my_jc_but.setVisibility(View.GONE);
		} else {
			nowJc.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the start screen and finishes this one, then still passes the key on to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog_all = ProgressDialog.show(this, "加载中...", "加载中...请稍后！");
			Intent intent = new Intent(this, StartActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the guess entry screen and finishes this one, so backing out of that screen cannot
		// return to this instance.
		case R.id.my_jc_but:
			Intent intent_result = new Intent(JingCaiResultActivity.this,
					JingCaiActivity.class);
			startActivity(intent_result);
			finish();
			break;

		case R.id.rerush_jc_but:
			into_jc();
			break;
		case R.id.but_back:
			dialog_all = ProgressDialog.show(this, "加载中...", "加载中...请稍后！");
			Intent intent = new Intent(this, StartActivity.class);
			startActivity(intent);
			finish();
			break;
		}

	}

	/**
	 * On success it parses the returned data into a fresh JingCaiPojo and starts a new copy of
	 * this activity with it, finishing the current one; this is how a refresh redraws the screen.
	 * Codes 2 and 0 only show a toast and leave the current screen unchanged.
	 */
	Handler handler_jc = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dialog_all.dismiss();
			switch (msg.what) {
			case 1:
				ResultObj ro_suc = (ResultObj) msg.getData().getSerializable(
						"result");
				JingCaiPojo jcp_result = JsonUtils
						.getObjectFormJson("" + ro_suc.getData(),
								JingCaiPojo.class);

				Intent intent_result = new Intent(JingCaiResultActivity.this,
						JingCaiResultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("jcp_result", jcp_result);
				intent_result.putExtras(bundle);
				startActivity(intent_result);
				finish();
				break;
			case 2:
				ResultObj ro_fail = (ResultObj) msg.getData().getSerializable(
						"result");
				Toast.makeText(JingCaiResultActivity.this, ro_fail.getMsg(),
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(JingCaiResultActivity.this,
						"亲，服务器返回数据为空！我们会尽快处理！", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	private void init_bottom_banner() {
		// 设置AppSid和AppSec
		AdView.setAppSid(this, Constants.public_banner_baidu_id);
		AdView.setAppSec(this, Constants.public_banner_baidu_sec);
		// The container is emptied before a single new AdView is added, so repeated calls do not
		// stack ads.
		LinearLayout layout_gdt_banner_bottom = (LinearLayout) findViewById(R.id.layout_gdt_banner_bottom_jingcairesult);
		layout_gdt_banner_bottom.removeAllViews();
		//百度banner广告：
		//创建AdView
		AdView adView_baidu_top=new AdView(this);
		//将广告添加到布局中
		layout_gdt_banner_bottom.addView(adView_baidu_top);
	}
	
	/**
	 * Builds the request from the inherited user, address and location fields with no guess
	 * number. It reports through handler_jc as 0 for no response, 1 for success and 2 otherwise,
	 * and the user refresh call runs only on success.
	 */
	private void into_jc() {
		Thread thread_jc = new Thread() {

			@Override
			public void run() {
				JingCaiPojo jcp = new JingCaiPojo();
				jcp.setUserId(loginUsers.getId());
				jcp.setIpAddress(Constants.publicIp);
				jcp.setAddress(strAddr);
				jcp.setJwd(lat + "," + log);
				jcp.setMacAddress(new IPAddressUtil()
						.getMacAddress(JingCaiResultActivity.this));
				jcp.setSimCardFlag(new IPAddressUtil()
						.getSimMsg(JingCaiResultActivity.this));
				ResultObj result = ConnectionServerMethod.sendData("10023",
						jcp);
				Bundle bundle = new Bundle();
				bundle.putSerializable("result", result);
				if (result == null) {
					Message message = handler_jc.obtainMessage(0);
					handler_jc.sendMessage(message);
				} else if (result.getResult().equals("success")) {
					Message message = handler_jc.obtainMessage(1);
					message.setData(bundle);
					handler_jc.sendMessage(message);

					UsersUtil usersUtil = new UsersUtil();
					usersUtil.getUsersPojo();
				} else {
					Message message = handler_jc.obtainMessage(2);
					message.setData(bundle);
					handler_jc.sendMessage(message);
				}

			}

		};

		// 这里开启线程读取相关数据
		dialog_all = ProgressDialog.show(this, "加载中...", "加载中...请稍后！");
		// The back key closes only the dialog; the request keeps running and its handler will
		// still act when the request returns.
		dialog_all.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
				dialog_all.dismiss();
				}
				return false;
			}
		});
		runInBackground(thread_jc, JingCaiResultActivity.this);
	}
}
