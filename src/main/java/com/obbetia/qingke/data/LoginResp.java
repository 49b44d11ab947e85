/*
 * Login result: the user's id, an access token and how long that token lives.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 登录响应类
 * </Pre>
 */
public class LoginResp extends BaseResp {
	public String user_id;
	public String access_token;
	/**
	 * Seconds the access token stays valid from now.
	 */
	public long expire_second;
}
