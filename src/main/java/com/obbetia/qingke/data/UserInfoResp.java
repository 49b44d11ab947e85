/*
 * Response extending BaseResp with avatar, mobile, gender and nickname.
 */
package com.obbetia.qingke.data;

public class UserInfoResp extends BaseResp {
	public String avatar;
	public String mobile;
	public int gender;
	public String nick_name;
}
