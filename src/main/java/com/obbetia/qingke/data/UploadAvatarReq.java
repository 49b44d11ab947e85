/*
 * Request with a single avatar string, set at construction.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 上传头像请求类
 * </Pre>
 */
public class UploadAvatarReq {
	/**
	 * Base64 of the image file.
	 */
	public String avatar;

	public UploadAvatarReq(String avatar) {
		this.avatar = avatar;
	}
}
