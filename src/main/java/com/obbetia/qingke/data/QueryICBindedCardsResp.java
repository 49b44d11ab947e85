/*
 * Lists the bound IC cards; each entry holds only its id_card.
 */
package com.obbetia.qingke.data;

import java.util.List;

/**
 * <Pre>
 *	功能说明： 已绑定IC卡列表响应类
 * </Pre>
 */
public class QueryICBindedCardsResp extends BaseResp {
	public List<IC> detail;

	public static class IC {
		public String id_card;
	}
}
