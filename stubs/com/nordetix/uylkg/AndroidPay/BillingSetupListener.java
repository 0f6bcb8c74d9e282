/*
 * Stand-in for the billing client (com.nordetix.uylkg.AndroidPay): the result of setup.
 */
package com.nordetix.uylkg.AndroidPay;

public interface BillingSetupListener {
    void onHandlerConnected();

    void onHandlerFail();
}
