/*
 * Holds an app id, device token and push system type as public fields, set together by the
 * constructor.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 * 	功能说明：设备唯一号更新请求类
 * </Pre>
 */

public class reportDeviceTokenReq {
	public int appid;
	public String device_token;
	public int push_sys_type;

	public reportDeviceTokenReq(int appid, String device_token, int push_sys_type) {
		super();
		this.appid = appid;
		this.device_token = device_token;
		this.push_sys_type = push_sys_type;
	}
}
