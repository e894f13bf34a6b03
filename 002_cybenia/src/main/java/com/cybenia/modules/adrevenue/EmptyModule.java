/*
 * Implements the adapter contract without any ad SDK. Both init methods do nothing. Each create
 * method ignores the activity and ad info and returns the same kind of stub view, whose show
 * reports a finished close straight away. This lets the reward flow run end to end in tests.
 */
package com.cybenia.modules.adrevenue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.cybenia.common.feature.QxAdInfo;
import com.cybenia.modules.adrevenue.adapter.AdInfo;
import com.cybenia.modules.adrevenue.adapter.AdRevenueView;
import com.cybenia.modules.adrevenue.adapter.IAdRevenueAdapter;
import com.cybenia.modules.adrevenue.adapter.OnAdRevenueFullInfoListener;

/**
 * 测试用适配器：广告总是就绪，展示时立即回调关闭并附带测试收益信息。
 */
public class EmptyModule implements IAdRevenueAdapter {

    @Override
    public void initSDK(Context context) {

    }

    @Override
    public void initAcSDK(Context context) {

    }

    @Override
    public AdRevenueView createRewardAd(Activity activity, QxAdInfo adInfo, OnAdRevenueFullInfoListener qxAdListener) {
        return createTestAdRevenueView(qxAdListener);
    }

    @Override
    public AdRevenueView createInterstitialAd(Activity activity, QxAdInfo adInfo, OnAdRevenueFullInfoListener qxAdListener) {
        return createTestAdRevenueView(qxAdListener);
    }

    @Override
    public AdRevenueView createSplashAd(Activity activity, QxAdInfo adInfo, OnAdRevenueFullInfoListener qxAdListener) {
        return createTestAdRevenueView(qxAdListener);
    }

    /**
     * load does nothing and isReady is always true, so callers can show immediately. Both show
     * overloads skip onAdShow, onAdRevenuePaid and onAdVideoEnd. They call only onAdShowClosed
     * with playEnd true, synchronously on the caller's thread, and the ViewGroup argument is
     * ignored. Because the listener is captured here, a null listener makes show throw
     * NullPointerException.
     */
    private AdRevenueView createTestAdRevenueView(OnAdRevenueFullInfoListener qxAdListener) {
        return new AdRevenueView() {
            @Override
            public void load(Activity context) {

            }

            @Override
            public void show(String scenarioId) {
                qxAdListener.onAdShowClosed(createTestAdInfo(scenarioId), true);
            }

            @Override
            public void show(String scenarioId, ViewGroup viewGroup) {
                qxAdListener.onAdShowClosed(createTestAdInfo(scenarioId), true);
            }

            @Override
            public boolean isReady() {
                return true;
            }
        };
    }

    /**
     * Returns fixed values: network TEST, currency USD, revenue 0.001 and ad source type 1. It
     * echoes whatever scenario id was passed to show, including null. A new instance is built for
     * each show call.
     */
    private AdInfo createTestAdInfo(String scenarioId) {
        return new AdInfo() {
            @Override
            public String getNetworkName() {
                return "TEST";
            }

            @Override
            public String getCurrency() {
                return "USD";
            }

            @Override
            public Double getPublisherRevenue() {
                return 0.001;
            }

            @Override
            public String getScenarioId() {
                return scenarioId;
            }

            @Override
            public int getAdSourceAdType() {
                return 1;
            }
        };
    }
}
