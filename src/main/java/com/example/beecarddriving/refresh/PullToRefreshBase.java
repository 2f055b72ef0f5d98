/*
 * Decides in onInterceptTouchEvent whether a gesture is a pull, then drives the header from
 * onTouchEvent. startY, pull and refreshing are the state the two share. Subclasses only supply
 * the inner view and the two edge tests, and the caller ends each refresh with onRefreshComplete.
 */
package com.example.beecarddriving.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.beecarddriving.R;

/**
 * Holds a refreshable view under a header. Pulling down while the view is at its top calls the
 * first listener, pulling up while it is at its bottom the second; the pull must pass a threshold
 * before it is let go. onRefreshComplete ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * One callback per direction, both registered through setMyRefrsh.
	 */
	public interface OnRefreshListeners {
		void onRefresh();
	}

	private final T refreshableView;
	private final View header;
	private final TextView headerText;
	private final int touchSlop;
	private final int threshold;
	private OnRefreshListeners downListener, upListener;
	private float startY;
	/** 1 while pulling down, -1 while pulling up, 0 otherwise. */
	private int pull;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// touchSlop is the movement that still counts as a tap; only a move beyond it can start a
		// pull.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels, e.g. 120 px at a density of 2.0.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		// Inflated without attaching, then added first, so the header sits above the inner view.
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		// Hidden until a pull actually moves.
		header.setVisibility(GONE);
		addView(header);
		// Called while the base constructor is still running, so a subclass's own fields are not
		// yet set when createRefreshableView runs.
		refreshableView = createRefreshableView(context, attrs);
		// A height of 0 with weight 1 gives the inner view all the space the header leaves.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMyRefrsh(OnRefreshListeners down, OnRefreshListeners up) {
		downListener = down;
		upListener = up;
	}

	/**
	 * Until this runs, refreshing stays true and no new pull can start, because
	 * onInterceptTouchEvent only sets pull when refreshing is false.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		pull = 0;
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Each new gesture records where it began and clears the direction of the last one.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			pull = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && pull == 0 && !refreshing) {
			// dy is positive when the finger has moved down; e.g. with touchSlop 16, a move of 20
			// px at the top sets pull to 1.
			float dy = ev.getY() - startY;
			if (dy > touchSlop && isReadyForPullDown()) {
				pull = 1;
			} else if (dy < -touchSlop && isReadyForPullUp()) {
				pull = -1;
			}
		}
		// Once pull is set, the rest of the gesture is taken from the child and sent to
		// onTouchEvent.
		return pull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Also reached when no child took the gesture.
		onInterceptTouchEvent(ev);
		if (pull == 0) {
			// Accepting ACTION_DOWN keeps the following moves coming here when no child took the
			// gesture.
			return ev.getAction() == MotionEvent.ACTION_DOWN;
		}
		// Multiplying by pull makes both directions positive: with pull -1 and dy -130, 130 >= 120
		// counts as far enough.
		boolean far = (ev.getY() - startY) * pull >= threshold;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			header.setVisibility(VISIBLE);
			headerText.setText(far ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A far enough release calls the listener for its direction. refreshing stays true,
			// and the header keeps showing the refreshing text, until onRefreshComplete runs, even
			// when no listener is set.
			if (far) {
				refreshing = true;
				headerText.setText(R.string.pull_to_refresh_refreshing_label);
				OnRefreshListeners listener = pull > 0 ? downListener : upListener;
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				// A short pull hides the header again and resets the state.
				onRefreshComplete();
			}
			break;
		}
		return true;
	}
}
