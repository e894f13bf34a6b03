/*
 * Reports a completed payment once per order id. Callers set the current order, call
 * checkAndReportOrder with an activity, and clear the order afterwards. The check asks the server
 * for the order status. When the server returns status 1, the id is recorded in an in-memory map
 * and in a private preferences file, and then the advert observer is notified with the amounts and
 * currency. Both records are checked before the request and again inside the callback, so an id
 * already reported in this process or an earlier one is skipped.
 */
package com.cybenia.data.report;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.cybenia.api.ApiClient;
import com.cybenia.api.ApiResultCallBack;
import com.cybenia.common.model.ResultInfo;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.sdk.GameSdkImpl;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderReportManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile OrderReportManager instance;

    private final Object lock = new Object();

    private String currentOrderId;

    private OrderReportManager() {
    }

    public static OrderReportManager getInstance() {
        if (instance == null) {
            synchronized (OrderReportManager.class) {
                if (instance == null) {
                    instance = new OrderReportManager();
                }
            }
        }
        return instance;
    }

    public void setCurrentOrder(String orderId) {
        synchronized (lock) {
            currentOrderId = orderId;
        }
    }

    /**
     * The lock only covers reading the id; the status request is asynchronous, so clearing the
     * order right after this call does not cancel a check already sent.
     */
    public void checkAndReportOrder(Activity activity) {
        synchronized (lock) {
            if (currentOrderId == null || currentOrderId.isEmpty()) {
                return; // no current order, nothing to do
            }

            checkOrderToReport(activity, currentOrderId);

        }
    }

    private final ConcurrentHashMap<String, Boolean> memoryReportedCache = new ConcurrentHashMap<>();

    /**
     * The preferences file stores each reported id as a boolean key, so the record survives a
     * restart of the process.
     */
    private void checkOrderToReport(Activity activity, String order_id) {
        SharedPreferences sp = activity.getSharedPreferences("reported_orders", Context.MODE_PRIVATE);


        // Exits early, before any request is made, for an id already recorded in either place.
        if (memoryReportedCache.containsKey(order_id) || sp.contains(order_id)) {
            return;
        }

        ApiClient.getInstance().apiCheckStatus(order_id, new ApiResultCallBack() {
            @Override
            public void onFinish(ResultInfo result) {
                // A non-zero code is logged and dropped without recording the id, so the order can
                // be checked again later.
                if (result.code != 0) {
                    FLogger.d("订单查询返回：" + result.msg);
                    return;
                }

                try {
                    JSONObject dataJsonObject = new JSONObject(result.data);
                    String amountUsd = dataJsonObject.optString("amount_usd");
                    String amountReal = dataJsonObject.optString("amount_real");
                    String currency = dataJsonObject.optString("currency");
                    int status = dataJsonObject.optInt("status");
                    JSONObject payObject = new JSONObject();
                    payObject.put("amountUsd", amountUsd);
                    payObject.put("amountReal", amountReal);
                    payObject.put("currency", currency);
                    payObject.put("ald_orderid", order_id);
                    // Any status other than 1 sends nothing and records nothing, which leaves the
                    // id open for a later check.
                    if (status == 1) {
                        synchronized (this) {
                            if (memoryReportedCache.containsKey(order_id) || sp.contains(order_id)) {
                                return;
                            }
                            memoryReportedCache.put(order_id, true);
                            // apply writes the preference asynchronously, while the map entry
                            // takes effect at once within this process.
                            sp.edit().putBoolean(order_id, true).apply();
                        }

                        FLogger.d("订单查询完成-成功");

                        AdvertSdkObserverApi.getInstance().notifyAdvertReport(GameSdkImpl.getInstance().mApplicationContext, AdvertStatusEnum.SDK_PAY_FINISH, payObject);

                    }
                } catch (JSONException e) {
                    // Malformed data is rethrown unchecked from inside the callback rather than
                    // handled here.
                    throw new RuntimeException(e);
                }

            }
        });
    }


    public void clearCurrentOrder() {
        synchronized (lock) {
            currentOrderId = null;
        }
    }
}
