// Stand-in for the WeChat SDK's result handler (com.tencent.mm.sdk.openapi.IWXAPIEventHandler), which no
// package registry serves: the app's result screen gets WeChat's answer through it.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Lacks the SDK's onReq callback.
 */
public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
