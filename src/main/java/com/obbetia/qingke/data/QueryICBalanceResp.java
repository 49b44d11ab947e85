package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： IC卡余额查询响应类
 * </Pre>
 */
public class QueryICBalanceResp extends BaseResp {
	/**
	 * false when the card does not exist.
	 */
	public boolean flag;
	/**
	 * Card balance in 0.01 yuan.
	 */
	public int balance;
}
