// Stand-in for the in-app billing v3 service interface (the AIDL-made com.android.vending.billing
// IInAppBillingService, not served here). Only the interface: the stand-in holds no store, so no
// service answers it and nothing is ever sold.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;
}
