/*
 * Lets the user view coupons for a recharge (couponType 1) or a laundry payment (any other
 * couponType), and in coupon state 1 pick one. Arguments from newInstance fix the state, type,
 * amount, pay mode and any code chosen earlier. onCreateView builds a pull-to-refresh list with a
 * loading header and requests the whole list in one call, with no paging. RechargeCouponCallback
 * and LaundryCouponCallback receive the replies. CouponSelectItemClickListener records the tapped
 * coupon in the package-private selection fields, and CouponSelectConfirmListener returns those
 * fields to the activity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.Coupon.CouponLaundryResp;
import com.obbetia.qingke.data.Coupon.CouponRechargeResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.leftmenu.coupon.listener.CountListener;
import com.obbetia.qingke.module.leftmenu.coupon.adapter.CouponObjectAdapter;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.view.pull.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponSelectFragment extends Fragment
{
	Context context;
	// 优惠券状态
	int couponState;
	
	/**
	 * 1 selects the recharge request and the rechargeList rows; any other value selects the
	 * laundry ones.
	 */
	int couponType;
	/**
	 * Sent only with the recharge list request.
	 */
	private int couponSum;
	/**
	 * Read from the Bundle with getInt and sent only with the laundry list request, together with
	 * payQbNum.
	 */
	private long payModeId;
	private int payQbNum;
	/**
	 * Code the caller had already chosen. When it is non-empty, the item click listener takes
	 * selection from each coupon's own flag instead of from selectedPosition.
	 */
	String initialCouponCode;
	
	private UserInfo userInfo;
	// 调试用tag
	private final String tag = "CouponSelectFragment";
	CountListener listener;
	// 刷新相关控件
	PullToRefreshListView refreshListView;
	ListView listView;
	CouponObjectAdapter adapter;
	private LinearLayout headerLoadingLayout;
	private TextView headerHintView;
	ProgressBar headerProgressBar;
	private View headerView;
	
	private TextView confirmButton;
	/**
	 * Summary text returned under "coupon_result". It is rebuilt on each row tap from the format
	 * strings below.
	 */
	String resultText;
	
	/**
	 * Selection state written by the item click listener and read by the confirm listener; the
	 * amounts are the coupon values divided by 100.
	 */
	double selectedSum;
	double selectedDiscount;
	double laundryDiscount;
	int selectedCouponType;
	int laundryCouponType;
	String selectedCouponCode;
	boolean isSelected;
	
	/**
	 * Rows shown by the adapter. The item click listener looks up a tapped row in rechargeList or
	 * laundryList at its position minus one, so those lists need the same order as the shown rows.
	 */
	List<Object> couponList = new ArrayList<Object>();
	List<CouponRechargeResp.CouponRechargeDetials> rechargeList = new ArrayList<CouponRechargeResp.CouponRechargeDetials>();
	List<CouponLaundryResp.CouponLaundryDetials> laundryList = new ArrayList<CouponLaundryResp.CouponLaundryDetials>();
	boolean isRefreshing = false;
	
	/**
	 * Loaded from string resources on each row tap and used as String.format patterns for
	 * resultText.
	 */
	String rechargeFormatType1;
	String laundryFormatType2;
	String laundryFormatType5;
	String rechargeFormatType4;
	DecimalFormat priceFormat;
	
	/**
	 * -1 means no row has been picked yet, so the first tap on any row selects it.
	 */
	int selectedPosition = -1;
	/**
	 * Set by any row tap, including the header; while false, confirm closes the screen without a
	 * result.
	 */
	boolean userClicked = false;
	ImageView selectedIcon;
	
	/**
	 * Each argument is stored under its own key, and onCreate reads it back from the same key.
	 */
	public static CouponSelectFragment newInstance(int couponState, int couponType, int couponSum, int payModeId, int payQbNum, String couponCode)
	{
		CouponSelectFragment fragment = new CouponSelectFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("coupon_cstate", couponState);
		bundle.putInt("coupon_ctype", couponType);
		bundle.putInt("coupon_sum", couponSum);
		bundle.putInt("coupon_mode_id", payModeId);
		bundle.putInt("coupon_pay_qb_num", payQbNum);
		bundle.putString("coupon_ccode", couponCode);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.context = activity;
		// Throws ClassCastException if the host activity does not implement CountListener.
		this.listener = (CountListener) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		if (args != null)
		{
			this.couponState = args.getInt("coupon_cstate");
			this.couponType = args.getInt("coupon_ctype");
			this.couponSum = args.getInt("coupon_sum");
			this.payModeId = args.getInt("coupon_mode_id");
			this.payQbNum = args.getInt("coupon_pay_qb_num");
			this.initialCouponCode = args.getString("coupon_ccode");
		}
		
		// 读取用户信息
		userInfo = UserInfoHandler.getInstance().getUserInfo();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_coupon, null);
		initViews(view);
		loadCouponsByType();
		return view;
	}
	
	/** 初始化各控件元素 */
	private void initViews(View view)
	{
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.fragment_coupon_listview);
		confirmButton = (TextView) view.findViewById(R.id.confirm_button);
		setupListView();
	}
	
	/** 设置ListView */
	private void setupListView()
	{
		// 设置PullToRefreshListView有关属性
		refreshListView.setPullRefreshEnabled(true);
		// Pull-up loading is off because each request returns the whole list; only pull-down
		// refresh is wired.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(false);
		refreshListView.setOnRefreshListener(new CouponSelectRefreshListener(this));
		// 设置ListView样式
		listView = refreshListView.getRefreshableView();
		listView.setClipChildren(false);
		listView.setClipToPadding(false);
		listView.setPadding(0, 0, 0, 10);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.cl_f_erectile_body))); // 设置分割线颜色
		listView.setDividerHeight(10); // 设置分割线高度
		listView.setCacheColorHint(0);
		setupHeader();
		adapter = new CouponObjectAdapter(context, couponState, couponType);
		adapter.setItems(couponList);
		listView.setAdapter(adapter);
		// Only state 1 gets the confirm button and row taps, so the other states can only view
		// coupons.
		if (1 == couponState)
		{
			confirmButton.setVisibility(View.VISIBLE);
			listView.setOnItemClickListener(new CouponSelectItemClickListener(this));
			confirmButton.setOnClickListener(new CouponSelectConfirmListener(this));
		}
	}
	
	/**
	 * Used for the first load and again by the refresh listener after it clears couponList.
	 */
	final void loadCouponsByType()
	{
		if (1 == this.couponType)
		{
			reloadRechargeCoupons();
		}
		else
		{
			reloadLaundryCoupons();
		}
	}
	
	/** 初始化header */
	private void setupHeader()
	{
		// The header becomes list position 0, which is why the click listener skips position 0 and
		// subtracts one from the others.
		headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_loading, null, false);
		
		headerLoadingLayout = (LinearLayout) headerView.findViewById(R.id.layout_coupon_header_loading);
		headerHintView = (TextView) headerView.findViewById(R.id.layout_coupon_header_hint);
		headerProgressBar = (ProgressBar) headerView.findViewById(R.id.fragment_header_progress);
		
		headerLoadingLayout.setVisibility(View.VISIBLE);
		headerHintView.setVisibility(View.GONE);
		headerProgressBar.setVisibility(View.VISIBLE);
		headerHintView.setText(R.string.cl_a_coupon_loading);
		
		listView.addHeaderView(headerView);
	}
	
	/** 更新空提示状态 */
	final void updateEmptyState()
	{
		// Besides the header hint, this also controls the confirm button: it is hidden for an
		// empty list and shown again only in state 1.
		headerProgressBar.setVisibility(View.GONE);
		if (couponList.size() == 0)
		{
			headerLoadingLayout.setVisibility(View.VISIBLE);
			headerHintView.setVisibility(View.VISIBLE);
			// The confirm button is hidden when the list is empty, and shown again for selectable
			// coupons once a later load brings some.
			confirmButton.setVisibility(View.GONE);
		}
		else
		{
			headerLoadingLayout.setVisibility(View.GONE);
			headerHintView.setVisibility(View.GONE);
			if (1 == couponState)
			{
				confirmButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	// ************************************************************************
	// 以下为业务逻辑
	// ************************************************************************
	/** 获取充值优惠券列表 */
	private void requestRechargeCoupons()
	{
		// The recharge list depends on couponSum, so a different amount needs a new fragment built
		// with new arguments.
		String url = ApiUrls.getCouponRechargeListUrl(userInfo.getUserId(), userInfo.getAccessToken(), this.couponSum, this.couponState, 19);
		Log.d(tag, "queryRechargeCouponList:" + url);
		new JsonRequest<CouponRechargeResp>(rechargeCallback, CouponRechargeResp.class).get(url);
	}
	
	/** 获取洗衣优惠券列表 */
	private void requestLaundryCoupons()
	{
		// The laundry list depends on the pay mode and payQbNum rather than on couponSum.
		String url = ApiUrls.getCouponLaundryListUrl(userInfo.getUserId(), userInfo.getAccessToken(), this.payModeId, this.payQbNum, this.couponState, 19);
		Log.d(tag, "queryLaundryCouponList:" + url);
		new JsonRequest<CouponLaundryResp>(laundryCallback, CouponLaundryResp.class).get(url);
	}
	
	/** 重新载入充值优惠券 */
	private void reloadRechargeCoupons()
	{
		// Clearing before the request keeps a reload from showing old rows beside the new reply.
		if (couponList.size() > 0)
		{
			couponList.clear();
		}
		requestRechargeCoupons();
	}
	
	/** 重新载入洗衣优惠券 */
	private void reloadLaundryCoupons()
	{
		if (couponList.size() > 0)
		{
			couponList.clear();
		}
		requestLaundryCoupons();
	}
	
	/**
	 * Although declared last, these fields are set when the instance is created, before
	 * onCreateView sends any request.
	 */
	private ResponseCallback<CouponRechargeResp> rechargeCallback = new RechargeCouponCallback(this);
	private ResponseCallback<CouponLaundryResp> laundryCallback = new LaundryCouponCallback(this);
}
