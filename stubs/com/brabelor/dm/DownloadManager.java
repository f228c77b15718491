// Stand-in for com.brabelor.dm.DownloadManager, part of the maker's download library com.brabelor.dm,
// which no registry serves. Downloads URLs over HTTP into files, at most maxNumDownload at once, and
// remembers finished ones in its own preferences file. All managers share one list of downloads.
package com.brabelor.dm;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.brabelor.dm.Downloader.DownloadStatus;

import java.io.File;
import java.util.ArrayList;

public class DownloadManager {

	public enum Status { COMPLETE, IN_PROGRESS, IN_QUEUE, INCOMPLETE }

	/** Downloads that run or wait, shared by every manager; used on the main thread only. */
	static final ArrayList<Downloader> downloads = new ArrayList<Downloader>();
	static boolean background = true, cellular = true, autoStart = true;
	static int maxNumDownload = 3;

	final Context context;
	/** url -> file path of every finished download. */
	final SharedPreferences completed;

	public DownloadManager(Context context) {
		this.context = context.getApplicationContext();
		completed = this.context.getSharedPreferences("com.brabelor.dm", Context.MODE_PRIVATE);
	}

	/** false: downloads pause while no DownloadActivity is in front. */
	public void setDownloadBackgroud(boolean downloadBackground) {
		background = downloadBackground;
	}

	/** false: no download starts while the active network is mobile data. */
	public void setDownloadCellular(boolean downloadCellular) {
		cellular = downloadCellular;
		startNext();
	}

	/** false: added downloads stay paused until resumeAllDownload(). */
	public void setDownloadAutoStart(boolean downloadAutoStart) {
		autoStart = downloadAutoStart;
	}

	public void setMaxNumDownload(int maxNum) {
		maxNumDownload = maxNum;
		startNext();
	}

	/** Downloads url into dirPath + fileName, creating the folder; waits IN_QUEUE while all slots are busy. */
	public void addToDownloadList(String url, String dirPath, String fileName) {
		if (find(url) != null) {
			return;
		}
		new File(dirPath).mkdirs();
		completed.edit().remove(url).apply();
		Downloader downloader = new Downloader(this, url, dirPath + fileName);
		if (!autoStart) {
			downloader.status = DownloadStatus.PAUSED;
		}
		downloads.add(downloader);
		startNext();
		if (downloader.status != DownloadStatus.DOWNLOADING) {
			notifyStatus(downloader);
		}
	}

	public Status getStatus(String url) {
		Downloader downloader = find(url);
		if (downloader != null) {
			return toStatus(downloader.status);
		}
		String path = completed.getString(url, null);
		return path != null && new File(path).exists() ? Status.COMPLETE : Status.INCOMPLETE;
	}

	/** The file of a listed or finished download, else null. */
	public String getFilePath(String url) {
		Downloader downloader = find(url);
		return downloader != null ? downloader.path : completed.getString(url, null);
	}

	/** The downloads that run or wait. */
	public ArrayList<Downloader> getDownloadList() {
		return new ArrayList<Downloader>(downloads);
	}

	/** Stops the download of url, takes it off the list and deletes its partial file. */
	public void cancelDownload(String url) {
		Downloader downloader = find(url);
		if (downloader != null) {
			downloads.remove(downloader);
			downloader.stop(DownloadStatus.CANCELLED);
			new File(downloader.path).delete();
			notifyStatus(downloader);
			startNext();
		}
	}

	public static void resumeAllDownload() {
		for (Downloader downloader : downloads) {
			downloader.resume();
		}
	}

	private static Downloader find(String url) {
		for (Downloader downloader : downloads) {
			if (downloader.url.equals(url)) {
				return downloader;
			}
		}
		return null;
	}

	static Status toStatus(DownloadStatus status) {
		switch (status) {
		case DOWNLOADING:
			return Status.IN_PROGRESS;
		case QUEUED:
		case PAUSED:
			return Status.IN_QUEUE;
		case COMPLETE:
			return Status.COMPLETE;
		default:
			return Status.INCOMPLETE;
		}
	}

	/** Starts queued downloads, in the order added, while fewer than maxNumDownload run. */
	static void startNext() {
		int running = 0;
		for (Downloader downloader : downloads) {
			if (downloader.status == DownloadStatus.DOWNLOADING) {
				running++;
			}
		}
		for (Downloader downloader : downloads) {
			if (running >= maxNumDownload) {
				return;
			}
			if (downloader.status == DownloadStatus.QUEUED && (cellular || !onMobileData(downloader.manager.context))) {
				downloader.start();
				running++;
			}
		}
	}

	private static boolean onMobileData(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static void onMain(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	static void notifyStatus(final Downloader downloader) {
		final DownloadStatus status = downloader.status;
		onMain(() -> {
			DownloadActivity activity = DownloadActivity.front;
			if (activity != null) {
				activity.onDownloadStatusChanged(status, downloader.url, downloader.path);
				activity.onDownloadStatusChanged(toStatus(status), downloader.url, downloader.path);
			}
		});
	}

	/** From the worker thread: progress 0..100, dropped when that thread was stopped meanwhile. */
	static void notifyProgress(final Downloader downloader, final Thread worker, final int progress) {
		onMain(() -> {
			DownloadActivity activity = DownloadActivity.front;
			if (downloader.worker == worker && activity != null) {
				activity.onItemDownloadProgressChanged(downloader.url, progress);
			}
		});
	}

	/** From the worker thread when it ends; ignored when that thread was stopped meanwhile. */
	static void finished(final Downloader downloader, final Thread worker, final boolean ok) {
		onMain(() -> {
			if (downloader.worker != worker) {
				return;
			}
			downloads.remove(downloader);
			if (ok) {
				downloader.manager.completed.edit().putString(downloader.url, downloader.path).apply();
				downloader.stop(DownloadStatus.COMPLETE);
				if (DownloadActivity.front != null) {
					DownloadActivity.front.onItemDownloadProgressChanged(downloader.url, 100);
				}
			} else {
				downloader.stop(DownloadStatus.FAILED);
				new File(downloader.path).delete();
			}
			notifyStatus(downloader);
			startNext();
		});
	}
}
