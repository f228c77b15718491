/*
 * Tests DownloadManager inside a Robolectric activity against a local HTTP server on a free port.
 * The server sends a full 100000-byte file at /song.mp3 and a 404 for any other path. At /slow.mp3
 * it sends 1000 bytes and then stalls until a latch opens. Each test queues URLs and polls
 * statuses while draining the main looper, then checks the status callbacks the activity recorded,
 * the written file and the download list. tearDown opens the latch so a stalled handler ends
 * before the server stops.
 */
package com.brabelor.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.brabelor.dm.DownloadManager.Status;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	/**
	 * Records every status name and progress value it is sent, in arrival order, so tests can
	 * assert the exact sequence; both status overloads feed the same list.
	 */
	public static class Act extends DownloadActivity {
		final List<String> statuses = new ArrayList<String>();
		final List<Integer> progress = new ArrayList<Integer>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The theme is set before super.onCreate so it is in place when the activity builds
			// its views.
			setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
			super.onCreate(savedInstanceState);
		}

		public void onItemDownloadProgressChanged(String url, int iProgress) {
			progress.add(iProgress);
		}

		public void onDownloadStatusChanged(Downloader.DownloadStatus status, String url, String filePath) {
			statuses.add(status.name());
		}

		public void onDownloadStatusChanged(Status status, String url, String filePath) {
			statuses.add(status.name());
		}
	}

	/**
	 * Shared by the handlers and the byte comparison; setUp fills the first half with 7s, so a
	 * file that is cut short or shifted no longer matches.
	 */
	static final byte[] SONG = new byte[100000];
	/**
	 * One-shot latch holding the /slow.mp3 handler; counting it down lets that download finish.
	 */
	final CountDownLatch gate = new CountDownLatch(1);
	HttpServer server;
	String base, dir;
	Act act;
	DownloadManager dm;

	@Before
	public void setUp() throws Exception {
		Arrays.fill(SONG, 0, 50000, (byte) 7);
		// Port 0 lets the system choose a free port; base is built from the real port once the
		// server has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Catch-all context: 404 with length -1 means no body, so any unmatched path fails; the
		// longer /song.mp3 and /slow.mp3 contexts take precedence.
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.createContext("/song.mp3", exchange -> {
			exchange.sendResponseHeaders(200, SONG.length);
			exchange.getResponseBody().write(SONG);
			exchange.close();
		});
		server.createContext("/slow.mp3", exchange -> {
			exchange.sendResponseHeaders(200, SONG.length);
			// The full length is announced, but only 1000 bytes are flushed before the wait, so
			// the download stays open and in progress; after the gate opens or 10 s pass, the
			// remaining 99000 bytes follow.
			exchange.getResponseBody().write(SONG, 0, 1000);
			exchange.getResponseBody().flush();
			try {
				gate.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			exchange.getResponseBody().write(SONG, 1000, SONG.length - 1000);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		act = Robolectric.buildActivity(Act.class).setup().get();
		dm = act.getDownloadManager();
		// A limit of 5 keeps every download but the queue test's from waiting.
		dm.setMaxNumDownload(5);
		// Ends in "/" because the first test expects getFilePath to be exactly dir + file name.
		dir = new File(act.getFilesDir(), "songs/hd").getPath() + "/";
	}

	@After
	public void tearDown() {
		gate.countDown();
		server.stop(0);
	}

	private void waitFor(String url, Status status) throws InterruptedException {
		// Polls at most 500 times, 10 ms apart (about 5 s), idling the main looper so callbacks
		// posted there run; the final assert reports the status actually reached.
		for (int i = 0; i < 500 && dm.getStatus(url) != status; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(status, dm.getStatus(url));
	}

	@Test
	public void downloadsIntoTheFolderAndStaysCompleteAfterARestart() throws Exception {
		String url = base + "/song.mp3";
		dm.addToDownloadList(url, dir, "song.mp3");
		assertEquals(Status.IN_PROGRESS, dm.getStatus(url));
		waitFor(url, Status.COMPLETE);
		// Flushes callbacks posted after the status turned COMPLETE, so the recorded lists are
		// final.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("DOWNLOADING", "IN_PROGRESS", "COMPLETE", "COMPLETE"), act.statuses);
		assertEquals(100, (int) act.progress.get(act.progress.size() - 1));
		for (int p : act.progress) {
			assertTrue(p >= 0 && p <= 100);
		}
		assertEquals(dir + "song.mp3", dm.getFilePath(url));
		assertArrayEquals(SONG, Files.readAllBytes(new File(dm.getFilePath(url)).toPath()));
		assertTrue(dm.getDownloadList().isEmpty());
		// A fresh DownloadManager on the application still reports COMPLETE, so completion is kept
		// beyond the in-memory instance.
		assertEquals(Status.COMPLETE, new DownloadManager(act.getApplication()).getStatus(url));
	}

	@Test
	public void failedAndCancelledDownloadsAreIncompleteAndOffTheList() throws Exception {
		String missing = base + "/missing.mp3", slow = base + "/slow.mp3";
		dm.addToDownloadList(missing, dir, "missing.mp3");
		// A 404 ends as INCOMPLETE, leaves the list and records no file path.
		waitFor(missing, Status.INCOMPLETE);
		assertTrue(dm.getDownloadList().isEmpty());
		assertNull(dm.getFilePath(missing));

		dm.addToDownloadList(slow, dir, "slow.mp3");
		assertEquals(Status.IN_PROGRESS, dm.getStatus(slow));
		// Cancelling while the server is stalled turns the status to INCOMPLETE at once, without
		// idling.
		dm.cancelDownload(slow);
		assertEquals(Status.INCOMPLETE, dm.getStatus(slow));
		assertTrue(dm.getDownloadList().isEmpty());
	}

	@Test
	public void aDownloadOverTheLimitWaitsInQueue() throws Exception {
		String slow = base + "/slow.mp3", song = base + "/song.mp3";
		dm.setMaxNumDownload(1);
		dm.addToDownloadList(slow, dir, "slow.mp3");
		dm.addToDownloadList(song, dir, "song.mp3");
		// The 200 ms pause gives the single slot time to go to the slow download, so the second
		// one must wait.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Status.IN_PROGRESS, dm.getStatus(slow));
		assertEquals(Status.IN_QUEUE, dm.getStatus(song));

		// Freeing the stalled download frees the only slot, so the queued song starts and finishes
		// too.
		gate.countDown();
		waitFor(song, Status.COMPLETE);
		assertEquals(Status.COMPLETE, dm.getStatus(slow));
	}
}
