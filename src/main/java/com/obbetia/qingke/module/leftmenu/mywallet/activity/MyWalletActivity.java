/*
 * Wallet screen that shows the user's balance and lets them pick a recharge item, a coupon and
 * WeChat or Alipay, then runs the payment. Opening the screen loads the balance and the recharge
 * list. The pay button posts an order, and the order callback stores orderId and payId. The WeChat
 * or Alipay result listener then either cancels that order or posts confirmPollTask, which calls
 * queryPayConfirm until PayConfirmCallback stops posting it. The callbacks and listeners are
 * separate classes that read and write this activity's package-visible fields directly, so those
 * fields hold the shared state of the whole flow.
 */
package com.obbetia.qingke.module.leftmenu.mywallet.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.base.BaseWebViewActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.CancleReq;
import com.obbetia.qingke.data.Coupon.CouponRechargeResp;
import com.obbetia.qingke.data.Coupon.CouponRechargeResp.CouponRechargeDetials;
import com.obbetia.qingke.data.PayForItemReq;
import com.obbetia.qingke.data.PayForItemResp;
import com.obbetia.qingke.data.PayForItemResp.PayForItemRespDetial;
import com.obbetia.qingke.data.QueryBalanceResp;
import com.obbetia.qingke.data.QueryPayConfirmResp;
import com.obbetia.qingke.data.QueryRechargeResp;
import com.obbetia.qingke.data.QueryRechargeResp.QueryRechargeRespDetail;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.leftmenu.coupon.activity.CouponSelectActivity;
import com.obbetia.qingke.pay.AlipayHelper;
import com.obbetia.qingke.pay.PayDialog;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.utils.api.NetworkUtils;
import com.obbetia.qingke.view.GradientTextView;
import com.obbetia.qingke.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyWalletActivity extends BaseActionBarActivity implements View.OnClickListener {

    GridView rechargeGrid;

    private TextView helpLink;

    private TextView couponCountText;

    private TextView couponNameText;

    GradientTextView balanceText;

    private ImageView wechatCheckIcon;
    private ImageView alipayCheckIcon;

    Button payButton;

    ImageView loadingIcon;

    UserInfo userInfo;

    Context context;

    RechargeAdapter rechargeAdapter;

    /**
     * rechargeSum is sent to the coupon picker and compared with couponSum in refreshCouponInfo.
     * rechargeAmountCents is an amount in hundredths, used after a confirmed payment or an
     * unlisted Alipay status to re-query coupons and to reset the button text.
     */
    int rechargeSum;
    int rechargeAmountCents;

    /**
     * Amount of the coupon chosen in the picker; refreshCouponInfo keeps the choice only while
     * this equals rechargeSum.
     */
    double couponSum;

    /**
     * Subtracted from payAmount on the button only for coupon type 4.
     */
    private double couponDiscount;

    double payAmount;

    /**
     * Coupon code sent with the order while couponSelected is true, and passed back to the picker
     * under "coupon_ccode".
     */
    String couponCode;

    private String couponName;

    private int couponType;

    /**
     * Order id of the latest order, used by queryPayConfirm and by the success dialog.
     */
    String orderId;

    private ShareDialog rechargeDialog;

    String priceFormat;

    /**
     * Payment id of the latest order, sent by cancelPayment.
     */
    String payId;

    private int dialogType;

    private final int typeOne = 1;

    private final int typeZero = 0;

    List<QueryRechargeRespDetail> rechargeItems =
            new ArrayList<QueryRechargeRespDetail>();

    private List<CouponRechargeDetials> couponItems =
            new ArrayList<CouponRechargeDetials>();

    /**
     * Starts at LoginConstants.MODE_PHONE, the same mode the R.id.pay row selects.
     */
    private int selectedPayMode = LoginConstants.MODE_PHONE;

    /**
     * A value of -1 means no recharge item is chosen, and the pay button then refuses with a
     * toast.
     */
    int payItemId = -1;

    int lastItemId = 1;

    /**
     * True while a coupon from the picker applies. submitPayment adds couponCode only then, and
     * the confirm success and several failure paths reset it.
     */
    boolean couponSelected = false;

    /**
     * Set by startWechatPay and cleared by PayResultListener on 0, -2 and -3. PayRetryTask places
     * a new order only while it is still true.
     */
    boolean payInProgress = false;

    /**
     * Set when PayResultListener places a payment again after WeChat's general error (-1), so that
     * a second -1 places no further order. The pay button clears it.
     */
    boolean payRetried = false;

    /**
     * Created on the thread that builds the activity, so tasks posted to it run on that thread's
     * looper, which is the main thread when the system creates the activity.
     */
    Handler uiHandler = new Handler();

    /**
     * A single instance, posted by both pay result listeners and posted again by
     * PayConfirmCallback for each further poll.
     */
    Runnable confirmPollTask = new PayConfirmTask(this);

    private ResponseCallback<QueryBalanceResp> balanceCallback = new BalanceCallback(this);
    private ResponseCallback<QueryRechargeResp> rechargeListCallback = new RechargeListCallback(this);
    private ResponseCallback<BaseResp> cancelCallback = new CancelCallback(this);

    private ResponseCallback<PayForItemResp> payOrderCallback = new PayOrderCallback(this);
    private ResponseCallback<QueryPayConfirmResp> payConfirmCallback = new PayConfirmCallback(this);
    private ResponseCallback<CouponRechargeResp> couponListCallback = new CouponListCallback(this);
    /**
     * Balance map from the last balance query, filled in by BalanceCallback.
     */
    Map<String, Integer> balances;
    private RelativeLayout couponLayout;
    private RelativeLayout alipayLayout;
    private RelativeLayout wechatLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setTitle(R.string.my_wallet);
        setRightText(getResources().getString(R.string.deal_details));
        setRightTextColor(
                getResources().getColor(R.color.check_upgrade_app_textcolor));

        setContentView(R.layout.act_my_wallet);
        dialogType = 3;
        // initViews looks up views by id, so the content view must already be set.
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay:
                // The R.id.pay row selects LoginConstants.MODE_PHONE and checks the WeChat icon;
                // the Alipay row selects MODE_TABLET and checks the Alipay icon.
                selectedPayMode = LoginConstants.MODE_PHONE;
                wechatCheckIcon.setImageResource(R.drawable.check_box_selected);
                alipayCheckIcon.setImageResource(R.drawable.check_box_normal);
                break;

            case R.id.mywallet_alipay:
                selectedPayMode = LoginConstants.MODE_TABLET;
                alipayCheckIcon.setImageResource(R.drawable.check_box_selected);
                wechatCheckIcon.setImageResource(R.drawable.check_box_normal);
                break;

            case R.id.mywallet_coupon:
                // Opens the coupon picker with the current recharge sum and coupon code; its
                // answer arrives in onActivityResult with result code 1.
                Intent intent = new Intent(this, CouponSelectActivity.class);
                intent.putExtra("coupon_ctype", 1);
                intent.putExtra("coupon_sum", rechargeSum);
                intent.putExtra("coupon_mode_id", 0);
                intent.putExtra("coupon_ccode", couponCode);
                Log.d(tag, "mRechargeSum:" + rechargeSum);
                startActivityForResult(intent, 0);
                break;

            case R.id.help_link:
                Intent helpIntent = new Intent(this, BaseWebViewActivity.class);
                helpIntent.putExtra("webview_title", getResources().getString(R.string.help_title));
                helpIntent.putExtra("webview_url",
                        "https://mp.weixin.qq.com/s?__biz=MzIzNzU4OTg3Mg==&mid=100000114&idx=1&sn=57352f698a01ac551f879168e1f17a52");
                startActivity(helpIntent);
                break;

            case R.id.pay_button:
                // Both checks run before the loading view appears, so a rejected click leaves no
                // loading view that would need dismissing.
                if (payItemId == -1) {
                    ToastUtils.showShort(context, R.string.select_pay_item);
                    break;
                }

                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShort(context, R.string.network_error);
                    break;
                }

                // PayOrderCallback dismisses this loading view whatever the response is.
                showLoadingWithTitleRes(R.string.pay_in_progress);
                // Cleared here so that each payment the user starts allows one automatic retry
                // after a WeChat -1.
                payRetried = false;
                submitPayment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightButtonClicked(View view) {
        Intent intent = new Intent(this, BaseWebViewActivity.class);
        intent.putExtra("webview_title", getResources().getString(R.string.deal_details_title));
        intent.putExtra("webview_url",
                "https://www.wallet-service.example/app/consumerdetail/");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 updates the coupon state.
        if (resultCode == 1) {
            couponName = data.getStringExtra("coupon_result");
            couponSum = data.getDoubleExtra("coupon_sum", 0);
            couponDiscount = data.getDoubleExtra("coupon_discount", 0);
            couponCode = data.getStringExtra("coupon_ccode");
            couponSelected = data.getBooleanExtra("coupon_isseleted", false);
            couponType = data.getIntExtra("coupon_ctype", 1);
            if (couponSelected) {
                // Coupon type 4 lowers the shown price: payAmount 30 with couponDiscount 5 formats
                // 25.0 through priceFormat. Other types keep payAmount on the button.
                if (couponType == 4) {
                    payButton.setText(String.format(priceFormat, payAmount - couponDiscount));
                } else {
                    payButton.setText(String.format(priceFormat, payAmount));
                }
                couponNameText.setText(couponName);
            } else {
                payButton.setText(String.format(priceFormat, payAmount));
                couponNameText.setText(R.string.select_coupon);
            }
        }
    }

    private void initViews() {
        userInfo = UserInfoHandler.getInstance().getUserInfo();
        // Without a logged-in user the screen logs out and returns before binding views or loading
        // data, because every request builder below reads userInfo.
        if (userInfo == null) {
            ToastUtils.showShort(MyApplication.getContext(),
                    getResources().getString(R.string.loginfailed));
            AppUtils.logout(context);
            return;
        }

        couponLayout = (RelativeLayout) findViewById(R.id.mywallet_coupon);
        alipayLayout = (RelativeLayout) findViewById(R.id.mywallet_alipay);
        wechatLayout = (RelativeLayout) findViewById(R.id.pay);
        alipayCheckIcon = (ImageView) findViewById(R.id.mywallet_alipaycheck);
        wechatCheckIcon = (ImageView) findViewById(R.id.wechat_check);
        rechargeGrid = (GridView) findViewById(R.id.recharge_items);
        helpLink = (TextView) findViewById(R.id.help_link);
        couponCountText = (TextView) findViewById(R.id.coupon_count);
        couponNameText = (TextView) findViewById(R.id.coupon_name);
        balanceText = (GradientTextView) findViewById(R.id.balance);
        payButton = (Button) findViewById(R.id.pay_button);
        loadingIcon = (ImageView) findViewById(R.id.recharge_loading);
        // The loading icon stays visible until RechargeListCallback answers.
        loadingIcon.setVisibility(View.VISIBLE);
        bindClickListeners();

        // The cached balance is shown at once, so the screen has a value before BalanceCallback
        // answers.
        if (!userInfo.getBalance().equals("")) {
            balanceText.setText(userInfo.getBalance());
        }

        payButton.setText(R.string.recharge_charge);
        rechargeGrid.setSelector(new ColorDrawable(0)); // grid 点击无选中背景
        loadWalletData();
    }

    private void bindClickListeners() {
        helpLink.setOnClickListener(this);
        payButton.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
    }

    private void loadWalletData() {
        // Without a network neither query is sent, and nothing on this screen sends them later.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showShort(context, R.string.network_error);
        } else {
            queryBalance();
            queryRechargeList();
        }
    }

    /**
     * Package-visible so that PayConfirmCallback can refresh the balance after a confirmed
     * payment; BalanceCallback handles the result.
     */
    final void queryBalance() {
        String url = ApiUrls.getBalanceQueryUrl(userInfo.getUserId(), userInfo.getAccessToken());

        JsonRequest<QueryBalanceResp> loader =
                new JsonRequest<QueryBalanceResp>(balanceCallback, QueryBalanceResp.class);
        loader.get(url);
    }

    private void queryRechargeList() {
        String url = ApiUrls.getRechargeItemQueryUrl(userInfo.getUserId(), userInfo.getAccessToken(),
                19);
        JsonRequest<QueryRechargeResp> loader =
                new JsonRequest<QueryRechargeResp>(rechargeListCallback, QueryRechargeResp.class);
        loader.get(url);
    }

    /**
     * Posts a new order for payItemId with the chosen pay mode, adding couponCode only when
     * couponSelected is true. The pay button and PayRetryTask both call it, and PayOrderCallback
     * handles the answer.
     */
    final void submitPayment() {
        PayForItemReq payReq;

        if (couponSelected) {
            payReq = new PayForItemReq(payItemId, selectedPayMode, couponCode);
        } else {
            payReq = new PayForItemReq(payItemId, selectedPayMode);
        }

        String url = ApiUrls.getPayByItemUrl(userInfo.getUserId(), userInfo.getAccessToken(),
                19);
        JsonRequest<PayForItemResp> loader =
                new JsonRequest<PayForItemResp>(payOrderCallback, PayForItemResp.class);
        loader.post(url, payReq);
    }

    /**
     * Uses orderId stored by the latest PayOrderCallback.
     */
    final void queryPayConfirm() {
        // Each call is one poll step; PayConfirmCallback decides whether to post confirmPollTask
        // again.
        String url = ApiUrls.getPayConfirmUrl(userInfo.getUserId(), userInfo.getAccessToken(),
                orderId);
        JsonRequest<QueryPayConfirmResp> loader = new
                JsonRequest<QueryPayConfirmResp>(payConfirmCallback, QueryPayConfirmResp.class);
        loader.get(url);
    }

    /**
     * Uses payId stored by the latest PayOrderCallback.
     */
    final void cancelPayment() {
        // CancelCallback reports only errors from this request.
        CancleReq cancelReq = new CancleReq(payId);
        String url = ApiUrls.getCancelPaymentUrl(userInfo.getUserId(), userInfo.getAccessToken());
        JsonRequest<BaseResp> loader =
                new JsonRequest<BaseResp>(cancelCallback, BaseResp.class);
        loader.post(url, cancelReq);
    }

    /**
     * Lists the recharge coupons usable for total; CouponListCallback passes their count to
     * refreshCouponInfo.
     */
    final void queryCouponList(int total) {
        String url =
                ApiUrls.getCouponRechargeListUrl(userInfo.getUserId(), userInfo.getAccessToken(),
                        total,
                        1, 19);
        Log.d(tag, "queryRechargeCouponList:" + url);

        JsonRequest<CouponRechargeResp> loader =
                new JsonRequest<CouponRechargeResp>(couponListCallback, CouponRechargeResp.class);
        loader.get(url);
    }

    void startWechatPay(final PayForItemRespDetial payResult) {
        // Set before the dialog opens, so PayRetryTask can see that this WeChat payment has not
        // yet been resolved.
        payInProgress = true;
        PayDialog payDialog = new PayDialog(context, payResult);
        payDialog.show();
        payDialog.setPayCallback(new PayResultListener(this));
    }

    void startAlipay(final String orderStr) {
        // Alipay status strings come back through AlipayResultListener; this path does not touch
        // payInProgress.
        AlipayHelper payHelper = new AlipayHelper(this);
        payHelper.pay(orderStr);
        payHelper.setCallback(new AlipayResultListener(this));
    }

    /**
     * Both an instant success in PayOrderCallback and a confirmed one in PayConfirmCallback can show
     * this dialog. The old dialog is dismissed first so only one is shown.
     */
    final void showRechargeSuccessDialog() {
        if (rechargeDialog != null) {
            rechargeDialog.dismiss();
            rechargeDialog = null;
        }

        // A new dialog carrying orderId and dialogType is built for each success. Its cancel
        // button does nothing, and taps outside it do not close it.
        rechargeDialog = new ShareDialog(this, dialogType, orderId);
        rechargeDialog.build()
                .setTitle("轻币充值成功！")
                .setOutsideCancelable(false)
                .setCancelClickListener(new EmptyClickListener(this)).show();
    }

    /**
     * Shows the coupon count, then keeps the chosen coupon only if couponSum equals rechargeSum.
     * rechargeSum 100 with couponSum 100.0 keeps the name, while 50 against 100.0 clears
     * couponSelected and shows the hint.
     */
    final void refreshCouponInfo(int couponCount) {
        couponCountText.setText(String.valueOf(couponCount));
        if (couponSelected && rechargeSum == couponSum) {
            couponNameText.setText(couponName);
        } else {
            couponSelected = false;
            couponNameText.setText(R.string.select_coupon);
        }
    }
}
