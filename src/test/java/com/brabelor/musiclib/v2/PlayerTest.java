/*
 * Tests BaseAct's player bar end to end under Robolectric and provides helpers that FullPlayerTest
 * and OfflineTest reuse. home() resets the static playback state of BaseAct and FullPlayerAct, can
 * save a streaming quality, starts the app through AppStart.home, and registers each catalogue
 * link and the radio URL with the decoder at SONG_MS. tile() taps a home tile and builds the
 * BaseAct it starts. Time moves only through idle(), so completions, updaters and countdowns fire
 * at exact clock points.
 */
package com.brabelor.musiclib.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.solmevex.thousand.bhaktisongs.AppStart;
import com.solmevex.thousand.bhaktisongs.HomeAct;
import com.solmevex.thousand.bhaktisongs.R;
import com.solmevex.thousand.bhaktisongs.parser.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The player bar of BaseAct, reached from the home grid: play, pause, next, previous, seek, repeat, radio. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * RADIO and GANESH are home-grid positions; SONG_MS is each registered song's length in ms,
	 * shown as "00:20".
	 */
	static final int RADIO = 0, GANESH = 2, SONG_MS = 20000;
	static final String MID_QUALITY = "3G/Wi-Fi";

	/** Starts the app afresh (quality saved first unless null); the host's decoder knows every song and the radio. */
	static HomeAct home(String quality) {
		// These statics outlive an activity and a test, so each is set back to its start value;
		// otherwise an earlier test's player and song would carry over.
		BaseAct.mediaPlayer = null;
		BaseAct.alBaseAudio = null;
		BaseAct.strSongURL = null;
		BaseAct.strSongTitle = "";
		BaseAct.bSongPlaying = false;
		BaseAct.bSongPaused = true;
		BaseAct.iPosition = 0;
		FullPlayerAct.bPlayerVisible = false;
		FullPlayerAct.iPagerPosition = 0;
		// Saved before AppStart.home so the app sees it from the start; with null nothing is
		// saved, and the first play waits through a countdown and uses the low-quality link.
		if (quality != null)
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("com.brabelor.musiclib.STREAMING_QUALITY", quality).commit();
		HomeAct home = AppStart.home();
		// Done after AppStart.home, whose catalogue supplies the links; the radio URL is
		// registered separately.
		for (AudioCls song : DataManager.getAlAudio())
			AppStart.registerMedia(song.getStrSLink(), SONG_MS);
		AppStart.registerMedia(AppConstants.strNonStopRadio, SONG_MS);
		return home;
	}

	/** Taps a home tile and returns the BaseAct it opens. */
	static BaseAct tile(HomeAct home, int position) {
		((GridView) home.findViewById(R.id.xgrdvwAlbums)).performItemClick(null, position, position);
		// The intent the home screen started is replayed into BaseAct; setup() runs create through
		// resume and idle(0) runs the tasks that posts.
		Intent intent = shadowOf(home).getNextStartedActivity();
		BaseAct base = Robolectric.buildActivity(BaseAct.class, intent).setup().get();
		idle(0);
		return base;
	}

	static View row(BaseAct base, int position) {
		// getChildAt indexes laid-out children, so position is a row's place on screen, not its
		// adapter position.
		return ((RecyclerView) base.findViewById(R.id.rclvwSongs)).getChildAt(position);
	}

	static int rowColour(BaseAct base, int position) {
		// Highlight is read through the title's text colour, compared in tests with item_highlight
		// and item_normal.
		return ((TextView) row(base, position).findViewById(R.id.txtvwRowTitle)).getCurrentTextColor();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int icon(android.app.Activity activity, int id) {
		// Returns the resource id the image's drawable was created from, which is how icons are
		// compared.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static void click(android.app.Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs tasks already due on the main looper without moving the clock.
		idle(0);
	}

	static void idle(long ms) {
		// Advances the main looper clock by ms and runs every task that comes due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Null when no notification with that id is showing, which tests assert after a pause or a
		// stop.
		return shadowOf(nm).getNotification(NotificationService.NOTIFICATION_ID);
	}

	/** Opens the Ganesh tile and plays its first song for a second. */
	static ActivityController<BaseAct> playing() {
		HomeAct home = home(MID_QUALITY);
		((GridView) home.findViewById(R.id.xgrdvwAlbums)).performItemClick(null, GANESH, GANESH);
		ActivityController<BaseAct> base = Robolectric.buildActivity(BaseAct.class, shadowOf(home).getNextStartedActivity()).setup();
		row(base.get(), 0).performClick();
		// One second of playback passes before the controller is returned.
		idle(1000);
		return base;
	}

	@Test
	public void destroyedScreenStopsItsUpdaters() {
		ActivityController<BaseAct> base = playing();
		// A pause and resume first, so updaters restarted on resume are covered too; after destroy
		// the shown time stays the same across 3 s.
		base.pause().resume();
		base.pause().stop().destroy();
		String time = text(base.get(), R.id.txtvwCurrTime);
		idle(3000);
		assertEquals(time, text(base.get(), R.id.txtvwCurrTime));
	}

	@Test
	public void tappedRowPlaysAfterTheFreshInstallCountdown() {
		BaseAct base = tile(home(null), GANESH);
		row(base, 0).performClick();
		// With no saved quality, 13 s in the countdown still reads 1 second and nothing plays; one
		// more second and the low-quality link starts.
		idle(13000);
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		assertEquals("Almost there...\n1 seconds", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		idle(1000);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals("http://media.bhaktisongs.example/ganesh/ganesh-aarti-low.mp3", BaseAct.mediaPlayer.getStrDataSoure());
		// Five more seconds give a current time of 00:05, and progress 5000 ms over a max of
		// SONG_MS.
		idle(5000);
		assertEquals("Ganesh Aarti", text(base, R.id.txtvwSongTitle));
		assertEquals("00:20", text(base, R.id.txtvwTotalTime));
		assertEquals("00:05", text(base, R.id.txtvwCurrTime));
		SeekBar bar = base.findViewById(R.id.seekbar);
		assertEquals(SONG_MS, bar.getMax());
		assertEquals(5, bar.getProgress() / 1000);
		assertEquals(R.drawable.ic_pause, icon(base, R.id.imgvwPlayPause));
		assertEquals("Now Playing - Ganesh Aarti", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(HomeAct.class.getName(), shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(base.getResources().getColor(R.color.item_highlight), rowColour(base, 0));
	}

	@Test
	public void aSavedQualityAboveTheFirstPlaysAtOnce() {
		// A saved mid quality skips the countdown, so the song plays at idle(0).
		BaseAct base = tile(home(MID_QUALITY), GANESH);
		row(base, 1).performClick();
		idle(0);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals("Ganesh Vandana", text(base, R.id.txtvwSongTitle));
	}

	@Test
	public void playButtonPausesAndResumesNextAndPreviousWrapAndDragSeeks() {
		BaseAct base = tile(home(MID_QUALITY), GANESH);
		row(base, 0).performClick();
		// After 2 s of play, pausing shows play and clears the notification; resuming brings both
		// back and keeps the position at 2 s.
		idle(2000);
		click(base, R.id.imgvwPlayPause);
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		assertEquals(R.drawable.ic_play, icon(base, R.id.imgvwPlayPause));
		assertNull(notification());
		click(base, R.id.imgvwPlayPause);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals(R.drawable.ic_pause, icon(base, R.id.imgvwPlayPause));
		assertNotNull(notification());
		assertEquals(2, BaseAct.mediaPlayer.getCurrentPosition() / 1000);

		// The category has two songs: next from row 0 goes to row 1 and then wraps to row 0, and
		// previous wraps back to row 1.
		click(base, R.id.imgvwNext);
		assertEquals("Ganesh Vandana", text(base, R.id.txtvwSongTitle));
		click(base, R.id.imgvwNext);
		assertEquals("Ganesh Aarti", text(base, R.id.txtvwSongTitle));
		click(base, R.id.imgvwPrev);
		assertEquals("Ganesh Vandana", text(base, R.id.txtvwSongTitle));
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals("http://media.bhaktisongs.example/ganesh/ganesh-vandana-mid.mp3", BaseAct.mediaPlayer.getStrDataSoure());

		SeekBar bar = base.findViewById(R.id.seekbar);
		long t = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		// Drags the thumb from half to three quarters of the width; after release the position is
		// past SONG_MS / 2 and the shown time is BaseAct.getTime of that position.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.75f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, bar.getWidth() * 0.75f, y, 0));
		idle(1000);
		assertTrue(BaseAct.mediaPlayer.getCurrentPosition() > SONG_MS / 2);
		assertEquals(BaseAct.getTime(BaseAct.mediaPlayer.getCurrentPosition()), text(base, R.id.txtvwCurrTime));
	}

	@Test
	public void repeatButtonCyclesAndIsKeptAcrossARestart() {
		BaseAct base = tile(home(null), GANESH);
		// Off, one, all and back to off; the mode is saved, so a new home and tile opened without
		// the reset shows all again.
		assertEquals(R.drawable.ic_repeat_off, icon(base, R.id.imgvwRepeat));
		click(base, R.id.imgvwRepeat);
		assertEquals(R.drawable.ic_repeat_one, icon(base, R.id.imgvwRepeat));
		click(base, R.id.imgvwRepeat);
		assertEquals(R.drawable.ic_repeat_all, icon(base, R.id.imgvwRepeat));

		base = tile(AppStart.home(), GANESH);
		assertEquals(R.drawable.ic_repeat_all, icon(base, R.id.imgvwRepeat));
		click(base, R.id.imgvwRepeat);
		assertEquals(R.drawable.ic_repeat_off, icon(base, R.id.imgvwRepeat));
		click(base, R.id.imgvwRepeat);
		assertEquals(R.drawable.ic_repeat_one, icon(base, R.id.imgvwRepeat));
	}

	@Test
	public void completionFollowsTheRepeatMode() {
		BaseAct base = tile(home(MID_QUALITY), GANESH);
		row(base, 0).performClick();
		click(base, R.id.imgvwRepeat);
		// Repeat one: after the song's 20 s plus 500 ms, the same song restarts, under 1 s in.
		idle(SONG_MS + 500); // repeat one: the same song again
		assertEquals("Ganesh Aarti", text(base, R.id.txtvwSongTitle));
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertTrue(BaseAct.mediaPlayer.getCurrentPosition() < 1000);

		click(base, R.id.imgvwRepeat);
		// Repeat all: each idle of SONG_MS crosses one song end, to the last song and then round
		// to the first.
		idle(SONG_MS); // repeat all: on to the last song, then round to the first
		assertEquals("Ganesh Vandana", text(base, R.id.txtvwSongTitle));
		idle(SONG_MS);
		assertEquals("Ganesh Aarti", text(base, R.id.txtvwSongTitle));
		assertTrue(BaseAct.mediaPlayer.isPlaying());

		click(base, R.id.imgvwRepeat);
		// Repeat off: the last song still follows, and its end stops everything. The title and
		// time are cleared, progress goes to 0, the notification is removed and row 1 reverts to
		// the normal colour.
		idle(SONG_MS); // repeat off: on to the last song, which then stops
		assertEquals("Ganesh Vandana", text(base, R.id.txtvwSongTitle));
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		idle(SONG_MS);
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		assertEquals("", text(base, R.id.txtvwSongTitle));
		assertEquals("00:00", text(base, R.id.txtvwCurrTime));
		assertEquals(R.drawable.ic_play, icon(base, R.id.imgvwPlayPause));
		assertEquals(0, ((SeekBar) base.findViewById(R.id.seekbar)).getProgress());
		assertNull(notification());
		assertEquals(base.getResources().getColor(R.color.item_normal), rowColour(base, 1));
	}

	@Test
	public void radioTilePlaysTheRadioStreamAndRestartsItWhenItEnds() {
		// The radio tile's only row plays the radio URL; when it ends after SONG_MS it starts
		// again from under 1 s with the same title.
		BaseAct base = tile(home(MID_QUALITY), RADIO);
		row(base, 0).performClick();
		idle(0);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals("Radio", text(base, R.id.txtvwSongTitle));
		assertEquals("http://radio.bhaktisongs.example/live.mp3", BaseAct.mediaPlayer.getStrDataSoure());
		idle(SONG_MS + 500);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertTrue(BaseAct.mediaPlayer.getCurrentPosition() < 1000);
		assertEquals("Radio", text(base, R.id.txtvwSongTitle));
	}

	/**
	 * Collects the titles of the rows currently laid out, in screen order.
	 */
	static List<String> titles(RecyclerView rows) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++)
			titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.txtvwRowTitle)).getText().toString());
		return titles;
	}

	@Test
	public void theNextSongLeavesAScrolledPageItsSongs() {
		HomeAct home = home(MID_QUALITY);
		// Relabels the first six catalogue songs with the album Ganesh, giving the Ganesh tile
		// more rows.
		for (AudioCls song : DataManager.getAlAudio().subList(0, 6))
			song.setStrAlbum("Ganesh");
		BaseAct base = tile(home, GANESH);
		row(base, 1).performClick();
		idle(0);
		RecyclerView rows = base.findViewById(R.id.rclvwSongs);
		// Scrolls to row 5 and forces a layout so the children reflect the scrolled page.
		rows.scrollToPosition(5);
		idle(0);
		rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
		List<String> shown = titles(rows);
		// Next is clicked through the view field with no idle, and the same titles must stay
		// shown, so moving to the next song does not scroll the list back.
		base.imgvwNext.performClick();
		assertEquals(shown, titles(rows));
	}
}
