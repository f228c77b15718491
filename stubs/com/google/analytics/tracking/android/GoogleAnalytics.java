// Stand-in for Google Analytics v3's com.google.analytics.tracking.android.GoogleAnalytics (not
// served by any registry here): getTracker returns the one EasyTracker, with the
// tracking id among its fields.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private final Context context;

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics(context);
	}

	public EasyTracker getTracker(String trackingId) {
		EasyTracker tracker = EasyTracker.getInstance(context);
		tracker.set("&tid", trackingId);
		return tracker;
	}
}
