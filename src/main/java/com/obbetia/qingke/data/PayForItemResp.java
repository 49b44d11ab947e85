/*
 * Purchase reply: an order id, and a pay result whose pay_code picks the next step and whose
 * prepay map carries the client parameters.
 */
package com.obbetia.qingke.data;

import java.util.Map;

/**
 * <Pre>
 *	功能说明： 购买充值项响应类
 * </Pre>
 */
public class PayForItemResp extends BaseResp {
	public String orderid;
	public PayForItemRespDetial pay_result;

	public static class PayForItemRespDetial {
		public int pay_code;
		public int pay_mode;
		public String pay_id;
		/**
		 * WeChat: appid, partnerid, prepayid, package, noncestr, timestamp (a number), sign;
		 * Alipay: order_string.
		 */
		public Map<String, Object> prepay;
	}
}
