/*
 * Maps numeric extension codes from the game to SDK calls: 101 and 104 go to GameSdkImpl's
 * facebookShareUrl and facebookShareImage, 103 to skipCustomerService, and 105 to
 * AldUserSDK.transferToAppStore. Each code is tested on its own, so any other value does nothing
 * and the callback is not invoked here.
 */
package com.cybenia.sdk;

import android.app.Activity;

import com.cybenia.common.callback.ExtendCallBack;
import com.cybenia.user.AldUserSDK;

public class Extend {

    private static Extend extend = null;

    private Extend() {

    }

    public static Extend getInstance() {
        if (extend == null) {
            extend = new Extend();
        }
        return extend;
    }

    /**
     * Returns true for every code, including ones the dispatcher below ignores, such as 102.
     */
    public boolean isFunctionSupported(int funcType) {
        return true;
    }

    public void callFunctionWithParamsCallBack(final Activity activity, int funcType, final ExtendCallBack callBack, Object... infos) {
        if (funcType == 101) {
            GameSdkImpl.getInstance().facebookShareUrl(activity, callBack);
        }
        if (funcType == 104) {
            GameSdkImpl.getInstance().facebookShareImage(activity, callBack);
        }
        if (funcType == 103) {
            GameSdkImpl.getInstance().skipCustomerService(activity, callBack);
        }
        if (funcType == 105) {
            AldUserSDK.getInstance().transferToAppStore(activity,callBack);
        }
    }

}
