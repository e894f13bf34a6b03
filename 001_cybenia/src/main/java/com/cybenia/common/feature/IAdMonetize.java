/*
 * Lets ATAdvertManager drive an ad SDK through two init steps and a factory that builds an
 * AdRevenueView.
 */
package com.cybenia.common.feature;

import android.app.Activity;
import android.content.Context;

import com.cybenia.modules.adrevenue.adapter.AdRevenueView;

/**
 * An ad monetization SDK that ATAdvertManager drives.
 */
public interface IAdMonetize {
    void initSDK(Context context);

    void initAcSDK(Context context);

    AdRevenueView CreateAdvert(Activity activity, QxAdInfo adInfo, QxAdListener qxAdListener);
}
