/*
 * Exercises JsonRequest and HttpFileDownloader against a real HttpServer on a loopback port, with
 * the handler recording what each request carried in fields the test then checks. Every path gets
 * the same UTF-8 JSON body, with status 404 for /missing and 200 otherwise. startServer runs
 * before each test and stopServer after, so each test has its own server and port.
 */
package com.obbetia.qingke.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.HttpFileDownloader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * JsonRequest over real HTTP (a small server on this machine): one argument sends a GET, an
 * object sends it as a UTF-8 JSON POST, and a non-200 answer gives 2626.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonRequestHttpTest {

	private HttpServer server;
	private String base;
	/**
	 * Written by the handler on the server's thread and read after Recorder.await returns, so each
	 * holds the latest request.
	 */
	private String method, contentType, body;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system choose a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				method = ex.getRequestMethod();
				contentType = ex.getRequestHeaders().getFirst("Content-Type");
				ByteArrayOutputStream in = new ByteArrayOutputStream();
				// The whole body is read before replying and decoded as UTF-8, so non-ASCII
				// parameters compare exactly.
				ex.getRequestBody().transferTo(in);
				body = in.toString("UTF-8");
				byte[] out = "{\"code\":7,\"msg\":\"好\"}".getBytes(StandardCharsets.UTF_8);
				// The length given is the body's byte count, not its character count; 好 alone
				// takes three bytes in UTF-8.
				ex.sendResponseHeaders("/missing".equals(ex.getRequestURI().getPath()) ? 404 : 200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// This test's own server answers, not the backend stand-in that other tests point the app at.
		backend = System.clearProperty("qingke.backend");
	}

	/**
	 * Holds the qingke.backend value that startServer cleared, or null if none was set, so
	 * stopServer can restore it.
	 */
	private String backend;

	@After
	public void stopServer() {
		server.stop(0);
		// Restored only when there was a value, since setProperty throws on a null value.
		if (backend != null) {
			System.setProperty("qingke.backend", backend);
		}
	}

	@Test
	public void getPostAndHttpErrorReachTheCallback() throws InterruptedException {
		JsonRequestResponseTest.Recorder<BaseResp> get = new JsonRequestResponseTest.Recorder<BaseResp>();
		new JsonRequest<BaseResp>(get, BaseResp.class).get(base + "/a?x=1");
		get.await();
		assertEquals("GET", method);
		// info.code is JsonRequest's own outcome, 0 for a parsed body, separate from the server's
		// code 7 inside the data object.
		assertEquals(0, get.info.code);
		assertEquals(7, get.data.code);
		assertEquals("好", get.data.msg);

		JsonRequestResponseTest.Recorder<BaseResp> post = new JsonRequestResponseTest.Recorder<BaseResp>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id_card", "卡1");
		new JsonRequest<BaseResp>(post, BaseResp.class).post(base + "/b", params);
		post.await();
		assertEquals("POST", method);
		assertEquals("application/json", contentType);
		assertEquals("{\"id_card\":\"卡1\"}", body);
		assertEquals(0, post.info.code);

		JsonRequestResponseTest.Recorder<BaseResp> missing = new JsonRequestResponseTest.Recorder<BaseResp>();
		new JsonRequest<BaseResp>(missing, BaseResp.class).get(base + "/missing");
		missing.await();
		// The 404 answer still has a JSON body, but the status alone makes the outcome 2626, and
		// the HTTP status is kept in statusCode.
		assertEquals(2626, missing.info.code);
		assertEquals(404, missing.info.statusCode);
	}

	@Test
	public void fileDownloadWithoutContentTypeStillOpens() {
		// This server's answers carry no Content-Type.
		HttpFileDownloader download = new HttpFileDownloader(base + "/file",
				new File(RuntimeEnvironment.getApplication().getCacheDir(), "file").getPath(), 0);
		// init must succeed even without a Content-Type, and getContentType then gives null; the
		// download is closed afterwards.
		assertTrue(download.init());
		assertNull(download.getContentType());
		download.close();
	}
}
