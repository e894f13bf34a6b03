/*
 * Tests AdModule's adapter lifecycle, AdRevenueFactory's lookup and InnerAdInfo's copying, with
 * every context and activity argument null. The listener records only onAdShowClosed, as scenario,
 * network, revenue and playEnd, and the adapter's init hook writes to the same list, so its order
 * shows that init runs before any ad closes.
 */
package com.cybenia.modules.adrevenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.cybenia.common.feature.AdRevenueFactory;
import com.cybenia.common.feature.InnerAdInfo;
import com.cybenia.common.feature.QxAdInfo;
import com.cybenia.modules.adrevenue.adapter.AdInfo;
import com.cybenia.modules.adrevenue.adapter.AdRevenueView;
import com.cybenia.modules.adrevenue.adapter.IAdRevenueAdapter;
import com.cybenia.modules.adrevenue.adapter.OnAdRevenueFullInfoListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AdModuleTest {
    private final List<String> closed = new ArrayList<>();

    private final OnAdRevenueFullInfoListener listener = new OnAdRevenueFullInfoListener() {
        public void onAdLoadFailed(String code, String message) { }
        public void onAdLoadedSuccess() { }
        public void onAdShow(AdInfo adInfo) { }
        public void onAdRevenuePaid(AdInfo adInfo) { }
        public void onAdClick(AdInfo adInfo) { }
        public void onAdVideoEnd(AdInfo adInfo) { }
        public void onAdShowClosed(AdInfo adInfo, boolean playEnd) {
            closed.add(adInfo.getScenarioId() + " " + adInfo.getNetworkName() + " " + adInfo.getPublisherRevenue() + " " + playEnd);
        }
        public void onAdShowFailed(String code, String message) { }
    };

    @Test
    public void registeredAdapterShowsEachAdKindUntilDestroyed() {
        AdModule module = new AdModule();
        // Before any adapter is registered, creating an ad view gives null.
        assertNull(module.createRewardAd(null, listener));
        // An EmptyModule subclass that records when initAcSDK runs; module.init is expected to
        // call it once.
        module.registerAdapter("empty", new EmptyModule() {
            @Override
            public void initAcSDK(Context context) {
                closed.add("initAcSDK");
            }
        });
        module.init(null);
        for (AdRevenueView view : new AdRevenueView[]{module.createSplashAd(null, listener),
                module.createRewardAd(null, listener), module.createInterstitialAd(null, listener)}) {
            view.load(null);
            // Only ready views are shown; each then closes with scenario scene, network TEST,
            // revenue 0.001 and playEnd true, as the listener records.
            if (view.isReady()) {
                view.show("scene");
            }
        }
        assertEquals(List.of("initAcSDK", "scene TEST 0.001 true", "scene TEST 0.001 true", "scene TEST 0.001 true"), closed);
        // After destroy the module gives null views again.
        module.destroy();
        assertNull(module.createSplashAd(null, listener));
    }

    @Test
    public void factoryKeepsTheLatestAdapterAndInnerAdInfoCopiesDisplayFields() {
        EmptyModule adapter = new EmptyModule();
        // The factory keeps the registration that implements the requested type, ignoring the
        // String registered later, and a lookup by the concrete EmptyModule class gives null.
        AdRevenueFactory.registerPayType(adapter);
        AdRevenueFactory.registerPayType("not an adapter");
        assertSame(adapter, AdRevenueFactory.getChannel(IAdRevenueAdapter.class));
        assertNull(AdRevenueFactory.getChannel(EmptyModule.class));

        QxAdInfo info = new QxAdInfo();
        info.display_type_id = "1";
        info.display_position_id = "p";
        info.display_type_ids = new String[]{"1", "2"};
        info.extra_map = new java.util.HashMap<>();
        // The copy keeps the position id, shares the same type-id array, fills the position name
        // with a fixed default, and leaves extra_map null although the source had a map.
        InnerAdInfo copy = new InnerAdInfo(info);
        assertEquals("默认", copy.display_position_name);
        assertEquals("p", copy.display_position_id);
        assertSame(info.display_type_ids, copy.display_type_ids);
        assertNull(copy.extra_map);
    }
}
