/*
 * Base activity that supplies a shared screen with a title text, a back control and a content
 * container; subclasses put their own view into the container, set the title and show or hide the
 * back control.
 */
package com.example.beecarddriving.baseview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.beecarddriving.R;

public class BaseAcvity extends Activity{
	private TextView tv_title;
	private TextView tv_goback;
	private LinearLayout ly_main;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baseacvity);
		createView();
	}

	private void createView(){
		ly_main = (LinearLayout) findViewById(R.id.ly_main);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_goback = (TextView) findViewById(R.id.tv_goback);
	}
	
	/**
	 * Works only after onCreate has run createView; before that ly_main is null.
	 */
	public void setview(View view){
		ly_main.addView(view);
	}
	
	public void settitle(String title){
		tv_title.setText(title); 
	}
	
	public void ishide(boolean hide){
		if (hide) {
			tv_goback.setVisibility(View.GONE);
		}else {
			tv_goback.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Takes a View so it fits the click-callback signature; the view is ignored and the activity
	 * just finishes.
	 */
	public void goback(View view){
		this.finish();
	};
}
