/*
 * Carries gender, mobile, nickname and region code and address as public fields. The five-argument
 * constructor sets every field.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 上传用户信息请求类
 * </Pre>
 */
public class UploadUserInfoReq {
	public int gender;
	public String mobile = "";
	public String nick_name = "";
	public String region_addr = "";
	public String region_code = "";

	/**
	 * nick_name keeps its empty-string default here; in both constructors region_code comes before
	 * region_addr.
	 */
	public UploadUserInfoReq(int gender, String mobile, String region_code,
			String region_addr) {
		this.gender = gender;
		this.mobile = mobile;
		this.region_code = region_code;
		this.region_addr = region_addr;
	}

	public UploadUserInfoReq(int gender, String mobile, String nick_name,
			String region_code, String region_addr) {
		this.gender = gender;
		this.mobile = mobile;
		this.nick_name = nick_name;
		this.region_code = region_code;
		this.region_addr = region_addr;
	}
}
