// Stand-in for com.evrobex.sdk.billing.helpers.EvrobexBillingStubHelper from the Evrobex wallet
// billing SDK, which no registry serves. Turns the wallet's binder into the billing interface; the
// billing answers unpaid: nothing is owned unless a test marks it.
package com.evrobex.sdk.billing.helpers;

import android.os.Bundle;
import android.os.IBinder;

import com.evrobex.billing.EvrobexBilling;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class EvrobexBillingStubHelper {

	/** Products a test marks as owned (filled by test code only); empty in the app. */
	static final Set<String> ownedInTests = new LinkedHashSet<String>();

	public static class Stub {

		/** null without a wallet (the IBinderWalletNotInstalled binder): there is no service to call or unbind. */
		public static EvrobexBilling asInterface(final IBinder binder) {
			if (binder == null || binder instanceof IBinderWalletNotInstalled) {
				return null;
			}
			return new EvrobexBilling() {
				@Override
				public IBinder asBinder() {
					return binder;
				}

				@Override
				public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
					ArrayList<String> items = new ArrayList<String>(ownedInTests);
					ArrayList<String> data = new ArrayList<String>();
					ArrayList<String> signatures = new ArrayList<String>();
					for (String sku : items) {
						data.add("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku + "\"}");
						signatures.add("");
					}
					Bundle purchases = new Bundle();
					purchases.putInt("RESPONSE_CODE", 0);
					purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
					purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
					purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
					return purchases;
				}
			};
		}
	}
}
