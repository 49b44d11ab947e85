/*
 * Receives a request's outcome; data is null when ParseTask reports code 1 or 2626.
 */
package com.obbetia.qingke.api;

public interface ResponseCallback<T> {
	void onResponse(ResponseInfo info, T data);
}
