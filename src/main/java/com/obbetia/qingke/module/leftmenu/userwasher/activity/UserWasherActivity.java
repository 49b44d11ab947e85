/*
 * Lists the washers bound to the signed-in user in a pull-to-refresh list whose header holds an
 * empty-state view. onCreate logs out when there is no user info and otherwise builds the views.
 * Each onResume requests the list again when the network is up, and the reply goes to
 * WasherListCallback. refreshUi draws washerList through WasherInfoAdapter and ends a pending pull
 * refresh, while unbindWasher posts an unbind request that UnbindWasherCallback handles.
 * Package-visible fields such as washerList, pullRefreshing, lastRefreshTime and handler are the
 * state shared with these helper classes.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.data.UserWasherInfoReq;
import com.obbetia.qingke.data.UserWasherInfoResp;
import com.obbetia.qingke.data.UserWasherInfoResp.WasherInfoRespDetail;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.utils.api.NetworkUtils;
import com.obbetia.qingke.view.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserWasherActivity extends BaseActionBarActivity {

	PullToRefreshListView refreshListView;
	public List<WasherInfoRespDetail> washerList = new ArrayList<WasherInfoRespDetail>();
	private WasherInfoAdapter washerAdapter;
	private UserInfo userInfo;
	private TextView totalText, bindText;
	private ListView listView;
	private Context context;
	private View headerView;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	
	int pressedPosition;
	/**
	 * Marks a pull refresh in progress; refreshUi clears it when it schedules or performs
	 * finishRefresh, so later redraws leave the indicator alone.
	 */
	boolean pullRefreshing = false;
	private long refreshTime;
	/**
	 * Start point for the elapsed time in refreshUi, which reads it but does not set it.
	 */
	long lastRefreshTime;
	
	/**
	 * Main-thread handler used to delay RefreshCompleteRunnable.
	 */
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.context = this;
		setTitle(R.string.user_washer_title);
		setContentView(R.layout.activity_user_washer);

		userInfo = UserInfoHandler.getInstance().getUserInfo();
		if (userInfo == null) {
			ToastUtils.showShort(MyApplication.getContext(), getResources()
					.getString(R.string.bad_access_token));
			AppUtils.logout(context);
		} else {
			initViews();
		}
	}

	private void initViews() {
		totalText = (TextView) findViewById(R.id.txt_total_num);
		bindText = (TextView) findViewById(R.id.txt_user_bind);
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_washer_list);
		refreshListView.setPullRefreshEnabled(true);
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(false);
		refreshListView
				.setOnRefreshListener(new PullRefreshListener(this));

		listView = refreshListView.getRefreshableView();
		listView.setClipChildren(false);
		listView.setClipToPadding(false);
		listView.setPadding(0, 0, 0, 10);
		listView.setVerticalScrollBarEnabled(false);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setFastScrollEnabled(false);
		listView.setScrollbarFadingEnabled(false);
		listView.setFadingEdgeLength(0);
		listView.setDividerHeight(1);
		// Adds the header before any adapter is set, because refreshUi sets the adapter only on
		// its first call.
		initHeader();

		totalText.setOnClickListener(new RentInfoClickListener(this));
		bindText.setOnClickListener(new BindWasherClickListener(this));

	}
	
	final void refreshUi() {
		listView.setDividerHeight(1);
		// Once initHeader has run the header count is nonzero, so the empty views are hidden first
		// and shown again below only for an empty list.
		if (listView.getHeaderViewsCount() != 0) {
			emptyLayout.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		}
		// An empty list drops the divider and shows the empty-state views inside the header.
		if (washerList.size() == 0) {
			listView.setDivider(null);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
		}
		// The first call creates and attaches the adapter; later calls handle any pull refresh and
		// then refill the adapter and notify it.
		if (washerAdapter == null) {
			washerAdapter = new WasherInfoAdapter(this, context);
			washerAdapter.clearData();
			washerAdapter.setData(washerList);
			listView.setAdapter(washerAdapter);
		} else {
			Log.d(tag, "ListData:" + washerList.size());

			if (pullRefreshing) {
				pullRefreshing = false;

				refreshTime = System.currentTimeMillis();
				// Example: a last refresh 800 ms ago gives 800, so finishRefresh runs from
				// RefreshCompleteRunnable 1500 ms after now.
				long elapsed = refreshTime - lastRefreshTime;
				System.out.println("uuuuuuuuuuuuu" + lastRefreshTime + ","
						+ refreshTime + "," + elapsed);
				// keep the refresh indicator visible for at least 1.5 s
				if (elapsed <= 1500L) {
					handler.postDelayed(new RefreshCompleteRunnable(this), 1500L);
					
				} else {
					// Example: a gap of 2000 ms is over 1500, so the indicator ends here at once.
					refreshListView.finishRefresh();
				}

			}

			washerAdapter.clearData();
			washerAdapter.setData(washerList);
			washerAdapter.notifyDataSetChanged();

		}
	}

	private ResponseCallback washerListCallback = new WasherListCallback(this);

	/**
	 * Requests the washer list; WasherListCallback handles the reply.
	 */
	public void loadWasherList() {

		// The user id comes before the token in this URL, unlike in the unbind URL.
		String url = ApiUrls.getUserWasherInfoUrl(userInfo.getUserId(),
				userInfo.getAccessToken());
		Log.d(tag, url);
		JsonRequest<UserWasherInfoResp> jsonRequest = new JsonRequest<UserWasherInfoResp>(
				washerListCallback, UserWasherInfoResp.class);
		jsonRequest.get(url);

	}

	private ResponseCallback unbindCallback = new UnbindWasherCallback(this);

	/**
	 * Posts the washer id in the request body, and the reply goes to UnbindWasherCallback.
	 */
	public void unbindWasher(String washerId) {
		UserWasherInfoReq request = new UserWasherInfoReq(washerId);
		String url = ApiUrls.unbindUserWasherUrl(userInfo.getAccessToken(),
				userInfo.getUserId());
		JsonRequest<BaseResp> jsonRequest = new JsonRequest<BaseResp>(unbindCallback,
				BaseResp.class);
		jsonRequest.post(url, request);

	}

	private void initHeader() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.header_washer_list, null, false);
		emptyLayout = (LinearLayout) headerView
				.findViewById(R.id.empty_user_washer);
		emptyText = (TextView) headerView
				.findViewById(R.id.text_empty_user_washer);

		// Stays hidden until refreshUi finds washerList empty.
		emptyLayout.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		listView.addHeaderView(headerView);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs after onCreate and on every return to the screen, so the list reloads each time;
		// when offline, only a toast is shown.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showShort(context, R.string.text_no_network);
		} else {
			loadWasherList();
		}
	}
}
