/*
 * Wraps one public washer id, set by the constructor.
 */
package com.obbetia.qingke.data;

public class UserWasherInfoReq {
	public String washer_id;

	public UserWasherInfoReq(String washer_id) {
		this.washer_id = washer_id;
	}
}
