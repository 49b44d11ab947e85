/*
 * Holds mobile, bid and captcha as public fields, set once by the constructor.
 */
package com.obbetia.qingke.data;

public class ValidateCaptchaReq {
	public String mobile;
	public int bid;
	public String captcha;

	public ValidateCaptchaReq(String mobile, int bid, String captcha) {
		this.mobile = mobile;
		this.bid = bid;
		this.captcha = captcha;
	}
}
