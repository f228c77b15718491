/*
 * Shows a button that opens the rating dialog on demand. On each creation it also counts app opens
 * in the default shared preferences, so the same dialog opens by itself once the count reaches a
 * set number. The count is stored under "AppOpenCount" and stops changing after that number is
 * reached.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity {

	Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		typeface=Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
		Button btnFeedbackRating = (Button) findViewById(R.id.xbtnFeedbackRating);
		
		btnFeedbackRating.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, RateDialog.class);
				// Optional extras: RateDialog takes the name and package from the application itself
				intent.putExtra("packagename", "com.example.sampleapp");
				intent.putExtra("Appname", "Sample App");
				intent.putExtra("FeedbackString", "Feedback & Rating");
				startActivity(intent);
			}
		});
		
		
		final int iNumberRateUs=5; // Set number of times Application opens after which Dialog will be shown
		callRatingDialog(iNumberRateUs);
	}
	
	/**
	 * With iNumberRateUs of 5, saved counts 0 to 3 are bumped and stored. At a saved count of 4
	 * the bumped count equals 5, so 5 is stored and the dialog opens. On later calls the saved 5
	 * matches and nothing happens.
	 */
	public void callRatingDialog(int iNumberRateUs) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);

		try {
			int iSavedCount = sharedPref.getInt("AppOpenCount", 0);

			if (iNumberRateUs == iSavedCount) {
				// Dialog was already shown once
			} else {
				iSavedCount++;

				if (iNumberRateUs == iSavedCount) {
					SharedPreferences.Editor prefsEditor = sharedPref.edit();
					prefsEditor.putInt("AppOpenCount", iNumberRateUs);
					prefsEditor.commit();
					Intent intent = new Intent(MainActivity.this, RateDialog.class);
					// Optional extras: RateDialog takes the name and package from the application itself
					intent.putExtra("packagename", "com.example.sampleapp");
					intent.putExtra("Appname", "Sample App");
					intent.putExtra("FeedbackString", "Feedback & Rating");
					startActivity(intent);

				} else {
					SharedPreferences.Editor prefsEditor = sharedPref.edit();
					prefsEditor.putInt("AppOpenCount", iSavedCount);
					prefsEditor.commit();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
