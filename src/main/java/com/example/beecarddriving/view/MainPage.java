/*
 * Inflates the home layout into the base screen, wires three tiles to their screens and loads the
 * banner addresses on a background thread. The handler then builds one ImageView per address on
 * the main thread and sets the pager's adapter.
 */
package com.example.beecarddriving.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.beecarddriving.R;
import com.example.beecarddriving.banner.ViewFactory;
import com.example.beecarddriving.baseview.BaseAcvity;
import com.example.beecarddriving.ope.json.ServiceJson;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: the server's banner pictures, and tiles that open course booking, the written
 * exam and the recent orders.
 */
public class MainPage extends BaseAcvity {
	private ViewPager viewPager;
	private List<String> pics;
	/**
	 * Filled only by the handler, on the main thread, and read by BannerAdapter.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();

	/**
	 * Created while the screen is constructed on the main thread, so handleMessage runs there;
	 * pics has already been set by the worker thread before it sends the message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A failed call gives an empty list, and the pager then has no pages.
			for (String pic : pics) {
				views.add(ViewFactory.getImageView(MainPage.this, pic));
			}
			viewPager.setAdapter(new BannerAdapter());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview(LayoutInflater.from(this).inflate(R.layout.mainpage, null));
		settitle(getString(R.string.mainpage));
		ishide(true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		open(R.id.ly_ordercourse, OrderCourse.class);
		open(R.id.ly_writenexcise, WrittenExamination.class);
		open(R.id.ly_recentlyorder, RecentOrder.class);
		// The call goes over the network, so it runs off the main thread as ServiceJson requires.
		new Thread(new Runnable() {
			@Override
			public void run() {
				pics = new ServiceJson(MainPage.this).getBannerInterface();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void open(int tile, final Class<?> screen) {
		findViewById(tile).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainPage.this, screen));
			}
		});
	}

	/**
	 * The pages are the prepared ImageViews themselves; instantiateItem returns the same view it
	 * adds, so isViewFromObject can compare identity.
	 */
	class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view lets it be added again when its page returns; adding a view that
			// still has a parent throws IllegalStateException.
			container.removeView(views.get(position));
		}
	}
}
