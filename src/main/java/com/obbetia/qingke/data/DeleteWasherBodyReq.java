/*
 * Request object that holds only a numeric id, set at construction.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 取消收藏洗衣房请求类
 * </Pre>
 */
public class DeleteWasherBodyReq {
	public int id;

	public DeleteWasherBodyReq(int id) {
		this.id = id;
	}
}
