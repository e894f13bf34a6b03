/*
 * Drives IapManager's payment notifications and OrderReportManager's order reporting against the
 * local server. newOrder creates a server order for gold_60, logging in as guest first if needed,
 * and status asks the server for that order's status field, so a test can see a notification mark
 * an order paid (status 1). Pending notifications saved through IapManager.saveOrder are read back
 * with OrderSharePreferencesUtil.getAllString, and tests delete entries they leave behind.
 */
package com.cybenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.cybenia.api.ApiClient;
import com.cybenia.common.distribute.impl.ChannelCallbackImpl;
import com.cybenia.common.model.ResultInfo;
import com.cybenia.data.report.OrderReportManager;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.user.iap.IapManager;
import com.cybenia.user.iap.OrderSharePreferencesUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrderNotifyTest extends SdkTestBase {

    private String newOrder() {
        // Logs in only when no uid is set, so several newOrder calls in one test share one guest.
        if (AldGameManger.getInstance().getUid().isEmpty()) {
            loginAsGuest();
        }
        AtomicReference<String> orderId = new AtomicReference<>();
        // The order reply is encrypted; it is decrypted and parsed for order_id, and any failure
        // is raised from the callback as an AssertionError.
        GameSdkImpl.getInstance().orderCreate(new OrderInfo("gold_60", "60 Gold", 0.99, "cp"), "google", result -> {
            try {
                orderId.set(new JSONObject(ChannelCallbackImpl.decryptResponseResult(result)).getString("order_id"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> orderId.get() != null);
        return orderId.get();
    }

    private int status(String orderId) {
        AtomicReference<ResultInfo> info = new AtomicReference<>();
        ApiClient.getInstance().apiCheckStatus(orderId, info::set);
        waitFor(() -> info.get() != null);
        try {
            // optInt gives 0 when status is absent; data that is not JSON gives -1.
            return new JSONObject(info.get().data).optInt("status");
        } catch (JSONException e) {
            return -1;
        }
    }

    @Test
    public void queryOrderResendsBothKindsAndKeepsOnlyUnanswered() {
        String byId = newOrder();
        String byUrl = newOrder();
        // Three entries are saved: one by order id, one notify URL on the local server, and one on
        // port 1 where nothing listens, so only that last one can remain after queryOrder resends.
        IapManager.saveOrder(activity, byId, byId, "1", "google");
        IapManager.saveOrder(activity, SERVER + "/pay/notify", Collections.singletonMap("order_id", byUrl));
        IapManager.saveOrder(activity, "http://127.0.0.1:1/pay/notify", Collections.singletonMap("order_id", byUrl));
        IapManager.queryOrder(activity);
        waitFor(() -> OrderSharePreferencesUtil.getAllString(activity).size() == 1);
        assertEquals(1, status(byId));
        assertEquals(1, status(byUrl));
        // Removes the one entry left, by its stored key.
        IapManager.deleteOrder(activity, OrderSharePreferencesUtil.getAllString(activity).keySet().iterator().next());
        assertTrue(OrderSharePreferencesUtil.getAllString(activity).isEmpty());
    }

    @Test
    public void eachProviderNotificationReachesTheServer() {
        String mycard = newOrder();
        String paypal = newOrder();
        String huawei = newOrder();
        String qoo = newOrder();
        String landie = newOrder();
        // MyCard and PayPal notifications report through the pay callback, so the two pay true
        // events confirm both.
        IapManager.apiCurrentMCNotify(mycard, "code", "0.99");
        IapManager.apiPaypalNotify(paypal, "token");
        waitFor(() -> events.stream().filter("pay true"::equals).count() == 2);

        List<ResultInfo> huaweiResults = new CopyOnWriteArrayList<>();
        // Huawei answers its own listener with a ResultInfo: code 0 for the real order, code -1
        // with message unknown order for an unknown id.
        IapManager.apiCurrentHuaWeiNotify(activity, huawei, "0.99", "data", "sign", huaweiResults::add);
        IapManager.apiCurrentHuaWeiNotify(activity, "ALD-none", "0.99", "data", "sign", huaweiResults::add);
        waitFor(() -> huaweiResults.size() == 2);
        assertTrue(huaweiResults.stream().anyMatch(r -> r.code == 0));
        assertTrue(huaweiResults.stream().anyMatch(r -> r.code == -1 && "unknown order".equals(r.msg)));

        // Qoo takes the order id inside a JSON string plus a signature and algorithm name; Qoo and
        // Landie give no callback here, so the server status is polled instead.
        IapManager.apiQooNotify("{\"order_id\":\"" + qoo + "\"}", "sign", "SHA256");
        IapManager.apiLandieNotify(landie, "token");
        waitFor(() -> status(qoo) == 1 && status(landie) == 1);
        // The successful Huawei notification has also marked its order paid.
        assertEquals(1, status(huawei));
    }

    @Test
    public void failedCurrentPayIsToastedAndKeepsItsEntry() {
        // The entry is for an order the server does not know: the failed notify toasts the server
        // message and keeps the entry, which the test removes itself.
        IapManager.saveOrder(activity, "ALD-none", "ALD-none", "1", "mycard");
        IapManager.apiCurrentMCNotify("ALD-none", "code", "0.99");
        waitFor(() -> events.contains("pay false"));
        assertEquals("unknown order", ShadowToast.getTextOfLatestToast());
        assertTrue(OrderSharePreferencesUtil.getAllString(activity).containsKey("ALD-none"));
        IapManager.deleteOrder(activity, "ALD-none");
    }

    @Test
    public void paidCurrentOrderIsReportedOnceAndUnpaidNot() {
        String unpaid = newOrder();
        // An unpaid current order is checked; settle waits out any background report, after which
        // AppsFlyer must have logged nothing for it.
        OrderReportManager.getInstance().setCurrentOrder(unpaid);
        OrderReportManager.getInstance().checkAndReportOrder(activity);
        settle();
        assertEquals(0, logCount(AppsFlyerLib.TAG, "ald_orderid=" + unpaid));

        String paid = newOrder();
        OrderReportManager.getInstance().setCurrentOrder(paid);
        // Paying the current order logs its ald_orderid once; a later checkAndReportOrder must not
        // log it a second time.
        IapManager.apiPaypalNotify(paid, "token");
        waitFor(() -> logCount(AppsFlyerLib.TAG, "ald_orderid=" + paid) == 1);
        OrderReportManager.getInstance().checkAndReportOrder(activity);
        settle();
        assertEquals(1, logCount(AppsFlyerLib.TAG, "ald_orderid=" + paid));
        // Clears the current order so later tests start without one.
        OrderReportManager.getInstance().clearCurrentOrder();
    }
}
