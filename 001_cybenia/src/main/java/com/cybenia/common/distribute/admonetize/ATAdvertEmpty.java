/*
 * Provides an IAdMonetize in which both setup methods do nothing and no advert view is ever
 * created.
 */
package com.cybenia.common.distribute.admonetize;

import android.app.Activity;
import android.content.Context;

import com.cybenia.modules.adrevenue.adapter.AdRevenueView;
import com.cybenia.common.feature.IAdMonetize;
import com.cybenia.common.feature.QxAdListener;
import com.cybenia.common.feature.QxAdInfo;

public class ATAdvertEmpty implements IAdMonetize {
    @Override
    public void initSDK(Context context) {

    }

    @Override
    public void initAcSDK(Context context) {

    }

    @Override
    public AdRevenueView CreateAdvert(Activity activity, QxAdInfo adInfo, QxAdListener qxAdListener) {
        // Callers must handle a null view.
        return null;
    }
}
