package com.brabelor.simpleinappbillingv3.ui.base;

/** Test code only: marks products as bought for the billing stand-in InApp_Main. */
public final class InAppPurchases {

	public static void buy(String productId) {
		InApp_Main.boughtInTests.add(productId);
	}

	public static void clear() {
		InApp_Main.boughtInTests.clear();
	}
}
