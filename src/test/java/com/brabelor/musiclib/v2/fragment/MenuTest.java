/*
 * Drives the options menu and the back button of the song list screen. Lists.menu picks an entry,
 * dialog() returns the latest AlertDialog, and answer() taps one of its buttons. The tests then
 * check saved preferences, toasts, started intents, the fragment shown in front and the exit path,
 * which must stop playback and end the process.
 */
package com.brabelor.musiclib.v2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.BaseAct;
import com.solmevex.thousand.bhaktisongs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@After
	public void tearDown() {
		Lists.reset();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Idles the main looper after the click, so work the button's handler posts has run before the
	 * test asserts.
	 */
	private static void answer(int button) {
		dialog().getButton(button).performClick();
		Lists.idle();
	}

	@Test
	public void optionsMenuEntries() throws Exception {
		BaseAct base = Lists.open(Lists.home(), Lists.GANESH);

		Lists.menu(base, "Settings");
		assertEquals("Audio Quality Options", shadowOf(dialog()).getTitle().toString());
		// Item 0 is checked before a choice is made. Choosing item 1 stores "3G/Wi-Fi" under the
		// streaming quality key.
		assertEquals(0, dialog().getListView().getCheckedItemPosition());
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("3G/Wi-Fi", PreferenceManager.getDefaultSharedPreferences(base)
				.getString("com.brabelor.musiclib.STREAMING_QUALITY", null));
		assertEquals("Please exit and re-open the app to apply new settings", ShadowToast.getTextOfLatestToast());

		Lists.menu(base, "Aarti Sangrah");
		assertEquals("Redirecting to http://apps.bhaktisongs.example/aarti-sangrah \nDo you want to continue?",
				shadowOf(dialog()).getMessage().toString());
		// Negative starts nothing. Positive starts ACTION_VIEW with the page link, unless the
		// device is offline, in which case it shows the NetworkNotAvailable toast instead.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(base).getNextStartedActivity());
		Lists.menu(base, "Mantra Jaap");
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent view = shadowOf(base).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://apps.bhaktisongs.example/mantra-jaap", view.getDataString());
		Lists.offline();
		Lists.menu(base, "Mantra Jaap");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNull(shadowOf(base).getNextStartedActivity());
		assertEquals(AppConstants.NetworkNotAvailable, ShadowToast.getTextOfLatestToast());

		Lists.menu(base, "Share");
		assertEquals("Check out amazing 'Bhakti Songs' app by Bhakti Songs Team at Google Play Store \n\n"
				+ "http://get.bhaktisongs.example/app", ShareTest.sharedText(base));

		Lists.menu(base, "About Us");
		assertEquals("About Us", Lists.header(base));
		// The text is read from the first child of the fragment tagged AboutUsFragment.
		ViewGroup about = (ViewGroup) base.getSupportFragmentManager().findFragmentByTag("AboutUsFragment").getView();
		assertEquals(base.getString(R.string.about_us_text), ((TextView) about.getChildAt(0)).getText().toString());

		Lists.menu(base, "Home");
		assertTrue(base.isFinishing());
	}

	@Test
	public void backStepsThroughTheScreensToTheExitDialogWhichStopsPlayback() throws Exception {
		BaseAct base = Lists.open(Lists.home(), Lists.GANESH);
		Lists.row(base, R.id.rclvwSongs, 0).performClick();
		Lists.idleFor(16);
		// The reference is kept because exiting sets the static player to null.
		MediaPlayer player = BaseAct.mediaPlayer;
		assertTrue(player.isPlaying());
		NotificationManager notifications = (NotificationManager) base.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());

		Lists.menu(base, "Favourites");
		Lists.menu(base, "About Us");
		// Back pops About Us to Favourites and then to the Ganesh list with its two rows. A third
		// back asks before exiting.
		base.onBackPressed();
		Lists.idle();
		assertEquals("Favourites", Lists.header(base));
		base.onBackPressed();
		Lists.idle();
		assertEquals("Ganesh", Lists.header(base));
		assertEquals(2, Lists.titles(base, R.id.rclvwSongs).size());
		base.onBackPressed();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog()).getMessage().toString());
		// Confirming stops the player, clears the static reference and the single notification,
		// finishes the activity and kills the process.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(player.isPlaying());
		assertNull(BaseAct.mediaPlayer);
		assertEquals(0, shadowOf(notifications).size());
		assertTrue(base.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
