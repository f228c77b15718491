// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads): the served SDK delivers
// no ad here. Loads while online; show() opens the loaded ad, logs its unit (tag "Ads")
// and closes it again.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private AdListener adListener;
	private boolean loaded;
	private String adUnitId;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	/** Any unit id serves the same placeholder ad here. */
	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Answers on the main thread, so a listener set right after this call still hears it. */
	public void loadAd(AdRequest adRequest) {
		final int errorCode = AdRequest.errorCode(context);
		main.post(() -> {
			loaded = errorCode == -1;
			if (adListener != null) {
				if (loaded) {
					adListener.onAdLoaded();
				} else {
					adListener.onAdFailedToLoad(errorCode);
				}
			}
		});
	}

	/** Opens the loaded ad (onAdOpened) and closes it (onAdClosed); an ad is shown once. */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		main.post(() -> {
			Log.i("Ads", "Interstitial shown: " + adUnitId);
			if (adListener != null) {
				adListener.onAdOpened();
				adListener.onAdClosed();
			}
		});
	}
}
