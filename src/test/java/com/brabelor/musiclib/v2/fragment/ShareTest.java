/*
 * Robolectric test of the two share actions on a category page. A song row's share button and the
 * player's share button each open a system chooser titled "Share" around a plain-text send intent.
 * sharedText unwraps and checks that pair, and Lists resets shared state after each test.
 */
package com.brabelor.musiclib.v2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brabelor.musiclib.v2.BaseAct;
import com.solmevex.thousand.bhaktisongs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@After
	public void tearDown() {
		Lists.reset();
	}

	/** The text the chooser the activity opened last offers. */
	static String sharedText(BaseAct base) {
		// Reading the next started activity also takes it off Robolectric's queue, so each call
		// sees only what the last tap opened; if nothing was started, the call fails at getAction
		// on null.
		Intent chooser = shadowOf(base).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void aSongAndThePlayerShareTheirTexts() throws Exception {
		BaseAct base = Lists.open(Lists.home(), Lists.GANESH);
		// Row 1 is the category's second song, whose title appears quoted in the shared text.
		Lists.row(base, R.id.rclvwSongs, 1).findViewById(R.id.imgvwRowShare).performClick();
		assertEquals("I am listening to 'Ganesh Vandana' song from Bhakti Songs. Now you can also listen,"
				+ " download the app at http://get.bhaktisongs.example/app", sharedText(base));

		base.imgvwShare.performClick();
		assertEquals("Check out amazing 'Bhakti Songs' app by Bhakti Songs Team at Google Play Store \n\n"
				+ "http://get.bhaktisongs.example/app", sharedText(base));
		// A second tap within 1.5 s is ignored.
		base.imgvwShare.performClick();
		// sharedText already consumed the first chooser, so a null here shows the quick second tap
		// started nothing.
		assertNull(shadowOf(base).getNextStartedActivity());
	}
}
