/*
 * Banner container that callers load and later destroy.
 */
package com.cybenia.common.feature;

//TODO:严格来说只是定义了一个广告渲染容器
public abstract class QxBannerView {

    public abstract void load();

    public abstract void destroy();
}
