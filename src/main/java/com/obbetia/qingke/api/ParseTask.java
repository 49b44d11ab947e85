/*
 * Turns a response body into a typed object off the main thread through BaseResp.load, then
 * reports the outcome to the request's callback on the main thread.
 */
package com.obbetia.qingke.api;

import android.os.AsyncTask;

import com.obbetia.qingke.data.BaseResp;

class ParseTask extends AsyncTask<Void, Void, Object> {
	final JsonRequest request;
	private int statusCode = 0;

	private byte[] body;

	ParseTask(JsonRequest request, byte[] body, int statusCode) {
		this.request = request;
		this.body = body;
		this.statusCode = statusCode;
	}

	@Override
	protected Object doInBackground(Void... params) {
		String jsonData = null;

		try {
			// Uses the platform default charset; a null body throws here, the exception is
			// swallowed, and the outcome becomes code 1.
			jsonData = new String(body);
		} catch (Exception e) {
		}

		if (jsonData != null && (!isCancelled())) {
			return BaseResp.load(jsonData, request.type);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Reports code 2626 when cancelled, 1 when nothing was parsed, and 0 with the HTTP status
		// on success.
		if (isCancelled()) {
			request.deliver(new ResponseInfo(2626));
		} else if (result == null) {
			request.deliver(new ResponseInfo(1));
		} else {
			request.deliver(new ResponseInfo(0, statusCode), result);
		}
	}
}
