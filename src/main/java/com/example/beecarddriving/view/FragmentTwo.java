/*
 * Shows the user's login state and photo and offers a start-exam entry. Both the photo and the
 * start entry send a logged-out user, meaning IApplication.memberId is empty, to Login with a
 * toast. When logged in, the start entry opens StartExcise with the content value "4". onResume
 * refreshes the state label on every resume and loads the photo once.
 */
package com.example.beecarddriving.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beecarddriving.R;
import com.example.beecarddriving.common.IApplication;
import com.example.beecarddriving.imagecache.ImageLoader;

/**
 * The host activity, taken in onCreate, is used for toasts and to start Login and StartExcise. The
 * empty constructor lets Android create the fragment again when it recreates the activity. The
 * lint check against a non-default fragment constructor is suppressed here.
 */
@SuppressLint("ValidFragment")
public class FragmentTwo extends Fragment{
	
	private Context context;
	private TextView tv_startexcise,tv_state;
	private ImageLoader il;
	private ImageView image_photo;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Replaces any constructor-given context with the host activity, so an instance made
		// through the empty constructor still has one before its views can be clicked.
		context = getActivity();
	}
	public FragmentTwo(){
	}
	public FragmentTwo(Context context){
		this.context=context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragmenttwo, container, false);
		tv_startexcise=(TextView)view.findViewById(R.id.tv_startexcise);
		tv_state=(TextView)view.findViewById(R.id.tv_state);
		image_photo=(ImageView)view.findViewById(R.id.image_photo);
		
		// When already logged in, tapping the photo does nothing.
		image_photo.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (IApplication.memberId.equals("")) {
					Toast.makeText(context, "考试请先登录~", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(context,Login.class));	
				}
			}
			
		});
		tv_startexcise.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (!IApplication.memberId.equals("")) {
					Intent i = new Intent(context,StartExcise.class);
					// StartExcise gets a nested Bundle under the key "bd" whose "content" is "4";
					// FragmentOne sends "1" the same way.
					Bundle bd = new Bundle();
					bd.putString("content", "4");
					i.putExtra("bd", bd);
					context.startActivity(i);
				}else{
					Toast.makeText(context, "考试请先登录~", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(context,Login.class));	
				}
			}
			
		});
		return view;
	}
	@Override
	public void onResume(){
		super.onResume();
		// Runs on every resume, so after returning from Login the label switches to the logged-in
		// text.
		if (IApplication.memberId.equals("")) {
			tv_state.setText("点击登录");
		}else{
			tv_state.setText("已登录");
			// il is created only once per fragment instance, so the photo is loaded on the first
			// logged-in resume only. A later change to IApplication.pic is not shown until the
			// fragment is created again.
			if (il==null) {
				il = new ImageLoader(context);
				il.DisplayImage(IApplication.pic, image_photo);
			}
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
}
