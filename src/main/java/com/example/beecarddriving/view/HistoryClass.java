/*
 * Loads the logged-in member's history records and lists them. onCreate checks the network, shows
 * a progress dialog and fetches the list on a worker thread for IApplication.memberId. It then
 * posts message 0 to handler. On the main thread the handler reads the status carried by the first
 * record. Only on "true" does it build the ListView, whose MyAdapter binds each record's images,
 * time, lesson, coach, remark, work status and grade stars into a recycled row. With no network
 * the activity shows a toast and closes at once.
 */
package com.example.beecarddriving.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beecarddriving.R;
import com.example.beecarddriving.common.IApplication;
import com.example.beecarddriving.custom.SFProgrssDialog;
import com.example.beecarddriving.imagecache.ImageLoader;
import com.example.beecarddriving.mode.HistoryClassMode;
import com.example.beecarddriving.ope.json.ServiceJson;
import com.example.beecarddriving.ope.net.IF_Net;

import java.util.List;

//学习记录
public class HistoryClass extends Activity {

	/**
	 * Filled by the worker thread and then read by the handler and MyAdapter. The adapter is
	 * created only after the handler sees a "true" status, so it never sees the list before it is
	 * filled.
	 */
	private List<HistoryClassMode> list;
	private ListView listview;
	private MyAdapter adapter;
	private SFProgrssDialog sfpd;
	private ImageLoader il;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.historyclass);
		// The dialog is created here but shown explicitly only on the network path below.
		sfpd = SFProgrssDialog.showdialog(HistoryClass.this, "获取数据中....",false);
		// Without a network no thread starts; the toast is shown and the activity finishes.
		if (IF_Net.checkNet(HistoryClass.this)) {
			sfpd.show();
			new Thread(new Runnable() {
				public void run() {
					// The fetch runs off the main thread; the handler reads the result only after
					// message 0 arrives.
					list = new ServiceJson(HistoryClass.this).getHistoryclassInterface(IApplication.memberId);
					handler.sendEmptyMessage(0);
				}}).start();
		}else{
			Toast.makeText(HistoryClass.this, "未检测到网络", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	/**
	 * Called only from the handler after a successful fetch, so the list view and adapter do not
	 * exist before the data is in.
	 */
	private void createview(){
        listview = (ListView)this.findViewById(R.id.listview);
        // Touched rows show no selector highlight.
        listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
	}
    class MyAdapter extends BaseAdapter{
    	private LayoutInflater mInflater;
    	public MyAdapter(){
    		this.mInflater = LayoutInflater.from(HistoryClass.this);
    	}
		/**
		 * One row per element of the list, including the first element, which also carries the
		 * status.
		 */
		public int getCount() {
			return list.size();
		}
		/**
		 * getItem returns the position itself rather than the record, and getItemId returns it
		 * unchanged.
		 */
		public Object getItem(int item) {
			return item;
		}
		public long getItemId(int id) {
			return id;
		} 
		/**
		 * A new row is inflated only when there is no view to recycle, and its child views are
		 * cached in a ViewHolder stored as the tag. A recycled row keeps its old contents, so
		 * every field below is set again for each position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder listholder;
            if (convertView == null) {
                listholder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.historyclassitem
                		, null);
                listholder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
                listholder.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
                listholder.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
                listholder.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
                listholder.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
                listholder.imageview_icon = (ImageView) convertView.findViewById(R.id.imageview_icon);
                listholder.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
                listholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                listholder.tv_kind = (TextView) convertView.findViewById(R.id.tv_kind);
                listholder.tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
                listholder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
                listholder.tv_workstatus = (TextView) convertView.findViewById(R.id.tv_workstatus);
                convertView.setTag(listholder);
            } else {
                listholder = (ViewHolder) convertView.getTag();
            }
    		// One ImageLoader is created on the first bind and shared by every row.
    		if (il==null) {
				il = new ImageLoader(HistoryClass.this);
			}
            il.DisplayImage(list.get(position).getPic(), listholder.imageview);
            il.DisplayImage(list.get(position).getLessonpic(), listholder.imageview_icon);
            listholder.tv_time.setText(list.get(position).getAddTime());
            listholder.tv_kind.setText(list.get(position).getLessonsName());
            listholder.tv_teacher.setText(list.get(position).getCaptainName());
            listholder.tv_remark.setText("教练评语:"+ list.get(position).getRemark());
            // Work status codes "1" to "5" each get their own label. Any other value sets an empty
            // label, so a recycled row never keeps the previous record's text.
            if (list.get(position).getWorkStatus().equals("1")) {
            	 listholder.tv_workstatus.setText("正常");
			}else if(list.get(position).getWorkStatus().equals("2")){
				 listholder.tv_workstatus.setText("早退");
			}else if(list.get(position).getWorkStatus().equals("3")){
				 listholder.tv_workstatus.setText("迟到");
			}else if(list.get(position).getWorkStatus().equals("4")){
				 listholder.tv_workstatus.setText("缺席");
			}else if(list.get(position).getWorkStatus().equals("5")){
				 listholder.tv_workstatus.setText("请假");
			}else{
				listholder.tv_workstatus.setText("");
			}
            // Grade "1" to "5" makes that many stars visible, counting from iv_star1. A reused row
            // starts with none, so any other value shows no star.
            listholder.iv_star1.setVisibility(View.GONE);
            listholder.iv_star2.setVisibility(View.GONE);
            listholder.iv_star3.setVisibility(View.GONE);
            listholder.iv_star4.setVisibility(View.GONE);
            listholder.iv_star5.setVisibility(View.GONE);
            if (list.get(position).getGrade().equals("1")) {
				listholder.iv_star1.setVisibility(View.VISIBLE);
			}else if(list.get(position).getGrade().equals("2")){
				listholder.iv_star1.setVisibility(View.VISIBLE);
				listholder.iv_star2.setVisibility(View.VISIBLE);
			}else if(list.get(position).getGrade().equals("3")){
				listholder.iv_star1.setVisibility(View.VISIBLE);
				listholder.iv_star2.setVisibility(View.VISIBLE);
				listholder.iv_star3.setVisibility(View.VISIBLE);
			}else if(list.get(position).getGrade().equals("4")){
				listholder.iv_star1.setVisibility(View.VISIBLE);
				listholder.iv_star2.setVisibility(View.VISIBLE);
				listholder.iv_star3.setVisibility(View.VISIBLE);
				listholder.iv_star4.setVisibility(View.VISIBLE);
			}else if(list.get(position).getGrade().equals("5")){
				listholder.iv_star1.setVisibility(View.VISIBLE);
				listholder.iv_star2.setVisibility(View.VISIBLE);
				listholder.iv_star3.setVisibility(View.VISIBLE);
				listholder.iv_star4.setVisibility(View.VISIBLE);
				listholder.iv_star5.setVisibility(View.VISIBLE);
			}

      return convertView;
      }}
    
    /**
     * MyAdapter can read these private fields because both are nested in HistoryClass.
     */
    public final class ViewHolder {
        private ImageView imageview,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5,imageview_icon;
        private TextView tv_teacher,tv_time,tv_kind,tv_remark,tv_workstatus;
    }
    
	//接收数据加载结果
	private Handler handler = new Handler() {
        // Handles only what 0: it dismisses the dialog and reads the status from the first record.
        // On "true" it builds the list; otherwise it toasts that record's message and leaves the
        // screen without a list.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                	sfpd.dismiss();
                	if (list.get(0).getStatus().equals("true")) {
                		createview();
            		}else{
            			Toast.makeText(HistoryClass.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
            		}
                    break;
            }}};
    
    //返回
    public void goback(View v){
	      // Closes the screen; it takes a View so it can serve as a click handler.
	      finish();
    } 
}
