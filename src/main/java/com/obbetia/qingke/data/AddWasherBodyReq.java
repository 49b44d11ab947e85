/*
 * Request object that carries a room's id and name, both set by the constructor.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 收藏洗衣房请求类
 * </Pre>
 */
public class AddWasherBodyReq {
	public String room_id;
	public String room_name;

	public AddWasherBodyReq(String room_id, String room_name) {
		this.room_id = room_id;
		this.room_name = room_name;
	}
}
