/*
 * Reports device activation to the backend through ApiClient, and retries once a second on the
 * main looper while the device is offline or the reply is not valid JSON. getInstance keeps the
 * first Activity it is given and builds activeRule from that Activity's package name plus its
 * channel id. Later getInstance calls return the same object and ignore their argument. sdkActive
 * then reports with the stored Activity, so getInstance must be called before it.
 */
package com.cybenia.common.module.activate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceActivateSdkManager {

    private static DeviceActivateSdkManager initSdkManager;
    private static Activity activity;
    private RetryHandler handle;
    static String activeRule;

    public static DeviceActivateSdkManager getInstance(Activity mActivity) {
        if (initSdkManager == null) {
            initSdkManager = new DeviceActivateSdkManager();
            activity = mActivity;
            activeRule = activity.getPackageName() + Utils.ConfigUtil.getChannelId(mActivity);
        }
        return initSdkManager;
    }

    public void sdkActive(){
         sdkActiveReport(activity);
    }

    /**
     * RetryHandler adds nothing to Handler's default handling; it is only used to post the delayed
     * retry runnables onto the main looper.
     */
    static class RetryHandler extends Handler {
        public RetryHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    }

    private void sdkActiveReport(Activity activity){
        if(handle==null)
            handle = new RetryHandler(Looper.getMainLooper());
        if(!ApiClient.getInstance().isNetworkConnected(activity)){
            // While offline, this method is scheduled again one second later, with no attempt
            // counter, so it keeps polling until the network is connected.
            handle.postDelayed(()-> sdkActiveReport(activity),1000);
            return;
        }

        ApiClient.getInstance().deviceActivate(new ApiCallBack() {
            @Override
            public void onFinish(String data) {
                FLogger.d("SDK激活："+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    jsonObject.optInt("code");
                } catch (JSONException e) {
                    if(handle==null)
                        handle = new RetryHandler(Looper.getMainLooper());
                    // Only a reply that fails to parse as JSON triggers a retry; any parseable
                    // reply ends the loop whatever its code value.
                    handle.postDelayed(()-> sdkActiveReport(activity),1000);
                    e.printStackTrace();
                }
            }
        });

    }

}
