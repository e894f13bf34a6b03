package com.cybenia.common.module.advert;

import android.content.Context;

import com.cybenia.common.module.advert.conts.AdvertStatusEnum;

/**
 * One advert SDK that receives the SDK's statuses and the game's tracking events.
 */
public interface AdvertSdkObserver {
    void reportAdvertEvent(Context context, AdvertStatusEnum status, Object obj);

    void reportTrackEvent(Context context, String eventName, String value);
}
