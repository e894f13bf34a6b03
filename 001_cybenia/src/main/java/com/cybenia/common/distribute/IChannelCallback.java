package com.cybenia.common.distribute;

import android.os.Handler;

import com.cybenia.sdk.model.OrderInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * What a channel reports back to the SDK: init, login, logout, exit and pay results.
 */
public interface IChannelCallback {
    void onInitFinished(boolean isSuccess);

    void onLoginFinish(boolean result, JSONObject data, Handler handler);

    void onLogout();

    void onExit(boolean result);

    void onInit(String uid, HashMap<String, String> bundle);

    void noticeOrder(JSONObject order);

    void noticeOrder(JSONObject order, IPayNotifyBack iPayNotifyBack);

    void onPayFinish(boolean result, OrderInfo order);
}
