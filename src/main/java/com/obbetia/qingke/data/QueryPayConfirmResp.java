package com.obbetia.qingke.data;

/**
 * <Pre>
 *	功能说明： 支付结果确认响应类, code 203003 表示尚未支付完成
 * </Pre>
 */
public class QueryPayConfirmResp extends BaseResp {
}
