// Stand-in for the WeChat SDK pay request (com.tencent.mm.sdk.modelpay.PayReq), which no package
// registry serves: the fields of a WeChat payment order.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
