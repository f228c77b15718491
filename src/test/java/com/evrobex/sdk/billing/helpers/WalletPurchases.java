package com.evrobex.sdk.billing.helpers;

/** Test code only: marks products as owned by the wallet billing stand-in (EvrobexBillingStubHelper). */
public final class WalletPurchases {

	public static void own(String sku) {
		EvrobexBillingStubHelper.ownedInTests.add(sku);
	}

	public static void clear() {
		EvrobexBillingStubHelper.ownedInTests.clear();
	}
}
