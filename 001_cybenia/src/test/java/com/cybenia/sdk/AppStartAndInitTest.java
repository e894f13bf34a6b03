/*
 * Checks that app start turns log output on, starts AppsFlyer and takes the advertising id as the
 * customer id; that init copies the server's config, saves it to a file and lets its wake lock go
 * on destroy; and that a failing init is retried, using the activity, server and event list set up
 * by SdkTestBase.
 */
package com.cybenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;

import com.appsflyer.AppsFlyerLib;
import com.cybenia.common.model.InitResultInfo;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.device.DeviceUtils;
import com.cybenia.common.util.futils.Global;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class AppStartAndInitTest extends SdkTestBase {

    @Test
    public void appStartSwitchesLogOnStartsAppsFlyerAndReadsAdvertisingId() {
        // An applicationOnCreate line in the out log shows log output was switched on at start.
        assertTrue(logCount(Global.OUT_TAG, "applicationOnCreate") > 0);
        waitFor(() -> logCount(AppsFlyerLib.TAG, "start testKey") > 0);
        String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        // The customer id is set off the test thread, so the test waits until it equals the
        // advertising id.
        waitFor(() -> DeviceUtils.getCustomerId(activity).equals(advertisingId));
    }

    @Test
    public void initCopiesServerConfigReportsAndSavesIt() {
        // These values come from the server's init reply, copied into InitResultInfo.
        assertEquals("https://game.example/share", InitResultInfo.getInstance().shareUrl);
        assertEquals(1, InitResultInfo.getInstance().show_appraise);
        assertTrue(new File(activity.getFilesDir(), Utils.FileUtil.INIT_DATA_FILE).length() > 0);
        assertTrue(logCount(AppsFlyerLib.TAG, "sdk initialization start") > 0);
        assertTrue(logCount(AppsFlyerLib.TAG, "sdk initialization complete") > 0);
        // no TOPON_APPID: no ad view, and init went on
        assertNull(GameSdkImpl.getInstance().mATAdvertView);
        // the wake lock init takes is let go at destroy
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        AldGameManger.getInstance().onDestroy(activity);
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void initNewRetriesWhileTheServerFailsAndToastsItsMsg() {
        // Cleared so only this init's events count.
        events.clear();
        // The bad path makes each init call fail; the toast must show the server's msg, and init
        // must not be reported yet.
        ApiSpace.apiUrl = SERVER + "/missing";
        GameSdkImpl.getInstance().initNew(activity, callback);
        settle();
        assertEquals("no such call: /missing/sdk/init", ShadowToast.getTextOfLatestToast());
        assertFalse(events.contains("init true"));
        // Restoring the URL lets a retry succeed, which the test waits for.
        ApiSpace.apiUrl = SERVER;
        waitFor(() -> events.contains("init true"));
    }
}
