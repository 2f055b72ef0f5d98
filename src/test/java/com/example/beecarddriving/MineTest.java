/*
 * Drives the Mine tab (PeopleCenter), the update check that Paging runs when it starts, and
 * HistoryClass against the server AppCase starts, logging in through Login as a user would.
 * mineTab builds a fresh Paging, selects the personal tab and starts PeopleCenter from that tab's
 * content intent, so each call gives a new screen. The update switch is the "update" key in the
 * "setting_infos" preferences, and tests set it before Paging is built. history and assertRows
 * turn each list row into one string of texts and star visibilities, so a whole row is compared at
 * once. serveWithClassesOfMember2 restarts the server on altered data.
 */
package com.example.beecarddriving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.beecarddriving.dialog.UpdateDialog;
import com.example.beecarddriving.view.HistoryClass;
import com.example.beecarddriving.view.Login;
import com.example.beecarddriving.view.Paging;
import com.example.beecarddriving.view.PeopleCenter;
import com.example.beecarddriving.view.UpdatePwd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.StandInServer;

/** The Mine tab, the update check at start and the class history. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppCase {
	/**
	 * Expected history of the first member, in the format assertRows builds: a star shown is *, a
	 * star gone is -.
	 */
	private static final String[] MEMBER_1_CLASSES = {
			"2026-11-03 08:00-10:00 倒车入库 王建国 正常 ***** 教练评语:教练讲解很细致，收获很大",
			"2026-11-10 09:00-11:00 侧方停车 刘芳 迟到 ****- 教练评语:侧方停车要领讲得很清楚",
			"2026-11-17 10:00-12:00 倒车入库 王建国 缺席 ----- 教练评语:",
			"2026-11-24 13:00-15:00 侧方停车 刘芳 正常 **--- 教练评语:练习时间有点短"};

	@Test
	public void mineTabShowsTheMemberAfterLogin() throws Exception {
		// The controller is kept, not just the activity, so the tab can later be paused and
		// resumed to pick up the member who logs in after it was built.
		ActivityController<PeopleCenter> tab = mineTab();
		final PeopleCenter mine = tab.get();
		// Logged out: the prompt shows, the rate and order fields are empty and the photo is the
		// default resource.
		assertEquals("点击登录", text(mine, R.id.tv_login));
		assertEquals("", text(mine, R.id.tv_cql) + text(mine, R.id.tv_hpl) + text(mine, R.id.tv_ordernum));
		assertEquals(R.drawable.x_mine_photo, shadowOf(photo(mine).getDrawable()).getCreatedFromResId());
		assertEquals("1.0", text(mine, R.id.tv_version));
		// Logged out, each of these three targets starts Login instead of its own screen.
		for (int id : new int[] {R.id.img_photo, R.id.frame_history, R.id.tv_login}) {
			click(mine, id);
			assertEquals(Login.class.getName(), started(mine));
		}
		// Each click on the checkbox flips the stored switch between "1" and "0".
		click(mine, R.id.checkbox);
		assertEquals("1", settings().getString("update", ""));
		click(mine, R.id.checkbox);
		assertEquals("0", settings().getString("update", ""));

		click(mine, R.id.tv_login);
		Login login = next(mine, Login.class);
		type(login, R.id.edit_id, "13800138000");
		type(login, R.id.edit_pwd, "123456");
		click(login, R.id.btn_login);
		waitUntil(login::isFinishing);
		// The tab was built before the login, so it needs a pause and resume to show the member.
		tab.pause().resume();
		waitUntil(() -> text(mine, R.id.tv_login).equals("张三"));
		// These match the four classes above: two are marked normal and two carry four or more
		// stars, so each rate is 2 of 4 = 50%.
		assertEquals("50% 50% 0", text(mine, R.id.tv_cql) + " " + text(mine, R.id.tv_hpl) + " "
				+ text(mine, R.id.tv_ordernum));
		// The photo becomes a bitmap once the member's picture has been downloaded and set.
		waitUntil(() -> photo(mine).getDrawable() instanceof BitmapDrawable);
		click(mine, R.id.frame_history);
		assertEquals(HistoryClass.class.getName(), started(mine));
		click(mine, R.id.frame_pwd);
		assertEquals(UpdatePwd.class.getName(), started(mine));
		// Logged in, the name field starts nothing.
		click(mine, R.id.tv_login);
		assertNull(shadowOf(mine).getNextStartedActivity());
	}

	@Test
	public void olderVersionOffersTheDownload() throws Exception {
		// The switch must be on before Paging is built, because the check runs when Paging starts.
		settings().edit().putString("update", "1").commit();
		login("13800138000", "123456");
		Paging paging = Robolectric.buildActivity(Paging.class).setup().get();
		// The dialog shows the server's release notes; confirming closes it and starts a view
		// intent for the APK under the server address.
		final Dialog first = updateDialog();
		assertEquals("新增模拟考试计时功能，修复预约列表显示问题",
				((TextView) first.findViewById(R.id.tv_content)).getText().toString());
		first.findViewById(R.id.btn_sure).performClick();
		assertFalse(first.isShowing());
		Intent download = shadowOf(paging).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1:" + server.port() + "/download/beecarddriving.apk", download.getDataString());

		Paging again = Robolectric.buildActivity(Paging.class).setup().get();
		// A second Paging offers the update again; waiting for a dialog other than the first keeps
		// the old one from being read.
		waitUntil(() -> ShadowDialog.getLatestDialog() != first);
		Dialog second = updateDialog();
		// Cancel closes the dialog and starts nothing.
		second.findViewById(R.id.btn_cancel).performClick();
		assertFalse(second.isShowing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void updateCheckNeedsTheSwitchAMemberAndAnOlderVersion() throws Exception {
		settings().edit().putString("update", "1").commit();
		// Neither logged out with the switch on nor logged in with it off may ask the server; the
		// log is checked below for a single request.
		Robolectric.buildActivity(Paging.class).setup();
		login("13800138000", "123456");
		settings().edit().putString("update", "0").commit();
		Robolectric.buildActivity(Paging.class).setup();

		settings().edit().putString("update", "1").commit();
		Context app = RuntimeEnvironment.getApplication();
		// With the installed version name raised to 1.1, the check ends in a toast and not in an
		// UpdateDialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
		Robolectric.buildActivity(Paging.class).setup();
		assertEquals("已是最新版本", toast());
		waitUntil(() -> serverLog.toString("UTF-8").contains("clientAndroid"));
		// Splitting with limit -1 gives one part more than there are matches, so 2 parts means
		// exactly one clientAndroid request reached the server.
		assertEquals(2, serverLog.toString("UTF-8").split("clientAndroid", -1).length);
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
	}

	@Test
	public void historyListsEachPastClass() throws Exception {
		login("13800138000", "123456");
		ListView list = history(mineTab().get());
		assertRows(list, MEMBER_1_CLASSES);
	}

	@Test
	public void memberWithoutClassesHasZeroRatesAndNoHistory() throws Exception {
		// The second member has no classes, so both rates are 0%, and HistoryClass toasts and
		// never sets an adapter.
		login("13900139000", "654321");
		final PeopleCenter mine = mineTab().get();
		waitUntil(() -> text(mine, R.id.tv_login).equals("李四"));
		assertEquals("0% 0% 0", text(mine, R.id.tv_cql) + " " + text(mine, R.id.tv_hpl) + " "
				+ text(mine, R.id.tv_ordernum));
		click(mine, R.id.frame_history);
		HistoryClass history = next(mine, HistoryClass.class);
		assertEquals("暂无学习记录", toast());
		assertNull(((ListView) history.findViewById(R.id.listview)).getAdapter());
	}

	@Test
	public void ratesAndLabelsFollowTheRecord() throws Exception {
		// Three classes for the second member, put in front of the existing ones: work statuses 2,
		// 5 and 0 give the three attendance labels, 0 an empty one. Rates come out 0% attended and
		// 1 of 3 grades reaching four stars, 33%.
		serveWithClassesOfMember2(row("2026-12-01 08:00-10:00", "3", "2", "1", "提前离开")
				+ row("2026-12-02 19:00-21:00", "4", "5", "4", "请假补课") + row("2026-12-03 14:00-16:00", "3", "0", "3", "待定"));
		login("13900139000", "654321");
		final PeopleCenter mine = mineTab().get();
		waitUntil(() -> text(mine, R.id.tv_login).equals("李四"));
		assertEquals("0% 33% 0", text(mine, R.id.tv_cql) + " " + text(mine, R.id.tv_hpl) + " "
				+ text(mine, R.id.tv_ordernum));
		assertRows(history(mine), new String[] {
				"2026-12-01 08:00-10:00 道路驾驶 陈志强 早退 *---- 教练评语:提前离开",
				"2026-12-02 19:00-21:00 夜间灯光 陈志强 请假 ****- 教练评语:请假补课",
				"2026-12-03 14:00-16:00 道路驾驶 陈志强  ***-- 教练评语:待定"});
	}

	/**
	 * Ends with a comma so the object can go in front of the first element of the classes array;
	 * this needs that array to have an element already.
	 */
	private static String row(String time, String lesson, String workStatus, String grade, String remark) {
		return String.format("{\"memberId\": \"2\", \"captainId\": \"3\", \"lessonsId\": \"%s\", \"addTime\": \"%s\", "
				+ "\"workStatus\": \"%s\", \"grade\": \"%s\", \"remark\": \"%s\"},", lesson, time, workStatus, grade, remark);
	}

	private static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting_infos", Context.MODE_PRIVATE);
	}

	/**
	 * Starts PeopleCenter from the content intent of the "release" tab spec, the way the tab host
	 * would.
	 */
	private static ActivityController<PeopleCenter> mineTab() {
		Paging paging = Robolectric.buildActivity(Paging.class).setup().get();
		click(paging, R.id.img_personal);
		Intent intent = shadowOf(shadowOf(paging.getTabHost()).getSpecByTag("release")).getContentAsIntent();
		return Robolectric.buildActivity(PeopleCenter.class, intent).setup();
	}

	private static ImageView photo(Activity mine) {
		return (ImageView) mine.findViewById(R.id.img_photo);
	}

	/**
	 * Unlike nextToast this does not reset first, so a toast shown before the call also counts.
	 */
	private static String toast() throws Exception {
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Waits until the latest dialog is an UpdateDialog and requires it to be showing.
	 */
	private static Dialog updateDialog() throws Exception {
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Opens the class history from the Mine tab and waits for its list. */
	private static ListView history(PeopleCenter mine) throws Exception {
		click(mine, R.id.frame_history);
		// next checks that HistoryClass was the screen started and starts it with that intent.
		final ListView list = (ListView) next(mine, HistoryClass.class).findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null);
		// populateItems lays the adapter's rows out as children, so getChildCount and getChildAt
		// can see them.
		shadowOf(list).populateItems();
		return list;
	}

	/** Compares the rows, all shown: time, lesson, coach, attendance, stars (* shown, - gone), remark. */
	private static void assertRows(ListView list, String[] rows) {
		// Rows must match in number as well as in content.
		assertEquals(rows.length, list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			StringBuilder shown = new StringBuilder();
			for (int id : new int[] {R.id.tv_time, R.id.tv_kind, R.id.tv_teacher, R.id.tv_workstatus}) {
				shown.append(((TextView) row.findViewById(id)).getText()).append(' ');
			}
			for (int id : new int[] {R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4, R.id.iv_star5}) {
				int visibility = row.findViewById(id).getVisibility();
				// INVISIBLE becomes '?', which no expected row contains, so such a star fails the
				// comparison.
				shown.append(visibility == View.VISIBLE ? '*' : visibility == View.GONE ? '-' : '?');
			}
			shown.append(' ').append(((TextView) row.findViewById(R.id.tv_remark)).getText());
			assertEquals(rows[i], shown.toString());
		}
	}

	private void serveWithClassesOfMember2(String classes) throws Exception {
		String data = new String(Files.readAllBytes(Paths.get("stubs/standin/data.json")), StandardCharsets.UTF_8);
		Path file = Files.createTempFile("mine", ".json");
		Files.write(file, data.replace("\"classes\": [", "\"classes\": [" + classes).getBytes(StandardCharsets.UTF_8));
		server.stop();
		server = StandInServer.start(0, file.toString(), new PrintStream(serverLog, true));
		Files.delete(file);
		// Set after start, since the new server gets its own port from port 0.
		System.setProperty("server.address", "http://127.0.0.1:" + server.port() + "/");
	}
}
