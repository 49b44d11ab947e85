// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which no package registry serves. No
// payment is made: payV2 answers "6001" (the user cancelled), unless a test has set another answer
// with setResultStatus (e.g. "9000" for paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static volatile String resultStatus = "6001";

	/**
	 * For tests: the resultStatus later payV2 calls answer; null restores "6001".
	 */
	public static void setResultStatus(String status) {
		resultStatus = status != null ? status : "6001";
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Returns at once with no payment screen; Alipay's blocks while the user pays.
	 */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", resultStatus);
		result.put("result", "");
		result.put("memo", "");
		return result;
	}
}
