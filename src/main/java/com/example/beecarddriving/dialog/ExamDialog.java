/*
 * Confirmation dialog for leaving an exam. The first button only closes the dialog, so the exam
 * goes on. The second closes it, calls calceltimer on the hosting StartExcise activity and then
 * finishes that activity. The context passed in must therefore be a StartExcise, or the cast
 * throws ClassCastException when that button is clicked.
 */
package com.example.beecarddriving.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.beecarddriving.R;
import com.example.beecarddriving.view.StartExcise;

public class ExamDialog extends Dialog {
	private TextView  tv_goexam,tv_giveup;
	private Context context;
	private int dialogheight;
	public ExamDialog(Context context, int theme,int dialogheight) {
		super(context, theme);
		this.dialogheight=dialogheight;
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.examdialog,
				null);
		// The first LayoutParams argument is the width, so dialogheight sets the dialog's width,
		// while its height wraps the layout.
		setContentView(view, new ViewGroup.LayoutParams(dialogheight,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		tv_goexam = (TextView) view.findViewById(R.id.tv_goexam);
		tv_giveup = (TextView) view.findViewById(R.id.tv_giveup);
		tv_goexam.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tv_giveup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
				((StartExcise)context).calceltimer();
				((StartExcise)context).finish();
			}
		});
	}
}
