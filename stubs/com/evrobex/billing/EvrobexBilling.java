// Stand-in for com.evrobex.billing.EvrobexBilling from the Evrobex wallet billing SDK, which no
// registry serves: the wallet's billing service interface, as HomeAct calls it.
package com.evrobex.billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface EvrobexBilling extends IInterface {

	/** RESPONSE_CODE (0 = ok) and the owned products: INAPP_PURCHASE_ITEM_LIST, INAPP_PURCHASE_DATA_LIST, INAPP_DATA_SIGNATURE_LIST. */
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;
}
