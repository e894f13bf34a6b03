/*
 * Contract every ad network adapter implements. It has two initialization entry points taking a
 * Context, and factories that build reward, interstitial and splash views for an activity. Events
 * from those views are reported to the supplied listener.
 */
package com.cybenia.modules.adrevenue.adapter;

import android.app.Activity;
import android.content.Context;

import com.cybenia.common.feature.QxAdInfo;

public interface IAdRevenueAdapter {
    void initSDK(Context context);

    void initAcSDK(Context context);

    // 广告使用
    AdRevenueView createRewardAd(Activity activity, QxAdInfo adInfo, OnAdRevenueFullInfoListener qxAdListener);

    AdRevenueView createInterstitialAd(Activity activity, QxAdInfo adInfo, OnAdRevenueFullInfoListener qxAdListener);

    AdRevenueView createSplashAd(Activity activity, QxAdInfo adInfo, OnAdRevenueFullInfoListener qxAdListener);

}
