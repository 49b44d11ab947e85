/*
 * Wraps one washer id in a package-private field set by the constructor.
 */
package com.obbetia.qingke.data;

public class UnlockWasherReq {
	String washer_id;

	public UnlockWasherReq(String washer_id) {
		this.washer_id = washer_id;
	}
}
