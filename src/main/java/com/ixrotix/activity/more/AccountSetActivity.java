/*
 * Edits the signed-in user's profile: name, phone, QQ, payment account and, when none is set yet,
 * a password. onCreate makes users a copy of loginUsers, fills the fields from it and hides the
 * password section if a password already exists. On submit, onClick checks each filled field and
 * the password match, shows dialog_all and passes the shared thread to runInBackground. The thread
 * copies the fields into users, sends it with code "10012" and posts what 0, 1 or 2 to handler.
 * handler closes the dialog and shows the outcome; on success it stores the returned user in
 * loginUsers and offers a button back to the start screen.
 */
package com.ixrotix.activity.more;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.CustomDialog;
import com.ixrotix.activity.common.TitleCommon;
import com.ixrotix.activity.main.StartActivity;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.pojo.UsersPojo;
import com.ixrotix.util.BaseUtil;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.JsonUtils;

/**
 * 用户设置类
 */
public class AccountSetActivity extends AbstractActivity implements View.OnClickListener {
	
	private TextView user_id,pwd_title;
	private EditText user_bm,user_tele,user_qq,user_zhifu,user_password2,user_password3;
	private Button submit,but_back;
	private LinearLayout pwd_layout;
	
	/**
	 * Both strings are set in onClick before the thread starts, and the thread sends the first
	 * one.
	 */
	private String user_password2Txt,user_password3Txt;
	private UsersPojo users;
	
	/**
	 * The thread reads the EditText values when it runs, after onClick has checked them.
	 */
	Thread thread = new Thread() {
		@Override
		public void run() {
			// 从页面获得的值
			users.setName(user_bm.getText() == null ? ("") : (user_bm.getText().toString().trim()));
			users.setAlipayNum(user_zhifu.getText() == null ? ("") : (user_zhifu.getText().toString().trim()));
			users.setQq(user_qq.getText() == null ? ("") : (user_qq.getText().toString().trim()));
			users.setPhone(user_tele.getText() == null ? ("") : (user_tele.getText().toString().trim()));
			// When both password fields are empty, this is an empty string, not null.
			users.setPassword(user_password2Txt);
			// 把pojo传给服务器，返回值为ResultObj对象。
			ResultObj result = ConnectionServerMethod.sendData("10012", users);
			if (result == null) {
				// Case 0 never reads the result, so this null-valued bundle carries nothing.
				Message msg = handler.obtainMessage(0);
				Bundle bundle = new Bundle();
				bundle.putSerializable("result", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else if (result.getResult().equals("success")) {
				Message msg = handler.obtainMessage(1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("result", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage(2);
				Bundle bundle = new Bundle();
				bundle.putSerializable("result", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * handler is created with the activity on the main thread, so the dialogs and toasts below run
	 * on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog_all.dismiss();
			switch (msg.what) {
			// 服务器返回数据为空
			case 0:
				Toast.makeText(AccountSetActivity.this, "服务器返回数据为空！", Toast.LENGTH_SHORT).show();
				break;
			// 修改成功
			case 1:
				ResultObj resultsuccess = (ResultObj) msg.getData().getSerializable("result");
				// This local users hides the field; the copy made in onCreate is not updated.
				UsersPojo users = JsonUtils.getObjectFormJson(resultsuccess.getData(), UsersPojo.class);
				// 存入loginUsers
				loginUsers = users;
				final CustomDialog.Builder builder = new CustomDialog.Builder(AccountSetActivity.this);
				builder.setMessage(resultsuccess.getMsg());
				builder.setTitle("成功");
				// The start screen entry in the map is closed without a null check, while "more",
				// "percenter", "wallet" and "newtask" are closed only if registered. A new
				// StartActivity is then opened.
				builder.setPositiveButton("返回到首页", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						((Activity) getActicitys().get("startactivity")).finish();
						if (getActicitys().get("more") != null) {
							((Activity) getActicitys().get("more")).finish();
						}
						if (getActicitys().get("percenter") != null) {
							((Activity) getActicitys().get("percenter")).finish();
						}
						if (getActicitys().get("wallet") != null) {
							((Activity) getActicitys().get("wallet")).finish();
						}
						if (getActicitys().get("newtask") != null) {
							((Activity) getActicitys().get("newtask")).finish();
						}
						// 跳转到首页
						finish();
						Intent intent = new Intent();
						intent.setClass(AccountSetActivity.this, StartActivity.class);
						startActivity(intent);
					}
				});
				builder.create().show();
				break;
			// 修改失败
			case 2:
				// On failure, the server's message is shown and the form stays open.
				ResultObj result = (ResultObj) msg.getData().getSerializable("result");
				final CustomDialog.Builder builderFail = new CustomDialog.Builder(AccountSetActivity.this);
				builderFail.setMessage(result.getMsg());
				builderFail.setTitle("失败");
				builderFail.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builderFail.create().show();
				break;				
			}
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is registered under "AccountSet" in the same map that the success dialog
		// reads from.
		getActicitys().put("AccountSet", this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_setting);
		// 获得头部菜单
		TitleCommon tc = new TitleCommon();
		tc.initPageTitle(this, "用户设置");
		// users is a copy of loginUsers, so the thread's setters leave the signed-in user as it is
		// until the server accepts the change.
		users = JsonUtils.getObjectFormJson(JsonUtils.getJsonFromObject(loginUsers), UsersPojo.class);

		submit = (Button) this.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		user_id = (TextView) this.findViewById(R.id.user_id);
		user_bm = (EditText) this.findViewById(R.id.user_bm);
		user_tele = (EditText) this.findViewById(R.id.user_tele);
		user_qq = (EditText) this.findViewById(R.id.user_qq);
		user_zhifu = (EditText) this.findViewById(R.id.user_zhifu);
		user_password2 = (EditText) this.findViewById(R.id.user_password2);
		user_password3 = (EditText) this.findViewById(R.id.user_password3);
		pwd_title = (TextView) this.findViewById(R.id.pwd_title);
		LinearLayout pwd_layout = (LinearLayout)this.findViewById(R.id.pwd_layout);
		but_back = (Button) this.findViewById(R.id.but_back);
		but_back.setOnClickListener(this);
		// 初始赋值
		user_id.setText(users.getNum());
		user_bm.setText(users.getName());
		user_tele.setText(users.getPhone());
		user_qq.setText(users.getQq());
		user_zhifu.setText(users.getAlipayNum());
		// If the account already has a password, the password fields are hidden, so both stay
		// empty and the match check in onClick passes.
		if(users.getPassword() !=null){
			pwd_title.setVisibility(View.GONE);
			pwd_layout.setVisibility(View.GONE);
		}
		
		// This listener replaces the one set on but_back above, so the back button finishes
		// through here.
		findViewById(R.id.but_back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	// 按钮事件获取
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_back:
			finish();
			break;
		case R.id.submit:
			// 手机号码判断
			if (user_tele.getText() != null && !user_tele.getText().toString().trim().equals("")) {
				String tel = user_tele.getText().toString().trim();
				// A number is accepted if any one of the three carrier checks passes.
				if (!new BaseUtil().isCNet(tel) && !new BaseUtil().isGNet(tel) && !new BaseUtil().isMobileNet(tel)) {
					Toast.makeText(getApplicationContext(), "手机号码输入有误！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// Qq号码判断
			if (user_qq.getText() != null && !user_qq.getText().toString().trim().equals("")) {
				String qq = user_qq.getText().toString().trim();
				if (!new BaseUtil().isQQ(qq)) {
					Toast.makeText(getApplicationContext(), "QQ号码输入有误！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// 支付宝号判断
			if (user_zhifu.getText() != null && !user_zhifu.getText().toString().trim().equals("")) {
				String zf = user_zhifu.getText().toString().trim();
				// The payment account may be either a phone number matching one of the carrier
				// checks or an email address.
				if ((!new BaseUtil().isCNet(zf) && !new BaseUtil().isGNet(zf) && !new BaseUtil().isMobileNet(zf) && !new BaseUtil().isEmail(zf))) {
					Toast.makeText(getApplicationContext(), "支付宝号输入有误！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			//判断密码一致
			user_password2Txt = user_password2.getText().toString();
			// Empty fields give empty strings, so the null tests in the match check always pass.
			user_password3Txt = user_password3.getText().toString();
			// The two passwords are compared when either is filled. The value sent is always the
			// first field.
			if(user_password2Txt!=null && !user_password2Txt.equals("") || user_password3Txt!=null && !user_password3Txt.equals("")){
				// "abc" and an empty second field give a mismatch toast; when both are empty, the
				// check is skipped.
				if(!user_password2Txt.equals(user_password3Txt)){
					Toast.makeText(getApplicationContext(), "确认密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// dialog_all is closed only by handler, once the thread has posted its result.
			dialog_all = ProgressDialog.show(this,"修改用户","修改中，请稍后！");
			runInBackground(thread, this);
			break;
		}
	}
	
	// 捕获后退按钮动作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity finishes on the back key, and false is returned for every key, so no key is
		// passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
