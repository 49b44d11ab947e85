/*
 * Completes a third-party platform login by binding a mobile number. The user first requests an
 * SMS captcha. Phone and captcha are then submitted together with the ext_from, ext_id, nick_name
 * and avatar extras this screen was started with. Sending a captcha disables its button and starts
 * a 60-second countdown, run by CaptchaCountdownTask on the shared handler. Server replies go to
 * four callback objects built from this activity, and the package-level fields and final methods
 * stay reachable from them. Back and the left action both return to LoginActivity.
 */
package com.obbetia.qingke.module.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.GetUserInfoResp;
import com.obbetia.qingke.data.LoginResp;
import com.obbetia.qingke.data.SendCaptchaReq;
import com.obbetia.qingke.data.ThirdLoginReq;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.home.activity.HomeActivity;
import com.obbetia.qingke.module.home.service.RegisterdeviceTokenService;
import com.obbetia.qingke.prefs.SharedPrefs;
import com.obbetia.qingke.utils.StringUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.utils.api.NetworkUtils;

/**
 * @category 第三平台登陆
 * @achieve 发送短信验证码/完成第三方平台登陆
 */
public class BindMobileActivity extends BaseActionBarActivity implements View.OnClickListener {

	Button countdownButton;
	/**
	 * Seconds left on the captcha button; set to 60 each time a captcha is sent.
	 */
	int countdown;
	EditText phoneInput;
	EditText captchaInput;
	Button bindButton;
	private String extFrom;
	private String extId;

	long expireTime;
	/**
	 * Loaded from prefs by handleRegistration. A non-empty value routes the flow through
	 * unregisterUser before home.
	 */
	String unregisterUserId;
	/**
	 * userId and accessToken are read by queryUserInfo and unregisterUser, but nothing in this
	 * class assigns them.
	 */
	String userId;
	String accessToken;

	/**
	 * Bound to the looper of the thread that constructs the activity; countdown ticks are posted
	 * here and removed in onDestroy.
	 */
	Handler handler = new Handler();

	private ResponseCallback sendCaptchaCallback = new BindMobileCaptchaCallback(
			this);
	private ResponseCallback loginCallback = new BindMobileLoginCallback(this);

	private ResponseCallback userInfoCallback = new BindMobileUserInfoCallback(this);
	private ResponseCallback unregisterCallback = new BindMobileDeviceTokenCallback(this);
	String nickName;
	String avatar;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		setTitle(R.string.title_bind_mobile);
		setContentView(R.layout.activity_bind_mobile);

		Intent intent = getIntent();
		extFrom = intent.getStringExtra("ext_from");
		extId = intent.getStringExtra("ext_id");
		nickName = intent.getStringExtra("nick_name");
		avatar = intent.getStringExtra("avatar");
		initViews();
	}

	private void initViews() {
		countdownButton = (Button) findViewById(R.id.countdown_captcha);
		bindButton = (Button) findViewById(R.id.submit);
		phoneInput = (EditText) findViewById(R.id.phone);
		captchaInput = (EditText) findViewById(R.id.captcha);
		countdownButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
		// Must come after setOnClickListener, which makes a view clickable again; in the other
		// order the button would start clickable.
		bindButton.setClickable(false);
		phoneInput.addTextChangedListener(new BindMobileTextWatcher(this));
		captchaInput.addTextChangedListener(new BindMobileInputWatcher(this));
	}

	@Override
	public void onLeftClicked(View view) {
		// Starts LoginActivity explicitly and finishes, instead of returning to whatever lies
		// below in the stack.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean interceptBack() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		// A running captcha countdown stops with the screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.countdown_captcha:// 点击倒计时
			startCaptchaCountdown();
			break;
		case R.id.submit:
			bindThirdPartyAccount (extFrom, extId,nickName,avatar);
			break;
		default:
			break;
		}
	}

	private void startCaptchaCountdown() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showShort(this, getResources().getString(R.string.tag_net_not_connected));
			return;
		}
		// A disabled button means a countdown is running, so further taps do nothing.
		if (countdownButton.isEnabled()) {
			if (!isPhoneValid()) {
				ToastUtils.showShort(this, getResources().getString(R.string.tag_mobile_wrong));
				Log.e(tag, "PhoneNumber invalid!");
				return;
			}

			// The phone is validated just above, so an invalid number neither sends a request nor
			// starts the countdown.
			sendCaptchaRequest();
			countdownButton.setEnabled(false);
			countdownButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_shape_round_gray_2));
			countdownButton.setTextColor(getResources().getColor(R.color.gray_text));
			// For example, the button first shows the format filled with 60, and the task posted
			// 1000 ms later carries the count on from there.
			countdown = 60;
			String formatString = getString(R.string.tag_captcha_countdown);
			countdownButton.setText(String.format(formatString, countdown));
			Runnable task = new CaptchaCountdownTask(this, formatString);
			handler.postDelayed(task, 1000);
		}
	}

	private void sendCaptchaRequest() {
		SendCaptchaReq req = new SendCaptchaReq(phoneInput.getText().toString(), 7);
		String url = ApiUrls.getCaptchaUrl();
		new JsonRequest<BaseResp>(sendCaptchaCallback, BaseResp.class).post(url, req);
	}

	/**
	 * 异步执行第三方平台登录
	 */
	private void bindThirdPartyAccount(String extFrom, String extId,
			String nickName, String avatar) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showShort(this, getResources().getString(R.string.tag_net_not_connected));
			return;
		}
		// validateInputs returns 0 when valid, 1 for a bad phone and 2 for a bad captcha, and has
		// already moved focus to the failing field.
		int result = validateInputs();
		switch (result) {
		case 0:
			break;
		case 1:
			ToastUtils.showShort(this, getResources().getString(R.string.tag_mobile_wrong));
			return;
		case 2:
			ToastUtils.showShort(this, getResources().getString(R.string.tag_captcha_error));
			return;
		default:
			return;
		}

		// The loading indicator appears only after both checks pass, so a rejected form never
		// opens it.
		showLoadingWithTitleRes(R.string.tag_requesting);
		
		Log.d(tag, "ParseDataTask:"+phoneInput.getText().toString());
		ThirdLoginReq req = new ThirdLoginReq(extFrom, extId, nickName ,avatar,
				phoneInput.getText().toString(), captchaInput.getText()
						.toString());

		String url = ApiUrls.getThirdLoginUrl();
		Log.d(tag, "queryUrl:" + url);
		new JsonRequest<LoginResp>(loginCallback, LoginResp.class).post(url,
				req);
	}

	final void queryUserInfo() {
		// Both userId and accessToken go into the URL, so they must be set before this is called.
		String url = ApiUrls.getUserInfoUrl(userId, accessToken);
		new JsonRequest<GetUserInfoResp>(userInfoCallback,
				GetUserInfoResp.class).get(url);
	}

	final void handleRegistration() {
		unregisterUserId = SharedPrefs.getInstance().getString(
				"unregister_user_id", "");

		// An empty string is the "none" marker, the same value clearUnregisterState writes.
		if (unregisterUserId != null && !unregisterUserId.equals("")) {
			Log.d(tag, "反注册");
			unregisterUser();
		} else {
			// With no earlier user, token registration starts and home opens first; the stored ids
			// are blanked afterwards.
			startDeviceTokenService();
			clearUnregisterState();
			Log.d(tag, "注册");
		}
	}

	final void clearUnregisterState() {
		// Writes empty strings rather than removing the keys, which matches the "" default read in
		// handleRegistration.
		SharedPrefs.getInstance().putString("unregister_user_id", "");
		SharedPrefs.getInstance().putString("access_token", "");
	}

	final void startDeviceTokenService() {
		// Copies the launch intent, so the service receives this screen's extras, such as ext_from
		// and ext_id.
		Intent intent = new Intent(getIntent());
		intent.setClass(this, RegisterdeviceTokenService.class);
		startService(intent);
		// Home opens as soon as the service is started; registration is not awaited.
		enterHome();
	}

	private void unregisterUser() {
		// Releases the token of the user stored under unregister_user_id, using the current
		// accessToken; the reply goes to unregisterCallback.
		String url = ApiUrls.getQuitDeviceTokenUrl(unregisterUserId,
				accessToken, 3);
		Log.d(tag, "quit device token request");
		new JsonRequest<BaseResp>(unregisterCallback, BaseResp.class)
				.get(url);
	}

	private void enterHome() {
		Log.d(tag,"mUserId=="+UserInfoHandler.getInstance().getUserInfo().getUserId());
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		// Finishing keeps this binding screen out of the back stack once home is reached.
		finish();
	}

	/**
	 * 在异步操作前验证输入的数据
	 */
	@SuppressLint("ShowToast")
	private int validateInputs() {
		if (!isPhoneValid()) {
			phoneInput.requestFocus();
			return 1;
		}
		if (!isCaptchaValid()) {
			captchaInput.requestFocus();
			return 2;
		}
		return 0;
	}

	private boolean isPhoneValid() {
		// The phone format rule is whatever StringUtils.isPhoneNumber accepts; both the captcha
		// button and submit use this check.
		return StringUtils.isPhoneNumber(phoneInput.getText().toString());
	}

	private boolean isCaptchaValid() {
		String captcha = captchaInput.getText().toString();
		// The captcha must be 4 to 10 characters long: "123" fails, "1234" passes, and an
		// 11-character code fails.
		return !TextUtils.isEmpty(captcha)
				&& captcha.length() >= 4
				&& captcha.length() <= 10;
	}
}
