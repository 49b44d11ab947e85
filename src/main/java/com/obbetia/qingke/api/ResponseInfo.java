package com.obbetia.qingke.api;

public class ResponseInfo {
	public int code;
	public int statusCode;
	public String message;
	/** The same values under the names callers read: the result code, then the HTTP status. */
	public final int status, errorCode;
	public final int httpStatus, detail, body, error, content, extra;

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
		status = errorCode = code;
		httpStatus = detail = body = error = content = extra = statusCode;
	}
}
