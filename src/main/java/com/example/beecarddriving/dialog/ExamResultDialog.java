/*
 * Score-sheet dialog shown after an exam. The constructor stores the caller's strings, and
 * onCreate uses two flags to pick a pass or fail message and a subject heading. It fills in score
 * and time verbatim and lets its one button close the dialog and finish the hosting StartExcise
 * activity.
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

public class ExamResultDialog extends Dialog {

	private String time;
	private String score;
	private int dialogheight;
	private TextView tv_wk_students, tv_socre, tv_time, tv_know, tv_title;
	private Context context;
	private String str_kind, title;

	/**
	 * str_kind and title must not be null, since equals is called on them. "1" picks the pass
	 * message or the first subject heading, and any other value picks the alternative.
	 */
	public ExamResultDialog(Context context, int theme, int dialogheight,
			String str_kind, String title, String score, String time) {
		super(context, theme);
		this.dialogheight = dialogheight;
		this.context = context;
		this.str_kind = str_kind;
		this.title = title;
		this.time = time;
		this.score = score;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.examresultdialog, null);
		setContentView(view, new ViewGroup.LayoutParams(dialogheight,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		tv_wk_students = (TextView) view.findViewById(R.id.tv_wk_students);
		tv_socre = (TextView) view.findViewById(R.id.tv_socre);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_know = (TextView) view.findViewById(R.id.tv_know);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_know.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed first and the hosting activity is finished next; the
				// context must be a StartExcise or the cast fails.
				dismiss();
				((StartExcise) context).finish();

			}
		});
		if (str_kind.equals("1")) {
			tv_wk_students.setText("您真是天赋异禀,恭喜及格.");

		} else {
			tv_wk_students.setText("又一个马路杀手诞生.");
		}
		tv_socre.setText(score);
		tv_time.setText(time);
		if (title.equals("1")) {
			tv_title.setText("科目一 考试成绩单");
		} else {
			tv_title.setText("科目四 考试成绩单");
		}
	}

}
