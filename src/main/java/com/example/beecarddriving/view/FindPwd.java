/*
 * Lets a user reset a password by phone number in two server calls: request a verification code,
 * then send the number, code and new password. Each call runs on its own worker thread, stores its
 * result in a field (rm_yzm or rm) and posts a message to handler. The handler then runs on the
 * main thread, closes the progress dialog and shows the server's message. A successful code
 * request starts a 60-second MyCount that locks btn_getyzm and shows the seconds left on it. Text
 * watchers clear dependent fields and toggle the delete icons as the user types.
 */
package com.example.beecarddriving.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//找回密码
public class FindPwd extends Activity{
    /**
     * btn_register submits the reset; btn_getyzm requests the code and also shows the countdown
     * while it runs.
     */
    private Button btn_register,btn_getyzm;
	private EditText edit_id,edit_yzm,edit_newpwd;
	/**
	 * Holds the most recently shown progress dialog; the handler dismisses whatever this field
	 * points to when a worker finishes.
	 */
	private SFProgrssDialog sfpd;
	/**
	 * Each is written on a worker thread just before its message is sent: rm_yzm for what 0, rm
	 * for what 1. The handler reads it only after that message arrives, so the value is already
	 * set.
	 */
	private BaseMode rm,rm_yzm;
	private ImageView img_delete_id,img_delete_pwd;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.findpwd);
		createView();
	}
	
	/**
	 * The delete-icon listeners and text watchers refer to edit fields that are assigned further
	 * down in this method. They only fire on later user input, by which time every field is set.
	 */
	private void createView(){
		img_delete_pwd = (ImageView)this.findViewById(R.id.img_delete_pwd);
	    img_delete_id = (ImageView)this.findViewById(R.id.img_delete_id);
		img_delete_pwd.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
        		 edit_newpwd.setText("");}});
        img_delete_id.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
        		 edit_id.setText("");}});
		edit_id=(EditText)this.findViewById(R.id.edit_id);
		// Emptying the phone number also empties the code and the new password, so a code is not
		// reused with a different number.
		edit_id.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before , int count) {
				if(s.toString().length()>0){
					img_delete_id.setVisibility(View.VISIBLE);
				}else{
					img_delete_id.setVisibility(View.GONE);
					edit_newpwd.setText("");
					edit_yzm.setText("");
				}
				}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count , int after) {
	            }
			@Override
			public void afterTextChanged(Editable s) {
				}});
		edit_yzm = (EditText)this.findViewById(R.id.edit_yzm);
		// Emptying the code clears the new password as well.
		edit_yzm.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before , int count) {
				if(s.toString().length()<=0){
					edit_newpwd.setText("");
				}
				}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count , int after) {
	            }
			@Override
			public void afterTextChanged(Editable s) {
				}});
		edit_newpwd=(EditText)this.findViewById(R.id.edit_newpwd);
		// The password delete icon is visible only while the field holds text.
		edit_newpwd.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before , int count) {
				if(s.toString().length()>0){
					img_delete_pwd.setVisibility(View.VISIBLE);
				}else{
					img_delete_pwd.setVisibility(View.GONE);
				}
				}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count , int after) {
	            }
			@Override
			public void afterTextChanged(Editable s) {
				}});
		btn_register = (Button)this.findViewById(R.id.btn_register);
		edit_id.setTypeface(IApplication.typeFace);
		edit_yzm.setTypeface(IApplication.typeFace);
		edit_newpwd.setTypeface(IApplication.typeFace);
		btn_register.setTypeface(IApplication.typeFace);
		//倒计时
		btn_getyzm = (Button)this.findViewById(R.id.btn_getyzm);
		btn_getyzm.setTypeface(IApplication.typeFace);
		btn_getyzm.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
        		final String mobile = edit_id.getText().toString();
        		// The dialog is shown before the thread starts, so sfpd is set when the handler
        		// dismisses it.
        		if (isMobileNO(mobile)) {
        			sfpd = SFProgrssDialog.showdialog(FindPwd.this, "获取验证码....");
        			// The network call runs off the main thread; its result reaches the UI only
        			// through handler message 0.
        			new Thread(new Runnable(){
        				public void run() {
        					rm_yzm = new ServiceJson(FindPwd.this).getYzm(mobile);
        					handler.sendEmptyMessage(0);
        				}}).start();
        		}else{
        			Toast.makeText(FindPwd.this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
        		}	 
        	}});
		btn_register.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
        		final String str_id = edit_id.getText().toString();
				final String str_notecheck = edit_yzm.getText().toString();
        		final String str_newpwd = edit_newpwd.getText().toString();
        		// Checks run in order: valid phone number, non-empty code, then a password longer
        		// than five characters. For example, "123456" is sent, while "12345" only shows a
        		// toast.
        		if (isMobileNO(str_id)) {
            		if (!str_notecheck.equals("")) {
            			if (str_newpwd.length()>5) {
                			sfpd = SFProgrssDialog.showdialog(FindPwd.this, "设定新密码中....");
                			new Thread(new Runnable(){
                				public void run() {
                					rm = new ServiceJson(FindPwd.this).findpwd(str_id,str_newpwd,str_notecheck);
                					handler.sendEmptyMessage(1);
                				}}).start(); 
                			}else{
                				Toast.makeText(FindPwd.this, "请设置6位新密码!", Toast.LENGTH_SHORT).show();
                			}
            		}else{
            			Toast.makeText(FindPwd.this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
            		}}else{
            			Toast.makeText(FindPwd.this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
            		} 
        	}});
	}
	
	
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views. what 0 means the code request finished; what 1 means the reset
     * finished.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                	sfpd.dismiss();
            		// The button stays unclickable for 60000 ms, ticking every 1000 ms, until
            		// MyCount.onFinish enables it again. The toast shows the server's message
            		// whatever the outcome.
            		btn_getyzm.setClickable(false);
            		mc = new MyCount(60000, 1000);
            		mc.start(); 		
            		Toast.makeText(FindPwd.this, rm_yzm.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                 case 1:
                	 sfpd.dismiss();
                	 // Only the status string "true" closes the screen; the server message is
                	 // shown as a toast either way.
                	 if (rm.getStatus().equals("true")) {
                		 finish();
             		}
                	 Toast.makeText(FindPwd.this, rm.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
            }}};
            
    //验证手机号码的合法性
    public boolean isMobileNO(String mobiles) {  
        // Accepts exactly 11 digits: 13 followed by any digit, 15 followed by any digit except 4
        // (the class also excludes the comma and non-digits), or 18 followed by 0 or 5 to 9, then
        // eight more digits. For example, "13812345678" matches, while "15412345678",
        // "18112345678" and ten-digit input fail.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");    
        Matcher m = p.matcher(mobiles);    
        return  m.matches();    
    }
    
    //回退
    public void goback(View v){
   	       finish(); 	
      }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// mc stays null until the first code request returns. Cancelling stops further ticks from
    	// writing to the button after the activity is gone.
    	if (mc != null) {
    		mc.cancel();
    	}
    }

    /**定义一个倒计时的内部类*/
	private MyCount mc;
	/**
	 * Drives btn_getyzm's label during the lockout after a code request.
	 */
	class MyCount extends CountDownTimer {
      /**
       * @param millisInFuture 表示以毫秒为单位 倒计时的总数
       *
       * 例如 millisInFuture=1000 表示1秒
       *
       * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
       *
       * 例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
       *
       */
        public MyCount(long millisInFuture, long countDownInterval) {
              super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
              //计时完毕时触发
        	btn_getyzm.setText("重新发送");
    		// Restores the button with the resend label so another code can be requested.
    		btn_getyzm.setClickable(true);
        }
        /**
         * Shows the whole seconds left, rounded down: 59500 ms remaining displays "59".
         */
        @Override
        public void onTick(long millisUntilFinished){
              //计时过程显示
        	btn_getyzm.setText(millisUntilFinished /1000+"");
        }}
}
