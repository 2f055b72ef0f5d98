/*
 * Drives the account screens under Robolectric against the test server set up by AppCase. Each
 * test checks the toasts, whether the screen finishes, IApplication's member fields and the server
 * log. An endpoint name missing from that log shows that a check on the phone stopped the request
 * before it was sent.
 */
package com.example.beecarddriving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.beecarddriving.common.IApplication;
import com.example.beecarddriving.view.ChoseSchool;
import com.example.beecarddriving.view.FindPwd;
import com.example.beecarddriving.view.Login;
import com.example.beecarddriving.view.Resgin;
import com.example.beecarddriving.view.UpdatePwd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Account screens: log in, register with a school, reset a forgotten password, change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppCase {

	/** Clicks a button whose checks answer at once and returns the toast they show. */
	private static String check(Activity screen, int button) {
		// Cleared first, so the toast returned belongs to this click; the result is null when the
		// click shows none.
		ShadowToast.reset();
		click(screen, button);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * ids and texts are paired by index, so there must be at least as many texts as ids.
	 */
	private static void fill(Activity screen, int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++) {
			type(screen, ids[i], texts[i]);
		}
	}

	/**
	 * Starts a fresh Login, checks that it stays open after the refusal, and returns the refusal's
	 * toast.
	 */
	private static String refusedLogin(String phone, String password) throws Exception {
		Login login = start(Login.class, null);
		fill(login, new int[] { R.id.edit_id, R.id.edit_pwd }, phone, password);
		click(login, R.id.btn_login);
		String toast = nextToast();
		assertFalse(login.isFinishing());
		return toast;
	}

	/**
	 * populateItems lays out the rows so getChildAt can reach them; the tv_title texts are joined
	 * with spaces, e.g. "广东省 湖北省".
	 */
	private static String rows(ListView list) {
		shadowOf(list).populateItems();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText()).append(' ');
		}
		return names.toString().trim();
	}

	private static void pick(ChoseSchool chose, int row) throws Exception {
		shadowOf((ListView) chose.findViewById(R.id.listview)).performItemClick(row);
		// The test waits for the latest dialog to close before reading the rows, so rows() sees
		// the next level and not the one just clicked.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void logsInAndANewStartRestoresTheMember() throws Exception {
		Login login = start(Login.class, null);
		type(login, R.id.edit_id, "13800138000");
		// With only the phone typed, the empty password is refused and no memberLogin request is
		// logged.
		assertEquals("帐号或密码不能为空", check(login, R.id.btn_login));
		assertFalse(serverLog.toString().contains("memberLogin"));

		type(login, R.id.edit_pwd, "654321");
		click(login, R.id.btn_login);
		// A wrong password keeps the screen open and leaves memberId empty.
		assertEquals("帐号或密码错误", nextToast());
		assertFalse(login.isFinishing());
		assertEquals("", IApplication.memberId);

		type(login, R.id.edit_pwd, "123456");
		click(login, R.id.btn_login);
		waitUntil(login::isFinishing);
		// The server answers with a picture address under its own host and port.
		String pic = "http://127.0.0.1:" + server.port() + "/pic/member1.png";
		assertEquals("1", IApplication.memberId);
		assertEquals(pic, IApplication.pic);
		SharedPreferences setting = RuntimeEnvironment.getApplication()
				.getSharedPreferences("setting_infos", Context.MODE_PRIVATE);
		// A successful login stores memberId and pic in the "setting_infos" preferences as well as
		// in IApplication.
		assertEquals("1", setting.getString("memberId", null));
		assertEquals(pic, setting.getString("pic", null));

		// Clearing the fields and running the application's onCreate again shows that a new start
		// reads the member back from those preferences.
		IApplication.memberId = "";
		IApplication.pic = "";
		((IApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals("1", IApplication.memberId);
		assertEquals(pic, IApplication.pic);
	}

	@Test
	public void registersWithASchoolChosenByRegion() throws Exception {
		Login login = start(Login.class, null);
		click(login, R.id.tv_phone_resgin);
		Resgin resgin = next(login, Resgin.class);
		click(resgin, R.id.frame_school);
		// Resgin asks for the school through startActivityForResult; the test starts ChoseSchool
		// itself with that same intent.
		ShadowActivity.IntentForResult forSchool = shadowOf(resgin).getNextStartedActivityForResult();
		assertEquals(ChoseSchool.class.getName(), forSchool.intent.getComponent().getClassName());
		ChoseSchool chose = start(ChoseSchool.class, forSchool.intent);
		ListView list = (ListView) chose.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null);
		// The list goes province, then city, then district; after a district is picked, tv_school
		// shows the joined path and the list shows that district's schools.
		assertEquals("广东省 湖北省", rows(list));
		pick(chose, 0);
		assertEquals("深圳市", rows(list));
		pick(chose, 0);
		assertEquals("南山区 福田区", rows(list));
		pick(chose, 0);
		assertEquals("广东省深圳市南山区", text(chose, R.id.tv_school));
		assertEquals("南山阳光驾校 深圳顺达驾校", rows(list));
		// A school row finishes the chooser straight away, with no wait for a dialog.
		shadowOf(list).performItemClick(0);
		assertTrue(chose.isFinishing());
		// The result is passed back to Resgin by hand, as Robolectric does not deliver it.
		shadowOf(resgin).receiveResult(forSchool.intent, shadowOf(chose).getResultCode(),
				shadowOf(chose).getResultIntent());
		assertEquals("南山阳光驾校", text(resgin, R.id.tv_school));

		fill(resgin, new int[] { R.id.edit_id, R.id.edit_pwd, R.id.edit_name, R.id.edit_idnumber,
				R.id.edit_age, R.id.edit_importphone },
				"13800138000", "abc123", "王五", "44030519900101123X", "26", "13700137000");
		click(resgin, R.id.btn_post);
		// The server refuses a phone that is already registered, and the screen stays open.
		assertEquals("该手机号已注册", nextToast());
		assertFalse(resgin.isFinishing());

		type(resgin, R.id.edit_id, "13800000000");
		click(resgin, R.id.btn_post);
		assertEquals("注册成功", nextToast());
		assertTrue(resgin.isFinishing());
		// The new account can log in at once and gets member id 3.
		login("13800000000", "abc123");
		assertEquals("3", IApplication.memberId);
	}

	@Test
	public void districtWithoutSchoolClosesTheChooser() throws Exception {
		ChoseSchool chose = start(ChoseSchool.class, null);
		ListView list = (ListView) chose.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null);
		// Picks the first province and its first city, then the second district, which has no
		// school.
		pick(chose, 0);
		pick(chose, 0);
		shadowOf(list).performItemClick(1);
		assertEquals("该地区暂无驾校", nextToast());
		assertTrue(chose.isFinishing());
		// The chooser closes without setting a result intent.
		assertNull(shadowOf(chose).getResultIntent());
	}

	@Test
	public void registerChecksRunInOrderAndTheFirstFailureShows() throws Exception {
		Resgin resgin = start(Resgin.class, null);
		assertEquals("请填写正确的手机号码", check(resgin, R.id.btn_post));
		// Refused here: a 10-digit number and the prefixes 140, 154 and 190; the next loop shows
		// 130, 147, 150, 170, 186 and 189 passing on to the password check.
		for (String phone : new String[] { "1380013800", "14000000000", "15400000000", "19000000000" }) {
			type(resgin, R.id.edit_id, phone);
			assertEquals(phone, "请填写正确的手机号码", check(resgin, R.id.btn_post));
		}
		for (String phone : new String[] { "13000000000", "14700000000", "15000000000", "17000000000", "18600000000", "18900000000" }) {
			type(resgin, R.id.edit_id, phone);
			assertEquals(phone, "密码不能小于6位", check(resgin, R.id.btn_post));
		}
		type(resgin, R.id.edit_pwd, "12345");
		assertEquals("密码不能小于6位", check(resgin, R.id.btn_post));
		type(resgin, R.id.edit_pwd, "123456");
		assertEquals("请填写您的姓名", check(resgin, R.id.btn_post));
		type(resgin, R.id.edit_name, "王五");
		assertEquals("请填写合法的身份证号码", check(resgin, R.id.btn_post));
		// An ID number with the wrong last character is refused; the same number ending in a
		// lower-case x passes, because IDCardValidate compares the last character upper-cased.
		type(resgin, R.id.edit_idnumber, "440305199001011231");
		assertEquals("请填写合法的身份证号码", check(resgin, R.id.btn_post));
		type(resgin, R.id.edit_idnumber, "44030519900101123x");
		assertEquals("请填写您的年龄", check(resgin, R.id.btn_post));
		type(resgin, R.id.edit_age, "26");
		assertEquals("请填写您的紧急联系电话", check(resgin, R.id.btn_post));
		type(resgin, R.id.edit_importphone, "13700137000");
		// The region is checked after every typed field, and nothing has reached memberRegister.
		assertEquals("请选择省市区", check(resgin, R.id.btn_post));
		assertFalse(serverLog.toString().contains("memberRegister"));
	}

	@Test
	public void resetsAForgottenPasswordWithTheTextedCode() throws Exception {
		Login login = start(Login.class, null);
		click(login, R.id.tv_findpwd);
		FindPwd find = next(login, FindPwd.class);
		type(find, R.id.edit_id, "13800138000");
		click(find, R.id.btn_getyzm);
		assertEquals("验证码已发送", nextToast());
		// The server logs each code it texts, so the test can read the code it needs from that
		// log.
		Matcher sms = Pattern.compile("短信 13800138000 验证码 (\\d+)").matcher(serverLog.toString());
		assertTrue(sms.find());
		Button resend = (Button) find.findViewById(R.id.btn_getyzm);
		String first = resend.getText().toString();
		// 60 or 59, depending on whether the countdown has already ticked once.
		assertTrue(first, first.matches("60|59"));
		assertFalse(resend.isClickable());
		// Each second of main-looper time lowers the number by one; after 58 seconds the button is
		// still locked, and at 60 it shows "重新发送" and can be clicked again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(String.valueOf(Integer.parseInt(first) - 1), resend.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57));
		assertFalse(resend.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("重新发送", resend.getText().toString());
		assertTrue(resend.isClickable());

		type(find, R.id.edit_yzm, "000000");
		type(find, R.id.edit_newpwd, "newpass");
		click(find, R.id.btn_register);
		// A wrong code is refused and the screen stays open.
		assertEquals("验证码错误", nextToast());
		assertFalse(find.isFinishing());
		type(find, R.id.edit_yzm, sms.group(1));
		type(find, R.id.edit_newpwd, "newpass");
		click(find, R.id.btn_register);
		assertEquals("密码重置成功", nextToast());
		assertTrue(find.isFinishing());

		// The old password no longer works after the reset.
		assertEquals("帐号或密码错误", refusedLogin("13800138000", "123456"));
		login("13800138000", "newpass");
		assertEquals("1", IApplication.memberId);
	}

	@Test
	public void findPasswordChecksAndUnregisteredNumber() throws Exception {
		FindPwd find = start(FindPwd.class, null);
		// This screen's phone rule differs from Resgin's: 181 and 147 are refused here, while 130,
		// 159, 180 and 185 pass on to the code check.
		for (String phone : new String[] { "1380013800", "15400000000", "18100000000", "14700000000" }) {
			type(find, R.id.edit_id, phone);
			assertEquals(phone, "请输入正确的手机号!", check(find, R.id.btn_register));
			assertEquals(phone, "请输入正确的手机号!", check(find, R.id.btn_getyzm));
		}
		for (String phone : new String[] { "13000000000", "15900000000", "18000000000", "18500000000" }) {
			type(find, R.id.edit_id, phone);
			assertEquals(phone, "验证码不能为空!", check(find, R.id.btn_register));
		}
		// With a code filled in, a 5-character new password is refused, and none of these clicks
		// reached memberFoundPswd.
		type(find, R.id.edit_yzm, "123456");
		type(find, R.id.edit_newpwd, "12345");
		assertEquals("请设置6位新密码!", check(find, R.id.btn_register));
		assertFalse(serverLog.toString().contains("memberFoundPswd"));

		type(find, R.id.edit_id, "13800000000");
		click(find, R.id.btn_getyzm);
		assertEquals("该手机号未注册", nextToast());
		// An unregistered number is refused by the server and no text message is logged.
		assertFalse(serverLog.toString().contains("短信"));
	}

	@Test
	public void changesThePasswordWhenTheOldOneIsRight() throws Exception {
		// Logs in as member 2 first, since the change needs a logged-in member.
		login("13900139000", "654321");
		UpdatePwd update = start(UpdatePwd.class, null);
		int[] fields = { R.id.edit_firstpwd, R.id.edit_pwd, R.id.edit_againpwd };
		assertEquals("请输入原始密码!", check(update, R.id.btn_sure));
		fill(update, fields, "654321", "", "");
		// Two empty new fields give the mismatch message, and matching 5-character passwords give
		// the length message, so the match check runs before the length check.
		assertEquals("新密码和确认密码不一致!", check(update, R.id.btn_sure));
		fill(update, fields, "654321", "abcdef", "abcdeg");
		assertEquals("新密码和确认密码不一致!", check(update, R.id.btn_sure));
		fill(update, fields, "654321", "abcde", "abcde");
		assertEquals("密码不能小于6位", check(update, R.id.btn_sure));
		assertFalse(serverLog.toString().contains("memberEditPswd"));

		fill(update, fields, "123456", "abcdef", "abcdef");
		click(update, R.id.btn_sure);
		// A wrong old password is refused by the server and the screen stays open.
		assertEquals("原密码错误", nextToast());
		assertFalse(update.isFinishing());
		fill(update, fields, "654321", "abcdef", "abcdef");
		click(update, R.id.btn_sure);
		assertEquals("密码修改成功", nextToast());
		assertTrue(update.isFinishing());

		// After the change, the old password is refused and only the new one logs member 2 in.
		assertEquals("帐号或密码错误", refusedLogin("13900139000", "654321"));
		IApplication.memberId = "";
		login("13900139000", "abcdef");
		assertEquals("2", IApplication.memberId);
	}
}
