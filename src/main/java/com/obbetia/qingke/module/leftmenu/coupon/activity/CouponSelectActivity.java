/*
 * Lets the user pick a coupon for a payment, with usable coupons on one tab and unusable ones on
 * another. onCreate reads ctype, the amount, modeId, qbNum and ccode from the launching intent,
 * builds a two-tab pager whose adapter receives those values, then requests two coupon lists:
 * recharge lists when ctype is 1, laundry lists otherwise. The activity is handed to each list
 * callback and, as a CountListener, takes counts in onCountUpdated, which rewrites both tab
 * titles. A local broadcast receiver registered in onCreate and removed in onDestroy forwards a
 * signal to handler.
 */
package com.obbetia.qingke.module.leftmenu.coupon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.Coupon.CouponLaundryResp;
import com.obbetia.qingke.data.Coupon.CouponRechargeResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.leftmenu.coupon.listener.CountListener;
import com.obbetia.qingke.module.leftmenu.coupon.adapter.CouponSelectTabPagerAdapter;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.view.PagerSlidingTabStripView;

/**
 * 优惠券 
 */
public class CouponSelectActivity  extends BaseActionBarActivity implements CountListener{
	private DisplayMetrics displayMetrics;
	PagerSlidingTabStripView tabStrip;
	/**
	 * Built in setupPager from the intent values; onCountUpdated later replaces its titles.
	 */
	CouponSelectTabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private UserInfo userInfo;
    private int ctype;//要选择的优惠券类型
    private int sum;//要支付的金额(单位分)
    private int modeId;//模式ID
    private int qbNum;//青豆数
    private String ccode; //洗衣店的ccode
    private Context context;
    private int selectedIndex = -1;
	/**
	 * Both counts start at 0, so a tab whose reply has not arrived shows (0) once the other count
	 * comes in.
	 */
	int usableCount = 0;
    int unusableCount = 0;
	
    /**
     * Package-visible so WasherTimeReceiver, in the same package, can send message 0 to it.
     */
    Handler handler = new WashingFinishedHandler(this);
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.title_activity_coupon_select);
		
		setContentView(R.layout.common_tab_viewpager);
		userInfo = UserInfoHandler.getInstance().getUserInfo();
		
		
		//从上个Activity接受参数
		Intent intent = this.getIntent();
		// A missing extra defaults ctype to 1, which sends loadCoupons down the recharge path.
		ctype = intent.getIntExtra("coupon_ctype", 1);
		// The extra is multiplied by 100 before it is stored, so an extra of 25 becomes 2500; a
		// missing extra gives 0. This scaled value is what the adapter and the recharge list URLs
		// receive.
		sum = intent.getIntExtra("coupon_sum", 0)*100;
		modeId = intent.getIntExtra("coupon_mode_id", 0);
		qbNum = intent.getIntExtra("coupon_pay_qb_num", 0);//青豆数
		// getStringExtra yields null when the extra is absent, and that null is passed on to the
		// adapter as is.
		ccode = intent.getStringExtra("coupon_ccode");//洗衣店编号
		context =this;
		
		// setupPager must run before loadCoupons, because the list callbacks write to
		// pagerAdapter and tabStrip.
		setupPager();
		//加载优惠券
		loadCoupons();
		// The action in this filter is the same string WasherTimeReceiver checks before sending to
		// handler.
		LocalBroadcastManager.getInstance(MyApplication.getContext()).registerReceiver(washerReceiver, new IntentFilter("broadcast_bind_washer_time_count"));
	}
	
    /**
     * Built with this activity when the object is constructed, so it exists before onCreate
     * registers it.
     */
    private BroadcastReceiver washerReceiver = new WasherTimeReceiver(this);

    @Override
    protected void onDestroy() {
        // Registered on the application context in onCreate, so a closed screen must let it go.
        LocalBroadcastManager.getInstance(MyApplication.getContext()).unregisterReceiver(washerReceiver);
        super.onDestroy();
    }
    
	@SuppressWarnings("deprecation")
	private void setupPager() {
    	displayMetrics = this.getResources().getDisplayMetrics();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabStrip = (PagerSlidingTabStripView) this.findViewById(R.id.tabStrip);
		
		// The adapter takes ctype, the scaled sum, modeId, qbNum and ccode, so all of them must be
		// read from the intent before setupPager runs.
		pagerAdapter = new CouponSelectTabPagerAdapter(
				this.getSupportFragmentManager(), ctype, sum, modeId, qbNum, ccode);
		
		// Tab 0 lists usable coupons and tab 1 unusable ones; every title rebuild keeps this order.
		String[] titles = new String[2];
		titles[0] = this.getResources().getString(R.string.coupon_used_recharge);
		titles[1] = this.getResources().getString(R.string.coupon_used_laundry);
		
		pagerAdapter.setTitles(titles);
		
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		
		initTabStyle();
		
	}

    /**
     * Reads displayMetrics, so it must follow its assignment in setupPager; unlike CouponActivity
     * it sets no tab or indicator padding.
     */
    private void initTabStyle(){
    	tabStrip.setShouldExpand(true);
		tabStrip.setTabBackground(R.color.background_tab_gray);
		tabStrip.setDividerColor(Color.TRANSPARENT);

		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorHeight(6);
		
		// 16sp in pixels, truncated by the cast; a scaled density of 3 gives 48.
		tabStrip.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				16, displayMetrics));
		tabStrip.setTextColorResource(R.color.font_color_black);
		tabStrip.setIndicatorColorResource(R.color.font_color_gold);
		tabStrip.setSelectedTextColorResource(R.color.font_color_gold);
		
    }
    
 
    
    
    /**
     * 加载优惠券
     */
    private void loadCoupons(){
    	// ctype 1 loads the recharge lists and any other value loads the laundry lists; each pair
    	// of requests differs only in the usable flag, 1 or 0.
    	if(ctype == 1){//充值
    		loadUsableRechargeCoupons();
    		loadUnusableRechargeCoupons();
    	}else{//消费
    		loadUsableLaundryCoupons();
    		loadUnusableLaundryCoupons();
    	}
    }
    
    
    /**
     * All four callback fields are built at construction, ahead of onCreate, though ctype decides
     * which pair is ever used.
     */
    private ResponseCallback<CouponRechargeResp> usableRechargeCallback = new RechargeUsableCallback(this);
    
    private void loadUsableRechargeCoupons(){
    	// The fourth argument, 1 here, is the only difference from loadUnusableRechargeCoupons.
    	String url = ApiUrls.getCouponRechargeListUrl(userInfo.getUserId(), userInfo.getAccessToken(), sum, 1, 19);
    	Logger.debugTagged(tag, "queryRechargeCouponList");
        JsonRequest<CouponRechargeResp> req = new JsonRequest<CouponRechargeResp>(usableRechargeCallback, CouponRechargeResp.class);
        req.get(url);
    }
    
    private ResponseCallback<CouponRechargeResp> unusableRechargeCallback = new RechargeUnusableCallback(this);
    
    private void loadUnusableRechargeCoupons(){
    	String url = ApiUrls.getCouponRechargeListUrl(userInfo.getUserId(), userInfo.getAccessToken(), sum, 0, 19);
    	Logger.debugTagged(tag, "queryRechargeCouponList");
        JsonRequest<CouponRechargeResp> req = new JsonRequest<CouponRechargeResp>(unusableRechargeCallback, CouponRechargeResp.class);
        req.get(url);
    }
    
    
    
    private ResponseCallback<CouponLaundryResp> usableLaundryCallback = new LaundryUsableCallback(this);
    
    private void loadUsableLaundryCoupons(){
    	// modeId is widened to long for the URL builder.
    	String url = ApiUrls.getCouponLaundryListUrl(userInfo.getUserId(), userInfo.getAccessToken(), modeId, qbNum, 1, 19);
    	Logger.debugTagged(tag, "queryLaundryCouponList");
        JsonRequest<CouponLaundryResp> req = new JsonRequest<CouponLaundryResp>(usableLaundryCallback, CouponLaundryResp.class);
        req.get(url);
    }
    
    private ResponseCallback<CouponLaundryResp> unusableLaundryCallback = new LaundryUnusableCallback(this);
    
    private void loadUnusableLaundryCoupons(){
    	String url = ApiUrls.getCouponLaundryListUrl(userInfo.getUserId(), userInfo.getAccessToken(), modeId, qbNum, 0, 19);
    	Logger.debugTagged(tag, "queryLaundryCouponList");
        JsonRequest<CouponLaundryResp> req = new JsonRequest<CouponLaundryResp>(unusableLaundryCallback, CouponLaundryResp.class);
        req.get(url);
    }


	/**
	 * couponState 1 replaces the usable count and 0 the unusable count; any other value only
	 * rebuilds the titles.
	 */
	@Override
	public void onCountUpdated(int count, int couponState) {
		// For count 3 and state 1, only usableCount becomes 3; the first title then ends with (3)
		// and the second keeps its stored count.
		switch(couponState){
			case 0:
				unusableCount = count;
				break;
				
			case 1:
				usableCount = count;
				break;
		}
		
		// Both titles are rebuilt from the stored fields on every call, so replies arriving in
		// either order leave both tabs showing the latest values.
		String[] titles = new String[2];
		titles[0] = getResources().getString(R.string.coupon_used_recharge)+"("+usableCount+")";
		titles[1] = getResources().getString(R.string.coupon_used_laundry)+"("+unusableCount+")";
		pagerAdapter.setTitles(titles);
		
		// Notified after setTitles so the strip takes up the new text.
		tabStrip.notifyDataSetChanged();
		
	}


}
