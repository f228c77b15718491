// Stand-in for com.evrobex.util from the Evrobex wallet billing SDK, which no registry serves.
// Names the package of the wallet app that holds the billing service.
package com.evrobex;

public class util {

	public static String getBillingServicePackageProxy() {
		return "com.evrobex.wallet";
	}
}
