/*
 * Lets a logged-in user submit a numeric guess, then moves to the result screen. The submit button
 * checks the input and a daily blocked time window. It then starts a background thread that builds
 * a JingCaiPojo from inherited user, address and location fields and posts it under code 10022,
 * handing the ResultObj to handler_jc. The back key and back button instead fetch the current
 * round under code 10023 through handler_jc_result. Each handler dismisses the shared dialog_all,
 * so the caller must open it before the thread runs.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.pojo.JingCaiPojo;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.util.BaseUtil;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.Constants;
import com.ixrotix.util.IPAddressUtil;
import com.ixrotix.util.JsonUtils;
import com.ixrotix.util.UsersUtil;

import java.text.ParseException;
import java.util.Date;

/**
 * 竞猜选项Activity
 */
public class JingCaiActivity extends AbstractActivity implements
		View.OnClickListener {

	private Button but_rec_jingcai;
	private EditText jcnum;
	private Button but_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jingcai);

		// Registers this screen in the inherited activity map under the key jingcai, so other code
		// can reach it by that key.
		getActicitys().put("jingcai", this);
		initView();
		init_bottom_banner();
	}

	private void initView() {
		but_rec_jingcai = (Button) findViewById(R.id.but_rec_jingcai);
		jcnum = (EditText) findViewById(R.id.jcnum);
		but_back = (Button)findViewById(R.id.but_back);
		but_rec_jingcai.setOnClickListener(this);
		but_back.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first starts the round fetch; the event is still passed to super
		// afterwards, so the default back handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			into_jc_result();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_back:
			into_jc_result();
			break;

		case R.id.but_rec_jingcai:
			// Blank or whitespace-only input is rejected here, but the untrimmed text is what gets
			// sent later, so " 7 " goes out with its spaces.
			if (jcnum.getText() == null
					|| jcnum.getText().toString().trim().equals("")) {
				Toast.makeText(JingCaiActivity.this, "输入数字错误！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			Date nowDate = new Date();
			BaseUtil bu = new BaseUtil();
			try {
				// Both bounds are today's date text plus a fixed clock time, parsed through
				// BaseUtil. The test is strict on both ends, so 21:30 is blocked while exactly
				// 20:00:00 or 22:00:00 still passes.
				Date beforeDate = bu.toDate(BaseUtil.toShortDate(nowDate)
						+ " 20:00:00");
				Date afterDate = bu.toDate(BaseUtil.toShortDate(nowDate)
						+ " 22:00:00");
				// 当前时间大于20点并且小于22点这两个小时内，不能竞猜
				if (nowDate.after(beforeDate) && nowDate.before(afterDate)) {
					Toast.makeText(JingCaiActivity.this, "抱歉，每天的20:00到22点不能竞猜，感谢你的参与！",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (ParseException e) {
				// If the date text cannot be parsed, the guess is refused rather than sent without
				// the time check.
				e.printStackTrace();
				Toast.makeText(JingCaiActivity.this, "抱歉，手机时间格式错误，感谢你的参与！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Runs off the UI thread because sendData makes a server call. It reports through
			// handler_jc with what 0 for no response, 1 for success and 2 for any other result,
			// and attaches the ResultObj only for 1 and 2.
			Thread thread_jc = new Thread() {

				@Override
				public void run() {
					JingCaiPojo jcp = new JingCaiPojo();
					jcp.setUserId(loginUsers.getId());
					jcp.setJcNum(jcnum.getText().toString());
					jcp.setIpAddress(Constants.publicIp);
					jcp.setAddress(strAddr);
					// Latitude and longitude travel as one comma-separated string.
					jcp.setJwd(lat + "," + log);
					jcp.setMacAddress(new IPAddressUtil()
							.getMacAddress(JingCaiActivity.this));
					jcp.setSimCardFlag(new IPAddressUtil()
							.getSimMsg(JingCaiActivity.this));
					ResultObj result = ConnectionServerMethod.sendData(
							"10022", jcp);
					Bundle bundle = new Bundle();
					bundle.putSerializable("result", result);
					if (result == null) {
						Message message = handler_jc.obtainMessage(0);
						handler_jc.sendMessage(message);
					} else if (result.getResult().equals("success")) {
						Message message = handler_jc.obtainMessage(1);
						message.setData(bundle);
						handler_jc.sendMessage(message);

						// Called only on success, after the message is already queued, so the
						// handler may run before this call returns.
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
			// dialog_all is opened just before the thread starts because handler_jc dismisses it
			// in every case.
			runInBackground(thread_jc, JingCaiActivity.this);
			break;
		}

	}

	/**
	 * Runs on the thread that created the activity, so toasts and navigation happen here. On
	 * success it parses the ResultObj data as JSON into a JingCaiPojo, shows the server message,
	 * and replaces this screen with the result screen carrying that object.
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

				Toast.makeText(JingCaiActivity.this, ro_suc.getMsg(),
						Toast.LENGTH_SHORT).show();

				Intent intent_result = new Intent(JingCaiActivity.this,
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
				Toast.makeText(JingCaiActivity.this, ro_fail.getMsg(),
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(JingCaiActivity.this, "亲，服务器返回数据为空！我们会尽快处理！",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * Same flow as handler_jc, except that a successful fetch opens the result screen without
	 * showing the server message.
	 */
	Handler handler_jc_result = new Handler() {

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

				Intent intent_result = new Intent(JingCaiActivity.this,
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
				Toast.makeText(JingCaiActivity.this, ro_fail.getMsg(),
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(JingCaiActivity.this, "亲，服务器返回数据为空！我们会尽快处理！",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * Clears the banner container first so that only one ad view sits in it; the app id and secret
	 * are set before the AdView is created.
	 */
	private void init_bottom_banner() {
		//设置AppSid和AppSec  
		AdView.setAppSid(this, Constants.public_banner_baidu_id);
		AdView.setAppSec(this, Constants.public_banner_baidu_sec);
		LinearLayout layout_gdt_banner_bottom_jingcai = (LinearLayout) findViewById(R.id.layout_gdt_banner_bottom_jingcai);
		layout_gdt_banner_bottom_jingcai.removeAllViews();
		//百度banner广告：
		//创建AdView
		AdView adView_baidu_top=new AdView(this);
		//将广告添加到布局中
		layout_gdt_banner_bottom_jingcai.addView(adView_baidu_top);
	}
	
	/**
	 * Fetches the current round without a guess number, using code 10023. The outcome goes through
	 * handler_jc_result with the same 0, 1 and 2 codes as the submit thread.
	 */
	private void into_jc_result() {
		Thread thread_jc_result = new Thread() {

			@Override
			public void run() {
				JingCaiPojo jcp = new JingCaiPojo();
				jcp.setUserId(loginUsers.getId());
				jcp.setIpAddress(Constants.publicIp);
				jcp.setAddress(strAddr);
				jcp.setJwd(lat + "," + log);
				jcp.setMacAddress(new IPAddressUtil()
						.getMacAddress(JingCaiActivity.this));
				jcp.setSimCardFlag(new IPAddressUtil()
						.getSimMsg(JingCaiActivity.this));
				ResultObj result = ConnectionServerMethod.sendData("10023",
						jcp);
				Bundle bundle = new Bundle();
				bundle.putSerializable("result", result);
				if (result == null) {
					Message message = handler_jc_result.obtainMessage(0);
					handler_jc_result.sendMessage(message);
				} else if (result.getResult().equals("success")) {
					Message message = handler_jc_result.obtainMessage(1);
					message.setData(bundle);
					handler_jc_result.sendMessage(message);

					UsersUtil usersUtil = new UsersUtil();
					usersUtil.getUsersPojo();
				} else {
					Message message = handler_jc_result.obtainMessage(2);
					message.setData(bundle);
					handler_jc_result.sendMessage(message);
				}

			}

		};

		// 这里开启线程读取相关数据
		dialog_all = ProgressDialog.show(this, "加载中...", "加载中...请稍后！");
		// Back on the dialog only closes it, and returning false lets the key event continue. The
		// background request keeps running and its handler still acts when the request returns.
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
		runInBackground(thread_jc_result, JingCaiActivity.this);
	}
}
