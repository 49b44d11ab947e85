/*
 * Runs the pull gesture around a view the subclass supplies. onInterceptTouchEvent takes a drag
 * away from the child when the subclass's isReadyForPullDown or isReadyForPullUp and the enabled
 * flags allow it. onTouchEvent then scrolls this layout and updates pullDownState or pullUpState.
 * On release it either starts the refresh or load and calls the listener, or animates back. A
 * negative scrollY reveals the header and a positive one the footer. Each started refresh or load
 * must be ended with finishRefresh, finishLoadMore or onRefreshComplete, because until then its
 * spinner stays and it cannot start again.
 */
package com.obbetia.qingke.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout of a hidden header, the refreshable view and a hidden footer. Pulling down at
 * the top shows the header and, once released past its height, refreshes; pulling up at the
 * bottom does the same with the footer to load more. The header and footer are kept out of sight
 * by negative top and bottom padding and shown by scrolling this layout.
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

	/**
	 * Milliseconds per settle animation. finishRefresh and finishLoadMore delay their posted task
	 * by the same time, so it runs once the animation would be over.
	 */
	private static final int SCROLL_DURATION = 150;
	/** The layout moves by the finger's distance divided by this. */
	private static final float OFFSET_RATIO = 2.5f;

	LoadingLayout headerLayout;
	LoadingLayout footerLayout;
	V refreshableView;
	private PullToRefreshListener<V> refreshListener;
	/**
	 * At most one animation runs; smoothScrollTo cancels the running one before starting another.
	 */
	private SmoothScrollTask smoothScrollTask;

	/**
	 * Measured heights, zero until the first size change. Each is both the offset that hides its
	 * layout and the pull distance that arms a release.
	 */
	private int headerHeight;
	int footerHeight;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	boolean scrollLoadEnabled = false;
	/**
	 * finishRefresh and finishLoadMore turn this off; while it is off, every event goes to the
	 * child.
	 */
	private boolean interceptEventEnabled = true;
	/**
	 * True once the current gesture belongs to this layout rather than the child. It is cleared on
	 * DOWN, UP and CANCEL.
	 */
	private boolean handledTouchEvent = false;
	/**
	 * Y of the last event used for a delta; -1 until the first DOWN.
	 */
	private float lastMotionY = -1;
	private int touchSlop;
	private PullState pullDownState = PullState.NONE;
	private PullState pullUpState = PullState.NONE;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new LoadingLayout(context, false);
		footerLayout = new LoadingLayout(context, true);
		// Created before it is added between header and footer. Zero height with weight 1 makes it
		// fill whatever the header and footer leave.
		refreshableView = createRefreshableView(context, attrs);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		getViewTreeObserver().addOnGlobalLayoutListener(new BaseLayoutListener(this));
	}

	protected abstract V createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public V getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(PullToRefreshListener<V> listener) {
		refreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	/** Loads more when the list comes to rest at its end, without a pull. */
	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	/** Hides the header, so a finished pull-down refresh can start again. */
	public void finishRefresh() {
		// Does nothing unless a refresh is running, so a repeated call, or a call while only a
		// load is running, is ignored.
		if (pullDownState == PullState.REFRESHING) {
			// The state becomes RESET before resetHeaderLayout runs, so that method sees no
			// refresh and scrolls the header fully out to 0.
			pullDownState = PullState.RESET;
			postDelayed(new ResetStateTask(this), SCROLL_DURATION);
			resetHeaderLayout();
			setInterceptTouchEventEnabled(false);
		}
	}

	/** Hides the footer, so a finished load-more can start again. */
	public void finishLoadMore() {
		if (pullUpState == PullState.REFRESHING) {
			// The state becomes RESET first, so resetFooterLayout scrolls back to 0.
			pullUpState = PullState.RESET;
			postDelayed(new ResetInterceptTask(this), SCROLL_DURATION);
			resetFooterLayout();
			setInterceptTouchEventEnabled(false);
		}
	}

	/** Ends whichever of refresh and load-more is running. */
	public void onRefreshComplete() {
		// Each half checks its own state, so when only one is running only that one ends.
		finishRefresh();
		finishLoadMore();
	}

	/** The header and footer heights are measured here, and padding moves both out of sight. */
	void refreshLoadingViewsSize() {
		headerHeight = headerLayout.getMeasuredHeight();
		footerHeight = footerLayout.getMeasuredHeight();
		// Negative padding puts the header above and the footer below the visible area. For a 45
		// px header, scrollY 0 shows none of it and scrollY -45 shows all of it.
		setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refreshLoadingViewsSize();
		// Padding changed during this layout pass, so the posted task runs after the pass ends.
		post(new RequestLayoutTask(this));
	}

	void setInterceptTouchEventEnabled(boolean enabled) {
		interceptEventEnabled = enabled;
	}

	void setScrollTo(int x, int y) {
		scrollTo(x, y);
	}

	void smoothScrollTo(int newScrollY) {
		// Cancelling first keeps two tasks from writing scrollY at the same time.
		if (smoothScrollTask != null) {
			smoothScrollTask.cancel();
		}
		int oldScrollY = getScrollY();
		// Nothing is posted when the layout is already in place.
		if (oldScrollY != newScrollY) {
			smoothScrollTask = new SmoothScrollTask(this, oldScrollY, newScrollY, SCROLL_DURATION);
			post(smoothScrollTask);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With interception off, or both pulls disabled, every event stays with the child.
		if (!interceptEventEnabled || (!pullLoadEnabled && !pullRefreshEnabled)) {
			return false;
		}
		int action = event.getAction();
		// Release or cancel clears the claim so the next gesture starts fresh.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			handledTouchEvent = false;
			return false;
		}
		// Once claimed, the rest of the gesture is taken without checking again.
		if (action != MotionEvent.ACTION_DOWN && handledTouchEvent) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastMotionY = event.getY();
				handledTouchEvent = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = event.getY() - lastMotionY;
				// Moves within touch slop are ignored, unless a refresh or load is running, in
				// which case even a small move is judged.
				if (Math.abs(deltaY) > touchSlop || pullDownState == PullState.REFRESHING
						|| pullUpState == PullState.REFRESHING) {
					lastMotionY = event.getY();
					if (pullRefreshEnabled && isReadyForPullDown()) {
						// Pull-down is tested first, so an empty list, ready both ways, only
						// claims for the header unless refresh is disabled. The gesture is claimed
						// when the header is already partly out (scrollY not 0) or the finger
						// moves down more than half a pixel. An upward drag at scrollY 0 stays
						// with the list so it can scroll.
						handledTouchEvent = getScrollY() != 0 || deltaY > 0.5f;
					} else if (pullLoadEnabled && isReadyForPullUp()) {
						// The mirror at the bottom: claimed when already scrolled or when the
						// finger moves up more than half a pixel.
						handledTouchEvent = getScrollY() != 0 || deltaY < -0.5f;
					}
				}
				break;
		}
		return handledTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastMotionY = event.getY();
				handledTouchEvent = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = event.getY() - lastMotionY;
				lastMotionY = event.getY();
				if (pullRefreshEnabled && isReadyForPullDown()) {
					// Divided by the ratio, a 100 px finger move shifts the layout 40 px.
					pullHeaderLayout(deltaY / OFFSET_RATIO);
					handled = true;
				} else if (pullLoadEnabled && isReadyForPullUp()) {
					pullFooterLayout(deltaY / OFFSET_RATIO);
					handled = true;
				} else {
					// Neither end is ready, so the claim is dropped and the release below does
					// nothing.
					handledTouchEvent = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (handledTouchEvent) {
					handledTouchEvent = false;
					// Decided by where the list is now, not by which end was pulled. The header
					// branch wins when both ends are ready.
					if (isReadyForPullDown()) {
						if (pullRefreshEnabled && pullDownState == PullState.RELEASE_TO_REFRESH) {
							// Refresh starts before the reset, so resetHeaderLayout sees
							// REFRESHING and settles at -headerHeight instead of 0.
							startRefreshing();
							handled = true;
						}
						resetHeaderLayout();
					} else if (isReadyForPullUp()) {
						if (pullLoadEnabled && pullUpState == PullState.RELEASE_TO_REFRESH) {
							startLoading();
							handled = true;
						}
						resetFooterLayout();
					}
				}
				break;
		}
		return handled;
	}

	private void pullHeaderLayout(float delta) {
		// An upward drag that would pass scrollY 0 snaps to 0, so pushing the header back never
		// reveals the footer. For example, scrollY -10 with delta -15 would reach 5 and becomes 0.
		if (delta < 0 && getScrollY() - delta >= 0) {
			setScrollTo(0, 0);
			return;
		}
		// The cast truncates toward zero, so a move under 1 px after the ratio is lost: a 2 px
		// finger move gives 0.8 and scrolls nothing.
		scrollBy(0, -(int) delta);
		if (pullDownState != PullState.REFRESHING) {
			// Release arms only past the full height: with headerHeight 45, scrollY -46 gives
			// RELEASE_TO_REFRESH and -45 gives PULL_TO_REFRESH. While refreshing, the state and
			// hint are left alone.
			pullDownState = -getScrollY() > headerHeight ? PullState.RELEASE_TO_REFRESH : PullState.PULL_TO_REFRESH;
			headerLayout.setState(pullDownState);
		}
	}

	private void pullFooterLayout(float delta) {
		// A downward drag that would pass scrollY 0 snaps to 0, so pulling the footer back never
		// reveals the header.
		if (delta > 0 && getScrollY() - delta <= 0) {
			setScrollTo(0, 0);
			return;
		}
		scrollBy(0, -(int) delta);
		if (pullUpState != PullState.REFRESHING) {
			pullUpState = getScrollY() > footerHeight ? PullState.RELEASE_TO_REFRESH : PullState.PULL_TO_REFRESH;
			footerLayout.setState(pullUpState);
		}
	}

	/** While refreshing, a header pulled out past its height settles fully shown; else it hides. */
	private void resetHeaderLayout() {
		boolean showing = pullDownState == PullState.REFRESHING && -getScrollY() > headerHeight;
		smoothScrollTo(showing ? -headerHeight : 0);
	}

	private void resetFooterLayout() {
		// The mirror of resetHeaderLayout for positive scroll: with the footer just at its full
		// height it still goes to 0.
		boolean showing = pullUpState == PullState.REFRESHING && getScrollY() > footerHeight;
		smoothScrollTo(showing ? footerHeight : 0);
	}

	private void startRefreshing() {
		pullDownState = PullState.REFRESHING;
		headerLayout.setState(PullState.REFRESHING);
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	void startLoading() {
		// Scroll-end loading in PullToRefreshListView calls this each time scrolling stops. While
		// a load runs, repeats return here and the listener is not called twice.
		if (pullUpState == PullState.REFRESHING) {
			return;
		}
		pullUpState = PullState.REFRESHING;
		footerLayout.setState(PullState.REFRESHING);
		if (refreshListener != null) {
			refreshListener.onLoadMore(this);
		}
	}
}
