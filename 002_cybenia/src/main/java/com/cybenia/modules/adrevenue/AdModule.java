/*
 * Holds ad revenue adapters under string keys and forwards calls to each of them. Adapters must be
 * registered before init, because init only passes the context to the initAcSDK of adapters
 * present at that moment. The create methods ask every adapter for a view and hand back a single
 * result.
 */
package com.cybenia.modules.adrevenue;

import android.app.Activity;
import android.content.Context;

import com.cybenia.base.IModule;
import com.cybenia.modules.adrevenue.adapter.AdRevenueView;
import com.cybenia.modules.adrevenue.adapter.IAdRevenueAdapter;
import com.cybenia.modules.adrevenue.adapter.OnAdRevenueFullInfoListener;

import java.util.HashMap;
import java.util.Map;

public class AdModule implements IModule {

    private final Map<String, IAdRevenueAdapter> adapters = new HashMap<>();

    @Override
    public void init(Context context) {
        if (adapters.isEmpty()) {
            return;
        }

        for (IAdRevenueAdapter value : adapters.values()) {
            value.initAcSDK(context);
        }
    }

    @Override
    public void destroy() {
        // After clearing, every create method returns null until adapters are registered again.
        adapters.clear();
    }

    /**
     * Registering under an existing key replaces the earlier adapter.
     */
    public void registerAdapter(String key, IAdRevenueAdapter adapter) {
        this.adapters.put(key, adapter);
    }

    public AdRevenueView createSplashAd(Activity activity, OnAdRevenueFullInfoListener qxAdListener) {
        AdRevenueView adRevenueView = null;
        for (IAdRevenueAdapter value : adapters.values()) {
            // Every adapter builds a view, but only the one from the last adapter iterated is
            // returned, and HashMap iteration order is not registration order. The result is null
            // when no adapter is registered, and adapters always receive a null adInfo.
            adRevenueView = value.createSplashAd(activity, null, qxAdListener);
        }
        return adRevenueView;
    }

    public AdRevenueView createRewardAd(Activity activity, OnAdRevenueFullInfoListener qxAdListener) {
        AdRevenueView adRevenueView = null;
        for (IAdRevenueAdapter value : adapters.values()) {
            // Same last-adapter-wins rule as the splash method, with null adInfo passed through.
            adRevenueView = value.createRewardAd(activity, null, qxAdListener);
        }
        return adRevenueView;
    }

    public AdRevenueView createInterstitialAd(Activity activity, OnAdRevenueFullInfoListener qxAdListener) {
        AdRevenueView adRevenueView = null;
        for (IAdRevenueAdapter value : adapters.values()) {
            // Same pattern again: each adapter is called and the final view overwrites the earlier
            // ones.
            adRevenueView = value.createInterstitialAd(activity, null, qxAdListener);
        }
        return adRevenueView;
    }
}
