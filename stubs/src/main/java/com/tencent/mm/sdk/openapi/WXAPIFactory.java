// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory), which no package registry
// serves. Its IWXAPI says WeChat is installed, so the app's pay path runs; sendReq records the request
// (getLastPayReq, for tests), makes no payment, and answers as WeChat does: it opens the app's
// <package>.wxapi.WXPayEntryActivity, whose handleIntent hands it the answer. The answer is unpaid (-2, the
// user left without paying) unless a test's own call has set another (setPayAnswer).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static volatile PayReq lastPayReq;
	private static volatile int payAnswer = -2;
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	/**
	 * For tests only: the errCode the next payments answer with (0 paid).
	 */
	public static void setPayAnswer(int errCode) {
		payAnswer = errCode;
	}

	/**
	 * For tests: the last pay request sent, or null.
	 */
	public static PayReq getLastPayReq() {
		return lastPayReq;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				// Always true with no check; the SDK's own registers the app id with WeChat.
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				// Always true; the SDK's own checks the installed WeChat version.
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				lastPayReq = req;
				Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
						.putExtra(EXTRA_ERR_CODE, payAnswer).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
