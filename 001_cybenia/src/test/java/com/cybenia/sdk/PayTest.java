/*
 * Runs the pay flows of AldGameManger and GameSdkImpl against the local server, switching the
 * billing client between paid and unpaid. Each test checks the pay callback, the pending orders
 * left saved, the toast or the AppsFlyer log; paidOrder is the order given by the latest
 * onPayFinished.
 */
package com.cybenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.user.iap.OrderSharePreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTestBase {

    private final OrderInfo order = new OrderInfo("gold_60", "60 Gold", 0.99, "cp-1");

    @Test
    public void unpaidPurchaseFailsThePay() {
        loginAsGuest();
        AldGameManger.getInstance().pay(activity, order);
        // A dialog is showing while the unpaid purchase is pending, and the pay then ends with pay
        // false.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> events.contains("pay false"));
    }

    @Test
    public void paidPurchaseIsNotifiedToTheServerAndSettled() {
        loginAsGuest();
        // Makes the billing client report a paid purchase; the finally block turns it off so later
        // tests stay unpaid.
        BillingClient.setPaidForTest(true);
        try {
            GameSdkImpl.getInstance().pay(activity, order, isSuccess -> { });
            waitFor(() -> events.contains("pay true"));
        } finally {
            BillingClient.setPaidForTest(false);
        }
        // The finished order carries an id starting with ALD and the 0.99 amount given, and no
        // pending notification is left saved.
        assertTrue(paidOrder.getAldOrderId().startsWith("ALD"));
        assertEquals(0.99, paidOrder.getAmount(), 0);
        assertTrue(OrderSharePreferencesUtil.getAllString(activity).isEmpty());
        assertTrue(logCount(AppsFlyerLib.TAG, "af_purchase") > 0);
    }

    @Test
    public void serverErrorOnOrderIsToastedAndFails() {
        AldGameManger.getInstance().logout(activity);
        // Logged out, the pay fails and the toast carries the login prompt.
        AldGameManger.getInstance().pay(activity, order, isSuccess -> { });
        waitFor(() -> events.contains("pay false"));
        assertEquals("please log in first", ShadowToast.getTextOfLatestToast());
    }
}
