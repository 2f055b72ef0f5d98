/*
 * Shows a coach's profile page from the server in a WebView, with a button that opens the rating
 * screen for that coach. The coach id and picture are read from the "bd" bundle in onCreate. The
 * page is loaded again on every onResume, so coming back from rating reloads it.
 */
package com.example.beecarddriving.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.example.beecarddriving.R;
import com.example.beecarddriving.common.IApplication;

public class CoachIntroduce extends Activity{
	private WebView webview;
	private ProgressBar bar;
	private Button btn_evaluate;
	
	private String captainId;
	private String pic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.coachintroduce);
		
		createviewui();
	}
	
	@Override
	protected void onResume() {
		// Reloads the page each time the screen returns to the front, for example after PjTeacher
		// closes.
		createView();
		super.onResume();
	}
	
	private void createviewui() {
		captainId=getIntent().getBundleExtra("bd").getString("captainId");
		pic=getIntent().getBundleExtra("bd").getString("pic");
		
		webview=(WebView) this.findViewById(R.id.webview);
		bar=(ProgressBar) this.findViewById(R.id.myProgressBar);
		btn_evaluate=(Button) this.findViewById(R.id.btn_evaluate);
		btn_evaluate.setTypeface(IApplication.typeFace);
		
		btn_evaluate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Forwards the same coach id and picture to the rating screen in a "bd" bundle.
				Intent i =new Intent(CoachIntroduce.this, PjTeacher.class);
				Bundle bd=new Bundle();
				bd.putString("captainId", captainId);
				bd.putString("pic", pic);
				i.putExtra("bd", bd);
				startActivity(i);
			}
		});
	}

	private void createView() {
		
		 //让webview里的超链接在当前webview中打开
		webview.setWebViewClient(new WebViewClient(){
				        @Override
				        public boolean shouldOverrideUrlLoading(WebView view, String url) {
				            view.loadUrl(url);
				            return false;
				        }
				    });
		
		// The base address comes from the server.address system property, with a built-in default;
		// captainId is appended as a query parameter.
		this.webview.loadUrl(System.getProperty("server.address", "http://203.0.113.10:8080/")+"web/captain.do?m=show&captainId="+captainId);
		
		WebSettings settings = this.webview.getSettings();
		settings.setJavaScriptEnabled(true);// 设置支持Javascript

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden with GONE. Below 100 only an INVISIBLE bar is made
				// visible, though its progress value is updated every time.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);// 加载完网页进度条消失
				} else {
					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
					}
					bar.setProgress(newProgress);// 设置进度值
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	
	public void goback(View v){
		this.finish();
	}
}
