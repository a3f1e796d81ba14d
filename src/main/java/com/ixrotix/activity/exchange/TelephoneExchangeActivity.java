/*
 * Lets the signed-in user trade points for phone credit. onCreate shows the point balance and puts
 * the account phone into the first number field. onClick turns the checked option into a point
 * cost and a money amount, then checks the balance, the choice and the two phone entries in that
 * order. Once every check passes, it shows dialog_all and hands a thread to runInBackground; the
 * thread sends an exchange record with code "10006" and reports through handler_exc as what 0, 1
 * or 2. handler_exc closes the dialog and, on success, replaces loginUsers with the server's
 * record and finishes.
 */
package com.ixrotix.activity.exchange;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.pojo.ExchangeWaterPojo;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.pojo.UsersPojo;
import com.ixrotix.util.BaseUtil;
import com.ixrotix.util.ConnectionServerMethod;
import com.ixrotix.util.Constants;
import com.ixrotix.util.IPAddressUtil;
import com.ixrotix.util.JsonUtils;

/**
 * 话费兑换
 */
public class TelephoneExchangeActivity extends AbstractActivity implements View.OnClickListener {

	// 金额选择选项
	private RadioButton radioButton1, radioButton2, radioButton3, radioButton4;
	/**
	 * phone1 is prefilled with the account phone, phone2 is the confirmation entry, and jifenCount
	 * shows the current point balance.
	 */
	private TextView phone1, phone2, jifenCount;
	/**
	 * These hold the cost and credit from the last submit; onClick overwrites them only for a
	 * checked option, and the background thread reads them when it builds the record.
	 */
	private Double point = 0d, money = 0d;
	private Button submit, but_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exc_telephone);

		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
		radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
		phone1 = (TextView) findViewById(R.id.phone1);
		phone2 = (TextView) findViewById(R.id.phone2);
		submit = (Button) findViewById(R.id.submit);
		but_back = (Button) findViewById(R.id.but_back);
		but_back.setOnClickListener(this);
		jifenCount = (TextView) findViewById(R.id.jifenCount);
		// The balance is a string on loginUsers; the same string is parsed as a double in the
		// balance check of onClick.
		jifenCount.setText(BaseUtil.formatStringThousand(loginUsers.getPoints()));
		submit.setOnClickListener(this);
		phone1.setText(loginUsers.getPhone());

	}

	@Override
	public void onClick(View v) {
		// Only but_back and submit use this listener, so every other id here is the submit button.
		if (v.getId() == R.id.but_back) {
			// 关闭页面
			finish();
		} else {
			// 提交按钮
			if (radioButton1.isChecked()) {
				// The rate is 10000 points per unit of credit: 10 costs 100000 points and 100
				// costs 1000000.
				point = 100000d;
				money = 10d;
			}
			if (radioButton2.isChecked()) {
				point = 200000d;
				money = 20d;
			}
			if (radioButton3.isChecked()) {
				point = 500000d;
				money = 50d;
			}
			if (radioButton4.isChecked()) {
				point = 1000000d;
				money = 100d;
			}
			// 积分不足，需要继续努力
			if (Double.parseDouble(loginUsers.getPoints()) < point) {
				// With no option chosen, point is still 0, so any non-negative balance passes here
				// and falls through to the money check below.
				Toast.makeText(getApplicationContext(), "你的积分不足，还需要继续努力啊！", Toast.LENGTH_SHORT).show();
				// 没有选择金额
			} else if (money == 0) {
				// money stays 0 only while no option has been chosen since the screen opened.
				Toast.makeText(getApplicationContext(), "请选择金额！", Toast.LENGTH_SHORT).show();
				// 没有输入手机号码或确认号码
			} else if (phone1.getText().toString().trim().equals("") || phone2.getText().toString().trim().equals("")) {
				// Both fields must hold text after trimming, so a blank confirmation is rejected
				// before the numbers are compared.
				Toast.makeText(getApplicationContext(), "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
				// 两次输入的手机号码不一致
			} else if (!phone1.getText().toString().trim().equals(phone2.getText().toString().trim())) {
				// The comparison uses trimmed text, so surrounding spaces do not cause a mismatch.
				Toast.makeText(getApplicationContext(), "两次输入的手机号码不正确，请检查！", Toast.LENGTH_SHORT).show();
			} else {
				// 兑换
				dialog_all = ProgressDialog.show(this, "兑换中...", "兑换提交数据中...请稍后！");
				// The thread reads point, money and phone1 when it runs, which is after every
				// check has passed.
				Thread thread_exc = new Thread() {
					@Override
					public void run() {
						// 创建兑换记录
						ExchangeWaterPojo ewp = new ExchangeWaterPojo();
						// 获得手机硬件信息
						ewp.setExcImel(getImei());
						ewp.setUsersId(loginUsers.getId());
						ewp.setExcType("0");
						ewp.setMacAddress(new IPAddressUtil().getMacAddress(TelephoneExchangeActivity.this));
						ewp.setIpAddress(Constants.publicIp);
						// Concatenating a Double gives a decimal string, so 100000d is sent as
						// "100000.0" and 10d as "10.0".
						ewp.setExcPoint(point + "");
						ewp.setExcMoney(money + "");
						ewp.setExcContent(phone1.getText().toString().trim() + "");
						ewp.setExcAddress(strAddr);
						ewp.setExcJwd(lat + "," + log);
						ewp.setSimCardFlag(new IPAddressUtil().getSimMsg(TelephoneExchangeActivity.this));
						// A null result is treated as an empty server reply; otherwise the string
						// "success" picks the success branch.
						ResultObj result = ConnectionServerMethod.sendData("10006", ewp);
						Bundle bundle = new Bundle();
						bundle.putSerializable("result", result);
						if (result == null) {
							// Case 0 needs no result, so no bundle is attached.
							Message message = handler_exc.obtainMessage(0);
							handler_exc.sendMessage(message);
						} else if (result.getResult().equals("success")) {
							Message message = handler_exc.obtainMessage(1);
							message.setData(bundle);
							handler_exc.sendMessage(message);
						} else {
							Message message = handler_exc.obtainMessage(2);
							message.setData(bundle);
							handler_exc.sendMessage(message);
						}
					}
				};
				runInBackground(thread_exc, this);
			}

		}
	}

	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there and
	 * can touch dialog_all and show toasts.
	 */
	Handler handler_exc = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 关闭原有操作的窗口
			dialog_all.dismiss();
			switch (msg.what) {
			// 返回的数据为空
			case 0:
				Toast.makeText(TelephoneExchangeActivity.this, "亲，服务器返回数据为空！我们会尽快处理！", Toast.LENGTH_SHORT).show();
				break;
			// 兑换成功
			case 1:
				// 把返回的数据转换为ResultObj对象
				ResultObj ro_suc = (ResultObj) msg.getData().getSerializable("result");
				// 把数据转换为UsersPojo对象
				loginUsers = JsonUtils.getObjectFormJson(ro_suc.getData() + "", UsersPojo.class);
				// The toast uses the server's message.
				Toast.makeText(TelephoneExchangeActivity.this, ro_suc.getMsg(), Toast.LENGTH_SHORT).show();

				// 返回上一步操作
				finish();
				break;
			// 兑换失败
			case 2:
				ResultObj ro_fail = (ResultObj) msg.getData().getSerializable("result");
				// Only the server's message is shown, and the screen stays open so the user can
				// try again.
				Toast.makeText(TelephoneExchangeActivity.this, ro_fail.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 捕获后退按钮动作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish is called, and the key is still passed on to the superclass, whose return value
		// is used.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
