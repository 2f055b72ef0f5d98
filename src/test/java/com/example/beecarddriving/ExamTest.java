/*
 * Tests the mock written exam. WrittenExamination holds two subject pages in a ViewPager; they
 * send guests to Login and pass the subject id to StartExcise, which loads questions from the
 * server, pages through them, marks each answer with drawables and counts wrong ones. Questions
 * and buttons are found by their text, and marks are told apart by the drawable resource ids that
 * Robolectric records. The countdown is driven by sending messages to the activity's private
 * handler, read through reflection. Dialogs are read as ShadowDialog's latest dialog, so each
 * check follows the action that opened it.
 */
package com.example.beecarddriving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.beecarddriving.dialog.ExamDialog;
import com.example.beecarddriving.dialog.ExamHandinDialog;
import com.example.beecarddriving.dialog.ExamResultDialog;
import com.example.beecarddriving.view.FragAdapter;
import com.example.beecarddriving.view.Login;
import com.example.beecarddriving.view.MainPage;
import com.example.beecarddriving.view.StartExcise;
import com.example.beecarddriving.view.WrittenExamination;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** The mock written exam: subject pages, login gate, answering, grid, hand-in, result and timer. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest extends AppCase {

	@Test
	public void takesSubjectOneExamFromHomePage() throws Exception {
		MainPage home = start(MainPage.class, null);
		click(home, R.id.ly_writenexcise);
		WrittenExamination written = next(home, WrittenExamination.class);
		ViewPager pages = (ViewPager) written.findViewById(R.id.viewpager);
		// tv_four selects page 1 and moves the visible underline to it; tv_one moves the underline
		// back.
		click(written, R.id.tv_four);
		assertEquals(1, pages.getCurrentItem());
		assertEquals(View.VISIBLE, written.findViewById(R.id.tv_line_four).getVisibility());
		assertEquals(View.INVISIBLE, written.findViewById(R.id.tv_line_one).getVisibility());
		click(written, R.id.tv_one);
		assertEquals(View.INVISIBLE, written.findViewById(R.id.tv_line_four).getVisibility());

		// Before login both the photo and the start button start Login; the photo also shows a
		// toast.
		View one = subjectPage(written, 0);
		assertEquals("点击登录", shown(one, R.id.tv_state));
		one.findViewById(R.id.image_photo).performClick();
		assertEquals("考试请先登录~", ShadowToast.getTextOfLatestToast());
		assertEquals(Login.class.getName(), started(written));
		subjectPage(written, 1).findViewById(R.id.tv_startexcise).performClick();
		assertEquals(Login.class.getName(), started(written));

		login("13800138000", "123456");
		click(home, R.id.ly_writenexcise);
		// A fresh WrittenExamination is started after login, and its pages show the logged-in
		// state.
		written = next(home, WrittenExamination.class);
		View four = subjectPage(written, 1);
		assertEquals("已登录", shown(four, R.id.tv_state));
		four.findViewById(R.id.tv_startexcise).performClick();
		// Page 1 passes subject "4" as content in the bd bundle. That intent is only inspected
		// here; page 0 is the one followed.
		assertEquals("4", shadowOf(written).getNextStartedActivity().getBundleExtra("bd").getString("content"));
		subjectPage(written, 0).findViewById(R.id.tv_startexcise).performClick();
		// loaded() returns once the question counter has text, so the questions are present.
		StartExcise exam = loaded(next(written, StartExcise.class));

		assertEquals("科目一 模拟考试", text(exam, R.id.tv_title));
		assertEquals("1/5", text(exam, R.id.tv_number));
		pick(question(exam, "随身携带驾驶证"), R.id.radio_pd1);
		// Answering schedules the move to the next question, and idling the looper for one second
		// runs it.
		advance();
		assertEquals("2/5", text(exam, R.id.tv_number));
		pick(question(exam, "如图所示"), R.id.radio_pd1);
		// Option 1 is wrong for the pictured question, so the wrong count becomes one.
		assertEquals("已错1题", text(exam, R.id.tv_correct));

		// 题号 opens a popup with the right and wrong counts and a grid with one cell per question.
		press(exam, "题号");
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = menu.getContentView();
		assertEquals("1", shown(content, R.id.tv_right));
		assertEquals("1", shown(content, R.id.tv_correct));
		GridView grid = (GridView) content.findViewById(R.id.gv);
		shadowOf(grid).populateItems();
		// Cell backgrounds show the state: question 1 answered right, question 2 answered wrong,
		// question 3 not yet answered.
		assertEquals(R.drawable.circle_item_back_true, background(grid.getChildAt(0)));
		assertEquals(R.drawable.circle_item_back_false, background(grid.getChildAt(1)));
		assertEquals(R.drawable.circle_item_back, background(grid.getChildAt(2)));
		ShadowToast.reset();
		// Clicking cell 4 jumps to the fifth question and closes the popup; reaching the last
		// question shows its toast.
		shadowOf(grid).performItemClick(4);
		assertFalse(menu.isShowing());
		assertEquals("5/5", text(exam, R.id.tv_number));
		assertEquals("这是最后一道题!", ShadowToast.getTextOfLatestToast());

		View multiple = question(exam, "不得驾驶");
		pick(multiple, R.id.check_dux1);
		pick(multiple, R.id.check_dux2);
		pick(multiple, R.id.check_dux3);
		pick(multiple, R.id.tv_sure);
		// Options 1 to 3 are the right set: after tv_sure, option 3 gets the right mark and the
		// wrong count stays at one.
		assertEquals(R.drawable.answer_c_right, mark(multiple, R.id.check_dux3));
		assertEquals("已错1题", text(exam, R.id.tv_correct));

		press(exam, "交卷");
		Dialog handIn = ShadowDialog.getLatestDialog();
		assertTrue(handIn instanceof ExamHandinDialog);
		// tv_giveup on the hand-in dialog submits the paper and opens the result dialog.
		handIn.findViewById(R.id.tv_giveup).performClick();
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(result instanceof ExamResultDialog && result.isShowing());
		assertEquals("2", shown(result.findViewById(R.id.tv_socre)));
		assertEquals("又一个马路杀手诞生.", shown(result.findViewById(R.id.tv_wk_students)));
		assertEquals("科目一 考试成绩单", shown(result.findViewById(R.id.tv_title)));
		// Time used is shown in minutes and seconds, and the test takes well under a minute.
		assertTrue(shown(result.findViewById(R.id.tv_time)).matches("0分\\d+秒"));
		// Closing the result with tv_know finishes the exam screen.
		result.findViewById(R.id.tv_know).performClick();
		assertTrue(exam.isFinishing());
	}

	@Test
	public void subjectPagesStillWorkWhenTheScreenIsRecreated() throws Exception {
		ActivityController<WrittenExamination> screen = Robolectric.buildActivity(WrittenExamination.class).setup();
		screen.recreate();
		WrittenExamination written = screen.get();
		// After recreation the fragment manager must hold exactly the two pages, and each restored
		// page must still send guests to Login.
		assertEquals(2, written.getSupportFragmentManager().getFragments().size());
		for (Fragment page : written.getSupportFragmentManager().getFragments()) {
			ShadowToast.reset();
			page.getView().findViewById(R.id.tv_startexcise).performClick();
			assertEquals("考试请先登录~", ShadowToast.getTextOfLatestToast());
			assertEquals(Login.class.getName(), started(written));
		}
	}

	@Test
	public void marksEachQuestionTypeAndStopsAtTheLast() throws Exception {
		StartExcise exam = exam("1");
		View judge = question(exam, "随身携带驾驶证");
		// A true/false question shows only its ly_pd options and no picture.
		assertEquals("判", shown(judge, R.id.tv_type));
		assertEquals(View.VISIBLE, judge.findViewById(R.id.ly_pd).getVisibility());
		assertEquals(View.GONE, judge.findViewById(R.id.ly_dx).getVisibility());
		assertEquals(View.GONE, judge.findViewById(R.id.ly_dux).getVisibility());
		assertEquals(View.GONE, judge.findViewById(R.id.imageview).getVisibility());
		// Picking pd2 is wrong: pd2 gets the b_correct mark, the right answer pd1 gets a_right,
		// the remark appears and the options are locked.
		pick(judge, R.id.radio_pd2);
		assertEquals(R.drawable.answer_b_correct, mark(judge, R.id.radio_pd2));
		assertEquals(R.drawable.answer_a_right, mark(judge, R.id.radio_pd1));
		assertEquals(View.VISIBLE, judge.findViewById(R.id.tv_remark).getVisibility());
		assertFalse(judge.findViewById(R.id.radio_pd1).isEnabled());
		press(exam, "交卷");
		// With one of five questions answered, the hand-in dialog reads "4", and tv_goexam returns
		// to the exam.
		assertEquals("4", shown(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_goexam).performClick();
		// A wrong answer also moves on after the delay.
		advance();

		View pictured = question(exam, "如图所示");
		assertEquals(View.VISIBLE, pictured.findViewById(R.id.imageview).getVisibility());
		pick(pictured, R.id.radio_pd2);
		// Here pd2 is the right answer, so it gets the right mark.
		assertEquals(R.drawable.answer_b_right, mark(pictured, R.id.radio_pd2));
		advance();

		View single = question(exam, "实习期");
		assertEquals("单", shown(single, R.id.tv_type));
		assertEquals(View.VISIBLE, single.findViewById(R.id.ly_dx).getVisibility());
		pick(single, R.id.radio_dx2);
		assertEquals(R.drawable.answer_b_right, mark(single, R.id.radio_dx2));
		advance();
		single = question(exam, "饮酒后驾驶");
		pick(single, R.id.radio_dx1);
		// A wrong single-choice pick is marked on option 1, and the right answer, option 4, is
		// marked as well.
		assertEquals(R.drawable.answer_a_correct, mark(single, R.id.radio_dx1));
		assertEquals(R.drawable.answer_d_right, mark(single, R.id.radio_dx4));
		ShadowToast.reset();
		// Advancing from question 4 lands on 5/5 and shows the last-question toast.
		advance();
		assertEquals("5/5", text(exam, R.id.tv_number));
		assertEquals("这是最后一道题!", ShadowToast.getTextOfLatestToast());

		View multiple = question(exam, "不得驾驶");
		assertEquals("多", shown(multiple, R.id.tv_type));
		View sure = multiple.findViewById(R.id.tv_sure);
		// The confirm button shows only while at least two options are checked: one check hides
		// it, two show it, and unchecking back to one hides it again.
		pick(multiple, R.id.check_dux1);
		assertEquals(View.GONE, sure.getVisibility());
		pick(multiple, R.id.check_dux2);
		assertEquals(View.VISIBLE, sure.getVisibility());
		pick(multiple, R.id.check_dux2);
		assertEquals(View.GONE, sure.getVisibility());
		pick(multiple, R.id.check_dux2);
		pick(multiple, R.id.check_dux3);
		pick(multiple, R.id.check_dux4);
		// Checking all four is wrong: option 4 gets the wrong-pick mark and option 1 the right
		// mark. The count reaches three (the true/false question, the second single choice and
		// this one).
		pick(multiple, R.id.tv_sure);
		assertEquals(R.drawable.answer_d_correct, mark(multiple, R.id.check_dux4));
		assertEquals(R.drawable.answer_a_right, mark(multiple, R.id.check_dux1));
		assertEquals(View.VISIBLE, multiple.findViewById(R.id.tv_remark).getVisibility());
		assertEquals("已错3题", text(exam, R.id.tv_correct));
		assertFalse(multiple.findViewById(R.id.check_dux1).isEnabled());
		// Advancing from the last question stays on 5/5.
		advance();
		assertEquals("5/5", text(exam, R.id.tv_number));

		press(exam, "交卷");
		Dialog handIn = ShadowDialog.getLatestDialog();
		// Once answers exist, hand-in asks for confirmation; tv_goexam keeps the exam going.
		assertEquals("见证神奇的时刻,确认交卷吗?", shown(handIn.findViewById(R.id.tv_content)));
		handIn.findViewById(R.id.tv_goexam).performClick();
		press(exam, "返回");
		// 返回 opens the leave dialog, and its tv_giveup finishes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_giveup).performClick();
		assertTrue(exam.isFinishing());
	}

	@Test
	public void refusesEmptyHandInScoresSubjectFourAndEndsOnTime() throws Exception {
		StartExcise exam = exam("4");
		waitUntil(() -> text(exam, R.id.tv_time).startsWith("44:"));
		// The first reading that starts with 44: must be in its fifties, so the countdown has just
		// passed a whole minute.
		assertTrue(text(exam, R.id.tv_time).matches("44:5\\d"));
		press(exam, "交卷");
		// With nothing answered, hand-in is refused with a toast and no hand-in dialog opens.
		assertEquals("您还没有做题哟~", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ExamHandinDialog);

		press(exam, "返回");
		Dialog leave = ShadowDialog.getLatestDialog();
		assertTrue(leave instanceof ExamDialog && leave.isShowing());
		// tv_goexam on the leave dialog closes it and keeps the exam open.
		leave.findViewById(R.id.tv_goexam).performClick();
		assertFalse(leave.isShowing());
		assertFalse(exam.isFinishing());

		pick(question(exam, "雾天"), R.id.radio_pd1);
		press(exam, "交卷");
		Dialog handIn = ShadowDialog.getLatestDialog();
		assertTrue(handIn instanceof ExamHandinDialog && handIn.isShowing());
		// The countdown handler is private, so reflection fetches it and the test sends ticks
		// without waiting in real time.
		Field field = StartExcise.class.getDeclaredField("handler");
		field.setAccessible(true);
		Handler clock = (Handler) field.get(exam);
		// If each message is one second, 44:59 needs 2699 ticks, which is under the cap of 2800;
		// the loop stops early once the clock reads 结束.
		for (int i = 0; i < 2800 && !text(exam, R.id.tv_time).equals("结束"); i++) {
			clock.sendEmptyMessage(1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("结束", text(exam, R.id.tv_time));
		// When time runs out, the open hand-in dialog closes and the subject-four result is shown.
		assertFalse(handIn.isShowing());
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(result instanceof ExamResultDialog && result.isShowing());
		assertEquals("2", shown(result.findViewById(R.id.tv_socre)));
		assertEquals("科目四 考试成绩单", shown(result.findViewById(R.id.tv_title)));

		ShadowToast.reset();
		// Subject "2" has no questions in this data: a toast appears, and 返回 finishes the screen
		// at once without a confirm dialog.
		StartExcise none = start(StartExcise.class, subject("2"));
		waitUntil(() -> "暂无题目".equals(ShadowToast.getTextOfLatestToast()));
		press(none, "返回");
		assertTrue(none.isFinishing());
	}

	/**
	 * Builds the intent StartExcise reads: the subject id under content in a bundle stored as the
	 * bd extra.
	 */
	private static Intent subject(String subject) {
		Bundle bd = new Bundle();
		bd.putString("content", subject);
		return new Intent().putExtra("bd", bd);
	}

	private static StartExcise exam(String subject) throws Exception {
		return loaded(start(StartExcise.class, subject(subject)));
	}

	private static StartExcise loaded(StartExcise exam) throws Exception {
		// The question counter stays empty until the questions arrive, so any text in it means the
		// questions have loaded.
		waitUntil(() -> text(exam, R.id.tv_number).length() > 0);
		return exam;
	}

	private static View subjectPage(WrittenExamination written, int page) {
		// Reaches the page fragment's view through FragAdapter.getItem for the given page index.
		return ((FragAdapter) ((ViewPager) written.findViewById(R.id.viewpager)).getAdapter()).getItem(page).getView();
	}

	private static View question(StartExcise exam, String title) {
		ViewPager pager = (ViewPager) exam.findViewById(R.id.pager);
		// Only pages the ViewPager currently holds as children are searched, and the first title
		// containing the text wins.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (shown(pager.getChildAt(i), R.id.tv_title).contains(title)) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no question " + title);
	}

	private static void press(android.app.Activity exam, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// Finds buttons by their visible text under the ly layout and clicks the first match;
		// found.get(0) throws if the label is absent.
		exam.findViewById(R.id.ly).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	private static void pick(View question, int option) {
		question.findViewById(option).performClick();
	}

	private static void advance() {
		// Runs the main-looper tasks due within the next second, which includes the delayed move
		// to the next question.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static int mark(View question, int option) {
		// Marks are told apart by the resource id the option's button drawable was created from.
		return shadowOf(((CompoundButton) question.findViewById(option)).getButtonDrawable()).getCreatedFromResId();
	}

	private static int background(View cell) {
		return shadowOf(cell.getBackground()).getCreatedFromResId();
	}

	private static String shown(View root, int id) {
		return shown(root.findViewById(id));
	}

	private static String shown(View label) {
		return ((TextView) label).getText().toString();
	}
}
