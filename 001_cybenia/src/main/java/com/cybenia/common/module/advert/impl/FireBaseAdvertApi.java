/*
 * Maps a handful of statuses to Firebase Analytics standard events; all other statuses are
 * ignored. The FirebaseAnalytics instance is obtained only when SDK_INIT arrives, so SDK_INIT must
 * come first. A role, level or purchase status sent before it finds the field still null. Custom
 * track events check for that instance and are dropped until it exists.
 */
package com.cybenia.common.module.advert.impl;

import android.content.Context;
import android.os.Bundle;

import com.cybenia.common.module.advert.AdvertSdkObserver;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.futils.FLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class FireBaseAdvertApi implements AdvertSdkObserver {

    private static FireBaseAdvertApi advertImpl;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String TAG = "FireBase";
    ExecutorService executorService;

    private FireBaseAdvertApi() {
        executorService = Executors.newCachedThreadPool();
    }

    public static FireBaseAdvertApi getInstance() {
        if (advertImpl == null) {
            advertImpl = new FireBaseAdvertApi();
        }
        return advertImpl;
    }

    @Override
    public void reportAdvertEvent(Context context, AdvertStatusEnum status, Object obj) {
        // The context is stored here, but only SDK_INIT uses it, to get the FirebaseAnalytics
        // instance.
        this.mContext = context;
        Bundle bundle = new Bundle();
        switch (status) {
            case SDK_INIT:
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                FLogger.d(TAG + "设置SDk初始化");
                break;
            case GAME_CREATE_ROLE:
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
                break;
            case GAME_LOGIN_ROLE:
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
                break;
            case GAME_UPDATE_LEVEL:
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
                break;
            case SDK_PAY_FINISH:
                // The payload is the same JSONObject shape that AppsFlyer receives. price holds
                // the amountUsd string, and the local amount, currency and order id go in their
                // own keys.
                JSONObject object = (JSONObject) obj;
                bundle.putString("price", object.optString("amountUsd"));
                bundle.putString("currency", "USD");
                bundle.putString("af_pay", "ald");

                bundle.putString("amount_real", object.optString("amountReal"));
                bundle.putString("currency_real", object.optString("currency"));
                bundle.putString("ald_orderid", object.optString("ald_orderid"));

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
                FLogger.d(TAG + " 上报充值:" + obj.toString());
                break;
        }
    }

    @Override
    public void reportTrackEvent(Context context, String eventName, String value) {
        Bundle trackBundle = new Bundle();
        trackBundle.putString(eventName, value);
        // Until SDK_INIT has created the instance, custom events are dropped without notice.
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventName, trackBundle);
        }
    }

}
