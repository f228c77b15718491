package com.brabelor.musiclib.utilities;

import android.util.Log;

/**
 * Logging calls of the library, passed on to android.util.Log.
 */
public class MyLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
