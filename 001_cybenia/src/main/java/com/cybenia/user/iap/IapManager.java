/*
 * Keeps pending payment notifications in OrderSharePreferencesUtil, replays them to the server
 * through ApiClient, and forwards fresh store purchases to their server endpoints, mostly on
 * ThreadManager threads. Entries are keyed either by our order number, with a JSON value holding
 * p, ts and payType, or by "url_" plus a random UUID, holding the notify url and its parameters;
 * queryOrder tells the two apart by that prefix. Most server replies reach orderNotifyResult,
 * which reads JSON code 0 as success, informs GameSdkImpl for current purchases and deletes the
 * stored entry under the given key. apiQooNotify and apiLandieNotify only trigger the order report
 * check.
 */
package com.cybenia.user.iap;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.model.ResultInfo;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.thread.ThreadManager;
import com.cybenia.data.report.OrderReportManager;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.model.InnerOrderInfo;
import com.cybenia.user.distribute.IResultInfoCallBack;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IapManager {

    /**
     * 保存，等待上报服务端，
     *
     * @param context
     * @param my_trans_id 我方订单号
     * @param p           服务端订单号
     * @param time        订单时间戳
     */
    public static void saveOrder(Context context, String my_trans_id, String p, String time, String payType) {
        // A null p, time or payType makes put drop that key instead of throwing, and queryOrder
        // then reads it back as an empty string through optString.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("p", p);
            jsonObject.put("ts", time);
            jsonObject.put("payType", payType);
            FLogger.d("IapManager saveOrder() pay_type " + payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OrderSharePreferencesUtil.setString(context, my_trans_id, jsonObject.toString());
    }

    // 按通知地址保存，键以 "url_" 开头
    public static void saveOrder(final Context context, String url, Map<String, String> map_info) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            // map_info is stored as a JSON string nested inside the value, not as an object, so
            // queryOrder reads it back with optString and passes that string to apiPayNotify.
            jsonObject.put("map_info", new JSONObject(map_info).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each call makes a fresh random key, so saving the same url twice keeps two entries and
        // both are replayed.
        OrderSharePreferencesUtil.setString(context, "url_" + UUID.randomUUID().toString(), jsonObject.toString());
    }

    public static void deleteOrder(Context context, String my_trans_id) {
        // Removes one entry by key; orderNotifyResult uses it for both order-number keys and url_
        // keys.
        OrderSharePreferencesUtil.removeString(context, my_trans_id);
    }

    /**
     * 查单，上次未收到回调的消息可以再次发送
     *
     * @param activity
     */
    public static void queryOrder(final Activity activity) {
        Map<String, String> map = OrderSharePreferencesUtil.getAllString(activity);

        if (map == null || map.size() <= 0)
            return;

        // Both branches below report with isCurrentPay false, so any non-empty reply, success or
        // failure, deletes the entry; only an empty reply keeps it for the next queryOrder call.
        for (final String key : map.keySet()) {
            String order = OrderSharePreferencesUtil.getString(activity, key);
            // 按通知地址保存的订单
            if (key.startsWith("url_")) {
                try {
                    JSONObject jsonObject = new JSONObject(order);
                    String url = jsonObject.optString("url");
                    String map_info = jsonObject.optString("map_info");
                    ApiClient.getInstance().apiPayNotify(url, map_info, new ApiCallBack() {
                        @Override
                        public void onFinish(String result) {
                            // Only the url branch runs the order report check before handling the
                            // reply.
                            OrderReportManager.getInstance().checkAndReportOrder(GameSdkImpl.getInstance().mActivity);
                            orderNotifyResult(false, result, key);
                        }
                    });
                } catch (JSONException e) {
                    // A value that fails to parse is logged and left in storage, so it is parsed
                    // again, and fails again, on every later queryOrder call.
                    e.printStackTrace();
                }
            } else {
                // 按订单号保存的订单
                try {
                    JSONObject jsonObject = new JSONObject(order);
                    final String p = jsonObject.optString("p");
                    final String time = jsonObject.optString("ts");
                    final String payType = jsonObject.optString("payType");
                    FLogger.d("IapManager queryOrder() pay_type " + payType);
                    // Uses the apiPayNotify overload that takes order number, timestamp and pay
                    // type rather than a url.
                    ApiClient.getInstance().apiPayNotify(p, time, payType, new ApiCallBack() {
                        @Override
                        public void onFinish(String result) {
                            orderNotifyResult(false, result, key);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void apiCurrentGoogleNotify(final String orderId, final String packName, final String Pid, final String token) {

        // The amount comes from a value saved under the product id Pid; with no saved amount or no
        // orderId, the method returns without reporting or calling back.
        final String amount = Utils.SpUtils.getStringValue(GameSdkImpl.getInstance().mActivity, Pid);
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(amount)) return;

        // The fields are joined with "||": orderId A1, packName p, Pid x, token t and amount 0.99
        // give A1||p||x||t||0.99.
        String content = orderId + "||" + packName + "||" + Pid + "||" + token + "||" + amount;
        // Requested from the calling thread, not inside the ThreadManager task; its reply is only
        // logged.
        ApiClient.getInstance().apiReportWX("oversea_sdk_google", "pay_apiCurrentGoogleNotify", content, "consume-success", new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                Log.d("google---result", result);
            }
        });
        FLogger.d("apiCurrentGoogleNotify()");
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The advert report uses the locally stored amount, as the JSONObject the observers
                // read, and is sent before the server replies.
                AdvertSdkObserverApi.getInstance().notifyAdvertReport(GameSdkImpl.getInstance().mApplicationContext, AdvertStatusEnum.SDK_PAY_FINISH, new JSONObject(Collections.singletonMap("amountUsd", amount)));
                // The client id is read from the config key google-signin-client_id and defaults
                // to an empty string.
                ApiClient.getInstance().apiGooglePayNotify(orderId, packName, Pid, token, Utils.ConfigUtil.readConfigFromFile(GameSdkImpl.getInstance().mActivity, "google-signin-client_id", ""), amount, new ApiCallBack() {
                    @Override
                    public void onFinish(String result) {
                        OrderReportManager.getInstance().checkAndReportOrder(GameSdkImpl.getInstance().mActivity);
                        // isCurrentPay is true, so success informs GameSdkImpl and failure shows
                        // the server msg; orderId is the key deleted on success.
                        orderNotifyResult(true, result, orderId);
                    }
                });
            }
        });

    }

    //华为回调
    public static void apiCurrentHuaWeiNotify(final Activity activity, final String orderId, final String amount, final String inAppPurchaseData, final String inAppPurchaseDataSignature, final IResultInfoCallBack resultInfoCallBack) {

        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // resultInfoCallBack must be non-null, because it is always invoked. Its code is 0
                // only when the reply parses and carries code 0.
                ApiClient.getInstance().apiHuaweiPay(orderId, amount, inAppPurchaseData, inAppPurchaseDataSignature, new ApiCallBack() {
                    @Override
                    public void onFinish(String result) {
                        // orderNotifyResult runs before resultInfoCallBack, so GameSdkImpl hears
                        // the outcome first.
                        OrderReportManager.getInstance().checkAndReportOrder(activity);
                        orderNotifyResult(true, result, orderId);
                        // Unlike in orderNotifyResult, an empty reply is not skipped here: it
                        // fails to parse and gives code -1.
                        ResultInfo resultInfo = new ResultInfo();
                        resultInfo.code = 0;
                        try {
                            JSONObject dataJson = new JSONObject(result);
                            if (dataJson.optInt("code") != 0) {
                                resultInfo.code = -1;
                                resultInfo.msg = dataJson.optString("msg");
                            }
                        } catch (JSONException e) {
                            resultInfo.code = -1;
                        }
                        resultInfoCallBack.onResult(resultInfo);
                    }
                });
            }
        });

    }

    public static void apiCurrentMCNotify(final String orderId, final String payCode, final String amount) {

        // The server call takes orderId and payCode; orderId also serves as the key that
        // orderNotifyResult deletes on success.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApiClient.getInstance().apiMyCardPayNotify(orderId, payCode, new ApiCallBack() {
                    @Override
                    public void onFinish(String result) {
                        OrderReportManager.getInstance().checkAndReportOrder(GameSdkImpl.getInstance().mActivity);
                        orderNotifyResult(true, result, orderId);
                    }
                });
            }
        });

    }

    public static void apiQooNotify(final String payload, final String signature, final String algorithm) {

        // The reply only triggers the order report check, so no pay callback fires and no stored
        // entry is deleted.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApiClient.getInstance().apiQooPay(payload, signature, algorithm, new ApiCallBack() {
                    @Override
                    public void onFinish(String result) {
                        OrderReportManager.getInstance().checkAndReportOrder(GameSdkImpl.getInstance().mActivity);
                    }
                });
            }
        });

    }

    public static void apiPaypalNotify(final String orderId, final String token) {

        // Handles the reply the same way as apiCurrentMCNotify, with orderId as the key.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApiClient.getInstance().apiPaypalPay(orderId, token, new ApiCallBack() {
                    @Override
                    public void onFinish(String result) {
                        OrderReportManager.getInstance().checkAndReportOrder(GameSdkImpl.getInstance().mActivity);
                        orderNotifyResult(true, result, orderId);
                    }
                });
            }
        });

    }

    public static void apiLandieNotify(final String orderId, final String token) {

        // As in apiQooNotify, the reply is not passed to orderNotifyResult.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApiClient.getInstance().apiLandiePay(orderId, token, new ApiCallBack() {
                    @Override
                    public void onFinish(String result) {
                        OrderReportManager.getInstance().checkAndReportOrder(GameSdkImpl.getInstance().mActivity);
                    }
                });
            }
        });

    }

    //    处理支付通知的结果
    public static void orderNotifyResult(boolean isCurrentPay, String result, String key) {
        // A current pay that succeeds calls onPayCallBack and deletes key. A current pay that
        // fails shows msg, calls onPayFinished with false and keeps the entry. A replayed order is
        // deleted whether it succeeded or failed.
        FLogger.d("orderNotifyResult:" + result);
        // An empty reply changes nothing, so a replayed entry stays for the next query.
        if (TextUtils.isEmpty(result)) return;

        boolean payResult = false;
        String toastMsg = "";
        try {
            JSONObject dataJson = new JSONObject(result);
            // A reply without a code field counts as success, because optInt returns 0 when the
            // key is missing or not numeric; a reply that is not JSON counts as failure with an
            // empty toast message.
            if (dataJson.optInt("code") != 0) {
                toastMsg = dataJson.optString("msg");
            } else {
                payResult = true;
            }
        } catch (JSONException e) {
        }

        if (payResult) {
            if (isCurrentPay) {
                GameSdkImpl.getInstance().onPayCallBack(payResult, InnerOrderInfo.getInstance());
            }
            // The entry is deleted after the callback, using the application context rather than
            // the Activity.
            deleteOrder(GameSdkImpl.getInstance().mApplicationContext, key);
        } else {
            if (isCurrentPay) {
                // toastMsg is empty if the reply failed to parse.
                Utils.ToastUtil.show(toastMsg);
                GameSdkImpl.getInstance().mSdkCallback.onPayFinished(payResult, InnerOrderInfo.getInstance());
            } else {
                deleteOrder(GameSdkImpl.getInstance().mApplicationContext, key);
            }
        }
    }

}
