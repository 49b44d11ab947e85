package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： IC卡是否已绑定查询响应类
 * </Pre>
 */
public class QueryICBindedResp extends BaseResp {
	/**
	 * Text of a card error, e.g. "卡号不存在".
	 */
	public String error;
	/**
	 * true when the card can be bound (it exists and is not bound yet); the card list shows it as
	 * unbound.
	 */
	public boolean flag;
}
