/*
 * Collects a nickname and password, checks them on the device, and registers the user with the
 * server on a background thread. onCreate wires the form and its confirm button. onClick validates
 * the input, fills the shared loginUsers record with the form values plus device and location
 * details, and starts a thread that sends request 10003. The thread reports back through
 * handler_reg with a code: 0 for no reply, 1 for success, 2 for refusal. The handler closes the
 * progress dialog that onClick opened. On success it replaces loginUsers with the server's user
 * and opens StartActivity.
 */
package com.ixrotix.activity.common;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrotix.R;
import com.ixrotix.activity.main.StartActivity;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.pojo.UsersPojo;
import com.ixrotix.util.ActivityUtil;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.Constants;
import com.ixrotix.util.IPAddressUtil;
import com.ixrotix.util.JsonUtils;

public class RegisterActivity extends AbstractActivity implements View.OnClickListener {

	private EditText register_account;// 用户名
	private EditText register_password;// 密码

	private Button register_but_next;
	
	private Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android refuses window features once the content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		TitleCommon title = new TitleCommon();
		// Runs after setContentView, because the helper looks up the title view in the layout
		// inflated above.
		title.initPageTitle(RegisterActivity.this, "快速注册");

		register_account = (EditText) this.findViewById(R.id.register_account);
		register_password = (EditText) this
				.findViewById(R.id.register_password);

		// Bound to the layout's confirm button; onClick switches on the same id.
		register_but_next = (Button) this.findViewById(R.id.register_but_ok);
		register_but_next.setOnClickListener(this);

		ActivityUtil.show_banner_fanqie_page(this,
				R.id.layout_banner_bottom_register);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_but_ok:
			// Checks run in order on trimmed text and stop at the first failure: an empty
			// nickname, a nickname longer than six characters ("abcdefg" at 7 is refused, "abcdef"
			// passes), then an empty password.
			if (register_account.getText().toString().trim().equals("")) {
				Toast.makeText(this, "亲，昵称不能为空！", Toast.LENGTH_SHORT).show();
			} else if (register_account.getText().toString().trim().length() > 6) {
				Toast.makeText(this, "亲，昵称长度不能大于6位！", Toast.LENGTH_SHORT)
						.show();
			} else if (register_password.getText().toString().trim().equals("")) {
				Toast.makeText(this, "亲，密码不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				// Opened before the thread starts; every outcome in handler_reg dismisses it.
				dialog_all = ProgressDialog.show(this, "注册中...",
						"账号注册中...请稍后！");// 显示提示框
				// Fills the loginUsers record shared with the base activity rather than a new
				// object, and this record is what gets sent.
				loginUsers.setPassword(register_password.getText().toString()
						.trim());
				loginUsers.setName(register_account.getText().toString().trim());
				loginUsers.setMacAddress(new IPAddressUtil()
						.getMacAddress(RegisterActivity.this));
				loginUsers.setIpAddress(Constants.publicIp);
				loginUsers.setAddress(strAddr);
				loginUsers.setSimCardFlag(new IPAddressUtil().getSimMsg(RegisterActivity.this));
				// The coordinates go as one comma-joined string built from the inherited lat and
				// log fields.
				loginUsers.setJwd(lat+","+log);
				Thread thread_reg = new Thread() {
					public void run() {
						// 用户注册请求服务器拿数据
						ResultObj result = ConnectionServerMethod.sendData(
								"10003", loginUsers);
						Bundle bundle = new Bundle();
						bundle.putSerializable("result", result);

						// A null reply sends code 0 with no bundle attached, so the handler reads
						// no data for that code.
						if (result == null) {
							Message message = handler_reg.obtainMessage(0);
							handler_reg.sendMessage(message);
						} else {
							// Any result other than the exact string success counts as a refusal
							// (code 2). Both codes 1 and 2 carry the reply in the bundle under
							// "result".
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
				// Handed to the inherited runner instead of being started here.
				runInBackground(thread_reg, RegisterActivity.this);
			}
			break;
		}
	}

	/**
	 * Created without a Looper, so messages run on the thread that builds the activity, where
	 * toasts and activity calls are allowed.
	 */
	Handler handler_reg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog_all.dismiss();
			Intent intent_start = null;
			switch (msg.what) {
			case 0:
				Toast.makeText(RegisterActivity.this, "亲，服务器返回数据为空！我们会尽快处理！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				ResultObj ro_suc = (ResultObj) msg.getData().getSerializable(
						"result");
				// The reply's data is turned into text and parsed as a UsersPojo, replacing the
				// record that was sent.
				loginUsers = JsonUtils.getObjectFormJson(ro_suc.getData()
						+ "", UsersPojo.class);
				Toast.makeText(RegisterActivity.this, ro_suc.getMsg(),
						Toast.LENGTH_SHORT).show();
				intent_start=new Intent(RegisterActivity.this,StartActivity.class);
				startActivity(intent_start);
				// Finishing after startActivity removes the form from the back stack.
				finish();
				break;
			case 2:
				ResultObj ro_fail = (ResultObj) msg.getData().getSerializable(
						"result");
				Toast.makeText(RegisterActivity.this, ro_fail.getMsg(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Shows a confirm/cancel dialog. Confirm shows a loading dialog, opens StartActivity and
	 * closes this screen; cancel only closes the dialog.
	 */
	public void showBuilder(String msg) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog_all = ProgressDialog.show(RegisterActivity.this,
								"加载中...", "加载中...请稍后！");//显示提示框
						Intent intent_star=new Intent(RegisterActivity.this,StartActivity.class);
						startActivity(intent_star);
						finish();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}


}
