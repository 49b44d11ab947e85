/*
 * Adds two lock timing counters to the base code and msg.
 */
package com.obbetia.qingke.data;

public class LockWasherResp extends BaseResp {
	/**
	 * Seconds of the lock still left, and the lock's whole length in seconds.
	 */
	public int lock_time_ttl;
	public int lock_time_total;
}
