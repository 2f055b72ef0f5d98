/*
 * Teacher rating screen. It receives captainId and pic from the caller and shows the picture. Five
 * checkboxes form a star rating that is kept contiguous from the first box. On submit it checks
 * the grade, the text and the network, then posts the rating from a background thread; the handler
 * closes the screen on "true" and shows the server message in every case.
 */
package com.example.beecarddriving.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.beecarddriving.R;
import com.example.beecarddriving.common.IApplication;
import com.example.beecarddriving.custom.SFProgrssDialog;
import com.example.beecarddriving.imagecache.ImageLoader;
import com.example.beecarddriving.mode.BaseMode;
import com.example.beecarddriving.ope.json.ServiceJson;
import com.example.beecarddriving.ope.net.IF_Net;

import java.util.ArrayList;
import java.util.List;

/*
 * 评价教练
 */
public class PjTeacher extends Activity {
	private Button btn_post;
	private CheckBox check1,check2,check3,check4,check5;
	private List<CheckBox> list_checkbox=new ArrayList<CheckBox>();
	private SFProgrssDialog sfpd;
	private BaseMode bm;
	private String captainId,pic;
	private EditText edit_content;
	private ImageLoader il;
	private ImageView imageview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pjteacher);
		CreateView();
		
	}

	private void CreateView() {
		 // The caller must put a Bundle under "bd" holding "captainId" and "pic".
		 captainId=getIntent().getBundleExtra("bd").getString("captainId");
		 pic=getIntent().getBundleExtra("bd").getString("pic");
		 edit_content=(EditText)findViewById(R.id.edit_content);
		 edit_content.setTypeface(IApplication.typeFace);
		btn_post=(Button)findViewById(R.id.btn_post);
		imageview=(ImageView)findViewById(R.id.imageview);
		 if(il==null){
	        	il=new ImageLoader(this);
	        }
	        il.DisplayImage(pic, imageview);
		btn_post.setTypeface(IApplication.typeFace);
		 check1=(CheckBox)findViewById(R.id.check1);
		 check2=(CheckBox)findViewById(R.id.check2);
		 check3=(CheckBox)findViewById(R.id.check3);
		 check4=(CheckBox)findViewById(R.id.check4);
		 check5=(CheckBox)findViewById(R.id.check5);
		 list_checkbox.add(check1);
		 list_checkbox.add(check2);
		 list_checkbox.add(check3);
		 list_checkbox.add(check4);
		 list_checkbox.add(check5);
		 for(int i=0;i<list_checkbox.size();i++){
			  // The boxes' layout ids are replaced by 0 to 4, so each listener can use getId as
			  // the box's index into list_checkbox.
			  list_checkbox.get(i).setId(i);
			 // This is a final copy of i so the listener can capture it.
			 final int m=i;
			 list_checkbox.get(i).setOnCheckedChangeListener(new OnCheckedChangeListener() {
				  
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean b) {
					// Checking box m checks every box below it. For example, checking the fourth
					// box (index 3) also checks indices 0, 1 and 2, which gives grade 4.
					if(b){
						 for(int j=0;j<list_checkbox.get(m).getId();j++){
							 list_checkbox.get(j).setChecked(true);
						 }
					}else{
						// Unchecking box m clears every box above it, from the top down. For
						// example, unchecking index 1 clears 4, 3 and 2, leaving grade 1 because
						// index 0 stays checked.
						for(int j=list_checkbox.size()-1;j>list_checkbox.get(m).getId();j--){
							 list_checkbox.get(j).setChecked(false);
						 }
					}
				}
			});
		 }
	}
	/**
	 * The grade counts checked boxes, from 0 to 5. Because the listeners keep the checked boxes
	 * contiguous, it equals the highest checked index plus one.
	 */
	private int getgrade(){
		int grade=0;
		for(int i=0;i<list_checkbox.size();i++){
			if(list_checkbox.get(i).isChecked()){
				grade=grade+1;
			}
		}
		return grade;
	}
	public void goback(View v){//返回
		finish();
	}
	public void postdate(View v){//提交数据
		// The checks run in order (grade, then text, then network), and each failure shows its own
		// toast.
		if(getgrade()>0){
			if(!edit_content.getText().toString().equals("")){
				if(IF_Net.checkNet(this)){
					sfpd=SFProgrssDialog.showdialog(this, "提交数据中....");
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The grade is counted again here and sent as a decimal string
							// together with the current member id.
							bm=new ServiceJson(PjTeacher.this).pjteacher(captainId, IApplication.memberId, getgrade()+"", edit_content.getText().toString());
							handler.sendEmptyMessage(0);
						}
					}).start();
				}else{
					Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				Toast.makeText(this, "请填写评价内容~", Toast.LENGTH_SHORT).show();
			}
			
		}else{
			Toast.makeText(this, "您还没有评价星级别~", Toast.LENGTH_SHORT).show();
		}
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// Only "true" closes the screen, and the toast below is shown on both outcomes.
				if(bm.getStatus().equals("true")){//如果成功，则退出界面
					finish();
				}
				Toast.makeText(PjTeacher.this, bm.getMessage(), Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
}
