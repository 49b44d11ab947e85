/*
 * Splash screen that picks the next screen, login or home, and navigates there once. If a cached
 * ad bitmap loads, it shows the ad with a skip area and a 6-second HelloCountDownTimer. Otherwise
 * it posts HelloTimeoutTask, which waits for app initialisation and the login check. Auto-login
 * data in SharedPrefs and UserInfoHandler sets nextTarget and loginChecked, either at once or
 * later through LoginCallback. The helper classes read and write the package-visible fields
 * directly: destroyed, nextTarget, loginChecked, retryCount, handler and countdownText.
 */
package com.obbetia.qingke.module.hello.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.data.LoginResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.data.operationPosition.OperationPositionResp;
import com.obbetia.qingke.module.home.activity.HomeActivity;
import com.obbetia.qingke.module.login.activity.LoginActivity;
import com.obbetia.qingke.operation.OperationManager;
import com.obbetia.qingke.prefs.SharedPrefs;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.utils.api.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

/**
 * 描述：开始启动界面
 */
public class HelloActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "HelloActivity";

    /**
     * These are constant variables, so navigateTo can use them as switch case labels.
     */
    final int homeTarget = 1;
    final int loginTarget = 0;
    private ImageView adImage = null;
    //标记倒计时
    private LinearLayout skipLayout;
    //倒计时时间和阶段
    TextView countdownText;
    //消息传递Handler
    Handler handler = new Handler();

    /**
     * Created only on the ad path.
     */
    private HelloCountDownTimer countDownTimer;
    private String accessToken;
    private String userId;
    //标志Login请求已经处理
    boolean loginChecked = false;
    //所要进入的界面
    int nextTarget = loginTarget;

    /**
     * Kept so that onDestroy can cancel an auto-login still in flight.
     */
    private JsonRequest request;
    //已跳转或已销毁，倒计时结束时不再跳转
    boolean destroyed = false;

    private boolean autoLoginEnabled;

    /**
     * Set only when an ad bitmap actually loaded. It selects the countdown path over the timeout
     * path.
     */
    private OperationPositionResp.OperationPosition operationPosition;


    /**
     * Counts failed readiness checks in HelloTimeoutTask. Navigation to home is forced on the
     * second one.
     */
    int retryCount;

    /**
     * Created with this instance, so the same Runnable can be re-posted through handler.
     */
    Runnable timeoutTask = new HelloTimeoutTask(this);

    private ResponseCallback loginCallback = new LoginCallback(this);


    /**
     * 作用：启动界面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadData runs before initViews so that the op list fetch is started before
        // showOperationAd reads the cached ops.
        setContentView(R.layout.hello);
        MyApplication.setPortrait(this);
        Log.d(TAG, "onCreate");

        //加载启动数据
        loadData();
        //加载视图UI
        initViews();
    }

    /**
     * 加载启动数据
     */
    private void loadData() {
        //加载欢迎界面数据
        loadStartupContent();
    }


    /**
     * 初始化界面并判断自动登录
     */
    private void initViews() {

        Log.d(TAG, "initView");

        adImage = (ImageView) findViewById(R.id.hello_ad_img);

        countdownText = (TextView) findViewById(R.id.hello_countdown);

        skipLayout = (LinearLayout) findViewById(R.id.hello_ad_lay);
        // Hidden until showOperationAd succeeds.
        skipLayout.setVisibility(View.GONE);

        //获取用户的自动登录情况AUTO_LOGIN
        autoLoginEnabled = SharedPrefs.getInstance().getBoolean(LoginConstants.KEY_AUTO_LOGIN, false);

        UserInfo info = UserInfoHandler.getInstance().getUserInfo();

        // Must run after adImage is looked up, because it sets that view's background.
        showOperationAd();
        if (operationPosition != null) {
            // The ad image takes taps only when clickable equals 1.
            if (operationPosition.clickable == 1) {
                adImage.setClickable(true); //设置该控件可点击
                adImage.setOnClickListener(this);
            }
            skipLayout.setVisibility(View.VISIBLE);
            skipLayout.setOnClickListener(this);

            // Counts down 6000 ms in 1000 ms ticks. This path navigates on finish without waiting
            // for loginChecked or initState. It uses whatever nextTarget holds at that moment,
            // which is loginTarget by default.
            countDownTimer = new HelloCountDownTimer(this, 6000, 1000);
            countDownTimer.start();//启动倒计时
        } else {
            /**
             *postDelayed方法的意思就说，延迟一定的时间才执行内部的Runnable对象的run方法
             */
            retryCount = 0;
            // First check after 4000 ms. If it fails, the task re-posts once after 1000 ms, and a
            // second failure at about 5000 ms sends the user home.
            handler.postDelayed(timeoutTask, 4000);
        }

        // With auto-login on and saved info, being offline or holding an unexpired token goes to
        // home. An expired token starts autoLogin and leaves loginChecked false until
        // LoginCallback sets it. Every other case goes to login.
        if (autoLoginEnabled && info != null) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                loginChecked = true;
                nextTarget = homeTarget;
            } else {
                /**
                 * 不是第一次使用的情况，取出之前保存的userId与用户令牌
                 */
                accessToken = info.getAccessToken();
                userId = info.getUserId();
                //当前时间是否已经超过上次的过期时间
                if (System.currentTimeMillis() >= info.getExpire_time()) {
                    /**
                     * 如果超过过期时间，就重新登录，登录成功回调中就去home首页
                     */
                    loginChecked = false;
                    autoLogin();
                    Log.d(TAG, "AutoLogin.....");
                } else {
                    //否则就直接去到Home
                    loginChecked = true;
                    nextTarget = homeTarget;
                }
            }
        } else {
            loginChecked = true;
            nextTarget = loginTarget;//直接去登录界面
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops LoginCallback from running for a screen that is already closed.
        if (request != null) {
            request.cancel();
        }
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
        // Stops HelloCountDownTimer.onFinish from navigating after the screen is gone.
        destroyed = true;
    }

    /**
     * 加载启动数据
     */
    private void loadStartupContent() {
        OperationManager.getInstance().fetchOpList();

    }

    /**
     * Starts the target screen and finishes this one. An unknown target does nothing.
     */
    final void navigateTo(int target) {
        switch (target) {
            case loginTarget:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;

            case homeTarget:
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        String url = ApiUrls.getAutoLoginUrl(userId, accessToken);
        // loginCallback writes loginChecked and nextTarget when the response arrives.
        request = new JsonRequest<LoginResp>(loginCallback, LoginResp.class);
        request.get(url);
    }

    /**
     * showOperationAd显示广告图片
     */
    private Bitmap adBitmap;

    /**
     * Picks one cached op at random. It only records it in operationPosition if its bitmap loads,
     * and returns whether that happened. View.setBackground needs API 16, hence the NewApi
     * suppression.
     */
    @SuppressLint("NewApi")
    private boolean showOperationAd() {
        boolean ret = false;
        List<OperationPositionResp.OperationPosition> list = OperationManager.getInstance().getCachedOps(1);
        if (list.size() > 0) {
            Random random = new Random();
            OperationPositionResp.OperationPosition op = list.get(random.nextInt(list.size()));
            adBitmap = OperationManager.getInstance().getBitmap(op);
            if (adBitmap != null) {
                operationPosition = op;
                adImage.setBackground(new BitmapDrawable(getResources(), adBitmap));
                ret = true;
            }
        }
        return ret;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hello_ad_img:
                // With auto-login on, this finishes only if openOp reports success. Otherwise the
                // screen and its countdown stay. With auto-login off, a tap goes straight to
                // login.
                if (autoLoginEnabled) {
                    if (operationPosition != null) {
                        boolean result = OperationManager.getInstance().openOp(
                                v.getContext(), operationPosition);
                        if (result)
                            finish();
                    }
                } else {
                    navigateTo(loginTarget);
                }
                break;
            case R.id.hello_ad_lay:
                // Marking destroyed first stops the countdown from navigating a second time. The
                // move uses nextTarget as it stands, even if the login check is still pending.
                destroyed = true;
                navigateTo(nextTarget);
                break;
        }
    }
}
