/*
 * Callbacks for a failed load and for closing with playback state.
 */
package com.cybenia.common.feature;

public interface QxAdListener {
    //加载失败
    void onAdFailed(String code, String message);

    //视频播放结束，严格来说视频是否需要全部播放才能获得奖励，与需求方有关
    void onAdClosed(boolean playEnd);
}
