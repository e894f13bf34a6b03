/*
 * Keeps a static registry that maps a service class to an instance. Only IReport objects are
 * stored, always under the IReport key, so a later registration replaces an earlier one and
 * lookups for any other class return null.
 */
package com.cybenia.data.report;

import java.util.HashMap;
import java.util.Map;

public class ReportSDKFactory {

    private static final Map<Class<?>, Object> channels = new HashMap<>();

    public static void registerPayType(Object channel) {
        if (channel instanceof IReport) {
            channels.put(IReport.class, channel);
        }
    }

    public static <T> T getChannel(Class<T> serviceClass) {
        Object channel = channels.get(serviceClass);
        if (channel == null) {
            return null;
        }
        return serviceClass.cast(channel);
    }
}
