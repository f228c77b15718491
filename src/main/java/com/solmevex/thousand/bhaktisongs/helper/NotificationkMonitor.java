/*
 * Turns a push broadcast into a status-bar notification. onReceive reads the message extra keyed
 * by GCMIntentService.NOTIFICATION_MESSAGE, and generateNotification builds a custom-layout
 * notification that opens SplashAct when tapped. Any exception, such as a missing extras bundle,
 * is caught and printed, and then no notification is shown.
 */
package com.solmevex.thousand.bhaktisongs.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RemoteViews;

import com.solmevex.thousand.bhaktisongs.R;
import com.solmevex.thousand.bhaktisongs.SplashAct;
import com.brabelor.pushnotification.android.GCMIntentService;

import java.util.Date;

public class NotificationkMonitor extends BroadcastReceiver {

    NetworkInfo netInfo;
    ConnectivityManager conMgr;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            String message = intent.getExtras().getString(GCMIntentService.NOTIFICATION_MESSAGE);
            generateNotification(context, message);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private static void generateNotification(Context context, String message) {
        int icon = R.drawable.music_note;
        Date d = new Date();
        // Casting the millisecond time to int keeps only its low 32 bits. The result is both the
        // notification id and the PendingIntent request code, so notifications posted at different
        // milliseconds do not replace each other.
        int notificationid = (int) d.getTime();

        long when = System
                .currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);
        context.getString(R.string.app_name);

        Intent notificationIntent = new Intent(context, SplashAct.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing SplashAct in the task receives the intent
        // instead of a new instance being stacked.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent intent = PendingIntent.getActivity(context,
                notificationid, notificationIntent, 0);
        RemoteViews contentView = new RemoteViews(context
                .getApplicationContext().getPackageName(),
                R.layout.custom_notification);
        contentView.setImageViewResource(R.id.notification_image, R.drawable.ic_launcher);
        contentView.setTextViewText(R.id.notification_text, message);
        notification.contentView = contentView;
        notification.contentIntent = intent;
        // Removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationid, notification);

    }


}
