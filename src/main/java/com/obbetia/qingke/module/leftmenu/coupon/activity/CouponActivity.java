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

/**
 * Shows three coupon tabs whose titles gain a "(n)" count once each count request answers.
 */
public class CouponActivity  extends BaseActionBarActivity implements CountListener{
	private DisplayMetrics displayMetrics;
	PagerSlidingTabStripView tabStrip;
	SlideTabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    
    private UserInfo userInfo;
    
    /**
     * All three start at 0, so once any count arrives, types still pending show (0).
     */
    int ctypeOneCount = 0;
    int ctypeTwoCount = 0;
    int ctypeThreeCount = 0;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_coupon);
		setContentView(R.layout.common_tab_viewpager);
		// userInfo must be read before loadAllCounts, which uses it to build every request URL.
		userInfo = UserInfoHandler.getInstance().getUserInfo();
		setupActionBar();
		loadAllCounts();
	}
	
    @SuppressWarnings("deprecation")
	private void setupActionBar() {
    	displayMetrics = this.getResources().getDisplayMetrics();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabStrip = (PagerSlidingTabStripView) this.findViewById(R.id.tabStrip);
		
		pagerAdapter = new SlideTabPagerAdapter(
				this.getSupportFragmentManager());
		
		//first init data
		String[] titles = new String[3];
		titles[0] = this.getResources().getString(R.string.coupon_not_used);
		titles[1] = this.getResources().getString(R.string.coupon_expired);
		titles[2] = this.getResources().getString(R.string.coupon_used);

		// With three pages, a limit of 3 keeps every page alive, so switching tabs never rebuilds
		// a fragment.
		viewPager.setOffscreenPageLimit(3);
		
		// These titles carry no counts yet; the count callbacks and onCountUpdated replace them
		// later.
		pagerAdapter.setTitles(titles);		
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		
		initTabStyle();
		
	}

    private void initTabStyle(){
    	tabStrip.setShouldExpand(true);
		tabStrip.setTabBackground(R.color.background_tab_gray);
		tabStrip.setDividerColor(Color.TRANSPARENT);

		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorHeight(6);
		
		// Converts 16sp to pixels using the screen density and font scale; the cast truncates,
		// e.g. 16sp at scale 1.5 gives 24.
		tabStrip.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				16, displayMetrics));
		tabStrip.setTextColorResource(R.color.font_color_black);
		tabStrip.setIndicatorColorResource(R.color.font_color_gold);
		tabStrip.setSelectedTextColorResource(R.color.font_color_gold);
		tabStrip.setTabPaddingLeftRight(20);
		tabStrip.setIndicatorPaddingLeftRight(40);
    }
    
    /**
     * The three requests are sent together and may answer in any order, so each callback rebuilds
     * all titles from the current counts.
     */
    private void loadAllCounts(){
    	//get data from server
		loadCtypeOneCount();
		loadCtypeTwoCount();
		loadCtypeThreeCount();
    }
    
    private ResponseCallback<CouponCountResp> ctypeOneCallback = new CtypeOneCallback(this);
    
    private void loadCtypeOneCount(){
    	// The third argument is the coupon type (1, 2 or 3), the same number as the counter its
    	// callback fills.
    	String url = ApiUrls.getCouponCountUrl(userInfo.getUserId(), userInfo.getAccessToken(), 1, 19);
    	Logger.debugTagged(tag, "queryCtypeCouponCount");
        JsonRequest<CouponCountResp> req = new JsonRequest<CouponCountResp>(ctypeOneCallback, CouponCountResp.class);
        req.get(url);
    }
    
    private void loadCtypeTwoCount(){
    	String url = ApiUrls.getCouponCountUrl(userInfo.getUserId(), userInfo.getAccessToken(), 2, 19);
    	Logger.debugTagged(tag, "queryCtypeCouponCount");
        JsonRequest<CouponCountResp> req = new JsonRequest<CouponCountResp>(ctypeTwoCallback, CouponCountResp.class);
        req.get(url);
    }
    
    private void loadCtypeThreeCount(){
    	String url = ApiUrls.getCouponCountUrl(userInfo.getUserId(), userInfo.getAccessToken(), 3, 19);
    	Logger.debugTagged(tag, "queryCtypeCouponCount");
        JsonRequest<CouponCountResp> req = new JsonRequest<CouponCountResp>(ctypeThreeCallback, CouponCountResp.class);
        req.get(url);
    }
    
    
    private ResponseCallback<CouponCountResp> ctypeTwoCallback = new CtypeTwoCallback(this);
    
    private ResponseCallback<CouponCountResp> ctypeThreeCallback = new CtypeThreeCallback(this);


	/**
	 * Replaces one counter chosen by stype; an stype outside 1 to 3 changes no counter but still
	 * rebuilds the titles.
	 */
	@Override
	public void onCountUpdated(int count, int stype) {
		switch(stype){
		case 1:
			ctypeOneCount = count;
			break;
		case 2:
			ctypeTwoCount = count;
			break;
		case 3:
			ctypeThreeCount = count;
			break;
		}
		
		String[] titles = new String[3];
		titles[0] = getResources().getString(R.string.coupon_not_used)+"("+ctypeOneCount+")";
		titles[1] = getResources().getString(R.string.coupon_expired)+"("+ctypeTwoCount+")";
		titles[2] = getResources().getString(R.string.coupon_used)+"("+ctypeThreeCount+")";
		
		pagerAdapter.setTitles(titles);
		
		// The strip must be told to redraw after the adapter titles change, or the tabs keep
		// showing the old text.
		tabStrip.notifyDataSetChanged();
	}
}
