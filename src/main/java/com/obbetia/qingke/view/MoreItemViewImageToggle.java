/*
 * Inflates its row layout into itself and keeps the four child views, and each setter writes
 * straight to one of them. Toggles of the switch are passed to a ToggleBinder that is given this
 * row; checkListener is package-visible so it can be read from there. No toggle listener is set on
 * the switch until setCheckListener is called.
 */
package com.obbetia.qingke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;

/**
 * A settings row: an icon, a title, a nickname and a switch at the end. Flipping the switch is
 * reported to the CheckListener given to setCheckListener.
 */
public class MoreItemViewImageToggle extends LinearLayout {

    CheckListener checkListener;
    private ImageView iconView;
    private TextView titleView;
    private TextView nickNameView;
    private WiperSwitch wiperSwitch;

    public MoreItemViewImageToggle(Context context) {
        this(context, null);
    }

    public MoreItemViewImageToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Adds the layout's views as children of this LinearLayout, so the ids below are looked up
        // among them.
        inflate(context, R.layout.view_more_item_toggle, this);
        iconView = (ImageView) findViewById(R.id.more_item_icon);
        titleView = (TextView) findViewById(R.id.more_item_title);
        nickNameView = (TextView) findViewById(R.id.more_item_nick_name);
        wiperSwitch = (WiperSwitch) findViewById(R.id.more_item_switch);
    }

    public void setIcoImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTvNickName(String nickName) {
        nickNameView.setText(nickName);
    }

    /** Sets the switch without telling the listener. */
    public void setSwitchChecked(boolean checked) {
        wiperSwitch.setChecked(checked);
    }

    public void setCheckListener(CheckListener listener) {
        checkListener = listener;
        // A new ToggleBinder is installed on every call, each one given this row.
        wiperSwitch.setOnToggleListener(new ToggleBinder(this));
    }
}
