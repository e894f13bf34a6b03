/*
 * Splash container exposing load, a readiness check and show.
 */
package com.cybenia.common.feature;

//TODO:严格来说只是定义了一个广告渲染容器
public abstract class QxSplashAd {

    public abstract void load();

    public abstract void show();

    public abstract boolean isReady();

}
