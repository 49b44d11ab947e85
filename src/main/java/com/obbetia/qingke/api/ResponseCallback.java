package com.obbetia.qingke.api;

public interface ResponseCallback<T> {
	// Implementers override one of the two names; onResponse is the one delivered.
	default void onResponse(ResponseInfo info, T data) { onResult(info, data); }

	default void onResult(ResponseInfo info, T data) { }
}
