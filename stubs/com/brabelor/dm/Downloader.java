// Stand-in for com.brabelor.dm.Downloader, part of the maker's download library com.brabelor.dm,
// which no registry serves. One download of a URL into a file on its own thread; a paused one
// goes on where it stopped (HTTP Range) when resumed.
package com.brabelor.dm;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

	public enum DownloadStatus { QUEUED, DOWNLOADING, PAUSED, COMPLETE, FAILED, CANCELLED }

	final DownloadManager manager;
	final String url, path;
	/** Changed on the main thread only. */
	DownloadStatus status = DownloadStatus.QUEUED;
	/** The thread that downloads now; a worker stops as soon as it is no longer this one. */
	volatile Thread worker;
	private Thread lastWorker;

	Downloader(DownloadManager manager, String url, String path) {
		this.manager = manager;
		this.url = url;
		this.path = path;
	}

	void start() {
		status = DownloadStatus.DOWNLOADING;
		final Thread previous = lastWorker;
		worker = lastWorker = new Thread(() -> download(previous));
		worker.start();
		DownloadManager.notifyStatus(this);
	}

	void stop(DownloadStatus newStatus) {
		status = newStatus;
		worker = null;
	}

	public void pause() {
		if (status == DownloadStatus.DOWNLOADING || status == DownloadStatus.QUEUED) {
			stop(DownloadStatus.PAUSED);
			DownloadManager.notifyStatus(this);
			DownloadManager.startNext();
		}
	}

	/** Queues a paused download again; it goes on from the bytes it has. */
	public void resume() {
		if (status == DownloadStatus.PAUSED) {
			status = DownloadStatus.QUEUED;
			DownloadManager.notifyStatus(this);
			DownloadManager.startNext();
		}
	}

	/** previous: the worker of an earlier (paused) run, or null for a fresh start. */
	private void download(Thread previous) {
		Thread me = Thread.currentThread();
		boolean ok = false;
		try {
			File file = new File(path);
			long have = 0;
			if (previous != null) {
				previous.join();
				have = file.length();
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (have > 0) {
				connection.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			if (code == HttpURLConnection.HTTP_OK) {
				have = 0;
			}
			long length = connection.getContentLengthLong();
			long total = length < 0 ? -1 : have + length;
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, have > 0)) {
				byte[] buffer = new byte[8192];
				int n, shown = -1;
				while (worker == me && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					have += n;
					int progress = total > 0 ? (int) (have * 100 / total) : 0;
					if (progress != shown) {
						DownloadManager.notifyProgress(this, me, shown = progress);
					}
				}
			}
			ok = worker == me && (total < 0 || have == total);
		} catch (Exception e) {
			Log.w("Downloader", url, e);
		}
		DownloadManager.finished(this, me, ok);
	}
}
