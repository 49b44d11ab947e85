/*
 * Shows a three-tab pager for unused, expired and used coupons and labels each tab with a count
 * fetched from the server. onCreate reads the current user, builds the pager and tab strip, then
 * sends one count request per coupon state. The activity is handed to each request's callback and,
 * as a CountListener, takes counts in onCountUpdated, which stores them in three fields and
 * rewrites all three tab titles together. setupPager must run before any count arrives, since
 * onCountUpdated writes to pagerAdapter and tabStrip.
 */
package com.obbetia.qingke.module.leftmenu.coupon.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.Coupon.CouponCountResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.leftmenu.coupon.listener.CountListener;
import com.obbetia.qingke.module.leftmenu.coupon.adapter.SlideTabPagerAdapter;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.view.PagerSlidingTabStripView;

public class CouponActivity  extends BaseActionBarActivity implements CountListener{
	private DisplayMetrics displayMetrics;
	PagerSlidingTabStripView tabStrip;
	SlideTabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    
    private UserInfo userInfo;
    
    /**
     * All three start at 0, so once any count arrives, states still pending show (0).
     */
    int notUsedCount = 0;
    int expiredCount = 0;
    int usedCount = 0;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_coupon);
		setContentView(R.layout.common_tab_viewpager);
		// userInfo must be set here, before loadAllCounts, because each load method reads the user
		// id and access token from it.
		userInfo = UserInfoHandler.getInstance().getUserInfo();
		setupPager();
		loadAllCounts();
	}
	
    @SuppressWarnings("deprecation")
	private void setupPager() {
    	displayMetrics = this.getResources().getDisplayMetrics();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabStrip = (PagerSlidingTabStripView) this.findViewById(R.id.tabStrip);
		
		pagerAdapter = new SlideTabPagerAdapter(
				this.getSupportFragmentManager());
		
		//first init data
		String[] titles = new String[3];
		// These first titles carry no count; onCountUpdated later replaces all three. Index 0, 1,
		// 2 pairs with coupon state 1, 2, 3.
		titles[0] = this.getResources().getString(R.string.coupon_not_used);
		titles[1] = this.getResources().getString(R.string.coupon_expired);
		titles[2] = this.getResources().getString(R.string.coupon_used);

		// With only three pages, a limit of 3 keeps every page alive while switching tabs.
		viewPager.setOffscreenPageLimit(3);
		
		pagerAdapter.setTitles(titles);		
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		
		initTabStyle();
		
	}

    /**
     * Reads tabStrip and displayMetrics, so it must run after setupPager assigns them.
     */
    private void initTabStyle(){
    	tabStrip.setShouldExpand(true);
		tabStrip.setTabBackground(R.color.background_tab_gray);
		tabStrip.setDividerColor(Color.TRANSPARENT);

		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorHeight(6);
		
		// 16sp is converted to pixels with the screen's scaled density and then truncated by the
		// cast; a scaled density of 2.75 gives 44.
		tabStrip.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				16, displayMetrics));
		tabStrip.setTextColorResource(R.color.font_color_black);
		tabStrip.setIndicatorColorResource(R.color.font_color_gold);
		tabStrip.setSelectedTextColorResource(R.color.font_color_gold);
		tabStrip.setTabPaddingLeftRight(20);
		tabStrip.setIndicatorPaddingLeftRight(40);
    }
    
    /**
     * Sends one count request per coupon state, in the order 1, 2, 3, each with its own callback
     * field so a reply stays tied to the state it asked for.
     */
    private void loadAllCounts(){
    	//get data from server
		loadNotUsedCount();
		loadExpiredCount();
		loadUsedCount();
    }
    
    /**
     * Callback fields are initialized when the activity object is constructed, so all three exist
     * before onCreate calls the load methods, even those declared below them.
     */
    private ResponseCallback<CouponCountResp> notUsedCallback = new NotUsedCountCallback(this);
    
    private void loadNotUsedCount(){
    	// The third argument is the coupon state (1, 2 or 3), the same number as the counter its
    	// callback fills.
    	String url = ApiUrls.getCouponCountUrl(userInfo.getUserId(), userInfo.getAccessToken(), 1, 19);
    	Logger.debugTagged(tag, "queryCtypeCouponCount");
        JsonRequest<CouponCountResp> req = new JsonRequest<CouponCountResp>(notUsedCallback, CouponCountResp.class);
        req.get(url);
    }
    
    private void loadExpiredCount(){
    	// Same request as loadNotUsedCount except for state 2 and expiredCallback.
    	String url = ApiUrls.getCouponCountUrl(userInfo.getUserId(), userInfo.getAccessToken(), 2, 19);
    	Logger.debugTagged(tag, "queryCtypeCouponCount");
        JsonRequest<CouponCountResp> req = new JsonRequest<CouponCountResp>(expiredCallback, CouponCountResp.class);
        req.get(url);
    }
    
    private void loadUsedCount(){
    	// Same request again with state 3 and usedCallback.
    	String url = ApiUrls.getCouponCountUrl(userInfo.getUserId(), userInfo.getAccessToken(), 3, 19);
    	Logger.debugTagged(tag, "queryCtypeCouponCount");
        JsonRequest<CouponCountResp> req = new JsonRequest<CouponCountResp>(usedCallback, CouponCountResp.class);
        req.get(url);
    }
    
    
    private ResponseCallback<CouponCountResp> expiredCallback = new ExpiredCountCallback(this);
    
    private ResponseCallback<CouponCountResp> usedCallback = new UsedCountCallback(this);


	/**
	 * Replaces one counter chosen by couponState; a couponState outside 1 to 3 changes no counter
	 * but still rebuilds the titles.
	 */
	@Override
	public void onCountUpdated(int count, int couponState) {
		// For count 4 and state 2, only expiredCount changes; the second tab then ends with (4)
		// while the other two keep their last stored values.
		switch(couponState){
		case 1:
			notUsedCount = count;
			break;
		case 2:
			expiredCount = count;
			break;
		case 3:
			usedCount = count;
			break;
		}
		
		// Titles are rebuilt from all three fields, not only the one that changed, so every call
		// leaves each tab matching the stored counts.
		String[] titles = new String[3];
		titles[0] = getResources().getString(R.string.coupon_not_used)+"("+notUsedCount+")";
		titles[1] = getResources().getString(R.string.coupon_expired)+"("+expiredCount+")";
		titles[2] = getResources().getString(R.string.coupon_used)+"("+usedCount+")";
		
		pagerAdapter.setTitles(titles);
		
		// The strip is notified after setTitles so it picks up the titles the adapter now holds.
		tabStrip.notifyDataSetChanged();
	}
}
