/*
 * Robolectric test of the search screen opened from a category page. It taps the page's search
 * icon and builds the SearchAct that was requested. It checks that the list offers the category's
 * songs and narrows as text is typed. It then hands the chosen result back to the page and checks
 * that the song plays there. Lists supplies the page and the song data, and tearDown resets it
 * after each test.
 */
package com.brabelor.musiclib.v2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.brabelor.musiclib.SearchAct;
import com.brabelor.musiclib.v2.BaseAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@After
	public void tearDown() {
		Lists.reset();
	}

	@Test
	public void searchOffersTheCategorysSongsAndPlaysTheChosenOne() throws Exception {
		BaseAct base = Lists.open(Lists.home(), Lists.GANESH);
		base.imgvwSearchIcon.performClick();
		Intent request = shadowOf(base).getNextStartedActivity();
		SearchAct search = Robolectric.buildActivity(SearchAct.class, request).setup().get();
		// The layout is read by position: the content root's first child holds the text field at
		// index 0 and the result list at index 1, so reordering that layout breaks both casts.
		ViewGroup screen = (ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
		ListView found = (ListView) screen.getChildAt(1);
		assertEquals(2, found.getAdapter().getCount());
		assertEquals("Ganesh Aarti", found.getAdapter().getItem(0));
		((EditText) screen.getChildAt(0)).setText("vandana");
		assertEquals(1, found.getAdapter().getCount());
		// After filtering, position 0 is the only match, and clicking it makes SearchAct finish
		// with its result.
		found.performItemClick(null, 0, 0);
		assertTrue(search.isFinishing());

		// Robolectric does not deliver activity results by itself, so the result code and intent
		// that SearchAct set are passed back to the page by hand.
		shadowOf(base).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// Streams start after the countdown while no quality is chosen.
		Lists.idleFor(16);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals(Lists.song("Ganesh Vandana").getStrSLink(), BaseAct.mediaPlayer.getStrDataSoure());
		assertEquals("Ganesh Vandana", base.txtvwTitle.getText().toString());
	}
}
