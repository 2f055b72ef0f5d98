/*
 * Covers coach pages, coach evaluation and the book-and-cancel cycle against the server AppCase
 * starts. slots opens ChoseTeacher for lesson 3 and waits for three slot rows, and slot picks one
 * of them; a booking is a click on a slot's order view followed by its toast. clickForToast resets
 * the toast shadow before clicking, so only a toast caused by that click passes. Server state is
 * read directly, with fetch on the coach page or through the server log.
 */
package com.example.beecarddriving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.beecarddriving.custom.ChoseTeacher_rightItem;
import com.example.beecarddriving.view.ChoseTeacher;
import com.example.beecarddriving.view.CoachIntroduce;
import com.example.beecarddriving.view.MainPage;
import com.example.beecarddriving.view.PjTeacher;
import com.example.beecarddriving.view.RecentOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Coach introduction, evaluating a coach, recent orders and cancelling one. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppCase {

	@Test
	public void coachIntroductionShowsCoachPageAndOpensEvaluation() throws Exception {
		// The coach link opens CoachIntroduce, whose web view loads the server's captain page;
		// fetch then reads that page itself.
		ChoseTeacher teachers = slots();
		assertEquals("王建国简介", text(teachers, R.id.tv_js));
		click(teachers, R.id.tv_js);
		CoachIntroduce coach = next(teachers, CoachIntroduce.class);

		String url = shadowOf((WebView) coach.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(address() + "web/captain.do?m=show&captainId=1", url);
		assertTrue(fetch(url).contains("<h1>王建国</h1>"));

		// Evaluate passes the captainId and picture address on in the "bd" bundle, the same bundle
		// withCoach builds for starting screens directly.
		click(coach, R.id.btn_evaluate);
		Bundle bd = shadowOf(coach).getNextStartedActivity().getBundleExtra("bd");
		assertEquals("1", bd.getString("captainId"));
		assertEquals(address() + "pic/captain1.png", bd.getString("pic"));
	}

	@Test
	public void evaluationIsStoredAndShownOnCoachPage() throws Exception {
		login("13800138000", "123456");
		CoachIntroduce coach = start(CoachIntroduce.class, withCoach(CoachIntroduce.class));
		click(coach, R.id.btn_evaluate);
		PjTeacher pj = next(coach, PjTeacher.class);
		// Index 3 is the fourth star, which the coach page shows as four filled stars and one
		// empty.
		stars(pj).get(3).performClick();
		type(pj, R.id.edit_content, "讲解耐心，很有收获");
		clickForToast(pj.findViewById(R.id.btn_post), "评价成功");
		// A successful post finishes PjTeacher.
		assertTrue(pj.isFinishing());
		assertTrue(fetch(address() + "web/captain.do?m=show&captainId=1").contains("★★★★☆</span> 讲解耐心，很有收获"));
	}

	@Test
	public void starsFormPrefixAndEvaluationIsCheckedLocallyThenByServer() throws Exception {
		PjTeacher pj = start(PjTeacher.class, withCoach(PjTeacher.class));
		List<CheckBox> stars = stars(pj);
		View post = pj.findViewById(R.id.btn_post);
		// With no star chosen, posting warns about the stars before it looks at the text.
		clickForToast(post, "您还没有评价星级别~");

		// Clicking the unchecked fourth star checks it and the three before it.
		stars.get(3).performClick();
		assertEquals("[true, true, true, true, false]", checked(stars));
		clickForToast(post, "请填写评价内容~");

		// Clicking the checked second star leaves only the first one checked, so the checked stars
		// always form a prefix.
		stars.get(1).performClick();
		assertEquals("[true, false, false, false, false]", checked(stars));
		type(pj, R.id.edit_content, "很好");
		// The local checks now pass, yet without a login the post is refused and the coach page
		// still has no evaluation.
		clickForToast(post, "请先登录");
		assertFalse(pj.isFinishing());
		assertTrue(fetch(address() + "web/captain.do?m=show&captainId=1").contains("暂无评价"));
	}

	@Test
	public void recentOrderListsBookingAndCancelsIt() throws Exception {
		login("13800138000", "123456");
		// Books the first of today's slots for the member who is logged in.
		clickForToast(slot(slots(), 0).getTv_order(), "预约成功");

		MainPage home = start(MainPage.class, null);
		click(home, R.id.ly_recentlyorder);
		RecentOrder orders = next(home, RecentOrder.class);
		ListView list = rows(orders, 1);
		View row = list.getChildAt(0);
		// The row shows today's date because slots lists today's slots.
		assertEquals(LocalDate.now() + " 08:00-10:00", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("道路驾驶", ((TextView) row.findViewById(R.id.tv_kind)).getText().toString());
		assertEquals("预约教练:王建国", ((TextView) row.findViewById(R.id.tv_teacher)).getText().toString());

		// The view with id 0 in the row is the one that opens the cancel dialog.
		row.findViewById(0).performClick();
		clickForToast(dialogView(R.id.tv_sure), "取消成功");
		// After cancelling, the list is fetched again; the log shows the empty answer, and the
		// dialog must be closed before the count is read.
		waitUntil(() -> serverLog.toString().contains("memberAssessFindLatelyList.do false 您暂无预约")
				&& !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void cancelDialogRulesAndCancelledSlotIsBookableAgain() throws Exception {
		login("13800138000", "123456");
		// Reset so that only a toast from this RecentOrder counts; with nothing booked it toasts.
		ShadowToast.reset();
		start(RecentOrder.class, null);
		waitUntil(() -> ShadowToast.showedToast("您暂无预约"));

		ChoseTeacher teachers = slots();
		clickForToast(slot(teachers, 0).getTv_order(), "预约成功");
		// Both screens load the same booking; cancelling it through the first leaves the second
		// stale, and cancelling there again is refused as a missing order.
		RecentOrder first = start(RecentOrder.class, null);
		RecentOrder second = start(RecentOrder.class, null);
		ListView list = rows(first, 1);
		ListView stale = rows(second, 1);

		list.getChildAt(0).findViewById(0).performClick();
		// Dismissing the dialog keeps the row.
		dialogView(R.id.tv_cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, list.getAdapter().getCount());

		list.getChildAt(0).findViewById(0).performClick();
		clickForToast(dialogView(R.id.tv_sure), "取消成功");
		stale.getChildAt(0).findViewById(0).performClick();
		clickForToast(dialogView(R.id.tv_sure), "订单不存在");

		// Once cancelled, the slot shows its order label and a count of 0, is enabled and can be
		// booked again.
		ChoseTeacher_rightItem free = slot(slots(), 0);
		assertEquals("预约", free.getTv_order().getText().toString());
		assertEquals("0", free.tv_number.getText().toString());
		assertTrue(free.getTv_order().isEnabled());
		clickForToast(free.getTv_order(), "预约成功");
	}

	private String address() {
		return System.getProperty("server.address");
	}

	/**
	 * Builds the bundle CoachIntroduce passes on, for coach 1 and its picture on the server.
	 */
	private Intent withCoach(Class<? extends Activity> screen) {
		Bundle bd = new Bundle();
		bd.putString("captainId", "1");
		bd.putString("pic", address() + "pic/captain1.png");
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bd", bd);
	}

	/** ChoseTeacher for lesson 3 "道路驾驶", as OrderCourse opens it, once today's slots of 王建国 are shown. */
	private static ChoseTeacher slots() throws Exception {
		Bundle bd = new Bundle();
		bd.putString("lessonsId", "3");
		final ChoseTeacher screen = start(ChoseTeacher.class,
				new Intent(RuntimeEnvironment.getApplication(), ChoseTeacher.class).putExtra("bd", bd));
		// Waits for the right-hand list to exist and to hold three slots, since it is filled only
		// after the server answers.
		waitUntil(() -> screen.findViewById(R.id.list_dl_right) != null
				&& ((LinearLayout) screen.findViewById(R.id.list_dl_right)).getChildCount() == 3);
		return screen;
	}

	private static ChoseTeacher_rightItem slot(ChoseTeacher screen, int i) {
		return (ChoseTeacher_rightItem) ((LinearLayout) screen.findViewById(R.id.list_dl_right)).getChildAt(i);
	}

	/**
	 * Waits for the adapter, lays out its rows and checks how many there are.
	 */
	private static ListView rows(final RecentOrder screen, int count) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null);
		shadowOf(list).populateItems();
		assertEquals(count, list.getChildCount());
		return list;
	}

	private static View dialogView(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/**
	 * Reset first, so a toast from an earlier step cannot satisfy the wait; showedToast matches
	 * any toast since the reset, not only the latest one.
	 */
	private static void clickForToast(View view, final String toast) throws Exception {
		ShadowToast.reset();
		view.performClick();
		waitUntil(() -> ShadowToast.showedToast(toast));
	}

	/**
	 * Gathers every CheckBox in the window depth-first in layout order, so index 3 is the fourth
	 * star, and expects exactly five.
	 */
	private static List<CheckBox> stars(Activity screen) {
		List<CheckBox> found = new ArrayList<CheckBox>();
		collect(screen.getWindow().getDecorView(), found);
		assertEquals(5, found.size());
		return found;
	}

	private static void collect(View view, List<CheckBox> found) {
		if (view instanceof CheckBox) {
			found.add((CheckBox) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	/**
	 * List.toString gives the "[true, false, ...]" form the tests compare against.
	 */
	private static String checked(List<CheckBox> stars) {
		List<Boolean> states = new ArrayList<Boolean>();
		for (CheckBox star : stars) {
			states.add(star.isChecked());
		}
		return states.toString();
	}

	/**
	 * With the \A delimiter, next() returns the whole response body as one token.
	 */
	private static String fetch(String url) throws Exception {
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}
}
