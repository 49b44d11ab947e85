/*
 * Screen for recharging an IC card. It loads the recharge amounts when created and lets the user
 * enter or scan a card number, query its balance, pick a coupon and a payment mode, and then place
 * the order. Each server call is made by a method here and answered by a separate callback class
 * that holds this activity and writes back into its package-private fields, such as rechargeItems,
 * amountAdapter and loadingView. Order and coupon state such as selectedItemId, couponCode,
 * couponSelected, payOrderId and cancelOrderId is shared with those callbacks, so each request
 * reads whatever the latest callback or result left there.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.obbetia.qingke.data.PayForItemResp;
import com.obbetia.qingke.data.QueryICBalanceResp;
import com.obbetia.qingke.data.QueryPayConfirmResp;
import com.obbetia.qingke.data.QueryRechargeResp;
import com.obbetia.qingke.data.QueryRechargeResp.QueryRechargeRespDetail;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.leftmenu.coupon.activity.CouponSelectActivity;
import com.obbetia.qingke.module.qrcode.activity.CaptureActivity1;
import com.obbetia.qingke.pay.AlipayHelper;
import com.obbetia.qingke.pay.PayDialog;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.utils.api.ApiUrls;
import com.obbetia.qingke.utils.api.NetworkUtils;
import com.obbetia.qingke.view.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IC充值
 */
public class IcRechargeActivity extends BaseActionBarActivity implements View.OnClickListener {


    /**
     * Shown from initViews until RechargeQueryCallback hides it when the amount list answer
     * arrives.
     */
    ImageView loadingView;
    private TextView helpText;
    private RelativeLayout couponLayout;
    private ImageView phoneModeIcon, tabletModeIcon;
    private TextView balanceText;
    Button payButton;
    private TextView couponCountText;
    private TextView couponValueText;
    /**
     * Source of idCard. It is read again on each balance query and each pay click, so edits made
     * after a query are used.
     */
    EditText cardNumEdit;
    private View cardInfoLayout;
    private TextView cardNumText;
    private RelativeLayout tabletModeLayout;
    private RelativeLayout phoneModeLayout;
    GridView rechargeGrid;
    Context context;
    /**
     * Built by RechargeQueryCallback once items arrive, and null until then.
     */
    RechargeAmountAdapter amountAdapter;
    /**
     * Recharge amount passed to CouponSelectActivity and compared with couponSum in
     * updateCouponCount.
     */
    int rechargeSum;
    int extraCount;
    /**
     * Amount that the chosen coupon was picked for, as returned by CouponSelectActivity.
     */
    double couponSum;
    private double couponDiscount; //优惠卷抵扣的金额
    /**
     * Base amount for the pay button text. A type 4 coupon's couponDiscount is subtracted from it
     * on screen.
     */
    double payAmount;
    /**
     * Sent as ccode only while couponSelected is true. It is also passed back to
     * CouponSelectActivity as the current choice.
     */
    String couponCode;
    private String couponResultText;
    private int couponType;
    /**
     * Order id used by queryPayConfirm and by the share dialog.
     */
    String payOrderId;
    private ShareDialog shareDialog;
    /**
     * Format string for the pay button, given one floating-point value such as payAmount.
     */
    String payButtonFormat;
    /**
     * Order id sent by cancelPayment; it is kept apart from payOrderId.
     */
    String cancelOrderId;
    private int shareType;
    /**
     * Card number used for balance queries and orders, taken from cardNumEdit at click time.
     */
    String idCard;
    /**
     * Request codes that onActivityResult uses to tell the scan and coupon results apart.
     */
    private final int scanRequestCode = 1;
    private final int couponRequestCode = 0;
    List<QueryRechargeRespDetail> rechargeItems = new ArrayList<QueryRechargeRespDetail>();
    private List<CouponRechargeResp.CouponRechargeDetials> couponItems = new ArrayList<>();
    /**
     * Starts in phone mode. The two mode rows switch it, and it is sent as pay_mode.
     */
    private int payMode = LoginConstants.MODE_PHONE;
    private UserInfo userInfo;
    /**
     * -1 means no amount is chosen, and the pay click refuses to place an order while it is -1.
     */
    int selectedItemId = -1; //QueryRechargeRespDetail
    int lastItemId = -1;
    int selectedCoin; //coin_normal of the selected item, in hundredths
    int defaultValue = 1;
    boolean couponSelected = false;
    /**
     * Set to true by showPayDialog before the dialog is shown.
     */
    boolean payPending = false; //正在支付
    /**
     * Set when WxPayResultListener places the order again after WeChat's general error (-1), so
     * that a second -1 places no further order. The pay button clears it.
     */
    boolean payRetried = false;

    /**
     * Bound to the looper of the thread that creates the activity; payConfirmRunnable is posted on
     * it to call queryPayConfirm later.
     */
    Handler handler = new Handler();
    Runnable payConfirmRunnable = new PayConfirmRunnable(this);


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // context is set first because initViews and the click handlers pass it to toasts and
        // network checks.
        context = this;

        this.setTitle(R.string.ic_card_recharge);
        this.setRightText(this.getResources().getString(R.string.ic_order_detail));
        this.setRightTextColor(this.getResources().getColor(R.color.white_selector));

        // The layout must be set before initViews, which looks up every view by id.
        this.setContentView(R.layout.activity_ic_recharge);


        this.findViewById(R.id.iv_empty).setVisibility(View.GONE);
        this.findViewById(R.id.main_content).setVisibility(View.VISIBLE);

        // Passed to ShareDialog in showShareDialog.
        shareType = 3;

        initViews();
    }


    /**
     * Replaces the help link with the card panel and fills in the number and balance text.
     * ICBalanceCallback calls it.
     */
    void showCardInfo(String cardNum, String balance){
        helpText.setVisibility(View.GONE);
        cardInfoLayout.setVisibility(View.VISIBLE);

        cardNumText.setText(cardNum);
        balanceText.setText(balance);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_recharge_help:
                Intent help = new Intent(this, BaseWebViewActivity.class);
                help.putExtra("webview_title", getResources().getString(R.string.ic_recharge_help_title));
                help.putExtra("webview_url", "http://mp.weixin.qq.com/s/4kJAABrASXl4_zEIIzz0_w");
                startActivity(help);
                break;

            case R.id.btn_query_balance:
                // idCard is refreshed from the input on every query, and an empty field stops
                // before any request is made.
                idCard = cardNumEdit.getText().toString();
                if(TextUtils.isEmpty(idCard)){
                    ToastUtils.showShort(context, R.string.ic_please_input_card_number);
                    return;
                }
                queryCardBalance();
                break;

            case R.id.iv_scan_icon:
                // The scanned number comes back in onActivityResult under scanRequestCode.
                Intent scanIntent = new Intent(this, CaptureActivity1.class);
                startActivityForResult(scanIntent, this.scanRequestCode);
                break;

            case R.id.rl_coupon_select:
                Intent intent = new Intent(this, CouponSelectActivity.class);
                // The coupon screen gets the recharge amount and the current coupon code, and its
                // answer arrives under couponRequestCode.
                intent.putExtra("coupon_ctype", 1);
                intent.putExtra("coupon_sum", rechargeSum);
                intent.putExtra("coupon_mode_id", 0);
                intent.putExtra("coupon_ccode", couponCode);
                Log.d(tag, "mRechargeSum:" + rechargeSum);
                startActivityForResult(intent, this.couponRequestCode);
                break;

            case R.id.rl_phone_mode:
                // Only the icons change here; payMode is read later, when payByItem builds the
                // order.
                payMode = LoginConstants.MODE_PHONE;
                phoneModeIcon.setImageResource(R.drawable.qr_order);
                tabletModeIcon.setImageResource(R.drawable.qr_order2);
                break;

            case R.id.rl_tablet_mode:
                payMode = LoginConstants.MODE_TABLET;
                tabletModeIcon.setImageResource(R.drawable.qr_order);
                phoneModeIcon.setImageResource(R.drawable.qr_order2);
                break;

            case R.id.btn_pay:
                // Checks run in this order: card number, chosen amount, then network. The first
                // failure toasts and returns without showing the loading dialog.
                idCard = cardNumEdit.getText().toString();
                if(TextUtils.isEmpty(idCard)){
                    ToastUtils.showShort(context, R.string.ic_please_input_card_number);
                    return;
                }

                if(selectedItemId == -1){
                    ToastUtils.showShort(context, R.string.ic_please_select_recharge_amount);
                    return;
                }

                if(!NetworkUtils.isNetworkAvailable(context)){
                    ToastUtils.showShort(context, R.string.network_error);
                    return;
                }
                showLoadingWithTitleRes(R.string.ic_pay_loading_title);
                payRetried = false;
                payByItem();
                break;

            case R.id.cl_cardinfo_layout:
            {
                // Passes the shown card number, unlike the title bar button, which opens
                // DetailActivity without one.
                Intent detailIntent = new Intent(this, DetailActivity.class);
                detailIntent.putExtra("cardNum", cardNumText.getText().toString());
                startActivity(detailIntent);
            }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The coupon screen answers with result code 1; any other code leaves the coupon state
        // alone.
        if(requestCode == couponRequestCode && resultCode == 1){
            couponResultText = data.getStringExtra("coupon_result");
            // Every coupon field is overwritten, with 0, null or false wherever an extra is
            // missing.
            couponSum = data.getDoubleExtra("coupon_sum", 0);
            couponDiscount = data.getDoubleExtra("coupon_discount", 0);
            couponCode = data.getStringExtra("coupon_ccode");
            couponSelected = data.getBooleanExtra("coupon_isseleted", false);
            couponType = data.getIntExtra("coupon_ctype", 1);
            if(couponSelected){
                // Only type 4 lowers the shown price. For example, payAmount 50 and couponDiscount
                // 5 put 45.0 through payButtonFormat, while other types show 50.0.
                if(couponType == 4){
                    payButton.setText(String.format(payButtonFormat, payAmount-couponDiscount));
                }else{
                    payButton.setText(String.format(payButtonFormat, payAmount));
                }
                couponValueText.setText(couponResultText);
            }else{
                payButton.setText(String.format(payButtonFormat, payAmount));
                couponValueText.setText(R.string.qk_text_coupon_unused);
            }
        }else if(requestCode == scanRequestCode && resultCode == RESULT_OK){
            String result = data.getStringExtra("result");  //获取扫描到的ic卡卡号
            cardNumEdit.setText(result);
        }
    }

    private void initViews() {
        // Without user info, the user is logged out and no views are bound, no listeners are set
        // and no items are requested.
        userInfo = UserInfoHandler.getInstance().getUserInfo();
        if(userInfo == null){
            ToastUtils.showShort(MyApplication.getContext(), this.getResources().getString(R.string.login_info_error));
            AppUtils.logout(context);
            return;
        }

        cardInfoLayout = this.findViewById(R.id.cl_cardinfo_layout);
        cardNumEdit = (EditText)this.findViewById(R.id.et_ic_card_number);
        cardNumText = (TextView)this.findViewById(R.id.tv_ic_card_number);
        balanceText = (TextView)this.findViewById(R.id.tv_ic_balance);
        couponLayout = (RelativeLayout)this.findViewById(R.id.rl_coupon_select);
        tabletModeLayout = (RelativeLayout)this.findViewById(R.id.rl_tablet_mode);
        phoneModeLayout = (RelativeLayout)this.findViewById(R.id.rl_phone_mode);
        tabletModeIcon = (ImageView)this.findViewById(R.id.iv_pay_tablet_mode_icon);
        phoneModeIcon = (ImageView)this.findViewById(R.id.iv_pay_phone_mode_icon);
        rechargeGrid = (GridView)this.findViewById(R.id.gv_ic_recharge_amount);
        helpText = (TextView)this.findViewById(R.id.tv_recharge_help);
        couponCountText = (TextView)this.findViewById(R.id.tv_coupon_count);
        couponValueText = (TextView)this.findViewById(R.id.tv_coupon_value);
        couponValueText.setText(R.string.qk_text_coupon_unused);
        payButton = (Button)this.findViewById(R.id.btn_pay);
        loadingView = (ImageView)this.findViewById(R.id.pb_ic_loading_view);
        loadingView.setVisibility(View.VISIBLE);

        bindListeners();

        payButton.setText(R.string.text_ic_pay);
        // A transparent selector, so tapped grid cells show no default highlight.
        rechargeGrid.setSelector(new ColorDrawable(0));

        // Runs last, after the views and listeners exist, because it writes to cardNumEdit and may
        // start the items request.
        loadIntentCard();
    }


    /**
     * Routes every clickable view to onClick, which dispatches by view id.
     */
    private void bindListeners(){
        helpText.setOnClickListener(this);
        payButton.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        tabletModeLayout.setOnClickListener(this);
        phoneModeLayout.setOnClickListener(this);
        this.findViewById(R.id.btn_query_balance).setOnClickListener(this);
        this.findViewById(R.id.iv_scan_icon).setOnClickListener(this);
        cardInfoLayout.setOnClickListener(this);
    }

    /**
     * Prefills the card number from the cardNum extra and requests the recharge amounts. When
     * offline, no request is made, so nothing on this path hides the loading view.
     */
    private void loadIntentCard(){
        String cardNum = getIntent().getStringExtra("cardNum");
        cardNumEdit.setText(cardNum);
        if(!NetworkUtils.isNetworkAvailable(context)){
            ToastUtils.showShort(context, R.string.network_error);
        }else{
            queryRechargeItems();
        }
    }

    /**
     * 查询卡余额
     */
    final void queryCardBalance(){
        // The URL is signed with the user's id and access token, and ICBalanceCallback handles the
        // answer.
        String url = ApiUrls.signUrl(userInfo.getUserId(), userInfo.getAccessToken(), "https://app.service.example/card/cardsorder/query");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_card", idCard);
        new JsonRequest<QueryICBalanceResp>(icBalanceCallback, QueryICBalanceResp.class).post(url, params);
    }

    /**
     * Fetches the amount list with a GET; RechargeQueryCallback fills rechargeItems and the grid.
     */
    private void queryRechargeItems(){
        String url = ApiUrls.itemListUrl(userInfo.getUserId(), userInfo.getAccessToken(), 19);
        new JsonRequest<QueryRechargeResp>(rechargeQueryCallback, QueryRechargeResp.class).get(url);
    }


    /**
     * Posts the order for the selected item, card and pay mode. The coupon code is added only when
     * couponSelected is true, so an unselected code is never sent. RechargeOrderCallback handles
     * the answer.
     */
    final void payByItem(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id_card", idCard);
        params.put("item_id", selectedItemId);
        params.put("pay_mode", payMode);
        if(couponSelected){
            params.put("ccode", couponCode); //优惠券码
        }
        String url = ApiUrls.signUrl(userInfo.getUserId(), userInfo.getAccessToken(), "https://app.service.example/card/pay-by-item");
        new JsonRequest<PayForItemResp>(rechargeOrderCallback, PayForItemResp.class).post(url, params);
    }

    /**
     * Needs payOrderId to be set first. PayConfirmRunnable calls this when it is posted on
     * handler.
     */
    final void queryPayConfirm(){
        String url = ApiUrls.getPayConfirmUrl(userInfo.getUserId(), userInfo.getAccessToken(), payOrderId);
        new JsonRequest<QueryPayConfirmResp>(payConfirmCallback, QueryPayConfirmResp.class).get(url);
    }

    /**
     * Posts a cancel request for cancelOrderId, and CancelCallback reports any failure.
     */
    final void cancelPayment(){
        CancleReq req = new CancleReq(cancelOrderId);
        String url = ApiUrls.getCancelPaymentUrl(userInfo.getUserId(), userInfo.getAccessToken());
        new JsonRequest<BaseResp>(cancelCallback, BaseResp.class).post(url, req);
    }


    /**
     * 查询可用优惠券
     */
    final void queryCouponRecharge(int rechargeAmount){
        // rechargeAmount goes into the coupon list URL along with fixed values.
        // CouponCountCallback turns the answer into a count for updateCouponCount.
        String url = ApiUrls.getCouponRechargeListUrl(userInfo.getUserId(), userInfo.getAccessToken(), rechargeAmount,
                1, 19);
        Log.d(tag, "queryRechargeCouponList:"+url);
        new JsonRequest<CouponRechargeResp>(couponCountCallback, CouponRechargeResp.class).get(url);
    }


    /**
     * 显示支付统一支付窗口
     */
    void showPayDialog(PayForItemResp.PayForItemRespDetial respDetial){
        // payPending is set before the dialog appears, and the dialog's result goes to
        // WxPayResultListener.
        payPending = true;
        PayDialog dialog = new PayDialog(context, respDetial);
        dialog.show();
        dialog.setPayCallback(new WxPayResultListener(this));
    }

    void showAlipay(String alipay){

        // AlipayHelper is given the passed string and reports its result to AlipayResultListener.
        AlipayHelper aliHelper = new AlipayHelper(this);
        aliHelper.pay(alipay);
        aliHelper.setCallback(new AlipayResultListener(this));
    }

    /**
     * 显示分享Dialog
     */
    final void showShareDialog(){
        // Any earlier share dialog is dismissed and dropped first, so only one is open at a time.
        if(shareDialog != null){
            shareDialog.dismiss();
            shareDialog = null;
        }
        shareDialog = new ShareDialog(this, shareType, payOrderId);
        // Outside taps cannot close this dialog; its cancel button uses NoOpClickListener.
        shareDialog.build().setTitle("卡充值成功！")
                .setOutsideCancelable(false)
                .setCancelClickListener(new NoOpClickListener(this))
                .show();
    }

    @Override
    public void onRightButtonClicked(View view) {
        // Opens DetailActivity with no cardNum extra. QueryICDetailCallback then appends each
        // entry's card number to its text and leaves the recharge list untouched.
        startActivity(new Intent(this, DetailActivity.class));
    }


    /**
     * 刷新优惠券数目
     * @param count
     */
    final void updateCouponCount(int count){
        // couponSelected stays true only while rechargeSum equals couponSum. For example, 50 and
        // 50.0 keep the coupon text, while 100 and 50.0 clear the choice, so payByItem sends no
        // ccode.
        couponCountText.setText(String.valueOf(count));
        if(couponSelected){ //已经选择了优惠券，则判断是否依然可以使用优惠券
            if(rechargeSum == couponSum){
                couponValueText.setText(couponResultText);
            }else{
                couponSelected = false;
                couponValueText.setText(R.string.qk_text_coupon_unused);
            }

        }else{
            couponValueText.setText(R.string.qk_text_coupon_unused);
        }

    }



    /**
     * Field initializers run at construction, before onCreate, so these callbacks exist before any
     * request method uses them; each one holds this activity.
     */
    private ResponseCallback icBalanceCallback = new ICBalanceCallback(this);
    private ResponseCallback rechargeQueryCallback = new RechargeQueryCallback(this);
    private ResponseCallback cancelCallback = new CancelCallback(this);
    private ResponseCallback rechargeOrderCallback = new RechargeOrderCallback(this);
    private ResponseCallback payConfirmCallback = new PayConfirmCallback(this);
    private ResponseCallback couponCountCallback = new CouponCountCallback(this);

}
