/*
 * Replaces the platform action bar with an inflated custom view that holds a title, a left view, a
 * right text button and a right image, and sends their clicks through ActionBarClickListener to
 * callbacks that subclasses can override. setupActionBar runs at the end of onCreate, after
 * BaseActivity's login checks, and fills the view fields. Before then, or when getActionBar
 * returns null, those fields stay null. Both back paths open HomeActivity when it is not already
 * running, then finish.
 */
package com.obbetia.qingke.base;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.app.AppManager;
import com.obbetia.qingke.module.home.activity.HomeActivity;

public class BaseActionBarActivity extends BaseActivity {
	protected TextView titleView = null;
	protected TextView rightButtonView = null;
	private ImageView rightImageView;
	private View leftView = null;
	protected ActionBar actionBar = null;
	private View.OnClickListener clickListener = new ActionBarClickListener(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupActionBar();
	}

	@Override
	public void setTitle(int titleId) {
		// titleView is null before setupActionBar runs or when there is no action bar, so the
		// title falls back to the platform title in that case.
		if(titleView == null) {
			super.setTitle(titleId);
		} else {
			titleView.setText(titleId);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if(titleView == null) {
			super.setTitle(title);
		} else {
			titleView.setText(title);
		}
	}

	@Override
	public boolean interceptBack() {
		// Returning true tells BaseActivity.onKeyDown that back was handled, so its
		// press-twice-to-exit hint never runs here. NEW_TASK together with CLEAR_TASK starts
		// HomeActivity as the root of a fresh task.
		if(!AppManager.isActivityRunning(this, HomeActivity.class)) {
		    Intent intent = new Intent(this, HomeActivity.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    startActivity(intent);
		}
	    finish();
		return true;
	}

	public void onLeftClicked(View view) {
		if(!AppManager.isActivityRunning(this, HomeActivity.class)) {
		    Intent intent = new Intent(this, HomeActivity.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    startActivity(intent);
		}
	    finish();
	}

	public void onRightButtonClicked(View view) {
	}
	
	public void onRightImageViewClicked(View view) {

	}

	private void setupActionBar() {
		actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			ActionBar.LayoutParams params = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			View view = LayoutInflater.from(this).inflate(
					R.layout.actionbar_layout, null);
			actionBar.setCustomView(view, params);
			titleView = (TextView) view.findViewById( R.id.actionbar_title);
			titleView.setSelected(true);
			leftView = view.findViewById(R.id.actionbar_left);
			rightButtonView = (TextView) view
					.findViewById(R.id.actionbar_right_button);
			rightImageView = (ImageView) view.findViewById(R.id.actionbar_right_image);

			leftView.setOnClickListener(clickListener);
			rightButtonView.setOnClickListener(clickListener);
			rightButtonView.setSelected(true);
			rightImageView.setOnClickListener(clickListener);
		}
	}

	/**
	 * Requires an action bar to have been set up, because rightButtonView is otherwise null. Empty
	 * or null text hides the button with INVISIBLE, which keeps its layout space, and disables it
	 * so it takes no clicks.
	 */
	public void setRightText(String text) {
		rightButtonView.setText(text);
		if (TextUtils.isEmpty(text)) {
			rightButtonView.setVisibility(View.INVISIBLE);
			rightButtonView.setEnabled(false);
		} else {
			rightButtonView.setVisibility(View.VISIBLE);
			rightButtonView.setEnabled(true);
		}

	}

	public void setRightTextColor(int color){
		rightButtonView.setTextColor(color);
	}

	public void hideRightImage() {
		rightImageView.setVisibility(View.INVISIBLE);
	}
}
