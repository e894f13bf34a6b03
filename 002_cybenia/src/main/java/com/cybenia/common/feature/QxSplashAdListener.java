package com.cybenia.common.feature;

/**
 * Load success and failure arrive through one flag; a timeout has its own callback.
 */
public interface QxSplashAdListener {
    /**
     * load finished
     */
    void onAdLoaded(boolean success);

    /**
     * load out of time
     */
    void onAdLoadTimeout();

    /**
     * close Ad view
     */
    void onAdDismiss();
}
