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
        // The account and notice title buttons go to the fragment. Any other view id is ignored.
        switch(v.getId()){
            case R.id.btn_home_title_account:
                fragment.onAccountClick();
                break;
            case R.id.btn_home_title_notice:
                fragment.onNoticeClick();
                break;
        }
    }
}
