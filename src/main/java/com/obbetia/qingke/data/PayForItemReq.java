/*
 * Purchase request for one item with a pay mode and an optional coupon code.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 购买充值项请求类
 * </Pre>
 */
public class PayForItemReq {
	public int item_id;
	public int pay_mode;
	/**
	 * Coupon code; null when no coupon is used, so it is left out of the JSON.
	 */
	public String ccode;

	/**
	 * The two-argument form leaves ccode null, for a purchase without a coupon.
	 */
	public PayForItemReq(int item_id, int pay_mode) {
		this.item_id = item_id;
		this.pay_mode = pay_mode;
	}

	public PayForItemReq(int item_id, int pay_mode, String ccode) {
		this.item_id = item_id;
		this.pay_mode = pay_mode;
		this.ccode = ccode;
	}
}
