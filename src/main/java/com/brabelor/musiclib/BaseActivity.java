package com.brabelor.musiclib;

import android.widget.AdapterView;

import com.brabelor.dm.DownloadManager;

/**
 * Shared state of the home menu and the streaming-quality choice. The player state lives in
 * v2.BaseAct.
 */
public class BaseActivity {
	/** Index 0 is the slow link; the saved label picks the stream link and download folder. */
	public static String[] StreamingQualityOptionsItems = { "2G/EDGE", "3G/Wi-Fi", "HIGH" };
	public static AdapterView.OnItemClickListener mItemClickListener;
	public static PopupWindow popupWindow;
	public static DownloadManager downloadManager;
}
