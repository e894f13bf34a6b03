/*
 * Receives events from views built by an adapter. Load results carry only a code and message, or
 * nothing. Show, revenue, click, video-end and close events carry the AdInfo describing the ad. A
 * show failure carries a code and message, and the close event also reports whether playback
 * ended.
 */
package com.cybenia.modules.adrevenue.adapter;

public interface OnAdRevenueFullInfoListener {

    /**
     * 广告加载失败
     */
    void onAdLoadFailed(String code, String message);

    /**
     * 广告加载成功
     */
    void onAdLoadedSuccess();

    /**
     * 广告展示
     */
    void onAdShow(AdInfo adInfo);

    /**
     * 广告收益回调
     */
    void onAdRevenuePaid(AdInfo adInfo);

    /**
     * 广告点击
     */
    void onAdClick(AdInfo adInfo);

    /**
     * 激励广告视频播放结束，严格来说视频是否需要全部播放才能获得奖励，与需求方有关
     */
    void onAdVideoEnd(AdInfo adInfo);

    /**
     * 广告关闭(ture: 激励广告视频播放结束，严格来说视频是否需要全部播放才能获得奖励，与需求方有关)
     */
    void onAdShowClosed(AdInfo adInfo, boolean playEnd);

    /**
     * 广告展示失败
     */
    void onAdShowFailed(String code, String message);

}
