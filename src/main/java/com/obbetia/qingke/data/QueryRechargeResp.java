/*
 * Recharge items on offer, each with base and bonus coins, a price, a title and a summary.
 */
package com.obbetia.qingke.data;

import java.util.List;

/**
 * <Pre>
 *	功能说明： 充值项列表响应类
 * </Pre>
 */
public class QueryRechargeResp extends BaseResp {
	public List<QueryRechargeRespDetail> items;

	/**
	 * Amounts are in 0.01 yuan.
	 */
	public static class QueryRechargeRespDetail {
		public int item_id;
		public int coin_normal;
		public int coin_award;
		public int pay_amount;
		public String title;
		public String summary;
	}
}
