/*
 * Collects a feedback form of three star ratings, a priority and free-text comments, and hands it
 * to an email app as a plain-text message. onCreate sets the title, toolbar and views. Listeners
 * then keep the rating and priority strings current as the user changes them, and the submit
 * button reads those strings plus the comment box to build the mail body. Starting and stopping
 * the screen, and pressing submit, are reported through AnalyticsHelper.
 */
package com.brabelor.rateus;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

public class Feedback extends AppCompatActivity implements View.OnClickListener {

	RadioButton radiobtnHigh, radiobtnMedium, radiobtnLow;
	public static Typeface typeface;
	RatingBar ratingBarDesign, ratingBarContent, ratingBarTechnical;
	TextView txtvwSubtitleDesign, txtvwSubtitleContent,
			txtvwSubtitleTechnical, txtvwDesign, txtvwContent, txtvwTechnical,
			txtvwTitle;
	EditText edtxtComments;
	/**
	 * The ratings stay "0" and the priority stays "Low" until the user moves a bar or picks a
	 * radio button, so an untouched form submits those values.
	 */
	String strRatedValueDesign = "0", strRatedValueContent = "0",
			strRatedValueTechnical = "0", strPriority = "Low",
			strEmailId = "feedback@support.example", strAppName = "", strTitle = "";
	Button btnSubmit;
	public static String ANALYTICS_ID = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feedback);
		Bundle extras = getIntent().getExtras();
      
		if (extras != null) {
			strAppName = extras.getString("Appname");
			strTitle = extras.getString("FeedbackString");

		}
		
		// The title and the app name both end up as the application's label, whatever the extras
		// carried.
		strTitle = strAppName = getString(getApplicationInfo().labelRes);
		
		setupActionBar();
		setUpViews();
	}

	private void setUpViews() {

		ratingBarDesign = (RatingBar) findViewById(R.id.xratingBarDesign);
		ratingBarContent = (RatingBar) findViewById(R.id.xratingBarContent);
		ratingBarTechnical = (RatingBar) findViewById(R.id.xratingBarTechnical);
		txtvwSubtitleDesign = (TextView) findViewById(R.id.xtxtvwSubtitleDesign);
		txtvwSubtitleContent = (TextView) findViewById(R.id.xtxtvwSubtitleContent);
		txtvwSubtitleTechnical = (TextView) findViewById(R.id.xtxtvwSubtitleTechnical);
		txtvwDesign = (TextView) findViewById(R.id.xtxtvwDesign);
		txtvwContent = (TextView) findViewById(R.id.xtxtvwContent);
		txtvwTechnical = (TextView) findViewById(R.id.xtxtvwTechnical);
		txtvwTitle = (TextView) findViewById(R.id.xtxtvwTitle);
		txtvwTitle.setText(strTitle);
		edtxtComments = (EditText) findViewById(R.id.xedtxtComments);
		btnSubmit = (Button) findViewById(R.id.xbtnSubmit);
		// This must run after the rating bars are looked up, because it attaches listeners to
		// them.
		getRatingValues();

		radiobtnHigh = (RadioButton) findViewById(R.id.xradiobtnHigh);
		radiobtnMedium = (RadioButton) findViewById(R.id.xradiobtnMedium);
		radiobtnLow = (RadioButton) findViewById(R.id.xradiobtnLow);
		radiobtnHigh.setOnClickListener(this);
		radiobtnMedium.setOnClickListener(this);
		radiobtnLow.setOnClickListener(this);

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsHelper.getInstance(Feedback.this).TrackEvent(
						"Feedback", "Submit button clicked", "Feedback", null);
				// The body joins the cached rating strings. A Design bar at 4 stars reads "1.
				// Design : 4.0 Stars", because the float rating is turned into text as it is.
				String strMailBody = "Share your experience "
						+ "\n 1. Design : " + strRatedValueDesign
						+ " Stars " + "\n 2. Content : " + strRatedValueContent
						+ " Stars " + "\n 3. Technical : "
						+ strRatedValueTechnical + " Stars"
						+ "\n \nPriority : " + strPriority + "\n \nComments : "
						+ edtxtComments.getText().toString();
						
				// An ACTION_SEND text/plain intent lets any app that accepts shared text handle
				// it. If none can start, the exception is caught and only printed.
				try {
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					String aEmailList[] = { strEmailId };
					emailIntent
							.putExtra(Intent.EXTRA_EMAIL, aEmailList);
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Android : "
							+ strAppName + " Feedback");
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_TEXT, strMailBody);

					startActivity(emailIntent);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Uses the layout's toolbar as the action bar and shows its up arrow, whose press arrives as
	 * android.R.id.home in onOptionsItemSelected.
	 */
	void setupActionBar() {

		final Toolbar toolbar = (Toolbar) findViewById(R.id.xtoolbar);
		setSupportActionBar(toolbar);

		final ActionBar actionbar = getSupportActionBar();

		if (actionbar != null) {
			actionbar.setDisplayHomeAsUpEnabled(true);

		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();
		boolean onOptionsItemSelected = true;
		switch (itemId) {
		// The up arrow closes this screen and returns to the activity below it.
		case android.R.id.home:

			finish();

			break;

		default:
			onOptionsItemSelected = super.onOptionsItemSelected(item);
			break;
		}
		return onOptionsItemSelected;
	}

	/**
	 * Keeps the three buttons mutually exclusive by hand: checking one unchecks the other two and
	 * records its priority. A click that leaves the button unchecked changes nothing.
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		if (view.getId() == R.id.xradiobtnHigh) {
			if (checked) {
				radiobtnLow.setChecked(false);
				radiobtnMedium.setChecked(false);
				strPriority = "High";

			}
		} else if (view.getId() == R.id.xradiobtnMedium) {
			if (checked) {
				radiobtnLow.setChecked(false);
				radiobtnHigh.setChecked(false);
				strPriority = "Medium";

			}
		} else if (view.getId() == R.id.xradiobtnLow) {
			if (checked) {
				radiobtnHigh.setChecked(false);
				radiobtnMedium.setChecked(false);
				strPriority = "Low";

			}
		}
	}

	/**
	 * Each listener stores its bar's current rating as text in its own field, which the submit
	 * handler reads later.
	 */
	private void getRatingValues() {
		ratingBarDesign
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						strRatedValueDesign = String.valueOf(ratingBar
								.getRating());
					}
				});
		ratingBarContent
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						strRatedValueContent = String.valueOf(ratingBar
								.getRating());
					}
				});
		ratingBarTechnical
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						strRatedValueTechnical = String.valueOf(ratingBar
								.getRating());

					}

				});
	}

	@Override
	public void onClick(View v) {
		// The radio buttons are the only views registered with this listener, so every click here
		// goes to the priority logic.
		onRadioButtonClicked(v);

	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsHelper.getInstance(this).onStart(ANALYTICS_ID,
				"Feedback Form");
	}

	@Override
	public void onStop() {
		// Reports the stop before calling super.onStop, mirroring onStart, which reports after
		// super.onStart.
		AnalyticsHelper.getInstance(this).onStop("Feedback Form");
		super.onStop();
	}

}
