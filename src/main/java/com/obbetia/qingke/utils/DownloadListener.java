package com.obbetia.qingke.utils;

/**
 * Result of a FileDownloadTask, delivered on the main thread.
 */
public abstract class DownloadListener {

	/**
	 * The whole body of url is in filePath; index of count files (a task fetches one: 1 of 1).
	 */
	public abstract void onComplete(String url, String filePath, int index, int count);

	/**
	 * The download of file index failed; error tells why.
	 */
	public abstract void onError(String url, String filePath, int index, String error);
}
