/*
 * Shows the app name with the installed version name, adds itself to the shared activity map under
 * "aboutUs", and closes from its back button.
 */
package com.ixrotix.activity.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixrotix.R;
import com.ixrotix.activity.common.AbstractActivity;
import com.ixrotix.activity.common.TitleCommon;

public class AboutUsActivity extends AbstractActivity {
	private TextView about_version;
	/**
	 * The default "1.0" stays on screen if the package lookup fails.
	 */
	private String version ="1.0";
	private int versioncode = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActicitys().put("aboutUs", this);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.more_about_us);
		
		about_version = (TextView)findViewById(R.id.about_version);
		// This must run before the label is set, because it overwrites version with the installed
		// versionName.
		getVersionName();
		about_version.setText("悟空赚"+" V"+version);
		
		//获得头部菜单
		TitleCommon tc = new TitleCommon();
		tc.initPageTitle(this, "关于我们");		
		
		findViewById(R.id.but_back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	// 获取应用程序版本（versionName、versionCode）
	private void getVersionName(){
		PackageManager packageManager =  this.getPackageManager();
		PackageInfo packInfo;
		try {
			// Flag 0 asks for the basic package info only; an exception leaves version and
			// versioncode at their defaults.
			packInfo = packageManager.getPackageInfo(this.getPackageName(),0);
			version = packInfo.versionName;
			versioncode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
