/*
 * Pull listener for UserManagerActivity: pulling down reloads the account list through
 * loadAccountList, while load-more only logs because initList disables pull loading and scroll
 * loading.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.util.Log;
import android.widget.ListView;

import com.obbetia.qingke.view.pull.PullToRefreshBase;
import com.obbetia.qingke.view.pull.PullToRefreshListener;

class RefreshListener implements PullToRefreshListener<ListView> {
	final UserManagerActivity activity;

	RefreshListener(UserManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.d("WasherFragment", "onPullDownToRefresh");
		activity.loadAccountList();
	}

	@Override
	public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
		Log.d("WasherFragment", "onPullUpToRefresh");
	}
}
