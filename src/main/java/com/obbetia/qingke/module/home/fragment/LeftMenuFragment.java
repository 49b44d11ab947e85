/*
 * Side menu of the home screen: it shows the current user's nickname and avatar, or a login prompt
 * and an empty avatar when no user is stored, and it opens a screen for each menu entry.
 * onCreateView inflates the layout, then bindViews looks up the views and fills the user part,
 * then setListeners registers this fragment as the click listener on each entry. The order matters
 * because setListeners uses the fields that bindViews sets. onResume fills the user part again,
 * and onClick picks the screen from the clicked view's id.
 */
package com.obbetia.qingke.module.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obbetia.qingke.R;
import com.obbetia.qingke.base.BaseWebViewActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.leftmenu.coupon.activity.CouponActivity;
import com.obbetia.qingke.module.leftmenu.icrecharge.activity.IcManageActivity;
import com.obbetia.qingke.module.leftmenu.icrecharge.activity.IcRechargeActivity;
import com.obbetia.qingke.module.leftmenu.mywallet.activity.MyWalletActivity;
import com.obbetia.qingke.module.leftmenu.setup.activity.SetupActivity;
import com.obbetia.qingke.module.leftmenu.usercenter.activity.UserInfoActivity;
import com.obbetia.qingke.module.leftmenu.userwasher.activity.UserWasherActivity;
import com.obbetia.qingke.module.qrcode.activity.CaptureActivity1;
import com.obbetia.qingke.utils.AvatarUrlUtils;
import com.obbetia.qingke.utils.ImageOptions;
import com.obbetia.qingke.view.RoundImageView;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Menu entries; each is bound in bindViews and routes its clicks to onClick.
     */
    private LinearLayout walletLayout, couponLayout, setupLayout, washerLayout, inviteLayout, captureLayout;
    private TextView nickNameView, icManageView, icRechargeView;
    private RoundImageView avatarView;
    /**
     * Last user read from UserInfoHandler; a null value shows the login prompt instead.
     */
    private UserInfo userInfo;
    private boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_left_menu, container, false);
        bindViews(contentView);
        setListeners();
        return contentView;
    }

    private void bindViews(View contentView) {
        nickNameView = (TextView) contentView.findViewById(R.id.tv_nick_name);
        avatarView = (RoundImageView) contentView.findViewById(R.id.iv_avatar);
        // Read once per view creation; onResume reads it again.
        userInfo = UserInfoHandler.getInstance().getUserInfo();
        if (userInfo != null) {
            nickNameView.setText(userInfo.getNick_name());
            // Asks AvatarUrlUtils for the avatar URL with the size 100 and loads it asynchronously
            // into the round image view with the default display options.
            ImageLoader.getInstance().displayImage(AvatarUrlUtils.withAvatarSize(userInfo.getAvatarUrl(), 100), avatarView, ImageOptions.createDefaultOptions());
        } else {
            nickNameView.setText(R.string.title_login);
            avatarView.setImageResource(R.mipmap.person_image_empty);
        }
        walletLayout = (LinearLayout) contentView.findViewById(R.id.ll_my_wallet);
        couponLayout = (LinearLayout) contentView.findViewById(R.id.ll_my_coupon);
        washerLayout = (LinearLayout) contentView.findViewById(R.id.ll_my_washer);
        inviteLayout = (LinearLayout) contentView.findViewById(R.id.ll_invite_prize);
        setupLayout = (LinearLayout) contentView.findViewById(R.id.ll_setup);
        captureLayout = (LinearLayout) contentView.findViewById(R.id.ll_capture);
        icRechargeView = (TextView) contentView.findViewById(R.id.tv_ic_recharge);
        icManageView = (TextView) contentView.findViewById(R.id.tv_ic_manage);
        // The scan entry is hidden but keeps its space in the layout; it still gets a listener in
        // setListeners.
        captureLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Needs bindViews to have run first, otherwise each field is still null and these calls throw
     * NullPointerException.
     */
    private void setListeners() {
        walletLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        washerLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        setupLayout.setOnClickListener(this);
        // The avatar itself is clickable and leads to the user info screen.
        avatarView.setOnClickListener(this);
        captureLayout.setOnClickListener(this);
        icRechargeView.setOnClickListener(this);
        icManageView.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Repeats the binding from bindViews with the current user, so that a login, a logout or
        // changes made to the user show up each time the menu resumes.
        userInfo = UserInfoHandler.getInstance().getUserInfo();
        if (userInfo != null) {
            nickNameView.setText(userInfo.getNick_name());
            ImageLoader.getInstance().displayImage(AvatarUrlUtils.withAvatarSize(userInfo.getAvatarUrl(), 100), avatarView, ImageOptions.createDefaultOptions());
        } else {
            nickNameView.setText(R.string.title_login);
            avatarView.setImageResource(R.mipmap.person_image_empty);
        }
        // Logs a fixed message under the tag "qk" each time the menu resumes.
        Logger.errorTagged("qk","hello,I am first log");
    }

    /**
     * Matches the clicked view's id against the nine registered views and starts the matching
     * activity from the host; an id not listed does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                Intent userInfoIntent=new Intent(getActivity(), UserInfoActivity.class);
                startActivity(userInfoIntent);
                break;
            case R.id.ll_my_wallet:
                Intent walletIntent = new Intent(getActivity(), MyWalletActivity.class);
                startActivity(walletIntent);
                break;
            case R.id.ll_my_coupon:
                Intent couponIntent = new Intent(getActivity(), CouponActivity.class);
                startActivity(couponIntent);
                break;
            case R.id.ll_my_washer:
                Intent washerIntent = new Intent(getActivity(), UserWasherActivity.class);
                startActivity(washerIntent);
                break;
            case R.id.ll_capture:
                Intent intent = new Intent(getActivity(), CaptureActivity1.class);
                startActivity(intent);
                break;
            case R.id.ll_invite_prize:
                // The web view screen takes its title and address as extras under "webview_title"
                // and "webview_url"; here the title comes from the invite_prizes string and the
                // address is fixed.
                Intent invitePrizeIntent = new Intent(getActivity(), BaseWebViewActivity.class);
                invitePrizeIntent.putExtra("webview_title", getResources().getString(R.string.invite_prizes));
                invitePrizeIntent.putExtra("webview_url", "https://www.washer-app.example/app/inviteprizes/");
                startActivity(invitePrizeIntent);
                break;
            case R.id.ll_setup:
                Intent setupIntent = new Intent(getActivity(), SetupActivity.class);
                startActivity(setupIntent);
                break;
            case R.id.tv_ic_manage:
                Intent icManageIntent = new Intent(getActivity(), IcManageActivity.class);
                startActivity(icManageIntent);
                break;
            // Top-up and card management are text entries, not layouts, but they share the same
            // listener.
            case R.id.tv_ic_recharge:
                Intent icReIntent = new Intent(getActivity(), IcRechargeActivity.class);
                startActivity(icReIntent);
                break;
        }
    }

}
