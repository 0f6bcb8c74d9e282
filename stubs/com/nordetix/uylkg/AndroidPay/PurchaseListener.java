/*
 * Stand-in for the billing client (com.nordetix.uylkg.AndroidPay): the result of a purchase.
 */
package com.nordetix.uylkg.AndroidPay;

public interface PurchaseListener {
    void onAlreadyPurchase(ProductInfo info);

    void onSuccess(ProductInfo info);

    void onFail(ProductInfo info, int errorCode);
}
