/*
 * IC card history that Gson loads into private fields; callers read it through getters.
 */
package com.obbetia.qingke.data;

import java.util.List;

/**
 * <Pre>
 *	功能说明： IC卡消费明细响应类
 * </Pre>
 */
public class QueryICDetailResp extends BaseResp {
	/**
	 * Null when the JSON has no detail key, so callers of getDetail must check for null.
	 */
	private List<DetailBean> detail;

	public List<DetailBean> getDetail() {
		return detail;
	}

	public static class DetailBean {
		private String detail;
		/**
		 * Time of the entry, in seconds.
		 */
		private long insert_tick;
		/**
		 * Amount in 0.01 yuan; above 0 for a recharge.
		 */
		private int coin;
		private String id_card;

		public String getDetail() {
			return detail;
		}

		/**
		 * The only setter; the other fields are read-only after parsing.
		 */
		public void setDetail(String detail) {
			this.detail = detail;
		}

		/**
		 * Multiply by 1000 before building a java.util.Date, which takes milliseconds.
		 */
		public long getInsert_tick() {
			return insert_tick;
		}

		public int getCoin() {
			return coin;
		}

		public String getId_card() {
			return id_card;
		}
	}
}
