// Stand-in for com.evrobex.sdk.billing.helpers.IBinderWalletNotInstalled from the Evrobex wallet
// billing SDK, which no registry serves: the binder handed over when no wallet app is installed.
package com.evrobex.sdk.billing.helpers;

import android.os.Binder;

public class IBinderWalletNotInstalled extends Binder {
}
