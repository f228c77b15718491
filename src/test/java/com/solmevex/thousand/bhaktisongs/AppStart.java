package com.solmevex.thousand.bhaktisongs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the app as a device would: SplashAct, then the activity it opens. */
public final class AppStart {
	private AppStart() {
	}

	public static HomeAct home() {
		// A fresh process: HomeAct adds its Radio and Favourites tiles once per process.
		HomeAct.added = false;
		HomeAct.started = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		Intent next = waitForStart(splash);
		return Robolectric.buildActivity(HomeAct.class, next).setup().get();
	}

	/** Runs the main looper until the activity starts another one (its background work ends). */
	public static Intent waitForStart(Activity activity) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError(activity + " started nothing");
	}
}
