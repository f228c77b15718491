/*
 * Robolectric test of recovery when the process has lost what SplashAct set up. A category page
 * opened in that state finishes and restarts the app at SplashAct. A page opened afterwards from
 * the same intent shows its songs again. The page's state and then the song pages' state are
 * cleared in turn, and each case goes through the same check.
 */
package com.solmevex.thousand.bhaktisongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.fragment.SongListPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestartTest {

	@Test
	public void lostConfigurationRestartsTheAppAndComesBack() {
		HomeAct home = AppStart.home();
		((GridView) home.findViewById(R.id.xgrdvwAlbums)).performItemClick(null, 2, 2);
		Intent category = shadowOf(home).getNextStartedActivity();
		// The process comes back without what SplashAct set up: first the screen's, then the song pages'.
		BaseAct.initBaseEnt(null);
		assertRestartBringsItBack(category);
		SongListPagerFragment.initFragment(null);
		assertRestartBringsItBack(category);
	}

	/**
	 * Opens the page once and expects it to finish and start SplashAct. It then opens the page
	 * again from the same intent and expects the Ganesh category's two songs.
	 */
	private static void assertRestartBringsItBack(Intent category) {
		BaseAct lost = Robolectric.buildActivity(BaseAct.class, category).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lost.isFinishing());
		// The restart is started from the application, not from the page, so it is read from the
		// application's queue.
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SplashAct.class.getName(), restart.getComponent().getClassName());
		BaseAct base = Robolectric.buildActivity(BaseAct.class, category).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((RecyclerView) base.findViewById(R.id.rclvwSongs)).getAdapter().getItemCount());
	}
}
