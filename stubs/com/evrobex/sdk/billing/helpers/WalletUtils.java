// Stand-in for com.evrobex.sdk.billing.helpers.WalletUtils from the Evrobex wallet billing SDK,
// which no registry serves. The wallet is installed when the device knows the wallet app's package.
package com.evrobex.sdk.billing.helpers;

import android.app.ActivityThread;
import android.content.pm.PackageManager;

import com.evrobex.util;

public class WalletUtils {

	/** The caller gives no Context: the app's own is asked. */
	public static boolean hasWalletInstalled() {
		try {
			ActivityThread.currentApplication().getPackageManager()
					.getPackageInfo(util.getBillingServicePackageProxy(), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
