/*
 * Acts as the game-facing facade that routes lifecycle, login, payment, role and sharing calls to
 * one channel implementation chosen at application start. applicationOnCreate must run first: it
 * picks mImpl from ChannelFactory, falling back to AldUserSDK, and the forwarding methods
 * dereference mImpl. init then stores the activity and callback, holds a screen wake lock, starts
 * the channel, and posts a task that fetches server configuration through ApiSpace before calling
 * initAfterAPI. A payment either goes straight to the channel or first creates a server order
 * whose response fills in the OrderInfo, and results reach the game through mSdkCallback.
 */
package com.cybenia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.cybenia.api.ApiCallBack;
import com.cybenia.api.ApiClient;
import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.common.callback.IBack;
import com.cybenia.common.distribute.ChannelFactory;
import com.cybenia.common.distribute.IChannel;
import com.cybenia.common.distribute.admonetize.ATAdvertManager;
import com.cybenia.common.distribute.impl.ChannelCallbackImpl;
import com.cybenia.common.distribute.resadapter.ActivityAdapter;
import com.cybenia.modules.adrevenue.adapter.AdRevenueView;
import com.cybenia.common.feature.QxAdListener;
import com.cybenia.common.feature.QxAdInfo;
import com.cybenia.common.module.activate.DeviceActivateSdkManager;
import com.cybenia.common.module.advert.AdvertSdkObserverApi;
import com.cybenia.common.module.advert.AdvertSdkObserverImpl;
import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.device.DeviceUtils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.InnerOrderInfo;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.ProductDetails;
import com.cybenia.sdk.model.RoleData;
import com.cybenia.user.AldUserInitData;
import com.cybenia.user.AldUserSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkImpl {
    /**
     * Null until applicationOnCreate assigns it.
     */
    private IChannel mImpl;
    /**
     * Set by init; the server-order payment path uses it for toasts and for pay, not the activity
     * passed to showPayView.
     */
    public Activity mActivity;
    public Context mApplicationContext;
    /**
     * Acquired in init with no timeout and released only by onDestroy.
     */
    PowerManager.WakeLock mWakeLock;
    public AldGameManger.SDKCallback mSdkCallback;
    /**
     * Stays -1 until init copies the activity's requested orientation.
     */
    public int screenOrientation = -1;

    public static GameSdkImpl getInstance() {
        return GameSdkImpl.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final GameSdkImpl INSTANCE = new GameSdkImpl();
    }

    /**
     * Overwritten by each showPayView call, so it holds only the latest order.
     */
    public OrderInfo mOrderInfo;

    public void bindAccount() {
        AldUserSDK.getInstance().bindAccount(mActivity);
    }

    /**
     * Adapts an SDKCallback by forwarding each event unchanged.
     */
    public void initNew(final Activity activity, final AldGameManger.SDKCallback sdkCallback) {
        // The wrapper, not the caller's object, becomes mSdkCallback and is handed to
        // ChannelCallbackImpl.
        init(activity, new AldGameManger.SDKCallback() {

            @Override
            public void onInitFinished(boolean b) {
                sdkCallback.onInitFinished(b);
            }

            @Override
            public void onLoginFinished(boolean b, AldUserData aldUserData) {
                sdkCallback.onLoginFinished(b, aldUserData);
            }

            @Override
            public void onLogout() {
                sdkCallback.onLogout();
            }

            @Override
            public void onExit(boolean b) {
                sdkCallback.onExit(b);
            }

            @Override
            public void onPayFinished(boolean b, OrderInfo orderInfo) {
                sdkCallback.onPayFinished(b, orderInfo);
            }
        });
    }

    public void init(final Activity activity, final AldGameManger.SDKCallback sdkCallback) {
        this.mActivity = activity;
        this.mSdkCallback = sdkCallback;
        screenOrientation = activity.getRequestedOrientation();
        AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity, AdvertStatusEnum.SDK_INITIALIZATION_START, null);
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // A screen-dim lock tagged with the package name, which keeps the screen on dimmed until
        // it is released.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, activity.getPackageName());
        mWakeLock.acquire();
        AdvertSdkObserverImpl iAdvertSDKObserverImpl = new AdvertSdkObserverImpl();
        Handler handler = new Handler();
        // Captures the current mImpl, so applicationOnCreate must already have chosen the channel.
        final ChannelCallbackImpl iChannelCall = new ChannelCallbackImpl(activity, sdkCallback, mImpl, iAdvertSDKObserverImpl);
        QxAdInfo qxInfo = new QxAdInfo();
        // The listener's methods are empty, so ad failures and closes have no effect here.
        mATAdvertView = ATAdvertManager.getInstance().CreateAdvert(activity, qxInfo, new QxAdListener() {
            public void onAdFailed(String errCode, String msg) {
            }

            public void onAdClosed(boolean isComplete) {
            }
        });

        mImpl.init(activity,iChannelCall);

        // Channel init above runs at once, while the configuration request only starts from this
        // posted task.
        Runnable initDataRunnable = new Runnable() {
            @Override
            public void run() {
                ApiSpace.getInstance().getInitData(activity, new IBack() {
                    @Override
                    public void callBack() {
                        // Runs only after ApiSpace gets a code 0 response, which may take several
                        // one-second retries.
                        mImpl.initAfterAPI(activity, iChannelCall);
                    }
                });
            }
        };
        // The Handler uses the calling thread's looper, so the task runs after init returns:
        // device activation, the SDK_INIT report and the ad load all happen before getInitData
        // starts.
        handler.post(initDataRunnable);
        DeviceActivateSdkManager deviceActivateSdkManager = DeviceActivateSdkManager.getInstance(activity);
        deviceActivateSdkManager.sdkActive();

        AdvertSdkObserverApi.getInstance().notifyAdvertReport(activity, AdvertStatusEnum.SDK_INIT, null);
        if (mATAdvertView != null) {
            mATAdvertView.load(activity);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus, Activity activity) {
        mImpl.onWindowFocusChanged(hasFocus, activity);
    }

    public void onAttachedToWindow() {
        mImpl.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        mImpl.onDetachedFromWindow();
    }

    /**
     * A nonzero code reports failure with that code and msg, and any JSON error reports -1 with
     * the raw text. Example: {"code":0,"data":[]} gives success with an empty list.
     */
    public void productDetails(final AldGameManger.ProductDetailsCallback productDetailsCallback) {
        ApiClient.getInstance().apiProductList(new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code != 0) {
                        productDetailsCallback.failure(code, jsonObject.optString("msg"));
                        return;
                    }
                    // Throws JSONException when data is absent or not an array, which leads to the
                    // -1 failure.
                    JSONArray products = jsonObject.getJSONArray("data");
                    List<ProductDetails> list = new ArrayList<>();
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);
                        // Missing product fields become empty strings because optString is used.
                        list.add(new ProductDetails(product.optString("product_id"), product.optString("product_name"),
                                product.optString("price"), product.optString("currency")));
                    }
                    productDetailsCallback.success(list);
                } catch (JSONException e) {
                    productDetailsCallback.failure(-1, result);
                }
            }
        });
    }

    public void login(final Activity activity) {
        mImpl.login(activity);
    }

    public void logout(final Activity activity) {
        mImpl.logout(activity);
    }

    /**
     * Re-login and account switching both make the same channel login call as login.
     */
    public void showReLoginView(final Activity activity) {
        mImpl.login(activity);
    }

    public void switchAccount(final Activity activity) {
        mImpl.login(activity);
    }

    public void trackEvent(Context context, final String eventName, final String eventValue, boolean isRepeatReport) {
        FLogger.d("AldGameManger trackEvent() isRepeatReport:" + isRepeatReport);
        mImpl.trackEvent(context, eventName, eventValue, isRepeatReport);
    }

    public void onStop(Activity context) {
        mImpl.onStop(context);
    }

    public void onDestroy(Activity context) {
        mImpl.onDestroy(context);
        // The null and isHeld checks skip the release when init never ran or the lock was already
        // released.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    public void pay(final Activity activity, OrderInfo info, final AldGameManger.AldPayCallback aldPayCallback) {
        // When the server-order path inside showPayView fails, it reports through
        // mSdkCallback.onPayFinished, not through this wrapped callback.
        showPayView(activity, info, new AldGameManger.AldPayCallback() {
            @Override
            public void payResult(boolean isSuccess) {
                aldPayCallback.payResult(isSuccess);
            }
        });
    }

    public void showPayView(final Activity activity, final OrderInfo info, AldGameManger.AldPayCallback aldPayCallback) {
        // 缓存用户的订单信息
        this.mOrderInfo = info;

        // 支付前的本地准备
        mImpl.orderCreateBefore(activity, info);

        // The "ald" platform pays directly through the channel and creates no server order here;
        // every other platform creates one first.
        if (mImpl.getPlatformName().equals("ald")) {
            mImpl.pay(activity, info);
        } else {
            /**
             * 加载支付页 不需要加载，直接Api支付
             */
            orderCreate(info, null, new ApiCallBack() {
                @Override
                public void onFinish(String result) {
                    FLogger.d("showPayView：" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        // A nonzero code shows msg, reports failure with a null order and never
                        // starts the channel pay.
                        if (code != 0) {
                            Utils.ToastUtil.show(mActivity, jsonObject.optString("msg"));
                            mSdkCallback.onPayFinished(false, null);
                            return;
                        }
                        String decryptResult = jsonObject.optString("data");
                        // If the data object carries a non-empty "d", the whole response is
                        // decrypted instead. A missing data field gives "", and new JSONObject("")
                        // throws, which takes the failure path.
                        if (!TextUtils.isEmpty(new JSONObject(decryptResult).optString("d"))) {
                            decryptResult = ChannelCallbackImpl.decryptResponseResult(result);
                        }
                        JSONObject dataJson = new JSONObject(decryptResult);
                        info.setAldOrderId(dataJson.optString("order_id"));
                        info.setChannelProductId(dataJson.optString("channel_product_id"));
                        // amount_pay is read as a string and parsed, so "9.99" becomes 9.99.
                        info.setAmount(Double.parseDouble(dataJson.optString("amount_pay")));

                        // 缓存内部实体类
                        InnerOrderInfo.getInstance().setOrderInfo(info);
                        // The branches differ only in copying the server's ext into info before
                        // pay.
                        if (mImpl.isNeedChargeSign()) {
                            FLogger.d("本渠道开启充值前验签");
                            info.setExt(dataJson.optString("ext"));
                            mImpl.pay(mActivity, info);
                        } else {
                            mImpl.pay(mActivity, info);
                        }
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                        mSdkCallback.onPayFinished(false, null);
                    }
                }
            });
        }
    }

    /**
     * Converts the cached inner order, so the game always receives an OrderInfo.
     */
    public void onPayCallBack(boolean isSuccess, InnerOrderInfo innerOrderInfo) {
        OrderInfo orderInfo = innerOrderInfo.toOrderInfo();
        mSdkCallback.onPayFinished(isSuccess, orderInfo);
    }

    public void orderCreate(final OrderInfo info, String payType, final ApiCallBack apiCallBack) {
        // Platform number 14 sends the platform name as the pay type and ignores the payType
        // argument.
        if (mImpl.getPlatformNum() == 14) {
            ApiClient.getInstance().apiOrderCreate(AldUserData.getInstance().getUserId(), info, mImpl.getPlatformName(), apiCallBack);
        } else {
            ApiClient.getInstance().apiOrderCreate(AldUserData.getInstance().getUserId(), info, payType, apiCallBack);
        }
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        mImpl.onActivityResult(requestCode, resultCode, data);
    }

    public void setDebuggable(boolean isDebuggable) {
        mImpl.setDebug(isDebuggable);
    }

    public void onStart(Activity activity) {
        mImpl.onStart(activity);
    }

    public void onResume(Activity activity) {
        mImpl.onResume(activity);
    }

    public void onPause(Activity activity) {
        mImpl.onPause(activity);
    }

    public void showExitView(final Activity context) {
        mImpl.showExitView(context);
    }

    public void headPortrait(final AldGameManger.headPortraitCallback headPortraitCallback) {
        AldUserInitData.Session session = AldUserInitData.getInstance().mSession;
        // A null session gives the callback a null Uri; otherwise the session's portrait string is
        // parsed.
        headPortraitCallback.result(session == null ? null : Uri.parse(session.portrait));
    }

    public void roleLevelUp(final Activity mActivity, final RoleData data) {
        FLogger.d("****角色升級统计**");
        // Each role event is sent to the server with the current user id, then forwarded to the
        // channel.
        ApiClient.getInstance().apiRoleLevel(AldUserData.getInstance().getUserId(), data);
        mImpl.roleLevelUpdate(mActivity, data);
    }

    public void submitExtendDataRoleLogin(final Activity mActivity, final RoleData data) {
        FLogger.d("****角色登录统计**");
        ApiClient.getInstance().apiRoleLogin(AldUserData.getInstance().getUserId(), data);
        mImpl.roleLogin(mActivity, data);
    }

    public void sendExtendDataRoleCreate(final Activity mActivity, final RoleData data) {
        FLogger.d("****角色创建统计**");
        ApiClient.getInstance().apiRoleCreate(AldUserData.getInstance().getUserId(), data);
        mImpl.roleCreate(mActivity, data);
    }

    /**
     * Only logs; neither the server nor the channel is told about a role logout.
     */
    public void sendExtendDataRoleLogout(final Activity mActivity, final RoleData data) {
        FLogger.d("****角色登出统计**");
    }

    public void launchReviewFlow(final Activity activity) {
        mImpl.openReview(activity);
    }

    public void goAsodesk(final Activity activity) {
        AldUserSDK.getInstance().goAsodesk(activity);
    }

    //缓存applicationContext
    public void applicationOnCreate(Application context) {
        // Must be set before ApiSpace is first created, because its constructor reads SDK_URL
        // through this context.
        mApplicationContext = context;
        Utils.ToastUtil.init(context);
        ActivityAdapter.getInstance().onApplicationInit(context);
        DeviceUtils.googleAdvertisingIdInit(context);
        // ChannelFactory may return null, and AldUserSDK is then the default channel.
        mImpl = ChannelFactory.getChannel(IChannel.class);

        if (mImpl == null) {
            mImpl = AldUserSDK.getInstance();
        }
        // The channel's own application hook runs only after toast, activity adapter and
        // advertising id setup.
        mImpl.applicationOnCreate(context);
    }

    public void attachBaseContext(Context context) {
        // The comparison is case-sensitive: "1" or "true" turns logging on, while "TRUE", "yes" or
        // a missing key (default "false") turn it off. ApiSpace can later turn it on but never
        // off.
        String logSwitch = Utils.ConfigUtil.readConfigFromFile(context, "SDK_LOG_SWITCH", "false");
        if (logSwitch.equals("1") || logSwitch.equals("true")) {
            FLogger.setSwitch(true);
        } else {
            FLogger.setSwitch(false);
        }
    }

    /**
     * Set by init and null before it, or when CreateAdvert returns nothing.
     */
    public AdRevenueView mATAdvertView;// at广告
    public void facebookShareUrl(final Activity activity, final ExtendCallBack callBack) {
        // With any channel other than AldUserSDK, share requests go to skipCustomerService, so
        // Extend codes 101 and 104 act like 103.
        if (mImpl instanceof AldUserSDK) {
            AldUserSDK.getInstance().facebookShareUrl(activity, callBack);
        } else {
            mImpl.skipCustomerService(activity,callBack);
        }
    }

    public void facebookShareImage(final Activity activity, final ExtendCallBack callBack) {
        if (mImpl instanceof AldUserSDK) {
            AldUserSDK.getInstance().facebookShareImage(activity, callBack);
        } else {
            mImpl.skipCustomerService(activity, callBack);
        }
    }

    public void skipCustomerService(final Activity activity, final ExtendCallBack callBack) {
        mImpl.skipCustomerService(activity, callBack);
    }
}
