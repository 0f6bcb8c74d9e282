/*
 * Stand-in for the billing client (com.nordetix.uylkg.AndroidPay), which is not in the project:
 * the product asked for.
 */
package com.nordetix.uylkg.AndroidPay;

public class ProductInfo {
    public final String productId;

    public ProductInfo(String productId) {
        this.productId = productId;
    }
}
