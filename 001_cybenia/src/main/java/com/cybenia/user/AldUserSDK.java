/*
 * Implements the channel contract for the SDK's own login and pay flow. init must run before
 * login, logout, pay or showExitView, because those report their outcome only through the callback
 * it stores. Role and order events go both to the advert observer and to the registered IReport,
 * or to an empty reporter when none is registered. pay chains a progress dialog, the server's
 * order reply, local order bookkeeping and the Google Play billing flow, which then hands the
 * purchase to IapManager. The activity lifecycle hooks at the end do nothing.
 */
package com.cybenia.user;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.cybenia.api.ApiClient;
import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.common.distribute.IChannel;
import com.cybenia.common.distribute.IChannelCallback;
import com.cybenia.common.distribute.impl.ChannelCallbackImpl;
import com.cybenia.common.model.InitResultInfo;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.device.DeviceUtils;
import com.cybenia.common.util.ui.DialogHelper;
import com.cybenia.data.report.IReport;
import com.cybenia.data.report.OrderReportManager;
import com.cybenia.data.report.ReportSDKEmpty;
import com.cybenia.data.report.ReportSDKFactory;
import com.cybenia.sdk.AldTempData;
import com.cybenia.sdk.Constants;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.InnerOrderInfo;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.RoleData;
import com.cybenia.user.iap.IapManager;
import com.cybenia.user.view.ui.dialog.TipsDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own channel, used when no other channel is registered: guest login, Google Play
 * pay, and the store, share and customer-service pages.
 */
public class AldUserSDK implements IChannel {
    /**
     * Created eagerly with the class, so every getInstance caller shares this one channel and its
     * callback.
     */
    private static final AldUserSDK instance = new AldUserSDK();

    /**
     * Set by init and read by login, logout, pay and the exit dialog, so init must come first.
     */
    private IChannelCallback mCallback;

    public static AldUserSDK getInstance() {
        return instance;
    }

    /**
     * Looks the string resource up by name at runtime, so each name passed here must exist as a
     * string resource in the app package.
     */
    private static String str(Context context, String name) {
        return context.getString(Utils.ResUtil.getResId(context, "string", name));
    }

    /**
     * Callers can use the result straight away, because a missing reporter is replaced by a fresh
     * ReportSDKEmpty on each call.
     */
    private static IReport report() {
        IReport report = ReportSDKFactory.getChannel(IReport.class);
        return report == null ? new ReportSDKEmpty() : report;
    }

    @Override
    public void applicationOnCreate(Application application) {
        AdvertSdkObserverApi.getInstance().notifyAdvertReport(application, AdvertStatusEnum.APPLICATION_INIT, null);
    }

    @Override
    public void init(Activity activity, IChannelCallback callback) {
        mCallback = callback;
    }

    /**
     * Resends the notifications left from earlier payments, then reports init done.
     */
    @Override
    public void initAfterAPI(Activity activity, IChannelCallback callback) {
        // Init is reported as succeeded as soon as queryOrder returns, whatever it found.
        IapManager.queryOrder(activity);
        callback.onInitFinished(true);
    }

    /**
     * The login choice: Guest logs in with this device's id; cancel or close fails the login.
     */
    @Override
    public void login(final Activity activity) {
        // showTips gives a dialog with both the cancel and the close button, and each button
        // dismisses it before its listener runs.
        TipsDialog dialog = DialogHelper.showTips(activity, str(activity, "ald_login_title"), str(activity, "ald_login_content"),
                str(activity, "ald_login_guest"), str(activity, "ald_cancel"));
        dialog.setOnActionClickListener(v -> {
            // A guest is identified only by the device's customer id, with an empty token; if a
            // put fails, the stack trace is printed and the object, possibly short a key, is still
            // sent as a successful login.
            JSONObject data = new JSONObject();
            try {
                data.put(ChannelCallbackImpl.KEY_OPEN_ID, DeviceUtils.getCustomerId(activity));
                data.put(ChannelCallbackImpl.KEY_TOKEN, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallback.onLoginFinish(true, data, null);
        });
        // Cancel and close end the login the same way: failure with no data.
        dialog.setOnCancelClickListener(v -> mCallback.onLoginFinish(false, null, null));
        dialog.setOnCloseClickListener(v -> mCallback.onLoginFinish(false, null, null));
    }

    @Override
    public void logout(Activity activity) {
        // The user's fields are reset to empty strings rather than null, so checks such as the
        // TextUtils.isEmpty one in bindAccount see no user after logout.
        AldUserData user = AldUserData.getInstance();
        user.setUserId("");
        user.setUserName("");
        user.setOpen_id("");
        user.setSign("");
        user.setTimestamp("");
        user.setExt("");
        AldUserInitData.getInstance().mSession = null;
        mCallback.onLogout();
    }

    @Override
    public void roleLogin(Activity activity, RoleData info) {
        AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity, AdvertStatusEnum.GAME_LOGIN_ROLE, null);
        report().reportLoginRole(activity, info);
    }

    @Override
    public void roleCreate(Activity activity, RoleData info) {
        AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity, AdvertStatusEnum.GAME_CREATE_ROLE, null);
        report().reportCreateRole(activity, info);
    }

    @Override
    public void roleLevelUpdate(Activity activity, RoleData info) {
        // Unlike role login and creation, a level change goes only to the advert observer, not to
        // the IReport.
        AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity, AdvertStatusEnum.GAME_UPDATE_LEVEL, null);
    }

    /**
     * An event that may not repeat goes out once: a flag in SpUtils remembers it was sent.
     */
    @Override
    public void trackEvent(Context context, String key, String value, boolean isRepeatReport) {
        // For an event that may not repeat, the flag key is the event key with a prefix, e.g. key
        // "first_pay" gives "track_event_first_pay". The flag is written before the event is
        // passed on, so if that call throws, the event still counts as sent. Repeatable events
        // never read or write the flag.
        if (!isRepeatReport) {
            String flag = "track_event_" + key;
            if (Utils.SpUtils.getBooleanValue(context, flag)) {
                return;
            }
            Utils.SpUtils.setBooleanValue(context, flag, true);
        }
        AdvertSdkObserverApi.getInstance().trackEvent(context, key, value);
    }

    @Override
    public void orderCreateBefore(Activity activity, OrderInfo orderInfo) {
        AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity, AdvertStatusEnum.SDK_CREATE_ORDER, null);
        report().reportProductClick(activity, orderInfo);
    }

    /**
     * Creates the server order, then buys its product on Google Play.
     */
    @Override
    public void pay(final Activity activity, final OrderInfo order) {
        // The progress dialog stays up until the server's order reply arrives and is dismissed
        // first on every outcome.
        final Dialog progress = DialogHelper.showProgress(activity, str(activity, "ald_loading"), false);
        // The result is handled through runOnUiThread, so the dismissal, toasts and the billing
        // call happen on the main thread whatever thread delivers it.
        GameSdkImpl.getInstance().orderCreate(order, "google", result -> activity.runOnUiThread(() -> {
            progress.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                // optInt gives 0 when "code" is absent, so a reply without a code takes the
                // success path; any other code toasts the server's msg and fails the pay.
                if (json.optInt("code") != 0) {
                    Utils.ToastUtil.show(activity, json.optString("msg"));
                    mCallback.onPayFinish(false, null);
                    return;
                }
                // optString gives "" for an absent data field, and parsing "" throws
                // JSONException, which fails the pay below. When data holds a non-empty "d" it is
                // encrypted, and the whole reply is decrypted to get the real data.
                String data = json.optString("data");
                if (!TextUtils.isEmpty(new JSONObject(data).optString("d"))) {
                    data = ChannelCallbackImpl.decryptResponseResult(result);
                }
                JSONObject dataJson = new JSONObject(data);
                order.setAldOrderId(dataJson.optString("order_id"));
                order.setChannelProductId(dataJson.optString("channel_product_id"));
                // amount_pay arrives as a string, e.g. "4.99" becomes 4.99.
                order.setAmount(Double.parseDouble(dataJson.optString("amount_pay")));
                order.setExt(dataJson.optString("ext"));
            } catch (JSONException | NullPointerException e) {
                mCallback.onPayFinish(false, null);
                return;
            }
            // The order is recorded as current in both places before billing starts, so the later
            // notify and reports can find it by order id.
            InnerOrderInfo.getInstance().setOrderInfo(order);
            OrderReportManager.getInstance().setCurrentOrder(order.getAldOrderId());
            // The amount is stored under the product id, e.g. product "gems_100" at 4.99 stores
            // "4.99"; a later order of the same product overwrites it.
            Utils.SpUtils.setStringValue(activity, order.getProductId(), String.valueOf(order.getAmount()));
            report().reportClickToPay(activity, order);
            BillingClient.launchBillingFlow(activity, order.getProductId(), (code, purchase) -> {
                // Any billing code other than OK fails the pay with no data.
                if (code != BillingClient.OK) {
                    mCallback.onPayFinish(false, null);
                    return;
                }
                // The saved time is in whole seconds, e.g. 1234567890 ms becomes "1234567"; the
                // order is saved locally before the server notify is sent.
                IapManager.saveOrder(activity, order.getAldOrderId(), order.getAldOrderId(),
                        String.valueOf(System.currentTimeMillis() / 1000), "google");
                IapManager.apiCurrentGoogleNotify(order.getAldOrderId(), purchase.getPackageName(),
                        purchase.getProductId(), purchase.getPurchaseToken());
            });
        }));
    }

    @Override
    public boolean showExitView(final Activity activity) {
        // The exit dialog has no close button, so the user must answer yes or no; yes reports the
        // exit before telling the game.
        TipsDialog dialog = DialogHelper.showTipsOnlyNoClose(activity, str(activity, "ald_exit_title"),
                str(activity, "ald_exit_content"), str(activity, "ald_yes"), str(activity, "ald_no"));
        dialog.setOnActionClickListener(v -> {
            report().reportExit(activity);
            mCallback.onExit(true);
        });
        dialog.setOnCancelClickListener(v -> mCallback.onExit(false));
        // Returns true at once, whatever the user picks; the choice arrives later through onExit.
        return true;
    }

    private static void openStore(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    @Override
    public void openReview(Activity activity) {
        openStore(activity);
    }

    public void goAsodesk(Activity activity) {
        openStore(activity);
    }

    public void transferToAppStore(Activity activity, ExtendCallBack callBack) {
        openStore(activity);
        // Success and the package name are reported as soon as the store activity is started, not
        // after the user acts there.
        callBack.onResult(true, activity.getPackageName());
    }

    @Override
    public void skipCustomerService(Activity activity, ExtendCallBack callBack) {
        // The URL comes from the config file with "" as default, so an absent key and an empty
        // value both give the failure message.
        String url = Utils.ConfigUtil.readConfigFromFile(activity, "CUSTOMER_SERVICE_URL", "");
        if (TextUtils.isEmpty(url)) {
            callBack.onResult(false, str(activity, "ald_no_customer_service"));
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        callBack.onResult(true, url);
    }

    private static void share(Activity activity, String title, String text, ExtendCallBack callBack) {
        // A null or empty share text fails without opening anything; the title is used both as
        // subject and as chooser title.
        if (TextUtils.isEmpty(text)) {
            callBack.onResult(false, str(activity, "ald_no_share"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
        // Success means the chooser was started, not that anything was shared.
        callBack.onResult(true, text);
    }

    public void facebookShareUrl(Activity activity, ExtendCallBack callBack) {
        // Shares through the system chooser, with the share URL from the init config as the plain
        // text.
        share(activity, InitResultInfo.getInstance().shareTitle, InitResultInfo.getInstance().shareUrl, callBack);
    }

    public void facebookShareImage(Activity activity, ExtendCallBack callBack) {
        // Same as the URL share, but the text is the image string from the init config.
        share(activity, InitResultInfo.getInstance().shareTitle, InitResultInfo.getInstance().shareImage, callBack);
    }

    /**
     * Binds the device's Google account to the logged-in user; the server's msg is toasted.
     */
    public void bindAccount(final Activity activity) {
        // An empty user id, as logout leaves it, stops the bind with a toast.
        String userId = AldUserData.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            Utils.ToastUtil.show(activity, str(activity, "ald_bind_no_user"));
            return;
        }
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // The id and email of the last Google account signed in on the device are sent with the
        // user id; whatever msg the server replies with is toasted, and a reply that isn't JSON
        // gives the bind-failed text.
        ApiClient.getInstance().apiBindAccount(userId, "google", account.getId(), account.getEmail(), result -> {
            try {
                Utils.ToastUtil.show(activity, new JSONObject(result).optString("msg"));
            } catch (JSONException e) {
                Utils.ToastUtil.show(activity, str(activity, "ald_bind_failed"));
            }
        });
    }

    @Override
    public void setDebug(boolean isDebug) {
        AldTempData.getInstance().isDebug = isDebug;
    }

    @Override
    public boolean isNeedChargeSign() {
        // Orders through this channel need no charge sign.
        return false;
    }

    @Override
    public String getUserId() {
        return AldUserData.getInstance().getUserId();
    }

    @Override
    public String getPlatformVersion() {
        return Constants.SDK_Version;
    }

    @Override
    public String getPlatformName() {
        // The channel identifies itself as "ald" with platform number 0.
        return "ald";
    }

    @Override
    public int getPlatformNum() {
        return 0;
    }

    /**
     * The lifecycle hooks below have nothing to do for this channel.
     */
    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus, Activity activity) {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onDetachedFromWindow() {
    }
}
