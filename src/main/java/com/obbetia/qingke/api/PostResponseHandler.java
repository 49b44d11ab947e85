/*
 * Handles POST replies the same way as the GET handler. Non-200 statuses, failures and null bodies
 * are delivered at once, and a 200 body is parsed by a ParseTask on the AsyncTask thread pool.
 */
package com.obbetia.qingke.api;

import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class PostResponseHandler extends AsyncHttpResponseHandler {
	final JsonRequest request;

	PostResponseHandler(JsonRequest request) {
		this.request = request;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		if (statusCode != 200) {
			request.deliver(new ResponseInfo(2626, statusCode));
			return;
		}

		if (response == null) {
			request.deliver(new ResponseInfo(3, statusCode));
			return;
		}

		// With no live callback, the body is dropped and nothing is delivered.
		if (this.request.callback.get() != null) {
			ParseTask pt = new ParseTask(this.request, response, statusCode);
			pt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable t) {
		// The error body is not read; only the Throwable's text is passed on.
		request.deliver(new ResponseInfo(2626, statusCode, t.toString()));
	}
}
