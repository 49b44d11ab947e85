package com.obbetia.qingke.api;

import com.b.a.a.p;
import com.d.a.a.k;
import com.obbetia.qingke.app.MyApplication;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;

/**
 * 符合规范的Json请求
 * 
 * @param <T>
 *            Json类型
 */
public class JsonRequest<T> {

	private p handle;

	private static com.b.a.a.a_2 client = new com.b.a.a.a_2();
	WeakReference<ResponseCallback<T>> callback;
	Class<T> type;

	public JsonRequest(ResponseCallback<T> callback, Class<T> type) {
		this.callback = new WeakReference<ResponseCallback<T>>(callback);
		this.type = type;
	}

	public p get(final String url) {
		if (handle != null) {
			handle.a(true);
		}
		if (url.contains("washcloud.example")) {
			SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
			sslSocketFactory.setHostnameVerifier(new SkyHostnameVerifier());
		}
		return handle = client.a(url, new ParseResponseHandler(this));
	}

	public p post(String url, Object data) {
		if (handle != null) {
			handle.a(true);
		}

		String json;
		StringEntity stringEntity = null;
		try {
			json = new k().a(data);
			stringEntity = new StringEntity(json, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		if (url.contains("washcloud.example")) {
			SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
			sslSocketFactory.setHostnameVerifier(new SkyHostnameVerifier());
		}
		return handle = client.a(MyApplication.getContext(), url, stringEntity, "application/json",
				new ResponseHandler(this));
	}

	public void cancel() {
		if (handle != null) {
			handle.a(true);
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
