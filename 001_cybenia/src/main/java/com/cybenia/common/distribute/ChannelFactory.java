package com.cybenia.common.distribute;

import java.util.HashMap;
import java.util.Map;

public class ChannelFactory {

    /**
     * Keyed by interface; only IChannel.class is ever stored, and a new registration replaces the
     * old one.
     */
    private static final Map<Class<?>, Object> channels = new HashMap<>();

    /**
     * Objects that do not implement IChannel are ignored.
     */
    public static void registerPayType(Object channel) {
        if (channel instanceof IChannel) {
            channels.put(IChannel.class, channel);
        }
    }

    /**
     * Returns null when nothing is registered for the class.
     */
    public static <T> T getChannel(Class<T> serviceClass) {
        Object channel = channels.get(serviceClass);
        if (channel == null) {
            return null;
        }
        return serviceClass.cast(channel);
    }
}
