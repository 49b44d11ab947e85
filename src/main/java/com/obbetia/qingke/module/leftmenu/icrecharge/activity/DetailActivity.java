/*
 * Shows a user's IC card records on a tabbed pager and fetches them from the card service.
 * onCreate reads the optional "cardNum" extra and checks for a logged-in user. If one is present,
 * initViews builds the pager and loadDetails sends a signed request whose response goes to
 * QueryICDetailCallback. An empty card number gives one tab, a hidden tab strip and a GET by user
 * id. A card number gives two tabs and a POST that carries that number.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.QueryICDetailResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.leftmenu.icrecharge.IcDetailAdapter;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.view.PagerSlidingTabStripView;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值/消费记录页面
 * 
 */
public class DetailActivity extends BaseActionBarActivity {

    private ViewPager viewPager;
    private PagerSlidingTabStripView tabStrip;
    IcDetailAdapter adapter;
    String cardNum;
    private UserInfo userInfo;
    /**
     * Built at field init with a reference to this activity, and shared by both request branches
     * in loadDetails.
     */
    private ResponseCallback callback = new QueryICDetailCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ic_detail);
        // This is null when the extra is absent. TextUtils.isEmpty treats null and "" alike, so
        // both pick the per-user mode in initViews and loadDetails.
        cardNum = getIntent().getStringExtra("cardNum");
        // The record query needs the user id and access token. With no user, this shows a toast,
        // calls AppUtils.logout, and sets up no views and sends no request.
        userInfo = UserInfoHandler.getInstance().getUserInfo();
        if (userInfo == null) {
            ToastUtils.showShort(MyApplication.getContext(), getResources()
                    .getString(R.string.dialog_not_login_hint));
            AppUtils.logout(this);
        } else {
            initViews();
            // Sends the record query. It runs only after initViews has set the adapter on the
            // pager.
            loadDetails();
        }
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStripView) findViewById(R.id.tabStrip);
        adapter = new IcDetailAdapter(getSupportFragmentManager());
        String titles[];
        // Per-user mode uses one title and the wallet page title. The early return skips
        // setupTabs, so the hidden strip is never attached to the pager.
        if (TextUtils.isEmpty(cardNum)) {
            titles = new String[1];
            titles[0] = getResources().getString(R.string.ic_ep);
            adapter.setTitles(titles);
            viewPager.setAdapter(adapter);
            setTitle(getString(R.string.mywallet));
            tabStrip.setVisibility(View.GONE);
            return;
        } else {
            // The order of titles sets the tab order: index 0 is the ep tab and index 1 is the ev
            // tab.
            titles = new String[2];
            titles[0] = getResources().getString(R.string.ic_ep);
            titles[1] = getResources().getString(R.string.ic_ev);
        }
        adapter.setTitles(titles);
        viewPager.setAdapter(adapter);
        // The title is the card number followed by the cardnum string resource.
        setTitle(cardNum + getString(R.string.cardnum));
        setupTabs();
    }

    private void setupTabs() {
        // Runs only from initViews, after the pager already has its adapter and titles.
        tabStrip.setViewPager(viewPager);
        tabStrip.setShouldExpand(true);
        tabStrip.setTabBackground(R.color.background_tab);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(6);
        // Converts 16sp to pixels with the display's scaled density. For example, a scaledDensity
        // of 2.0 gives 32, and the int cast truncates any fraction.
        tabStrip.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, getResources()
                        .getDisplayMetrics()));
        tabStrip.setTextColorResource(R.color.txt_black);
        tabStrip.setIndicatorColorResource(R.color.colorPrimary);
        tabStrip.setSelectedTextColorResource(R.color.colorPrimary);
        tabStrip.setTabPaddingLeftRight(20);
        tabStrip.setIndicatorPaddingLeftRight(40);

    }

    /**
     * Reads cardNum and userInfo, so userInfo must already be non-null. onCreate calls this only
     * in that case.
     */
    public void loadDetails() {

        if (TextUtils.isEmpty(cardNum)) {
            // The signed URL carries the user id and token. The GET has no body because the server
            // finds records by user.
            String apiUrl = ApiUrls.signUrl(userInfo.getUserId(),
                    userInfo.getAccessToken(),
                    "https://api.cardservice.example/card/cardsorder/lookupbyuserid");
            new JsonRequest<QueryICDetailResp>(callback,
                    QueryICDetailResp.class).get(apiUrl);
        } else {
            String apiUrl = ApiUrls.signUrl(userInfo.getUserId(),
                    userInfo.getAccessToken(),
                    "https://api.cardservice.example/card/cardsorder/lookup");
            // The card number travels in the POST body under "id_card".
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id_card", cardNum);
            new JsonRequest<QueryICDetailResp>(callback,
                    QueryICDetailResp.class).post(apiUrl, params);
        }
    }

}
