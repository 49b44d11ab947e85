/*
 * Holds a mobile number and bid; only the constructor sets them and no method reads them.
 */
package com.obbetia.qingke.data;

public class SendCaptchaReq {
	private String mobile;
	private int bid;
	
	public SendCaptchaReq(String mobile, int bid) {
		this.mobile = mobile;
		this.bid = bid;
	}
}
