/*
 * Response for binding a washer, adding the bound washer identifier and an integer deposit to the
 * base fields, each with a getter and setter.
 */
package com.obbetia.qingke.data.bindwasher;

import com.obbetia.qingke.data.BaseResp;

/**
 * 绑定结果响应
 *
 */
public class BindWasherResp extends BaseResp {
	private String washer_id;
	private int deposit;
	public String getWasher_id() {
		return washer_id;
	}
	public int getDeposit() {
		return deposit;
	}
	public void setWasher_id(String washer_id) {
		this.washer_id = washer_id;
	}
	public void setDeposit(int deposit) {
		this.deposit = deposit;
	}


}
