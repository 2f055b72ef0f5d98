/*
 * Login screen: it reads an account and a password and runs the login request on a background
 * thread. The worker stores the result in lm_mode and then posts message 0. The main-thread
 * handler reads lm_mode, dismisses the progress dialog and acts on the reply. On success it saves
 * the member id and picture in IApplication statics and in the "setting_infos" preferences, then
 * closes; otherwise it shows the server's message. Two text links open the FindPwd and Resgin
 * screens.
 */
package com.example.beecarddriving.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beecarddriving.R;
import com.example.beecarddriving.common.IApplication;
import com.example.beecarddriving.custom.SFProgrssDialog;
import com.example.beecarddriving.mode.LoginMode;
import com.example.beecarddriving.ope.json.ServiceJson;

public class Login extends Activity {
	private ImageView img_delete_id,img_delete_pwd;
	private EditText edit_id,edit_pwd;
	private Button btn_login;
	private TextView tv_phone_resgin,tv_findpwd;
	private LoginMode lm_mode;
	private SFProgrssDialog sfpd;
	public SharedPreferences setting;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		createView();
	}
	public void goback(View v) {// 返回键
		finish();
	}
	private void createView(){
		img_delete_id=(ImageView)findViewById(R.id.img_delete_id);
		// This listener uses edit_id, which is only assigned further down. That works because no
		// click can arrive until createView has returned.
		img_delete_id.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				edit_id.setText("");				
			}
		});
		img_delete_pwd=(ImageView)findViewById(R.id.img_delete_pwd);
		img_delete_pwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				edit_pwd.setText("");
			}
		});
		edit_id=(EditText)findViewById(R.id.edit_id);
		edit_pwd=(EditText)findViewById(R.id.edit_pwd);
		btn_login=(Button)findViewById(R.id.btn_login);
		tv_phone_resgin=(TextView)findViewById(R.id.tv_phone_resgin);
		tv_findpwd=(TextView)findViewById(R.id.tv_findpwd);
		tv_findpwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Login.this,FindPwd.class));//找回密码
				
			}
		});
		edit_id.setTypeface(IApplication.typeFace);
		edit_pwd.setTypeface(IApplication.typeFace);
		btn_login.setTypeface(IApplication.typeFace);
		tv_phone_resgin.setOnClickListener(new OnClickListener() {//注册
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Login.this,Resgin.class));
			}
		});
		btn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The text is read here on the main thread and captured as final locals, so the
				// worker thread never touches the views.
				final String str_id=edit_id.getText().toString();
				final String str_pwd=edit_pwd.getText().toString();
				// Only exactly empty fields are rejected; input made only of spaces is still sent.
				if(str_id.equals("")||str_pwd.equals("")){
					Toast.makeText(Login.this, "帐号或密码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					// The dialog is kept in a field so the handler can dismiss it once the reply
					// arrives.
					sfpd=SFProgrssDialog.showdialog(Login.this, "正在登录中....");
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The result is written to a field rather than passed in the message.
							// The handler relies on lm_mode being set before message 0 is sent.
							lm_mode=new ServiceJson(Login.this).Login(str_id, str_pwd);
							handler.sendEmptyMessage(0);
						}
					}).start();
				}
				

			}
		});
	}
	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may update views and start toasts.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// Only the exact string "true" counts as a successful login.
				if(lm_mode.getStatus().equals("true")){
					 setting=getSharedPreferences("setting_infos", MODE_PRIVATE);
					// The statics serve this process at once, for example OrderCourse's memberId
					// check. The preferences keep the values for later launches, with each key
					// written and committed in its own edit.
					IApplication.memberId=lm_mode.getMemberId();
					IApplication.pic=lm_mode.getMemberPic();
					setting.edit().putString("memberId", lm_mode.getMemberId()).commit();
					setting.edit().putString("pic", lm_mode.getMemberPic()).commit();
					finish();
				}else{
					Toast.makeText(Login.this, lm_mode.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		};
	};

}
