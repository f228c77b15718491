/*
 * Drives FullPlayerAct through BaseAct's player bar with PlayerTest's helpers: each intent BaseAct
 * starts is replayed into a Robolectric-built FullPlayerAct, and the clock moves only through
 * idle. Checks that the wallpaper pager turns by itself and on taps. Checks that its controls act
 * on the static BaseAct.mediaPlayer shared with BaseAct, and that a destroyed full player runs no
 * more of its posted updates.
 */
package com.brabelor.musiclib.v2;

import static com.brabelor.musiclib.v2.PlayerTest.GANESH;
import static com.brabelor.musiclib.v2.PlayerTest.MID_QUALITY;
import static com.brabelor.musiclib.v2.PlayerTest.click;
import static com.brabelor.musiclib.v2.PlayerTest.home;
import static com.brabelor.musiclib.v2.PlayerTest.idle;
import static com.brabelor.musiclib.v2.PlayerTest.row;
import static com.brabelor.musiclib.v2.PlayerTest.text;
import static com.brabelor.musiclib.v2.PlayerTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solmevex.thousand.bhaktisongs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** FullPlayerAct, opened from BaseAct's player bar. */
@RunWith(RobolectricTestRunner.class)
public class FullPlayerTest {

	@Test
	public void fullPlayerOpensTurnsItsWallpapersAndDrivesTheSamePlayer() {
		BaseAct base = tile(home(MID_QUALITY), GANESH);
		click(base, R.id.ivOpenPlayer);
		// With nothing loaded, the open-player button starts no activity.
		assertNull(shadowOf(base).getNextStartedActivity()); // nothing plays yet
		// Tapping a row starts FullPlayerAct; playing row 0 afterwards starts it again, and the
		// last song played is the one the full player shows.
		row(base, 1).performClick(); // the category's last song
		idle(0);
		assertEquals(FullPlayerAct.class.getName(), shadowOf(base).getNextStartedActivity().getComponent().getClassName());
		row(base, 0).performClick();
		idle(0);
		assertEquals(FullPlayerAct.class.getName(), shadowOf(base).getNextStartedActivity().getComponent().getClassName());
		click(base, R.id.ivOpenPlayer);
		Intent intent = shadowOf(base).getNextStartedActivity();
		// setup() runs create through resume, so the pager and its auto-swipe are running before
		// time is advanced.
		FullPlayerAct full = Robolectric.buildActivity(FullPlayerAct.class, intent).setup().get();
		idle(0);
		assertEquals("Ganesh Aarti", text(full, R.id.tvSongTitle));

		ViewPager pager = full.findViewById(R.id.vpWallpaper);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		// Advancing the clock by iAutoSwipeTime moves the pager one page, from 0 to 1.
		idle(FullPlayerAct.iAutoSwipeTime);
		assertEquals(1, pager.getCurrentItem());
		// A tap on the shown image turns one page forward; from the last page (2 of 3) a tap wraps
		// to page 0.
		shownWallpaper(pager).performClick();
		idle(500);
		assertEquals(2, pager.getCurrentItem());
		shownWallpaper(pager).performClick();
		assertEquals(0, pager.getCurrentItem());

		// Pause and next act on the same static player BaseAct uses, and next resumes playback
		// with the row-1 song at mid quality.
		click(full, R.id.ivPlayPause);
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		click(full, R.id.ivNext);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals("Ganesh Vandana", text(full, R.id.tvSongTitle));
		assertEquals("http://media.bhaktisongs.example/ganesh/ganesh-vandana-mid.mp3", BaseAct.mediaPlayer.getStrDataSoure());
		click(full, R.id.ivPrevious);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals("Ganesh Aarti", text(full, R.id.tvSongTitle));

		// The download button finishes the full player with result code 104.
		click(full, R.id.ivDownload);
		assertEquals(104, shadowOf(full).getResultCode());
		assertTrue(full.isFinishing());
	}

	/** Plays the category's first song and opens the full player it starts. */
	static ActivityController<FullPlayerAct> openFull(BaseAct base) {
		row(base, 0).performClick();
		idle(0);
		// The controller is returned so tests can drive the lifecycle themselves.
		ActivityController<FullPlayerAct> full = Robolectric.buildActivity(FullPlayerAct.class, shadowOf(base).getNextStartedActivity()).setup();
		idle(0);
		return full;
	}

	@Test
	public void destroyedFullPlayerTurnsNoMoreWallpapers() {
		ActivityController<FullPlayerAct> full = openFull(tile(home(MID_QUALITY), GANESH));
		full.pause().stop().destroy();
		// After destroy, a full auto-swipe interval passes with the pager still on page 0, so no
		// swipe callback outlives the activity.
		idle(FullPlayerAct.iAutoSwipeTime);
		assertEquals(0, ((ViewPager) full.get().findViewById(R.id.vpWallpaper)).getCurrentItem());
	}

	@Test
	public void destroyedFullPlayerStopsItsRefresh() {
		BaseAct base = tile(home(MID_QUALITY), GANESH);
		ActivityController<FullPlayerAct> full = openFull(base);
		full.pause().stop().destroy();
		// BaseAct changes song, yet the destroyed player's title keeps the old one, so its refresh
		// no longer runs.
		click(base, R.id.imgvwNext);
		idle(1000);
		assertEquals("Ganesh Aarti", text(full.get(), R.id.tvSongTitle));
	}

	/** The image of the page on screen. */
	static View shownWallpaper(ViewPager pager) {
		// Picks the child whose left edge equals the current item times the pager width, that is,
		// the page laid out at the current position, rather than trusting child order.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getCurrentItem() * pager.getWidth())
				return page.findViewById(R.id.ivWallpaper);
		}
		throw new AssertionError("page " + pager.getCurrentItem() + " not laid out");
	}
}
