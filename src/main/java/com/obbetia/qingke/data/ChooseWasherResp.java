/*
 * Response whose data list holds one entry per washer: its id, address, a loose state map and a
 * feature list.
 */
package com.obbetia.qingke.data;

import java.util.List;
import java.util.Map;

/**
 * <Pre>
 *	功能说明： 洗衣房内洗衣机列表响应类
 * </Pre>
 */
public class ChooseWasherResp extends DataBaseResp<ChooseWasherResp.ChooseWasherRespDetail> {

	public static class ChooseWasherRespDetail {
		public String washerid;
		public String addr;
		/**
		 * Washer state: ws_show_code, ws_show_msg, work_status_code (numbers arrive as Double),
		 * is_myself (Boolean).
		 */
		public Map<String, Object> further_info;
		public List<ChooseWasherFeature> features;

		/**
		 * Each feature pairs a display name with a numeric id.
		 */
		public static class ChooseWasherFeature {
			public String feature_name;
			public int feature_id;
		}
	}
}
