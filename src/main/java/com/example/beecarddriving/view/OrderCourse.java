/*
 * Course booking screen. On start it checks the network and loads the course list on a background
 * thread; message 0 then builds the grid if the first entry reports status "true". Tapping a cell,
 * when a member id is set, runs a second request on a worker thread that posts message 1.
 * Depending on the answer, the handler opens ChoseTeacher with the chosen lesson id or says the
 * lesson was already studied. With no member id set, the tap opens Login instead. The fields list,
 * lessonid and icmode are written on worker or click paths and read by the handler.
 */
package com.example.beecarddriving.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beecarddriving.R;
import com.example.beecarddriving.common.IApplication;
import com.example.beecarddriving.custom.SFProgrssDialog;
import com.example.beecarddriving.imagecache.ImageLoader;
import com.example.beecarddriving.mode.ChoseCourseMode;
import com.example.beecarddriving.mode.IsClick;
import com.example.beecarddriving.ope.json.ServiceJson;
import com.example.beecarddriving.ope.net.IF_Net;

import java.util.List;

/*
 * 预约课程界面
 */
public class OrderCourse extends Activity {

	private GridView gv;
	private MyAdapter ma;
	private List<ChoseCourseMode> list;
	private SFProgrssDialog sfpd;
	private ImageLoader il;
	private IsClick icmode;
	private String lessonid="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ordercourse);
		// Without a network the screen shows a toast and closes at once, so no request is made.
		if(IF_Net.checkNet(this)){
			getdate();
		}else{
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
			finish();
		}
		
	}

	private void getdate() {
		sfpd=SFProgrssDialog.showdialog(this, "获取数据中....");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The list field is replaced on the worker thread and only read by the handler
				// after message 0 arrives.
				list=new ServiceJson(OrderCourse.this).chosecourseInterface();
				handler.sendEmptyMessage(0);
			}
		}).start();
		
	}
	/**
	 * This runs only from handler case 0 after a successful load, so the adapter's getCount always
	 * finds a filled list.
	 */
	private void createView(){
		gv=(GridView)findViewById(R.id.gv);
		// A transparent selector removes the grid's default press highlight.
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ma=new MyAdapter();
		gv.setAdapter(ma);
		gv.setOnItemClickListener(new OnItemClickListener() {
		

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// An empty IApplication.memberId takes the login path instead of querying the
				// server.
				if(!IApplication.memberId.equals("")){
					// arg2 is the tapped position in list. The lesson id is kept in a field
					// because handler case 1 needs it for the Intent.
					lessonid=list.get(arg2).getLessonsId();
					sfpd=SFProgrssDialog.showdialog(OrderCourse.this, "获取数据中....");
					new Thread(new Runnable() {
						@Override
						public void run() {
							icmode=new ServiceJson(OrderCourse.this).isclick(IApplication.memberId, lessonid);
							handler.sendEmptyMessage(1);
						}
					}).start();
				}else{
					Toast.makeText(OrderCourse.this, "请先登录,在预约~", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(OrderCourse.this,Login.class));
				}
			
			}
		});
	}
    @SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
    		case 0:
    			sfpd.dismiss();
    			// Both the status and the error message of the whole load are taken from the first
    			// entry of the list.
    			if(list.get(0).getStatus().equals("true")){
    				createView();
    			}else{
    				Toast.makeText(OrderCourse.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
    			}
    			break;
    			case 1:
    				sfpd.dismiss();
    				// Only "1" opens the teacher choice; any other value shows the already-studied
    				// toast.
    				if(icmode.getIsclick().equals("1")){
    					Intent i=new Intent(OrderCourse.this, ChoseTeacher.class);
    					Bundle bd=new Bundle();
    					bd.putString("lessonsId", lessonid);
    					// The lesson id travels inside a nested Bundle under the key "bd", so the
    					// receiver has to call getBundleExtra("bd") to read it.
    					i.putExtra("bd", bd);
    					startActivity(i);
    				}else{
    					Toast.makeText(OrderCourse.this, "您已经学习过!", Toast.LENGTH_SHORT).show();
    				}
    				break;
    			default:
    				break;
    		}
    		super.handleMessage(msg);
    	};
    };
	
	
	/**
	 * The adapter reads the activity's list field directly, so entries appear in list order, one
	 * cell per entry.
	 */
	class MyAdapter extends BaseAdapter{
			private LayoutInflater mInflater;
			public MyAdapter(){
				mInflater = LayoutInflater.from(OrderCourse.this);
			}
			
			public int getCount() {
				return list.size();
			}
			/**
			 * The position itself is returned, not the course entry.
			 */
			public Object getItem(int item) {
				return item;
			}
			public long getItemId(int id) {
				return id;
			}
			public View getView(int position, View convertView, ViewGroup parent) {
					ViewHolder holder;
					// A new cell is inflated only when there is no recycled view. Otherwise the
					// holder stored in its tag is reused, so every field must be set again below.
					if (convertView == null) {
						holder=new ViewHolder();
						convertView = mInflater.inflate(R.layout.ordercourseadapter, null);
						holder.imageview=(ImageView)convertView.findViewById(R.id.imageview);
						holder.textview=(TextView)convertView.findViewById(R.id.textview);
						holder.textview2=(TextView)convertView.findViewById(R.id.textview2);
						convertView.setTag(holder); //为View添加一个标签，相当于给View绑定一个数据，就是让getTag（）能取出来数据。
					}else{
						holder = (ViewHolder) convertView.getTag();//取出绑定到view的ViewHolder对象
					}
					// One ImageLoader is created lazily and shared by all cells.
					if(il==null){
						il=new ImageLoader(OrderCourse.this);
					}
					il.DisplayImage(list.get(position).getPic(), holder.imageview);
					holder.textview.setText(list.get(position).getLessonsName());
					// Only issue numbers "3" and "2" set a label. Any other value clears textview2, so
					// a reused cell keeps no label of an earlier lesson.
					if(list.get(position).getIssueNumberId().equals("3")){
						holder.textview2.setText("(科目三)");
					}else if(list.get(position).getIssueNumberId().equals("2")){
						holder.textview2.setText("(科目二)");
					}else{
						holder.textview2.setText("");
					}
					return convertView;
		    }
	    }
	 /**
	  * Holds the three child views of one cell so getView avoids repeated findViewById calls.
	  */
	 public final class ViewHolder{
		    private ImageView imageview;//图片
		    private TextView textview;//标题
		    private TextView textview2;//科目
	  }
	
	/**返回键*/
	public void goback(View v){
		 finish();
	}
	
	
	

}
