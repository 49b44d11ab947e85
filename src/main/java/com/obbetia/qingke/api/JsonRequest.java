/*
 * Sends GET requests or JSON POST requests through one shared AsyncHttpClient and hands results
 * back through a weakly held ResponseCallback. Each instance tracks only its latest RequestHandle,
 * so a new get or post cancels the previous one first. Urls pass through route, and the response
 * handlers built with this request later call deliver to reach the callback.
 */
package com.obbetia.qingke.api;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.obbetia.qingke.app.MyApplication;

import java.lang.ref.WeakReference;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;

/**
 * 符合规范的Json请求
 * 
 * @param <T>
 *            Json类型
 */
public class JsonRequest<T> {

	private RequestHandle handle;

	/**
	 * Static, so every JsonRequest shares this client and its settings.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Held weakly so a pending request does not keep the callback's owner alive; once it is
	 * collected, deliver drops the result.
	 */
	WeakReference<ResponseCallback<T>> callback;
	Class<T> type;

	public JsonRequest(ResponseCallback<T> callback, Class<T> type) {
		this.callback = new WeakReference<ResponseCallback<T>>(callback);
		this.type = type;
	}

	public RequestHandle get(final String url) {
		if (handle != null) {
			handle.cancel(true);
		}
		if (url.contains("washcloud.example")) {
			SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
			sslSocketFactory.setHostnameVerifier(new SkyHostnameVerifier());
		}
		return handle = client.get(route(url), new GetResponseHandler(this));
	}

	public RequestHandle post(String url, Object data) {
		if (handle != null) {
			handle.cancel(true);
		}

		StringEntity stringEntity = null;
		try {
			// If the charset is refused, the trace is printed and the POST goes out with a null
			// entity.
			stringEntity = new StringEntity(new Gson().toJson(data), "utf-8");
		} catch (UnsupportedCharsetException e1) {
			e1.printStackTrace();
		}

		if (url.contains("washcloud.example")) {
			SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
			sslSocketFactory.setHostnameVerifier(new SkyHostnameVerifier());
		}
		return handle = client.post(MyApplication.getContext(), route(url), stringEntity, "application/json",
				new PostResponseHandler(this));
	}

	/**
	 * The one setting that points the app's requests at another server: with the system property
	 * "qingke.backend" (e.g. http://127.0.0.1:8080) set, https://host/path goes to that server as
	 * /host/path; unset, the url goes out as written.
	 */
	public static String route(String url) {
		String backend = System.getProperty("qingke.backend");
		return backend == null || url == null ? url : url.replaceFirst("^https?://", backend + "/");
	}

	public void cancel() {
		if (handle != null) {
			handle.cancel(true);
		}
	}

	void deliver(ResponseInfo info, T data) {
		ResponseCallback<T> cb = this.callback.get();
		if (cb != null) {
			cb.onResponse(info, data);
		}
	}

	void deliver(ResponseInfo info) {
		deliver(info, null);
	}
}
