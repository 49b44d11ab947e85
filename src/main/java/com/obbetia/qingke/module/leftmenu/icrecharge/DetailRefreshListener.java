/*
 * Pull-to-refresh handler for an IcDetailFragment. A pull asks the host DetailActivity to reload
 * details and hides the fragment's header spinner, so only the pull indicator shows during the
 * reload. Load-more does nothing.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge;

import android.view.View;
import android.widget.ListView;

import com.obbetia.qingke.module.leftmenu.icrecharge.activity.DetailActivity;
import com.obbetia.qingke.view.pull.PullToRefreshBase;
import com.obbetia.qingke.view.pull.PullToRefreshListener;

class DetailRefreshListener implements PullToRefreshListener<ListView> {

		final IcDetailFragment fragment;

		DetailRefreshListener(IcDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh(
				PullToRefreshBase<ListView> refreshView) {
			((DetailActivity) fragment.getActivity()).loadDetails();
			fragment.loadingBar.setVisibility(View.GONE);
		}

		@Override
		public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
			
		}

	}
