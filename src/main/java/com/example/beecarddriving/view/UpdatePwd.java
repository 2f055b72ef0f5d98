/*
 * Password-change screen with three fields for the current, new and repeated password, each with
 * an icon that clears it. The confirm button validates the input, then a worker thread calls
 * ServiceJson.UpdatePwd with IApplication.memberId and stores the parsed reply in str_result
 * before posting message 0. The handler dismisses the progress dialog, closes the screen when the
 * status is "true" and shows the server's message in both cases.
 */
package com.example.beecarddriving.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.beecarddriving.R;
import com.example.beecarddriving.common.IApplication;
import com.example.beecarddriving.custom.SFProgrssDialog;
import com.example.beecarddriving.mode.BaseMode;
import com.example.beecarddriving.ope.json.ServiceJson;
import com.example.beecarddriving.ope.net.IF_Net;

public class UpdatePwd extends Activity {
	private EditText edit_firstpwd,edit_pwd,edit_againpwd;
	private ImageView img_delete_1,img_delete_2,img_delete_3;
	private Button btn_sure;
	private SFProgrssDialog sfpd;
	private BaseMode str_result;//用来存放结果--数据解析 容器
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// Success and failure both show the returned message; only success also closes the
				// screen.
				if(str_result.getStatus().equals("true")){
					finish();
				}
				Toast.makeText(UpdatePwd.this, str_result.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatepwd);
		createView();
	}

	private void createView(){
		// The clear icons' listeners read the fields only when clicked, after those fields are
		// assigned below.
		img_delete_1 = (ImageView) this.findViewById(R.id.img_delete_1);
		img_delete_1.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				edit_firstpwd.setText("");
			}
		});
		img_delete_2 = (ImageView) this.findViewById(R.id.img_delete_2);
		img_delete_2.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				edit_pwd.setText("");
			}
		});
		img_delete_3 = (ImageView) this.findViewById(R.id.img_delete_3);
		img_delete_3.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				edit_againpwd.setText("");
			}
		});
		edit_firstpwd = (EditText) this.findViewById(R.id.edit_firstpwd);
		edit_firstpwd.setTypeface(IApplication.typeFace);
		edit_pwd = (EditText) this.findViewById(R.id.edit_pwd);
		edit_pwd.setTypeface(IApplication.typeFace);
		edit_againpwd = (EditText) this.findViewById(R.id.edit_againpwd);
		edit_againpwd.setTypeface(IApplication.typeFace);
		btn_sure = (Button) this.findViewById(R.id.btn_sure);
		btn_sure.setTypeface(IApplication.typeFace);
		btn_sure.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Checks in order: current password not empty, new password not empty and equal to
				// the confirmation, new password longer than five characters (e.g. "abc12" fails,
				// "abc123" passes), then network; each failure shows its own toast and sends
				// nothing.
				if(edit_firstpwd.getText().toString().length() > 0){
					if(!edit_pwd.getText().toString().equals("") && edit_pwd.getText().toString().equals(edit_againpwd.getText().toString())){
						if(edit_pwd.getText().toString().length() > 5){
							if(IF_Net.checkNet(UpdatePwd.this)){
								sfpd = SFProgrssDialog.showdialog(UpdatePwd.this, "修改密码中....");
								// The request runs off the main thread, and the field texts are
								// read inside the worker when it runs.
								new Thread(new Runnable(){
									public void run() {
										str_result = new ServiceJson(UpdatePwd.this).UpdatePwd(IApplication.memberId, edit_firstpwd.getText().toString(), edit_pwd.getText().toString());
										handler.sendEmptyMessage(0);
									}
								}).start();
							}else{
								Toast.makeText(UpdatePwd.this, "未检测到网络", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(UpdatePwd.this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(UpdatePwd.this, "新密码和确认密码不一致!", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(UpdatePwd.this, "请输入原始密码!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}	
	/** 返回按钮 */
	public void goback(View v) {
		finish();
	}
}
