/*
 * Has the same four fields as ThirdLoginReq and passes them unchanged to its constructor.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 绑定第三方帐号请求类
 * </Pre>
 */
public class BindThirdAccountReq extends ThirdLoginReq {

	public BindThirdAccountReq(String ext_from, String ext_id, String nick_name,
			String avatar) {
		super(ext_from, ext_id, nick_name, avatar);
	}
}
