/*
 * A list of nearby rooms, plus a loose map that describes the location of the query.
 */
package com.obbetia.qingke.data;

import java.util.List;
import java.util.Map;

/**
 * <Pre>
 *	功能说明： 附近洗衣房响应类
 * </Pre>
 */
public class NearbyResp extends BaseResp {
	public List<NearbyWasherInfoRespDetail> items;
	/**
	 * Location of the query; "addr_format" is the formatted address.
	 */
	public Map<String, Object> geoinfo;

	/**
	 * One nearby room, with its address, its collect state and two washer counts.
	 */
	public static class NearbyWasherInfoRespDetail {
		public String room_id;
		public String name;
		public String addr_detail;
		/** 1 when the room is collected, then collect_id is its collect number */
		public int is_collect;
		public int collect_id;
		public int all;
		public int idle;
	}
}
