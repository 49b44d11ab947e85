/*
 * Lists a washer's wash modes in a grid while a lock countdown runs, and releases the washer
 * unless payment went through. onCreate reads the washer id and the lock times in seconds from the
 * intent, and initViews sets up the clock and progress bar and requests the modes. onResume closes
 * the screen if the countdown has already stopped. onDestroy posts the unlock request unless paid
 * is true or the activity is being recreated for a configuration change. onActivityResult sets
 * paid from the result of request 1.
 */
package com.obbetia.qingke.module.washing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.QueryWashingModeResp;
import com.obbetia.qingke.data.QueryWashingModeResp.QueryWashingModeRespDetials;
import com.obbetia.qingke.data.UnlockWasherReq;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.view.CustomDigitalClock;

import java.util.ArrayList;
import java.util.List;

public class ChooseWashModeActivity extends BaseActionBarActivity {
	/**
	 * The lock deadline in epoch milliseconds, computed in initViews.
	 */
	long endTime;
	/**
	 * Times in seconds, where elapsedTime is the lock time already used up.
	 */
	private int elapsedTime, lockTotalTime;
	/**
	 * Remaining lock seconds, which default to lockTotalTime when the extra is missing.
	 */
	int lockTime;
	String washerId;
	CustomDigitalClock clock;
	ProgressBar progressBar;
	Context context;
	GridView gridView;
	WashModeAdapter adapter;
	ImageView iconView;
	List<QueryWashingModeRespDetials> modes = new ArrayList<>();
	private UserInfo userInfo;
	private TextView washerIdText;
	/**
	 * True only when the activity starts without saved state.
	 */
	boolean firstLaunch = false;
	/**
	 * Guards the unlock in onDestroy, and only a RESULT_OK for request 1 sets it.
	 */
	private boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.wash_mode_title);
		setContentView(R.layout.activity_wash_mode);
		if(savedInstanceState == null)
			firstLaunch = true;
		context = this;

		userInfo = UserInfoHandler.getInstance().getUserInfo();


		Intent intent = getIntent();
		washerId = intent.getStringExtra("washer_id");
		// With no extra the lock lasts 300 seconds.
		lockTotalTime = intent.getIntExtra("lock_total_time", 300);
		lockTime = intent.getIntExtra("lock_time", lockTotalTime);
		Log.d("ParseDataTask","washID:"+washerId);
		Log.d(tag, "mLockTime:" + lockTime);
		initViews();
	}

	private void initViews() {
		iconView = (ImageView) findViewById(R.id.ic_washer);
		iconView.setVisibility(View.VISIBLE);
		washerIdText = (TextView) findViewById(R.id.washer_id);
		gridView = (GridView) findViewById(R.id.wash_mode_select);
		gridView.setSelector(new ColorDrawable(0));
		washerIdText.setText(washerId);

		progressBar = (ProgressBar) findViewById(R.id.wash_mode_progress_bar);
		clock = (CustomDigitalClock) findViewById(R.id.wash_mode_progress_count);

		progressBar.setMax(lockTotalTime);
		// The deadline is lockTime seconds from now, so a lockTime of 120 ends 120 000 ms later.
		clock.setEndTime(System.currentTimeMillis() + lockTime * 1000);
		endTime = System.currentTimeMillis() + lockTime * 1000;
		// For example, 300 total and 120 remaining give 180 seconds elapsed.
		elapsedTime = lockTotalTime - lockTime;

		// The bar starts full at lockTotalTime, even when part of the lock has already been used
		// up.
		progressBar.setProgress(lockTotalTime);
		clock.setClockListener(new WashModeCountdownListener(this));
		// Sent only after the grid and clock exist.
		queryWashingModes();
	}

	private void queryWashingModes() {
		String url = ApiUrls.getWashingModeQueryUrl(userInfo.getUserId(), userInfo.getAccessToken(), washerId);
		// the url carries the access token, so it is not logged
		Log.d(tag, "washing mode request");
		new JsonRequest<QueryWashingModeResp>(
				queryModesCallback, QueryWashingModeResp.class)
				.get(url);
	}

	private void unlockWasher() {
		String url = ApiUrls.getUnlockWasherUrl(userInfo.getUserId(), userInfo.getAccessToken());
		UnlockWasherReq req = new UnlockWasherReq(washerId);
		Log.d("HomeWashAdapter", "unlock washer request");
		new JsonRequest<BaseResp>(unlockCallback, BaseResp.class).post(url, req);
	}

	private ResponseCallback queryModesCallback = new WashModeQueryListener(this);

	private ResponseCallback unusedCallback = new WashModeOrderListener(this);

	private ResponseCallback unlockCallback = new WashModeUnlockListener(this);

	@Override
	public void onLeftClicked(View v) {
		// Finishing without payment leads to onDestroy releasing the washer.
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		clock.setDoEndTask(true);
		// The countdown ended while the screen was away; finish then triggers the unlock in
		// onDestroy.
		if(clock.isTickerStopped()) {
			ToastUtils.showShort(R.string.pay_timeout);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        Log.d(tag, "onDestroy");
		// Every destroy that doesn't follow a successful payment releases the washer, except a
		// configuration change, whose new screen goes on holding it.
		if(!paid && !isChangingConfigurations())
			unlockWasher();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1) {
			// Result 2 means the payment screen timed out, so the washer is released on destroy.
			if(resultCode == 2) {
				ToastUtils.showShort(R.string.pay_timeout);
				paid = false;
				finish();
			}
			else if(resultCode == RESULT_OK) {
				paid = true;
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
