/*
 * Request that carries a position as latitude and longitude strings, not numbers, set at
 * construction.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 申请公共洗衣机请求类
 * </Pre>
 */
public class SelfApplyPublicWasherReq {
	public String latitude;
	public String longitude;

	public SelfApplyPublicWasherReq(String latitude, String longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
