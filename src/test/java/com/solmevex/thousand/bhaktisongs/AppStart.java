package com.solmevex.thousand.bhaktisongs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.NotificationService;
import com.solmevex.thousand.bhaktisongs.parser.EncryptionHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.content.ComponentName;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Starts the app as a device would: SplashAct, then the activity it opens. */
public final class AppStart {
	private AppStart() {
	}

	public static HomeAct home() {
		return home(Environment.MEDIA_MOUNTED);
	}

	public static HomeAct home(String storageState) {
		// A fresh process: HomeAct adds its Radio and Favourites tiles once per process.
		HomeAct.added = false;
		HomeAct.started = false;
		ShadowEnvironment.setExternalStorageState(storageState);
		// The host's part: the system binds the playback notification service.
		NotificationService service = Robolectric.setupService(NotificationService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), NotificationService.class),
				service.onBind(null));
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		Intent next = waitForStart(splash);
		return Robolectric.buildActivity(HomeAct.class, next).setup().get();
	}

	/** A catalogue of one's own: the bundled one with a text replaced, stored where SplashAct reads it first. */
	public static void catalogue(String bundled, String own) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String name = context.getString(R.string.Json_name_in_assets);
		String json = new String(context.getAssets().open(name).readAllBytes(), StandardCharsets.UTF_8);
		if (!json.contains(bundled))
			throw new AssertionError("the bundled catalogue has no " + bundled);
		Files.write(Paths.get(new DownloadHelper(context).getStrDefaultFolder() + name),
				EncryptionHelper.getInstance(context).encryptString(json.replace(bundled, own)).getBytes());
	}

	/** The host's part: the device's decoder knows this media, of the given length. */
	public static void registerMedia(String url, int durationMs) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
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
