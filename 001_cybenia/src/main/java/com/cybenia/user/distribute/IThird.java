/*
 * Declares what a third-party SDK adapter must provide. That covers a presence check, setup with
 * an IThirdBack, Activity lifecycle and intent forwarding, login state, role and order hooks,
 * payment, logout, the exit dialog and store or review actions, with outcomes delivered through
 * IResultInfoCallBack or IResultInfoWithCallback.
 */
package com.cybenia.user.distribute;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.RoleData;

/**
 * @desc 第三方的接口
 */
public interface IThird {
    /**
     * Takes the Application rather than an Activity, unlike the other hooks.
     */
    public void applicationOnCreate(Application context);

    /**
     * 判断第三方的SDK是否存在
     */
    boolean exist();

    /**
     * 第三方sdk初始化
     */
    void init(Activity activity, IThirdBack iThirdBack);

    /* onNewIntent生命周期函数调用第三方sdk*/
    void onNewIntent(Intent objIntent);

    /**
     * 第三方sdk 检测登录信息的状态
     */
    void isLogged(Activity activity, IResultInfoCallBack callBack);

    /**
     * 添加悬浮点击原有的第三方的sdk 悬浮点击切渠道的时候需要去再次初始化一下 或者设置属性
     */
    void initThirdView(Activity activity, View view,IResultInfoCallBack callBack,Object... methodNames);

    void logout(Activity activity);

    // 创建订单之前
    void orderCreateBefore(Activity activity, OrderInfo orderInfo);
    // 角色登录
    void roleLogin(Activity activity, RoleData roleData);
    /**
     * 第三方sdk的支付
     */
    void pay(Activity activity, String sdkOpen, OrderInfo orderInfo, IResultInfoCallBack callBack);

    /**
     * Differs from the overload above only in the callback type, so a call that passes a bare null
     * callback is ambiguous and will not compile.
     */
    void pay(Activity activity, String sdkOpen, OrderInfo orderInfo, IResultInfoWithCallback callBack);

    /**
     * 展示第三方sdk的退出框
     * @param activity
     */
    void showExitView(Activity activity);

    void openReview(Activity activity);

    void transferToAppStore(Activity activity);

    /**
     * onActivityResult
     */
    void onActivityResult(int requestCode, int resultCode, Intent data, IResultInfoCallBack objCallBack);

    String getSDKName();
    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);


    void goAsodesk(Activity activity);
}
