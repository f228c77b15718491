// Stand-in for com.brabelor.pushnotification.android.GCMIntentService, the maker's push (GCM) library,
// which no registry serves. Takes a pushed message (extra NOTIFICATION_MESSAGE of the start intent)
// and broadcasts it within the app as "<packageName>.DISPLAY_MESSAGE" for NotificationkMonitor.
package com.brabelor.pushnotification.android;

import android.app.IntentService;
import android.content.Intent;

public class GCMIntentService extends IntentService {

	/** The extra that holds the message text, in the pushed intent and in the broadcast. */
	public static final String NOTIFICATION_MESSAGE = "message";

	public GCMIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		sendBroadcast(new Intent(getPackageName() + ".DISPLAY_MESSAGE").setPackage(getPackageName())
				.putExtra(NOTIFICATION_MESSAGE, intent.getStringExtra(NOTIFICATION_MESSAGE)));
	}
}
