/*
 * Interstitial container: load, check readiness per activity id, then show.
 */
package com.cybenia.common.feature;

//TODO:严格来说是一个广告渲染容器
public abstract class QxInterstitialAd {

    public abstract void load();

    public abstract void show(String activityID,String taskId);

    public abstract boolean isReady(String activityID);
}
