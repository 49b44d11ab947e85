package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 上传头像响应类
 * </Pre>
 */

public class UploadAvatarResp extends BaseResp {
	/**
	 * Extends BaseResp, so the server's common response fields arrive with the url.
	 */
	public String url;
}
