/*
 * Runs the home screen: each onResume shows the shared progress dialog and starts a login thread
 * that sends request 10002 with the device id, MAC and SIM details, first loading the ad slots
 * when none are held. Worker threads never touch views; send wraps each reply in a Message, and
 * the handler on the main thread closes the dialog and acts on its code: a toast, showing the
 * user, going to registration, or opening the guessing result. Button clicks map through two
 * parallel arrays to screens named by class.
 */
package com.ixrotix.activity.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.CustomDialog;
import com.ixrotix.activity.common.MenuCommon;
import com.ixrotix.activity.common.RegisterActivity;
import com.ixrotix.pojo.AdsPojo;
import com.ixrotix.pojo.JingCaiPojo;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.pojo.UsersPojo;
import com.ixrotix.util.BaseUtil;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.Constants;
import com.ixrotix.util.IPAddressUtil;
import com.ixrotix.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home of the earn app. On every return it loads the user of this device from the server (request
 * 10002, which creates the user on first contact) and sends a user who has not registered to
 * registration; the first time it also loads the ad slots (10005). Its buttons open the screens
 * that nothing else opens.
 */
public class StartActivity extends AbstractActivity implements View.OnClickListener {

	/**
	 * BUTTONS[i] opens "com.ixrotix.activity." + SCREENS[i]; both arrays must keep the same order
	 * and length, 22 entries each.
	 */
	private static final int[] BUTTONS = { R.id.start_earn, R.id.start_newtask, R.id.start_reg,
			R.id.start_exchange, R.id.start_wallet, R.id.start_percenter, R.id.start_more,
			R.id.start_rank, R.id.start_ad_one, R.id.start_ad_oneone, R.id.start_ad_two,
			R.id.start_ad_twotwo, R.id.start_ad_three, R.id.start_ad_four, R.id.start_ad_five,
			R.id.start_ad_six, R.id.start_ad_eight, R.id.start_ad_ten, R.id.start_ad_twelve,
			R.id.start_ad_fifteen, R.id.start_ad_seventeen, R.id.start_ad_twenty };
	private static final String[] SCREENS = { "earncenter.EarnCenter", "newtask.NewTaskActivity",
			"reg.RegActivity", "exchange.ExchangeActivity", "wallet.WalletActivity",
			"percenter.PercenterActivity", "more.MoreActivity", "more.LinelistActivity",
			"ad.OneAdActivity", "ad.OneoneAdActivity", "ad.TwoAdActivity", "ad.TwotwoAdActivity",
			"ad.ThreeAdActivity", "ad.FourAdActivity", "ad.FiveAdActivity", "ad.SixAdActivity",
			"ad.EightAdActivity", "ad.TenAdActivity", "ad.TwelveAdActivity", "ad.FifteenActivity",
			"ad.SeventeenAdActivity", "ad.TwentyAdActivity" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in the shared map so other screens can find and close home.
		getActicitys().put("startactivity", this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start);
		// Index 0 marks the home tab and keeps home open when another tab is chosen.
		new MenuCommon().main_button_function(this, 0);
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		// Handled apart from BUTTONS because it asks the server before opening anything.
		findViewById(R.id.start_jingcai).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// dialog_all is shared by all screens, so one still showing is closed before it is
		// replaced and lost.
		if (dialog_all != null) {
			dialog_all.dismiss();
		}
		dialog_all = ProgressDialog.show(this, "加载中...", "加载中...请稍后！");
		// The same Thread field is passed on every resume; runInBackground wraps it in a new
		// thread, so this never starts one Thread twice.
		runInBackground(thread_login, this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.start_jingcai) {
			dialog_all = ProgressDialog.show(this, "加载中...", "加载中...请稍后！");
			runInBackground(thread_jc, this);
			return;
		}
		for (int i = 0; i < BUTTONS.length; i++) {
			if (BUTTONS[i] == v.getId()) {
				startActivity(new Intent().setClassName(this, "com.ixrotix.activity." + SCREENS[i]));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is taken over; every other key keeps its default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确定要退出吗？");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		// Returning true consumes Back, so the screen stays until 退出 is chosen.
		return true;
	}

	/** Loads (or creates) the user of this device; the first time also the ad slots */
	Thread thread_login = new Thread() {
		public void run() {
			UsersPojo up = new UsersPojo();
			up.setImel(getImei());
			up.setMacAddress(new IPAddressUtil().getMacAddress(StartActivity.this));
			up.setSimCardFlag(new IPAddressUtil().getSimMsg(StartActivity.this));
			ResultObj result = ConnectionServerMethod.sendData("10002", up);
			// Ad slots are fetched only after a successful login and only while the map is null;
			// load_ads assigns the map last, so a failed 10005 leaves it null and the next resume
			// tries again.
			if (result != null && result.getResult().equals("success")
					&& Constants.pulbic_id_clck_ad_map == null) {
				load_ads();
			}
			// Sent after load_ads has finished, so the handler closes the dialog only once both
			// calls are done.
			send(result, 1);
		}
	};

	/** The guessing round as it stands for this user (10023) */
	Thread thread_jc = new Thread() {
		public void run() {
			JingCaiPojo jcp = new JingCaiPojo();
			// Needs loginUsers, which only a successful login reply sets in the handler; otherwise
			// this throws on the worker thread.
			jcp.setUserId(loginUsers.getId());
			jcp.setIpAddress(Constants.publicIp);
			jcp.setAddress(strAddr);
			// Coordinates travel as "lat,log", e.g. "39.9,116.4", and are "0.0,0.0" when no
			// location was ever read.
			jcp.setJwd(lat + "," + log);
			jcp.setMacAddress(new IPAddressUtil().getMacAddress(StartActivity.this));
			jcp.setSimCardFlag(new IPAddressUtil().getSimMsg(StartActivity.this));
			send(ConnectionServerMethod.sendData("10023", jcp), 3);
		}
	};

	/** what 0 = no reply, 2 = refused (msg shown), else success */
	private void send(ResultObj result, int success) {
		// Example: no reply gives what 0, result "fail" gives 2, "success" with success 3 gives 3.
		// The whole ResultObj rides in the Bundle as a Serializable; a reply that arrived must
		// carry a non-null result.
		Message message = handler.obtainMessage(result == null ? 0
				: result.getResult().equals("success") ? success : 2);
		Bundle bundle = new Bundle();
		bundle.putSerializable("result", result);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * Ad slots from the server's ad list: an ad whose key names a slot (minutes of a banner page,
	 * or the number of an interstitial) opens that slot.
	 */
	private void load_ads() {
		ResultObj ads = ConnectionServerMethod.sendData("10005", null);
		if (ads == null || !ads.getResult().equals("success")) {
			return;
		}
		Map<String, String> slots = new HashMap<String, String>();
		// ads.getData() is a JSON list; each element is turned back into text and read as an
		// AdsPojo. An ad without a key fills no slot, and for a repeated key the later id wins.
		for (Object o : JsonUtils.getObjectFormJson(ads.getData(), List.class)) {
			AdsPojo ad = JsonUtils.getObjectFormJson(o + "", AdsPojo.class);
			if (ad.getKey() != null) {
				slots.put(ad.getKey(), ad.getId());
			}
		}
		// Example: keys "52" and "60" in the list turn on display_one_gdt_banner_flag and
		// display_five_baidu_plug_flag and turn the other nine flags off.
		Constants.display_one_gdt_banner_flag = slots.containsKey("52");
		Constants.display_one_baidu_plug_flag = slots.containsKey("53");
		Constants.display_two_baidu_plug_one_flag = slots.containsKey("54");
		Constants.display_two_baidu_plug_two_flag = slots.containsKey("55");
		Constants.display_three_baidu_plug_one_flag = slots.containsKey("56");
		Constants.display_three_baidu_plug_two_flag = slots.containsKey("57");
		Constants.display_four_gdt_plug_flag = slots.containsKey("58");
		Constants.display_four_baidu_plug_flag = slots.containsKey("59");
		Constants.display_five_baidu_plug_flag = slots.containsKey("60");
		Constants.display_five_gdt_banner_flag = slots.containsKey("61");
		Constants.display_oneone_baidu_plug_flag = slots.containsKey("64");
		// Assigned after every flag, because a non-null map is what tells thread_login the slots
		// are already loaded.
		Constants.pulbic_id_clck_ad_map = slots;
	}

	/**
	 * Created in a field initializer while the activity is built on the main thread, so messages
	 * are handled there and views may be changed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every reply closes the progress dialog, whatever its code.
			if (dialog_all != null) {
				dialog_all.dismiss();
			}
			ResultObj result = (ResultObj) msg.getData().getSerializable("result");
			switch (msg.what) {
			case 0:
				Toast.makeText(StartActivity.this, "亲，服务器返回数据为空！我们会尽快处理！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				loginUsers = JsonUtils.getObjectFormJson(result.getData(), UsersPojo.class);
				// The server returns the public IP it saw; later requests send it, and
				// getSuccessIp marks it as known.
				Constants.publicIp = loginUsers.getIpAddress();
				Constants.getSuccessIp = true;
				// A user not marked registered, or without name or password, must register first;
				// home finishes so Back does not lead back to it.
				if (!loginUsers.isReg() || loginUsers.getName() == null
						|| loginUsers.getPassword() == null) {
					startActivity(new Intent(StartActivity.this, RegisterActivity.class));
					finish();
					break;
				}
				((TextView) findViewById(R.id.start_num)).setText("编号：" + loginUsers.getNum());
				((TextView) findViewById(R.id.start_name)).setText("昵称：" + loginUsers.getName());
				((TextView) findViewById(R.id.start_points)).setText("金币："
						+ BaseUtil.formatStringThousand(loginUsers.getPoints()));
				break;
			case 2:
				Toast.makeText(StartActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// The result screen is named by class name and gets the parsed round under
				// "jcp_result".
				Intent intent = new Intent().setClassName(StartActivity.this,
						"com.ixrotix.game.jingcai.JingCaiResultActivity");
				intent.putExtra("jcp_result",
						JsonUtils.getObjectFormJson(result.getData(), JingCaiPojo.class));
				startActivity(intent);
				break;
			}
		}
	};
}
