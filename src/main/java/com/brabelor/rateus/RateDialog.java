/*
 * Presents three smiley choices asking the user to rate the app. Poor and average send the user to
 * the Feedback form, with the app's label as both name and title. Good opens the app's store page,
 * first as a web link and then through the market scheme if no app can view the web link. Each
 * choice is logged as an analytics event, and the screen's start and stop are reported too.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateDialog extends Activity implements View.OnClickListener{
	
	LinearLayout linlayPoor,linlayMedium,linlayGood;
	TextView txtvwPoor,txtvwMedium,txtvwGood,txvwRateus,txvwTitle;
	String strPackageName="",strAppName="",strTitle="";
	AnimationDrawable frameAnimation;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.rate_us_dialog);
		
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			strPackageName = extras.getString("packagename");
			strAppName = extras.getString("Appname");
			strTitle = extras.getString("FeedbackString");
			
		}
		// The extras are read but then replaced: the name and title come from the application
		// label, and the package name comes from the running app, so the store link always points
		// at this app.
		strAppName=strTitle = getString(getApplicationInfo().labelRes);
		strPackageName=getApplicationContext().getPackageName();
		
		
		
		setUpViews();
		
	}

	private void setUpViews() {
		
		txvwTitle=(TextView) findViewById(R.id.xtxvwTitle);
		txtvwPoor=(TextView) findViewById(R.id.xtxtvwPoor);
		txtvwMedium=(TextView) findViewById(R.id.xtxtvwMedium);
		txtvwGood=(TextView) findViewById(R.id.xtxtvwGood);
		txvwRateus=(TextView) findViewById(R.id.xtxvwRateus);
		linlayPoor=(LinearLayout) findViewById(R.id.xlinlayPoor);
		linlayMedium=(LinearLayout) findViewById(R.id.xlinlayMedium);
		linlayGood=(LinearLayout) findViewById(R.id.xlinlayGood);
		linlayPoor.setOnClickListener(this);
		linlayMedium.setOnClickListener(this);
		linlayGood.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Views are compared by identity against the three layouts bound in setUpViews, so
		// onCreate must have run first.
		if (v == linlayPoor) {
			AnalyticsHelper.getInstance(this).TrackEvent("Rate us dialog",
					"Smiley clicked", "Poor", null);
			Intent intent = new Intent(this, Feedback.class);
			intent.putExtra("Appname", strAppName);
			intent.putExtra("FeedbackString", strTitle);
			startActivity(intent);
		} else if (v == linlayMedium) {
			AnalyticsHelper.getInstance(this).TrackEvent("Rate us dialog",
					"Smiley clicked", "Average", null);
			Intent intent = new Intent(this, Feedback.class);
			intent.putExtra("Appname", strAppName);
			intent.putExtra("FeedbackString", strTitle);
			startActivity(intent);
		} else if (v == linlayGood) {
			AnalyticsHelper.getInstance(this).TrackEvent("Rate us dialog",
					"Smiley clicked", "Good", null);
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ strPackageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id="
								+ strPackageName)));
			}
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		AnalyticsHelper.getInstance(this).onStart(
				Feedback.ANALYTICS_ID, "Rate Dialog");
	}

	@Override
	public void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Rate Dialog");
		super.onStop();
	}
}
