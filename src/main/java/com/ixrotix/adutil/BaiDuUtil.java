package com.ixrotix.adutil;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.mobads.appoffers.OffersManager;
import com.baidu.mobads.appoffers.PointsChangeListener;

public class BaiDuUtil implements PointsChangeListener{
	private Activity activity;
	
	public BaiDuUtil(Activity ac){
		activity = ac;
	}
	
	@Override
	public void onPointsChanged(final int points) {
		Toast.makeText(activity, "金币变动："+points, Toast.LENGTH_LONG).show();
		// Only positive changes are deducted. When subPoints succeeds, the points are recorded on
		// the server in a thread (type "12") and the remaining balance is shown.
		if(points > 0){
    		/*积分池下分接口,请在线程中调用*/
    		boolean subtracted = OffersManager.subPoints(activity, points);
    		if(subtracted){
    			new Thread() {
    				public void run() {
    					new SpendPoint().spendMount(points, "12", activity);
    				}
    			}.start();
                /*积分池下分成功，显示剩余金币*/
    			Toast.makeText(activity, "扣分成功，剩余金币："+OffersManager.getPoints(activity), Toast.LENGTH_LONG).show();
            }
    	}
	}
}
