/*
 * Starts Paging and walks both of its tabs, then checks the home banner and three home tiles
 * against the server AppCase starts. Each tab's screen is started from its tab spec's content
 * intent, and the test waits on the main looper wherever a screen fills in only after a server
 * answer. A second test checks what IF_Net returns for an address that the server answers with an
 * error status.
 */
package com.example.beecarddriving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TabHost;

import com.example.beecarddriving.common.IApplication;
import com.example.beecarddriving.ope.net.IF_Net;
import com.example.beecarddriving.view.MainPage;
import com.example.beecarddriving.view.OrderCourse;
import com.example.beecarddriving.view.Paging;
import com.example.beecarddriving.view.PeopleCenter;
import com.example.beecarddriving.view.RecentOrder;
import com.example.beecarddriving.view.WrittenExamination;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: launcher, both tabs, the home banner and its tiles. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppCase {

	@Test
	public void startsWithHomeAndMineTabs() throws Exception {
		// Both typefaces on IApplication are set by the time any screen is built.
		assertTrue(IApplication.typeFace != null && IApplication.fz_typeFace != null);
		Paging paging = Robolectric.buildActivity(Paging.class).setup().get();
		TabHost tabs = paging.getTabHost();
		assertEquals("homepage", tabs.getCurrentTabTag());

		click(paging, R.id.img_personal);
		assertEquals("release", tabs.getCurrentTabTag());
		// When selected, the personal tab switches to its highlighted image.
		assertEquals(R.drawable.main_mine_over,
				shadowOf(((ImageView) paging.findViewById(R.id.img_personal)).getDrawable()).getCreatedFromResId());
		PeopleCenter mine = start(PeopleCenter.class,
				shadowOf(shadowOf(tabs).getSpecByTag("release")).getContentAsIntent());
		assertEquals("点击登录", text(mine, R.id.tv_login));

		click(paging, R.id.img_home);
		assertEquals("homepage", tabs.getCurrentTabTag());
		final MainPage home = start(MainPage.class,
				shadowOf(shadowOf(tabs).getSpecByTag("homepage")).getContentAsIntent());
		final ViewPager banner = (ViewPager) home.findViewById(R.id.viewPager);
		// The banner gets its adapter only after the server answers; the test waits for its three
		// pages and for the first picture to be downloaded.
		waitUntil(() -> banner.getAdapter() != null);
		assertEquals(3, banner.getAdapter().getCount());
		final ImageView first = (ImageView) banner.getChildAt(0);
		waitUntil(() -> first.getDrawable() instanceof BitmapDrawable);

		// started consumes the start it reads, so each check sees only the screen of the tile just
		// clicked.
		click(home, R.id.ly_ordercourse);
		assertEquals(OrderCourse.class.getName(), started(home));
		click(home, R.id.ly_writenexcise);
		assertEquals(WrittenExamination.class.getName(), started(home));
		click(home, R.id.ly_recentlyorder);
		assertEquals(RecentOrder.class.getName(), started(home));
	}

	@Test
	public void anErrorStatusIsReportedAsErrorAndNotAsItsPage() {
		// For this address IF_Net returns the string "error" and not the page the server sent.
		assertEquals("error", IF_Net.httpRequestPosts(System.getProperty("server.address") + "api/none.do", null, 10));
	}
}
