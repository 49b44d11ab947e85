/*
 * Builds the pull header or footer as a centred row: a small spinner, then a text hint. It maps
 * each PullState to the spinner's visibility and a string. The footer flag only picks the
 * load-more strings over the refresh strings.
 */
package com.obbetia.qingke.view.pull;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbetia.qingke.R;

/**
 * Header or footer of a PullToRefreshBase: a spinner and a hint that follow the pull state.
 */
class LoadingLayout extends LinearLayout {

	private final boolean footer;
	private ProgressBar progressBar;
	private TextView hintView;

	LoadingLayout(Context context, boolean footer) {
		super(context);
		this.footer = footer;
		setGravity(Gravity.CENTER);
		// 15 dp of top and bottom padding, 45 px at density 3. The hint gets half of it, 22 px
		// after integer division, as its gap from the spinner.
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);
		hintView = new TextView(context);
		hintView.setPadding(padding / 2, 0, 0, 0);
		addView(hintView);
		// RESET falls to the default branch, so a new layout shows the pull hint with the spinner
		// hidden.
		setState(PullState.RESET);
	}

	/**
	 * The spinner only hides (INVISIBLE), so the height measured once stays right for every state.
	 */
	void setState(PullState state) {
		progressBar.setVisibility(state == PullState.REFRESHING ? VISIBLE : INVISIBLE);
		switch (state) {
			case RELEASE_TO_REFRESH:
				hintView.setText(footer ? R.string.pull_load_release : R.string.pull_refresh_release);
				break;
			case REFRESHING:
				hintView.setText(footer ? R.string.pull_load_loading : R.string.pull_refresh_refreshing);
				break;
			case NO_MORE_DATA:
				// The same string is used for header and footer.
				hintView.setText(R.string.pull_no_more_data);
				break;
			default:
				hintView.setText(footer ? R.string.pull_load_pull : R.string.pull_refresh_pull);
				break;
		}
	}
}
