package com.obbetia.qingke.data;

import java.util.Map;

/**
 * <Pre>
 *	功能说明： 余额查询响应类
 * </Pre>
 */
public class QueryBalanceResp extends BaseResp {
	/**
	 * Balance in 0.01 yuan by coin kind; "2" is the wallet balance.
	 */
	public Map<String, Integer> balance;
}
