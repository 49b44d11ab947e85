/*
 * Shows which third-party accounts (QQ, Weibo, WeChat) are linked to the signed-in user and lets
 * the user link or unlink them through one toggle row per platform. On creation it needs the
 * stored user info, then labels each row as unbound and sends a GET query whose callback fills the
 * rows in. Platform authorisation results come back through the ShareSDK listener methods, which
 * forward each outcome as a message to a handler. Bind and unbind requests are POSTed with the
 * user's id and access token, and the target account is recorded in the pending fields for the
 * callbacks. Each row's state lives in three places that are kept in step: the switch, the
 * matching bound flag, and the row's tag holding the openId.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.BindThirdAccountReq;
import com.obbetia.qingke.data.QueryBindAccountResp;
import com.obbetia.qingke.data.UnbindThirdAccountReq;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.view.MoreItemViewImageToggle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 绑定帐号界面
 */
public class BindingAccountActivity extends BaseActionBarActivity implements PlatformActionListener {
    /**
     * One toggle row per platform; showBoundAccount and unbindToggle keep each row's switch, icon,
     * nickname and tag (the openId) in step with its bound flag.
     */
    MoreItemViewImageToggle wechatToggle;
    MoreItemViewImageToggle qqToggle;
    MoreItemViewImageToggle weiboToggle;

    Platform weiboPlatform;
    Platform qqPlatform;
    Platform wechatPlatform;

    List<QueryBindAccountResp.QueryBindAccountRespDetails> bindAccountList = new ArrayList<>();

    private UserInfo userInfo;

    /**
     * Bound flags are true only between a showBoundAccount and an unbindToggle for the same login
     * type; onResume reads them to reset switches.
     */
    boolean qqBound = false;
    boolean wechatBound = false;
    boolean weiboBound = false;

    /**
     * The account targeted by the latest bind or unbind request; each new request overwrites them,
     * so they describe only the most recent one, and they stay empty until the first request.
     */
    String pendingLoginType = "";
    String pendingOpenId = "";
    String pendingNickname = "";

    public Context activityContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;

        setContentView(R.layout.uf_user_bindaccount);

        setTitle(R.string.third_party_account);

        // 初始化 sharesdk
        ShareSDK.initSDK(this);

        // 初始化 用户信息
        userInfo = UserInfoHandler.getInstance().getUserInfo();

        // Without user info there is no user id or token to build any request URL, so the screen
        // logs out and closes before initViews runs.
        if (userInfo == null) {
            ToastUtils.showShort(MyApplication.getContext(), getResources().getString(R.string.user_info_invalid));

            AppUtils.logout(activityContext);
            // 没有用户信息时无法查询绑定的账号
            finish();
            return;
        }

        // 初始化views
        initViews();
    }

    /**
     * 初始化views
     */
    @SuppressWarnings("ConstantConditions")
    private void initViews() {

        // 绑定 ToggleView
        qqToggle = ((MoreItemViewImageToggle) findViewById(R.id.mv_qq));
        weiboToggle = ((MoreItemViewImageToggle) findViewById(R.id.mv_weibo));
        wechatToggle = ((MoreItemViewImageToggle) findViewById(R.id.mv_wechat));

        // 设置 图标
        wechatToggle.setIcoImageResource(R.drawable.ic_third_party_wechat);
        qqToggle.setIcoImageResource(R.drawable.ic_third_party_qq);
        weiboToggle.setIcoImageResource(R.drawable.ic_third_party_weibo);

        // 设置 名称
        wechatToggle.setTitleText(getString(R.string.wechat));
        qqToggle.setTitleText(getString(R.string.qq));
        weiboToggle.setTitleText(getString(R.string.weibo));

        // 设置 昵称
        wechatToggle.setTvNickName("未绑定");
        qqToggle.setTvNickName("未绑定");
        weiboToggle.setTvNickName("未绑定");

        // 查询当前绑定的账号类型、openId
        queryBoundAccounts();

        setupToggleListeners();
    }

    /**
     * 设置各 ToggleView 的开关监听
     */
    public void setupToggleListeners() {

        wechatToggle.setCheckListener(new WechatSwitchListener(this));
        qqToggle.setCheckListener(new QqSwitchListener(this));
        weiboToggle.setCheckListener(new WeiboSwitchListener(this));
    }

    /**
     * Field initializers run in declaration order while the activity is constructed, so this
     * callback and the other two already exist when onCreate triggers the first request.
     */
    private ResponseCallback queryCallback = new BindAccountQueryCallback(this);


    /**
     * 查询 当前帐号绑定的 第三方帐号类型、openId 等
     */
    private void queryBoundAccounts() {
        // The loading view is shown before the asynchronous GET; the query callback receives this
        // activity and is the place that hides it.
        showLoading();

        // 获取查询列表的请求url
        String queryUrl = ApiUrls.getQueryBindAccountUrl(userInfo.getUserId(), userInfo.getAccessToken());

        // 创建查询列表的请求
        JsonRequest<QueryBindAccountResp> request = new JsonRequest<>(queryCallback, QueryBindAccountResp.class);

        request.get(queryUrl);
    }

    /**
     * handler for platform login
     */
    private Handler messageHandler = new PlatformAuthHandler(this);


    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> hashMap) {

        if (action == Platform.ACTION_USER_INFOR) {
            PlatformDb platDB = platform.getDb(); //get the platform info;

            // Maps the SDK platform name to the login-type strings the rest of this class switches
            // on, e.g. "SinaWeibo" lowercased to "sinaweibo" becomes "qkweibo"; here the mapped
            // value is only logged.
            String plat = platform.getName().toLowerCase();
            switch (plat) {
                case "sinaweibo":
                    plat = "qkweibo";
                    break;
                case "qq":
                    plat = "qkqq";
                    break;
                case "wechat":
                    plat = "qkwechat";
                    break;
                default:
                    plat = "unknow";
            }

            Log.d(tag, "plat:" + plat + "UserGender:" + platDB.getUserGender() +
                    "UserIcon:" + platDB.getUserIcon() + "UserId:" + platDB.getUserId() +
                    "UserName:" + platDB.getUserName());

            // Only user-info actions are forwarded; the message code tells the handler the outcome
            // (3 complete, 2 error, 1 cancel), and the platform object travels in obj.
            Message message = new Message();
            message.what = 3;
            message.obj = platform;
            messageHandler.sendMessage(message);
        }
    }


    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

        // The error is logged for every action, but a message is sent only for the user-info
        // action, and the stack trace is always printed.
        Log.d(tag, "THIRD LOGIN error");

        if (action == Platform.ACTION_USER_INFOR) {
            Message message = new Message();
            message.what = 2;
            message.obj = platform;
            messageHandler.sendMessage(message);
        }

        throwable.printStackTrace();
    }


    @Override
    public void onCancel(Platform platform, int action) {

        Log.d(tag, "THIRD LOGIN cancel");

        if (action == Platform.ACTION_USER_INFOR) {

            Message message = new Message();
            message.what = 1;
            message.obj = platform;
            messageHandler.sendMessage(message);
        }
    }

    private ResponseCallback bindCallback = new BindAccountResultCallback(this);

    /**
     * 绑定第三方帐号
     */
    void bindThirdAccount(String loginType, String openId, String nickname, String avatarUrl) {
        // 创建绑定的请求
        BindThirdAccountReq bindThirdAccountReq = new BindThirdAccountReq(loginType, openId, nickname, avatarUrl);

        // 获取绑定的请求URL
        String queryUrl = ApiUrls.getBindThirdAccountUrl(userInfo.getUserId(), userInfo.getAccessToken());

        Log.d(tag, "queryUrl:" + queryUrl);

        // Recorded before the POST is sent, so the pending fields already name this account when
        // bindCallback, which holds this activity, handles the response.
        pendingLoginType = loginType;
        pendingOpenId = openId;
        pendingNickname = nickname;

        new JsonRequest<BaseResp>(bindCallback, BaseResp.class).post(queryUrl, bindThirdAccountReq);
    }

    private ResponseCallback unbindCallback = new UnbindAccountResultCallback(this);

    /**
     * 解绑 第三方账号
     */
    void unbindThirdAccount(String loginType, String openId) {
        UnbindThirdAccountReq unbindThirdAccountReq = new UnbindThirdAccountReq(loginType, openId);

        // 获取解绑 请求url
        String queryUrl = ApiUrls.getUnbindThirdAccountUrl(userInfo.getUserId(), userInfo.getAccessToken());
        // Only type and openId are recorded for an unbind; pendingNickname keeps whatever the last
        // bind set.
        pendingLoginType = loginType;
        pendingOpenId = openId;
        Log.d(tag, "queryUrl:" + queryUrl);

        new JsonRequest<BaseResp>(unbindCallback, BaseResp.class).post(queryUrl, unbindThirdAccountReq);
    }


    /**
     * 显示绑定的账号
     * @param loginType 绑定账号的类型(微信/微博/QQ)
     */
    @SuppressWarnings("UnusedAssignment")
    final void showBoundAccount(final String loginType, final String openId, String nickName) {

        // An unrecognised login type matches no branch, leaving accountToggle null and iconId 0,
        // so nothing changes. For "qkweibo", the Weibo row is switched on, shows the bound icon
        // and nickname, and stores the openId as its tag.
        MoreItemViewImageToggle accountToggle = null;
        int iconId = 0;

        // 判断账号绑定类型
        if ("qkqq".equals(loginType)) {

            accountToggle = qqToggle;
            iconId = R.drawable.ic_bound_qq;
            qqBound = true;

            qqToggle.setSwitchChecked(true);
            qqToggle.setIcoImageResource(iconId);
            qqToggle.setTvNickName(nickName);
            qqToggle.setTag(openId);

        } else if ("qkweibo".equals(loginType)) {
            accountToggle = weiboToggle;
            iconId = R.drawable.ic_bound_weibo;
            weiboBound = true;

            weiboToggle.setSwitchChecked(true);
            weiboToggle.setIcoImageResource(iconId);
            weiboToggle.setTvNickName(nickName);
            weiboToggle.setTag(openId);

        } else if ("qkwechat".equals(loginType)) {
            accountToggle = wechatToggle;
            iconId = R.drawable.ic_bound_wechat;
            wechatBound = true;

            wechatToggle.setSwitchChecked(true);
            wechatToggle.setIcoImageResource(iconId);
            wechatToggle.setTvNickName(nickName);
            wechatToggle.setTag(openId);
        }

        // 更新 ToggleView
        if (accountToggle != null && iconId != 0) {
            accountToggle.setSwitchChecked(true);
            accountToggle.setIcoImageResource(iconId);
            accountToggle.setTvNickName(nickName);
            accountToggle.setTag(openId);
        }
    }

    /**
     * 更新 ToggleView 状态
     */
    void updateToggleChecked(String loginType) {

        MoreItemViewImageToggle accountToggle = null;

        if ("qkqq".equals(loginType)) {
            accountToggle = qqToggle;

        } else if ("qkweibo".equals(loginType)) {
            accountToggle = weiboToggle;

        } else if ("qkwechat".equals(loginType)) {
            accountToggle = wechatToggle;
        }

        // A non-null tag is the openId set by showBoundAccount and cleared by unbindToggle, so
        // only an actually bound row is switched back on; e.g. "qkqq" with no tag leaves the QQ
        // switch as it is.
        if (accountToggle != null && accountToggle.getTag() != null) {
            accountToggle.setSwitchChecked(true);
        }
    }

    /**
     * 清空 ToggleView
     */
    private void clearToggle(String loginType) {

        MoreItemViewImageToggle accountToggle = null;

        if ("qkqq".equals(loginType)) {
            accountToggle = qqToggle;

        } else if ("qkweibo".equals(loginType)) {
            accountToggle = weiboToggle;

        } else if ("qkwechat".equals(loginType)) {
            accountToggle = wechatToggle;
        }

        // Resets only the switch and nickname; the icon, tag and bound flag are left unchanged,
        // unlike unbindToggle.
        if (accountToggle != null) {
            accountToggle.setSwitchChecked(false);
            accountToggle.setTvNickName("未绑定");
        }
    }

    /**
     * 解绑 ToggleView
     */
    void unbindToggle(String loginType) {

        // 判断账号绑定类型
        if ("qkqq".equals(loginType)) {

            // Restores the row to its initial unbound look: the unbound icon, the "未绑定" label, and
            // a null tag, so updateToggleChecked will no longer re-check it.
            qqBound = false;

            qqToggle.setSwitchChecked(false);
            qqToggle.setIcoImageResource(R.drawable.ic_third_party_qq);
            qqToggle.setTvNickName("未绑定");
            qqToggle.setTag(null);

        } else if ("qkweibo".equals(loginType)) {

            weiboBound = false;

            weiboToggle.setSwitchChecked(false);
            weiboToggle.setIcoImageResource(R.drawable.ic_third_party_weibo);
            weiboToggle.setTvNickName("未绑定");
            weiboToggle.setTag(null);

        } else if ("qkwechat".equals(loginType)) {

            wechatBound = false;

            wechatToggle.setSwitchChecked(false);
            wechatToggle.setIcoImageResource(R.drawable.ic_third_party_wechat);
            wechatToggle.setTvNickName("未绑定");
            wechatToggle.setTag(null);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // When the activity returns to the foreground, a switch turned on for a platform that is
        // not bound is turned back off, so the UI never shows a link that did not happen.
        if (!wechatBound) wechatToggle.setSwitchChecked(false);
        if (!qqBound) qqToggle.setSwitchChecked(false);
        if (!weiboBound) weiboToggle.setSwitchChecked(false);
    }

    @Override
    protected void onDestroy() {

        // Clears the authorisation cached for any platform object that has been set; null
        // platforms are skipped, and the SDK is stopped before the superclass teardown.
        if (weiboPlatform != null) {
            weiboPlatform.removeAccount(true);
        }

        if (wechatPlatform != null) {
            wechatPlatform.removeAccount(true);
        }

        if (qqPlatform != null) {
            qqPlatform.removeAccount(true);
        }

        ShareSDK.stopSDK(this);

        super.onDestroy();
    }
}
