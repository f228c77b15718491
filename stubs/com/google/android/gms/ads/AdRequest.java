// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads): the served SDK delivers no
// ad here. A request is answered at once: it loads while the device is online and
// fails with ERROR_CODE_NETWORK_ERROR when it is not.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	/** The error code of a request made now from context, or -1 when it loads. */
	static int errorCode(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() ? -1 : ERROR_CODE_NETWORK_ERROR;
	}

	/** Test devices and the child-directed tag change nothing here: no real ad is served. */
	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public Builder tagForChildDirectedTreatment(boolean tag) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
