/*
 * Receives the result of a download: true on success, false on failure.
 */
package com.obbetia.qingke.module.upgrade.service;

public interface DownloadCallback {
	void onResult(boolean result);
}
