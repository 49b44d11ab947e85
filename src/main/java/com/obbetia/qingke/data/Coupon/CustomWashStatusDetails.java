package com.obbetia.qingke.data.Coupon;

import com.obbetia.qingke.data.WashingStatusResp.WashDetail;

import java.io.Serializable;

/**
 * Java serialization writes run_state as well, so a non-null run_state that is not Serializable
 * makes writing fail with NotSerializableException.
 */
public class CustomWashStatusDetails implements Serializable{
    /**
     * A fixed UID keeps previously serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    /** 洗衣机ID */
    public String washer_id;
    /** 洗衣房名称 */
    public String washroom_name;
    /** 洗衣房ID */
    public String washroom_id;
    /** 洗衣模式 */
    public String wash_mode;
    /** 价格 (原价，如洗衣有优惠，需要减去优惠金额)*/
    public int price;
    /** 支付模式 1:预付费,2:后付费 */
    public int pay_mode;
    /** 洗衣机状态 ，get_washer_info 返回结果中的 code相同*/
    public int event_code;
    /** old_state是否已通知过的标记 */
    public int old_state_code;
    /** 之前洗衣机状态message */
    public String old_state_msg;
    /** 支付金额 */
    public int pay_coin;
    /** 完成时间 时间格式（yyyy-MM-dd HH:mm:ss）*/
    public String complete_time;
    /** 运行时间(只有code为3时有效，分钟) */
    public int cost_time;
    /** 掉线时间点 */
    public int offline_time;
    /** 详细的洗衣机状态 */
    public WashDetail run_state;
}
