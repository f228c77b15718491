/*
 * Robolectric tests of push messages. A message handed to GCMIntentService is posted as one
 * notification whose custom view shows the text and whose tap opens SplashAct. A DISPLAY_MESSAGE
 * broadcast with no extras posts nothing.
 */
package com.solmevex.thousand.bhaktisongs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brabelor.pushnotification.android.GCMIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void pushedMessageIsNotifiedAndItsTapOpensSplash() throws Exception {
		// As the push service delivers a message: it starts GCMIntentService with the text.
		Intent push = new Intent(app, GCMIntentService.class).putExtra(GCMIntentService.NOTIFICATION_MESSAGE, "Aarti at 7 pm");
		// startCommand hands over the intent as the system would. The notification comes from work
		// off the main thread, so the loop polls up to 100 times, 10 ms apart, idling the main
		// looper between checks.
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
		for (int i = 0; i < 100 && shadowOf(notifications).size() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, shadowOf(notifications).size());
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		// The text sits in a custom RemoteViews layout, so contentView is inflated into a
		// throwaway parent and notification_text is looked up there.
		TextView text = notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notification_text);
		assertEquals("Aarti at 7 pm", text.getText().toString());
		// Sending the content intent does what a tap does, and the activity it starts is recorded
		// on the application.
		notification.contentIntent.send();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SplashAct.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void broadcastWithoutExtrasPostsNothing() {
		// The action is the package name plus ".DISPLAY_MESSAGE"; without the message extras the
		// receiver must post no notification.
		app.sendBroadcast(new Intent(app.getPackageName() + ".DISPLAY_MESSAGE"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).size());
	}
}
