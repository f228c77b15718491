/*
 * Robolectric tests of when MainActivity starts RateDialog: automatically on the fifth launch and
 * no other, or whenever its button is tapped.
 */
package com.brabelor.rateus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Each call creates a new MainActivity and returns what it started, or null. The fifth call
	 * can only differ if the launch count survives from one instance to the next within the test.
	 */
	private static Intent open() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startsRateDialogOnFifthOpenOnly() {
		for (int i = 1; i <= 4; i++)
			assertNull("open " + i, open());
		// The fifth open starts RateDialog, and the sixth and seventh start nothing again.
		assertEquals(RateDialog.class.getName(), open().getComponent().getClassName());
		assertNull(open());
		assertNull(open());
	}

	@Test
	public void buttonStartsRateDialog() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		activity.findViewById(R.id.xbtnFeedbackRating).performClick();
		assertEquals(RateDialog.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
