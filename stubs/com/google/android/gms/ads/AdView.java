// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads): the served SDK delivers no ad
// here. A banner that, once loaded, shows a plain placeholder with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private AdListener adListener;

	public AdView(Context context) {
		this(context, null);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Answers on the main thread: onAdLoaded with the placeholder shown, or onAdFailedToLoad. */
	public void loadAd(AdRequest adRequest) {
		final int errorCode = AdRequest.errorCode(getContext());
		new Handler(Looper.getMainLooper()).post(() -> {
			if (errorCode == -1) {
				setText("Ad");
				setBackgroundColor(Color.LTGRAY);
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			} else if (adListener != null) {
				adListener.onAdFailedToLoad(errorCode);
			}
		});
	}

	/** A banner here does not refresh, so there is nothing to resume. */
	public void resume() {
	}
}
