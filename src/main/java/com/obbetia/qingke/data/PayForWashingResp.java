/*
 * Wash order reply that carries an order id and a result holding only a pay_code.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 创建洗衣订单并支付响应类
 * </Pre>
 */
public class PayForWashingResp extends BaseResp {
	public String orderid;
	public PayForWashingRespDetial pay_result;

	public static class PayForWashingRespDetial {
		public int pay_code;
	}
}
