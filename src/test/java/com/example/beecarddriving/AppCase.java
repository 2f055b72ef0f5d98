package com.example.beecarddriving;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.beecarddriving.view.Login;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Runs the app under Robolectric against a fresh server stand-in for each test. */
public abstract class AppCase {
	protected StandInServer server;
	protected final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();

	@Before
	public void startServer() {
		server = StandInServer.start(0, "stubs/standin/data.json", new PrintStream(serverLog, true));
		System.setProperty("server.address", "http://127.0.0.1:" + server.port() + "/");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, while worker threads get their answers. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for the next toast and returns its text. */
	protected static String nextToast() throws Exception {
		ShadowToast.reset();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The class name of the screen that the given one started last. */
	protected static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** Starts the screen that the given one started last, as Android would. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		view.performClick();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Logs in through the Login screen, as the user does. */
	protected static void login(String phone, String password) throws Exception {
		final Login login = start(Login.class, null);
		type(login, R.id.edit_id, phone);
		type(login, R.id.edit_pwd, password);
		click(login, R.id.btn_login);
		waitUntil(login::isFinishing);
	}
}
