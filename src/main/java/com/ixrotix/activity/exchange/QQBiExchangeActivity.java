/*
 * Submits a point-for-credit exchange: the user picks one of two amounts with radio buttons and
 * enters a number twice. Submit checks the balance, the choice and the entries, then posts request
 * "10006" from a worker thread. The request carries an ExchangeWaterPojo with type "1", the chosen
 * points and money, the entered number and device details. Replies arrive at handler_exc on the
 * main thread. It dismisses the progress dialog shown at submit, and on success replaces
 * loginUsers with the user object in the reply and closes the screen.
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

public class QQBiExchangeActivity extends AbstractActivity implements View.OnClickListener{
	private TextView qqNumber1,qqNumber2,jifenCount;
	private RadioButton radioButton2,radioButton3;
	private Button but_back,submit;
	/**
	 * Points to charge and money to credit for the chosen option; 0.0 means no option has been
	 * picked. Both keep their values between clicks.
	 */
	private Double point = 0.0;
	private Double money = 0.0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	AbstractActivity.getActicitys().put("QQBiExchangeActivity",this);
    	setContentView(R.layout.exc_qbi);
    	
    	qqNumber1 = (TextView) findViewById(R.id.qqNumber1);
    	qqNumber2 = (TextView) findViewById(R.id.qqNumber2);
    	radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
    	radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
    	
    	but_back = (Button)findViewById(R.id.but_back);
    	but_back.setOnClickListener(this);
    	jifenCount = (TextView)findViewById(R.id.jifenCount);
    	jifenCount.setText(BaseUtil.formatStringThousand(loginUsers.getPoints()));
    	
    	submit = (Button)findViewById(R.id.submit);
    	submit.setOnClickListener(this);
    	
    	// The first entry is prefilled with loginUsers.getQq(); the second has to be typed to
    	// match it.
    	qqNumber1.setText(loginUsers.getQq());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.submit:
			// The buttons are tested in this order, so radioButton3's 100000/10 would win if both
			// were checked. Example: radioButton2 sets point 50000.0 and money 5.0, the same
			// 10,000 points per unit of money as the other option.
			if(radioButton2.isChecked()){
				point = 50000.0;
				money = 5.0;
			}
			if(radioButton3.isChecked()){
				point = 100000.0;
				money = 10.0;
			}
			// The balance is checked before the no-selection case. With nothing chosen, point is
			// 0.0, so a non-negative balance passes here and the next check reports it. Example: a
			// balance of "30000" with radioButton2 gives 30000 < 50000 and stops with the
			// insufficient-points toast.
			if(Double.parseDouble(loginUsers.getPoints())<point){
				Toast.makeText(getApplicationContext(), "你的积分不足，还需要继续努力啊！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(point.equals(0.0)){
				Toast.makeText(getApplicationContext(), "请选择金额！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Both entries are trimmed, so " 123 " and "123" count as equal, and an entry that is
			// empty after trimming fails.
			if(qqNumber1.getText().toString().trim().equals("") || qqNumber2.getText().toString().trim().equals("")){
				Toast.makeText(getApplicationContext(), "请输入正确的QQ号码！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!qqNumber1.getText().toString().trim().equals(qqNumber2.getText().toString().trim())){
				Toast.makeText(getApplicationContext(), "两次输入的QQ号码不正确，请检查！", Toast.LENGTH_SHORT).show();
				break;
			}else{
				// Shown on the main thread here and dismissed at the start of handler_exc,
				// whatever the what code.
				dialog_all = ProgressDialog.show(this, "兑换中...", "兑换提交数据中...请稍后！");
				Thread thread_exc = new Thread(){
					@Override
					public void run() {
						// strAddr, lat, log and getImei() come from AbstractActivity.
						ExchangeWaterPojo ewp = new ExchangeWaterPojo();
						ewp.setExcImel(getImei());
						ewp.setUsersId(loginUsers.getId());
						ewp.setExcAddress(strAddr);
						ewp.setExcJwd(lat+","+log);
						ewp.setExcType("1");
						ewp.setMacAddress(new IPAddressUtil().getMacAddress(QQBiExchangeActivity.this));
						ewp.setIpAddress(Constants.publicIp);
						// point+"" turns 50000.0 into "50000.0", so both amounts reach the server
						// as decimal strings.
						ewp.setExcPoint(point+"");
						ewp.setExcMoney(money+"");
						ewp.setExcContent(qqNumber1.getText().toString().trim()+"");
						ewp.setSimCardFlag(new IPAddressUtil().getSimMsg(QQBiExchangeActivity.this));
						ResultObj result = ConnectionServerMethod.sendData("10006", ewp);
						// The bundle is attached only for what 1 and 2; what 0 carries no data.
						Bundle bundle = new Bundle();
				        bundle.putSerializable("result", result);
						if(result == null ){
							Message message = handler_exc.obtainMessage(0);
					        handler_exc.sendMessage(message);
						}else{
							if(result.getResult().equals("success")){
								Message message = handler_exc.obtainMessage(1);
						        message.setData(bundle);
						        handler_exc.sendMessage(message);	
							}else{
								Message message = handler_exc.obtainMessage(2);
								message.setData(bundle);
								handler_exc.sendMessage(message);
							}
						}
					}
				};
				runInBackground(thread_exc, QQBiExchangeActivity.this);
			}
			break;
		case R.id.but_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	Handler handler_exc = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	dialog_all.dismiss();
             switch(msg.what){
             case 0://服务器返回为空
            	 Toast.makeText(QQBiExchangeActivity.this, "亲，服务器返回数据为空！我们会尽快处理！", Toast.LENGTH_SHORT).show();
                 break;
             case 1://请求成功
            	 ResultObj ro_suc = (ResultObj)msg.getData().getSerializable("result");
     			 // The reply's data is parsed as a UsersPojo and replaces loginUsers before the
     			 // screen closes.
     			 loginUsers = JsonUtils.getObjectFormJson(ro_suc.getData()+"", UsersPojo.class);
     			 Toast.makeText(QQBiExchangeActivity.this, ro_suc.getMsg(), Toast.LENGTH_SHORT).show();
     			finish();
                 break;
             case 2://请求失败
            	 ResultObj ro_fail = (ResultObj)msg.getData().getSerializable("result");
     			Toast.makeText(QQBiExchangeActivity.this, ro_fail.getMsg(), Toast.LENGTH_SHORT).show();
            	 break;
             default:
                 break;
             }
        }
   };
   
   @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Back closes this screen and, unlike the menu screen, starts nothing else.
 		if(keyCode==KeyEvent.KEYCODE_BACK){
 			finish();
 		}
 		return super.onKeyDown(keyCode, event);
 	}
}
