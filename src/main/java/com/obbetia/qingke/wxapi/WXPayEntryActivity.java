/*
 * Has no layout. onCreate hands its intent to the WeChat API with this activity as handler, and
 * the API calls onResp. onResp forwards the error code to PayDialog and closes the screen.
 */
package com.obbetia.qingke.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.obbetia.qingke.pay.PayDialog;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with its answer to a payment; the answer goes on to the waiting pay callback.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API object is created with no app id, only to parse the incoming intent.
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		PayDialog.notifyResult(resp.errCode);
		// Finishing at once keeps this screen from staying on the back stack.
		finish();
	}
}
