/*
 * Collects a feedback text, checks its trimmed length, and submits it to the server on a worker
 * thread together with the logged-in user's id. The worker reports back through the handler with a
 * message code: 0 when the server returned nothing, 1 when the result is "success", and 2 with the
 * ResultObj attached for any other result. The handler closes the progress dialog that was shown
 * before submission, then either opens the success screen or shows a toast. The activity stores
 * itself under "feedback" so that the success screen can close it later.
 */
package com.ixrotix.activity.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.TitleCommon;
import com.ixrotix.pojo.FeedbackPojo;
import com.ixrotix.pojo.ResultObj;
import com.ixrotix.util.ConnectionServerMethod;

public class FeedbackActivity extends AbstractActivity {
	private Button feedback_submit;
	private EditText feedback_text;
	
	/**
	 * Created during activity construction, so it handles messages on the main thread, which lets
	 * the worker's results touch views and show toasts.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is always shown before the worker starts, so every message code closes it
			// first.
			dialog_all.dismiss();
			switch (msg.what) {
			case 0:// 服务器返回数据为空
				Toast.makeText(FeedbackActivity.this, "意见反馈出错", Toast.LENGTH_SHORT).show();				
				break;
			case 1:
				Intent intent_over=new Intent();
				intent_over.setClass(FeedbackActivity.this, FeedbackOkActivity.class);
				FeedbackActivity.this.startActivity(intent_over);
				break;
			case 2:// 失败
				// Only code 2 reads the attached result, and uses its message text for the toast.
				ResultObj result_f = (ResultObj)msg.getData().getSerializable("result");
				Toast.makeText(FeedbackActivity.this, result_f.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.feedback);
		//放入缓存
		this.getActicitys().put("feedback", this);
		
		feedback_text=(EditText)findViewById(R.id.feedback_text);
		feedback_submit=(Button)findViewById(R.id.feedback_submit);

		//头部加载
		TitleCommon titles=new TitleCommon();
		titles.initPageTitle(FeedbackActivity.this,"意见反馈");
		
		//返回
		findViewById(R.id.but_back).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				FeedbackActivity.this.finish();				
			}
		});
		
		//反馈
		feedback_submit.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Text is trimmed first, so input made only of spaces counts as empty.
				if(feedback_text.getText().toString().trim().equals("")){
					 Toast.makeText(FeedbackActivity.this, "反馈的内容是空的，请填写！", Toast.LENGTH_SHORT).show();
				}else{
					// After trimming, only lengths from 11 to 80 are accepted; for example, 10
					// characters is rejected as too short and 81 as too long.
					if(feedback_text.getText().toString().trim().length()>80){
						 Toast.makeText(FeedbackActivity.this, "反馈的内容长度限制为100，请修改后再次提交！", Toast.LENGTH_SHORT).show();
					}else if(feedback_text.getText().toString().trim().length()<11){
						 Toast.makeText(FeedbackActivity.this, "反馈的内容长度太短，请修改后再次提交！", Toast.LENGTH_SHORT).show();
					}else{
						// Assigned before the worker starts so the handler always has a dialog to
						// dismiss.
						dialog_all=ProgressDialog.show(FeedbackActivity.this,"加载中...", "提交中...请稍后！");					
						Thread fdThread=new Thread(){						
							@Override
							public void run() {
								FeedbackPojo fp=new FeedbackPojo();
								// Sends the same trimmed text that passed the length checks.
								fp.setFbContent(feedback_text.getText().toString().trim());
								fp.setUsersId(loginUsers.getId());
								ResultObj result = ConnectionServerMethod.sendData("10013", fp);
								if (result == null) {// 服务器不可用
									Message msg = handler.obtainMessage(0);
									handler.sendMessage(msg);
								} else {
									// Only the exact string "success" counts as success; any other
									// value goes to code 2.
									if (result.getResult().equals("success")) {
										Message msg = handler.obtainMessage(1);
										Bundle bundle = new Bundle();
										bundle.putSerializable("result", result);
										msg.setData(bundle);
										handler.sendMessage(msg);
									} else {// 失败
										Message msg = handler.obtainMessage(2);
										Bundle bundle = new Bundle();
										bundle.putSerializable("result", result);
										msg.setData(bundle);
										handler.sendMessage(msg);
									}
								}
							}
						};
						runInBackground(fdThread, FeedbackActivity.this);
					}
					
					
				}				
			}
		});
    } 
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back finishes this screen and still passes the key on to the superclass.
    	if (keyCode == KeyEvent.KEYCODE_BACK ) {  
	    	this.finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
