// Stand-in for com.brabelor.simpleinappbillingv3.ui.base.InApp_Main, the maker's in-app billing
// service wrapper, which no registry serves. No billing service is reachable here: nothing is bought
// and a purchase cannot be made.
package com.brabelor.simpleinappbillingv3.ui.base;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

public class InApp_Main {

	/** Products a test marks as bought (filled by test code only); empty in the app. */
	static final Set<String> boughtInTests = new HashSet<String>();

	private final Activity activity;

	public InApp_Main(Activity activity) {
		this.activity = activity;
	}

	/** The key checks purchase signatures; with no purchases here there is nothing to check. */
	public void setBASE_64_KEY(String base64Key) {
	}

	public boolean is_inApp_done(String productId) {
		return boughtInTests.contains(productId);
	}

	public void askForPurchase(String productId) {
		Toast.makeText(activity, "Purchases are not available.", Toast.LENGTH_LONG).show();
	}
}
