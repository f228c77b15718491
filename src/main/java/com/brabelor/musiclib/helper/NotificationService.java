/*
 * Its only work is cancelling notification NOTIFICATION_ID when the user removes the app's task.
 * Binding to it returns a binder that exposes the service instance itself.
 */
package com.brabelor.musiclib.helper;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound and started by BaseAct; removes the playback notification when the app's task is removed.
 */
public class NotificationService extends Service {

	/**
	 * onTaskRemoved cancels only the notification posted under this id.
	 */
	public static final int NOTIFICATION_ID = 1;

	public class NoteBinder extends Binder {
		/**
		 * Hands a bound client the running service object directly, which works only within the
		 * same process.
		 */
		public NotificationService service = NotificationService.this;
	}

	private final IBinder binder = new NoteBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		super.onTaskRemoved(rootIntent);
	}
}
