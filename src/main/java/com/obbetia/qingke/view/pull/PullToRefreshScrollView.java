/*
 * A vertical LinearLayout that puts a header with a progress bar above its content and hides it
 * with a negative top margin. Touch interception decides when a drag belongs to the header rather
 * than to the child list or scroll view. Each move then changes the header's top margin directly.
 * On release the header either snaps fully open and ScrollRefreshListener is asked to refresh, or
 * it slides back. Snapping uses a Scroller whose values computeScroll copies into the margin each
 * frame, and the owner ends a refresh with finishRefresh.
 */
package com.obbetia.qingke.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.obbetia.qingke.R;

import java.util.Calendar;

public class PullToRefreshScrollView extends LinearLayout {
	private Context context;
	private View headerView;
	Calendar lastUpdateTime;
	private ProgressBar progressBar;
	private Scroller scroller;
	private ScrollRefreshListener refreshListener;
	private int lastTouchX, lastTouchY;
	/**
	 * The top margin at rest is minus the header's height (both set in initView), so -140 hides
	 * all 140 px above the content.
	 */
	private int hiddenMargin = -140;
	private boolean isDragging = false;
	private boolean refreshEnabled = true;
	public void setRefreshEnabled(boolean flag){
		refreshEnabled = flag;
	}
	/**
	 * Guards against duplicate onRefresh calls. startRefresh or performRefresh sets it, and only
	 * finishRefresh clears it.
	 */
	private boolean isRefreshing = false;
	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PullToRefreshScrollView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		lastUpdateTime = Calendar.getInstance();

		scroller = new Scroller(context);

		headerView = LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_scrollview, null);
		progressBar = (ProgressBar) headerView.findViewById(R.id.pull_progress);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, -hiddenMargin);
		layoutParams.topMargin = hiddenMargin;
		layoutParams.gravity = Gravity.CENTER;

		// The header is added during construction, so it is always child 0 and any content
		// declared in XML follows it; isChildAtTop relies on that order.
		addView(headerView, layoutParams);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.d("PullToRefreshScrollView", "down");
			lastTouchY = y;
			break;

		case MotionEvent.ACTION_MOVE:
			int deltaY = y - lastTouchY;
			pullHeader(deltaY);
			lastTouchY = y;
			break;

		case MotionEvent.ACTION_UP:
			Log.d("PullToRefreshScrollView", "up");
			onRelease();
			break;
		default:
			break;
		}
		// Returning true keeps the rest of the gesture coming here once this view has it.
		return true;
	}

	private void onRelease() {
		// A positive margin means the header was pulled past its full height. At exactly 0 it is
		// fully shown but still slides back.
		if (((LayoutParams) headerView.getLayoutParams()).topMargin > 0) {
			startRefresh();
		} else {
			returnToInitState();
		}
	}

	private void returnToInitState() {
		Log.d("PullToRefreshScrollView", "returnInitState");
		isDragging = false;
		Log.d("PullToRefreshScrollView", "isDragging" + isDragging);
		LinearLayout.LayoutParams layoutParams = (LayoutParams) headerView
				.getLayoutParams();
		int currentTopMargin = layoutParams.topMargin;

		// dy is hiddenMargin, not the distance home: from -50 the scroll targets -190, and
		// computeScroll clamps every frame at -140.
		scroller.startScroll(0, currentTopMargin, 0, hiddenMargin);
		invalidate();

	}

	private void startRefresh() {
		Log.d("PullToRefreshScrollView", "refresh");
		// While this is true, onInterceptTouchEvent also claims upward moves, so the open header
		// can be pushed back up.
		isDragging = true;
		Log.d("PullToRefreshScrollView", "isDragging" + isDragging);
		LinearLayout.LayoutParams layoutParams = (LayoutParams) headerView
				.getLayoutParams();
		int currentTopMargin = layoutParams.topMargin;

		progressBar.setVisibility(View.VISIBLE);

		// Scrolls from the current margin to 0, leaving the header fully visible; for example,
		// from 60 the dy is -60.
		scroller.startScroll(0, currentTopMargin, 0, 0 - currentTopMargin);

		invalidate();

		if (refreshListener != null) {
			Log.d("PullToRefreshScrollView", "isRefreshing" + isRefreshing);
			if (!isRefreshing) {
				isRefreshing = true;
				refreshListener.onRefresh(this);
			}
		}

	}

	/**
	 * Fires the refresh callback without moving the header or showing the progress bar, under the
	 * same isRefreshing guard.
	 */
	public void performRefresh(){
		if (refreshListener != null) {
			Log.d("PullToRefreshScrollView", "isRefreshing" + isRefreshing);
			if (!isRefreshing) {
				isRefreshing = true;
				refreshListener.onRefresh(this);
			}
		}

	}
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int currentScrollY = scroller.getCurrY();

			LinearLayout.LayoutParams layoutParams = (LayoutParams) headerView
					.getLayoutParams();
			layoutParams.topMargin = Math.max(currentScrollY, hiddenMargin);
			headerView.setLayoutParams(layoutParams);

			headerView.invalidate();

			invalidate();
		}
	}

	// Pulling down is damped more strongly than pushing back up.
	private void pullHeader(int deltaY) {
		LinearLayout.LayoutParams layoutParams = (LayoutParams) headerView
				.getLayoutParams();
		if (deltaY > 0) {
			// The compound assignment truncates toward zero: at -140, a 5 px move adds 1.5 and
			// gives -138.
			layoutParams.topMargin += deltaY * 0.3f;
			headerView.setLayoutParams(layoutParams);

			headerView.invalidate();
			invalidate();
		} else {
			int newTopMargin = (int) (layoutParams.topMargin + deltaY * 0.9f);
			// Upward moves that would push the margin below hiddenMargin are ignored whole rather
			// than clamped.
			if (newTopMargin >= hiddenMargin) {
				layoutParams.topMargin = newTopMargin;
				headerView.setLayoutParams(layoutParams);

				headerView.invalidate();
				invalidate();
			}
		}
	}

	public void setRefreshListener(ScrollRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * The owner calls this when a refresh completes. It clears both flags, slides the header back
	 * the same way returnToInitState does, and stamps lastUpdateTime.
	 */
	public void finishRefresh() {
		Log.d("PullToRefreshScrollView", "finishRefresh");
		Log.d("PullToRefreshScrollView", "finishRefresh.isRefreshing" + isRefreshing);
		isRefreshing = false;
		isDragging = false;
		LinearLayout.LayoutParams layoutParams = (LayoutParams) headerView
				.getLayoutParams();
		int currentTopMargin = layoutParams.topMargin;

		scroller.startScroll(0, currentTopMargin, 0, hiddenMargin);

		invalidate();
		lastUpdateTime = Calendar.getInstance();
		
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = (int) e.getRawY();
			lastTouchX = (int) e.getRawX();
			break;

		case MotionEvent.ACTION_MOVE:
			int deltaY = (int) e.getRawY() - lastTouchY;
			int deltaX = (int) e.getRawX() - lastTouchX;
			lastTouchY = (int) e.getRawY();
			lastTouchX = (int) e.getRawX();
			// Mostly horizontal moves are left to the children.
			if (deltaX > 10 || deltaX < -10) {
				return false;
			}
			Log.d("PullToRefreshScrollView", "isDragging" + isDragging);
			// Claims the gesture for moves of more than 1 px upward while the header is held open,
			// or more than 2 px downward when the child is scrolled to its top.
			if ((isDragging&&deltaY<-1)||(deltaY > 2 && isChildAtTop())) {
				return true;
			}
			break;

		default:
			break;
		}
		return false;
	}

	private boolean isChildAtTop() {
		// Child 1 is the first content child after the header; with no content child this returns
		// false.
		if (getChildCount() > 1) {
			View scrollView = getChildAt(1);

			if (scrollView instanceof ListView) {
				View firstChild = ((ListView) scrollView).getChildAt(0);
				if (firstChild == null) {
					return false;
				}
				
				// A ListView counts as at the top when position 0 is visible and its first row
				// lies within 3 px of the list's top padding.
				if (Math.abs(firstChild.getTop()
						- ((ListView) scrollView).getListPaddingTop()) < 3
						&& ((ListView) scrollView).getFirstVisiblePosition() == 0) {
					return true;
				} else {
					return false;
				}

			} else if (scrollView instanceof ScrollView) {
				return ((ScrollView) scrollView).getScrollY() == 0;
			}

		}
		return false;
	}
}
