/*
 * Declares the operations every distribution channel must provide: setup with an IChannelCallback,
 * login and logout, role reporting, event tracking, ordering and payment, exit and review screens,
 * platform identity, and forwarding of Application and Activity lifecycle events.
 * ChannelCallbackImpl reads getPlatformNum and getPlatformName to shape the login request and user
 * data.
 */
package com.cybenia.common.distribute;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.RoleData;

/**
 * es渠道统一接口
 */
public interface IChannel {

	/**
	 * Receives the callback that the channel reports initialization, login, logout, exit and
	 * payment results through.
	 */
	public void init(Activity activity, IChannelCallback callback);
    public void initAfterAPI(Activity activity, IChannelCallback callback);
	public void login(Activity activity);
	public void roleLogin(Activity activity, RoleData info);
	public void roleCreate(Activity activity, RoleData info);
	public void roleLevelUpdate(Activity activity, RoleData info);
	/**
	 * writeInBack is passed through to the implementation as given.
	 */
	public void trackEvent(Context context, String key, String value, boolean writeInBack);
	public void logout(Activity activity);
	public void orderCreateBefore(Activity activity, OrderInfo orderInfo);
	public void pay(Activity activity, OrderInfo order);
	/**
	 * The boolean result tells the caller whether the channel displayed its own exit view.
	 */
	public boolean showExitView(Activity activity);
	public void openReview(Activity activity);
	public void setDebug(boolean isDebug);
	public boolean isNeedChargeSign();
	public String getUserId();
	public String getPlatformVersion();
	public String getPlatformName();
	/**
	 * ChannelCallbackImpl forwards 12, 14 and 16 as the server login mode and sends 0 for any
	 * other number.
	 */
	public int getPlatformNum();
	public void onDestroy(Activity mActivity);
	public void skipCustomerService(Activity mActivity, ExtendCallBack callBack);
	// 生命周期
	public void applicationOnCreate(Application application);
	/**
	 * Takes the Application together with the base Context so channels can hook in before the
	 * application's onCreate.
	 */
	public void attachBaseContext(Application application,Context base);
	public void onStart(Activity activity);
	public void onRestart(Activity activity);
	public void onResume(Activity activity);
	public void onPause(Activity activity);
	public void onStop(Activity activity);
	public void onConfigurationChanged(Configuration newConfig);
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onNewIntent(Intent intent);
	public void onWindowFocusChanged(boolean hasFocus,Activity activity);
	public void onAttachedToWindow();
	public void onDetachedFromWindow();
}
