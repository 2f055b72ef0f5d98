/*
 * The Mine tab screen. onResume either clears the fields for a logged-out user or fetches the
 * member's figures on a worker thread; the handler then shows them on the main thread. Rows go to
 * Login while no member is set. The auto-update switch is saved in the "update" preference as "1"
 * or "0".
 */
package com.example.beecarddriving.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beecarddriving.R;
import com.example.beecarddriving.baseview.BaseAcvity;
import com.example.beecarddriving.common.IApplication;
import com.example.beecarddriving.imagecache.ImageLoader;
import com.example.beecarddriving.mode.PeopleCenterMode;
import com.example.beecarddriving.ope.json.ServiceJson;

/**
 * The Mine tab: the logged-in member's name, photo and figures, the rows to the class history and
 * the password change, the installed version and the auto-update switch (preference "update").
 */
public class PeopleCenter extends BaseAcvity {
	private TextView tv_login, tv_cql, tv_hpl, tv_ordernum;
	private ImageView img_photo;
	private ImageLoader il;
	/**
	 * Written by the worker thread in onResume and read by the handler after its message arrives.
	 */
	private PeopleCenterMode pcm;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Status is compared as text; a failed call carries the network message from
			// ServiceJson, which the toast shows.
			if (pcm.getStatus().equals("true")) {
				tv_login.setText(pcm.getMemberName());
				// ImageLoader shows its placeholder while the photo loads, and keeps it for an
				// empty address.
				il.DisplayImage(pcm.getPic(), img_photo);
				tv_cql.setText(pcm.getTurnUp());
				tv_hpl.setText(pcm.getFeedbackRate());
				tv_ordernum.setText(pcm.getOrderNum());
			} else {
				Toast.makeText(PeopleCenter.this, pcm.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview(LayoutInflater.from(this).inflate(R.layout.minecenter, null));
		settitle(getString(R.string.mine));
		ishide(true);
		il = new ImageLoader(this);
		tv_login = (TextView) findViewById(R.id.tv_login);
		img_photo = (ImageView) findViewById(R.id.img_photo);
		tv_cql = (TextView) findViewById(R.id.tv_cql);
		tv_hpl = (TextView) findViewById(R.id.tv_hpl);
		tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
		// The name and the photo have no screen of their own: they open Login when logged out and
		// do nothing otherwise.
		open(tv_login, null);
		open(img_photo, null);
		open(findViewById(R.id.frame_history), HistoryClass.class);
		open(findViewById(R.id.frame_pwd), UpdatePwd.class);
		// A NameNotFoundException here is only printed, and the version text stays as the layout
		// has it.
		try {
			((TextView) findViewById(R.id.tv_version)).setText(
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final SharedPreferences setting = getSharedPreferences(IApplication.SETTING_INFOS, MODE_PRIVATE);
		CheckBox checkbox = (CheckBox) findViewById(R.id.checkbox);
		// A missing preference reads as "", which leaves the box unchecked.
		checkbox.setChecked(setting.getString(IApplication.UPDATE, "").equals("1"));
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// commit writes at once, so the next read of the preference sees the new value.
				setting.edit().putString(IApplication.UPDATE, checked ? "1" : "0").commit();
			}
		});
	}

	/** Opens the screen for a member; without one (or with screen null) opens Login instead. */
	private void open(View row, final Class<?> screen) {
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty memberId is how the app marks a logged-out user.
				if (IApplication.memberId.equals("")) {
					startActivity(new Intent(PeopleCenter.this, Login.class));
				} else if (screen != null) {
					startActivity(new Intent(PeopleCenter.this, screen));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Done in onResume rather than onCreate, so coming back from Login or from the password
		// change shows the current member.
		if (IApplication.memberId.equals("")) {
			tv_login.setText("点击登录");
			img_photo.setImageResource(R.drawable.x_mine_photo);
			tv_cql.setText("");
			tv_hpl.setText("");
			tv_ordernum.setText("");
			return;
		}
		// Each resume starts a new request; the answer replaces pcm.
		new Thread(new Runnable() {
			@Override
			public void run() {
				pcm = new ServiceJson(PeopleCenter.this).getPeopleCenterInterface(IApplication.memberId);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
}
