/*
 * Lets the user pick a day, then a coach, then book one of that coach's time slots for the lesson
 * passed in under the "bd" extra. Each server call runs on a new background thread that stores its
 * result in a field (or in the message object) and posts a numbered message. The handler then
 * updates views on the main thread and often starts the next call. Startup chains 0 (dates) to 1
 * (coaches for the first date) to 6 (that coach's slots). Picking a date goes through 2, picking a
 * coach or pulling down goes through 6 or 7, and booking goes through 8 then 9. The fields
 * nowdate, captainId and nowposition hold the current selection, which later requests read.
 */
package com.example.beecarddriving.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beecarddriving.R;
import com.example.beecarddriving.common.IApplication;
import com.example.beecarddriving.custom.ChoseTeacher_rightItem;
import com.example.beecarddriving.custom.SFProgrssDialog;
import com.example.beecarddriving.custom.WeekItem;
import com.example.beecarddriving.imagecache.ImageLoader;
import com.example.beecarddriving.mode.BaseMode;
import com.example.beecarddriving.mode.GetDateMode;
import com.example.beecarddriving.mode.TeacherDetailMode;
import com.example.beecarddriving.mode.TimeCountMode;
import com.example.beecarddriving.mode.WeekMode;
import com.example.beecarddriving.ope.json.ServiceJson;
import com.example.beecarddriving.ope.net.IF_Net;
import com.example.beecarddriving.refresh.PullToRefreshBase.OnRefreshListeners;
import com.example.beecarddriving.refresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChoseTeacher extends Activity{
	
	private LinearLayout ly_week,RightLinearLayout;
	private HorizontalScrollView horscrollview;
	private ListView listview_left;
	private LinearLayout addview_Right;
	private PullToRefreshScrollView pullToRefreshRightScrollView;
	private ScrollView ScrollView_Right;
	/**
	 * Window x of the first date item. It stays -1 until the first date tap measures it, and it
	 * serves as the scroll target, so a tapped date slides to where the first one sat.
	 */
	private int firstpoint=-1;
	private SFProgrssDialog sfpd;
	private String lessonsId="";
	private GetDateMode gdm;
	private List<TeacherDetailMode> list;
	private String nowdate="";
	private String captainId="";
	private List<TimeCountMode> list_time;
	private List<WeekItem> list_week=new ArrayList<WeekItem>();
	private MyAdapter adapter;
	private ImageLoader il;
	private TextView tv_js;
	private BaseMode bm;
	/**
	 * Index in list of the coach whose slots are shown; the introduction link reads it to choose
	 * which coach to open.
	 */
	private int nowposition=0;
	
	/**
	 * Created on the main thread, so every case below runs there and may touch views, while the
	 * worker threads only fill fields and post message codes.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
					// Dates loaded: on success the coach list is fetched for the first returned
					// date (index 0).
					if(gdm.getStatus().equals("true")){
					sfpd.show();
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							list=new ServiceJson(ChoseTeacher.this).getTeacherDeatilInterface(gdm.getList().get(0).getWeekdate(), lessonsId, IApplication.memberId);
							handler.sendEmptyMessage(1);
						}
					}).start();
					}else {
						Toast.makeText(ChoseTeacher.this, gdm.getMessage(), Toast.LENGTH_SHORT).show();
					}
				break;
			case 1:
				sfpd.dismiss();
				
					// The first coach becomes the selection; nowdate and captainId are set before
					// the thread starts because the slot request reads them.
					if(list.get(0).getStatus().equals("true")){
						nowdate=gdm.getList().get(0).getWeekdate();
						captainId=list.get(0).getCaptainId();
						sfpd.show();
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								list_time=new ServiceJson(ChoseTeacher.this).getTimeCountInterface(nowdate, captainId, IApplication.memberId);
								handler.sendEmptyMessage(6);
							}
						}).start();
					}else {
						Toast.makeText(ChoseTeacher.this,list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
						list.clear();
					}
				// Runs whether or not the coach call succeeded (on failure list was just emptied).
				// The views are built only here, and createView must come before getweek because
				// getweek fills ly_week, which createView looks up.
				createView();
				getweek(gdm.getList()); //添加周
				break;
			case 2://切换日期后刷新教练列表
				sfpd.dismiss();
				// After a date change the new coach list arrives as msg.obj instead of through the
				// field, and the selection resets to the first coach.
				list = (List<TeacherDetailMode>) msg.obj;
				if(list.size()>0){
					if(list.get(0).getStatus().equals("true")){
						captainId=list.get(0).getCaptainId();
						nowposition=0;
						adapter.setSelectedPosition(0);
						sfpd.show();
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								list_time=new ServiceJson(ChoseTeacher.this).getTimeCountInterface(nowdate, captainId, IApplication.memberId);
								handler.sendEmptyMessage(6);
							}
						}).start();
					}else {
						Toast.makeText(ChoseTeacher.this,list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
						list.clear();
						// Clears the previous coach's slot rows so they are not shown against the
						// new date.
						addview_Right.removeAllViews();
					}	
				}
				adapter.notifyDataSetChanged();
				
				if(list.size()>0){
					tv_js.setText(list.get(0).getCaptainName()+"简介");
					tv_js.setVisibility(View.VISIBLE);
				}else {
					tv_js.setVisibility(View.GONE);
				}
				break;
			case 3://刷新
				pullToRefreshRightScrollView.onRefreshComplete();
				Toast.makeText(ChoseTeacher.this, "右侧下拉刷新成功!", Toast.LENGTH_SHORT).show();
				break;
			case 6://取得教练详情后 来设置时间 
				sfpd.dismiss();
					// On failure only a toast appears and the earlier slot rows stay.
					if(list_time.get(0).getStatus().equals("true")){
						adddate(list_time);
					}else {
						Toast.makeText(ChoseTeacher.this, list_time.get(0).getMessage(), Toast.LENGTH_SHORT).show();
					}
				break;
			case 7://下拉刷新
				pullToRefreshRightScrollView.onRefreshComplete();
					// Pull-down result: the refresh animation is ended first, and the server
					// message is toasted whether or not the slots were rebuilt.
					if(list_time.get(0).getStatus().equals("true")){
						adddate(list_time);
					}
					Toast.makeText(ChoseTeacher.this, list_time.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				break;
			case 8://预约
				sfpd.dismiss();
				// After a successful booking the same date and coach are re-fetched (then message
				// 9), so the rows show the updated booking state.
				if(bm.getStatus().equals("true")){
					sfpd.show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							list_time=new ServiceJson(ChoseTeacher.this).getTimeCountInterface(nowdate, captainId, IApplication.memberId);
							handler.sendEmptyMessage(9);
						}
					}).start();
					
				}
				Toast.makeText(ChoseTeacher.this, bm.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			case 9://预约刷新
				sfpd.dismiss();
				if(list_time.get(0).getStatus().equals("true")){
					adddate(list_time);
				}
				Toast.makeText(ChoseTeacher.this, list_time.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choseteacher);
		// The caller must pass lessonsId inside a "bd" bundle; it is sent with every coach request
		// and booking.
		lessonsId=this.getIntent().getBundleExtra("bd").getString("lessonsId");
		// One dialog is created here and reused through show and dismiss around every request.
		sfpd=SFProgrssDialog.showdialog(this, "获取数据中....", false);
		if(IF_Net.checkNet(this)){
			getdate();
		}else {
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
			finish();
		}
				
	}
	
	private void getdate() {
		sfpd.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				gdm=new ServiceJson(ChoseTeacher.this).getDateInterface();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * Rebuilds the right panel with one row per slot. The order button books list.get(j); j is a
	 * final copy of i so each listener keeps its own slot.
	 */
	private void adddate(final List<TimeCountMode>list) {
		addview_Right.removeAllViews();
		for(int i=0;i<list.size();i++){
			final int j=i;
			ChoseTeacher_rightItem ctr=new ChoseTeacher_rightItem(this, 
					list.get(i).getMemberNum(),
					list.get(i).getIsCanAssess(),
					list.get(i).getTimes(),
					list.get(i).getIsOrder());
			ctr.getTv_order().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// An empty memberId means nobody is logged in, so the login screen opens
					// instead of booking.
					if(!IApplication.memberId.equals("")){
						sfpd.show();
						new Thread(new Runnable() {
							@Override
							public void run() {
								bm=new ServiceJson(ChoseTeacher.this).orderclass(
														IApplication.memberId,
														captainId,
														list.get(j).getAppointId(),
														list.get(j).getSchoolId(),
														lessonsId);
								handler.sendEmptyMessage(8);
							}
						}).start();
					}else {
						Toast.makeText(ChoseTeacher.this, "预约请先登录~", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(ChoseTeacher.this, Login.class));
					}
				}
			});
			this.addview_Right.addView(ctr);
		}
	}

	private void createView(){
		this.ly_week=(LinearLayout) this.findViewById(R.id.ly_week);
		this.listview_left=(ListView) this.findViewById(R.id.listview);
		this.tv_js=(TextView) this.findViewById(R.id.tv_js);
		// A transparent selector leaves the adapter's own background and line as the only
		// highlight.
		listview_left.setSelector(new ColorDrawable(Color.TRANSPARENT));//取消默认ListView背景
		adapter=new MyAdapter();
		listview_left.setAdapter(adapter);
		listview_left.setSelection(0);
		if(list.size()>0){
			tv_js.setText(list.get(0).getCaptainName()+"简介");
			tv_js.setVisibility(View.VISIBLE);
		}else {
			tv_js.setVisibility(View.GONE);
		}
		
		tv_js.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(ChoseTeacher.this, CoachIntroduce.class);
				Bundle bd=new Bundle();
				bd.putString("captainId", list.get(nowposition).getCaptainId());
				bd.putString("pic", list.get(nowposition).getCaptainPic());
				i.putExtra("bd", bd);
				startActivity(i);
			}
		});
		
		listview_left.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> v, View view,
					int position, long arg3) {
				// The view is invalidated so every visible row redraws with the new highlight.
				adapter.setSelectedPosition(position);
                adapter.notifyDataSetInvalidated();
                
                listview_left.smoothScrollToPositionFromTop(position, 0, 200);
				captainId=list.get(position).getCaptainId();
				nowposition=position;
				
				tv_js.setText(list.get(position).getCaptainName()+"简介");
				
				sfpd.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						list_time=new ServiceJson(ChoseTeacher.this).getTimeCountInterface(nowdate, captainId, IApplication.memberId);
						handler.sendEmptyMessage(6);
					}
				}).start();
				
			}
		});
		
		
		horscrollview=(HorizontalScrollView) this.findViewById(R.id.horscrollview);
		
		// Inflated without a parent and added to the ScrollView at the end, after removeAllViews,
		// because a ScrollView holds a single child.
		RightLinearLayout=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.center_list_right, null);
		addview_Right=(LinearLayout) RightLinearLayout.findViewById(R.id.list_dl_right);
		pullToRefreshRightScrollView=(PullToRefreshScrollView) this.findViewById(R.id.pull_rightaddview);
		ScrollView_Right=pullToRefreshRightScrollView.getRefreshableView();
		ScrollView_Right.removeAllViews();
		
		// Only the first listener does work; it re-fetches the current coach's slots and replies
		// with message 7.
		pullToRefreshRightScrollView.setMyRefrsh(new OnRefreshListeners() {
			@Override
			public void onRefresh() {
				//刷新
				new Thread(new Runnable() {				
					@Override
					public void run() {
						list_time=new ServiceJson(ChoseTeacher.this).getTimeCountInterface(nowdate, captainId, IApplication.memberId);
						handler.sendEmptyMessage(7);
					}
				}).start();
			}
		}, new OnRefreshListeners() {
			@Override
			public void onRefresh() {
				
			}
		});
		ScrollView_Right.addView(RightLinearLayout);
	}
	
	class MyAdapter extends BaseAdapter {
		/**
		 * -1 means no tap yet; getView then highlights row 0, matching the first coach whose slots
		 * load at startup.
		 */
		private int selectedPosition = -1;
        private LayoutInflater mInflater = LayoutInflater.from(ChoseTeacher.this);

        public MyAdapter() {
        }

        public void setSelectedPosition(int position) {
        	this.selectedPosition = position;
        }
        
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int item) {
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.choseteacher_leftitem, null);
				holder.image_photo=(ImageView) convertView.findViewById(R.id.image_photo);
				holder.tv_introudcs=(TextView) convertView.findViewById(R.id.tv_introudcs);
				holder.tv_left_line=(TextView) convertView.findViewById(R.id.tv_left_line);
				holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_line=(TextView) convertView.findViewById(R.id.tv_line);
				holder.ly=(LinearLayout) convertView.findViewById(R.id.ly);
				
				convertView.setTag(holder);
			}else{
				holder =(ViewHolder) convertView.getTag();
			}
			// The selected row gets a transparent background with tv_line shown, and the other
			// rows get a dark background with tv_left_line shown.
			if(selectedPosition==position){
				holder.ly.setBackgroundColor(Color.parseColor("#00000000"));
				holder.tv_line.setVisibility(View.VISIBLE);
				holder.tv_left_line.setVisibility(View.GONE);
			}else {
				if(selectedPosition==-1&&position==0){
					holder.ly.setBackgroundColor(Color.parseColor("#00000000"));
					holder.tv_line.setVisibility(View.VISIBLE);
					holder.tv_left_line.setVisibility(View.GONE);
				}else{
					holder.ly.setBackgroundColor(Color.parseColor("#2c2c2c"));
					holder.tv_line.setVisibility(View.GONE);
					holder.tv_left_line.setVisibility(View.VISIBLE);
				}
			}
			holder.tv_introudcs.setTag(position);
			// One ImageLoader is created lazily and shared by all rows.
			if(il==null){
				il=new ImageLoader(ChoseTeacher.this);
			}
			il.DisplayImage(list.get(position).getCaptainPic(), holder.image_photo);
			holder.tv_name.setText(list.get(position).getCaptainName());
			
			return convertView;
		}
	}
	
	/**
	 * Adds one WeekItem per date. Each item's id is its index, so a click can compare against
	 * list_week positions.
	 */
	private void getweek(final List<WeekMode> ls) {
		for (int i = 0; i < ls.size(); i++) {
			final int k=i;
			final WeekItem wi=new WeekItem(this, ls.get(i).getWeekcn(), ls.get(i).getToday(),ls.get(i).getMonth(),i);
			
			list_week.add(wi);
			wi.setId(i);
			wi.getLy_week().setOnClickListener(new OnClickListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// Only the tapped item is highlighted; all other items are reset.
					for(int h=0;h<list_week.size();h++){
						if(wi.getId()==h){
							list_week.get(h).setback(true);
						}else {
							list_week.get(h).setback(false);
						}
					}
					if(firstpoint==-1){
						int []location =  new int[2];
						((WeekItem) ly_week.getChildAt(0)).getLy_week().getLocationInWindow(location);//得到第一个日期项左上角的位置坐标
						firstpoint=location[0];
					}
					
					nowdate=ls.get(k).getWeekdate();
					int []location =  new int[2];
					wi.getLy_week().getLocationInWindow(location);
					// Scrolls by the tapped item's distance from the first item's original spot.
					// For example, with firstpoint 20 and the item at x 260, it scrolls 240 so the
					// item lands at 20.
					horscrollview.smoothScrollBy(location[0]-firstpoint, 0);
					
					//根据选择的日期来刷新教练列表
					if(IF_Net.checkNet(ChoseTeacher.this)){
						// The old coaches are cleared before the request so they disappear while
						// loading. nowdate is already updated, so case 2's slot request uses the
						// new date.
						list.clear();
						adapter.notifyDataSetChanged();
						sfpd.show();
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								handler.obtainMessage(2, new ServiceJson(ChoseTeacher.this).getTeacherDeatilInterface(ls.get(k).getWeekdate(), lessonsId, IApplication.memberId)).sendToTarget();
							}
						}).start();
					}else {
						Toast.makeText(ChoseTeacher.this, "未检测到网络", Toast.LENGTH_SHORT).show();
					}
				}
			});
			ly_week.addView(wi);
		}
	}

	public final class ViewHolder{
		private TextView tv_introudcs,tv_left_line,tv_name,tv_line;
		private ImageView image_photo;
		private LinearLayout ly;
		
	}
	
	/**
	 * Closes the screen; it takes a View so it can serve as a click handler.
	 */
	public void goback(View v){
		this.finish();
	}

}
