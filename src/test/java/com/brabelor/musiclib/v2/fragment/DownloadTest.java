/*
 * Drives the download controls of a song row through the Lists helper: the Ganesh list is opened
 * from the home grid, row controls are clicked, and the test checks row visibility, progress and
 * DownloadManager status. A gated link from Lists.serve sends half its bytes and then waits on
 * Lists.gate, so a test can look at a download in progress and then let it finish with
 * gate.countDown(). MediaStoreProvider is registered under the media store authority and keeps the
 * rows the ringtone step inserts, so they can be checked afterwards. Lists.reset runs after each
 * test, because the app keeps songs, player and downloads in static state.
 */
package com.brabelor.musiclib.v2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.v2.BaseAct;
import com.solmevex.thousand.bhaktisongs.AppStart;
import com.solmevex.thousand.bhaktisongs.HomeAct;
import com.solmevex.thousand.bhaktisongs.R;
import com.solmevex.thousand.bhaktisongs.parser.DataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@After
	public void tearDown() {
		// Cancels every catalogue download, clears the static player and song fields, opens the
		// gate so any waiting server handler can return, and stops the server. Without this, the
		// next test in the same JVM would start from this one's state.
		Lists.reset();
	}

	/**
	 * Lists.row scrolls the row into view and lays the list out before the lookup, so a control
	 * that a download has just changed is read as it now is.
	 */
	private static View control(BaseAct base, int row, int id) {
		return Lists.row(base, R.id.rclvwSongs, row).findViewById(id);
	}

	@Test
	public void aDownloadedSongPlaysOfflineAndBecomesTheRingtone() throws Exception {
		HomeAct home = Lists.home();
		AudioCls song = Lists.song("Ganesh Aarti");
		// A gated 8192-byte file: the server writes 4096 bytes and then holds the rest until the
		// gate opens.
		song.setStrSLink(Lists.serve("/slow.mp3", 8192, true));
		BaseAct base = Lists.open(home, Lists.GANESH);
		control(base, 0, R.id.imgvwRowDownload).performClick();
		// waitFor runs the main looper every 10 ms, up to 500 times, because the download runs on
		// a background thread.
		Lists.waitFor(() -> control(base, 0, R.id.progBarRowDownload).getVisibility() == View.VISIBLE);
		// 4096 of 8192 bytes received gives a progress of 50.
		assertEquals(50, ((ProgressBar) control(base, 0, R.id.progBarRowDownload)).getProgress());
		assertEquals(View.VISIBLE, control(base, 0, R.id.imgvwRowCancel).getVisibility());

		// Opening the gate sends the other 4096 bytes, so the download completes and the row turns
		// to the ringtone control.
		Lists.gate.countDown();
		Lists.waitFor(() -> control(base, 0, R.id.imgvwRowRingtone).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, control(base, 0, R.id.progBarRowDownload).getVisibility());
		assertEquals(View.INVISIBLE, control(base, 0, R.id.imgvwRowDownload).getVisibility());

		// The local path is derived from the link. It is registered with a length of 60000, as
		// Lists.serve registers links, so the shadow player accepts it as a source.
		String file = new DownloadManager(base).getFilePath(song.getStrSLink());
		AppStart.registerMedia(file, 60000);
		// With no active network, the play must use the downloaded file. The data source assertion
		// checks exactly that.
		Lists.offline();
		Lists.row(base, R.id.rclvwSongs, 0).performClick();
		Lists.idle();
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals(file, BaseAct.mediaPlayer.getStrDataSoure());

		AppOpsManager appOps = (AppOpsManager) base.getSystemService(Context.APP_OPS_SERVICE);
		// With the write-settings op errored, the first ringtone tap must send the user to the
		// system screen instead of setting anything.
		shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), base.getPackageName(), AppOpsManager.MODE_ERRORED);
		control(base, 0, R.id.imgvwRowRingtone).performClick();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(base).getNextStartedActivity().getAction());
		// The user allows it on that screen: the system grants the app op.
		shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), base.getPackageName(), AppOpsManager.MODE_ALLOWED);
		// The provider is set up only here, so the single insert that is counted below comes from
		// the allowed tap.
		MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		control(base, 0, R.id.imgvwRowRingtone).performClick();
		assertEquals("'Ganesh Aarti' Ringtone set successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, media.rows.size());
		ContentValues row = media.rows.get(0);
		assertEquals(new File(file).getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
		// The ringtone setting must be the media URI for the file's path with the _id given by the
		// insert appended, for example .../1 after the first insert.
		assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(file), row.getAsLong("_id")).toString(),
				Settings.System.getString(base.getContentResolver(), Settings.System.RINGTONE));
	}

	@Test
	public void aSixthDownloadIsRefusedAndCancelStopsOne() throws Exception {
		// Five downloads may run at once. The sixth is refused with a toast, and cancelling one
		// frees a slot for it.
		HomeAct home = Lists.home();
		// Test side: six songs of the list handed on are Ganesh songs, each served slowly.
		List<String> links = new ArrayList<String>();
		// The first six catalogue songs are relabelled Ganesh, so the list shows six rows. Each
		// gets its own path, /slow0.mp3 to /slow5.mp3, from the running count of links.
		for (AudioCls song : DataManager.getAlAudio().subList(0, 6)) {
			song.setStrAlbum("Ganesh");
			song.setStrSLink(Lists.serve("/slow" + links.size() + ".mp3", 8192, true));
			links.add(song.getStrSLink());
		}
		BaseAct base = Lists.open(home, Lists.GANESH);
		for (int i = 0; i < 5; i++) {
			control(base, i, R.id.imgvwRowDownload).performClick();
		}
		// Waits until the first download is visibly running, so the five are active before the
		// sixth tap.
		Lists.waitFor(() -> control(base, 0, R.id.progBarRowDownload).getVisibility() == View.VISIBLE);
		control(base, 5, R.id.imgvwRowDownload).performClick();
		assertEquals("We cannot add more than 5 files for downloading.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, control(base, 5, R.id.imgvwRowDownload).getVisibility());

		DownloadManager downloads = new DownloadManager(base);
		control(base, 0, R.id.imgvwRowCancel).performClick();
		assertEquals("Song download cancelled", ShadowToast.getTextOfLatestToast());
		// A cancelled download is left INCOMPLETE, and its row shows the download control again.
		assertEquals(DownloadManager.Status.INCOMPLETE, downloads.getStatus(links.get(0)));
		assertEquals(View.VISIBLE, control(base, 0, R.id.imgvwRowDownload).getVisibility());
		control(base, 5, R.id.imgvwRowDownload).performClick();
		assertEquals(DownloadManager.Status.IN_PROGRESS, downloads.getStatus(links.get(5)));
	}

	@Test
	public void aFullStorageTakesNoDownload() throws Exception {
		HomeAct home = Lists.home();
		// The host's part: the storage is large but has no free block left.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 0, 0);
		BaseAct base = Lists.open(home, Lists.GANESH);
		control(base, 0, R.id.imgvwRowDownload).performClick();
		// Here the link is the ungated one set by Lists.home, so a status other than INCOMPLETE
		// could only mean a download was started.
		assertEquals(DownloadManager.Status.INCOMPLETE, new DownloadManager(base).getStatus(Lists.song("Ganesh Aarti").getStrSLink()));
	}

	@Test
	public void aDownloadEndingBeforeAListIsDrawnShowsInIt() throws Exception {
		HomeAct home = Lists.home();
		AudioCls song = Lists.song("Ganesh Aarti");
		song.setStrSLink(Lists.serve("/slow.mp3", 8192, true));
		control(Lists.open(home, Lists.GANESH), 0, R.id.imgvwRowDownload).performClick();
		// The list opens again and is in front, its window not drawn yet, when the download ends.
		((GridView) home.findViewById(R.id.xgrdvwAlbums)).performItemClick(null, Lists.GANESH, Lists.GANESH);
		// create, start, postCreate and resume, but not visible, so the window is not attached
		// when the download completes.
		ActivityController<BaseAct> again = Robolectric.buildActivity(BaseAct.class, shadowOf(home).getNextStartedActivity())
				.create().start().postCreate(null).resume();
		Lists.gate.countDown();
		Lists.waitFor(() -> new DownloadManager(home).getStatus(song.getStrSLink()) == DownloadManager.Status.COMPLETE);
		Lists.idle();
		// Only now is the window made visible and drawn, after the completion has been handled.
		again.visible();
		assertEquals(View.VISIBLE, control(again.get(), 0, R.id.imgvwRowRingtone).getVisibility());
	}

	/** The host's part: the device's media store as it serves this app (target 25: file paths allowed). */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Rows are kept in insertion order; the test reads the first one.
		 */
		final List<ContentValues> rows = new ArrayList<ContentValues>();
		/**
		 * Starts at 0 and is pre-incremented, so the first row gets _id 1.
		 */
		int lastId;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The _id is put into the stored values themselves, so the test can read it back from
			// the row.
			values.put(MediaStore.MediaColumns._ID, ++lastId);
			rows.add(values);
			return ContentUris.withAppendedId(uri, lastId);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			int before = rows.size();
			// Removes the rows whose TITLE equals the first selection argument and returns how
			// many went, e.g. two rows before and one after returns 1.
			rows.removeIf(row -> args[0].equals(row.getAsString(MediaStore.MediaColumns.TITLE)));
			return before - rows.size();
		}

		@Override
		public String getType(Uri uri) {
			return "audio/mpeg";
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
