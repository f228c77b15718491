// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads): the served SDK delivers no
// ad here. Ad events, all on the main thread; subclasses override what they need.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
