// Stand-in for com.brabelor.simpleinappbillingv3.ui.base.AppPreferenceManager, the maker's in-app
// billing library, which no registry serves. Keeps purchase status per product in its own preferences file.
package com.brabelor.simpleinappbillingv3.ui.base;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferenceManager {

	private final SharedPreferences preferences;

	public AppPreferenceManager(Context context) {
		preferences = context.getSharedPreferences("com.brabelor.simpleinappbillingv3", Context.MODE_PRIVATE);
	}

	/** "" until the product is recorded as bought. */
	public String getPurchaseStatus(String productId) {
		return preferences.getString(productId, "");
	}

	/** Records productId as bought. */
	public void setPurchaseStatus(String productId) {
		preferences.edit().putString(productId, "purchased").apply();
	}
}
