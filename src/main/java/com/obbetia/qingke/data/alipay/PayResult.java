/*
 * Wraps the raw pay result map and keeps only its resultStatus and result entries.
 */
package com.obbetia.qingke.data.alipay;

import java.util.Map;

/**
 * <Pre>
 *	功能说明： 支付宝支付结果, 由 PayTask.payV2 返回的 Map 构造
 * </Pre>
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		// An absent key gives null here, because Map.get returns null for missing keys.
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	/**
	 * "9000" when paid, "6001" when the user cancelled.
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
