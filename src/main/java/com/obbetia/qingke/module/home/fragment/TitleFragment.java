/*
 * Title bar for the home screen, with a title text and two buttons whose clicks go to the host
 * activity. onCreateView reads the title from the "HomeTitle" argument before bindViews shows it.
 * The shared TitleClickListener calls onLeftClicked or onRightClicked, which forward to the
 * HomeFragmentCallback stored in onAttach and cleared in onDetach.
 */
package com.obbetia.qingke.module.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.module.home.activity.HomeActivity;

public class TitleFragment extends Fragment {
    private FrameLayout leftButton, rightButton;
    private TextView titleView;
    private String title;
    private HomeFragmentCallback callback;
    /**
     * Single listener shared by both buttons; it is given this fragment to call back into.
     */
    private View.OnClickListener clickListener = new TitleClickListener(this);
    private HomeActivity homeActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_title, container, false);
        Bundle bundle = getArguments();
        // Without arguments, title stays null.
        if (bundle != null) {
            title = bundle.getString("HomeTitle");
        }
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        homeActivity = (HomeActivity) activity;
        super.onAttach(activity);
        // The host must implement HomeFragmentCallback, otherwise attaching fails with an
        // IllegalThreadStateException.
        if (activity instanceof HomeFragmentCallback) {
            callback = (HomeFragmentCallback) activity;
        } else {
            throw new IllegalThreadStateException("Activity 必须实现该Fragment的TitleCallback接口!");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing it makes clicks after detaching do nothing instead of reaching an activity that
        // is gone.
        callback = null;
    }

    private void bindViews(View contentView) {
        leftButton = (FrameLayout) contentView.findViewById(R.id.iv_refresh);
        rightButton = (FrameLayout) contentView.findViewById(R.id.iv_order_complete);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        titleView.setText(title);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left button maps to openMenu, right button to openMessageCenter.
     */
    final void onLeftClicked() {
        if (callback != null) {
            callback.openMenu();
        }
    }

    final void onRightClicked() {
        if (callback != null) {
            callback.openMessageCenter();
        }
    }
}
