/*
 * Drives the class-booking flow against the local server that AppCase starts for each test. The
 * home page opens OrderCourse, a course click opens ChoseTeacher, and the week strip, coach list
 * and slot rows are checked after each step. Results arrive asynchronously, so each step waits on
 * the main looper until the views show server data. book() calls ServiceJson directly to change
 * bookings without going through the screen, so a later pull must reread counts the screen did not
 * cause. Expected texts and counts depend on the data file the server loads and on today's date.
 */
package com.example.beecarddriving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.beecarddriving.custom.ChoseTeacher_rightItem;
import com.example.beecarddriving.custom.WeekItem;
import com.example.beecarddriving.mode.TimeCountMode;
import com.example.beecarddriving.ope.json.ServiceJson;
import com.example.beecarddriving.view.ChoseTeacher;
import com.example.beecarddriving.view.CoachIntroduce;
import com.example.beecarddriving.view.Login;
import com.example.beecarddriving.view.MainPage;
import com.example.beecarddriving.view.OrderCourse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Booking a class: the course list, then day, coach and time slot on ChoseTeacher. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppCase {
	/**
	 * Indexed by DayOfWeek value minus one: Monday (value 1) reads index 0 and Sunday (value 7)
	 * reads index 6.
	 */
	private static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	/**
	 * Opens the course list from the home-page tile, as a user would; next() also asserts that the
	 * tile really started OrderCourse.
	 */
	private static OrderCourse courses() throws Exception {
		MainPage home = start(MainPage.class, null);
		click(home, R.id.ly_ordercourse);
		final OrderCourse courses = next(home, OrderCourse.class);
		// The grid gets its adapter only after the course data arrives, so returning earlier would
		// leave nothing to click.
		waitUntil(() -> grid(courses).getAdapter() != null);
		return courses;
	}

	private static AdapterView<?> grid(OrderCourse courses) {
		return (AdapterView<?>) courses.findViewById(R.id.gv);
	}

	/** Clicks a course, as a logged-in member who may book it, and opens ChoseTeacher with its slots. */
	private static ChoseTeacher openCourse(final OrderCourse courses, int position) throws Exception {
		shadowOf(grid(courses)).performItemClick(position);
		// The click's outcome is decided asynchronously, so poll until a started activity is
		// recorded before next() reads it.
		waitUntil(() -> shadowOf(courses).peekNextStartedActivity() != null);
		final ChoseTeacher screen = next(courses, ChoseTeacher.class);
		// Three rows is the slot count for the lessons these tests open; waiting for it means the
		// slot query has finished and the rows exist.
		waitUntil(() -> slots(screen) != null && slots(screen).getChildCount() == 3);
		return screen;
	}

	private static ViewGroup slots(ChoseTeacher screen) {
		return (ViewGroup) screen.findViewById(R.id.list_dl_right);
	}

	private static String slotText(ChoseTeacher screen, int slot, int id) {
		return ((TextView) slots(screen).getChildAt(slot).findViewById(id)).getText().toString();
	}

	/**
	 * Reads one slot row: its time, its booked count, and the order button's label, enabled state
	 * and background drawable resource id.
	 */
	private static void assertSlot(ChoseTeacher screen, int slot, String time, String booked, String text,
			boolean enabled, int background) {
		TextView order = ((ChoseTeacher_rightItem) slots(screen).getChildAt(slot)).getTv_order();
		assertEquals(time, slotText(screen, slot, R.id.tv_time));
		assertEquals(booked, slotText(screen, slot, R.id.tv_number));
		assertEquals(text, order.getText().toString());
		assertEquals(enabled, order.isEnabled());
		assertEquals(background, shadowOf(order.getBackground()).getCreatedFromResId());
	}

	/** Lays the list out a pixel lower without measuring it again, as when a view above it grows. */
	private static void relayout(ListView list) {
		// Both edges move by one pixel, so the height stays the same while the bounds change and
		// the rows are laid out again.
		list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
	}

	/** Books captain 1's slot today for lesson 3 straight at the server, as another phone would. */
	private static void book(String memberId, int slot) {
		ServiceJson api = new ServiceJson(null);
		// Reads captain "1"'s slots for today as the given member and picks one by index; its
		// appointment and school ids feed the booking call.
		TimeCountMode t = api.getTimeCountInterface(LocalDate.now().toString(), "1", memberId).get(slot);
		// A refused booking fails the test here, before any screen check can run against an
		// unchanged count.
		assertEquals("预约成功", api.orderclass(memberId, "1", t.getAppointId(), t.getSchoolId(), "3").getMessage());
	}

	@Test
	public void courseListSendsGuestsToLoginAndBooksOnlyUnlearnedLessons() throws Exception {
		final OrderCourse courses = courses();
		// Grid children exist only after layout, so populateItems makes the shadow create every
		// row before getChildAt is used.
		shadowOf(grid(courses)).populateItems();
		String[][] shown = { { "倒车入库", "(科目二)" }, { "侧方停车", "(科目二)" }, { "道路驾驶", "(科目三)" }, { "夜间灯光", "(科目三)" } };
		assertEquals(4, grid(courses).getCount());
		for (int i = 0; i < 4; i++) {
			View cell = grid(courses).getChildAt(i);
			final ImageView picture = (ImageView) cell.findViewById(R.id.imageview);
			// Each picture shows the jiazai placeholder until its image loads, so the test waits
			// for any other resource id.
			waitUntil(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.jiazai);
			assertEquals(shown[i][0], ((TextView) cell.findViewById(R.id.textview)).getText().toString());
			assertEquals(shown[i][1], ((TextView) cell.findViewById(R.id.textview2)).getText().toString());
		}

		// The guest check needs no server call: the toast and the Login start are both read right
		// after the click.
		shadowOf(grid(courses)).performItemClick(3);
		assertEquals("请先登录,在预约~", ShadowToast.getTextOfLatestToast());
		assertEquals(Login.class.getName(), started(courses));

		// The same OrderCourse instance is reused after login, so the login check happens at click
		// time rather than when the screen is created.
		login("13800138000", "123456");
		shadowOf(grid(courses)).performItemClick(0);
		// Position 0 is a lesson this member has already learned; nextToast waits for the server's
		// answer, and no screen may start.
		assertEquals("您已经学习过!", nextToast());
		assertNull(shadowOf(courses).getNextStartedActivity());
		ChoseTeacher screen = openCourse(courses, 3);
		// Position 3 is passed on as lessonsId "4": for this data the id is the grid position plus
		// one.
		assertEquals("4", screen.getIntent().getBundleExtra("bd").getString("lessonsId"));
	}

	@Test
	public void booksASlotOnceForTheChosenDayAndCoach() throws Exception {
		login("13800138000", "123456");
		// Position 2 is lesson id "3", the lesson that book() and the captain-3 schedule below
		// refer to.
		final ChoseTeacher screen = openCourse(courses(), 2);
		// The week strip is the first child of the horizontal scroll view and holds seven day
		// items, starting with today.
		ViewGroup week = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.horscrollview)).getChildAt(0);
		assertEquals(7, week.getChildCount());
		for (int i = 0; i < 7; i++) {
			LocalDate day = LocalDate.now().plusDays(i);
			View item = week.getChildAt(i);
			// For example, if today is a Friday, item 0 shows WEEK[4] and item 3 (the next Monday)
			// shows WEEK[0], each with its day of month and the month followed by 月.
			assertEquals(WEEK[day.getDayOfWeek().getValue() - 1], ((TextView) item.findViewById(R.id.tv_week)).getText());
			assertEquals(String.valueOf(day.getDayOfMonth()), ((TextView) item.findViewById(R.id.tv_day)).getText());
			assertEquals(day.getMonthValue() + "月", ((TextView) item.findViewById(R.id.tv_month)).getText());
		}
		final ListView coaches = (ListView) screen.findViewById(R.id.listview);
		shadowOf(coaches).populateItems();
		assertEquals("王建国", ((TextView) coaches.getChildAt(0).findViewById(R.id.tv_name)).getText());
		// The introduction shows the selected coach, which starts as the first in the list.
		assertEquals("王建国简介", text(screen, R.id.tv_js));
		String[] times = { "08:00-10:00", "10:00-12:00", "14:00-16:00" };
		for (int i = 0; i < 3; i++) {
			assertSlot(screen, i, times[i], "0", "预约", true, R.drawable.bg_order_pressed);
		}

		// Resetting first means the success toast can only come from this click.
		ShadowToast.reset();
		((ChoseTeacher_rightItem) slots(screen).getChildAt(0)).getTv_order().performClick();
		// The label changes only after the booking answer arrives; the row then shows one booking
		// and a disabled button, but the same background.
		waitUntil(() -> slotText(screen, 0, R.id.tv_order).equals("已约"));
		assertTrue(ShadowToast.showedToast("预约成功"));
		assertSlot(screen, 0, times[0], "1", "已约", false, R.drawable.bg_order_pressed);

		// Captain 3 teaches lesson 3 on Tue/Thu/Sat/Sun: tomorrow or the day after.
		int weekday = LocalDate.now().plusDays(1).getDayOfWeek().getValue();
		// If tomorrow's value is 1, 3 or 5 (Mon/Wed/Fri), captain 3 is absent, so the day after is
		// used. Tomorrow Monday gives day 2 (Tuesday); tomorrow Saturday (6) gives day 1.
		int day = weekday == 1 || weekday == 3 || weekday == 5 ? 2 : 1;
		ShadowToast.reset();
		((WeekItem) week.getChildAt(day)).getLy_week().performClick();
		// Lays the coach list out again so it shows the rows for the new day.
		relayout(coaches);
		// Two coaches teach that day. Slot 0 reads 预约 again because the earlier booking was for
		// today only.
		waitUntil(() -> coaches.getAdapter().getCount() == 2 && slotText(screen, 0, R.id.tv_order).equals("预约"));
		assertSlot(screen, 0, times[0], "0", "预约", true, R.drawable.bg_order_pressed);
		// Selecting the second coach loads that coach's slots; a different third slot time marks
		// the new list as loaded.
		shadowOf(coaches).performItemClick(1);
		waitUntil(() -> slotText(screen, 2, R.id.tv_time).equals("19:00-21:00"));
		assertEquals("陈志强简介", text(screen, R.id.tv_js));
		click(screen, R.id.tv_js);
		// The introduction click starts CoachIntroduce with the selected coach's id in the bd
		// bundle.
		Intent intro = shadowOf(screen).getNextStartedActivity();
		assertEquals(CoachIntroduce.class.getName(), intro.getComponent().getClassName());
		assertEquals("3", intro.getBundleExtra("bd").getString("captainId"));

		// A day without captain 3 (Mon/Wed/Fri) brings back the first coach for the introduction.
		while (LocalDate.now().plusDays(day).getDayOfWeek().getValue() % 2 == 0
				|| LocalDate.now().plusDays(day).getDayOfWeek().getValue() == 7) {
			// Moves on until the value is odd and not 7, i.e. Mon, Wed or Fri. From Tue, Thu or
			// Sun this takes one step and from Sat two (Sat, Sun, Mon), so day stays at most 4,
			// within the seven items.
			day++;
		}
		((WeekItem) week.getChildAt(day)).getLy_week().performClick();
		// One coach and the first coach's third slot show that the selection fell back to the
		// first coach, so the introduction then carries captain "1".
		waitUntil(() -> coaches.getAdapter().getCount() == 1 && slotText(screen, 2, R.id.tv_time).equals("14:00-16:00"));
		click(screen, R.id.tv_js);
		assertEquals("1", shadowOf(screen).getNextStartedActivity().getBundleExtra("bd").getString("captainId"));
	}

	@Test
	public void aSlotTwoOthersBookedIsClosedWhenPullingRereadsIt() throws Exception {
		// Registers and logs in a fresh member, so that only the two book() calls change the
		// slot's count.
		new ServiceJson(null).RegisterInterface("13700001111", "abc123", "王五", "440305199202020000", "男", "24",
				"C1", "13700137000", "1", "1", "11", "111", "深圳市南山区");
		login("13700001111", "abc123");
		// Member "1" books slot 1 before the screen opens, so the screen reads a count of one and
		// leaves the slot open.
		book("1", 1);
		final ChoseTeacher screen = openCourse(courses(), 2);
		assertSlot(screen, 1, "10:00-12:00", "1", "预约", true, R.drawable.bg_order_pressed);

		// A second member books the same slot after the screen has loaded; the screen sees this
		// only when it asks again.
		book("2", 1);
		View pull = screen.findViewById(R.id.pull_rightaddview);
		// The pull gesture rereads the slots, and nextToast waits for the query reply.
		PullToRefreshTest.drag(pull, 20, 120);
		assertEquals("查询成功", nextToast());
		// With two bookings the slot shows 2, its button is disabled and its background is
		// bg_order_no, while slot 0 is unchanged.
		assertSlot(screen, 1, "10:00-12:00", "2", "预约", false, R.drawable.bg_order_no);
		assertSlot(screen, 0, "08:00-10:00", "0", "预约", true, R.drawable.bg_order_pressed);
		// A second pull must also succeed, so the first refresh has to leave the pull view ready
		// for another.
		PullToRefreshTest.drag(pull, 20, 120);
		assertEquals("查询成功", nextToast());
	}
}
