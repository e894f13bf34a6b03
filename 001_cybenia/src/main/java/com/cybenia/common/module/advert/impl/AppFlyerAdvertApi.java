/*
 * Sends SDK statuses to AppsFlyer. reportAdvertEvent first asks isReportAdvertEvent whether a
 * status may go out, using shared-preference flags and the server's reportType to limit repeats.
 * APPLICATION_INIT then initializes and starts the AppsFlyer SDK; other statuses map to a fixed
 * event name and pass through logEvent, which drops everything while AldTempData's debug flag is
 * on. The singleton keeps the most recent context it was given and the customer id that a
 * background task fetches.
 */
package com.cybenia.common.module.advert.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cybenia.common.module.advert.AdvertSdkObserver;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.device.DeviceUtils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.thread.ThreadManager;
import com.cybenia.sdk.AldTempData;
import com.cybenia.sdk.ApiSpace;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.user.AldUserInitData;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Filters each status through isReportAdvertEvent, then maps it to an AppsFlyer event name.
 * Statuses without a case are dropped after filtering.
 */
public class AppFlyerAdvertApi implements AdvertSdkObserver {

    /**
     * Created lazily by the first getInstance call and shared by every caller after that.
     */
    private static AppFlyerAdvertApi advertImpl;
    /**
     * Starts as the application context and is replaced by the context of each status that passes
     * the filter; the background start task reads whichever context is current when it runs.
     */
    private Context mContext;
    private String TAG = "aldAppFlyer";
    /**
     * Preference key read as an int. Any non-zero value stored under it stops all login-funnel
     * statuses; this class never writes it.
     */
    public static final String appsFlyerTag = "ald_sdk_first_open";
    ExecutorService executorService;

    /**
     * Empty until the APPLICATION_INIT background task fills it.
     */
    private String customerId = "";

    private AppFlyerAdvertApi() {
        mContext = GameSdkImpl.getInstance().mApplicationContext;
        executorService = Executors.newCachedThreadPool();
    }

    public static AppFlyerAdvertApi getInstance() {
        if (advertImpl == null) {
            advertImpl = new AppFlyerAdvertApi();
        }
        return advertImpl;
    }

    private boolean isReportAdvertEvent(AdvertStatusEnum status) {
        // These seven statuses always pass, and they skip all preference bookkeeping, so SDK_LOGIN
        // and SDK_PAY_FINISH go out on every call.
        switch (status) {
            case SDK_CREATE_ORDER:
            case SDK_PAY_FINISH:
            case SDK_LOGIN:
            case APPLICATION_INIT:
            case SDK_INIT:
            case GAME_LOGIN_ROLE:
            case GAME_LOGOUT_ROLE:
                return true;
        }

        // Funnel statuses pass only while the first-open int is 0 and the SDK_SEND_LOGIN_DATA flag
        // is false. Once send-login-data has been reported, every funnel status is blocked from
        // then on.
        switch (status){
            case SDK_CLICK_REGISTER_BUTTON:
            case SDK_GOOGLE_LOGIN:
            case SDK_Guest_LOGIN:
            case SDK_FACEBOOK_LOGIN:
            case SDK_SELECT_REGISTER:
            case SDK_INITIALIZATION_START :
            case SDK_INITIALIZATION_COMPLETE:
            case SDK_POPUP_LOGIN:
            case SDK_OPEN_LOGIN:
            case SDK_SERVER_TO_LOGIN:
            case SDK_SUCCESSFUL_LOGIN:
            case SDK_LOGIN_PAGE:
            case SDK_SUCCESSFUL_REGISTER:
            case SDK_CLICK_LOGIN_BUTTON:
            case SDK_SEND_LOGIN_DATA:
                //防止多次上报距离若是第一次进入SDK需要上报完成后面不在上报
                int launch = Utils.SpUtils.getIntValue(GameSdkImpl.getInstance().mApplicationContext, appsFlyerTag);
                boolean isFlag = Utils.SpUtils.getBooleanValue(GameSdkImpl.getInstance().mApplicationContext,AdvertStatusEnum.SDK_SEND_LOGIN_DATA.name());
                if (launch!=0 ||isFlag) {
                    return false;
                }
                break;
            default:
                // Before the server's init result arrives, every remaining status passes and no
                // once-only flag is stored.
                if (ApiSpace.getInstance().initResultInfo == null) {
                    return true;
                }
                //reportType 为 "0" 时每次都上报，否则每个事件只上报一次
                if (ApiSpace.getInstance().initResultInfo.reportType.equals("0")) {
                    return true;
                }
                // In once-only mode, the status name is the preference key. For example, the first
                // GAME_CREATE_ROLE stores true and passes, and every later one returns false. The
                // flag is stored before sending, so a send that is dropped in debug mode still
                // uses up the single report. Statuses with no case below also set their flag but
                // send nothing.
                if (Utils.SpUtils.getBooleanValue(mContext, status.name())) {
                    return false;
                }
                Utils.SpUtils.setBooleanValue(mContext, status.name(), true);
        }
        return true;
    }

    @Override
    public void reportAdvertEvent(Context context, AdvertStatusEnum status, final Object obj) {
        // Filtering runs before mContext is replaced, so the preference reads in
        // isReportAdvertEvent use the previous context.
        if (!isReportAdvertEvent(status)) {
            return;
        }
        this.mContext = context;
        // The map stays empty for every event except purchases; the first_open callback captures
        // this same empty map.
        Map<String, Object> eventValues = new HashMap<String, Object>();

        switch (status) {
            case APPLICATION_INIT:
                    // AppsFlyer calls this listener back after init; it only logs attribution
                    // data, apart from first_open.
                    AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                        /**
                         * 用户第一次安装启动时上报 first_open
                         */
                        @Override
                        public void onConversionDataSuccess(Map<String, Object> conversionData) {
                            // requireNonNull throws if the conversion data has no af_status entry.
                            String status = Objects.requireNonNull(conversionData.get("af_status")).toString();
                            if (status.equals("Organic")) {
                                FLogger.d("AppsFlyerConversionListener Organic");
                            } else {
                                FLogger.d("AppsFlyerConversionListener Non-Organic");
                            }
                            for (String attrName : conversionData.keySet()) {
                                FLogger.d("AppsFlyerConversionListener Success attribute: " + attrName + " = " + conversionData.get(attrName));

                                if(attrName.equals("is_first_launch")){
                                    // The value is cast directly to boolean, so first_open is
                                    // logged only when AppsFlyer marks the launch as the first
                                    // one.
                                    boolean isFirst_launch = (boolean) conversionData.get(attrName);
                                    if(isFirst_launch) {
                                        /**
                                         *   仅首次启动时上报
                                         */
                                        logEvent(context,"first_open",eventValues);
                                        FLogger.d("AF first_open");
                                    }
                                }
                            }

                        }

                        @Override
                        public void onConversionDataFail(String errorMessage) {
                            FLogger.d("AppsFlyerConversionListener error getting conversion data: " + errorMessage);
                        }

                        @Override
                        public void onAppOpenAttribution(Map<String, String> attributionData) {
                            for (String attrName : attributionData.keySet()) {
                                FLogger.d("AppsFlyerConversionListener attribute: " + attrName + " = " + attributionData.get(attrName));
                            }
                        }

                        @Override
                        public void onAttributionFailure(String errorMessage) {
                            FLogger.d("AppsFlyerConversionListener Failure onAttributionFailure : " + errorMessage);
                        }

                    };

                    // With this set, AppsFlyer holds its reporting until a customer user id is
                    // supplied, which the background task does after start.
                    AppsFlyerLib.getInstance().waitForCustomerUserId(true);
                    // The dev key comes from the config file and defaults to an empty string; init
                    // uses the context passed in for this call.
                    AppsFlyerLib.getInstance().init(Utils.ConfigUtil.readConfigFromFile(mContext, "APPSFLYER_KEY", ""), conversionListener, context);
                    // Debug logging follows the server's logDebug flag, and stays false while the
                    // init result is not yet loaded.
                    boolean isdebug = false;
                    if(ApiSpace.getInstance()!=null&&ApiSpace.getInstance().initResultInfo!=null){
                        isdebug = ApiSpace.getInstance().initResultInfo.logDebug;
                    }
                    AppsFlyerLib.getInstance().setDebugLog(isdebug);
                    // The customer id lookup, start, and the customer id hand-off all run on
                    // ThreadManager's pool, so they finish after reportAdvertEvent has returned.
                    ThreadManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            //每次打开获取 customerId
                            customerId = DeviceUtils.getCustomerId(mContext.getApplicationContext());
                            FLogger.d("AF reportAdvertEvent active customerId = " + customerId);

                            // start is called with the same config key as init; its callback only
                            // logs the outcome.
                            AppsFlyerLib.getInstance().start(mContext, Utils.ConfigUtil.readConfigFromFile(mContext, "APPSFLYER_KEY", ""), new AppsFlyerRequestListener() {
                                @Override
                                public void onSuccess() {
                                    FLogger.d("AppsFlyer:start --> onSuccess");
                                }

                                @Override
                                public void onError(int i, @NonNull String s) {
                                    FLogger.d("AppsFlyer:start --> onError:code:" + i + "  msg:" + s);
                                }
                            });

                            /**
                             *   App初始化上报用户唯一标识
                             */
                            AppsFlyerLib.getInstance().setCustomerIdAndLogSession(customerId, mContext);
                        }
                    });
                break;
            case GAME_CREATE_ROLE:
                logEvent(context,"createdRole",eventValues);
                break;
            case GAME_LOGIN_ROLE:
                logEvent(context,"loginRole",eventValues);
                break;
            case GAME_LOGOUT_ROLE:
                logEvent(context,"logoutRole",eventValues);
                break;
            case SDK_INITIALIZATION_START:
                logEvent(context,"sdk initialization start",eventValues);
                break;
            case SDK_INITIALIZATION_COMPLETE:
                logEvent(context,"sdk initialization complete",eventValues);
                break;
            case SDK_POPUP_LOGIN:
                logEvent(context,"sdk popup login",eventValues);
                break;
            case SDK_OPEN_LOGIN:
                logEvent(context,"sdk open login",eventValues);
                break;
            case SDK_SERVER_TO_LOGIN:
                logEvent(context,"sdk server to login",eventValues);
                break;
            case SDK_SUCCESSFUL_LOGIN:
                logEvent(context,"sdk successful login",eventValues);
                break;
            case SDK_LOGIN_PAGE:
                logEvent(context,"sdk login page",eventValues);
                break;
            case SDK_SELECT_REGISTER:
                logEvent(context,"im register",eventValues);
                break;
            case SDK_SUCCESSFUL_REGISTER:
                logEvent(context,"sdk successful register",eventValues);
                break;
            case SDK_CLICK_REGISTER_BUTTON:
                logEvent(context,"sdk confirm register",eventValues);
                break;
            case SDK_CLICK_LOGIN_BUTTON:
                logEvent(context,"sdk click login button",eventValues);
                break;
            case SDK_SEND_LOGIN_DATA:
                //增加标识符  这样只需上报一次
                Utils.SpUtils.setBooleanValue(GameSdkImpl.getInstance().mApplicationContext, AdvertStatusEnum.SDK_SEND_LOGIN_DATA.name(),true);
                logEvent(context,"sdk send login data",eventValues);
                break;
            case SDK_FACEBOOK_LOGIN:
                logEvent(context,"sdk fb",eventValues);
                break;
            case SDK_GOOGLE_LOGIN:
                logEvent(context,"sdk google",eventValues);
                break;
            case SDK_Guest_LOGIN:
                logEvent(context,"sdk tourist",eventValues);
                break;
            case SDK_REGISTER:
                logEvent(context,"registration",eventValues);
                FLogger.d("AppsFlyer设置SDk注册");
                break;
            /**
             * 上报充值数据
             */
            case SDK_PAY_FINISH:
                // The payload must be a JSONObject, or the cast throws. Revenue is the amountUsd
                // string with currency fixed to USD, and the local amount and currency go in
                // separate keys.
                JSONObject object = (JSONObject) obj;
                eventValues.put("af_revenue", object.optString("amountUsd"));
                eventValues.put("af_currency", "USD");
                eventValues.put("af_pay", "ald");

                eventValues.put("amount_real", object.optString("amountReal"));
                eventValues.put("currency_real", object.optString("currency"));
                eventValues.put("ald_orderid", object.optString("ald_orderid"));
                logEvent(context.getApplicationContext(),"af_purchase", eventValues);

                FLogger.d("af上报充值" + eventValues.toString());
                break;
            case SDK_CREATE_ORDER:
                logEvent(context,"initiated_checkout", eventValues);
                break;
            //用户登陆事件
            case SDK_LOGIN:

            // reg_time is in seconds, and appending "000" as text makes it milliseconds: reg_time
            // 86400 becomes 86400000.
            int retentedDay = getTime(System.currentTimeMillis(), Long.valueOf(AldUserInitData.getInstance().mSession.reg_time + "000"));
            FLogger.d("AppsFlyer SDK_LOGIN:retented user " + retentedDay + "nd day");
                // Only a login 24 to 48 hours after registration gives day 2. Because SDK_LOGIN is
                // never filtered, every login in that window logs next_day_login again.
                if (retentedDay == 2) {
                    logEvent(context,"next_day_login",eventValues);
                }
                break;
        }
    }

    private void logEvent(Context context,String eventName,Map eventValues){
        // In debug mode every event, including first_open and purchases, is logged locally and
        // never sent.
        if(AldTempData.getInstance().isDebug){
            FLogger.d("AppsFlyerRequestListener:" + eventName+ " --> Error：debug状态不上报事件");
            return;
        }
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                FLogger.d("AppsFlyerRequestListener:" + eventName + " --> onSuccess");
            }

            @Override
            public void onError(int i, @NonNull String s) {
                FLogger.d("AppsFlyerRequestListener:" + eventName + " --> onError:code:" + i + "  msg:" + s);
            }
        });
    }

    @Override
    public void reportTrackEvent(Context context, String eventName, String value) {
       // The custom event's only parameter uses the event name as its own key.
       Map<String, Object> trackValues = new HashMap<String,Object>();
       trackValues.put(eventName,value);
       logEvent(context,eventName,trackValues);
    }

    /**
     * Returns the day since registration that the gap falls on, counting whole days from 1: a
     * 36-hour gap gives 2.
     */
    private int getTime(long currenttime, long registtime) {
        // Integer division truncates toward zero, so a registration time up to one day in the
        // future also gives 1.
        return (int) ((currenttime - registtime) / (24 * 60 * 60 * 1000L)) + 1;
    }
}
