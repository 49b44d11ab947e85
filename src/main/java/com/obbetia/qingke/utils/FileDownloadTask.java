/*
 * Runs one download off the main thread. doInBackground drives HttpFileDownloader through init, a
 * content-type check and repeated pumpData calls, and turns each outcome into null or an error
 * string. onPostExecute hands that result to the listener. The downloader is closed on every path,
 * including cancellation.
 */
package com.obbetia.qingke.utils;

import android.os.AsyncTask;

/**
 * Downloads one URL into a file with HttpFileDownloader and reports to a DownloadListener.
 */
public class FileDownloadTask extends AsyncTask<Void, Void, String> {

	private String url;
	private String filePath;
	private DownloadListener listener;
	private String[] acceptedTypes;

	public FileDownloadTask(String url, String filePath, DownloadListener listener) {
		this.url = url;
		this.filePath = filePath;
		this.listener = listener;
	}

	/**
	 * Content types the response may have; any other fails the download. Unset accepts all.
	 */
	public void setAcceptedTypes(String[] acceptedTypes) {
		this.acceptedTypes = acceptedTypes;
	}

	/**
	 * Returns null on success, else the error.
	 */
	@Override
	protected String doInBackground(Void... params) {
		HttpFileDownloader downloader = new HttpFileDownloader(url, filePath, 0);
		try {
			if (!downloader.init()) {
				return "init failed";
			}
			if (!isAccepted(downloader.getContentType())) {
				return "content type not accepted: " + downloader.getContentType();
			}
			int ret;
			// pumpData is called until it stops returning a positive value; 0 then means success,
			// and a negative value is reported with its number.
			while ((ret = downloader.pumpData()) > 0) {
				if (isCancelled()) {
					// After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so the
					// listener is not told.
					return "cancelled";
				}
			}
			return ret == 0 ? null : "pumpData error " + ret;
		} finally {
			downloader.close();
		}
	}

	private boolean isAccepted(String contentType) {
		if (acceptedTypes == null) {
			return true;
		}
		for (String type : acceptedTypes) {
			// Matching is a prefix test on the lower-cased type, so image/ accepts image/PNG;
			// accepted entries must themselves be lower case, and a null type is never accepted.
			if (contentType != null && contentType.toLowerCase().startsWith(type)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPostExecute(String error) {
		if (listener == null) {
			return;
		}
		if (error == null) {
			listener.onComplete(url, filePath, 1, 1);
		} else {
			listener.onError(url, filePath, 1, error);
		}
	}
}
