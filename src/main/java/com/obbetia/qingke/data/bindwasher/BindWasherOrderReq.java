/*
 * Request pairing a washer identifier with a pay mode, both fixed at construction and exposed by
 * no getter.
 */
package com.obbetia.qingke.data.bindwasher;

/**
 * 绑定洗衣单 请求
 *
 */
public class BindWasherOrderReq {

	public BindWasherOrderReq(String washer_id, int pay_mode) {
		super();
		this.washer_id = washer_id;
		this.pay_mode = pay_mode;
	}
	private String washer_id;
	private int pay_mode;

}
