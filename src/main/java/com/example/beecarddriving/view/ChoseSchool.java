/*
 * Lets the user drill down through three region levels and then pick a school, all in one list,
 * and returns the choice to the caller. Each fetch runs on a worker thread, and its result goes to
 * the handler, which replaces the shared list field and refreshes the adapter. The click listener
 * uses the size of list_name to tell which level was tapped. It then stores that level's id and
 * name and requests the next level. A tap on the fourth list (schools) puts the school and the
 * three region names into the result and closes the activity.
 */
package com.example.beecarddriving.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beecarddriving.R;
import com.example.beecarddriving.custom.SFProgrssDialog;
import com.example.beecarddriving.mode.AreaMode;
import com.example.beecarddriving.ope.json.ServiceJson;

import java.util.ArrayList;
import java.util.List;

public class ChoseSchool extends Activity {

	private SFProgrssDialog sfpd;
	private MyAdapter adapter;
	private TextView tv_school;
	/**
	 * Items of the level now on screen. The adapter and the click listener both index into it by
	 * position, so it must be replaced only on the main thread.
	 */
	private List<AreaMode> list;
	private ListView listview;
	/**
	 * Names picked so far. Its size gives the level on screen: 0 is the first region list, 1 and 2
	 * are the next region lists, and 3 is schools.
	 */
	private List<String> list_name = new ArrayList<String>();
	private int i = 0;
	private String provinceId,cityId,districtId;
	private String province="",city="",district="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choseschool);
		createSf();
		// The true flag makes the handler receive code 0, which is the only path that builds the
		// list view and adapter.
		getarea("0",true);
	}
	private void createSf(){
		sfpd = SFProgrssDialog.showdialog(ChoseSchool.this, "我正在努力加载....", false);
	}
	/**
	 * The service call runs off the main thread. The flag only chooses message code 0 or 1, so the
	 * first load builds the view and later loads just refresh it.
	 */
	private void getarea(final String id,final boolean fristy){
		sfpd.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<AreaMode> areas = new ServiceJson(ChoseSchool.this).getAreaInterface(id);
				if(fristy){
					handler.obtainMessage(0, areas).sendToTarget();
				}else{
					handler.obtainMessage(1, areas).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Uses all three ids stored by the click listener, so it must run only after the third pick.
	 */
	private void getdiverschool(){
		sfpd.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.obtainMessage(2, new ServiceJson(ChoseSchool.this).getDiverSchoolInterface(provinceId, cityId, districtId)).sendToTarget();
			}
		}).start();
	}
	
	/**
	 * This runs on the thread that created the activity. The worker threads post a code with their
	 * list, which replaces the list field here, as the adapter reads that field. Code 0 is the
	 * first load and builds the view. Codes 1 and 2 only refresh the adapter.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// The list is swapped before the status check. Status and message are read from the
			// first element.
			list = (List<AreaMode>) msg.obj;
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				if(list.get(0).getStatus().equals("true")){
					createview();
				}else{
					// A failed status at any level closes the activity without setting a result.
					finish();
					Toast.makeText(ChoseSchool.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				sfpd.dismiss(); 
				if(list.get(0).getStatus().equals("true")){
					adapter.notifyDataSetChanged(); 
				}else{
					finish();
					Toast.makeText(ChoseSchool.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}

				break;
			case 2:
				sfpd.dismiss();
				if(list.get(0).getStatus().equals("true")){
					adapter.notifyDataSetChanged(); 
				}else{
					finish();
					Toast.makeText(ChoseSchool.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
		};
	};
	private void createview(){
		tv_school = (TextView) findViewById(R.id.tv_school);
		listview = (ListView) findViewById(R.id.listview);
		listview.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 将selector设置为透明
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// With fewer than three picks the tap is a region. With three, the list holds
				// schools.
				if(list_name.size()!=3){
					String str = "";
					list_name.add(list.get(position).getAddressName());
					// For example, after two taps the header shows the first pick's name followed
					// directly by the second's.
					for(int i =0;i<list_name.size();i++){
						str = str+list_name.get(i);
					}
					tv_school.setText(str);
					// The size after the add gives the level tapped: 1, 2 or 3.
					if(list_name.size()==1){
						provinceId = list.get(position).getAddressId();
						province = list.get(position).getAddressName();
					}else if(list_name.size()==2){
						cityId = list.get(position).getAddressId();
						city = list.get(position).getAddressName();
					}else if(list_name.size()==3){
						districtId = list.get(position).getAddressId();
						district = list.get(position).getAddressName();
					}
					
					// The third pick switches from region lookups (code 1) to the school lookup
					// (code 2).
					if(list_name.size()==3){
						getdiverschool();
					}else{
						getarea(list.get(position).getAddressId(),false);
					}
				}else{
					// Returned with result code 1. The region names come from the fields filled on
					// earlier taps.
					Intent mIntent = new Intent();
					mIntent.putExtra("school", list.get(position).getAddressName());
					mIntent.putExtra("schoolid", list.get(position).getAddressId());
					mIntent.putExtra("province", province);
					mIntent.putExtra("district", district);
					mIntent.putExtra("city", city);
					// 设置结果，并进行传送
					ChoseSchool.this.setResult(1, mIntent);
					finish();
				}

			}
		});
	}
	/**
	 * Closes without setting a result.
	 */
	public void goback(View view) {
		finish();
	}

	public final class ViewHolder {
		private TextView tv_title;
		private TextView tv_address;
	}

	/**
	 * Reads the list field on every call, so the handler's swap plus notifyDataSetChanged is
	 * enough to show a new level.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter() {
			mInflater = LayoutInflater.from(ChoseSchool.this);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the element. The listener reads the list field directly
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.choseschoolitem, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(list.get(position).getAddressName());
			holder.tv_address.setText(list.get(position).getAddress());
			return convertView;
		}
	}
}
