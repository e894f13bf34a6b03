/*
 * Runs the example game interactively. main starts the local SDK server on the port given as its
 * first argument and runs Session through JUnit so that Robolectric supplies the Android runtime.
 * Session builds GameActivity, registers an empty ad adapter, then reads standard input one line
 * at a time; each line is split on whitespace and posted to the main looper as a command. After
 * each command settle runs the looper for a while and prints any new toast, the started intents
 * and the texts of a showing dialog, and the tap command presses one of that dialog's buttons by
 * its label.
 */
package com.cybenia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.modules.adrevenue.AdModule;
import com.cybenia.modules.adrevenue.EmptyModule;
import com.cybenia.modules.adrevenue.adapter.AdInfo;
import com.cybenia.modules.adrevenue.adapter.AdRevenueView;
import com.cybenia.modules.adrevenue.adapter.OnAdRevenueFullInfoListener;
import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.Extend;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.ProductDetails;
import com.cybenia.sdk.model.RoleData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/**
 * Starts the SDK server replacement and the example game under Robolectric (the Android host
 * here), then runs one typed line at a time (see USAGE) and prints what comes back.
 */
public class Launcher {
    /**
     * Printed for an unknown command and after any runtime error, such as a missing or non-numeric
     * argument.
     */
    static final String USAGE = "lines: login | relogin | switch | logout | uid | pay <productId> <name> <amount>"
            + " | paycb <productId> <name> <amount> | rolecreate|rolelogin|rolelevel|rolelogout <roleId> <name> <level> <serverId> <serverName>"
            + " | track <event> <value> [true|false] | products | portrait | review | asodesk | bind | exit"
            + " | debug <true|false> | extend <code> | ad <splash|reward|interstitial> <scenarioId> | tap <button text>";

    public static void main(String[] args) throws Exception {
        // args[0] must be a port number; a missing or non-numeric argument throws before anything
        // starts.
        SdkServer.start(Integer.parseInt(args[0]));
        // JUnitCore serves only to put a Robolectric runner around Session.run; failures are
        // printed as stack traces and the exit code is 0 on success, 1 otherwise.
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private Activity activity;
        /**
         * Number of toasts already counted, so settle prints a toast only when the shown count
         * grows.
         */
        private int toasts;
        /**
         * One module for the whole session, so every ad command uses the adapter registered in
         * run.
         */
        private final AdModule adModule = new AdModule();

        @Test
        public void run() throws Exception {
            // setup takes the activity through create, start and resume, so GameActivity
            // initializes the SDK here.
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
            activity = controller.get();
            adModule.registerAdapter("empty", new EmptyModule());
            adModule.init(activity);
            // Lets init finish and prints what it produced before the first line is read.
            settle();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                // Blank lines are skipped without an echo.
                if (line.trim().isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                final String[] words = line.trim().split("\\s+");
                // The post only queues the command on the main looper; the settle that follows
                // idles the looper, which runs it and whatever it posts.
                new android.os.Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        command(words);
                    } catch (RuntimeException e) {
                        System.out.println("error: " + e + "\n" + USAGE);
                    }
                });
                settle();
            }
            // On end of input the activity is paused, stopped and destroyed, so GameActivity
            // forwards those events to the SDK before the last settle.
            controller.pause().stop().destroy();
            settle();
        }

        /** Lets the main looper and the server calls finish, then prints what came back. */
        private void settle() throws InterruptedException {
            // 30 rounds of 50 ms looper time plus a 50 ms sleep, about 1.5 s of wall-clock time
            // for server replies to arrive and their posted work to run.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            // Only the latest toast is printed, even if several appeared since the previous
            // settle.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent intent;
            // Drains every started intent; for a chooser, the wrapped intent's action and text are
            // appended.
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("intent: " + intent.getAction() + " " + (intent.getData() == null ? "" : intent.getData())
                        + (shared == null ? "" : " " + shared.getAction() + " " + shared.getStringExtra(Intent.EXTRA_TEXT)));
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog is printed again on every settle until it closes.
            if (dialog != null && dialog.isShowing()) {
                StringBuilder texts = new StringBuilder();
                describe(dialog.getWindow().getDecorView(), texts);
                System.out.println("dialog:" + texts);
            }
        }

        /**
         * Depth-first text dump of visible views: a hidden view skips its whole subtree, and
         * Button is checked before TextView because Button is a TextView subclass.
         */
        private void describe(View view, StringBuilder texts) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof Button) {
                texts.append(" [").append(((Button) view).getText()).append(']');
            } else if (view instanceof TextView) {
                texts.append(' ').append(((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    describe(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }

        /**
         * Returns the first visible button in depth-first order whose label equals text ignoring
         * case, or null when none does.
         */
        private Button findButton(View view, String text) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (view instanceof Button && ((Button) view).getText().toString().equalsIgnoreCase(text)) {
                return (Button) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private void command(String[] w) {
            AldGameManger sdk = AldGameManger.getInstance();
            switch (w[0]) {
                case "login": sdk.login(activity); break;
                case "relogin": sdk.reLogin(activity); break;
                case "switch": sdk.switchAccount(activity); break;
                case "logout": sdk.logout(activity); break;
                case "uid": System.out.println("uid: " + sdk.getUid()); break;
                // Words are productId, name and amount; the cp order id is cp plus the current
                // time in ms, so each pay uses a new one.
                case "pay": sdk.pay(activity, new OrderInfo(w[1], w[2], Double.parseDouble(w[3]), "cp" + System.currentTimeMillis())); break;
                case "paycb":
                    // Same as pay, but with a result callback that prints payResult.
                    sdk.pay(activity, new OrderInfo(w[1], w[2], Double.parseDouble(w[3]), "cp" + System.currentTimeMillis()),
                            isSuccess -> System.out.println("payResult " + isSuccess));
                    break;
                case "rolecreate": sdk.roleCreate(activity, role(w)); break;
                case "rolelogin": sdk.roleLogin(activity, role(w)); break;
                case "rolelevel": sdk.roleLevelUp(activity, role(w)); break;
                case "rolelogout": sdk.roleLogout(activity, role(w)); break;
                case "track":
                    // A fourth word selects the overload with the boolean flag;
                    // Boolean.parseBoolean reads anything other than true, in any case, as false.
                    if (w.length > 3) {
                        sdk.trackEvent(activity, w[1], w[2], Boolean.parseBoolean(w[3]));
                    } else {
                        sdk.trackEvent(activity, w[1], w[2]);
                    }
                    System.out.println("tracked " + w[1]);
                    break;
                case "products":
                    sdk.productDetails(new AldGameManger.ProductDetailsCallback() {
                        @Override
                        public void success(List<ProductDetails> productDetails) {
                            System.out.println("products: " + productDetails);
                        }

                        @Override
                        public void failure(int errorCode, String errorMessage) {
                            System.out.println("products failed: " + errorCode + " " + errorMessage);
                        }
                    });
                    break;
                case "portrait": sdk.headPortrait(uri -> System.out.println("portrait: " + uri)); break;
                case "review": sdk.launchReviewFlow(activity); break;
                case "asodesk": sdk.goAsodesk(activity); break;
                case "bind": sdk.bindAccount(); break;
                case "exit": sdk.exit(activity); break;
                // debug true stops later AppsFlyer events, as the debug-mode test expects; debug
                // false restores them.
                case "debug": GameSdkImpl.getInstance().setDebuggable(Boolean.parseBoolean(w[1])); break;
                case "extend":
                    Extend.getInstance().callFunctionWithParamsCallBack(activity, Integer.parseInt(w[1]), new ExtendCallBack() {
                        @Override
                        public void onResult(boolean isSuccess, String msg) {
                            System.out.println("extend " + w[1] + ": " + isSuccess + " " + msg);
                        }
                    });
                    break;
                case "ad": showAd(w[1], w[2]); break;
                case "tap":
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    // The label is the rest of the line joined with single spaces, so labels
                    // containing spaces still match.
                    String text = String.join(" ", java.util.Arrays.copyOfRange(w, 1, w.length));
                    // Both a missing dialog and a missing button are reported as no button.
                    Button button = dialog == null || !dialog.isShowing() ? null : findButton(dialog.getWindow().getDecorView(), text);
                    if (button == null) {
                        System.out.println("no button " + text + " on screen");
                    } else {
                        button.performClick();
                    }
                    break;
                default:
                    System.out.println(USAGE);
            }
        }

        private RoleData role(String[] w) {
            // Words are roleId, name, integer level, serverId and serverName; fewer words throw,
            // which prints USAGE.
            return new RoleData(w[1], w[2], Integer.parseInt(w[3]), w[4], w[5]);
        }

        private void showAd(String type, String scenarioId) {
            OnAdRevenueFullInfoListener listener = new OnAdRevenueFullInfoListener() {
                public void onAdLoadFailed(String code, String message) { System.out.println("ad load failed " + code + " " + message); }
                public void onAdLoadedSuccess() { System.out.println("ad loaded"); }
                public void onAdShow(AdInfo adInfo) { System.out.println("ad shown"); }
                public void onAdRevenuePaid(AdInfo adInfo) { System.out.println("ad revenue " + adInfo.getPublisherRevenue()); }
                public void onAdClick(AdInfo adInfo) { System.out.println("ad clicked"); }
                public void onAdVideoEnd(AdInfo adInfo) { System.out.println("ad video end"); }
                public void onAdShowClosed(AdInfo adInfo, boolean playEnd) {
                    System.out.println("ad closed playEnd=" + playEnd + " network=" + adInfo.getNetworkName() + " revenue="
                            + adInfo.getPublisherRevenue() + " " + adInfo.getCurrency() + " scenario=" + adInfo.getScenarioId());
                }
                public void onAdShowFailed(String code, String message) { System.out.println("ad show failed " + code + " " + message); }
            };
            // Any type other than splash or reward gives an interstitial.
            AdRevenueView view = type.equals("splash") ? adModule.createSplashAd(activity, listener)
                    : type.equals("reward") ? adModule.createRewardAd(activity, listener)
                    : adModule.createInterstitialAd(activity, listener);
            // A view that is not ready after load is not shown.
            view.load(activity);
            if (view.isReady()) {
                view.show(scenarioId);
            }
        }
    }
}
