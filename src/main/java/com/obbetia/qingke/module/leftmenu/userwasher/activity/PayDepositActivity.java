/*
 * Pays a washer's deposit: it shows the washer id and amount from the intent, lets the user pick
 * one of two pay modes, and on the pay button posts an order whose reply goes to
 * PayResultCallback. That callback stores orderId and then either finishes at once, opens
 * PayDialog through startPayment with results to PayDialogListener, or starts Alipay through
 * startAlipay with results to AlipayResultListener. The success paths post queryPayRunnable on
 * handler, which calls queryPayResult, and QueryPayConfirmCallback reposts it while payment is
 * pending. The package-visible fields paying, payRetried, orderId, handler and queryPayRunnable
 * are the state these helper classes share.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.data.PayForItemResp;
import com.obbetia.qingke.data.PayForItemResp.PayForItemRespDetial;
import com.obbetia.qingke.data.QueryPayConfirmResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.data.bindwasher.BindWasherOrderReq;
import com.obbetia.qingke.module.home.activity.BindWasherActivity;
import com.obbetia.qingke.pay.AlipayHelper;
import com.obbetia.qingke.pay.PayDialog;
import com.obbetia.qingke.utils.api.ApiUrls;

import java.text.DecimalFormat;

public class PayDepositActivity extends BaseActionBarActivity implements
		View.OnClickListener {

	private UserInfo userInfo;
	private String washerId;
	private double depositAmount;

	private RelativeLayout balancePayLayout, onlinePayLayout;
	private ImageView balanceCheckIcon, onlineCheckIcon;
	private TextView washerIdText, depositText;
	private Button payButton;
	Context context;
	/**
	 * Created with the activity on the main thread, so posted runnables such as queryPayRunnable
	 * and RetryPaymentTask run on that thread.
	 */
	Handler handler = new Handler();

	/**
	 * Sent with each order request; it starts at the value the balance row selects, and onClick
	 * switches it between MODE_PHONE and MODE_TABLET.
	 */
	private int payMode = LoginConstants.MODE_PHONE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_deposit);
		setTitle(R.string.pay_deposit);
		context = this;

		readExtras();
		initViews();
		bindListeners();
	}

	@Override
	public boolean interceptBack() {
		// Back and the left action both open BindWasherActivity and finish this screen.
		startActivity(new Intent(this, BindWasherActivity.class));
		finish();
		return true;

	}

	@Override
	public void onLeftClicked(View v) {
		startActivity(new Intent(this, BindWasherActivity.class));
		finish();
	}

	private void readExtras() {
		userInfo = UserInfoHandler.getInstance().getUserInfo();
		washerId = getIntent().getStringExtra("washer_id");
		// The extra is an int in hundredths: 2550 becomes 25.5, which initViews shows as 25.50,
		// and an absent extra gives 0, shown as 0.00.
		depositAmount = (getIntent().getIntExtra("deposite_num", 0)) / 100.0;
	}

	private void initViews() {
		balancePayLayout = (RelativeLayout) findViewById(R.id.layout_pay_balance);
		onlinePayLayout = (RelativeLayout) findViewById(R.id.layout_pay_online);
		balanceCheckIcon = (ImageView) findViewById(R.id.img_balance_check);
		onlineCheckIcon = (ImageView) findViewById(R.id.img_pay_online_check);

		washerIdText = (TextView) findViewById(R.id.txt_deposit_washer_id);
		depositText = (TextView) findViewById(R.id.txt_deposit);

		payButton = (Button) findViewById(R.id.btn_deposit_pay);

		String strWasherId = washerId + getString(R.string.washer_txt);
		washerIdText.setText(strWasherId);

		String depositfmt = getString(R.string.deposit_fmt);

		DecimalFormat dMoney = new DecimalFormat("0.00");
		String strAmount = dMoney.format(depositAmount);

		depositText.setText(String.format(depositfmt, strAmount));

	}

	private void bindListeners() {
		payButton.setOnClickListener(this);
		onlinePayLayout.setOnClickListener(this);
		balancePayLayout.setOnClickListener(this);
	}

	private ResponseCallback payResultCallback = new PayResultCallback(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_pay_balance:
			payMode = LoginConstants.MODE_PHONE;
			balanceCheckIcon.setImageResource(R.mipmap.icon_btn_checked);
			onlineCheckIcon
					.setImageResource(R.mipmap.icon_btn_unchecked_notag);

			break;
		case R.id.layout_pay_online:
			payMode = LoginConstants.MODE_TABLET;
			onlineCheckIcon.setImageResource(R.mipmap.icon_btn_checked);
			balanceCheckIcon
					.setImageResource(R.mipmap.icon_btn_unchecked_notag);

			break;
		case R.id.btn_deposit_pay:
			// Each tap clears the retry mark, so every tap gets one resubmit after a -1 result
			// reaches PayDialogListener.
			payRetried = false;
			submitDeposit();
			showLoading();
			break;
		default:
			break;
		}

	}

	/**
	 * Set by PayResultCallback from the order reply, and queryPayResult builds the confirm URL
	 * from it, so it must be set before queryPayRunnable runs.
	 */
	String orderId;

	/**
	 * Package-visible so that RetryPaymentTask can place the order again with the current washerId
	 * and payMode.
	 */
	final void submitDeposit() {
		BindWasherOrderReq request = new BindWasherOrderReq(washerId, payMode);

		String url = ApiUrls.bindWasherOrderUrl(userInfo.getUserId(),
				userInfo.getAccessToken());
		JsonRequest<PayForItemResp> jsonRequest = new JsonRequest<PayForItemResp>(
				payResultCallback, PayForItemResp.class);
		jsonRequest.post(url, request);

	}

	/**
	 * True from startPayment until PayDialogListener gets a result that ends the attempt, and
	 * RetryPaymentTask resubmits only while it is still true.
	 */
	boolean paying = false;
	/**
	 * Set when PayDialogListener submits the deposit again after WeChat's general error (-1), so
	 * that a second -1 ends the attempt. The pay button clears it.
	 */
	boolean payRetried = false;
	void startPayment(PayForItemRespDetial payResult) {
		paying = true;
		PayDialog payDialog = new PayDialog(context, payResult);
		payDialog.show();
		payDialog.setPayCallback(new PayDialogListener(this));

	}
	
	void startAlipay(String orderString){
		AlipayHelper alipayHelper = new AlipayHelper(this);
		alipayHelper.pay(orderString);
		alipayHelper.setCallback(new AlipayResultListener(this));
	}

	/**
	 * There is one shared instance, so every post of it, including the 1 s reposts from
	 * QueryPayConfirmCallback, runs the same query.
	 */
	Runnable queryPayRunnable = new QueryPaymentTask(this);


	private ResponseCallback queryPayConfirmCallback = new QueryPayConfirmCallback(this);

	/**
	 * Sends a GET for the confirmation of orderId, and the reply goes to QueryPayConfirmCallback.
	 */
	final void queryPayResult() {
		String url = ApiUrls.getPayConfirmUrl(userInfo.getUserId(),
				userInfo.getAccessToken(),orderId);
		JsonRequest<QueryPayConfirmResp> jsonRequest = new JsonRequest<QueryPayConfirmResp>(
				queryPayConfirmCallback, QueryPayConfirmResp.class);
		jsonRequest.get(url);
	}

}
