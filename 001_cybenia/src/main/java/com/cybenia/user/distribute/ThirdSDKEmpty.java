/*
 * Implements IThird with methods that ignore their arguments and do nothing, apart from exist()
 * reporting false and getSDKName() returning an empty string. None of the methods invokes the
 * IThirdBack, IResultInfoCallBack or IResultInfoWithCallback it receives, so a caller that waits
 * on one of those callbacks from this object gets no result.
 */
package com.cybenia.user.distribute;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.RoleData;

/**
 * 渠道分发空类，内部实现
 */
public class ThirdSDKEmpty implements IThird {
    public ThirdSDKEmpty() {}

    /**
     * iThirdBack is dropped, so any step that runs only once init reports back will not run.
     */
    @Override
    public void init(Activity activity,IThirdBack iThirdBack) {

    }

    @Override
    public void applicationOnCreate(Application context) {

    }

    @Override
    public boolean exist() {
        // Reports that the third-party SDK is absent, in the sense the interface gives exist().
        return false;
    }

    @Override
    public void onNewIntent(Intent objIntent) {

    }

    @Override
    public void isLogged(Activity activity, IResultInfoCallBack callBack) {

    }

    @Override
    public void initThirdView(Activity activity, View mView, IResultInfoCallBack callBack, Object... methodNames) {

    }

    /**
     * callBack is never called, so a payment sent here gets neither a success nor a failure.
     */
    @Override
    public void pay(Activity activity, String sdkOpen,OrderInfo orderInfo, IResultInfoCallBack callBack) {

    }

    @Override
    public void pay(Activity activity, String sdkOpen, OrderInfo orderInfo, IResultInfoWithCallback callBack) {

    }

    @Override
    public void showExitView(Activity activity) {

    }

    @Override
    public void openReview(Activity activity) {

    }

    @Override
    public void transferToAppStore(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IResultInfoCallBack objCallBack) {

    }


    @Override
    public String getSDKName() {
        // Returns an empty string, not null, so callers can use string methods on the result
        // without a null check.
        return "";
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void orderCreateBefore(Activity activity, OrderInfo orderInfo) {

    }

    @Override
    public void roleLogin(Activity activity, RoleData roleData) {

    }

    @Override
    public void goAsodesk(Activity activity) {

    }


}
