/*
 * Lazily builds one shared manager that picks an IAdMonetize when first requested and forwards
 * setup and advert creation to it.
 */
package com.cybenia.common.distribute.admonetize;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cybenia.modules.adrevenue.adapter.AdRevenueView;
import com.cybenia.common.feature.IAdMonetize;
import com.cybenia.common.feature.QxAdListener;
import com.cybenia.common.feature.QxAdInfo;
import com.cybenia.common.util.Utils;
import com.cybenia.sdk.GameSdkImpl;

public class ATAdvertManager {
    private static ATAdvertManager instance = null;
    private IAdMonetize adMonetize;
    /**
     * The instance is built on the first call and reused afterwards.
     */
    public static ATAdvertManager getInstance(){
        if(null == instance){
            instance = new ATAdvertManager();

        }
        return instance;
    }
    private ATAdvertManager(){
        // The id is read from the SDK's application context, so GameSdkImpl must already hold that
        // context before the first getInstance call; a missing key yields the empty default.
        String toponId = Utils.ConfigUtil.readConfigFromFile(GameSdkImpl.getInstance().mApplicationContext,"TOPON_APPID","");
        if(TextUtils.isEmpty(toponId)){
            adMonetize =new ATAdvertEmpty();
        }else{
            // No TopOn ad SDK is in this build: a configured id gets no ad view, and init goes on.
            adMonetize =new ATAdvertEmpty();
        }
    }

    @Deprecated
    public void initSDK(Context pContext){
        adMonetize.initSDK(pContext);
    }

    public void initAcSDK(Context pContext){
        adMonetize.initAcSDK(pContext);
    }
    /**
     * Returns whatever the chosen implementation returns, which is null with ATAdvertEmpty.
     */
    public AdRevenueView CreateAdvert(final Activity mActivity, QxAdInfo qxAdInfo, QxAdListener qxAdListener){
        return adMonetize.CreateAdvert(mActivity,qxAdInfo,qxAdListener);
    }
}
