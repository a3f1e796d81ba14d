/*
 * Drains the virtual-currency balance of the ZkmmAppOffer offer wall and records the drained
 * amount through SpendPoint with type "9". anwo_adspend stores the activity and offer object, then
 * runs thread_anwo on a new thread. A failed balance query sets the balance to 0, so nothing is
 * consumed. The listener callbacks only show toasts.
 */
package com.ixrotix.adutil;

import android.app.Activity;
import android.widget.Toast;

import com.zkmm.appoffer.OfferListener;
import com.zkmm.appoffer.ZkmmAppOffer;

public class AnWoUtil implements OfferListener{
	private Activity activity;
	private ZkmmAppOffer appoffer;
	private int current_point = 0;

	public AnWoUtil(Activity ac){
		activity = ac;
	}
	
	public void anwo_adspend(Activity ac,ZkmmAppOffer ao){
		// 花费虚拟币接口，请在线程中调用
		activity = ac;
		appoffer = ao;
		new Thread(thread_anwo).start();
	}
	
	Thread thread_anwo = new Thread(){
		@Override
		public void run() {
			try {
				current_point = appoffer.getTotalOfferVirtualCurrency(activity);
	        } catch (Exception e) {
	            current_point = 0;
	            System.out.println("安沃："+e);
	        }
			
			if(current_point>0){
              	  	// 调用接口能够扣除虚拟币（此处扣除相应的虚拟币）
            		appoffer.consumeVirtualCurrency(activity,current_point);
            		
            		new SpendPoint().spendMount(current_point, "9",activity);
			}
			super.run();
		}
	};

	@Override
	public void onReceiveAd() {
		Toast.makeText(activity, "悟空赚金币初始化成功!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailedToReceiveAd() {
		Toast.makeText(activity, "悟空赚安金矿初始化不成功,有可能是由于请求频繁，请稍候再次请求。", Toast.LENGTH_SHORT).show();
	}
}
