/*
 * Personal-center screen that shows the logged-in user's points and number and a six-entry menu
 * list. List positions follow the order in which the maps are added, and the click switch relies
 * on that order. Most entries start another activity. Entry 1 shows a dialog and runs
 * thread_getpoint_td, which sends request "10026" and reports to handler_getpoint_td with what 0
 * for null, 1 for success or 2 for failure. The handler dismisses the dialog and shows either the
 * formatted points or a toast. Both the on-screen back button and the hardware back key show a
 * dialog, start StartActivity and finish this screen.
 */
package com.ixrotix.activity.percenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.MenuCommon;
import com.ixrotix.activity.common.TitleCommon;
import com.ixrotix.activity.exchange.ExchangeHistoryActivity;
import com.ixrotix.activity.main.StartActivity;
import com.ixrotix.activity.more.AccountSetActivity;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.util.ActivityUtil;
import com.ixrotix.util.BaseUtil;
import com.ixrotix.util.ConnectionServerMethod;

import java.util.ArrayList;
import java.util.HashMap;

public class PercenterActivity extends AbstractActivity {
	// 积分累计
	private TextView leiji_jifenCount;
	// 积分结余
	private TextView now_jifenCount;
	// 用户ID
	private TextView userid;
	// 返回按钮
	private Button but_back;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将当前Activity放入Map，用于关闭
		this.getActicitys().put("percenter", this);
		// 将安卓的标题栏隐藏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature is requested before setContentView, because Android rejects it once
		// content has been set.
		setContentView(R.layout.percenter);

		leiji_jifenCount = (TextView) findViewById(R.id.leiji_jifenCount);
		now_jifenCount = (TextView) findViewById(R.id.now_jifenCount);
		userid = (TextView) findViewById(R.id.userid);
		but_back = (Button) findViewById(R.id.but_back);

		// 返回主页
		but_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog_all = ProgressDialog.show(PercenterActivity.this, "加载中...", "加载中...请稍后！");
				Intent intent = new Intent(PercenterActivity.this, StartActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// Both the accumulated and the balance fields show getPoints, formatted by
		// formatStringThousand.
		leiji_jifenCount.setText(BaseUtil.formatStringThousand(loginUsers.getPoints()));
		now_jifenCount.setText(BaseUtil.formatStringThousand(loginUsers.getPoints()));
		userid.setText(loginUsers.getNum());

		// 公用菜单
		MenuCommon menu = new MenuCommon();
		menu.main_button_function(this, 3);

		// 本页Title工具条
		TitleCommon title = new TitleCommon();
		title.initPageTitle(this, "个人中心");

		// 我的信息列表
		ListView list = (ListView) findViewById(R.id.my_center_list);
		// The add order below fixes the positions 0 to 5 used in onItemClick, so inserting or
		// reordering items shifts which case each item reaches.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> incomeMap = new HashMap<String, Object>();
		HashMap<String, Object> tdMap = new HashMap<String, Object>();
		HashMap<String, Object> historyMap = new HashMap<String, Object>();
		HashMap<String, Object> accountMap = new HashMap<String, Object>();
		HashMap<String, Object> myrecMap = new HashMap<String, Object>();// 我推荐的人
		HashMap<String, Object> mydownMap = new HashMap<String, Object>();// 我的下线
		incomeMap.put("ItemTitle", "收入记录");
		tdMap.put("ItemTitle", "今日已赚");
		historyMap.put("ItemTitle", "兑换记录");
		accountMap.put("ItemTitle", "修改用户");
		myrecMap.put("ItemTitle", "我的推广");
		mydownMap.put("ItemTitle", "我的下线(VIP用户)");
		listItem.add(incomeMap);
		listItem.add(tdMap);
		listItem.add(historyMap);
		listItem.add(accountMap);

		listItem.add(myrecMap);
		listItem.add(mydownMap);

		// SimpleAdapter copies each map's "ItemTitle" value into the R.id.ItemTitle view of a
		// percenter_list row.
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem, R.layout.percenter_list,
				new String[] { "ItemTitle" }, new int[] { R.id.ItemTitle });
		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				switch (position) {
				case 0:
					// 收益记录
					Intent myCenterIntent = new Intent();
					myCenterIntent.setClass(PercenterActivity.this, MyCenterIncomeRecordHistoryActivity.class);
					startActivity(myCenterIntent);
					break;
				case 1:
					// 今日已赚
					dialog_all = ProgressDialog.show(PercenterActivity.this, "加载中...", "加载中...请稍后！");
					// The dialog is shown before the request starts and is dismissed in
					// handler_getpoint_td.
					runInBackground(thread_getpoint_td,PercenterActivity.this);
					break;
				case 2:
					// 兑换记录
					Intent intent0 = new Intent();
					intent0.setClass(PercenterActivity.this, ExchangeHistoryActivity.class);
					startActivity(intent0);
					break;
                case 3:  
					// 修改用户信息
					Intent intent1 = new Intent();
					intent1.setClass(PercenterActivity.this, AccountSetActivity.class);
					startActivity(intent1);
					break;
				case 4:
					// 我推荐的人信息
					Intent intent_myrec = new Intent();
					intent_myrec.setClass(PercenterActivity.this, MyRecommendActivity.class);
					startActivity(intent_myrec);
					break;
				case 5:
					// VIP才可操作我的下线
					if (loginUsers.getIsVip().equals("1")) {
						Intent intent_mydown = new Intent();
						intent_mydown.setClass(PercenterActivity.this, MyDownActivity.class);
						// Started with request code 1.
						startActivityForResult(intent_mydown,1);
					} else {
						Toast.makeText(PercenterActivity.this, "抱歉！该功能暂未开通！", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		});
	}

	// 查询今日已赚的点数
	Thread thread_getpoint_td = new Thread() {
		// Sends the request off the main thread and reports only through handler_getpoint_td.
		public void run() {

			ResultObj result = ConnectionServerMethod.sendData("10026",loginUsers);

			// The bundle is built before the null check but is attached only for what 1 and 2. A
			// null result sends an empty message.
			Bundle bundle = new Bundle();
			bundle.putSerializable("result", result);
			// 如果返回值为空或失败
			if (result == null) {
				Message message = handler_getpoint_td.obtainMessage(0);
				handler_getpoint_td.sendMessage(message);
			} else if (result.getResult().equals("success")) {
				Message message = handler_getpoint_td.obtainMessage(1);
				message.setData(bundle);
				handler_getpoint_td.sendMessage(message);

			} else {
				Message message = handler_getpoint_td.obtainMessage(2);
				message.setData(bundle);
				handler_getpoint_td.sendMessage(message);
			}
			// This Thread has no Runnable target, so Thread.run here does nothing.
			super.run();
		}
	};

	// 消息通知
	Handler handler_getpoint_td = new Handler() {

		// Created during activity construction on the main thread, so this runs on the UI thread
		// and may show toasts and dialogs.
		public void handleMessage(Message msg) {
			// 释放进度条
			if (dialog_all != null) {
				dialog_all.dismiss();
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(PercenterActivity.this, "亲，服务器返回数据为空！我们会尽快处理！", Toast.LENGTH_SHORT).show();
				break;
			case 1:

				ResultObj ro_suc = (ResultObj) msg.getData().getSerializable("result");
				// The returned data is formatted with formatStringThousand before ActivityUtil
				// shows it in the today's-earnings display.
				String points = BaseUtil.formatStringThousand(ro_suc.getData());
				ActivityUtil.show_getpoints_td(PercenterActivity.this, points);
				break;
			case 2:
				ResultObj ro_fail = (ResultObj) msg.getData().getSerializable("result");
				Toast.makeText(PercenterActivity.this, ro_fail.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			}
			// The base Handler.handleMessage is empty, so this call adds no behaviour.
			super.handleMessage(msg);
		};
	};
	
	
	// 监控返回按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens StartActivity and finishes this screen instead of only returning to
		// the previous one. The event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog_all = ProgressDialog.show(this, "加载中...", "加载中...请稍后！");
			Intent intent = new Intent(this, StartActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
