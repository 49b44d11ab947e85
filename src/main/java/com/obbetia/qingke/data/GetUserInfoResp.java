/*
 * UserInfoResp plus the user's region address and region code.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 获取用户信息响应类
 * </Pre>
 */
public class GetUserInfoResp extends UserInfoResp {
	public String region_addr;
	public String region_code;
}
