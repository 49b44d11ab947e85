/*
 * Shows the price of a chosen wash mode, lets the user apply a coupon and submits the washing
 * payment before a countdown deadline. onCreate reads the washer, mode, deadline and cent prices
 * from the intent, and initViews wires the views and the clock. Every onResume re-queries coupons
 * and the balance and releases the washer if the countdown has already stopped. onActivityResult
 * turns the coupon picker's result into payAmount and the shown price. payWashing sends the coupon
 * code only while a coupon is both enabled and selected, and startWashControl hands over to the
 * wash control screen.
 */
package com.obbetia.qingke.module.washing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.Coupon.CouponLaundryResp;
import com.obbetia.qingke.data.PayForWashingReq;
import com.obbetia.qingke.data.PayForWashingResp;
import com.obbetia.qingke.data.QueryBalanceResp;
import com.obbetia.qingke.data.QueryPayConfirmResp;
import com.obbetia.qingke.data.UnlockWasherReq;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.data.WashingStatusResp.WashDetail;
import com.obbetia.qingke.module.leftmenu.coupon.activity.CouponSelectActivity;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.view.CustomDigitalClock;
import com.obbetia.qingke.view.SheetDialogBuilder;

import java.text.DecimalFormat;

public class ChoosePayModeActivity extends BaseActionBarActivity
		implements View.OnClickListener {
	private String washerId;
	private String washMode;
	private int washModeId;
	/**
	 * Deadline in epoch milliseconds, given to the clock and used to derive remainingSeconds.
	 */
	private long payEndTime;
	/**
	 * Both are in whole units, derived by dividing the intent's cent values by 100, so a qb_coin
	 * of 1250 gives qbAmount 12.5.
	 */
	private double cashCoin, qbAmount;
	/**
	 * Kept in cents and passed unchanged to the coupon list query and the coupon picker.
	 */
	private int qbCoin;
	/**
	 * Reset to 1 by resetPayMode and sent in every pay request.
	 */
	private int payMode = 1;
	private String couponResult;
	/**
	 * Stays empty until the picker returns a code, and is sent only when couponEnabled and
	 * couponSelected are both true.
	 */
	private String couponCode = "";
	int couponCount;
	private int sid;
	boolean couponEnabled = true;
	private boolean couponSelected;
	UserInfo userInfo;
	ProgressBar progressBar;
	CustomDigitalClock clock;
	/**
	 * Starts equal to qbAmount and is replaced by the coupon calculations in onActivityResult;
	 * only the displayed text is clamped, not this value.
	 */
	double payAmount;
	int remainingSeconds;
	String orderId;
	/**
	 * Static, so it outlives one instance of the screen, and it is sent in every pay request.
	 */
	static String lockCycle;

	private TextView amountText, unitText, couponText,
			labelCash, labelQb;
	TextView balanceText, countText;
	private ImageView payModeIcon;
	private final int initialState = 0;
	Handler handler = new Handler();
	Runnable tickTask = new PayPollRunnable(this);

	/**
	 * Each callback receives this activity: balance goes with queryBalance, pay with payWashing,
	 * queryPay with queryPayConfirm, unlock with unlockWasher and coupon with queryCoupon.
	 */
	private ResponseCallback balanceCallback = new BalanceQueryListener(this);
	private ResponseCallback payCallback = new PayForWashingListener(this);
	private ResponseCallback queryPayCallback = new PayConfirmQueryListener(this);
	private ResponseCallback unlockCallback = new PayUnlockListener(this);
	private ResponseCallback cancelCallback = new PublicWasherQueryListener(this);
	private ResponseCallback lockCallback = new PublicWasherErrorListener(this);
	private ResponseCallback couponCallback = new CouponListQueryListener(this);
	/**
	 * Parsed from the cached user info in refreshPayInfo, with an empty string read as 0.
	 */
	double balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.pay_title);

		// The extra defaults to true, so a missing extra also clears the shared lockCycle.
		boolean newLockCycle = getIntent().getBooleanExtra("is_new_lock_cyc", true);
		if(newLockCycle) {
			lockCycle = "";
		}

		setContentView(R.layout.activity_pay_mode);

		// Fixed at 2 and forwarded to WashControlActivity.
		sid = 2;

		userInfo = UserInfoHandler.getInstance().getUserInfo();


		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			washerId = extras.getString("washer_id");
			washMode = extras.getString("wash_mode");
			washModeId = extras.getInt("wash_mode_id");
			payEndTime = extras.getLong("pay_end_time");
			// getInt gives 0 for a missing key; a cash_coin of 350 becomes 3.5.
			cashCoin = extras.getInt("cash_coin") * 1.0 / 100;
			qbCoin = extras.getInt("qb_coin");
			qbAmount = qbCoin * 1.0 / 100;
			// With no coupon applied, the full price is what gets charged.
			payAmount = qbAmount;
		}
		// Must follow the extras so that washMode, payEndTime and payAmount are set before the
		// views show them.
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		dismissLoading();
		// Runs on every resume, including the return from the coupon picker.
		refreshPayInfo();
	}

	private void refreshPayInfo() {
		queryCoupon();
		balanceText.setText(getString(R.string.pay_balance) + userInfo.getBalance());
		// 当前用户余额
		if(userInfo.getBalance().equals(""))
			balance = 0;
		else
			balance = Double.valueOf(userInfo.getBalance());
		queryBalance();

		clock.setDoEndTask(true);
		// If the deadline passed while the screen was away, the washer is released and the user is
		// told the payment timed out.
		if(clock.isTickerStopped()) {
			unlockWasher();
			ToastUtils.showShort(R.string.pay_timeout);
			progressBar.setProgress(300);
		}
	}

	private void initViews() {
		RelativeLayout couponLayout = (RelativeLayout) findViewById(R.id.pay_mode_coupon);
		TextView modeText = (TextView) findViewById(R.id.pay_mode);

		Button payButton = (Button) findViewById(R.id.pay_commit);
		payButton.setOnClickListener(this);
		couponLayout.setOnClickListener(this);

		labelCash = (TextView) findViewById(R.id.pay_cash_tv);
		countText = (TextView) findViewById(R.id.pay_count_tv);
		labelQb = (TextView) findViewById(R.id.pay_money_tv);
		couponText = (TextView) findViewById(R.id.pay_coupon_tv);

		amountText = (TextView) findViewById(R.id.pay_amount);
		unitText = (TextView) findViewById(R.id.pay_nuit);

		balanceText = (TextView) findViewById(R.id.pay_balance);
		payModeIcon = (ImageView) findViewById(R.id.pay_mode_icon);

		modeText.setText(washMode);

		// Shown by resetPayMode until a coupon is picked.
		couponResult = getString(R.string.coupon_null);
		// Needs the view lookups above, because it writes into amountText, unitText, couponText,
		// the labels and the icon.
		resetPayMode();


		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		clock = (CustomDigitalClock) findViewById(R.id.progress_count);
		clock.setEndTime(payEndTime);
		// The int cast applies to the millisecond difference before the division, so 90 000 ms
		// left gives 90 seconds.
		remainingSeconds = (int)(payEndTime - System.currentTimeMillis()) / 1000;
		clock.setClockListener(new PayCountdownListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Payment is only submitted through the confirmation sheet, never straight from the
			// button.
			case R.id.pay_commit:
				SheetDialogBuilder builder = new SheetDialogBuilder(this);
				builder.build().setMessage(R.string.pay_dialog_msg)
						.setPositiveButton(R.string.info_confirm, new PayClickListener(this))
						.setNegativeButton(R.string.cancel, new BlankClickListener(this)).show();
				break;

			case R.id.pay_mode_coupon:
				// The picker opens only while coupons are enabled, which resetPayMode turns on.
				if (couponEnabled) {
					Intent selectCouponIntent = new Intent(this,
							CouponSelectActivity.class);
					// The picker gets the coupon type 2, a sum of 0, the mode id, the price in
					// cents and the current code.
					selectCouponIntent.putExtra("coupon_ctype", 2);
					selectCouponIntent.putExtra("coupon_sum", 0);
					selectCouponIntent.putExtra("coupon_mode_id", washModeId);
					selectCouponIntent.putExtra("coupon_pay_qb_num", qbCoin);
					selectCouponIntent.putExtra("coupon_ccode", couponCode);
					Log.d(tag,"mWashModeId:"+washModeId);
					// onActivityResult dispatches on the result code alone and ignores this
					// request code 0.
					startActivityForResult(selectCouponIntent, 0);
				}
				break;

			default:
				break;
		}
	}
		/**
		 * Result codes 5, 2 and 3 each recompute the price; any other code, or null data, leaves
		 * the price and coupon unchanged.
		 */
		@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 5 is a rate coupon (coupon kind 5), where 10 means full price. For example, 8.5 on
		// 20.00 gives 17.00. A missing discount extra leaves the price unchanged.
		if (resultCode == 5) {
			if (data != null) {
				couponResult = data.getStringExtra("coupon_result");
				couponCode = data.getStringExtra("coupon_ccode");
				double discount = data.getDoubleExtra("coupon_discount", 10.00);
				couponSelected = data.getBooleanExtra("coupon_isseleted", false);
				Log.d(tag,"mDiscount:"+discount);
				if (couponEnabled) {
					if (couponSelected) {
						// 折扣券：按折扣计算乾币金额，显示金额不低于0.01
						DecimalFormat df = new DecimalFormat("0.00");
						payAmount = discount/10*qbAmount;
						Log.d(tag,"mQBCoin:"+payAmount);
						double shownAmount = payAmount;
						// Only the display is raised: a payAmount of 0.004 would format as 0.00,
						// so it is shown as 0.01.
						if(payAmount>0&&payAmount<=0.01){
							shownAmount=0.01;
						}

						amountText.setText(df.format(shownAmount));
						unitText.setText(getString(R.string.pay_unit));
						couponText.setText(couponResult);
					} else {

						// 未选择优惠券
						DecimalFormat df = new DecimalFormat("0.00");

						amountText.setText(df.format(qbAmount));
						unitText.setText(getString(R.string.pay_unit));
						couponText.setText(R.string.coupon_null);

					}
				}
			}
		}
		else if (resultCode == 2) {
			if (data != null) {
				couponResult = data.getStringExtra("coupon_result");
				couponCode = data.getStringExtra("coupon_ccode");
				// For this result code the extra is an amount to subtract, not a rate, and it
				// defaults to 10.00 when missing.
				double discount = data.getDoubleExtra("coupon_discount", 10.00);
				couponSelected = data.getBooleanExtra("coupon_isseleted", false);
				if (couponEnabled) {
					if (couponSelected) {
						// 抵用券：乾币金额减去抵扣金额
						DecimalFormat df = new DecimalFormat("0.00");
						// For example, 12.50 minus 5 gives 7.50, while 3.00 minus 5 gives -2,
						// which is shown as 0.00.
						payAmount = qbAmount-discount;
						Log.d(tag,"mQBCoin:"+payAmount);

						double shownAmount = payAmount;
						if(payAmount>0&&payAmount<=0.01){
							shownAmount=0.01;
						}
						else if(payAmount<0){
							shownAmount=0.00;
						}
						amountText.setText(df.format(shownAmount));
						unitText.setText(getString(R.string.pay_unit));
						couponText.setText(couponResult);

					} else {
						// 未选择优惠券
						DecimalFormat df = new DecimalFormat("0.00");
						amountText.setText(df.format(qbAmount));
						unitText.setText(getString(R.string.pay_unit));
						couponText.setText(R.string.coupon_null);


					}
				}
			}
		}
		else if (resultCode == 3) {
			if (data != null) {
				couponResult = data.getStringExtra("coupon_result");
				couponCode = data.getStringExtra("coupon_ccode");
				couponSelected = data.getBooleanExtra("coupon_isseleted", false);
				if(couponSelected)
					couponText.setText(couponResult);
				else
					couponText.setText(R.string.coupon_null);
				couponText.setText(couponResult);
				if (couponEnabled) {
					if (couponSelected) {
						DecimalFormat df = new DecimalFormat("0.00");
						// This coupon kind covers the whole price, so nothing is left to charge.
						payAmount = 0.00;
						amountText.setText(df.format(payAmount));
						unitText.setText(getString(R.string.pay_unit));
						couponText.setText(couponResult);

					} else {

						// 未选择优惠券
						DecimalFormat df = new DecimalFormat("0.00");
						amountText.setText(df.format(qbAmount));
						unitText.setText(getString(R.string.pay_unit));
						couponText.setText(R.string.coupon_null);

					}
				}
			}
		}
	}


	/**
	 * The reply is handled by the BalanceQueryListener held in balanceCallback.
	 */
	private void queryBalance() {
		String url = ApiUrls.getBalanceQueryUrl(userInfo.getUserId(), userInfo.getAccessToken());
		new JsonRequest<QueryBalanceResp>(balanceCallback, QueryBalanceResp.class).get(url);
	}

	/**
	 * Shows a loading dialog and posts the order with the mode id, payMode and the shared
	 * lockCycle; the reply goes to payCallback.
	 */
	final void payWashing() {
		showLoadingWithTitleRes(R.string.pay_progress_msg);
		String url = ApiUrls.getCreateAndPayWashingUrl(userInfo.getUserId(), userInfo.getAccessToken());
		PayForWashingReq req = couponEnabled && couponSelected ?
				new PayForWashingReq(washModeId, payMode, lockCycle, couponCode) :
				new PayForWashingReq(washModeId, payMode, lockCycle);
		// the url carries the access token, so it is not logged
		Log.d(tag, "pay for washing request");
		new JsonRequest<PayForWashingResp>(
				payCallback, PayForWashingResp.class).post(url, req);
	}

	/**
	 * Needs orderId, the same value that startWashControl later forwards to WashControlActivity.
	 */
	final void queryPayConfirm() {
		showLoadingWithTitleRes(R.string.pay_checking);
		String url = ApiUrls.getPayConfirmUrl(userInfo.getUserId(), userInfo.getAccessToken(), orderId);

		new JsonRequest<QueryPayConfirmResp>(
				queryPayCallback, QueryPayConfirmResp.class).get(url);
	}

	/**
	 * Posts the washer id so that the washer lock is released; the reply goes to unlockCallback.
	 */
	private void unlockWasher() {
		String url = ApiUrls.getUnlockWasherUrl(userInfo.getUserId(), userInfo.getAccessToken());
		UnlockWasherReq req = new UnlockWasherReq(washerId);

		Log.d("HomeWashAdapter", "unlock washer request");
		new JsonRequest<BaseResp>(unlockCallback, BaseResp.class).post(url, req);
	}

	private void queryCoupon(){
		// The query is keyed by the user, the wash mode and the price in cents.
		String url = ApiUrls.getCouponLaundryListUrl(userInfo.getUserId(), userInfo.getAccessToken(), washModeId,qbCoin,1,19);
		new JsonRequest<CouponLaundryResp>(couponCallback, CouponLaundryResp.class).get(url);
	}

	/**
	 * Broadcasts a WashDetail with show code 10 on the local broadcast manager, opens the wash
	 * control screen, and then finishes with RESULT_OK. ChooseWashModeActivity treats RESULT_OK
	 * for its request code 1 as a paid order.
	 */
	final void startWashControl() {
		// 通知洗衣界面刷新，然后进入洗衣控制界面
		WashDetail detail = new WashDetail();
		detail.ws_show_code = 10;
		detail.washer_id = washerId;
		detail.wash_mode_msg = washMode;
		Intent intent = new Intent("broadcast_update_washing_view");
		intent.putExtra("detail", detail);
		LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);

		Intent startIntent = new Intent(this, WashControlActivity.class);
		startIntent.putExtra("washer_id", washerId);
		startIntent.putExtra("wash_mode_id", washModeId);
		startIntent.putExtra("is_first_enter_wash", true);
		startIntent.putExtra("is_share", true);
		startIntent.putExtra("order_id", orderId);
		startIntent.putExtra("sid", sid);
		startActivity(startIntent);

		// Set before finish so that the caller receives it.
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * Restores the default state: coupons enabled, pay mode 1 and the price shown with the same
	 * 0.01 floor as onActivityResult.
	 */
	private void resetPayMode() {
		couponEnabled = true;
		payMode = 1;

		DecimalFormat df = new DecimalFormat("0.00");
		double shownAmount = (payAmount>0&&payAmount<=0.01)?0.01:payAmount;
		amountText.setText(df.format(shownAmount));
		unitText.setText(getString(R.string.pay_unit));
		payModeIcon.setImageResource(R.drawable.state_best);
		labelCash.setTextColor(getResources().getColor(R.color.csl_link));
		countText.setTextColor(getResources().getColor(R.color.crl_text_good));
		labelQb.setTextColor(getResources().getColor(R.color.csl_link));
		couponText.setTextColor(getResources().getColor(R.color.crl_text_good));
		couponText.setText(couponResult);
		countText.setText(String.valueOf(couponCount));

	}

	/**
	 * Same sheet layout as the pay confirmation, but its positive button carries a
	 * WalletClickListener.
	 */
	final void showCancelDialog() {
		SheetDialogBuilder builder = new SheetDialogBuilder(this);
		builder.build().setMessage(R.string.pay_dialog_cancel)
				.setPositiveButton(R.string.ga_cancel, new WalletClickListener(this))
				.setNegativeButton(R.string.cancel, new BlankClickListener(this)).show();
	}

}
