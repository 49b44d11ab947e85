/*
 * Pairs a washer id with a mobile number, both public and set by the constructor.
 */
package com.obbetia.qingke.data;

public class WasherAccountInfoReq {
	public String washer_id;
	public String mobile;

	public WasherAccountInfoReq(String washer_id, String mobile) {
		this.washer_id = washer_id;
		this.mobile = mobile;
	}

}
