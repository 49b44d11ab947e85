/*
 * A pushed message: a type number plus a wash status payload.
 */
package com.obbetia.qingke.data;

import com.obbetia.qingke.data.Coupon.CustomWashStatusDetails;

/**
 * <Pre>
 *	功能说明： 推送的自定义消息, msg_type 1 为洗衣机状态
 * </Pre>
 */
public class CustomResp {
	public int msg_type;
	public CustomWashStatusDetails msg_data;
}
