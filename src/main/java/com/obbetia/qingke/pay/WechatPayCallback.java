package com.obbetia.qingke.pay;

/**
 * The WeChat pay result callback; the same as PayCallback, which PayDialog takes.
 */
public interface WechatPayCallback extends PayCallback {
}
