// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory), which no package registry
// serves. Its IWXAPI says WeChat is installed, so the app's pay path runs; sendReq only records the
// request (getLastPayReq, for tests) and no payment is made or reported.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static volatile PayReq lastPayReq;

	/**
	 * For tests: the last pay request sent, or null.
	 */
	public static PayReq getLastPayReq() {
		return lastPayReq;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				lastPayReq = req;
				return true;
			}
		};
	}
}
