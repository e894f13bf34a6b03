/*
 * Gives each test a fresh Robolectric activity with the SDK initialized against a local server on
 * port 18932, plus helpers that drive the main looper. Background SDK work is waited on by
 * polling: waitFor idles the looper and sleeps until a condition holds or ten seconds pass, while
 * settle runs a fixed number of such rounds with no condition. Callback results land in events as
 * short strings such as login true followed by the user id, which subclasses match; log lines
 * captured by ShadowLog are read through logs and logCount.
 */
package com.cybenia.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.cybenia.common.util.Utils;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;

import java.net.BindException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/**
 * Starts the SDK server replacement once, and before each test a game activity that inits the
 * SDK through AldGameManger, recording every callback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * startGame writes this into ApiSpace.apiUrl before each test, undoing any test that pointed
     * it elsewhere.
     */
    static final String SERVER = "http://127.0.0.1:18932";
    /**
     * Read and set only under the class lock in startGame, so the server is started at most once
     * per loaded class.
     */
    private static boolean serverStarted;

    /**
     * Copy-on-write because callbacks can be added from other threads while tests stream over the
     * list.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected Activity activity;
    /**
     * The order from the latest onPayFinished, null until a pay finishes.
     */
    protected OrderInfo paidOrder;

    protected final AldGameManger.SDKCallback callback = new AldGameManger.SDKCallback() {
        public void onInitFinished(boolean isSuccess) {
            events.add("init " + isSuccess);
        }

        public void onLoginFinished(boolean isSuccess, AldUserData userData) {
            // The user id is appended only when userData is present, giving for example login true
            // followed by the id, or just login false.
            events.add("login " + isSuccess + (userData == null ? "" : " " + userData.getUserId()));
        }

        public void onLogout() {
            events.add("logout");
        }

        public void onExit(boolean exitSuccess) {
            events.add("exit " + exitSuccess);
        }

        public void onPayFinished(boolean isSuccess, OrderInfo orderInfo) {
            paidOrder = orderInfo;
            events.add("pay " + isSuccess);
        }
    };

    @Before
    public void startGame() throws Exception {
        synchronized (SdkTestBase.class) {
            if (!serverStarted) {
                try {
                    // A BindException means the port is already held, which is taken as the server
                    // running; serverStarted is set either way.
                    SdkServer.start(18932);
                } catch (BindException alreadyRunning) {
                    // started by another test class loader
                }
                serverStarted = true;
            }
        }
        ApiSpace.apiUrl = SERVER;
        // A plain Activity built by Robolectric and taken through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        startSdk();
    }

    protected void startSdk() {
        AldGameManger.getInstance().init(activity, callback);
        // Blocks until init true arrives, failing after ten seconds.
        waitFor(() -> events.contains("init true"));
    }

    protected static void idle() {
        // Runs main-looper tasks due within the next 20 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time because SDK calls can run on real threads; each failed
        // check idles the looper and sleeps 10 ms, and a last idle runs whatever the satisfying
        // callback posted.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Lets background calls that should change nothing run out. */
    protected static void settle() {
        // 30 rounds of idle plus a 10 ms sleep, about 300 ms of wall-clock time.
        for (int i = 0; i < 30; i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected static long logCount(String tag, String text) {
        // Counts messages that contain text as a substring, so a short text also counts longer
        // messages that include it.
        return logs(tag).stream().filter(msg -> msg.contains(text)).count();
    }

    /** Taps the button of the showing dialog whose id is named. */
    protected void tap(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The id is found by resource name, and the button must be visible before it is clicked.
        View button = dialog.findViewById(Utils.ResUtil.getResId(activity, "id", idName));
        assertTrue(button.getVisibility() == View.VISIBLE);
        button.performClick();
        idle();
    }

    protected void loginAsGuest() {
        AldGameManger.getInstance().login(activity);
        idle();
        // The dialog's action button picks guest login; the wait accepts any login true event of
        // this test.
        tap("ald_tips_action");
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("login true")));
    }
}
