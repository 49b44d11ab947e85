/*
 * Builds the request URLs the client uses for login, account binding, profile, washer management,
 * recharge, payment, washing, favourites, coupons, device-token reporting and upgrade checks.
 * Nearly every method takes the current time in whole seconds, packs fixed and caller-supplied
 * values into an alternating key/value array and hands it to UrlSigner.signUrl, which appends the
 * pairs plus an MD5 sign. The two device-token methods use signUrlWithSecret instead, and the
 * upgrade check uses the unsigned appendParams. The methods keep no state, so each call yields a
 * fresh timestamp and signature and they can be called in any order.
 */
package com.obbetia.qingke.utils.api;

import android.util.Log;

import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.utils.VuidStore;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.utils.StringUtils;

public class ApiUrls {

    public ApiUrls() {
    }

    public static String getCaptchaUrl() {
        // Seconds since the epoch, truncated: 1234567 ms becomes 1234. Every signed URL below
        // derives its time value the same way, and because time is part of the signed text, the
        // sign changes from one second to the next.
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://passport.app.qkier.com/v1/captcha/mobile/send";

        // The array alternates key and value and is signed in exactly this order. Every array in
        // this class keeps its keys in alphabetical order (ak, appkey, ..., time, uid, ...), so a
        // new pair should go at its sorted place. The appkey slot carries
        // LoginConstants.APP_SECRET, while the hashing salt is LoginConstants.APP_KEY inside
        // UrlSigner.
        String url = UrlSigner.signUrl(baseUrl, new String[]{"appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp)});
        // Logs the full signed URL, including time and sign, whereas most methods below log only
        // baseUrl.
        Log.d("Captchaurl","requestUrl:" + url);
        return url;
    }

    /**
     * Uses the same appkey/time pair set as getCaptchaUrl, with no user identity and no logging.
     */
    public static String getRegLoginUrl() {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://passport.app.qkier.com/v1/account/reglogin/mobile";
        return UrlSigner.signUrl(baseUrl, new String[]{"appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp)});
    }

    public static String getThirdLoginUrl() {
        long timestamp = System.currentTimeMillis() / 1000L;
        // Only the path differs from getRegLoginUrl; the URL carries no user identity.
        String baseUrl = "https://passport.app.qkier.com/v1/account/login/third_account";
        return UrlSigner.signUrl(baseUrl, new String[]{"appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp)});
    }

    /**
     * From here on, URLs for a logged-in user add ak (the caller's accessToken) before appkey and
     * uid after time. Both strings are passed as given, and a null for either makes the toString
     * call inside UrlSigner throw NullPointerException.
     */
    public static String getQueryBindAccountUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://passport.app.qkier.com/v1/user/bind-account/query";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        // Only the unsigned base URL is logged, so this log line never contains the token or the
        // signature.
        Log.d("queryBindAccountUrl","queryBindAccountUrl:" + baseUrl);
        return url;
    }

    /**
     * The bind and unbind URLs differ only in path; the signature covers just ak, appkey, time and
     * uid.
     */
    public static String getBindThirdAccountUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://passport.app.qkier.com/v1/account/bind/third_account";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("bindThirdAccountsUrl","bindThirdAccountsUrl:" + baseUrl);
        return url;
    }

    public static String getUnbindThirdAccountUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://passport.app.qkier.com/v1/account/unbind/third_account";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("unbindThirdAccountsUrl","unbindThirdAccountsUrl:" + baseUrl);
        return url;
    }


    /**
     * 自动登录
     */
    public static String getAutoLoginUrl(String uid, String accessToken) {
        // Adds vuid from VuidStore.getVuid() as the last pair, since "vuid" sorts after "uid". The
        // value is read at call time, and a null vuid would throw inside the signer.
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://passport.app.qkier.com/v1/account/autologin";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid, "vuid", VuidStore.getVuid()});
        Log.d("RequestUrlHandler","autoLoginUrl:" + baseUrl);
        return url;
    }


    /**
     * 获取用户信息
     */
    public static String getUserInfoUrl(String uid, String accessToken) {
        // Standard four-pair layout: ak, appkey, time, uid.
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://passport.app.qkier.com/v1/user/profile/get";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("RequestUrlHandler","getUserInfo:" + baseUrl);
        return url;
    }

    /**
     * Targets a different host from the passport calls but signs with the same APP_KEY-salted
     * scheme and the same four-pair layout.
     */
    public static String getUserWasherInfoUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/washer/private/ownlist";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("getUserWasherInfoUrl","getUserWasherInfoUrl:" + baseUrl);
        return url;
    }

    /**
     * Parameter order is accessToken, uid, washerId, unlike the (uid, accessToken) order most
     * methods here use, so callers must not swap them. washer_id is appended after uid to keep the
     * keys sorted.
     */
    public static String washerAccountListUrl(String accessToken, String uid, String washerId) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/washer/private/auth/list";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid, "washer_id", washerId});
        Log.d("RequestUrlHandler","getUserInfo:" + baseUrl);
        return url;
    }

    /**
     * Like addWasherAccountUrl, this takes accessToken first. The URL holds only the signed user
     * identity, with no washer or target user.
     */
    public static String unbindUserWasherUrl(String accessToken, String uid) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/washer/private/auth/unbind";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("RequestUrlHandler","getUserInfo:" + baseUrl);
        return url;
    }

    /**
     * Same accessToken-first argument order and four-pair layout as unbindUserWasherUrl; only the
     * path differs.
     */
    public static String addWasherAccountUrl(String accessToken, String uid) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/washer/private/auth/adduser";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("RequestUrlHandler","getUserInfo:" + baseUrl);
        return url;
    }

    /**
     * 上传文件
     */
    public static String getUploadFileUrl() {
        // Unlike the other methods, the identity comes from the UserInfoHandler singleton at call
        // time rather than from arguments. A user info object must therefore be loaded first;
        // otherwise the chained getAccessToken and getUserId calls throw NullPointerException on a
        // null user info.
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://fs.app.qkier.com/v1/fileupload/file";
        // The fixed pair fkey=file is signed like any other value, and it sits between appkey and
        // time to keep the keys sorted. vuid comes last, read from VuidStore.
        String url = UrlSigner.signUrl(baseUrl,
                new String[]{
                        "ak",
                        UserInfoHandler.getInstance().getUserInfo().getAccessToken(),
                        "appkey",
                        LoginConstants.APP_SECRET,
                        "fkey",
                        "file",
                        "time",
                        String.valueOf(timestamp),
                        "uid",
                        UserInfoHandler.getInstance().getUserInfo().getUserId(),
                        "vuid",VuidStore.getVuid()}
        );
        Log.d("RequestUrlHandler","uploadFile:" + baseUrl);
        return url;
    }

    /**
     * 上传头像
     */
    public static String getUploadAvatarUrl(String uid, String accessToken) {
        // The URL carries only the standard identity pairs, so the uploaded content itself is not
        // part of the signed text.
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://passport.app.qkier.com/v1/user/avatar-base64/upload";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("RequestUrlHandler","uploadAvatar:" + baseUrl);
        return url;
    }

    /**
     * 上传用户信息
     */
    public static String getUploadUserInfoUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        // Same four-pair layout as getUploadAvatarUrl; only the path and the log tag differ.
        String baseUrl = "https://passport.app.qkier.com/v1/user/profile/update";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("uploadUserInfo","uploadUserInfo:" + baseUrl);
        return url;
    }

    /**
     * 更新版本
     */
    public static String getUpdateVersionUrl(int versionCode) {
        // Not signed: no time or sign pair is added, only appkey, vc and rd, through appendParams.
        // Because baseUrl has no "?", the result is baseUrl + "?appkey=...&vc=...&rd=..." in that
        // order; versionCode 12 gives vc=12.
        String baseUrl = "https://upgrade.app.qkier.com/check";
        String url = UrlSigner.appendParams(baseUrl, new String[]{"appkey", LoginConstants.APP_SECRET, "vc", String.valueOf(versionCode), "rd", StringUtils.randomDigits(5)});
        Log.d("updateVersion","updateVersion:" + url);
        return url;
    }

    public static String getRechargeItemQueryUrl(String uid, String accessToken, int versionCode) {
        long timestamp = System.currentTimeMillis() / 1000L;
        // The fixed value 2 is sent and signed as at, placed between appkey and time in the sorted
        // array. vc carries the caller's versionCode in decimal.
        int at = 2;
        String baseUrl = "https://qk.app.qkier.com/recharge/item/query";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "at", String.valueOf(at), "time", String.valueOf(timestamp), "uid", uid, "vc", String.valueOf(versionCode)});
        Log.d("queryRecharge","queryRecharge:" + baseUrl);
        return url;
    }

    /**
     * Same at/vc layout as getRechargeItemQueryUrl; only the path differs.
     */
    public static String itemListUrl(String uid, String accessToken, int versionCode) {
        long timestamp = System.currentTimeMillis() / 1000L;
        int at = 2;
        String baseUrl = "https://qk.app.qkier.com/recharge/card_item/query";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "at", String.valueOf(at), "time", String.valueOf(timestamp), "uid", uid, "vc", String.valueOf(versionCode)});
        Log.d("queryRecharge","queryRecharge:" + baseUrl);
        return url;
    }

    public static String getBalanceQueryUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/wallet/balance/query";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("queryBalance","queryBalance:" + baseUrl);
        return url;
    }

    /**
     * Generic signer for a caller-supplied baseUrl, adding the standard ak, appkey, time and uid
     * pairs. baseUrl should carry no query of its own, because UrlSigner.signUrl only checks for a
     * trailing "?" and otherwise adds another.
     */
    public static String signUrl(String uid, String accessToken, String baseUrl) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("queryBalance","queryBalance:" + baseUrl);
        return url;
    }

    /**
     * vc is signed here, but there is no at pair, unlike the two item queries above.
     */
    public static String getPayByItemUrl(String uid, String accessToken, int versionCode) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/recharge/payment/pay-by-item";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid, "vc", String.valueOf(versionCode)});
        Log.d("payByItem","payByItem:" + baseUrl);
        return url;
    }

    /**
     * Returns the signed URL directly, without logging.
     */
    public static String getCancelPaymentUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/payment/user/cancel";
        return UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
    }

    /**
     * orderId becomes the orderid pair between appkey and time, so it is covered by the sign. A
     * null orderId throws inside the signer.
     */
    public static String getPayConfirmUrl(String uid, String accessToken, String orderId) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/payment/pay-confirm";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "orderid", orderId, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("queryPayConfirm","queryPayConfirm:" + baseUrl);
        return url;
    }

    /**
     * The self-bind, bind-order and apply-open URLs below all use the plain four-pair layout and
     * differ only in path.
     */
    public static String getBindSelfWasherUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/washer/private/auth/selfbind";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("bindselfWashId","bindselfWashId:" + baseUrl);
        return url;
    }

    public static String bindWasherOrderUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/washer/private/bind/order";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("bindWasherOrder","bindWasherOrder:" + baseUrl);
        return url;
    }

    public static String getApplyPublicWasherUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/washer/public/nearby/apply-open";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("selfApplyPublicWasher","selfApplyPublicWasher:" + baseUrl);
        return url;
    }

    /**
     * washer_id follows uid, keeping the keys sorted.
     */
    public static String getWashingModeQueryUrl(String uid, String accessToken, String washerId) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/washer/washingmode/query";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid, "washer_id", washerId});
        Log.d("queryWashingMode","queryWashingMode:" + baseUrl);
        return url;
    }

    /**
     * Creation and payment go through one URL, which identifies only the user; every other detail
     * lies outside the signed query.
     */
    public static String getCreateAndPayWashingUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/payment/washing/create-and-pay";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("userPayForWashing","userPayForWashing:" + baseUrl);
        return url;
    }

    public static String getWashingStateQueryUrl(String uid, String accessToken, String washerId) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/washing/state/query";
        // ver is always the fixed string "1", placed after uid and before washer_id so the keys
        // stay sorted.
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid, "ver", String.valueOf(1), "washer_id", washerId});
        Log.d("queryWashingState","queryWashingState:" + baseUrl);
        return url;
    }

    /**
     * Lock and unlock differ only in path; the URL does not name the washer.
     */
    public static String getLockWasherUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/washer/book/lock";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("lockWasher","lockWasher:" + baseUrl);
        return url;
    }

    public static String getUnlockWasherUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/washer/book/unlock";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("unlockWasher","unlockWasher:" + baseUrl);
        return url;
    }

    /**
     * Plain four-pair layout for the favourites list. The add and delete URLs further down share
     * it and differ only in path.
     */
    public static String getCollectNodeListUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/uaction/collect/list";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("collectNodeList","collectNodeList:" + baseUrl);
        return url;
    }

    /**
     * The arguments come in lng, lat order, but the array puts lat before lng because keys are
     * sorted. coord_type is fixed, and both coordinates are inserted exactly as the caller
     * formatted them.
     */
    public static String getNearbyWasherListUrl(String uid, String accessToken, String lng, String lat) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/uaction/washroom/nearby/list";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "coord_type", "bd09ll", "lat", lat, "lng", lng, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("queryNearbyWasher","queryNearbyWasher:" + baseUrl);
        return url;
    }

    /**
     * room_id sorts between appkey and time, so it goes there in the array.
     */
    public static String getChooseWasherUrl(String uid, String accessToken, String roomId) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/league/washer/list/byroom";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "room_id", roomId, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("chooseWasher","chooseWasher:" + baseUrl);
        return url;
    }

    public static String getAddNearbyWasherUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/uaction/collect";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("addNearbyWasher","addNearbyWasher:" + baseUrl);
        return url;
    }

    public static String getDeleteNearbyWasherUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/uaction/collect/delete";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("deleteNearbyWasher","deleteNearbyWasher:" + baseUrl);
        return url;
    }

    /**
     * Plain four-pair layout; only the path differs from the washing-state query above.
     */
    public static String getUserWashingStatusUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://qk.app.qkier.com/washing/state/user/washing-status";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("userWashingStatus","userWashingStatus:" + baseUrl);
        return url;
    }

    public static String getReportDeviceTokenUrl(String uid, String accessToken) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://push.app.qkier.com/umeng/token/save/or/update";
        // Signed with signUrlWithSecret: the appkey pair carries LoginConstants.SERVICE_SECRET and
        // the hash is salted with LoginConstants.SERVICE_KEY. The sign therefore differs from what
        // signUrl would produce for the same pairs.
        String url = UrlSigner.signUrlWithSecret(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.SERVICE_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("reportDeviceTokenInfo","reportDeviceTokenInfo:" + baseUrl);
        return url;
    }

    /**
     * couponState and version are ints, rendered in decimal as cstate and version.
     */
    public static String getCouponCountUrl(String uid, String accessToken, int couponState, int version) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://coupon.app.qkier.com/v1/count";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "cstate", String.valueOf(couponState), "time", String.valueOf(timestamp), "uid", uid, "version", String.valueOf(version)});
        Log.d("queryCtypeCouponCount","queryCtypeCouponCount:" + baseUrl);
        return url;
    }

    public static String getCouponListUrl(String uid, String accessToken, int couponState, int pageIndex, int pageSize, int version) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://coupon.app.qkier.com/v1/list";
        // order is the fixed string "create_tick,desc", inserted without escaping. page_index and
        // page_size come straight from the arguments, so 1 and 20 give page_index=1&page_size=20.
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "cstate", String.valueOf(couponState), "order", "create_tick,desc", "page_index", String.valueOf(pageIndex), "page_size", String.valueOf(pageSize), "time", String.valueOf(timestamp), "uid", uid, "version", String.valueOf(version)});
        Log.d("queryCouponList","queryCouponList:" + baseUrl);
        return url;
    }

    /**
     * sum and usable are plain ints; usable sorts after uid and sum before time.
     */
    public static String getCouponRechargeListUrl(String uid, String accessToken, int sum, int usable, int version) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://coupon.app.qkier.com/v1/recharge/list";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "sum", String.valueOf(sum), "time", String.valueOf(timestamp), "uid", uid, "usable", String.valueOf(usable), "version", String.valueOf(version)});
        Log.d("queryCouponRechargeList","queryCouponRechargeList:" + baseUrl);
        return url;
    }

    /**
     * modeId is a long, and String.valueOf keeps all its digits. It sits right after appkey as
     * mode_id.
     */
    public static String getCouponLaundryListUrl(String uid, String accessToken, long modeId, int sum, int usable, int version) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://coupon.app.qkier.com/v1/laundry/list";
        String url = UrlSigner.signUrl(baseUrl, new String[]{"ak", accessToken, "appkey", LoginConstants.APP_SECRET, "mode_id", String.valueOf(modeId), "sum", String.valueOf(sum), "time", String.valueOf(timestamp), "uid", uid, "usable", String.valueOf(usable), "version", String.valueOf(version)});
        Log.d("queryCouponLaundryList","queryCouponLaundryList:" + baseUrl);
        return url;
    }

    public static String getQuitDeviceTokenUrl(String uid, String accessToken, int appId) {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://push.app.qkier.com/umeng/token/quit/login";
        // appId goes in as appid, which sorts before appkey. Signing uses the same service secret
        // and key as getReportDeviceTokenUrl.
        String url = UrlSigner.signUrlWithSecret(baseUrl, new String[]{"ak", accessToken, "appid", String.valueOf(appId), "appkey", LoginConstants.SERVICE_SECRET, "time", String.valueOf(timestamp), "uid", uid});
        Log.d("quitDeviceTokenInfo","quitDeviceTokenInfo:" + baseUrl);
        return url;
    }

    public static String getAdvertoperUrl() {
        long timestamp = System.currentTimeMillis() / 1000L;
        String baseUrl = "https://adop.app.qkier.com/advertoper/get";
        // Same unauthenticated appkey/time form as the login URLs; like getCaptchaUrl, it logs the
        // full signed URL.
        String url = UrlSigner.signUrl(baseUrl, new String[]{"appkey", LoginConstants.APP_SECRET,"time",String.valueOf(timestamp)});
        Log.d("getAdvertoper","getAdvertoper:" + url);
        return url;
    }

}
