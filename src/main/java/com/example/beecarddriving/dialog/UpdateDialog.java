/*
 * A dialog that shows the remark text of a version answer and exposes its two buttons, so the
 * caller decides what each one does.
 */
package com.example.beecarddriving.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.beecarddriving.R;

/**
 * Shows what the new version brings. The caller sets the buttons' listeners after show().
 */
public class UpdateDialog extends Dialog {
	private Button btn_cancel, btn_sure;
	private int dialogheight;
	private String remark;

	public UpdateDialog(Context context, int theme, int dialogheight, String remark) {
		super(context, theme);
		this.dialogheight = dialogheight;
		this.remark = remark;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.updatedialog, null);
		// dialogheight is used as the width here too, with the height wrapping the text.
		setContentView(view, new ViewGroup.LayoutParams(dialogheight,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) view.findViewById(R.id.tv_content)).setText(remark);
		// The buttons are only looked up inside onCreate, which runs on the first show().
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
	}

	/**
	 * Returns null before the dialog has been shown, because the field is only set in onCreate.
	 */
	public Button getBtn_cancel() {
		return btn_cancel;
	}

	public Button getBtn_sure() {
		return btn_sure;
	}
}
