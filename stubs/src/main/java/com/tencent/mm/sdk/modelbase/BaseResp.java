// Stand-in for the WeChat SDK's answer to a request (com.tencent.mm.sdk.modelbase.BaseResp), which no
// package registry serves: errCode 0 paid, -1 error, -2 the user left without paying.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;
}
