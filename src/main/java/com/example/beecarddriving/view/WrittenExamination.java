/*
 * Shows a two-tab screen where a ViewPager holds FragmentOne and FragmentTwo under a header of two
 * TextView tabs, each with an underline view. The tab styling is set in one place, changestate.
 * Tapping a tab goes through choseexcise, which restyles and then switches the page. Swiping goes
 * through onPageSelected.
 */
package com.example.beecarddriving.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.beecarddriving.R;

import java.util.ArrayList;
import java.util.List;

public class WrittenExamination extends FragmentActivity{
	//头布局
	private TextView tv_one,tv_four;
	private TextView tv_line_one,tv_line_four;
	private ViewPager viewpager;
	//适配器
	private FragAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.writtenexamination);
		createview();
	}
	/**创建控件*/
	private void createview() {
		viewpager = (ViewPager) this.findViewById(R.id.viewpager);
		tv_line_one = (TextView) this.findViewById(R.id.tv_line_one);
		tv_line_four = (TextView) this.findViewById(R.id.tv_line_four);
		tv_one = (TextView) this.findViewById(R.id.tv_one);
		tv_four = (TextView) this.findViewById(R.id.tv_four);
		// The listener is attached only after setCurrentItem(0), so no page-selected callback sets
		// this first tab's highlight; it is done here by hand.
		tv_line_one.setVisibility(View.VISIBLE);
		tv_one.setTextColor(Color.parseColor("#f0c119"));
		//ViewPager中加载两个Fragment
		List<Fragment> fragments = new ArrayList<Fragment>();
		// List order is page index: 0 is FragmentOne under tv_one, 1 is FragmentTwo under tv_four.
		fragments.add(new FragmentOne(this));
		fragments.add(new FragmentTwo(this));
		adapter = new FragAdapter(getSupportFragmentManager(), fragments);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new GuidePageChangeListener());
	}
	
	public void goback(View v){
		finish();
	}
	public void choseexcise(View v){
		switch (v.getId()) {
		case R.id.tv_one:
			// If the page actually changes, onPageSelected calls changestate again with the same
			// index, which restyles to the same result.
			changestate(0);
			viewpager.setCurrentItem(0);
			break;
		case R.id.tv_four:
			changestate(1);
			viewpager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			changestate(arg0);
		}
	}

	/**更改页面状态
	 * @param tab
	 */
	private void changestate(int tab) {
		// Any index other than 0 highlights the second tab; for example 1 makes tv_four
		// highlighted and shows its line. INVISIBLE keeps the line's space, so the header does not
		// shift.
		if(tab==0){
			tv_line_one.setVisibility(View.VISIBLE);
			tv_one.setTextColor(Color.parseColor("#f0c119"));
			tv_line_four.setVisibility(View.INVISIBLE);
			tv_four.setTextColor(Color.parseColor("#565555"));
		}else{
			tv_line_one.setVisibility(View.INVISIBLE);
			tv_one.setTextColor(Color.parseColor("#565555"));
			tv_line_four.setVisibility(View.VISIBLE);
			tv_four.setTextColor(Color.parseColor("#f0c119"));
		}
	}
}
