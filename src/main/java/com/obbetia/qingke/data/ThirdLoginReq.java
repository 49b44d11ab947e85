/*
 * Bundles an external source and id with nickname and avatar, plus optional union id, mobile and
 * captcha. The argument count picks one of four constructors, and any field a constructor does not
 * take stays null.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 第三方登录请求类
 * </Pre>
 */
public class ThirdLoginReq {
	private String ext_from;
	private String ext_id;
	private String nick_name;
	private String avatar;

	private String mobile;
	private String captcha;
	private String union_id;

	public ThirdLoginReq(String ext_from, String ext_id, String nick_name,
			String avatar) {
		this.ext_from = ext_from;
		this.ext_id = ext_id;
		this.nick_name = nick_name;
		this.avatar = avatar;
	}

	/**
	 * With five strings, union_id comes third, ahead of nick_name, so nick_name and avatar sit one
	 * place later than in the four-argument form.
	 */
	public ThirdLoginReq(String ext_from, String ext_id, String union_id,
			String nick_name, String avatar) {
		this.ext_from = ext_from;
		this.ext_id = ext_id;
		this.union_id = union_id;
		this.nick_name = nick_name;
		this.avatar = avatar;
	}

	/**
	 * The six strings add mobile and captcha after avatar, and union_id stays null.
	 */
	public ThirdLoginReq(String ext_from, String ext_id, String nick_name,
			String avatar, String mobile, String captcha) {
		this.ext_from = ext_from;
		this.ext_id = ext_id;
		this.nick_name = nick_name;
		this.avatar = avatar;

		this.mobile = mobile;
		this.captcha = captcha;
	}

	public ThirdLoginReq(String ext_from, String ext_id, String union_id,
			String nick_name, String avatar, String mobile, String captcha) {
		this.ext_from = ext_from;
		this.ext_id = ext_id;
		this.union_id = union_id;
		this.nick_name = nick_name;
		this.avatar = avatar;

		this.mobile = mobile;
		this.captcha = captcha;
	}
}
