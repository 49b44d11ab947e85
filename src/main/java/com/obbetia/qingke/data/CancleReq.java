/*
 * Request object that holds only a pay_id, set at construction.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 取消支付请求类
 * </Pre>
 */
public class CancleReq {
	public String pay_id;

	public CancleReq(String pay_id) {
		this.pay_id = pay_id;
	}
}
