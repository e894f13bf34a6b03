/*
 * Fans advert status events and named custom events out to a list of observers. The constructor
 * reads ADVERT_REPORT_SWITCH from config through GameSdkImpl's application context, so that
 * context must already be set. When the switch is exactly "true", which is also the default, the
 * Firebase and then the AppsFlyer singletons are registered, so every notification reaches
 * Firebase first.
 */
package com.cybenia.common.module.advert;

import android.content.Context;

import com.cybenia.common.module.advert.conts.AdvertStatusEnum;
import com.cybenia.common.module.advert.impl.AppFlyerAdvertApi;
import com.cybenia.common.module.advert.impl.FireBaseAdvertApi;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.sdk.GameSdkImpl;

import java.util.ArrayList;
import java.util.List;

public class AdvertSdkObserverImpl implements AdvertSdkObserverable {

    /**
     * Every construction sets this to true, and nothing here ever resets it.
     */
    private static boolean isAdvertPackage = false;
    private List<AdvertSdkObserver> mListAdvert;

    public AdvertSdkObserverImpl() {
        mListAdvert = new ArrayList<>();
        isAdvertPackage = true;
        String mAdvertSwitch = Utils.ConfigUtil.readConfigFromFile(GameSdkImpl.getInstance().mApplicationContext, "ADVERT_REPORT_SWITCH", "true");
        if (mAdvertSwitch.equals("true")) {
            registerAdvert(FireBaseAdvertApi.getInstance());
            registerAdvert(AppFlyerAdvertApi.getInstance());
        }
    }

    /**
     * A null observer is ignored, but duplicates are not checked, so an observer registered twice
     * receives every event twice.
     */
    public void registerAdvert(AdvertSdkObserver advertSdkObserver) {
        if (advertSdkObserver != null) {
            mListAdvert.add(advertSdkObserver);
        }
    }

    /**
     * List.remove drops only the first matching entry; an observer that is not in the list leaves
     * the list unchanged.
     */
    public void removeAdvert(AdvertSdkObserver advertSdkObserver) {
        if (!mListAdvert.isEmpty()) {
            mListAdvert.remove(advertSdkObserver);
        }
    }

    @Override
    public void notifyAdvertReport(Context context, AdvertStatusEnum enums, Object object) {
        if (!mListAdvert.isEmpty()) {
            for (AdvertSdkObserver mAdvert : mListAdvert) {
                mAdvert.reportAdvertEvent(context, enums, object);
            }
        }
    }

    @Override
    public void trackEvent(Context context,String eventName,String value) {
        FLogger.d("额外上报事件："+eventName);
        if(!mListAdvert.isEmpty()){
            for (AdvertSdkObserver mAdvert : mListAdvert) {
                mAdvert.reportTrackEvent(context,eventName,value);
            }
        }
    }

    }
