/*
 * Robolectric tests of the Feedback form. One fills in ratings, priority and comments, then checks
 * the mail intent that submit starts. The other checks that the action bar's up item closes the
 * form.
 */
package com.brabelor.rateus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void submitMailsRatingsPriorityAndComments() {
		Feedback form = Robolectric.buildActivity(Feedback.class).setup().get();
		// Each of these fields must be bound by the activity during setup, or assertNotNull fails.
		for (View v : new View[] { form.txtvwDesign, form.txtvwContent, form.txtvwTechnical,
				form.txtvwSubtitleDesign, form.txtvwSubtitleContent, form.txtvwSubtitleTechnical })
			assertNotNull(v);
		((RatingBar) form.findViewById(R.id.xratingBarDesign)).setRating(4);
		((RatingBar) form.findViewById(R.id.xratingBarContent)).setRating(2.5f);
		// Choosing the High radio button is what puts "Priority : High" into the mail body.
		form.findViewById(R.id.xradiobtnHigh).performClick();
		((EditText) form.findViewById(R.id.xedtxtComments)).setText("More songs");
		form.findViewById(R.id.xbtnSubmit).performClick();

		Intent mail = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertArrayEquals(new String[] { "feedback@support.example" },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Android : Bhakti Songs Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is checked part by part, so the order and any extra lines stay free. The
		// technical bar is never set and reads "0 Stars", while set ratings print as floats, for
		// example 4 becomes "4.0".
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		for (String part : new String[] { "Design : 4.0 Stars", "Content : 2.5 Stars",
				"Technical : 0 Stars", "Priority : High", "Comments : More songs" })
			assertTrue(body, body.contains(part));
	}

	@Test
	public void upButtonClosesForm() {
		Feedback form = Robolectric.buildActivity(Feedback.class).setup().get();
		// clickMenuItem routes android.R.id.home through the activity's options-item handling, as
		// a tap on the up arrow would.
		shadowOf(form).clickMenuItem(android.R.id.home);
		assertTrue(form.isFinishing());
	}
}
