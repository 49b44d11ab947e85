/*
 * Runs the login screen, which signs in either with a phone number and captcha or with Weibo,
 * WeChat or QQ through ShareSDK. Phone login validates the fields and posts them; LoginCallback
 * handles the reply and continues with requestUserInfo. Third-party sign-in calls showUser;
 * onComplete passes the platform to ThirdLoginHandler as message 3, which calls requestThirdLogin.
 * The handler field is shared with LoginCountdownTask, which reads countdownSeconds and
 * countdownStopped; CaptchaCallback sets countdownStopped on failure.
 */
package com.obbetia.qingke.module.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.base.BaseActivity;
import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.GetUserInfoResp;
import com.obbetia.qingke.data.LoginResp;
import com.obbetia.qingke.data.SendCaptchaReq;
import com.obbetia.qingke.data.ThirdLoginReq;
import com.obbetia.qingke.data.ValidateCaptchaReq;
import com.obbetia.qingke.module.home.service.RegisterdeviceTokenService;
import com.obbetia.qingke.prefs.SharedPrefs;
import com.obbetia.qingke.utils.StringUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.utils.api.NetworkUtils;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements OnClickListener, PlatformActionListener{
	private ImageView weiboIcon;
	private ImageView wechatIcon;
	private ImageView qqIcon;
	TextView captchaText;
	Button loginButton;
	EditText phoneInput;
	EditText captchaInput;
	/**
	 * Empty until a login reply fills them; requestUserInfo and requestUnregister put them into
	 * their URLs.
	 */
	String userId = "";
	String accessToken = "";

	private final int STATE_VALID          = 0;
	private final int STATE_INVALID_PHONE  = 1;
	private final int STATE_INVALID_CAPTCHA= 2;
	private int stateValid = STATE_VALID;
	
	/**
	 * Seconds left on the captcha text: startCaptchaCountdown sets it to 60 and LoginCountdownTask
	 * decrements it.
	 */
	int countdownSeconds;
	/**
	 * CaptchaCallback sets this when the send fails; LoginCountdownTask then ends the countdown on
	 * its next tick and clears the flag.
	 */
	boolean countdownStopped = false;
	Platform weiboPlatform;
	Platform wechatPlatform;
	Platform qqPlatform;
	/**
	 * Set by LoginCallback, in epoch milliseconds, to one day before the expiry the server
	 * reports.
	 */
	long expireTime;
	String unregisterUserId;
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity. Runnables posted to it run directly and never reach
	 * ThirdLoginHandler.handleMessage.
	 */
	Handler handler = new ThirdLoginHandler( this);
	String thirdPlatform;
	String thirdUserId;
	String thirdUserName;
	String thirdUserIcon;
	private ResponseCallback captchaCallback = new CaptchaCallback( this);
	private ResponseCallback loginCallback = new LoginCallback(this);
	private ResponseCallback userInfoCallback = new LoginUserInfoCallback( this);
	private ResponseCallback thirdLoginCallback = new ThirdLoginCallback( this);
	private ResponseCallback deviceTokenCallback = new LoginDeviceTokenCallback( this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Drops the fragment state saved under the support library key before super.onCreate can
		// restore it, so no old fragments are recreated.
		if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
		super.onCreate(savedInstanceState);
		countdownStopped = false;
		setContentView(R.layout.fragment_login);
		ShareSDK.initSDK(this);
		initViews();
	}
	private void initViews(){
		weiboIcon = (ImageView)findViewById(R.id.third_weibo_icon);
		wechatIcon = (ImageView)findViewById(R.id.third_wechat_icon);
		qqIcon = (ImageView)findViewById(R.id.third_qq_icon);
		captchaText = (TextView)findViewById(R.id.login_tv_captcha);
		loginButton = (Button)findViewById(R.id.login_login);
		phoneInput = (EditText)findViewById(R.id.login_phone);
		captchaInput = (EditText)findViewById(R.id.login_captcha);
		// Prefills the last stored phone number and moves focus to the captcha field, so only the
		// code has to be typed.
		String lastPhoneNum = SharedPrefs.getInstance().getString(LoginConstants.KEY_PHONE_NUMBER, "");
		if(!lastPhoneNum.equals("")){
			phoneInput.setText(lastPhoneNum);
			captchaInput.requestFocus();
		}
		weiboIcon.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		qqIcon.setOnClickListener(this);
		captchaText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		// Starts unclickable; LoginInputWatcher on both fields enables the button once both hold
		// text.
		loginButton.setClickable(false);
		phoneInput.addTextChangedListener(new LoginInputWatcher( this));
		captchaInput.addTextChangedListener(new LoginInputWatcher( this));
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.third_weibo_icon:
			weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
			weiboPlatform.setPlatformActionListener(this);
			// showUser asks the platform for the user's profile; the result comes back through
			// onComplete, onError or onCancel on this activity.
			weiboPlatform.SSOSetting(false);
			weiboPlatform.showUser(null);
			showLoadingWithTitleRes(R.string.progress_title_login_by_weibo);
			break;
		case R.id.third_wechat_icon:
			wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
			wechatPlatform.setPlatformActionListener(this);
			wechatPlatform.SSOSetting(false);
			wechatPlatform.showUser(null);
			showLoadingWithTitleRes(R.string.progress_title_login_by_wechat);
			break;
		case R.id.third_qq_icon:
			qqPlatform = ShareSDK.getPlatform(QQ.NAME);
			qqPlatform.setPlatformActionListener(this);
			qqPlatform.SSOSetting(false);
			qqPlatform.showUser(null);
			showLoadingWithTitleRes(R.string.progress_title_login_by_qq);
			break;
		case R.id.login_tv_captcha:
			startCaptchaCountdown();
			break;
		case R.id.login_login:
			login();
			break;
		}
	}
	@Override
	public void onResume(){
		super.onResume();
		// Closes any loading dialog left open by a third-party sign-in screen or an unfinished
		// request when the screen returns.
		dismissLoading();
	}
	private void startCaptchaCountdown(){
		if(!NetworkUtils.isNetworkAvailable( this)){
			ToastUtils.showShort( this, getResources().getString(R.string.error_request_timeout));
			return;
		}
		// A disabled captcha text means a countdown is running, so repeated taps send nothing.
		if (!captchaText.isEnabled()) {
			return;
		}
		if(!isPhoneValid()){
			ToastUtils.showShort(LoginActivity.this, getResources().getString(R.string.error_invalid_phone_number));
			Log.e(tag, "PhoneNumber invalid!");
			return;
		}
		// The request goes out before the countdown starts; if it fails, CaptchaCallback later
		// sets countdownStopped to cut the countdown short.
		requestCaptcha();
		captchaText.setEnabled(false);
		captchaText.setTextColor(getResources().getColor(R.color.divider));
		// Starts at 60 seconds: the first tick, one second later, shows 59s, and the 60th tick
		// reaches zero and restores the captcha label.
		countdownSeconds = 60;
		getString(R.string.count_down_seconds);
		captchaText.setText(countdownSeconds + "S");
		handler.postDelayed( new LoginCountdownTask( this), 1000);
	}
	private boolean isPhoneValid(){
		return StringUtils.isPhoneNumber(phoneInput.getText().toString());
	}
	@SuppressLint("ShowToast")
	private int validateInput(){
		int state = STATE_VALID;
		if (!isPhoneValid()) {
			phoneInput.requestFocus();
			state = STATE_INVALID_PHONE;
		} else if (!isCaptchaValid()) {
			captchaInput.requestFocus();
			state = STATE_INVALID_CAPTCHA;
		}
		return state;
	}
	private boolean isCaptchaValid(){
		String captcha = captchaInput.getText().toString();
		// Accepts 4 to 10 characters inclusive: "123" fails, "1234" passes and an 11-character
		// code fails. The characters themselves are not checked.
		if (TextUtils.isEmpty(captcha) || captcha.length() < 4 || captcha.length() > 10) {
			return false;
		}
		return true;
	}
	private void requestCaptcha(){
		SendCaptchaReq req = new SendCaptchaReq(phoneInput.getText().toString(), 2);
		String queryUrl = ApiUrls.getCaptchaUrl();
		JsonRequest<BaseResp> request = new JsonRequest<BaseResp>(captchaCallback, BaseResp.class);
		request.post(queryUrl, req);
	}
	public void login(){
		if(!NetworkUtils.isNetworkAvailable( this)){
			ToastUtils.showShort( this, getResources().getString(R.string.error_request_timeout));
			return;
		}
		int stateValid = validateInput();
		if(stateValid != STATE_VALID){
			if(stateValid == STATE_INVALID_PHONE){
				ToastUtils.showShort(LoginActivity.this, getResources().getString(R.string.error_invalid_phone_number));
			}else if(stateValid == STATE_INVALID_CAPTCHA){
				ToastUtils.showShort(LoginActivity.this, getResources().getString(R.string.error_invalid_captcha));
			}
			return;
		}
		showLoadingWithTitleRes(R.string.progress_title_login_by_phone);
		// Phone and typed code are posted together; LoginCallback handles the reply and calls
		// requestUserInfo on success.
		ValidateCaptchaReq req = new ValidateCaptchaReq(phoneInput.getText().toString(), 2, captchaInput.getText().toString());
		String queryUrl = ApiUrls.getRegLoginUrl();
		Log.d(tag, "login.queryUrl: " + queryUrl);
		JsonRequest<LoginResp> request = new JsonRequest<LoginResp>(loginCallback, LoginResp.class);
		request.post(queryUrl, req);
	}
	final void requestUserInfo(){
		// Needs userId and accessToken already set by a successful login reply; both go into the
		// URL, and userInfoCallback handles the reply.
		String queryUrl = ApiUrls.getUserInfoUrl(userId, accessToken);
		JsonRequest<GetUserInfoResp> request = new JsonRequest<GetUserInfoResp>(userInfoCallback, GetUserInfoResp.class);
		request.get(queryUrl);
	}
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Log.d(tag, "THIRD LOGIN complete");
		if (action == Platform.ACTION_USER_INFOR) {
			PlatformDb platDB = platform.getDb();
			String platName = platform.getName().toLowerCase();
			// This rename affects only the log line; ThirdLoginHandler maps platform names itself.
			if(platName.equals("sinaweibo"))platName = "weibo";
			String platUserId = platDB.getUserId();
			String userIcon = platDB.getUserIcon();
			String userName = platDB.getUserName();
			String userGender = platDB.getUserGender();
			Log.d( tag, "plat: " + platName + ", UserGender:" + userGender + ", UserIcon:" + userIcon + ", UserId:" + platUserId + ", UserName:" + userName);
			// The platform goes to the handler as message 3, so handleMessage reads its PlatformDb
			// and calls requestThirdLogin on the handler's thread.
			Message msg = new Message();
			msg.what = 3;
			msg.obj = platform;
			handler.sendMessage(msg);
		}
	}
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Log.d(tag, "THIRD LOGIN error");
		if (action == Platform.ACTION_USER_INFOR) {
			// Message 2 is sent without a platform object, so ThirdLoginHandler takes its
			// null-platform branch.
			handler.sendEmptyMessage(2);
		}
		t.printStackTrace();
	}
	@Override
	public void onCancel(Platform platform, int action) {
		Log.d(tag, "THIRD LOGIN cancel");
	}
	/**
	 * Stores the four values on the activity before posting them to the third-login URL;
	 * thirdLoginCallback handles the reply.
	 */
	void requestThirdLogin(String thirdPlatform, String thirdId, String thirdName, String thirdIcon){
		this.thirdPlatform = thirdPlatform;
		this.thirdUserId = thirdId;
		this.thirdUserName = thirdName;
		this.thirdUserIcon = thirdIcon;
		ThirdLoginReq req = new ThirdLoginReq(thirdPlatform, thirdId, thirdName, thirdIcon);
		String queryUrl =  ApiUrls.getThirdLoginUrl();
		Log.d(tag, "thirdLogin.queryUrl:" + queryUrl);
		JsonRequest<LoginResp> request = new JsonRequest<LoginResp>(thirdLoginCallback, LoginResp.class);
		request.post(queryUrl, req);
	}
	@Override
	protected void onDestroy() {
		// Removes the stored account of each platform obtained in this session, then stops
		// ShareSDK.
		if(weiboPlatform != null){
			weiboPlatform.removeAccount(true);
		}
		if(wechatPlatform != null){
			wechatPlatform.removeAccount(true);
		}
		if(qqPlatform != null){
			qqPlatform.removeAccount(true);
		}
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}
	public void handleRegistration(){
		// With a non-empty stored unregister_user_id, only the quit request is sent. Otherwise the
		// device token service starts and both stored keys are cleared.
		unregisterUserId = SharedPrefs.getInstance().getString("unregister_user_id", "");
		if(unregisterUserId != null && !unregisterUserId.equals("")){
			Log.d(tag, "反注册");
			requestUnregister();
		}else{
			startDeviceTokenService();
			clearUnregisterState();
			Log.d(tag, "注册");
		}
	}
	final void clearUnregisterState(){
		SharedPrefs.getInstance().putString("unregister_user_id", "");
		SharedPrefs.getInstance().putString("access_token", "");
	}
	final void startDeviceTokenService(){
		// Copies this activity's launch intent, extras included, and retargets it at
		// RegisterdeviceTokenService.
		Intent intent = new Intent(getIntent());
		intent.setClass(LoginActivity.this, RegisterdeviceTokenService.class);
		startService(intent);
	}
	private void requestUnregister(){
		String queryUrl = ApiUrls.getQuitDeviceTokenUrl(unregisterUserId,accessToken,3);
		Log.d(tag, queryUrl);
		JsonRequest<BaseResp> request = new JsonRequest<BaseResp>( deviceTokenCallback, BaseResp.class);
		request.get( queryUrl);
	}
}
