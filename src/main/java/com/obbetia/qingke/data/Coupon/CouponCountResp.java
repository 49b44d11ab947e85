/*
 * Response whose data is a map from string keys to integer coupon counts.
 */
package com.obbetia.qingke.data.Coupon;

import com.obbetia.qingke.data.BaseResp;

import java.util.Map;

/**
 * 优惠券个数响应 
 *
 */
public class CouponCountResp extends BaseResp{
	
	private Map<String,Integer> data;

	public Map<String,Integer> getData() {
		return data;
	}
	
	
	
	
}
