package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 收藏洗衣房响应类
 * </Pre>
 */
public class AddWasherResp extends BaseResp {
	/**
	 * Collect number of the room, used to remove it again.
	 */
	public int id;
}
