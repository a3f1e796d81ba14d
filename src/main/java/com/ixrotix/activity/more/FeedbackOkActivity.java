/*
 * Confirmation screen shown after feedback is accepted. Its button and the back key both finish
 * the activity stored under "feedback" and then this one, so the user does not return to the
 * feedback form. The lookup relies on the feedback screen having registered itself in its own
 * onCreate.
 */
package com.ixrotix.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.TitleCommon;

public class FeedbackOkActivity extends AbstractActivity {
	private Button feedback_but_over;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.feedbackok);
		
		feedback_but_over=(Button)findViewById(R.id.feedback_but_over);
		
		//头部加载
		TitleCommon titles=new TitleCommon();
		titles.initPageTitle(FeedbackOkActivity.this,"反馈成功");
		
		// Closes the stored feedback screen first, then this screen, so both leave the stack
		// together.
		feedback_but_over.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((Activity)AbstractActivity.getActicitys().get("feedback")).finish();
				FeedbackOkActivity.this.finish();
			}
		});
	}	
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back does the same two finishes as the button before passing the key to the superclass.
    	if (keyCode == KeyEvent.KEYCODE_BACK ) {  
    		((Activity)AbstractActivity.getActicitys().get("feedback")).finish();
	    	this.finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
