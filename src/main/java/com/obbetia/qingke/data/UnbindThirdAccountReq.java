/*
 * Pairs an external source and id, both public and set by the constructor.
 */
package com.obbetia.qingke.data;

public class UnbindThirdAccountReq {
	public String ext_from;
	public String ext_id;

	public UnbindThirdAccountReq(String ext_from, String ext_id) {
		this.ext_from = ext_from;
		this.ext_id = ext_id;
	}
}
