/*
 * Each of the two outcomes carries the URL and target file, so one callback can serve several
 * downloads.
 */
package com.miravo.mcgoggles.library;

import java.io.File;

/**
 * Result of a SkinSubmitTask: the file now holds the service's reply, or the error that stopped it.
 */
public interface DownloadCallback {
	void onDownloadSuccess(String url, File file, String result);

	void onDownloadError(String url, File file, Exception e);
}
