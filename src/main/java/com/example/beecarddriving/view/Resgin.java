/*
 * Collects registration details, checks them on the main thread and sends them to the registration
 * service on a worker thread. A school picker activity, started with request code 1, fills the
 * school id and the province, city and district fields through onActivityResult. Three pairs of
 * checkboxes act as exclusive choices, and the first box of each pair decides a "1" or "2" value
 * sent with the form. post validates field by field and shows a toast for the first failure.
 * postdate runs the request, and the handler finishes the screen when the response status is
 * "true".
 */
package com.example.beecarddriving.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beecarddriving.IDCard;
import com.example.beecarddriving.R;
import com.example.beecarddriving.common.IApplication;
import com.example.beecarddriving.custom.SFProgrssDialog;
import com.example.beecarddriving.mode.RegsinMode;
import com.example.beecarddriving.ope.json.ServiceJson;
import com.example.beecarddriving.ope.net.IF_Net;

public class Resgin extends Activity {
	
	private EditText edit_id,edit_pwd,edit_name,edit_idnumber,edit_age,edit_importphone;
	/**
	 * Empty until the school picker returns. post refuses to submit while this or any of province,
	 * city and district is still empty.
	 */
	private String schoolId="";
	private String province="",city="",district="";
	private FrameLayout frame_school;
	private TextView tv_school;
	private CheckBox cb1,cb2,cb3,cb4,cb5,cb6;
	private Button btn_post;
	private SFProgrssDialog sfpd;
	/**
	 * Registration response, written by the worker thread before message 1 is posted.
	 */
	private RegsinMode rm;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.resgin);
		createview();
	}
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are accepted only when the picker returns a result code equal to the request
        // code, so it must finish with code 1 here.
        if (data != null && requestCode==resultCode) {
            switch (requestCode) {  
            case 1:  
            	// The picker's extras replace all five location fields together, and only the
            	// school name is shown.
            	String school = data.getStringExtra("school");
            	schoolId = data.getStringExtra("schoolid");
            	province = data.getStringExtra("province");
            	city = data.getStringExtra("city");
            	district = data.getStringExtra("district");
            	tv_school.setText(school);
                break;  
            default:  
                break;  
            }  
        }  
    }
	
	private void createview() {
		edit_id = (EditText) findViewById(R.id.edit_id);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_age = (EditText) findViewById(R.id.edit_age);
		edit_idnumber = (EditText) findViewById(R.id.edit_idnumber);
		edit_importphone = (EditText) findViewById(R.id.edit_importphone);
		frame_school = (FrameLayout) findViewById(R.id.frame_school);
		tv_school = (TextView) findViewById(R.id.tv_school);
		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);
		cb4 = (CheckBox) findViewById(R.id.cb4);
		cb5 = (CheckBox) findViewById(R.id.cb5);
		cb6 = (CheckBox) findViewById(R.id.cb6);
		btn_post = (Button) findViewById(R.id.btn_post);
		
		edit_id.setTypeface(IApplication.typeFace);
		edit_pwd.setTypeface(IApplication.typeFace);
		edit_idnumber.setTypeface(IApplication.typeFace);
		edit_age.setTypeface(IApplication.typeFace);
		edit_name.setTypeface(IApplication.typeFace);
		edit_importphone.setTypeface(IApplication.typeFace);
		cb1.setTypeface(IApplication.typeFace);
		cb2.setTypeface(IApplication.typeFace);
		cb3.setTypeface(IApplication.typeFace);
		cb4.setTypeface(IApplication.typeFace);
		cb5.setTypeface(IApplication.typeFace);
		cb6.setTypeface(IApplication.typeFace);
		// Start state: cb1 and cb3 are checked, so sex and licence default to "1". cb4 is also
		// checked at start until a click in its pair sets both boxes.
		cb1.setChecked(true);
		cb3.setChecked(true);
		cb4.setChecked(true);
		btn_post.setTypeface(IApplication.typeFace);
		cb1.setOnClickListener(listener);
		cb2.setOnClickListener(listener);
		cb3.setOnClickListener(listener);
		cb4.setOnClickListener(listener);
		cb5.setOnClickListener(listener);
		cb6.setOnClickListener(listener);
		
		// One listener serves the checkboxes, the submit button and the school row, switching on
		// the view id.
		btn_post.setOnClickListener(listener);
		frame_school.setOnClickListener(listener);
	}
	public void goback(View v)
	{
		finish();
	}
	
	private void post()
	{
		if(IF_Net.checkNet(Resgin.this))
		{   
			String phone = edit_id.getText().toString();
			String password = edit_pwd.getText().toString();
			String memberName = edit_name.getText().toString();
			String identity = edit_idnumber.getText().toString();
			// Only cb1, cb3 and cb5 are read. Each value is "1" when that box is checked and "2"
			// otherwise, so the matching empty-value checks further down always pass.
			String sex ;
			if(cb1.isChecked())
				sex = "1";
			else
				sex = "2";
			String age = edit_age.getText().toString();
			String emergency = edit_importphone.getText().toString();
			String licenceId;
			if(cb3.isChecked())
				licenceId = "1";
			else
				licenceId = "2";
			
			String place ;
			if(cb5.isChecked())
				place = "1";
			else
				place = "2";
			
			// Checks run in this order and stop at the first failure, each with its own toast.
			// postdate is called only when all of them pass.
			if(isMobileNO(phone))
			{
				// Requires at least six characters: "abc123" passes, "abc12" fails.
				if(password.length()>5)
				{
					if(!memberName.equals(""))
					{
						// The ID number passes only when the validator returns an empty string.
						if(new IDCard().IDCardValidate(identity).equals(""))
						{
							if(!sex.equals(""))
							{
								if(!age.equals(""))
								{
									if(!emergency.equals(""))
									{
										if(!licenceId.equals(""))
										{
											if(!place.equals(""))
											{
												if(!province.equals("")&&!city.equals("")&&!district.equals(""))
												{
													if(!schoolId.equals(""))
													{
														// The school id is not passed as a parameter;
														// postdate reads the field when it builds the
														// request.
														postdate(phone,password,memberName,identity,sex,age,licenceId,emergency,province,city,district,place);
													}else
													{
														Toast.makeText(Resgin.this, "请选择驾校", Toast.LENGTH_SHORT).show();
													}
												}else
												{
													Toast.makeText(Resgin.this, "请选择省市区", Toast.LENGTH_SHORT).show();
												}
											}else
											{
												Toast.makeText(Resgin.this, "请选择您的籍贯", Toast.LENGTH_SHORT).show();
											}
										}else
										{
											Toast.makeText(Resgin.this, "请选择驾照类型", Toast.LENGTH_SHORT).show();
										}
									}else
									{
										Toast.makeText(Resgin.this, "请填写您的紧急联系电话", Toast.LENGTH_SHORT).show();
									}
								}else
								{
									Toast.makeText(Resgin.this, "请填写您的年龄", Toast.LENGTH_SHORT).show();
								}
							}else
							{
								Toast.makeText(Resgin.this, "请选择您的性别", Toast.LENGTH_SHORT).show();
							}
						}else
						{
							Toast.makeText(Resgin.this, "请填写合法的身份证号码", Toast.LENGTH_SHORT).show();
						}
					}else
					{
						Toast.makeText(Resgin.this, "请填写您的姓名", Toast.LENGTH_SHORT).show();
					}
				}else
				{
					Toast.makeText(Resgin.this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
				}
			}else
			{
				Toast.makeText(Resgin.this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
			}
		}else
		{
			Toast.makeText(Resgin.this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * Shows a progress dialog, sends the form on a worker thread, and signals message 1 once the
	 * response is stored in rm.
	 */
	private void postdate(final String phone,final String password,final String memberName,final String identity,final String sex,final String age,final String licenceId,final String emergency,final String province,final String city,final String district,final String place)
	{
		sfpd = SFProgrssDialog.showdialog(this, "注册帐号中....");	
		 new Thread(new Runnable()
			{
				public void run() {
					rm = new ServiceJson(Resgin.this).RegisterInterface(phone,password,memberName,identity,sex,age,licenceId,emergency,schoolId,province,city,district,place);
					handler.sendEmptyMessage(1);
					}
			}).start();
	}
	 private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					sfpd.dismiss();
					// On success the screen closes. The server message is shown in both cases.
					if(rm.getStatus().equals("true"))
					{
						finish();
					}
					Toast.makeText(Resgin.this, rm.getMessage(), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.frame_school:
				// Opens ChoseSchool with request code 1, the case handled in onActivityResult.
				Intent intent = new Intent(Resgin.this,ChoseSchool.class);   
			    startActivityForResult(intent,1);  
				break;
			case R.id.btn_post:
				post();
				break;
			// Each click selects the clicked box and clears its partner, swapping the two button
			// drawables so the selected box gets x_regsin_no_back.
			case R.id.cb1:
				cb1.setButtonDrawable(R.drawable.x_regsin_no_back);
				cb2.setButtonDrawable(R.drawable.x_regsin_chose_back);
				cb1.setChecked(true);
				cb2.setChecked(false);
				break;
			case R.id.cb2:
				cb1.setButtonDrawable(R.drawable.x_regsin_chose_back);
				cb2.setButtonDrawable(R.drawable.x_regsin_no_back);
				cb2.setChecked(true);
				cb1.setChecked(false);
				break;
			case R.id.cb3:
				cb3.setButtonDrawable(R.drawable.x_regsin_no_back);
				cb4.setButtonDrawable(R.drawable.x_regsin_chose_back);
				cb3.setChecked(true);
				cb4.setChecked(false);
				break;
			case R.id.cb4:
				cb3.setButtonDrawable(R.drawable.x_regsin_chose_back);
				cb4.setButtonDrawable(R.drawable.x_regsin_no_back);
				cb4.setChecked(true);
				cb3.setChecked(false);
				break;
			case R.id.cb5:
				cb5.setButtonDrawable(R.drawable.x_regsin_no_back);
				cb6.setButtonDrawable(R.drawable.x_regsin_chose_back);
				cb5.setChecked(true);
				cb6.setChecked(false);
				break;
			case R.id.cb6:
				cb5.setButtonDrawable(R.drawable.x_regsin_chose_back);
				cb6.setButtonDrawable(R.drawable.x_regsin_no_back);
				cb6.setChecked(true);
				cb5.setChecked(false);
				break;
			}
		}
	};
	 /**
		 * 手机号须为11位，且前三位须在下列号段之中
		 */
		private boolean isMobileNO(String mobiles)
		{
			// Requires exactly 11 characters and a first three found in the comma-separated list
			// with a substring test. For 13800001111 the length is 11 and the prefix 138 is
			// listed, giving true, while a ten-character number fails at once.
			boolean flag = false;
			if (mobiles.length() != 11) {
				flag = false;
			} else {
				String mobilesFirstThree = "134,135,136,137,138,139,150,151,152,158,159,157,182,187,188,147,130,131,132,155,156,185,186,133,153,180,189,177,170";
				String firstThree = mobiles.substring(0, 3);
				if (mobilesFirstThree.contains(firstThree)) {
					flag = true;
				} else {
					flag = false;
				}
			}
			return flag;
		}
}
