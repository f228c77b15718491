/*
 * Covers playback with no active network and the player's I/O error path. goOffline clears the
 * active network, unreachable makes a URL's prepare never complete, and streamFails fires the
 * player's error listener. Tests check which toast appears (network or server message), that the
 * seek-bar updater leaves the handler, that the row highlight and play icon reset, and that a
 * downloaded song still plays from its file offline.
 */
package com.brabelor.musiclib.v2;

import static com.brabelor.musiclib.v2.PlayerTest.GANESH;
import static com.brabelor.musiclib.v2.PlayerTest.MID_QUALITY;
import static com.brabelor.musiclib.v2.PlayerTest.RADIO;
import static com.brabelor.musiclib.v2.PlayerTest.SONG_MS;
import static com.brabelor.musiclib.v2.PlayerTest.home;
import static com.brabelor.musiclib.v2.PlayerTest.icon;
import static com.brabelor.musiclib.v2.PlayerTest.idle;
import static com.brabelor.musiclib.v2.PlayerTest.row;
import static com.brabelor.musiclib.v2.PlayerTest.rowColour;
import static com.brabelor.musiclib.v2.PlayerTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.solmevex.thousand.bhaktisongs.AppStart;
import com.solmevex.thousand.bhaktisongs.HomeAct;
import com.solmevex.thousand.bhaktisongs.R;
import com.solmevex.thousand.bhaktisongs.parser.DataManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;

/** Playback without a connection, and the player's I/O errors. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

	static void goOffline(Context context) {
		// A null active NetworkInfo is how these tests take the connection away.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The host's decoder: prepare of this stream never ends by itself (the test reports its error). */
	static void unreachable(String url) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(SONG_MS, -1));
	}

	/** What the device's player reports when it cannot open a stream. */
	static void streamFails() {
		// what is MEDIA_ERROR_UNKNOWN and extra is MEDIA_ERROR_IO; the idle lets the app's
		// main-thread reaction run before the test asserts.
		shadowOf(BaseAct.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		idle(0);
	}

	@Test
	public void offlineAStreamShowsTheNetworkMessageWhileADownloadedSongPlays() throws Exception {
		// Any path answers 200 with 5000 bytes, enough to stand as the downloaded song.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 5000);
			exchange.getResponseBody().write(new byte[5000]);
			exchange.close();
		});
		server.start();
		HomeAct home = home(null);
		// Registers block counts for external storage so storage-space queries there return these
		// numbers.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// Catalogue entries 2 and 3 are rows 0 and 1 of the Ganesh tile; the first gets a download
		// from the local server, the second stays a stream that never prepares.
		AudioCls downloaded = DataManager.getAlAudio().get(2), stream = DataManager.getAlAudio().get(3);
		downloaded.setStrSLink("http://127.0.0.1:" + server.getAddress().getPort() + "/ganesh-aarti.mp3");
		unreachable(stream.getStrSLink());
		BaseAct base = tile(home, GANESH);
		// Taps row 0's download icon, then polls for COMPLETE for up to about 5 s, draining the
		// main looper so the download's callbacks run.
		row(base, 0).findViewById(R.id.imgvwRowDownload).performClick();
		for (int i = 0; i < 500 && base.downloadManager.getStatus(downloaded.getStrSLink()) != DownloadManager.Status.COMPLETE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop(0);
		String file = base.downloadManager.getFilePath(downloaded.getStrSLink());
		// The decoder only plays sources it knows, so the downloaded file is registered before it
		// is played.
		AppStart.registerMedia(file, SONG_MS);

		goOffline(base);
		// Offline, row 0 plays from the local file path rather than its link, and its row is
		// highlighted.
		row(base, 0).performClick();
		idle(0);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals(file, BaseAct.mediaPlayer.getStrDataSoure());
		assertEquals(base.getResources().getColor(R.color.item_highlight), rowColour(base, 0));

		ShadowToast.reset();
		// While row 1's stream is still preparing, row 0 keeps the highlight and the seek-bar
		// updater is already posted.
		row(base, 1).performClick();
		idle(0);
		assertTrue(base.handler.hasCallbacks(base.seekBarUpdater));
		assertEquals(base.getResources().getColor(R.color.item_highlight), rowColour(base, 0));
		// After the I/O error offline, the toast is the network message, the updater is removed,
		// row 0 reverts to the normal colour and the button shows play.
		streamFails();
		assertEquals(AppConstants.NetworkNotAvailable, ShadowToast.getTextOfLatestToast());
		assertFalse(base.handler.hasCallbacks(base.seekBarUpdater));
		assertEquals(base.getResources().getColor(R.color.item_normal), rowColour(base, 0));
		assertEquals(R.drawable.ic_play, icon(base, R.id.imgvwPlayPause));
	}

	@Test
	public void onlineTheSameErrorShowsTheServerMessage() {
		BaseAct base = tile(home(MID_QUALITY), GANESH);
		// Same stalled prepare and same error, but with the network present, the toast is the
		// server message instead.
		unreachable(DataManager.getAlAudio().get(2).getStrSLink());
		row(base, 0).performClick();
		idle(0);
		streamFails();
		assertEquals(AppConstants.ServerErrorMessage, ShadowToast.getTextOfLatestToast());
		assertFalse(base.handler.hasCallbacks(base.seekBarUpdater));
	}

	@Test
	public void radioEndingOfflineShowsTheNetworkMessageAndStays() {
		BaseAct base = tile(home(MID_QUALITY), RADIO);
		row(base, 0).performClick();
		idle(0);
		goOffline(base);
		// The radio stream ends after SONG_MS; offline, it shows the network message and is left
		// stopped instead of restarting as it does online.
		idle(SONG_MS + 2000);
		assertEquals(AppConstants.NetworkNotAvailable, ShadowToast.getTextOfLatestToast());
		assertFalse(BaseAct.mediaPlayer.isPlaying());
	}
}
