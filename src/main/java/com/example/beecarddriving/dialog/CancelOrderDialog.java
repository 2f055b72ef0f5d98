/*
 * A confirmation dialog for cancelling one booking: tv_sure closes the dialog and hands the stored
 * memberAssessId to the host screen's cancelorder, while tv_cancel only closes it.
 */
package com.example.beecarddriving.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.beecarddriving.R;
import com.example.beecarddriving.view.RecentOrder;

/**
 * Asks before a booking is cancelled; the context must be the RecentOrder that lists it.
 */
public class CancelOrderDialog extends Dialog {
	/**
	 * Kept apart from getContext() because the click handler casts it to the screen that owns the
	 * booking list.
	 */
	private Context context;
	private int dialogheight;
	private String memberAssessId;

	public CancelOrderDialog(Context context, int theme, int dialogheight, String memberAssessId) {
		super(context, theme);
		this.context = context;
		this.dialogheight = dialogheight;
		this.memberAssessId = memberAssessId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.cancelorderdialog, null);
		// dialogheight is used as the layout width; the height follows the content.
		setContentView(view, new ViewGroup.LayoutParams(dialogheight,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, so the dialog is gone before cancelorder runs; the cast throws
				// ClassCastException when the dialog was built on any other kind of context.
				dismiss();
				((RecentOrder) context).cancelorder(memberAssessId);
			}
		});
		view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
