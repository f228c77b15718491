// Stand-in for com.evrobex.sdk.billing.helpers.WalletUtils from the Evrobex wallet billing SDK,
// which no registry serves. There is no wallet app for this stand-in, so none is ever installed.
package com.evrobex.sdk.billing.helpers;

public class WalletUtils {

	public static boolean hasWalletInstalled() {
		return false;
	}
}
