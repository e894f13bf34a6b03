/*
 * Creates the shared observer list on first use; synchronized makes concurrent first calls still
 * create exactly one.
 */
package com.cybenia.common.module.advert;

/**
 * The process-wide advert observer list.
 */
public class AdvertSdkObserverApi {
    private static AdvertSdkObserverImpl instance;

    public static synchronized AdvertSdkObserverImpl getInstance() {
        if (instance == null) {
            instance = new AdvertSdkObserverImpl();
        }
        return instance;
    }
}
