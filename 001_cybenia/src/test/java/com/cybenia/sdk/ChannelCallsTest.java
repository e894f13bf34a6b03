/*
 * Exercises AldGameManger's calls beyond login and pay, using the activity and initialized SDK
 * that SdkTestBase prepares. Results are read from the callback event list, from log lines
 * captured by Robolectric, from intents the activity started, and from recording proxies. Where a
 * recorder is swapped into a factory, a finally block registers the normal implementation again so
 * later tests see the usual wiring. Every proxy writes into the one calls list, and each test
 * compares that list at its end.
 */
package com.cybenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.cybenia.common.distribute.ChannelFactory;
import com.cybenia.common.distribute.IChannel;
import com.cybenia.common.model.InitResultInfo;
import com.cybenia.data.report.IReport;
import com.cybenia.data.report.ReportSDKEmpty;
import com.cybenia.data.report.ReportSDKFactory;
import com.cybenia.sdk.model.ProductDetails;
import com.cybenia.sdk.model.RoleData;
import com.cybenia.user.AldUserSDK;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class ChannelCallsTest extends SdkTestBase {

    /**
     * Method names seen by the recording proxies, in call order; a copy-on-write list so it can be
     * appended from any thread while the test reads it.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Builds a dynamic proxy for an interface that records each invoked method's name and returns
     * a neutral value: false for boolean methods, 0 for int methods and null for all others,
     * including void and object returns.
     */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
        }));
    }

    /**
     * Each call pops one started intent from the Robolectric shadow and gives null once none are
     * left.
     */
    private Intent nextIntent() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void exitAsksAndAnswersYesOrNo() {
        // First round: confirming the exit dialog with its action button is expected to give exit
        // true, and cancelling in the second round gives exit false.
        AldGameManger.getInstance().exit(activity);
        idle();
        tap("ald_tips_action");
        AldGameManger.getInstance().exit(activity);
        idle();
        tap("ald_tips_cancel");
        // Only the last two events are compared, because init and other callbacks come earlier in
        // the list.
        assertEquals(List.of("exit true", "exit false"), events.subList(events.size() - 2, events.size()));
    }

    @Test
    public void roleReportsReachTheRegisteredReporterAndAdverts() {
        // Registers a recording IReport; the finally block registers an empty reporter again so
        // other tests are not recorded.
        ReportSDKFactory.registerPayType(recorder(IReport.class));
        try {
            loginAsGuest();
            RoleData role = new RoleData("r1", "Hero", 1, "s1", "Server 1");
            AldGameManger.getInstance().roleCreate(activity, role);
            AldGameManger.getInstance().roleLogin(activity, role);
            AldGameManger.getInstance().roleLevelUp(activity, role);
            AldGameManger.getInstance().roleLogout(activity, role);
        } finally {
            ReportSDKFactory.registerPayType(new ReportSDKEmpty());
        }
        // Only create and login reach the reporter; level-up and logout are expected to produce no
        // IReport call at all.
        assertEquals(List.of("reportCreateRole", "reportLoginRole"), calls);
        // Firebase gets one line each for create (sign_up), login and level_up; the trailing space
        // in the matched text keeps an event name from also matching longer names that begin with
        // it.
        for (String event : new String[]{"sign_up", "login", "level_up"}) {
            assertEquals(1, logCount(FirebaseAnalytics.TAG, "logEvent " + event + " "));
        }
        // AppsFlyer sees a single createdRole event from the four role calls.
        assertEquals(1, logCount(AppsFlyerLib.TAG, "logEvent createdRole"));
    }

    @Test
    public void trackEventThatMayNotRepeatGoesOutOnce() {
        // Each event is sent twice: tutorial through the four-argument overload with the flag
        // false, level through the three-argument one.
        for (int i = 0; i < 2; i++) {
            AldGameManger.getInstance().trackEvent(activity, "tutorial", "done", false);
            AldGameManger.getInstance().trackEvent(activity, "level", "5");
        }
        // The flagged tutorial event reaches AppsFlyer once while level goes out both times; the
        // Firebase total of 3 fits the same one-plus-two split.
        assertEquals(1, logCount(AppsFlyerLib.TAG, "logEvent tutorial"));
        assertEquals(2, logCount(AppsFlyerLib.TAG, "logEvent level"));
        assertEquals(3, logCount(FirebaseAnalytics.TAG, "logEvent tutorial") + logCount(FirebaseAnalytics.TAG, "logEvent level"));
    }

    @Test
    public void debugModeStopsAppsFlyerEvents() {
        // Debug mode is on for one event only and switched back off, so later events and tests run
        // with it off.
        GameSdkImpl.getInstance().setDebuggable(true);
        AldGameManger.getInstance().trackEvent(activity, "debugged", "1");
        GameSdkImpl.getInstance().setDebuggable(false);
        AldGameManger.getInstance().trackEvent(activity, "released", "1");
        assertEquals(0, logCount(AppsFlyerLib.TAG, "logEvent debugged"));
        assertEquals(1, logCount(AppsFlyerLib.TAG, "logEvent released"));
    }

    @Test
    public void productDetailsGivesTheServerListOrItsFailure() {
        List<String> results = new CopyOnWriteArrayList<>();
        // Records either the list size and first product id on success, or the error code and
        // message on failure, one string per reply.
        AldGameManger.ProductDetailsCallback productCallback = new AldGameManger.ProductDetailsCallback() {
            public void success(List<ProductDetails> productDetails) {
                results.add(productDetails.size() + " " + productDetails.get(0).getProductId());
            }

            public void failure(int errorCode, String errorMessage) {
                results.add(errorCode + " " + errorMessage);
            }
        };
        AldGameManger.getInstance().productDetails(productCallback);
        // The first reply is awaited before the base URL changes, so the second request is the
        // only one sent to the new base.
        waitFor(() -> results.size() == 1);
        // An unknown path makes the server answer with an error; SdkTestBase writes SERVER back
        // into apiUrl before the next test.
        ApiSpace.apiUrl = SERVER + "/missing";
        AldGameManger.getInstance().productDetails(productCallback);
        waitFor(() -> results.size() == 2);
        // The server list holds three products led by gold_60; the failure message names the full
        // path tried, /missing plus /product/list.
        assertEquals(List.of("3 gold_60", "404 no such call: /missing/product/list"), results);
    }

    @Test
    public void reviewAndAsodeskOpenTheStorePage() {
        // Both calls start a view intent for the same market URL built from the package name, so
        // the two popped intents match in either order.
        AldGameManger.getInstance().launchReviewFlow(activity);
        AldGameManger.getInstance().goAsodesk(activity);
        String store = "market://details?id=" + activity.getPackageName();
        assertEquals(store, nextIntent().getDataString());
        assertEquals(store, nextIntent().getDataString());
    }

    @Test
    public void extendFunctionsShareServeAndOpenTheStore() {
        List<String> results = new CopyOnWriteArrayList<>();
        // Codes 101, 104, 103 and 105 each call back success; 999 is expected to call back
        // nothing, which leaves four results.
        for (int code : new int[]{101, 104, 103, 105, 999}) {
            Extend.getInstance().callFunctionWithParamsCallBack(activity, code, (ok, msg) -> results.add(code + " " + ok));
        }
        assertEquals(List.of("101 true", "104 true", "103 true", "105 true"), results);
        // started intents come back latest first
        assertTrue(nextIntent().getDataString().startsWith("market://"));
        assertEquals("https://support.game.example/help", nextIntent().getDataString());
        // A chooser intent wraps the send intent under EXTRA_INTENT; its text is the share image
        // for 104 and the share URL for 101.
        assertEquals(InitResultInfo.getInstance().shareImage, nextIntent().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(InitResultInfo.getInstance().shareUrl, nextIntent().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // No fifth intent is left, so 999 started nothing.
        assertNull(nextIntent());

        // With the share URL emptied, 101 reports failure; its result is the fifth entry because
        // 999 added none.
        InitResultInfo.getInstance().shareUrl = "";
        Extend.getInstance().callFunctionWithParamsCallBack(activity, 101, (ok, msg) -> results.add("101 " + ok));
        assertEquals("101 false", results.get(4));
    }

    @Test
    public void lifecycleForwardsReachTheRegisteredChannel() {
        AldGameManger sdk = AldGameManger.getInstance();
        // The same forwards run twice: first with the normal channel, then with a recording
        // IChannel registered and applicationOnCreate called again, so only the second run shows
        // up in calls.
        Runnable lifecycle = () -> {
            sdk.onStart(activity);
            sdk.onResume(activity);
            sdk.onWindowFocusChanged(true, activity);
            sdk.onAttachedToWindow();
            sdk.onDetachedFromWindow();
            sdk.onActivityResult(1, 0, null);
            sdk.onRequestPermissionsResult(1, new String[0], new int[0]);
            sdk.onPause(activity);
            sdk.onStop(activity);
            sdk.onDestroy(activity);
        };
        lifecycle.run();
        ChannelFactory.registerPayType(recorder(IChannel.class));
        try {
            sdk.applicationOnCreate(activity.getApplication());
            lifecycle.run();
        } finally {
            // Registers the AldUserSDK channel again and repeats applicationOnCreate so later
            // tests use it.
            ChannelFactory.registerPayType(AldUserSDK.getInstance());
            sdk.applicationOnCreate(activity.getApplication());
        }
        // onRequestPermissionsResult is absent from the expected list, so it must not reach the
        // channel; every other forward arrives in call order after applicationOnCreate.
        assertEquals(List.of("applicationOnCreate", "onStart", "onResume", "onWindowFocusChanged", "onAttachedToWindow",
                "onDetachedFromWindow", "onActivityResult", "onPause", "onStop", "onDestroy"), calls);
    }
}
