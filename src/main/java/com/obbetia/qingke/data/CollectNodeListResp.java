/*
 * Response whose data list holds the collected rooms, each with its collect number, address and
 * two washer counts.
 */
package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 收藏的洗衣房列表响应类
 * </Pre>
 */
public class CollectNodeListResp extends DataBaseResp<CollectNodeListResp.CollectNodeListDetials> {

	public static class CollectNodeListDetials {
		/** 收藏编号 */
		public int id;
		public String room_id;
		public String room_name;
		public String addr;
		/** 洗衣机总数 */
		public int all;
		/** 空闲洗衣机数 */
		public int idle;
	}
}
