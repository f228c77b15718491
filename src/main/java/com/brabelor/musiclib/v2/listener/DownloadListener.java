/*
 * Receives download progress per link, and status changes with the file path.
 */
package com.brabelor.musiclib.v2.listener;

import com.brabelor.dm.Downloader;

public interface DownloadListener {

	void onItemDownloadProgressChanged(String url, int iProgress);

	void onDownloadStatusChanged(Downloader.DownloadStatus status, String url, String filePath);
}
