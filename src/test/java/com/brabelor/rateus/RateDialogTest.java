/*
 * Robolectric tests of RateDialog's three choices. Poor and medium open the Feedback form with the
 * app's label under the "Appname" extra. Good opens a view intent on the store page for the app's
 * own package.
 */
package com.brabelor.rateus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

	/**
	 * Builds a fresh dialog for every click and checks that its text views are bound. It then taps
	 * the view with the given id and returns the intent that tap started.
	 */
	private static Intent click(int id) {
		RateDialog dialog = Robolectric.buildActivity(RateDialog.class).setup().get();
		for (View v : new View[] { dialog.txvwTitle, dialog.txvwRateus, dialog.txtvwPoor,
				dialog.txtvwMedium, dialog.txtvwGood })
			assertNotNull(v);
		dialog.findViewById(id).performClick();
		return shadowOf(dialog).getNextStartedActivity();
	}

	@Test
	public void poorAndAverageOpenFeedbackWithAppLabel() {
		// Both low ratings go through one loop, each on its own dialog instance, and must give the
		// same Feedback intent.
		for (int id : new int[] { R.id.xlinlayPoor, R.id.xlinlayMedium }) {
			Intent intent = click(id);
			assertEquals(Feedback.class.getName(), intent.getComponent().getClassName());
			assertEquals("Bhakti Songs", intent.getStringExtra("Appname"));
		}
	}

	@Test
	public void goodOpensStorePageOfOwnPackage() {
		Intent intent = click(R.id.xlinlayGood);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.solmevex.thousand.bhaktisongs",
				intent.getDataString());
	}
}
