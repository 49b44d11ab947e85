/*
 * Downloads one HTTP resource into a local file in chunks that the caller drives. A caller
 * constructs it with a URL, path and mode, calls init to open the file and send the GET, may then
 * read getContentType and getContentLength, calls pumpData repeatedly until it returns zero or a
 * negative code, and finally calls close. The streams and client are fields shared between these
 * calls, so pumpData needs init to have returned true first.
 */
package com.obbetia.qingke.utils;

import com.obbetia.qingke.api.JsonRequest;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HttpFileDownloader {

	/**
	 * Shared read buffer; each pumpData call moves at most 4096 bytes.
	 */
	private byte[] buffer = new byte[4096];
	private String url;
	private String filePath;
	/**
	 * Mode 0 means an existing file at filePath is deleted before it is opened.
	 */
	private int mode;

	private HttpClient httpClient;
	private HttpResponse response;
	private InputStream inputStream;
	private FileOutputStream outputStream;

	private String contentType;
	private long contentLength;
	private long offset = 0L;
	/**
	 * Running total of bytes written by pumpData.
	 */
	private long bytesDownloaded = 0L;

	public HttpFileDownloader(String url, String filePath, int mode) {
		Log.d("HttpFileDownloader", "new.url: " + url);
		Log.d("HttpFileDownloader", "new.filePath: " + filePath);
		Log.d("HttpFileDownloader", "new.mode: " + mode);

		this.url = url;
		this.filePath = filePath;
		this.mode = mode;
	}

	public boolean init() {
		Log.d("HttpFileDownloader", "init");

		try {
			File file = new File(filePath);
			// If the old file can't be deleted in mode 0, init fails before any network request is
			// made.
			if (mode == 0 && file.exists() && !file.delete()) {
				Log.e("HttpFileDownloader", "init.file.delete() error");
				return false;
			}

			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}

			outputStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("HttpFileDownloader", "init.FileNotFoundException");
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("HttpFileDownloader", "init.IOException");
			return false;
		}

		httpClient = new DefaultHttpClient();
		// Connect and socket read timeouts are both 4000 ms.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 4000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 4000);
		try {
			// All spaces are removed from the URL before it is passed through JsonRequest.route.
			url = url.replaceAll(" ", "");
			response = httpClient.execute(new HttpGet(JsonRequest.route(url)));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.e("HttpFileDownloader", "init.mHttpClient.execute.ClientProtocolException");
			return false;
		} catch (IOException e) {
			Log.e("HttpFileDownloader", "init.mHttpClient.execute.IOException");
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			Log.e("HttpFileDownloader", "init.mHttpClient.execute.Exception");
			e.printStackTrace();
			return false;
		}

		HttpEntity entity = response.getEntity();

		int statusCode = response.getStatusLine().getStatusCode();
		// Any status other than 200 fails init; the file is already open at this point, so close
		// must still be called.
		if (statusCode != 200) {
			Log.e("HttpFileDownloader", "init.http.getStatusCode.error: " + statusCode);
			return false;
		}

		if (entity == null) {
			Log.e("HttpFileDownloader", "init.mResponse.getEntity().null");
			return false;
		}

		// Null when the response carries no content type.
		contentType = entity.getContentType() == null ? null : entity.getContentType().getValue();
		// Negative when the server sends no length.
		contentLength = entity.getContentLength();
		try {
			inputStream = entity.getContent();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Log.e("HttpFileDownloader", "init.entity.getContent().null");
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("HttpFileDownloader", "init.entity.getContent().null");
			return false;
		}

		return true;
	}

	public String getContentType() {
		return contentType;
	}

	public long getContentLength() {
		return contentLength;
	}

	/**
	 * Returns the number of bytes written (above zero), 0 at end of stream, -1 on a read error or
	 * -2 on a write error. Reads that return zero bytes are retried, so 0 is reported only at end
	 * of stream.
	 */
	public int pumpData() {
		int readBytes = 0;

		try {
			do {
				readBytes = inputStream.read(buffer);
			} while (readBytes == 0);

			if (readBytes == -1) {
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("HttpFileDownloader", "pumpData.IOException");

			return -1;
		}

		try {
			outputStream.write(buffer, 0, readBytes);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("HttpFileDownloader", "pumpData.IOException");
			return -2;
		}

		bytesDownloaded += readBytes;

		return readBytes;
	}

	/**
	 * Each field is null-checked, so close can run after a failed init; shutting down the client's
	 * connection manager ends its connections.
	 */
	public void close() {
		if (null != outputStream) {

			try {
				outputStream.flush();
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (null != httpClient) {
			httpClient.getConnectionManager().shutdown();
		}

	}
}
