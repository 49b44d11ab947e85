/*
 * Holds one washer id; the field is package-private, so only this package can read it.
 */
package com.obbetia.qingke.data;

public class LockWasherReq {
	String washer_id;

	public LockWasherReq(String washer_id) {
		this.washer_id = washer_id;
	}
}
