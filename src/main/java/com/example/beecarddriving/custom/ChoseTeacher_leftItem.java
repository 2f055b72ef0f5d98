/*
 * Compound list item for a teacher entry that inflates its own row layout and adds it as the
 * single child of this RelativeLayout. The name text and image are public fields, and the
 * remaining child views are reached through getters and setters.
 */
package com.example.beecarddriving.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.beecarddriving.R;

public class ChoseTeacher_leftItem extends RelativeLayout {
    private LinearLayout mRelativeLayout;
    private Context mContext;
    public ImageView imageview;
    public TextView tv_name;
	private TextView tv_line;
	private TextView tv_introudcs;
	private LinearLayout ly;
	/**
	 * This constructor inflates nothing, so every view field stays null; only the two-argument
	 * constructor builds the row.
	 */
	public ChoseTeacher_leftItem(Context context) {
		super(context);
	}
	public ChoseTeacher_leftItem(Context context,String text){
		super(context);
        mContext = context;

        // A null parent is passed to inflate, so the row is sized by the params built below, not
        // by its XML root.
        mRelativeLayout = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.choseteacher_leftitem, null);
        // FILL_PARENT makes the row match this item's width, while WRAP_CONTENT lets its height
        // follow the content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        imageview = (ImageView) mRelativeLayout.findViewById(R.id.imageview);
        tv_name = (TextView) mRelativeLayout.findViewById(R.id.tv_name);
        tv_line= (TextView) mRelativeLayout.findViewById(R.id.tv_line);
        tv_introudcs = (TextView) mRelativeLayout.findViewById(R.id.tv_introudcs);
        ly = (LinearLayout) mRelativeLayout.findViewById(R.id.ly);
        this.addView(mRelativeLayout, params);
		
	} 	
	
	public LinearLayout getLy() {
		return ly;
	}

	/**
	 * Replaces only the stored reference; the view shown on screen is not touched.
	 */
	public void setLy(LinearLayout ly) {
		this.ly = ly;
	}

	public TextView getTv_line() {
		return tv_line;
	}

	public void setTv_line(TextView tv_line) {
		this.tv_line = tv_line;
	}

	public TextView getTv_introudcs() {
		return tv_introudcs;
	}
	public void setTv_introudcs(TextView tv_introudcs) {
		this.tv_introudcs = tv_introudcs;
	}
	
}
