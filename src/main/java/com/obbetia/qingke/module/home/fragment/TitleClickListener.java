package com.obbetia.qingke.module.home.fragment;

import android.view.View;

import com.obbetia.qingke.R;

class TitleClickListener implements View.OnClickListener {
    final TitleFragment fragment;

    TitleClickListener(TitleFragment titleFragment) {

        this.fragment = titleFragment;
    }

    @Override
    public void onClick(View v) {
        // The left and right title buttons go to the fragment. Any other view id is ignored.
        switch(v.getId()){
            case R.id.iv_refresh:
                fragment.onLeftClicked();
                break;
            case R.id.iv_order_complete:
                fragment.onRightClicked();
                break;
        }
    }
}
