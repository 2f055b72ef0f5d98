/*
 * Builds one day cell for a week strip, showing the week label, day and month at a fixed width
 * converted from dp. A number of 0 gives the cell the highlighted look at creation, and setback
 * later switches between the highlighted and plain looks.
 */
package com.example.beecarddriving.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.beecarddriving.R;

public class WeekItem extends RelativeLayout {
	private Context mContext;
	private LinearLayout mRelativeLayout;
	private TextView tv_week, tv_day, tv_month;
	private LinearLayout ly_week;

	public WeekItem(Context context, String week, String day, String month,
			int number) {
		super(context);
		mContext = context;
		// 指定WeekItem的XML布局文件
		mRelativeLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.weekitem, null);
		// 设定WeekItem主体的参数
		LayoutParams l = new RelativeLayout.LayoutParams(
				Dp2Px(mContext, 80.0f), LayoutParams.WRAP_CONTENT);
		// The left margin is 30 raw pixels, unlike the width, which is converted from dp.
		l.setMargins(30, 0, 0, 0);
		tv_week = (TextView) mRelativeLayout.findViewById(R.id.tv_week);
		tv_day = (TextView) mRelativeLayout.findViewById(R.id.tv_day);
		ly_week = (LinearLayout) mRelativeLayout.findViewById(R.id.ly_week);
		tv_day.getPaint().setFakeBoldText(true);
		tv_month = (TextView) mRelativeLayout.findViewById(R.id.tv_month);
		tv_week.setText(week);
		tv_day.setText(day);
		tv_month.setText(month);
		// Only number 0 starts highlighted; other values keep the layout's default colours.
		if (number == 0) {
			tv_week.setTextColor(Color.parseColor("#FFFFFF"));
			tv_week.setBackgroundResource(R.drawable.connertextview_sunday);
			tv_day.setTextColor(Color.parseColor("#f15352"));
		}

		addView(mRelativeLayout, l);
	}

	/**
	 * true applies the highlighted look and false the plain look; the highlighted day colour here
	 * differs from the one set in the constructor.
	 */
	public void setback(boolean b) {
		if (b) {
			tv_week.setTextColor(Color.parseColor("#FFFFFF"));
			tv_week.setBackgroundResource(R.drawable.connertextview_sunday);
			tv_day.setTextColor(Color.parseColor("#e5001f"));
		} else {
			tv_week.setTextColor(Color.parseColor("#525252"));
			tv_week.setBackgroundResource(R.drawable.connertextview);
			tv_day.setTextColor(Color.parseColor("#129dba"));
		}
	}

	public LinearLayout getLy_week() {
		return ly_week;
	}

	/**
	 * Only replaces the stored reference; the displayed view tree is not changed.
	 */
	public void setLy_week(LinearLayout ly_week) {
		this.ly_week = ly_week;
	}

	/**
	 * Rounds dp times screen density to the nearest pixel; for example, 80 dp at density 2.0 gives
	 * 160.5, which is cast to 160, and at density 1.5 it gives 120.5, cast to 120.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
