/*
 * Main tab container hosting MainPage under "homepage" and PeopleCenter under "release". Two
 * images act as tab buttons and swap their drawables to mark the current tab. On create, the
 * update check runs only when preference "update" is "1" and a member id is set. It sends the
 * app's version name from a background thread and then posts message 0. The handler either shows
 * the server message or opens an UpdateDialog, whose confirm button opens the returned URL.
 */
package com.example.beecarddriving.view;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.example.beecarddriving.R;
import com.example.beecarddriving.common.IApplication;
import com.example.beecarddriving.dialog.UpdateDialog;
import com.example.beecarddriving.mode.CheckUpdateMode;
import com.example.beecarddriving.ope.json.ServiceJson;

@SuppressWarnings("deprecation")
public class Paging extends TabActivity {
	private TabHost tabHost;
	private ImageView img_home,img_personal;
	public SharedPreferences setting;
	private UpdateDialog ud_dialog;//更新的弹出框
	private CheckUpdateMode cum;
	/**
	 * This is set in initID to the screen width divided by 1.5, so 1080 px gives 720, and is
	 * passed as the dialog's height.
	 */
	private int dialogheight=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paging);
		initTab();
		initID();
		// setting is only assigned inside initID, so initID must run before this line.
		if(setting.getString("update", "").equals("1")){
			if(!IApplication.memberId.equals("")){//没有登录时候，不检查版本更新
				loadpic();
			}
		} 
	}
	private void loadpic() {
		 new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The worker stores the reply in cum, and the handler reads it after message 0.
				cum=new ServiceJson(Paging.this).CheckUpdate(getVersionName());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	 /**
		 * 获取当前程序的版本号
		 */
		private String getVersionName() {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo;
			// "0" is returned when the package lookup throws.
			String version = "0";
			try {
				packInfo = packageManager.getPackageInfo(getPackageName(), 0);
				version = packInfo.versionName;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			return version;
		}
		private Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					// Only "false" shows the server message; any other status opens the update
					// dialog.
					if(cum.getStatus().equals("false")){
						Toast.makeText(Paging.this, cum.getMessage(), Toast.LENGTH_SHORT).show();
					}else{
						createDialog();
					}
					break;

				default:
					break;
				}
			};
		};
		private void createDialog(){
			// The dialog gets the height computed in initID and the remark text from the reply.
			ud_dialog=new UpdateDialog(Paging.this, R.style.dialog, dialogheight,cum.getRemark());
			ud_dialog.show();
			ud_dialog.getBtn_cancel().setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ud_dialog.dismiss();
				}
			});
			ud_dialog.getBtn_sure().setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ud_dialog.dismiss();
					// An empty URL only shows a toast. Otherwise the URL is parsed and handed to
					// whatever app handles a VIEW intent for it.
					if(cum.getUrl().length()>0){//判断是否有值
						Intent intent = new Intent();
						// This string is the value of Intent.ACTION_VIEW.
						intent.setAction("android.intent.action.VIEW");  
			            Uri content_url = Uri.parse(cum.getUrl());   
			            intent.setData(content_url);  
			            startActivity(intent);
					}else{
						Toast.makeText(Paging.this, "更新地址异常,请联系管理员", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	/**初始化ID*/
	private void initID(){
		 setting=getSharedPreferences("setting_infos", MODE_PRIVATE);
		 DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        // The cast truncates, so 1000 px gives 666.
	        dialogheight=(int) (dm.widthPixels/1.5);
	        img_home=(ImageView)findViewById(R.id.img_home);
	        img_personal=(ImageView)findViewById(R.id.img_personal);
	        img_home.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// These tags must match the tags given in initTab, or the tab switch has no
					// target.
					tabHost.setCurrentTabByTag("homepage");
					img_home.setImageResource(R.drawable.main_page_over);
					img_personal.setImageResource(R.drawable.main_mine);
				}
			});
	        img_personal.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tabHost.setCurrentTabByTag("release");
					img_home.setImageResource(R.drawable.main_page);
					img_personal.setImageResource(R.drawable.main_mine_over);
				}
			});
	}
	
	
	/**标签切换管理*/
	private void initTab() {
		// The first tab added, "homepage", is the one shown when the screen opens.
		tabHost = getTabHost();
		tabHost.addTab(tabHost
				.newTabSpec("homepage")
				.setIndicator("homepage")
				.setContent(
						new Intent(this, MainPage.class)));

		tabHost.addTab(tabHost
				.newTabSpec("release")
				.setIndicator("release")
				.setContent(
						new Intent(this, PeopleCenter.class)));
	}
}
