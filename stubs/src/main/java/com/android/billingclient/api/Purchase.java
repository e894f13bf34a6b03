// Stand-in for Google Play Billing (not to be had here): a completed purchase.
package com.android.billingclient.api;

public class Purchase {
    private final String packageName;
    private final String productId;
    private final String purchaseToken;

    Purchase(String packageName, String productId, String purchaseToken) {
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
