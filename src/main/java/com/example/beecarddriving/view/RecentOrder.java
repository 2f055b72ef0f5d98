/*
 * Shows the current member's recent orders in a list and lets each one be cancelled. onCreate
 * fetches the orders on a worker thread and posts message 0 to the handler, which builds the list
 * view only if the first returned element reports status "true". A row's cancel label opens a
 * CancelOrderDialog. cancelorder sends the cancel request on another thread and posts message 1,
 * and a successful cancel starts a refetch that arrives as message 3. Worker threads hand results
 * over through the list and bm fields or the message object, and the handler updates the views on
 * the main thread.
 */
package com.example.beecarddriving.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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
import com.example.beecarddriving.custom.NearOrderMode;
import com.example.beecarddriving.custom.SFProgrssDialog;
import com.example.beecarddriving.dialog.CancelOrderDialog;
import com.example.beecarddriving.imagecache.ImageLoader;
import com.example.beecarddriving.mode.BaseMode;
import com.example.beecarddriving.ope.json.ServiceJson;
import com.example.beecarddriving.ope.net.IF_Net;

import java.util.List;

public class RecentOrder extends Activity  {
	
	/**
	 * Created on the first getView call and then shared by every row.
	 */
	private ImageLoader il;
	/**
	 * Rows from the service. Element 0 also carries the request's status and message, and the
	 * adapter reads this field directly for its count and rows.
	 */
	private List<NearOrderMode> list;
	/**
	 * Progress dialog created in onCreate and reused by cancelorder, which only calls show on it.
	 */
	private SFProgrssDialog sfpd;
	/**
	 * Result of the last cancel request, written by the worker thread before message 1 is sent.
	 */
	private BaseMode bm;
	private ListView listview;
	private MyAdapter adapter;
	private CancelOrderDialog cod_dialog;
	
	/**
	 * Height handed to each CancelOrderDialog, set from the screen width in createview.
	 */
	private int dialogheights = 0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.recentorder);
		
		// Without a network the screen closes at once after a toast.
		if(IF_Net.checkNet(RecentOrder.this))
		{
			sfpd = SFProgrssDialog.showdialog(this, "获取数据中....");	
			 new Thread(new Runnable()
				{
					public void run() {
						// The fetch runs off the main thread, and the handler is only signalled
						// once list has been assigned.
						list = new ServiceJson(RecentOrder.this).getnearorderInterface(IApplication.memberId);
						handler.sendEmptyMessage(0);
						}
				}).start();
		}else
		{
			Toast.makeText(RecentOrder.this, "未检测到网络", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	/**
	 * Dispatches worker results on the main thread: 0 for the first load, 1 for a cancel, 3 for
	 * the refetch after a cancel.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// Status and message are read from the first element. On failure no adapter is
				// attached, so the list stays empty.
				if(list.get(0).getStatus().equals("true"))
				{
					//成功
					createview();
				}else
				{
					//失败
					Toast.makeText(RecentOrder.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				sfpd.dismiss();
				// On a successful cancel the list is fetched again and message 3 brings the new
				// rows. The server message is shown whether or not the cancel succeeded.
				if(bm.getStatus().equals("true"))
				{
					// The rows are emptied at once so the cancelled order disappears while the
					// refetch runs.
					list.clear();
					adapter.notifyDataSetChanged();
					sfpd = SFProgrssDialog.showdialog(RecentOrder.this, "获取数据中....");	
					 new Thread(new Runnable()
						{
							public void run() {
								handler.obtainMessage(3, new ServiceJson(RecentOrder.this).getnearorderInterface(IApplication.memberId)).sendToTarget();
								}
						}).start();
				}
				Toast.makeText(RecentOrder.this, bm.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				sfpd.dismiss();
				// The new list replaces the old one here on the main thread, as the adapter reads
				// the list field. A failed refetch empties the list so no stale rows remain.
				list = (List<NearOrderMode>) msg.obj;
				if(!list.get(0).getStatus().equals("true"))
				{
					list.clear();
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	private void createview() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width divided by 1.3 and truncated: a 1080-pixel-wide screen gives 830.
		dialogheights = (int) (dm.widthPixels/1.3);
		listview = (ListView) findViewById(R.id.listview);
		// Pressed rows show no highlight.
		listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
	}
	public void goback(View v)
	{
		finish();
	}
	
	/**
	 * Sends the cancel on a worker thread, and message 1 in the handler reads the result from bm.
	 */
	public void cancelorder(final String memberAssessId)
	{
		this.sfpd.show();
		 new Thread(new Runnable()
			{
				public void run() {
					bm = new ServiceJson(RecentOrder.this).cancelorder(memberAssessId);
					handler.sendEmptyMessage(1);
					}
			}).start();
	}
	
	
	class MyAdapter extends BaseAdapter 
	{
		private LayoutInflater mInflater;
		
		
		public MyAdapter() {
			mInflater = LayoutInflater.from(RecentOrder.this);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int item) {
			// Returns the position itself rather than a row object.
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: the holder with its looked-up views is kept in the view's tag and
			// reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.recentorderitem, null);
				holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
				holder.imageview_icon = (ImageView) convertView.findViewById(R.id.imageview_icon);

				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_kind = (TextView) convertView.findViewById(R.id.tv_kind);
				holder.tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
				holder.tv_cancelorder = (TextView) convertView.findViewById(R.id.tv_cancelorder);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if(il == null)
				il = new ImageLoader(RecentOrder.this);

			holder.tv_cancelorder.setOnClickListener(listener);
			// The label's view id is overwritten with the row position so the one shared listener
			// can find its row; for the third row, id 2 selects list.get(2).
			holder.tv_cancelorder.setId(position);
			 il.DisplayImage(list.get(position).getLessonsPic(),holder.imageview_icon);
			 il.DisplayImage(list.get(position).getCaptainPic(),holder.imageview);
			holder.tv_time.setText(list.get(position).getPlanTime());
			holder.tv_kind.setText(list.get(position).getLessonsName());
			holder.tv_teacher.setText(("预约教练:"+list.get(position).getCaptainName()));
			
			return convertView;
		}

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the confirmation dialog with the row's member assess id and the
				// precomputed height.
				cod_dialog = new CancelOrderDialog(RecentOrder.this, R.style.dialog, dialogheights, list.get(v.getId()).getMemberAssessId());
				cod_dialog.show();
			}
		};
	}		
	public final class ViewHolder {
		private ImageView imageview_icon,imageview;
		private TextView tv_time,tv_kind,tv_teacher,tv_cancelorder;
	}

}
