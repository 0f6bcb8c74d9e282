/*
 * Stand-in for the billing client (com.nordetix.uylkg.AndroidPay). No store is reached: setup
 * reports connected, and every purchase answers unpaid through onFail.
 */
package com.nordetix.uylkg.AndroidPay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.RemoteException;

public class PayHelper {
    public static final int ERROR_NOT_PAID = 1;

    public void setup(Context context, BillingSetupListener listener) {
        listener.onHandlerConnected();
    }

    public void purchase(Activity activity, ProductInfo product, boolean consumable,
                         PurchaseListener listener) throws RemoteException, IntentSender.SendIntentException {
        listener.onFail(product, ERROR_NOT_PAID);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose(Context context) {
    }
}
