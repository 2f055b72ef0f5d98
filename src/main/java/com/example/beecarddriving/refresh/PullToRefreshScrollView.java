/*
 * Fits a ScrollView into the pull base: a pull down is possible at scroll 0, and a pull up once
 * the content is scrolled to its bottom.
 */
package com.example.beecarddriving.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView view = getRefreshableView();
		View child = view.getChildAt(0);
		// e.g. content 1500 px high in a view 800 px high is ready at scrollY >= 700. Content
		// shorter than the view is always ready, and an empty view never is.
		return child != null && view.getScrollY() >= child.getHeight() - view.getHeight();
	}
}
