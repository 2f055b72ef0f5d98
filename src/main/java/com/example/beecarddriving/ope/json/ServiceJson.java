/*
 * Builds typed answers out of server calls. post turns a name/value sequence into a form, sends it
 * and parses the reply. fill, one and list then map the JSON onto mode classes by reflection. The
 * public methods only pick the endpoint, the parameter names and whether one answer or a list is
 * wanted.
 */
package com.example.beecarddriving.ope.json;

import android.content.Context;

import com.example.beecarddriving.common.IApplication;
import com.example.beecarddriving.custom.NearOrderMode;
import com.example.beecarddriving.mode.AreaMode;
import com.example.beecarddriving.mode.BaseMode;
import com.example.beecarddriving.mode.CheckUpdateMode;
import com.example.beecarddriving.mode.ChoseCourseMode;
import com.example.beecarddriving.mode.GetDateMode;
import com.example.beecarddriving.mode.HistoryClassMode;
import com.example.beecarddriving.mode.IsClick;
import com.example.beecarddriving.mode.LoginMode;
import com.example.beecarddriving.mode.PeopleCenterMode;
import com.example.beecarddriving.mode.RegsinMode;
import com.example.beecarddriving.mode.StartExciseMode;
import com.example.beecarddriving.mode.TeacherDetailMode;
import com.example.beecarddriving.mode.TimeCountMode;
import com.example.beecarddriving.mode.WeekMode;
import com.example.beecarddriving.ope.net.IF_Net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Server calls. Each posts its parameters to the server address plus the endpoint constant of
 * IApplication and reads the JSON answer: "status" and "message", then either the fields of one
 * answer or an array "list" of them. Every field is copied to the mode's setter of the same name.
 * Must not run on the main thread.
 */
public class ServiceJson {
	/**
	 * The context is not kept, so an instance can be made for each call, as MainPage and
	 * PeopleCenter do.
	 */
	public ServiceJson(Context context) {
	}

	/** Posts name/value pairs; a failed call or an unreadable answer gives status "false". */
	private JSONObject post(String api, String... params) {
		// params alternate between name and value, e.g. ("phone", p, "password", q) gives
		// {phone=p, password=q}; a null value is sent as "", and an odd count throws
		// ArrayIndexOutOfBoundsException at params[i + 1].
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < params.length; i += 2) {
			map.put(params[i], params[i + 1] == null ? "" : params[i + 1]);
		}
		// A "server.address" system property, when set, replaces the built-in server prefix.
		String ip = System.getProperty("server.address", IApplication.IP);
		// The address is the prefix and the endpoint constant joined as they are.
		String result = IF_Net.httpRequestPosts(ip + api, map, 10);
		// Any reply that does not parse, including a null or empty one, ends in the catch, so the
		// caller gets the fixed failure object rather than an exception from the parser.
		try {
			return new JSONObject(result);
		} catch (Exception e) {
			JSONObject json = new JSONObject();
			try {
				json.put("status", "false");
				json.put("message", "网络连接失败,请稍后再试");
			} catch (JSONException ignored) {
			}
			return json;
		}
	}

	/**
	 * Each key becomes a setter name by capitalising its first letter, e.g. "memberId" gives
	 * setMemberId(String). getString turns a number into text, so 3 arrives as "3".
	 */
	private static <T extends BaseMode> T fill(T mode, JSONObject json) {
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Each key is tried on its own, so one key without a matching setter does not stop the
			// keys after it.
			try {
				Method m = mode.getClass().getMethod(
						"set" + Character.toUpperCase(key.charAt(0)) + key.substring(1), String.class);
				m.invoke(mode, json.getString(key));
			} catch (Exception e) {
				// a field the mode has no text setter for, such as "list"
			}
		}
		return mode;
	}

	/**
	 * The mode class needs a public no-argument constructor; otherwise the reflection error is
	 * rethrown as IllegalStateException.
	 */
	private static <T extends BaseMode> T one(Class<T> c, JSONObject json) {
		try {
			return fill(c.newInstance(), json);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** At least one element: on failure or an empty list it carries the status and message. */
	private static <T extends BaseMode> List<T> list(Class<T> c, JSONObject json) {
		// The answer's top-level status and message are copied onto every element. When "list" is
		// missing or empty, the single element is built from the top level, so
		// {"status":"false","message":"m"} gives one mode with status "false" and message "m".
		List<T> list = new ArrayList<T>();
		JSONArray array = json.optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			T mode = one(c, array.optJSONObject(i));
			// When "status" is absent it defaults to "false"; optString makes a missing message
			// "".
			mode.setStatus(json.optString("status", "false"));
			mode.setMessage(json.optString("message"));
			list.add(mode);
		}
		if (list.isEmpty()) {
			list.add(one(c, json));
		}
		return list;
	}

	/** Banner picture addresses; empty when the call fails. */
	public List<String> getBannerInterface() {
		// The failure object from post has no "list" key, so a failed call leaves the loop without
		// a pass and returns an empty list. Only the "pic" key of each element is read.
		List<String> pics = new ArrayList<String>();
		JSONArray array = post(IApplication.BANNER).optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			pics.add(array.optJSONObject(i).optString("pic"));
		}
		return pics;
	}

	public LoginMode Login(String phone, String password) {
		// The server's memberId and memberPic keys land on the matching LoginMode setters.
		return one(LoginMode.class, post(IApplication.LOGIN, "phone", phone, "password", password));
	}

	public RegsinMode RegisterInterface(String phone, String password, String memberName,
			String identity, String sex, String age, String licenceId, String emergency,
			String schoolId, String province, String city, String district, String place) {
		// The names are paired with the arguments in this order; any null argument is sent as "".
		return one(RegsinMode.class, post(IApplication.REGSIN, "phone", phone, "password", password,
				"memberName", memberName, "identity", identity, "sex", sex, "age", age,
				"licenceId", licenceId, "emergency", emergency, "schoolId", schoolId,
				"province", province, "city", city, "district", district, "place", place));
	}

	public List<AreaMode> getAreaInterface(String parentId) {
		// The same call serves each level of the region tree, with parentId choosing which level's
		// children come back.
		return list(AreaMode.class, post(IApplication.AREA, "parentId", parentId));
	}

	/** Schools of a district, as AreaMode: addressId is the school id, addressName its name. */
	public List<AreaMode> getDiverSchoolInterface(String provinceId, String cityId, String districtId) {
		return list(AreaMode.class, post(IApplication.DIVERSCHOOL, "provinceId", provinceId,
				"cityId", cityId, "districtId", districtId));
	}

	public BaseMode getYzm(String phone) {
		// Only status and message matter for this answer.
		return one(BaseMode.class, post(IApplication.GETYZM, "phone", phone));
	}

	/**
	 * noteCheck carries the code that was sent by text message to the phone.
	 */
	public BaseMode findpwd(String phone, String password, String noteCheck) {
		return one(BaseMode.class, post(IApplication.FINDPWD, "phone", phone, "password", password,
				"noteCheck", noteCheck));
	}

	public BaseMode UpdatePwd(String memberId, String oldPassword, String password) {
		return one(BaseMode.class, post(IApplication.UPDATEPWD, "memberId", memberId,
				"oldPassword", oldPassword, "password", password));
	}

	public PeopleCenterMode getPeopleCenterInterface(String memberId) {
		return one(PeopleCenterMode.class, post(IApplication.PeopleCenter, "memberId", memberId));
	}

	public CheckUpdateMode CheckUpdate(String versionName) {
		return one(CheckUpdateMode.class, post(IApplication.CHECKUPDATE, "versionName", versionName));
	}

	public List<ChoseCourseMode> chosecourseInterface() {
		// With no parameters, post sends an empty form.
		return list(ChoseCourseMode.class, post(IApplication.CHOSECOURSE));
	}

	public IsClick isclick(String memberId, String lessonsId) {
		return one(IsClick.class, post(IApplication.ISORDER, "memberId", memberId, "lessonsId", lessonsId));
	}

	/**
	 * The same JSON feeds the top-level mode and its list of WeekMode. list falls back to one
	 * element built from the top level when there is no "list", so the list always has at least
	 * one entry.
	 */
	public GetDateMode getDateInterface() {
		JSONObject json = post(IApplication.GETDATE);
		GetDateMode mode = one(GetDateMode.class, json);
		// setList comes after one because fill cannot set a list; it only calls setters that take
		// a String.
		mode.setList(list(WeekMode.class, json));
		return mode;
	}

	public List<TeacherDetailMode> getTeacherDeatilInterface(String date, String lessonsId, String memberId) {
		return list(TeacherDetailMode.class, post(IApplication.FINDTEACHER, "date", date,
				"lessonsId", lessonsId, "memberId", memberId));
	}

	public List<TimeCountMode> getTimeCountInterface(String date, String captainId, String memberId) {
		return list(TimeCountMode.class, post(IApplication.LOOKTIMECOUNT, "date", date,
				"captainId", captainId, "memberId", memberId));
	}

	public BaseMode orderclass(String memberId, String captainId, String appointId, String schoolId,
			String lessonsId) {
		return one(BaseMode.class, post(IApplication.ORDERTIME, "memberId", memberId,
				"captainId", captainId, "appointId", appointId, "schoolId", schoolId, "lessonsId", lessonsId));
	}

	public BaseMode pjteacher(String captainId, String memberId, String grade, String content) {
		return one(BaseMode.class, post(IApplication.ASSESSCAPTAIN, "captainId", captainId,
				"memberId", memberId, "grade", grade, "content", content));
	}

	public List<NearOrderMode> getnearorderInterface(String memberId) {
		return list(NearOrderMode.class, post(IApplication.NEARORDER, "memberId", memberId));
	}

	public BaseMode cancelorder(String memberAssessId) {
		// The target of CancelOrderDialog's confirm button, reached through
		// RecentOrder.cancelorder.
		return one(BaseMode.class, post(IApplication.CANCELORDER, "memberAssessId", memberAssessId));
	}

	public List<HistoryClassMode> getHistoryclassInterface(String memberId) {
		return list(HistoryClassMode.class, post(IApplication.HISTORYCLASS, "memberId", memberId));
	}

	public List<StartExciseMode> getQuestionInterface(String subject) {
		return list(StartExciseMode.class, post(IApplication.QUESTIONSEXCISE, "subject", subject));
	}
}
