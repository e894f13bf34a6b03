package com.cybenia.common.util.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.thread.ThreadManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DeviceUtils {
    private static volatile String advertisingId;

    /**
     * Reads the advertising id in the background; it may block, so never on the main thread.
     */
    public static void googleAdvertisingIdInit(final Context context) {
        final Context appContext = context.getApplicationContext();
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
                } catch (Exception e) {
                    FLogger.d("advertising id unavailable: " + e.getMessage());
                }
            }
        });
    }

    /**
     * The advertising id, or the device's ANDROID_ID before it is known.
     */
    @SuppressLint("HardwareIds")
    public static String getCustomerId(Context context) {
        if (advertisingId != null && !advertisingId.isEmpty()) {
            return advertisingId;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
