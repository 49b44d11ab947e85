/*
 * Wash order request with a mode, a pay mode and a lock cycle, plus an optional coupon code.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 创建洗衣订单并支付请求类
 * </Pre>
 */
public class PayForWashingReq {
	public int mode_id;
	public int pay_mode;
	/**
	 * Order of the earlier payment within the same lock, or "" for a new lock.
	 */
	public String lock_cycle;
	/**
	 * Stays null when the three-argument constructor is used.
	 */
	public String ccode;

	public PayForWashingReq(int mode_id, int pay_mode, String lock_cycle) {
		this.mode_id = mode_id;
		this.pay_mode = pay_mode;
		this.lock_cycle = lock_cycle;
	}

	/**
	 * The same as the constructor above, but it also sets the coupon code.
	 */
	public PayForWashingReq(int mode_id, int pay_mode, String lock_cycle, String ccode) {
		this.mode_id = mode_id;
		this.pay_mode = pay_mode;
		this.lock_cycle = lock_cycle;
		this.ccode = ccode;
	}
}
