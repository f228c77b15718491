// Stand-in for com.brabelor.dm.DownloadActivity, part of the maker's download library com.brabelor.dm,
// which no registry serves. Gives the DownloadManager and takes its callbacks while in front.
package com.brabelor.dm;

import android.support.v7.app.AppCompatActivity;

public abstract class DownloadActivity extends AppCompatActivity {

	/** The resumed activity that gets the download callbacks; null when none is in front. */
	static DownloadActivity front;

	public DownloadManager getDownloadManager() {
		return new DownloadManager(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		front = this;
		if (!DownloadManager.background) {
			DownloadManager.resumeAllDownload();
		}
	}

	@Override
	protected void onPause() {
		if (front == this) {
			front = null;
		}
		if (!DownloadManager.background) {
			for (Downloader downloader : DownloadManager.downloads) {
				downloader.pause();
			}
		}
		super.onPause();
	}

	/** Progress of a running download, 0..100; on the main thread. */
	public abstract void onItemDownloadProgressChanged(String url, int iProgress);

	/** A download changed state; on the main thread. */
	public abstract void onDownloadStatusChanged(Downloader.DownloadStatus status, String url, String filePath);

	/** The same change as the manager reports it (getStatus); on the main thread. */
	public abstract void onDownloadStatusChanged(DownloadManager.Status status, String url, String filePath);
}
