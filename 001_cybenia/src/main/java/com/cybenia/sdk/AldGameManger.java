/*
 * Gives the game one public facade over GameSdkImpl. Nearly every method logs its own name and
 * forwards the call unchanged. getInstance fills in the implementation on first use, and init,
 * login, payment, role, lifecycle and event calls all pass through to it. Both pay overloads first
 * store the order in InnerOrderInfo before opening the payment view. getUid reads the session
 * directly from AldUserInitData, and onRequestPermissionsResult only logs without forwarding
 * anything.
 */
package com.cybenia.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cybenia.common.util.futils.FLogger;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.InnerOrderInfo;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.ProductDetails;
import com.cybenia.sdk.model.RoleData;
import com.cybenia.user.AldUserInitData;

import java.util.List;

public class AldGameManger {

    /**
     * Set by getInstance; the instance itself is built without it, so every forwarding method
     * relies on callers obtaining the manager through getInstance.
     */
    private GameSdkImpl impl;

    private AldGameManger() {
    }

    @SuppressLint("WrongConstant")
    public void init(Activity context, final SDKCallback sdkCallback) {
        FLogger.d("AldGameManger init() ");
        // The callback is handed to the implementation as is; later init, login, logout, exit and
        // payment outcomes reach the game through it.
        impl.init(context, sdkCallback);
    }

    /**
     * The holder class delays building the single instance until first use, and class
     * initialization makes that step thread-safe; the impl check that follows runs without a lock.
     */
    public static final AldGameManger getInstance() {
        if (SingletonHolder.INSTANCE.impl == null) {
            SingletonHolder.INSTANCE.impl = GameSdkImpl.getInstance();
        }
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AldGameManger INSTANCE = new AldGameManger();
    }

    /**
     * Supplied by the game to init; each method carries the outcome of one SDK flow.
     */
    public interface SDKCallback {
        void onInitFinished(boolean isSuccess);

        void onLoginFinished(boolean isSuccess, AldUserData userData);

        void onLogout();

        void onExit(boolean exitSuccess);

        void onPayFinished(boolean isSuccess, OrderInfo orderInfo);
    }

    /**
     * Receives only success or failure for a payment started with pay.
     */
    public interface AldPayCallback {
        void payResult(boolean isSuccess);
    }

    /**
     * Receives either the product list or an error code and message from productDetails.
     */
    public interface ProductDetailsCallback {
        void success(List<ProductDetails> productDetails);

        void failure(int errorCode, String errorMessage);
    }

    /**
     * Receives the result of headPortrait as a Uri.
     */
    public interface headPortraitCallback {
        void result(Uri headPortraitUrl);
    }

    /**
     * 登录选择界面
     *
     * @param activity
     */
    public void login(Activity activity) {
        FLogger.d("AldGameManger login() ");
        impl.login(activity);
    }

    public void reLogin(Activity activity) {
        FLogger.d("AldGameManger reLogin() ");
        // Opens the implementation's re-login view rather than the normal login flow.
        impl.showReLoginView(activity);
    }

    public void switchAccount(Activity activity) {
        FLogger.d("AldGameManger switchAccount() ");
        impl.switchAccount(activity);
    }

    public void logout(Activity activity) {
        FLogger.d("AldGameManger logout() ");
        impl.logout(activity);
    }


    public void onAttachedToWindow() {
        FLogger.d("AldGameManger onAttachedToWindow() ");
        impl.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        FLogger.d("AldGameManger onDetachedFromWindow() ");
        impl.onDetachedFromWindow();
    }

    public void onStart(Activity context) {
        FLogger.d("AldGameManger onStart() ");
        impl.onStart(context);
    }

    @Deprecated
    public void onWindowFocusChanged(boolean hasFocus) {
        FLogger.d("AldGameManger onWindowFocusChanged() " + hasFocus);
        // The deprecated overload passes a null activity to the implementation; the overload below
        // passes the caller's activity instead.
        impl.onWindowFocusChanged(hasFocus, null);
    }


    public void onWindowFocusChanged(boolean hasFocus, Activity mContext) {
        FLogger.d("AldGameManger onWindowFocusChanged() " + hasFocus);
        impl.onWindowFocusChanged(hasFocus, mContext);
    }

    public void onResume(Activity context) {
        FLogger.d("AldGameManger onResume() ");
        impl.onResume(context);
    }

    public void onPause(Activity context) {
        FLogger.d("AldGameManger onPause() ");
        impl.onPause(context);
    }

    public void onStop(Activity context) {
        FLogger.d("AldGameManger onStop() ");
        impl.onStop(context);
    }

    public void onDestroy(Activity context) {
        FLogger.d("AldGameManger onDestroy() ");
        impl.onDestroy(context);
    }


    /**
     * 支付接入
     *
     * @param payActivity     支付界面
     * @param info            订单信息
     */
    public void pay(Activity payActivity, OrderInfo info) {
        FLogger.d("AldGameManger pay() " + info.toString());
        // The order is stored before the view opens so that later steps can read it from
        // InnerOrderInfo; info must be non-null, because toString is called on it above.
        InnerOrderInfo.getInstance().setOrderInfo(info);
        // The default callback only logs the result, so a game that needs the outcome should use
        // the overload that takes a callback.
        impl.showPayView(payActivity, info, new AldPayCallback() {
            @Override
            public void payResult(boolean isSuccess) {
                FLogger.d("pay result:" + isSuccess);
            }
        });
    }

    public void pay(Activity payActivity, OrderInfo info, AldPayCallback payCallback) {
        FLogger.d("AldGameManger pay() " + info.toString());
        InnerOrderInfo.getInstance().setOrderInfo(info);
        impl.showPayView(payActivity, info, payCallback);
    }

    public void exit(Activity context) {
        FLogger.d("AldGameManger exit() ");
        impl.showExitView(context);
    }

    public String getUid() {
        // Returns an empty string until a session exists; after that, appending an empty string
        // turns the session id into text.
        if (AldUserInitData.getInstance().mSession == null) {
            return "";
        }
        return AldUserInitData.getInstance().mSession.sessionId + "";
    }

    /**
     * roleLogin, roleCreate and roleLogout map to differently named implementation methods;
     * roleLevelUp keeps its own name.
     */
    public void roleLogin(Activity context, RoleData data) {
        FLogger.d("AldGameManger roleLogin() ");
        impl.submitExtendDataRoleLogin(context, data);
    }

    public void roleCreate(Activity context, RoleData data) {
        FLogger.d("AldGameManger roleCreate() ");
        impl.sendExtendDataRoleCreate(context, data);
    }

    public void roleLogout(Activity context, RoleData data) {
        FLogger.d("AldGameManger roleLogout() ");
        impl.sendExtendDataRoleLogout(context, data);
    }

    public void roleLevelUp(Activity context, RoleData data) {
        FLogger.d("AldGameManger roleLevelUp() ");
        impl.roleLevelUp(context, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FLogger.d("AldGameManger onActivityResult() ");
        impl.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only logs; the permission results are not passed on to the implementation.
        FLogger.d("AldGameManger onRequestPermissionsResult() ");
    }

    public void applicationOnCreate(Application context) {
        FLogger.d("AldGameManger applicationOnCreate() ");
        impl.applicationOnCreate(context);
    }

    public void applicationAttachBaseContext(Context application) {
        // Unlike the other entry points this does not log; it is reached from attachBaseContext,
        // which runs before applicationOnCreate.
        impl.attachBaseContext(application);
    }


    @Deprecated
    public void trackEvent(Context context, String eventCode, String eventData) {
        FLogger.d("AldGameManger trackEvent() ");
        // Forwards with isRepeatReport set to true, so events sent through this overload are
        // always treated as repeatable.
        impl.trackEvent(context, eventCode, eventData, true);
    }

    public void headPortrait(headPortraitCallback headPortraitCallback) {
        FLogger.d("AldGameManger headPortrait() ");
        impl.headPortrait(headPortraitCallback);
    }

    public void launchReviewFlow(Activity activity) {
        FLogger.d("AldGameManger launchReviewFlow() ");
        impl.launchReviewFlow(activity);
    }

    public void goAsodesk(Activity activity) {
        FLogger.d("AldGameManger goAsodesk() ");
        impl.goAsodesk(activity);
    }

    public void productDetails(ProductDetailsCallback productDetailsCallback) {
        // The log label differs from the method name, so search the logs for
        // getRegionalProductPriceInfo to find these calls.
        FLogger.d("AldGameManger getRegionalProductPriceInfo() ");
        impl.productDetails(productDetailsCallback);
    }

    /**
     * 上报事件（带重复上报标识）
     *
     * @param context
     * @param eventCode
     * @param eventData
     * @param isRepeatReport 事件是否可重复上报（true:可重复/false:不能重复）
     */
    public void trackEvent(Context context, String eventCode, String eventData, boolean isRepeatReport) {
        FLogger.d("AldGameManger trackEvent() isRepeatReport:" + isRepeatReport);
        impl.trackEvent(context, eventCode, eventData, isRepeatReport);
    }

    /**
     * 绑定账号
     */
    public void bindAccount() {
        FLogger.d("AldGameManger bindAccount() ");
        impl.bindAccount();
    }
}
