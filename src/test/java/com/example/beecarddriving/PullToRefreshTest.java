/*
 * Puts a PullToRefreshScrollView holding a view 3000 dp tall on a bare activity and counts calls
 * of its two refresh callbacks in calls, index 0 for pull-down and 1 for pull-up. drag sends real
 * down, move and up events, so the thresholds are checked through the view's own touch handling.
 */
package com.example.beecarddriving;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.example.beecarddriving.refresh.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The pull gesture of refresh.PullToRefreshScrollView, driven by real touch events. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
	private PullToRefreshScrollView pull;
	private final int[] calls = new int[2];

	@Before
	public void showTallList() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		pull = new PullToRefreshScrollView(screen, null);
		View tall = new View(screen);
		tall.setMinimumHeight(dp(pull, 3000));
		pull.getRefreshableView().addView(tall);
		pull.setMyRefrsh(() -> calls[0]++, () -> calls[1]++);
		screen.setContentView(pull);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a finger over the view from one height to another (in dp) in ten moves, then lifts it. */
	static void drag(View view, float fromDp, float toDp) {
		// For a drag from 100 to 200 dp the moves land at 110, 120 and so on up to 200 dp, 20 ms
		// apart, and the finger lifts 20 ms after the last move.
		float from = dp(view, fromDp), to = dp(view, toDp), x = dp(view, 20);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, to, 0));
	}

	private static int dp(View view, float dp) {
		// The cast truncates toward zero, so fractional pixels are dropped.
		return (int) (dp * view.getResources().getDisplayMetrics().density);
	}

	private void settleAtBottom(ScrollView list) {
		// Lets five seconds of main-looper time pass so any return motion ends before the content
		// is scrolled to the bottom.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		list.scrollTo(0, dp(pull, 3000));
	}

	private void assertCalls(int down, int up) {
		assertEquals(down, calls[0]);
		assertEquals(up, calls[1]);
	}

	@Test
	public void pullDownAtTopRefreshesOnlyPastTheThresholdAndOncePerRefresh() {
		// A 50 dp pull stays under the threshold and 70 dp passes it; further pulls are ignored
		// until onRefreshComplete ends the refresh.
		drag(pull, 100, 150);
		assertCalls(0, 0);
		drag(pull, 100, 170);
		assertCalls(1, 0);
		drag(pull, 100, 200);
		assertCalls(1, 0);
		pull.onRefreshComplete();
		drag(pull, 100, 200);
		assertCalls(2, 0);
	}

	@Test
	public void pullUpRefreshesOnlyAtTheBottom() {
		ScrollView list = pull.getRefreshableView();
		// Dragging up from the top scrolls the content by about the 150 dp moved, within 20 dp,
		// and does not refresh.
		drag(pull, 300, 150);
		assertCalls(0, 0);
		assertEquals(dp(pull, 150), list.getScrollY(), dp(pull, 20));
		settleAtBottom(list);
		// At the bottom a downward drag refreshes nothing; only the upward drag there calls the
		// pull-up callback.
		drag(pull, 100, 200);
		assertCalls(0, 0);
		settleAtBottom(list);
		drag(pull, 300, 200);
		assertCalls(0, 1);
	}
}
