/*
 * Compound row for one bookable time slot that inflates its layout, fills in the time and number
 * text, and styles the order button from two "1"/other flags passed to the constructor. The first
 * flag decides the button text and whether it is enabled, and the second then overrides the
 * background, text colour, enabled state and left panel visibility.
 */
package com.example.beecarddriving.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.beecarddriving.R;

public class ChoseTeacher_rightItem extends RelativeLayout {
    private LinearLayout mRelativeLayout;
    private Context mContext;
	public TextView tv_order;
	public TextView tv_time;
	public TextView tv_number;
	private LinearLayout ly_left;	
	/**
	 * Inflates nothing, so every view field stays null.
	 */
	public ChoseTeacher_rightItem(Context context) {
		super(context);
	}
	/**
	 * Both flags are compared with equals, so passing null for isorder or isOrder throws a
	 * NullPointerException.
	 */
	public ChoseTeacher_rightItem(Context context,String number,String isorder,String time,String isOrder){
		super(context);
        mContext = context;
        mRelativeLayout = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.choseteacher_rightitem, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        tv_order = (TextView) mRelativeLayout.findViewById(R.id.tv_order);
        tv_number = (TextView) mRelativeLayout.findViewById(R.id.tv_number);
        ly_left= (LinearLayout) mRelativeLayout.findViewById(R.id.ly_left);
        tv_time=(TextView) mRelativeLayout.findViewById(R.id.tv_time);
        tv_time.setText(time);
        tv_number.setText(number);
        //是否已预约
        if (isOrder.equals("1")) {
        	tv_order.setText("已约");	
        	tv_order.setEnabled(false);
			tv_order.setBackgroundResource(R.drawable.bg_order_ok);
		}else {
			tv_order.setText("预约");
			tv_order.setEnabled(true);
			tv_order.setBackgroundResource(R.drawable.bg_order_ok);
		}        
        //预约时间
        if (isorder.equals("1")) {
        	tv_order.setBackgroundResource(R.drawable.bg_order_pressed);
			tv_order.setTextColor(Color.parseColor("#FFFFFF"));
			// Keeps an already booked slot disabled even when its time is open: isOrder "1" gives
			// enabled false.
			tv_order.setEnabled(!isOrder.equals("1"));
			ly_left.setVisibility(View.VISIBLE);
        }else {
			tv_order.setBackgroundResource(R.drawable.bg_order_no);
			tv_order.setTextColor(Color.parseColor("#797989"));
			tv_order.setEnabled(false);
			// INVISIBLE rather than GONE, so the left panel keeps its space and rows stay aligned.
			ly_left.setVisibility(View.INVISIBLE);
		}
        this.addView(mRelativeLayout, params);

	}
	public TextView getTv_order() {
		return tv_order;
	}

	public void setTv_order(TextView tv_order) {
		this.tv_order = tv_order;
	}
	
}
