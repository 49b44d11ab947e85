/*
 * Shows a paged list of coupons for one coupon state, which comes from the arguments Bundle and is
 * read in onCreate. onCreateView builds a pull-to-refresh list with a loading header and starts
 * the first load. CouponFragmentRefreshListener drives later refreshes and page loads.
 * CouponListCallback appends each reply to couponList, moves pageOffset and updates the header and
 * adapter. These helpers reach the package-private fields directly, so couponList, pageOffset,
 * lastOffset and the two flags are state shared between them. The host activity must implement
 * CountListener.
 */
package com.obbetia.qingke.module.leftmenu.coupon.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.Coupon.CouponCountResp;
import com.obbetia.qingke.data.Coupon.CouponListResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.leftmenu.coupon.listener.CountListener;
import com.obbetia.qingke.module.leftmenu.coupon.adapter.CouponListAdapter;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.view.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends Fragment {
	// 调试用tag
	private final String tag = "CouponFragment";
	// 参数
	int couponState;
	// 监听器
	CountListener listener;
	// 刷新相关控件
	PullToRefreshListView refreshListView;
	ListView listView;
	CouponListAdapter adapter;
	Context context;
	private LinearLayout headerLoadingLayout;
	private TextView headerHintView;
	ProgressBar headerProgressBar;
	private View headerView;
	// 优惠券列表数据
	List<CouponListResp.CouponListDetials> couponList = new ArrayList<CouponListResp.CouponListDetials>();
	/**
	 * True from a pull-down until the next list reply, which then calls finishRefresh.
	 */
	boolean isRefreshing = false;
	/**
	 * True from a pull-up until the next list reply, which then finishes the load and scrolls to
	 * the new rows.
	 */
	boolean isLoadingMore = false;
	final int pageSize = 20;
	/**
	 * Offset of the next page to request. After each reply with a list it equals
	 * couponList.size(), for example 20 after one full page.
	 */
	int pageOffset = 0;
	/**
	 * pageOffset as it was before the latest reply was appended; used to scroll to the first newly
	 * loaded row.
	 */
	int lastOffset = 0;
	// 用户信息
	private UserInfo userInfo;

	/**
	 * Built once when the instance is created and reused for every request, so each reply reaches
	 * this fragment through the callback's field.
	 */
	private ResponseCallback<CouponCountResp> countCallback = new CouponCountCallback(
			this);
	private ResponseCallback<CouponListResp> listCallback = new CouponListCallback(
			this);

	/**
	 * Stores the state under "coupon_cstate" so it survives recreation; onCreate reads it back
	 * from the same key.
	 */
	public static CouponFragment newInstance(int couponState) {
		CouponFragment f = new CouponFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("coupon_cstate", couponState);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement CountListener.
		this.listener = (CountListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(tag, "onCreate");

		Bundle args = getArguments();
		if (args != null) {
			this.couponState = args.getInt("coupon_cstate");
		}
		this.context = getActivity();

		// 读取用户信息
		userInfo = UserInfoHandler.getInstance().getUserInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(tag, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_coupon, null);
		initViews(view);
		// Every new view starts a fresh load. reloadCoupons clears the shared list first and reads
		// from offset 0, so old entries are not shown twice and none are skipped.
		reloadCoupons();
		return view;
	}

	/** 初始化各控件元素 */
	private void initViews(View view) {
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.fragment_coupon_listview);
		setupListView(view);
	}

	/** 设置ListView */
	private void setupListView(View view) {
		// 设置PullToRefreshListView有关属性
		refreshListView.setPullRefreshEnabled(true);
		// Pull-up loading is on and scroll loading is off, so more pages load only through the
		// gesture that calls onLoadMore.
		refreshListView.setPullLoadEnabled(true);
		refreshListView.setScrollLoadEnabled(false);
		refreshListView
				.setOnRefreshListener(new CouponFragmentRefreshListener(this));
		// 设置ListView样式
		listView = refreshListView.getRefreshableView();
		listView.setClipChildren(false);
		listView.setClipToPadding(false);
		listView.setPadding(0, 0, 0, 10);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.cl_f_erectile_body)));// 设置分割线颜色
		listView.setDividerHeight(10); // 设置分割线高度
		listView.setCacheColorHint(0);
		// The header must be added before setAdapter, because it becomes list position 0 and
		// shifts every coupon down by one.
		setupHeader();
		adapter = new CouponListAdapter(this.context, this.couponState);
		adapter.setCoupons(couponList);
		listView.setAdapter(adapter);
	}

	/** 初始化header */
	private void setupHeader() {
		headerView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_loading, null, false);

		headerLoadingLayout = (LinearLayout) headerView
				.findViewById(R.id.layout_coupon_header_loading);
		headerHintView = (TextView) headerView
				.findViewById(R.id.layout_coupon_header_hint);
		headerProgressBar = (ProgressBar) headerView
				.findViewById(R.id.fragment_header_progress);

		// Starting state: the spinner shows and the hint stays hidden until the first reply calls
		// updateEmptyState.
		headerLoadingLayout.setVisibility(View.VISIBLE);
		headerHintView.setVisibility(View.GONE);
		headerProgressBar.setVisibility(View.VISIBLE);
		headerHintView.setText(R.string.cl_a_coupon_loading);

		listView.addHeaderView(headerView);
	}

	/** 更新空提示状态 */
	final void updateEmptyState() {
		headerProgressBar.setVisibility(View.GONE);
		if (couponList.size() == 0) {
			headerLoadingLayout.setVisibility(View.VISIBLE);
			headerHintView.setVisibility(View.VISIBLE);
		} else {
			headerLoadingLayout.setVisibility(View.GONE);
			headerHintView.setVisibility(View.GONE);
		}
	}

	// ************************************************************************
	// 以下为业务逻辑
	// ************************************************************************
	/** 获取优惠券列表 */
	void requestCouponList(int size) {
		// Asks for size coupons starting at pageOffset. The reply goes to listCallback, which
		// appends it to couponList.
		String url = ApiUrls.getCouponListUrl(userInfo.getUserId(),
				userInfo.getAccessToken(), this.couponState, pageOffset, size,
				19);
		new JsonRequest<CouponListResp>(listCallback, CouponListResp.class)
				.get(url);
	}

	/** 获取优惠券数量变化 */
	final void requestCouponCount() {
		// Reply goes to countCallback, which reports the count to the listener; no list data
		// changes here.
		String url = ApiUrls.getCouponCountUrl(userInfo.getUserId(),
				userInfo.getAccessToken(), this.couponState, 19);
		Log.d(tag, url);
		new JsonRequest<CouponCountResp>(countCallback, CouponCountResp.class)
				.get(url);
	}

	/** 重新载入优惠券 */
	private void reloadCoupons() {
		// Clearing first and resetting pageOffset to 0 keeps the first page from being appended
		// after stale rows.
		if (couponList.size() > 0) {
			couponList.clear();
		}
		pageOffset = 0;
		requestCouponList(pageSize);
	}
}
