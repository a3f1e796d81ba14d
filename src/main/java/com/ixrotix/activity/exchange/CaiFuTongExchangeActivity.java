/*
 * Lets a logged-in user trade points for a payout to an account number, pre-filled from the user's
 * QQ field, choosing one of five fixed amounts. onClick either closes the screen or validates the
 * choice and the two account fields, then sends an exchange record of type 3 as request 10006 on a
 * background thread. handler_exc receives the outcome code, closes the progress dialog opened in
 * onClick, and on success replaces loginUsers with the server's user and closes the screen.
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

public class CaiFuTongExchangeActivity extends AbstractActivity implements View.OnClickListener {

	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	private RadioButton radioButton5;
	private TextView alipay1;
	private TextView alipay2;
	private TextView jifenCount;
	private Button submit;
	private Button but_back;
	/**
	 * The chosen cost in points and the payout. Both start at zero and persist across clicks, so a
	 * zero payout means nothing has been chosen yet.
	 */
	private Double point = 0.0;
	private Double money = 0.0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored in the base activity's shared table under the key "AlipayExchangeActivity".
		getActicitys().put("AlipayExchangeActivity", this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exc_caifutong);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
		radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
		radioButton5 = (RadioButton) findViewById(R.id.radioButton5);
		alipay1 = (TextView) findViewById(R.id.alipay1);
		alipay2 = (TextView) findViewById(R.id.alipay2);
		submit = (Button) findViewById(R.id.submit);
		but_back = (Button) findViewById(R.id.but_back);
		
		but_back.setOnClickListener(this);
		
		jifenCount = (TextView) findViewById(R.id.jifenCount);
		jifenCount.setText(BaseUtil.formatStringThousand(loginUsers.getPoints()));// 显示总积分
		submit.setOnClickListener(this);
		
		alipay1.setText(loginUsers.getQq());//QQ(财付通)
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.but_back){//返回
			finish();
		}else{//兑换
			// Later checked buttons overwrite earlier ones. The rate is 10000 points per unit, so
			// radioButton3 sets 500000 points for 50; with none checked, the previous pair stays.
			if (radioButton1.isChecked()) {
				point = 100000.00;
				money = 10.00;		//10元
			}
			if (radioButton2.isChecked()) {
				point = 200000.00;
				money = 20.00;		//20元
			}
			if (radioButton3.isChecked()) {
				point = 500000.00;
				money = 50.00;		//50元
			}
			if (radioButton4.isChecked()) {
				point = 1000000.00;
				money = 100.00;		//100元
			}
			if (radioButton5.isChecked()) {
				point = 2000000.00;
				money = 200.00;		//200元
			}
			// The user's point string is parsed here, so it must hold a number. The point test
			// runs before the missing-choice test, and a zero cost always passes it.
			if (Double.parseDouble(loginUsers.getPoints()) < point) {
				Toast.makeText(getApplicationContext(), "你的积分不足，还需要继续努力啊！", Toast.LENGTH_SHORT).show();
			} else {
				// Unboxes the Double payout to compare with zero.
				if (money == 0.00) {
					Toast.makeText(getApplicationContext(), "请选择金额！", Toast.LENGTH_SHORT).show();
				} else {
					if (alipay1.getText().toString().trim().equals("")
							|| alipay2.getText().toString().trim().equals("")) {
						Toast.makeText(getApplicationContext(), "请输入正确的财付通号码！", Toast.LENGTH_SHORT).show();
					} else {
						// Only emptiness and an exact match of the trimmed fields are checked
						// here; no format test is applied to the account.
						if (alipay1.getText().toString().trim().equals(alipay2.getText().toString().trim())) {
								dialog_all = ProgressDialog.show(this, "兑换中...", "兑换提交数据中...请稍后！");
								Thread thread_exc = new Thread(){
									public void run(){
										ExchangeWaterPojo ewp=new ExchangeWaterPojo();
										ewp.setExcImel(getImei());
										ewp.setUsersId(loginUsers.getId());
										// Type 3 tells the server which exchange this is; the
										// Alipay screen sends 2 with the same request code.
										ewp.setExcType("3");
										ewp.setMacAddress(new IPAddressUtil().getMacAddress(CaiFuTongExchangeActivity.this));
										ewp.setIpAddress(Constants.publicIp);
										// Double text goes to the server, so 200000.00 points
										// becomes "200000.0".
										ewp.setExcPoint(point+"");
										ewp.setExcMoney(money+"");
										// The first field's raw text is sent, without the trimming
										// used by the checks.
										ewp.setExcContent(alipay1.getText().toString());
										ewp.setExcAddress(strAddr);
										ewp.setExcJwd(lat+","+log);
										ewp.setSimCardFlag(new IPAddressUtil().getSimMsg(CaiFuTongExchangeActivity.this));
										ResultObj result=ConnectionServerMethod.sendData("10006",ewp);
										Bundle bundle=new Bundle();
										bundle.putSerializable("result", result);
										// Code 0 for a null reply, with no bundle. Code 1 for the
										// exact result success, otherwise code 2; both of these
										// carry the reply in the bundle under "result".
										if(result==null){
											Message message=handler_exc.obtainMessage(0);
											handler_exc.sendMessage(message);
										}else{
											if(result.getResult().equals("success")){
												Message message=handler_exc.obtainMessage(1);
												message.setData(bundle);
												handler_exc.sendMessage(message);
											}else{
												Message message=handler_exc.obtainMessage(2);
												message.setData(bundle);
												handler_exc.sendMessage(message);
											}
										}
									}
								};
								runInBackground(thread_exc, CaiFuTongExchangeActivity.this);
							} else {
							Toast.makeText(getApplicationContext(), "两次输入的财付通号码不正确，请检查！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Bound to the thread that built the activity, so it may show toasts and finish. It always
	 * dismisses the progress dialog first.
	 */
	Handler handler_exc=new Handler(){
		public void handleMessage(Message msg){
			dialog_all.dismiss();
			switch(msg.what){
			case 0:
				Toast.makeText(CaiFuTongExchangeActivity.this, "亲，服务器返回数据为空！我们会尽快处理！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				ResultObj ro_suc = (ResultObj) msg.getData().getSerializable("result");
				// Replaces the shared loginUsers with the user parsed from the reply's data text.
				loginUsers = JsonUtils.getObjectFormJson(ro_suc.getData() + "", UsersPojo.class);
				Toast.makeText(CaiFuTongExchangeActivity.this, ro_suc.getMsg(), Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2:
				ResultObj ro_fail = (ResultObj) msg.getData().getSerializable("result");
				Toast.makeText(CaiFuTongExchangeActivity.this, ro_fail.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Closes the screen on Back, then still lets the default handling see the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}	

}
