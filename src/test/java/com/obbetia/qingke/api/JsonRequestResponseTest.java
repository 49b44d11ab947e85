/*
 * Calls GetResponseHandler and PostResponseHandler callbacks directly, without a network, and
 * checks the ResponseInfo code and the data each passes to a ResponseCallback: 2626 for a
 * transport failure or a non-200 status, 3 for an empty body, 1 for an unparsable body, 0 for a
 * parsed one. Failure and empty cases reach the callback at once and are asserted immediately.
 * Bodies to parse go through a background task and the main looper, so those tests call
 * Recorder.await first.
 */
package com.obbetia.qingke.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.DataBaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * How an HTTP answer becomes the ResponseInfo code and the data object a callback gets, on both
 * the GET (GetResponseHandler) and the POST (PostResponseHandler) path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonRequestResponseTest {

	/**
	 * A list element with one field, filled from each object in the data array.
	 */
	public static class Item {
		public String name;
	}

	public static class ItemsResp extends DataBaseResp<Item> {
	}

	/**
	 * Package-private and generic so JsonRequestHttpTest in the same package reuses it; each
	 * callback overwrites info and data and counts the call.
	 */
	static class Recorder<T> implements ResponseCallback<T> {
		ResponseInfo info;
		T data;
		int calls;

		@Override
		public void onResponse(ResponseInfo info, T data) {
			this.info = info;
			this.data = data;
			calls++;
		}

		/** Lets the parse task finish on its background thread and its result reach the main looper. */
		void await() throws InterruptedException {
			// Up to 500 rounds of 10 ms, about 5 s, stopping at the first call.
			for (int i = 0; i < 500 && calls == 0; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Exactly one call is required, so a handler that answered twice also fails here.
			assertEquals(1, calls);
		}
	}

	private static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void httpFailureOrNon200Gives2626() {
		Recorder<BaseResp> cb = new Recorder<BaseResp>();
		JsonRequest<BaseResp> request = new JsonRequest<BaseResp>(cb, BaseResp.class);

		new GetResponseHandler(request).onFailure(0, null, null, new IOException("refused"));
		assertEquals(2626, cb.info.code);
		// The message is the exception's toString, e.g. java.io.IOException: refused.
		assertEquals(new IOException("refused").toString(), cb.info.message);
		assertNull(cb.data);

		new PostResponseHandler(request).onFailure(502, null, null, new IOException("bad gateway"));
		assertEquals(2626, cb.info.code);
		assertEquals(502, cb.info.statusCode);

		// A 2xx status other than 200 still counts as failure, even with a valid body.
		new GetResponseHandler(request).onSuccess(204, null, utf8("{\"code\":0}"));
		assertEquals(2626, cb.info.code);
		assertEquals(204, cb.info.statusCode);
		// All three answers reached the same Recorder synchronously, one call each.
		assertEquals(3, cb.calls);
	}

	@Test
	public void emptyBodyGives3() {
		Recorder<BaseResp> cb = new Recorder<BaseResp>();
		JsonRequest<BaseResp> request = new JsonRequest<BaseResp>(cb, BaseResp.class);
		new GetResponseHandler(request).onSuccess(200, null, null);
		assertEquals(3, cb.info.code);
		new PostResponseHandler(request).onSuccess(200, null, null);
		assertEquals(3, cb.info.code);
		assertNull(cb.data);
	}

	@Test
	public void unparsableBodyGives1() throws InterruptedException {
		Recorder<BaseResp> get = new Recorder<BaseResp>();
		// HTML and truncated JSON both fail parsing, giving code 1 and null data.
		new GetResponseHandler(new JsonRequest<BaseResp>(get, BaseResp.class)).onSuccess(200, null, utf8("<html>busy</html>"));
		get.await();
		assertEquals(1, get.info.code);
		assertNull(get.data);

		Recorder<BaseResp> post = new Recorder<BaseResp>();
		new PostResponseHandler(new JsonRequest<BaseResp>(post, BaseResp.class)).onSuccess(200, null, utf8("{\"code\":"));
		post.await();
		assertEquals(1, post.info.code);
	}

	@Test
	public void parsedBodyGives0WithTheServerCodeAndDataInTheObject() throws InterruptedException {
		Recorder<BaseResp> get = new Recorder<BaseResp>();
		new GetResponseHandler(new JsonRequest<BaseResp>(get, BaseResp.class))
				.onSuccess(200, null, utf8("{\"code\":403001,\"msg\":\"令牌失效\"}"));
		get.await();
		// The outcome is 0 even though the server's code 403001 reports an error; that code is
		// left in the data object for the caller.
		assertEquals(0, get.info.code);
		assertEquals(200, get.info.statusCode);
		assertEquals(403001, get.data.code);
		assertEquals("令牌失效", get.data.msg);

		Recorder<ItemsResp> post = new Recorder<ItemsResp>();
		// The data array is parsed into Item objects, two here, through the ItemsResp subclass's
		// element type.
		new PostResponseHandler(new JsonRequest<ItemsResp>(post, ItemsResp.class))
				.onSuccess(200, null, utf8("{\"code\":0,\"data\":[{\"name\":\"a\"},{\"name\":\"b\"}]}"));
		post.await();
		assertEquals(0, post.info.code);
		assertNotNull(post.data.data);
		assertEquals(2, post.data.data.size());
		assertEquals("b", post.data.data.get(1).name);
	}

	@Test
	public void baseRespLoadGivesNullForEmptyOrBrokenJson() {
		assertNull(BaseResp.load(null, BaseResp.class));
		assertNull(BaseResp.load("", BaseResp.class));
		// A JSON array instead of an object also gives null rather than throwing.
		assertNull(BaseResp.load("[1,2]", BaseResp.class));
		assertEquals(5, BaseResp.load("{\"code\":5}", BaseResp.class).code);
	}
}
