/*
 * Sends Google Analytics events and screen views through EasyTracker, using one instance shared
 * across the process. Each activity gets that instance with getInstance, which rebinds it to the
 * calling activity, and then calls onStart and onStop from its own lifecycle so that a start view
 * and a stop view are recorded for each screen.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class AnalyticsHelper {

	Context context;
	Activity activity;
	static AnalyticsHelper analyticsHelper;
	String strGoogle_Analytics_ID;

	/**
	 * Creates the instance on first use. Later calls only swap in the new activity, so the
	 * activity held is always whichever one called last.
	 */
	public static AnalyticsHelper getInstance(Activity activity) {
		if (analyticsHelper != null) {
			analyticsHelper.activity = activity;
			analyticsHelper.context = activity;
			return analyticsHelper;
		} else {
			analyticsHelper = new AnalyticsHelper(activity);
			return analyticsHelper;
		}
	}

	private AnalyticsHelper(Activity activity) {
		context = activity;
		this.activity = activity;
	}

	public void TrackEvent(String category, String action, String label,
			Long value) {

		if (analyticsHelper != null) {
			EasyTracker easyTracker = EasyTracker
					.getInstance(analyticsHelper.context);
			easyTracker.send(MapBuilder.createEvent(category, action, label,
					value).build());
		}
	}

	public void TrackScreenStarted(String strScreenName) {
		EasyTracker easyTracker = EasyTracker.getInstance(activity);
		// Sets the tracker's "&cd" field before sending, so the app view goes out labelled, for
		// example, "Rate Dialog Screen Started".
		easyTracker.set("&cd",
				strScreenName + " Screen Started");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	public void TrackScreenStopped(String strScreenName) {
		EasyTracker easyTracker = EasyTracker.getInstance(activity);
		easyTracker.set("&cd",
				strScreenName + " Screen Stopped");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	public void onStart(String strGoogle_Analytics_ID, String screenName) {
		analyticsHelper.strGoogle_Analytics_ID = strGoogle_Analytics_ID;
		TrackScreenStarted(screenName);
	}

	public void onStop(String screenName) {

		TrackScreenStopped(screenName);
	}

}
