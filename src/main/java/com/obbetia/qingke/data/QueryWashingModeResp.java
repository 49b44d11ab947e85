/*
 * Wash modes of a washer, each with an id, a name, a description and two prices.
 */
package com.obbetia.qingke.data;

import java.util.List;

/**
 * <Pre>
 *	功能说明： 洗衣模式查询响应类
 * </Pre>
 */
public class QueryWashingModeResp extends BaseResp {
	public List<QueryWashingModeRespDetials> washing_mode;

	/**
	 * Prices are in 0.01 yuan.
	 */
	public static class QueryWashingModeRespDetials {
		/**
		 * mode_id identifies the chosen mode; the other fields are for display and pricing.
		 */
		public int mode_id;
		public String mode_name;
		public String mode_desc;
		public int cashcoin;
		public int qbcoin;
	}
}
