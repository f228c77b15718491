package com.solmevex.thousand.bhaktisongs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.brabelor.musiclib.v2.BaseAct;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the campaign interstitial of the "CampagionID" unit. When the ad closes or fails, ads are
 * allowed again and HomeAct is told, with "activity-2-initialized", to restart its ads timer.
 */
public class CampaignAds extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getIntent().getStringExtra("CampagionID"));
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitial.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				done();
			}

			@Override
			public void onAdClosed() {
				done();
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	private void done() {
		BaseAct.bShowAds = true;
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("activity-2-initialized"));
		finish();
	}
}
