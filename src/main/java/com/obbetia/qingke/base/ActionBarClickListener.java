/*
 * Routes clicks from the three custom action bar views to the matching BaseActionBarActivity
 * callback by view id; one shared instance is set on all three views, and any other id is ignored.
 */
package com.obbetia.qingke.base;

import android.view.View;

import com.obbetia.qingke.R;

class ActionBarClickListener implements View.OnClickListener {
    final BaseActionBarActivity activity;

    ActionBarClickListener(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left: {
                activity.onLeftClicked(v);
                break;
            }
            case R.id.actionbar_right_button: {
                activity.onRightButtonClicked(v);
                break;
            }
            case R.id.actionbar_right_image:{
                activity.onRightImageViewClicked(v);
                break;
            }
        }
    }
}
