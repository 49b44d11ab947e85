/*
 * Starts a WeChat payment from a prepay map. show registers the app and checks that WeChat is
 * installed and supports the API, then builds and sends a PayReq; otherwise it reports -3 and
 * shows a toast suggesting Alipay. The callback is static, so setPayCallback on any instance
 * replaces it for all, and notifyResult works without an instance. The callback must be set before
 * any result is reported.
 */
package com.obbetia.qingke.pay;

import android.content.Context;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.PayForItemResp.PayForItemRespDetial;
import com.obbetia.qingke.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.NumberFormat;

public class PayDialog {

	private Context context;
	private static PayCallback payCallback;
	private PayForItemRespDetial detail;
	private IWXAPI api;

	public void setPayCallback(PayCallback payCallback) {
		PayDialog.payCallback = payCallback;
	}

	public PayDialog(Context context, PayForItemRespDetial detail) {
		this.context = context;
		this.detail = detail;
	}

	public void show() {
		api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
		boolean canWechatPay = api.isWXAppInstalled() && api.isWXAppSupportAPI();

		if (canWechatPay) {
			PayReq payReq = buildPayReq();
			sendRequest(payReq);
		} else {
			notifyResult(-3);
			ToastUtils.showShort(context, R.string.try_alipay);
		}
	}

	private PayReq buildPayReq() {

		String appId = detail.prepay.get("appid").toString();
		String partnerId = detail.prepay.get("partnerid").toString();
		String prepayId = detail.prepay.get("prepayid").toString();
		String packageValue = detail.prepay.get("package").toString();
		String nonceStr = detail.prepay.get("noncestr").toString();
		// The timestamp must be stored as a Double or this cast throws, and every other key must
		// be present, since toString is called on each value directly.
		double seconds = (Double) detail.prepay.get("timestamp");
		NumberFormat nf = NumberFormat.getInstance();
		// Without grouping, 1500000000.0 formats as "1500000000" rather than "1,500,000,000" or
		// Double's "1.5E9".
		nf.setGroupingUsed(false);
		String timeStamp = nf.format(seconds);

		String sign = detail.prepay.get("sign").toString();

		PayReq payReq = new PayReq();
		payReq.appId = appId;
		payReq.partnerId = partnerId;
		payReq.prepayId = prepayId;
		payReq.packageValue = packageValue;
		payReq.nonceStr = nonceStr;
		payReq.timeStamp = timeStamp;
		payReq.sign = sign;
		return payReq;
	}

	private void sendRequest(PayReq payReq) {
		api.sendReq(payReq);
	}

	public static void notifyResult(int result) {
		payCallback.onPayResult(result);
	}

}
