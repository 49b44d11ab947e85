/*
 * Washer run state, which reuses WashingStatusResp's WashDetail type.
 */
package com.obbetia.qingke.data;

import com.obbetia.qingke.data.WashingStatusResp.WashDetail;

/**
 * <Pre>
 *	功能说明： 洗衣机状态查询响应类
 * </Pre>
 */
public class QueryWashStateResp extends BaseResp {
	public WashDetail run_state;
}
