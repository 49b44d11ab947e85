/*
 * Request that holds one washer id string, set at construction.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 绑定自己的洗衣机请求类
 * </Pre>
 */
public class SelfBindWashIdReq {
	public String washer_id;

	public SelfBindWashIdReq(String washer_id) {
		this.washer_id = washer_id;
	}
}
