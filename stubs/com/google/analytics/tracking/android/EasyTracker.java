// Stand-in for Google Analytics v3's com.google.analytics.tracking.android.EasyTracker (not served by
// any registry here): keeps the fields set() gives and writes each hit, merged with them, to the
// Android log instead of sending it. It never throws.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class EasyTracker {

	private static EasyTracker instance;
	private final Map<String, String> fields = new TreeMap<String, String>();

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public synchronized void set(String key, String value) {
		if (key == null)
			return;
		if (value == null)
			fields.remove(key);
		else
			fields.put(key, value);
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<String, String>(fields);
		if (params != null)
			for (Map.Entry<String, String> e : params.entrySet())
				if (e.getKey() != null && e.getValue() != null)
					hit.put(e.getKey(), e.getValue());
		Log.i("GAv3", "hit " + hit);
	}

	/** Sends an app view named after the activity. */
	public void activityStart(Activity activity) {
		set("&cd", activity.getClass().getName());
		send(MapBuilder.createAppView().build());
	}

	/** Hits are written as they come, so there is nothing to flush. */
	public void activityStop(Activity activity) {
	}
}
