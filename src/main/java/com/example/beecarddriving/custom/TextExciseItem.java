/*
 * Builds one practice-question card from an inflated layout. The card shows the question text, an
 * optional picture, a remark, and one answer panel chosen by type: "3" for a two-option judge, "1"
 * for single choice and "2" for multiple choice. Judge and single choice are graded as soon as a
 * radio button is checked. Multiple choice counts ticked boxes and is graded only when the confirm
 * view is tapped. Grading compares the picked option numbers with the answer string, swaps button
 * drawables to mark right and wrong options, shows the remark only on a wrong answer, locks the
 * options and then calls the hosting StartExcise, so the context passed in must be a StartExcise.
 */
package com.example.beecarddriving.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.beecarddriving.R;
import com.example.beecarddriving.common.IApplication;
import com.example.beecarddriving.imagecache.ImageLoader;
import com.example.beecarddriving.view.StartExcise;

public class TextExciseItem extends RelativeLayout {
	private Context mContext;
	private LinearLayout mRelativeLayout;
	public ImageView imageview;
	private TextView tv_title;
	private TextView tv_remark;
	private LinearLayout ly_choseview;
	private TextView tv_type;
	private ImageLoader imageLoader;
	private LinearLayout ly_pd;
	private RadioGroup group_p;
	private RadioButton radio_pd1, radio_pd2;
	private LinearLayout ly_dx;
	private RadioGroup group_d;
	private RadioButton radio_dx1, radio_dx2, radio_dx3, radio_dx4;
	private LinearLayout ly_dux;
	private CheckBox check_dux1, check_dux2, check_dux3, check_dux4;
	private TextView tv_sure;

	/**
	 * Option number ("1" to "4") last picked in the judge or single-choice group; it is compared
	 * as a string with answers. It starts at "0", which matches no option.
	 */
	private String str_answer_d = "0";
	/**
	 * Expected answer exactly as given: one option number for judge and single choice, or, for
	 * multiple choice, a string such as "1,3" whose commas count in the length check done by
	 * issame.
	 */
	private String answers = "";
	/**
	 * Count of ticked multiple-choice boxes, kept by the click listener and never allowed below
	 * zero; the confirm view depends on it.
	 */
	private int duxnum = 0;
	/**
	 * Comma-joined ticked option numbers, built on confirm and then compared with answers.
	 */
	private String str_duxanswer = "";

	/**
	 * Inflates the layout, fills the shared views, then reveals and wires only the panel for type;
	 * any other type leaves the panels as the layout defines them. pic must be non-null, and an
	 * empty pic hides the image view.
	 */
	public TextExciseItem(Context context, String type, String title,
			String pic, String answer1, String answer2, String answer3,
			String answer4, String answer, String reamrk) {
		super(context);
		mContext = context;
		answers = answer;
		// 指定TextExciseItem的XML布局文件
		mRelativeLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.textexciseitem, null);
		// 设定TextExciseItem主体的参数
		LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		l.setMargins(0, 0, 0, 0);

		imageview = (ImageView) mRelativeLayout.findViewById(R.id.imageview);
		tv_title = (TextView) mRelativeLayout.findViewById(R.id.tv_title);
		tv_type = (TextView) mRelativeLayout.findViewById(R.id.tv_type);
		tv_remark = (TextView) mRelativeLayout.findViewById(R.id.tv_remark);
		ly_choseview = (LinearLayout) mRelativeLayout
				.findViewById(R.id.ly_choseview);
		tv_remark.setText(reamrk);
		if (imageLoader == null) {
			imageLoader = new ImageLoader(mContext);
		}
		if (pic.length() > 0) {
			imageLoader.DisplayImage(pic, imageview);
			imageview.setVisibility(View.VISIBLE);
		} else {
			imageview.setVisibility(View.GONE);
		}

		tv_title.setText("      " + title);
		if (type.equals("3")) {// 判断
			ly_pd = (LinearLayout) mRelativeLayout.findViewById(R.id.ly_pd);
			group_p = (RadioGroup) mRelativeLayout.findViewById(R.id.group_p);
			radio_pd1 = (RadioButton) mRelativeLayout
					.findViewById(R.id.radio_pd1);
			radio_pd2 = (RadioButton) mRelativeLayout
					.findViewById(R.id.radio_pd2);
			ly_pd.setVisibility(View.VISIBLE);
			tv_type.setText("判");
			radio_pd1.setTypeface(IApplication.typeFace);
			radio_pd2.setTypeface(IApplication.typeFace);
			radio_pd1.setText(answer1);
			radio_pd2.setText(answer2);
			// Checking a button grades at once; checkJudgeAnswer disables both buttons, so the
			// user cannot change the pick afterwards.
			group_p.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					// str_answer_d is set before the check call because grading reads it.
					case R.id.radio_pd1:
						str_answer_d = "1";
						checkJudgeAnswer(radio_pd1, null);
						break;
					case R.id.radio_pd2:
						str_answer_d = "2";
						checkJudgeAnswer(null, radio_pd2);
						break;
					default:
						break;
					}
				}
			});
		} else if (type.equals("1")) {
			ly_dx = (LinearLayout) mRelativeLayout.findViewById(R.id.ly_dx);
			group_d = (RadioGroup) mRelativeLayout.findViewById(R.id.group_d);
			radio_dx1 = (RadioButton) mRelativeLayout
					.findViewById(R.id.radio_dx1);
			radio_dx2 = (RadioButton) mRelativeLayout
					.findViewById(R.id.radio_dx2);
			radio_dx3 = (RadioButton) mRelativeLayout
					.findViewById(R.id.radio_dx3);
			radio_dx4 = (RadioButton) mRelativeLayout
					.findViewById(R.id.radio_dx4);
			ly_dx.setVisibility(View.VISIBLE);
			tv_type.setText("单");
			radio_dx1.setTypeface(IApplication.typeFace);
			radio_dx2.setTypeface(IApplication.typeFace);
			radio_dx3.setTypeface(IApplication.typeFace);
			radio_dx4.setTypeface(IApplication.typeFace);
			radio_dx1.setText(answer1);
			radio_dx2.setText(answer2);
			radio_dx3.setText(answer3);
			radio_dx4.setText(answer4);
			// Passing only the chosen button, with nulls for the rest, tells checkSingleAnswer
			// which option was picked.
			group_d.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.radio_dx1:
						str_answer_d = "1";
						checkSingleAnswer(radio_dx1, null, null, null);
						break;
					case R.id.radio_dx2:
						str_answer_d = "2";
						checkSingleAnswer(null, radio_dx2, null, null);
						break;
					case R.id.radio_dx3:
						str_answer_d = "3";
						checkSingleAnswer(null, null, radio_dx3, null);
						break;
					case R.id.radio_dx4:
						str_answer_d = "4";
						checkSingleAnswer(null, null, null, radio_dx4);
						break;
					default:
						break;
					}
				}
			});
		} else if (type.equals("2")) {
			ly_dux = (LinearLayout) mRelativeLayout.findViewById(R.id.ly_dux);
			check_dux1 = (CheckBox) mRelativeLayout
					.findViewById(R.id.check_dux1);
			check_dux2 = (CheckBox) mRelativeLayout
					.findViewById(R.id.check_dux2);
			check_dux3 = (CheckBox) mRelativeLayout
					.findViewById(R.id.check_dux3);
			check_dux4 = (CheckBox) mRelativeLayout
					.findViewById(R.id.check_dux4);
			tv_sure = (TextView) mRelativeLayout.findViewById(R.id.tv_sure);
			ly_dux.setVisibility(View.VISIBLE);
			tv_type.setText("多");
			check_dux1.setTypeface(IApplication.typeFace);
			check_dux2.setTypeface(IApplication.typeFace);
			check_dux3.setTypeface(IApplication.typeFace);
			check_dux4.setTypeface(IApplication.typeFace);
			check_dux1.setText(answer1);
			check_dux2.setText(answer2);
			check_dux3.setText(answer3);
			check_dux4.setText(answer4);

			// One shared listener serves the four boxes and the confirm view, dispatching on the
			// view id.
			check_dux1.setOnClickListener(listener);
			check_dux2.setOnClickListener(listener);
			check_dux3.setOnClickListener(listener);
			check_dux4.setOnClickListener(listener);
			tv_sure.setOnClickListener(listener);
		}
		// The inflated tree becomes the only child, full width and wrapping its content height.
		addView(mRelativeLayout, l);
	}

	/**
	 * Box clicks arrive after the box has toggled, so isChecked already gives the new state; each
	 * click updates the count and swaps the box to its selected or unselected drawable.
	 */
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.check_dux1:
				if (check_dux1.isChecked()) {
					duxnum++;
					check_dux1.setButtonDrawable(R.drawable.answer_a_select);
				} else {
					// Keeps duxnum from going negative.
					if (duxnum > 0) {
						duxnum--;
					}
					check_dux1.setButtonDrawable(R.drawable.answer_a_noselect);
				}
				updateSureVisibility();
				break;
			case R.id.check_dux2:
				if (check_dux2.isChecked()) {
					duxnum++;
					check_dux2.setButtonDrawable(R.drawable.answer_b_select);
				} else {
					if (duxnum > 0) {
						duxnum--;
					}
					check_dux2.setButtonDrawable(R.drawable.answer_b_noselect);
				}
				updateSureVisibility();
				break;
			case R.id.check_dux3:
				if (check_dux3.isChecked()) {
					duxnum++;
					check_dux3.setButtonDrawable(R.drawable.answer_c_select);
				} else {
					if (duxnum > 0) {
						duxnum--;
					}
					check_dux3.setButtonDrawable(R.drawable.answer_c_noselect);
				}
				updateSureVisibility();
				break;
			case R.id.check_dux4:
				if (check_dux4.isChecked()) {
					duxnum++;
					check_dux4.setButtonDrawable(R.drawable.answer_d_select);
				} else {
					if (duxnum > 0) {
						duxnum--;
					}
					check_dux4.setButtonDrawable(R.drawable.answer_d_noselect);
				}
				updateSureVisibility();
				break;
			// Example: boxes 1 and 3 ticked build "1,3," and the trailing comma is trimmed to
			// "1,3"; with answers "1,3" issame returns true.
			case R.id.tv_sure:
				// 做多选题
				if (check_dux1.isChecked()) {
					str_duxanswer += "1" + ",";
				}
				if (check_dux2.isChecked()) {
					str_duxanswer += "2" + ",";
				}
				if (check_dux3.isChecked()) {
					str_duxanswer += "3" + ",";
				}
				if (check_dux4.isChecked()) {
					str_duxanswer += "4" + ",";
				}
				// If nothing was ticked, no comma exists and the string is left as is.
				int lastComma = str_duxanswer.lastIndexOf(",");
				if (lastComma != -1) {
					str_duxanswer = str_duxanswer.substring(0, lastComma);
				}
				// On a right answer, each option whose digit occurs in answers gets its right
				// drawable and the host's right count is called.
				if (issame()) {// 答对
					tv_remark.setVisibility(View.GONE);
					// i runs from 1 to 4, matching the four boxes; indexOf on the digit checks
					// whether that option is in the answer.
					for (int i = 1; i < 5; i++) {
						if (answers.indexOf(i + "") != -1) {
							if (i == 1) {
								// 第一个答案是正确答案
								check_dux1
										.setButtonDrawable(R.drawable.answer_a_right);
							} else if (i == 2) {
								// 第二个答案是正确答案
								check_dux2
										.setButtonDrawable(R.drawable.answer_b_right);
							} else if (i == 3) {
								// 第三个答案是正确答案
								check_dux3
										.setButtonDrawable(R.drawable.answer_c_right);
							} else if (i == 4) {
								// 第四个答案是正确答案
								check_dux4
										.setButtonDrawable(R.drawable.answer_d_right);
							}
						}
					}
					((StartExcise) mContext).getrightnumber();
				} else {
					// On a wrong answer, the remark is shown, options in the answer are marked
					// right, every other option gets its correct drawable, and the host's
					// wrong-answer calls follow.
					tv_remark.setVisibility(View.VISIBLE);
					for (int i = 1; i < 5; i++) {
						int j = answers.indexOf(i + "");
						if (j != -1) {
							if (i == 1) {
								// 第一个答案是正确答案
								check_dux1
										.setButtonDrawable(R.drawable.answer_a_right);
							} else if (i == 2) {
								// 第二个答案是正确答案
								check_dux2
										.setButtonDrawable(R.drawable.answer_b_right);
							} else if (i == 3) {
								// 第三个答案是正确答案
								check_dux3
										.setButtonDrawable(R.drawable.answer_c_right);
							} else if (i == 4) {
								// 第四个答案是正确答案
								check_dux4
										.setButtonDrawable(R.drawable.answer_d_right);
							}
						} else {
							if (i == 1) {
								check_dux1
										.setButtonDrawable(R.drawable.answer_a_correct);
							} else if (i == 2) {
								check_dux2
										.setButtonDrawable(R.drawable.answer_b_correct);
							} else if (i == 3) {
								check_dux3
										.setButtonDrawable(R.drawable.answer_c_correct);
							} else if (i == 4) {
								check_dux4
										.setButtonDrawable(R.drawable.answer_d_correct);
							}
						}
					}
					((StartExcise) mContext).getcorrectnumber();
					((StartExcise) mContext).correctnumber();
				}
				// Hiding confirm and disabling the boxes stop a second grading before the host
				// moves to the next question.
				tv_sure.setVisibility(View.GONE);
				check_dux1.setEnabled(false);
				check_dux2.setEnabled(false);
				check_dux3.setEnabled(false);
				check_dux4.setEnabled(false);
				((StartExcise) mContext).nextquestion();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Exactly one argument is non-null: the chosen button. On a match, it gets the right drawable
	 * for its position. On a miss, it gets its correct drawable and the other button is marked
	 * right, because with two options the other must be the answer. Example: answers "1" and the
	 * second button picked gives str_answer_d "2", so radio_pd2 gets answer_b_correct and
	 * radio_pd1 gets answer_a_right.
	 */
	private void checkJudgeAnswer(RadioButton trueButton, RadioButton falseButton) {
		if (answers.equals(str_answer_d)) {
			if (trueButton != null) {
				trueButton.setButtonDrawable(R.drawable.answer_a_right);
			}
			if (falseButton != null) {
				falseButton.setButtonDrawable(R.drawable.answer_b_right);
			}
			tv_remark.setVisibility(View.GONE);
			((StartExcise) mContext).getrightnumber();
		} else {
			if (trueButton != null) {
				trueButton.setButtonDrawable(R.drawable.answer_a_correct);
				radio_pd2.setButtonDrawable(R.drawable.answer_b_right);  // 提示正确答案
			}
			if (falseButton != null) {
				falseButton.setButtonDrawable(R.drawable.answer_b_correct);
				radio_pd1.setButtonDrawable(R.drawable.answer_a_right);  // 提示正确答案
			}
			((StartExcise) mContext).getcorrectnumber();
			((StartExcise) mContext).correctnumber();
			tv_remark.setVisibility(View.VISIBLE);
		}

		// Locks both buttons so the card is answered once.
		radio_pd1.setEnabled(false);
		radio_pd2.setEnabled(false);
		((StartExcise) mContext).nextquestion();
	}

	/**
	 * Only the picked option is non-null, and the else-if chain finds it. On a miss, the picked
	 * option gets its correct drawable and the option named by answers is marked right. Example:
	 * answers "3" with option A picked gives answer_a_correct on A and answer_c_right on
	 * radio_dx3. An answers value outside "1" to "4" marks no option right.
	 */
	private void checkSingleAnswer(RadioButton optionA, RadioButton optionB, RadioButton optionC,
			RadioButton optionD) {
		if (answers.equals(str_answer_d)) {
			if (optionA != null) {
				optionA.setButtonDrawable(R.drawable.answer_a_right);
			} else if (optionB != null) {
				optionB.setButtonDrawable(R.drawable.answer_b_right);
			} else if (optionC != null) {
				optionC.setButtonDrawable(R.drawable.answer_c_right);
			} else if (optionD != null) {
				optionD.setButtonDrawable(R.drawable.answer_d_right);
			}
			((StartExcise) mContext).getrightnumber();
			tv_remark.setVisibility(View.GONE);
		} else {
			if (optionA != null) {
				optionA.setButtonDrawable(R.drawable.answer_a_correct);
				if (answers.equals("2")) {
					radio_dx2.setButtonDrawable(R.drawable.answer_b_right);
				} else if (answers.equals("3")) {
					radio_dx3.setButtonDrawable(R.drawable.answer_c_right);
				} else if (answers.equals("4")) {
					radio_dx4.setButtonDrawable(R.drawable.answer_d_right);
				}
			} else if (optionB != null) {
				optionB.setButtonDrawable(R.drawable.answer_b_correct);
				if (answers.equals("1")) {
					radio_dx1.setButtonDrawable(R.drawable.answer_a_right);
				} else if (answers.equals("3")) {
					radio_dx3.setButtonDrawable(R.drawable.answer_c_right);
				} else if (answers.equals("4")) {
					radio_dx4.setButtonDrawable(R.drawable.answer_d_right);
				}
			} else if (optionC != null) {
				optionC.setButtonDrawable(R.drawable.answer_c_correct);
				if (answers.equals("1")) {
					radio_dx1.setButtonDrawable(R.drawable.answer_a_right);
				} else if (answers.equals("2")) {
					radio_dx2.setButtonDrawable(R.drawable.answer_b_right);
				} else if (answers.equals("4")) {
					radio_dx4.setButtonDrawable(R.drawable.answer_d_right);
				}
			} else if (optionD != null) {
				optionD.setButtonDrawable(R.drawable.answer_d_correct);
				if (answers.equals("1")) {
					radio_dx1.setButtonDrawable(R.drawable.answer_a_right);
				} else if (answers.equals("2")) {
					radio_dx2.setButtonDrawable(R.drawable.answer_b_right);
				} else if (answers.equals("3")) {
					radio_dx3.setButtonDrawable(R.drawable.answer_c_right);
				}
			}
			tv_remark.setVisibility(View.VISIBLE);
			((StartExcise) mContext).getcorrectnumber();
			((StartExcise) mContext).correctnumber();
		}

		// Locks all four options before asking the host for the next question.
		radio_dx1.setEnabled(false);
		radio_dx2.setEnabled(false);
		radio_dx3.setEnabled(false);
		radio_dx4.setEnabled(false);
		((StartExcise) mContext).nextquestion();
	}

	/**
	 * Confirm shows only when two or more boxes are ticked; zero or one tick hides it.
	 */
	private void updateSureVisibility() {
		if (duxnum > 1) {
			tv_sure.setVisibility(View.VISIBLE);
		} else {
			tv_sure.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true only when the lengths match and every character of str_duxanswer, commas
	 * included, occurs in answers, so order is ignored. Example: answers "1,3" against "3,1" gives
	 * true; against "1,4" the '4' is missing, giving false; against "1" the lengths differ, giving
	 * false.
	 */
	private boolean issame() {
		boolean same = true;
		if (answers.length() == str_duxanswer.length()) {
			for (int i = 0; i < str_duxanswer.length(); i++) {
				if (answers.indexOf(str_duxanswer.charAt(i)) == -1) {
					same = false;
					break;
				} else {
					same = true;
				}
			}
		} else {
			same = false;
		}
		return same;
	}
}
