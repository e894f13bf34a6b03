package com.cybenia.common.feature;

/**
 * Both sizes default to 0, which by the notes below means unset.
 */
public class QxBannerStyle {
    /**
     * 广告位的宽度, 单位像素px, 大于0生效
     */
    public int width;
    /**
     * 广告位的高度, 单位像素px, 大于0生效
     */
    public int height;
}
