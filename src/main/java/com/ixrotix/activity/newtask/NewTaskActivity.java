/*
 * Shows the new-user task screen: a three-row list (complete profile, first check-in, earning
 * center) whose right-hand label reads "earned" or "reward 500+" from string flags on the shared
 * static loginUsers. Tapping a row either opens another screen behind the shared static dialog_all
 * or runs the check-in. The check-in posts device and location data with request code 10004 on the
 * thread_reg worker. That worker hands the outcome to handler_reg on the UI thread as message 0, 1
 * or 2. A successful check-in replaces loginUsers with the user parsed from the reply, and
 * onResume dismisses any dialog still showing when an opened screen returns here.
 */
package com.ixrotix.activity.newtask;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.MenuCommon;
import com.ixrotix.activity.earncenter.EarnCenter;
import com.ixrotix.activity.main.StartActivity;
import com.ixrotix.activity.more.AccountSetActivity;
import com.ixrotix.pojo.RegisteWaterPojo;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.pojo.UsersPojo;
import com.ixrotix.util.ActivityUtil;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.Constants;
import com.ixrotix.util.IPAddressUtil;
import com.ixrotix.util.JsonUtils;
import com.ixrotix.util.UsersUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.adver.score.plaque.PlaqueSDK;
import org.adver.score.sdk.YjfSDK;
import org.adver.score.sdk.widget.UpdateScordNotifier;

public class NewTaskActivity extends AbstractActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this instance under the key "newtask" in the activity map kept by the base
		// class.
		getActicitys().put("newtask", this);
		// Must run before setContentView, because Android refuses window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.newtask);

		// 获取页面的主菜单栏对象
		new MenuCommon().main_button_function(this, -1);
		ListView list = (ListView) findViewById(R.id.exc_list);

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> preDataMap = new HashMap<String, Object>();
		HashMap<String, Object> excMap = new HashMap<String, Object>();
		HashMap<String, Object> earnMap = new HashMap<String, Object>();
		preDataMap.put("ItemImage", R.drawable.nt_predata);
		preDataMap.put("ItemTitle", "完善资料");
		// Flags are compared as strings, so only "1" counts as done and any other value shows the
		// reward text; the getter must return non-null because equals is called on its result.
		if(loginUsers.getFinishNewTaskSign().equals("1")){
			preDataMap.put("ItemTitle2", "已赚取");
		} else {
			preDataMap.put("ItemTitle2", "奖励500+");
		}
		excMap.put("ItemImage", R.drawable.nt_exc);
		excMap.put("ItemTitle", "首次签到");
		if(loginUsers.getFinishFirstRegSign().equals("1")){
			excMap.put("ItemTitle2", "已赚取");
		} else {
			excMap.put("ItemTitle2", "奖励500+");
		}
		earnMap.put("ItemImage", R.drawable.nt_earn);
		earnMap.put("ItemTitle", "赚钱中心");
		earnMap.put("ItemTitle2", "赚取100万+");
		
		listItem.add(preDataMap);
		listItem.add(excMap);
		listItem.add(earnMap);

		// Keys and view ids pair up by index, e.g. "ItemTitle2" fills R.id.ItemTitle2; the rows
		// appear in the order they were added, which the click switch relies on.
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.exc_list_item, new String[] { "ItemImage",
						"ItemTitle","ItemTitle2"}, new int[] {
						R.id.ItemImage, R.id.ItemTitle,R.id.ItemTitle2 });
		
		// The same load_ad_flag also decides whether the earning-center row warns that the first
		// load may be slow.
		if(load_ad_flag){
			YjfSDK.getInstance(this, null).initInstance("YOUR_APP_ID",
					"YOUR_APP_KEY", "YOUR_DEV_ID",
					"jifeng");
		}
		// Preloads plaque 3 so it is ready when the check-in row is tapped; the success callback
		// below preloads the next one.
		PlaqueSDK.getInstance(NewTaskActivity.this, null).preloadingPlaque(3);
		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions 0, 1 and 2 match the order preDataMap, excMap and earnMap were added
				// to listItem.
				switch (position) {
				case 0:
					// 完善信息
					if(loginUsers.getFinishNewTaskSign().equals("1")){
						Toast.makeText(NewTaskActivity.this, "该任务您已经完成了！",
								Toast.LENGTH_SHORT).show();
					} else {
						dialog_all = ProgressDialog.show(NewTaskActivity.this, "加载中...",
								"加载中...请稍后！");
						Intent intent0 = new Intent();
						intent0.setClass(NewTaskActivity.this, AccountSetActivity.class);
						startActivity(intent0);
					}
					break;
				case 1:
					// 首次签到
					PlaqueSDK.getInstance(NewTaskActivity.this, new UpdateScordNotifier() {
						
						@Override
						public void updateScoreSuccess(int typeid, int score, int total,
								String info) {
							PlaqueSDK.getInstance(NewTaskActivity.this, null).preloadingPlaque(3);
						}
						
						@Override
						public void updateScoreFailed(int typeid, int errorcode,
								String errormsg) {
						}
					}).getPlaque(3);
					// The check-in request is sent whatever the first-check-in flag says; the
					// server reply decides which toast appears.
					dialog_all = ProgressDialog.show(NewTaskActivity.this, "签到中...", "签到中...请稍后！");
					runInBackground(thread_reg,NewTaskActivity.this);
					break;
				case 2:
					// 赚钱中心
					if(load_ad_flag){
						Toast.makeText(NewTaskActivity.this, "首次加载可能有点慢，请耐心等待！",
								Toast.LENGTH_SHORT).show();
					}
					dialog_all = ProgressDialog.show(NewTaskActivity.this, "加载中...",
							"加载中...请稍后！");
					Intent intent_earn = new Intent();
					intent_earn.setClass(NewTaskActivity.this, EarnCenter.class);
					// Started for a result with request code 0, after the dialog is shown so it
					// covers the earning center's loading time.
					startActivityForResult(intent_earn, 0);
					break;
				}
			}
		});
		ActivityUtil.show_banner_fanqie_page(NewTaskActivity.this, R.id.layout_banner_bottom_newtask);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens StartActivity and finishes this screen instead of only closing it, then still
		// passes the key event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog_all = ProgressDialog.show(NewTaskActivity.this,
					"加载中...", "加载中...请稍后！");
			Intent intent = new Intent(this, StartActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs off the UI thread, so it touches no views and reports only through handler_reg: message
	 * 0 for no reply, 1 when the result is "success", 2 for any other result.
	 */
	Thread thread_reg = new Thread() {
		public void run() {
			RegisteWaterPojo rwp = new RegisteWaterPojo();
			rwp.setUsersId(loginUsers.getId());
			rwp.setRegImel(getImei());
			rwp.setIpAddress(Constants.publicIp);
			rwp.setMacAddress(new IPAddressUtil().getMacAddress(NewTaskActivity.this));
			// Joins latitude and longitude with a comma, e.g. lat 30.5 and log 114.3 give
			// "30.5,114.3".
			rwp.setRegJwd(""+lat+","+log);
			rwp.setRegAddress(strAddr);
			rwp.setSimCardFlag( new IPAddressUtil().getSimMsg(NewTaskActivity.this));
			ResultObj result = ConnectionServerMethod.sendData("10004",rwp);
			Bundle bundle = new Bundle();
			bundle.putSerializable("result", result);
			// The bundle is attached only for a non-null reply, so message 0 carries no data.
			if (result == null) {
				Message message = handler_reg.obtainMessage(0);
				handler_reg.sendMessage(message);
			} else {
				if (result.getResult().equals("success")) {
					Message message = handler_reg.obtainMessage(1);
					message.setData(bundle);
					handler_reg.sendMessage(message);
				} else {
					Message message = handler_reg.obtainMessage(2);
					message.setData(bundle);
					handler_reg.sendMessage(message);
				}

			}
		}
	};
	

	/**
	 * Created during field initialisation on the thread that builds the activity, so handleMessage
	 * runs there and may update the UI.
	 */
	Handler handler_reg = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// dialog_all must already be showing; the check-in tap shows it before runInBackground
			// starts the thread.
			dialog_all.dismiss();
			ResultObj resultsuccess = null;
			ResultObj resultfail = null;
			switch (msg.what) {
			case 0:
				Toast.makeText(NewTaskActivity.this,
						"亲，服务器返回数据为空！我们会尽快处理！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				new UsersUtil().getUsersPojo();
				resultsuccess = (ResultObj) msg.getData().getSerializable(
						"result");
				// The reply data is turned into text with +"" and parsed as a UsersPojo, replacing
				// the static user seen by every activity; this screen's list labels keep their old
				// text until onCreate runs again.
				AbstractActivity.loginUsers = JsonUtils.getObjectFormJson(resultsuccess
						.getData() + "", UsersPojo.class);
				Toast.makeText(NewTaskActivity.this, resultsuccess.getMsg(),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				resultfail = (ResultObj) msg.getData().getSerializable("result");
				Toast.makeText(NewTaskActivity.this, resultfail.getMsg(),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}

	};
	@Override
	protected void onResume() {
		// dialog_all is static and shared across screens; it is null on the first resume, before
		// any tap has shown it.
		if(NewTaskActivity.dialog_all != null){
			NewTaskActivity.dialog_all.dismiss();
		}
		super.onResume();
	}
}
