// Stand-in for Google Play Billing (not to be had here): no purchase is ever paid, so every
// billing flow ends USER_CANCELED, unless a test's own call sets paid.
package com.android.billingclient.api;

import android.app.Activity;

import java.util.UUID;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    private static boolean paid = false;

    /** For tests only. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, Purchase purchase);
    }

    public static void launchBillingFlow(Activity activity, String productId, PurchasesUpdatedListener listener) {
        if (!paid) {
            listener.onPurchasesUpdated(USER_CANCELED, null);
            return;
        }
        listener.onPurchasesUpdated(OK, new Purchase(activity.getPackageName(), productId,
                UUID.randomUUID().toString()));
    }
}
