/*
 * Checks AdvertSdkObserverApi's reporting rules by counting the log lines the AppsFlyer and
 * Firebase layers write, using the activity and log helpers from SdkTestBase.
 */
package com.cybenia.sdk;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AppsFlyerLib;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.user.AldUserInitData;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

public class AdvertRulesTest extends SdkTestBase {

    private void report(AdvertStatusEnum status, Object obj) {
        AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity, status, obj);
    }

    @Test
    public void reportTypeOtherThanZeroSendsAnEventOnce() {
        report(AdvertStatusEnum.SDK_REGISTER, null);
        report(AdvertStatusEnum.SDK_REGISTER, null);
        assertEquals(2, logCount(AppsFlyerLib.TAG, "logEvent registration"));
        ApiSpace.getInstance().initResultInfo.reportType = "1";
        try {
            report(AdvertStatusEnum.SDK_REGISTER, null);
            report(AdvertStatusEnum.SDK_REGISTER, null);
        } finally {
            // Reset in finally so later tests see the default "0" even if a report throws.
            ApiSpace.getInstance().initResultInfo.reportType = "0";
        }
        assertEquals(3, logCount(AppsFlyerLib.TAG, "logEvent registration"));
    }

    @Test
    public void sentLoginDataEndsTheLoginFunnel() {
        // Once login data is sent, the funnel is over, so the second popup and the second send log
        // nothing more.
        report(AdvertStatusEnum.SDK_POPUP_LOGIN, null);
        report(AdvertStatusEnum.SDK_SEND_LOGIN_DATA, null);
        report(AdvertStatusEnum.SDK_POPUP_LOGIN, null);
        report(AdvertStatusEnum.SDK_SEND_LOGIN_DATA, null);
        assertEquals(1, logCount(AppsFlyerLib.TAG, "logEvent sdk popup login"));
        assertEquals(1, logCount(AppsFlyerLib.TAG, "logEvent sdk send login data"));
    }

    @Test
    public void loginOnTheDayAfterRegistrationIsReported() {
        AldUserInitData.Session session = new AldUserInitData.Session();
        // reg_time is in seconds; 36 hours ago falls on the next day and is logged, while 32 days
        // ago is not, leaving the count at 1.
        session.reg_time = String.valueOf(System.currentTimeMillis() / 1000 - 36 * 3600);
        AldUserInitData.getInstance().mSession = session;
        report(AdvertStatusEnum.SDK_LOGIN, null);
        assertEquals(1, logCount(AppsFlyerLib.TAG, "logEvent next_day_login"));
        session.reg_time = String.valueOf(System.currentTimeMillis() / 1000 - 32 * 24 * 3600);
        report(AdvertStatusEnum.SDK_LOGIN, null);
        assertEquals(1, logCount(AppsFlyerLib.TAG, "logEvent next_day_login"));
        // The shared session is cleared so other tests start logged out.
        AldUserInitData.getInstance().mSession = null;
    }

    @Test
    public void payFinishGoesToBothWithItsAmount() {
        // The pay's amountUsd of "4.99" must reach AppsFlyer as af_revenue and Firebase as price.
        report(AdvertStatusEnum.SDK_PAY_FINISH, new JSONObject(Collections.singletonMap("amountUsd", "4.99")));
        assertEquals(1, logCount(AppsFlyerLib.TAG, "af_revenue=4.99"));
        assertEquals(1, logCount(FirebaseAnalytics.TAG, "price=4.99"));
    }
}
