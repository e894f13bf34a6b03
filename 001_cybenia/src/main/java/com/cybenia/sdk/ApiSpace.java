/*
 * Fetches the SDK's startup configuration from the server and copies it into the shared
 * InitResultInfo singleton, retrying every second until a response with code 0 parses. getInitData
 * waits for a network connection and calls ApiClient.init. On success it decrypts the payload,
 * fills the share, update, flag and payment fields, reports init completion, turns logging on if
 * asked, saves the raw response and then calls the caller's IBack. A nonzero code or a JSON error
 * schedules another attempt on the main looper through RetryHandler. The constructor reads SDK_URL
 * from GameSdkImpl's mApplicationContext, so GameSdkImpl.applicationOnCreate must run before the
 * first getInstance call.
 */
package com.cybenia.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.callback.IBack;
import com.cybenia.common.model.InitResultInfo;
import com.cybenia.common.distribute.impl.ChannelCallbackImpl;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiSpace {
    /**
     * Null until the first successful response, then the InitResultInfo singleton itself.
     */
    public InitResultInfo initResultInfo;
    public InitResultInfo initResult;
    /**
     * Set as soon as code 0 arrives, before decryption, so it stays true even if later parsing
     * throws and a retry is queued.
     */
    public boolean isInit = false;
    /**
     * Static, but written by the private constructor; it is an empty string when SDK_URL is
     * missing from the config file.
     */
    public static String apiUrl;
    private ApiSpace() {
        apiUrl = Utils.ConfigUtil.readConfigFromFile(GameSdkImpl.getInstance().mApplicationContext, "SDK_URL", "");
    }

    private static class SingletonHolder {
        private static final ApiSpace INSTANCE = new ApiSpace();
    }

    public static ApiSpace getInstance() {
        return ApiSpace.SingletonHolder.INSTANCE;
    }

    /**
     * Created lazily on the main looper, so every retry runs on the main thread whatever thread
     * the API callback uses.
     */
    private RetryHandler handle;
    public IBack mSdkCallback;
    public void getInitData(final Activity activity, final IBack sdkCallback) {
        if (handle == null) {
            handle = new RetryHandler(Looper.getMainLooper());
        }
        // With no connection the call repeats itself every 1000 ms with no limit, and mSdkCallback
        // is not touched until one is found.
        if (!ApiClient.getInstance().isNetworkConnected(activity)) {
            handle.postDelayed(() -> getInitData(activity, sdkCallback), 1_000);
            return;
        }
        mSdkCallback = sdkCallback;
        ApiClient.getInstance().init(new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final int code = jsonObject.optInt("code");
                    // Any msg other than "success" is toasted, even with code 0, and a missing or
                    // null msg shows nothing. Example: {"code":1,"msg":"busy"} shows "busy" and
                    // retries one second later.
                    if (!jsonObject.isNull("msg") && !jsonObject.optString("msg").equals("success")) {
                        activity.runOnUiThread(() -> Utils.ToastUtil.show(activity, jsonObject.optString("msg")));
                    }

                    if (code != 0) {
                        handle.postDelayed(() -> getInitData(activity, sdkCallback), 1_000);
                    } else {
                        isInit = true;

                        // The whole response string is passed for decryption, not only its data
                        // field.
                        String dataRes = ChannelCallbackImpl.decryptResponseResult(result);
                        JSONObject dataJson = new JSONObject(dataRes);

                        initResultInfo = InitResultInfo.getInstance();
                        JSONObject shareJson = dataJson.optJSONObject("share");
                        if (shareJson != null) {
                            initResultInfo.shareUrl = shareJson.optString("share_url");
                            initResultInfo.shareTitle = shareJson.optString("share_title");
                            initResultInfo.shareImage = shareJson.optString("share_image");
                            initResultInfo.shareInvitation = shareJson.optString("invitation");
                            initResultInfo.shareFansUrl = shareJson.optString("fans_url");
                        }
                        JSONObject cfgJson = dataJson.optJSONObject("cfg");
                        if (cfgJson != null) {
                            // Update fields are copied only when all three keys exist and
                            // update_level is nonzero, so update_level 0 leaves earlier values in
                            // the singleton as they were.
                            if (!cfgJson.isNull("update_level") && !cfgJson.isNull("update_way") && !cfgJson.isNull("update_msg") && cfgJson.optInt("update_level") != 0) {
                                initResultInfo.updateLevel= cfgJson.optInt("update_level");
                                initResultInfo.updateWay= cfgJson.optInt("update_way");
                                if (initResultInfo.updateWay == 1) {
                                    initResultInfo.updateUrl = cfgJson.optString("update_url");
                                }
                                initResultInfo.updateMsg = cfgJson.optString("update_msg");
                            }
                            // Each flag below is true only for an int value of exactly 1, and a
                            // missing key reads as 0 and gives false.
                            initResultInfo.show_appraise = cfgJson.optInt("show_appraise", 0);
                            initResultInfo.float_pay_status = cfgJson.optInt("float_pay_status") == 1;
                            initResultInfo.showFloatView = cfgJson.optInt("show_float_view") == 1;
                            initResultInfo.showFloatKFView = cfgJson.optInt("show_kefu") == 1;
                            initResultInfo.logDebug = cfgJson.optInt("log_debug") == 1;
                            initResultInfo.sandBoxMode = cfgJson.optInt("sand_box_mode") == 1;
                            initResultInfo.cutPay = cfgJson.optInt("cut_pay") == 1;
                            initResultInfo.silentLogin = cfgJson.optInt("silent_login") == 1;
                            initResultInfo.reportType = cfgJson.optString("report_type");

                            // payTypes is replaced only when cut_pay is 1 and pay_types is a JSON
                            // object.
                            if (!cfgJson.isNull("pay_types") && cfgJson.optJSONObject("pay_types") != null) {
                                if (initResultInfo.cutPay){
                                    initResultInfo.payTypes = cfgJson.optJSONObject("pay_types");
                                }
                            }
                            JSONObject urlsJson = cfgJson.optJSONObject("urls");
                            if (urlsJson != null) {
                                // webPay comes from urls.cut_pay, a string separate from the
                                // cfg.cut_pay flag above.
                                initResultInfo.webPay = urlsJson.optString("cut_pay");
                            }
                        }

                        if (!dataJson.isNull("switch_cipher")) {
                            initResultInfo.switch_cipher = dataJson.optString("switch_cipher");
                        }

                        AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity.getApplicationContext(), AdvertStatusEnum.SDK_INITIALIZATION_COMPLETE, null);

                        FLogger.d("initResultInfo.showFloatView "+initResultInfo.showFloatView);
                        FLogger.d("initResultInfo.showFloatKFView "+initResultInfo.showFloatKFView);

                        String logSwitch = Utils.ConfigUtil.readConfigFromFile(activity, "SDK_LOG_SWITCH", "false");
                        boolean localLogSwitch = logSwitch.equals("1") || logSwitch.equals("true");

                        // Logging is switched on by the server flag or by a local value of "1" or
                        // "true", but never switched off here.
                        if (initResultInfo.logDebug || localLogSwitch) {
                            FLogger.setSwitch(true);
                        }

                        FLogger.d("初始化信息："+dataJson.toString());

                        // The raw response is saved, not the decrypted dataJson.
                        Utils.FileUtil.saveInitData(activity, result);
                        // Runs only on the success path, after all fields are filled; for
                        // GameSdkImpl it starts initAfterAPI.
                        sdkCallback.callBack();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a failed decryption parse retries after the same
                    // one-second delay.
                    handle.postDelayed(() -> getInitData(activity, sdkCallback), 1_000);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only passes messages on to Handler; the retries use postDelayed runnables, which Android
     * dispatches without calling handleMessage.
     */
    static class RetryHandler extends Handler {
        public RetryHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
