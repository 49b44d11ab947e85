/*
 * Outcome passed to callbacks, where code 0 marks a parsed response; statusCode defaults to 0 and
 * message to an empty string.
 */
package com.obbetia.qingke.api;

public class ResponseInfo {
	public int code;
	public int statusCode;
	public String message;

	public ResponseInfo(int code) {
		this(code, 0);
	}

	public ResponseInfo(int code, int statusCode) {
		this(code, statusCode, "");
	}

	public ResponseInfo(int code, int statusCode, String message) {
		this.code = code;
		this.statusCode = statusCode;
		this.message = message;
	}
}
