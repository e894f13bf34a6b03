/*
 * Defines the dispatcher that holds advert observers and forwards lifecycle statuses, with a
 * status-dependent payload, and named custom events to each of them.
 */
package com.cybenia.common.module.advert;

import android.content.Context;

import com.cybenia.common.module.advert.conts.AdvertStatusEnum;

public interface AdvertSdkObserverable {

    void registerAdvert(AdvertSdkObserver advertSdkObserver);

    void removeAdvert(AdvertSdkObserver advertSdkObserver);

    void notifyAdvertReport(Context context,AdvertStatusEnum enums, Object object);

    void trackEvent(Context context, String eventName, String value);

}
