/*
 * Keeps one static registry of revenue channels keyed by interface type. Only objects implementing
 * IAdRevenueAdapter are stored, each replacing the previous one, and other objects are silently
 * ignored.
 */
package com.cybenia.common.feature;

import com.cybenia.modules.adrevenue.adapter.IAdRevenueAdapter;

import java.util.HashMap;
import java.util.Map;

/** 广告收益插件的统一入口，
 * 内部允许注册渠道插件，然后通过getChannel取得对应类型的渠道
 */
public class AdRevenueFactory {

    private static final Map<Class<?>, Object> channels = new HashMap<>();

    public static void registerPayType(Object channel) {
        // 根据实际渠道情况，完善此处的判断
        if (channel instanceof IAdRevenueAdapter) {
            channels.put(IAdRevenueAdapter.class, channel);
        }
    }

    public static <T> T getChannel(Class<T> serviceClass) {
        Object instance = channels.get(serviceClass);
        // Returns null when nothing is registered for the requested class.
        return instance == null ? null : serviceClass.cast(instance);
    }
}
